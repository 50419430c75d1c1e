/*
 * Delivers WeChat's sign-in answers to the app's entry activity and checks both outcomes. A code
 * bound to a member signs that member in. An unbound code leads to the bind screen, where a
 * password links the WeChat id to member 2. answer builds the intent with the response bundle and
 * the message extras and runs the entry activity; signIn builds an auth response. The chat client
 * is logged out after each test, so no chat session carries into the next test.
 */
package com.rentator.zhende.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.LoginAndBoundActivity;
import com.rentator.zhende.util.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers, built as WeChat builds them, delivered to the app's entry activities. */
public class WXEntryActivityTest extends AppTest {

    @After
    public void logoutOfChat() {
        EMClient.getInstance().logout(true);
    }

    /** An intent as WeChat sends it to the app's entry activity: the answer, and the checksum of its message. */
    public static Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the bundle, and those fields then go onto the
        // intent next to the message extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000d00;
        // The checksum is computed from the same content, SDK version and package placed in the
        // other extras, so all three must stay in step with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The entry activity handles the intent during setup; the activity is returned so callers
        // can check whether it finished.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private static SendAuth.Resp signIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // Both answers carry this same state string; only the code decides which member, if any,
        // is found.
        resp.state = "zhende_wx_login";
        return resp;
    }

    @Test
    public void signInAnswerLogsInTheBoundMemberAndBindsAnUnboundOne() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_personalData).performClick();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.btn_wx_login).performClick();
        // WeChat is not installed under Robolectric, so the login button only shows this toast,
        // and the answer is delivered by hand instead.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // Pausing the login screen while the entry activity runs, then resuming it, mirrors
        // returning from WeChat; the login screen acts on the result after the resume.
        controller.pause();
        assertTrue(answer(WXEntryActivity.class, signIn("wxcode-9d3b61")).isFinishing());
        controller.resume();
        waitFor(() -> "demo0a1b2c3d4e5f".equals(SpUtils.getString2(login, "user", "key")));

        // The key is cleared so the second answer starts signed out, and a stored key afterwards
        // can only come from the bind flow.
        SpUtils.putString(login, "user", "key", "");
        controller.pause();
        answer(WXEntryActivity.class, signIn("wxcode-4f2a9c"));
        controller.resume();
        // The unbound code makes the login screen open the bind screen instead of signing in.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginAndBoundActivity bind = Robolectric.buildActivity(LoginAndBoundActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_password)).setText("zd654321");
        bind.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "lily5f6e7d8c9b0a".equals(SpUtils.getString2(bind, "user", "key")));
        // Binding stores the WeChat id on member 2's backend row.
        assertEquals("oWxU_demo_7c1e", backend.state().find("members", "member_id", "2").get("wxchid").getAsString());
    }
}
