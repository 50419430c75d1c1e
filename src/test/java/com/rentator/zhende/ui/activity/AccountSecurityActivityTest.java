/*
 * Walks a logged-in member through changing the pay password. AccountSecurityActivity masks the
 * saved mobile and opens SetPayPasswordActivity. There a wrong old password is refused with a
 * toast, while the right one leads to entering the new password twice. The new password is read
 * back from member 1's backend record.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class AccountSecurityActivityTest extends AppTest {

    @Test
    public void payPasswordChangesOnlyAfterTheOldOneIsChecked() throws Exception {
        // The login key must belong to member 1, whose record the last assertion reads.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "user", "noPassword", false);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // Eleven digits show as the first three, four asterisks and the last four.
        assertEquals("138****8000", ((TextView) security.findViewById(R.id.tv_mobile)).getText().toString());
        security.findViewById(R.id.rl_pay_password).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());

        SetPayPasswordActivity change = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
        // One field is reused for every step; the step label shows which value it expects.
        EditText digits = (EditText) change.findViewById(R.id.again_paypswd_pet);
        TextView step = (TextView) change.findViewById(R.id.tv_set_password);
        digits.setText("000000");
        change.findViewById(R.id.bt_next).performClick();
        // The backend refuses the old password, so the toast is polled for and the screen stays on
        // the old-password step.
        waitFor(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("输入旧的支付密码", step.getText().toString());

        digits.setText("135790");
        change.findViewById(R.id.bt_next).performClick();
        // Once the backend accepts the old password, the label moves on to the new password.
        waitFor(() -> "设置新的支付密码".equals(step.getText().toString()));
        // The new password is entered, then entered again to confirm it.
        digits.setText("112233");
        change.findViewById(R.id.bt_next).performClick();
        digits.setText("112233");
        change.findViewById(R.id.bt_next).performClick();
        // The screen finishes once the change is saved, after which the backend record is checked.
        waitFor(change::isFinishing);
        assertEquals("112233", State.str(backend.state().find("members", "member_id", "1"), "member_paypwd"));
    }
}
