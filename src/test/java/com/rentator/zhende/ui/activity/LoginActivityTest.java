/*
 * Logs in from the main screen's mine tab with a wrong and then a right password. It checks the
 * error toast, the stored key, the chat login and the channel id sent to the backend. It then
 * returns to the main activity and waits for the member's shop name and cart count to appear. The
 * main activity's controller is kept so it can be paused and resumed, as happens when the login
 * screen closes.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.LoginFragment4;
import com.rentator.zhende.ui.fragment.MyContentFragment;
import com.rentator.zhende.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class LoginActivityTest extends AppTest {

    @After
    public void logoutOfChat() {
        // The chat SDK's login would otherwise carry over into the next test.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsInAndShowsTheMember() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        // The push channel id stored here must show up on member 1's backend record after login.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "others", "channelId", "bd-channel-7788");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.rb_mine).performClick();
        // Idling the main looper lets the tab switch finish, so the personal data row is attached
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_personalData).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.tv_password_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password form is the `LoginFragment4` instance, found by type among the activity's
        // fragments.
        View form = fragment(login, LoginFragment4.class).getView();
        ((EditText) form.findViewById(R.id.et_phoneNumber)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_password)).setText("zd000000");
        form.findViewById(R.id.btn_login).performClick();
        // A wrong password leaves the form open and shows "密码错误" as a toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.et_password)).setText("zd123456");
        form.findViewById(R.id.btn_login).performClick();
        // Waits until `LoginActivity.currentIndex` reaches 2, which this test takes as the sign
        // that login has finished.
        waitFor(() -> LoginActivity.currentIndex == 2);
        // A successful login stores the member key under "user".
        assertEquals("demo0a1b2c3d4e5f", SpUtils.getString2(login, "user", "key"));
        // The chat login uses the user name "zd_1".
        assertEquals("zd_1", EMClient.getInstance().getCurrentUser());
        // no refused instalments: the pay centre offers 分期付款
        assertEquals("", SpUtils.getString2(login, "user", "renmai_can_use_time"));
        // The channel id is sent on its own request, so the check polls until member 1's record
        // holds it.
        waitFor(() -> "bd-channel-7788".equals(State.str(backend.state().find("members", "member_id", "1"), "channel_id")));
        login.finish();

        // Pausing and resuming the kept controller stands in for returning to the main screen from
        // login.
        mainController.pause().resume();
        View me = fragment(main, MyContentFragment.class).getView();
        TextView name = (TextView) me.findViewById(R.id.tv_shopName);
        TextView cart = (TextView) me.findViewById(R.id.tv_cart_goods_num);
        waitFor(() -> "演示用户的小店".equals(name.getText().toString()) && name.isShown());
        // The cart badge equals the number of "carts" rows for member 1.
        assertEquals(String.valueOf(backend.state().findAll("carts", "member_id", "1").size()), cart.getText().toString());
    }

    /**
     * Returns the first fragment of the given type, or fails with an AssertionError naming the
     * type.
     */
    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
