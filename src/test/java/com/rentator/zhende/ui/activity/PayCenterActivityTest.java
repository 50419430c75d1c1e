/*
 * Robolectric tests of the pay center for an unpaid order. payCenterForUnpaidOrder opens the
 * unpaid tab of MyAllOrdersActivity, taps "立即付款" on the ¥59000 row, and builds PayCenterActivity
 * from the Intent that tap recorded. One test drives PayTask, whose setAnswerPaid and
 * getLastOrderInfo choose the answer and expose the order info sent, through a cancelled attempt
 * and then a paid one. The other test delivers PayResp answers to WXPayEntryActivity through
 * WXEntryActivityTest.answer.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.DaiFuKuanFragment;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.wxapi.WXEntryActivityTest;
import com.rentator.zhende.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayCenterActivityTest extends AppTest {

    private PayCenterActivity payCenterForUnpaidOrder() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        Intent toOrders = new Intent(RuntimeEnvironment.getApplication(), MyAllOrdersActivity.class).putExtra("mark", "daifukuan");
        MyAllOrdersActivity orders = Robolectric.buildActivity(MyAllOrdersActivity.class, toOrders).setup().get();
        RecyclerView unpaid = MyAllOrdersActivityTest.list(orders, DaiFuKuanFragment.class);
        waitFor(() -> MyAllOrdersActivityTest.row(unpaid, "¥59000") != null);
        MyAllOrdersActivityTest.click(MyAllOrdersActivityTest.row(unpaid, "¥59000"), "立即付款");

        Intent toPay = shadowOf(orders).getNextStartedActivity();
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, toPay).setup().get();
        // The settle gives the pay center time to fill its views before the tests read them.
        settle(300);
        return pay;
    }

    @Test
    public void alipayAnswersUnpaidUntilItPaysThenTheSuccessPageOpens() throws Exception {
        PayCenterActivity pay = payCenterForUnpaidOrder();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("¥59000"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("支付宝 >"));

        pay.findViewById(R.id.tv_gopay).performClick();
        // With the default unpaid answer, the attempt ends with "支付已取消" and no activity starts.
        // The order info passed to PayTask must still contain "171760000000001".
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(PayTask.getLastOrderInfo().contains("171760000000001"));

        PayTask.setAnswerPaid(true);
        try {
            pay.findViewById(R.id.tv_gopay).performClick();
            waitFor(() -> pay.isFinishing());
        } finally {
            // The paid answer is reset in finally, so later tests get the unpaid answer again even
            // if the wait fails.
            PayTask.setAnswerPaid(false);
        }
        Intent toSuccess = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, toSuccess).setup().get();
        settle(500);
        // The success page, built from the recorded Intent, must show the 59000 amount.
        assertTrue(texts(success.getWindow().getDecorView()).toString().contains("59000"));
    }

    @Test
    public void weChatAnswerFailsOrClosesThePayCenter() throws Exception {
        PayCenterActivity pay = payCenterForUnpaidOrder();
        PayResp cancelled = new PayResp();
        // A user-cancel error code gives the "支付失败" toast and leaves the pay center open. A fresh
        // PayResp, whose errCode stays at its default 0 (ERR_OK), closes the pay center and starts
        // PaySuccessActivity.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivityTest.answer(WXPayEntryActivity.class, cancelled);
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertFalse(pay.isFinishing());

        WXEntryActivityTest.answer(WXPayEntryActivity.class, new PayResp());
        assertTrue(pay.isFinishing());
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
