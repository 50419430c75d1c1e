/*
 * Follows one rental through three screens: the lease detail for goods 1, the order confirm, and
 * the pay center. It checks the total, the default address, and that goods 1 and its red packet
 * are marked once the order is made. Alipay is expected to fail, leaving the order at status 0 and
 * an unpaid payment row of the full amount. A WeChat pay answer delivered afterwards must finish
 * the pay screen.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.wxapi.WXEntryActivityTest;
import com.rentator.zhende.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;

public class LeaseOrderConfirmActivityTest extends AppTest {

    /**
     * J27: renting a goods from its detail page makes an order of rent, deposit less the red
     * packet; paying it with Alipay, which answers unpaid, leaves the order waiting for payment;
     * WeChat's answer that it is paid closes the pay screen.
     */
    @Test
    public void orderMadeAndLeftUnpaid() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", "1");
        LeaseGoodsDetailActivity detail = Robolectric.buildActivity(LeaseGoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.name)).getText().length() > 0);
        detail.findViewById(R.id.tv_zulin).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        LeaseOrderConfirmActivity confirm = Robolectric.buildActivity(LeaseOrderConfirmActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView total = (TextView) confirm.findViewById(R.id.tv_totalprice);
        // Worked total: 10 days × ¥120 gives ¥1200 rent, plus the ¥85000 deposit, less the ¥100
        // red packet, which is ¥86100.
        settle(300);
        // 10 days at ¥120, deposit ¥85000, red packet ¥100.
        assertEquals("¥86100", total.getText().toString());
        assertEquals("(默认)上海 上海市 黄浦区南京东路100号", ((TextView) confirm.findViewById(R.id.tv_area)).getText().toString());

        confirm.findViewById(R.id.tv_gopay).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The pay center gets the amount as a string with two decimals, ¥86100 as "86100.00".
        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LeasePayCenterActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("86100.00", toPay.getStringExtra("total_amount"));
        List<JsonObject> orders = backend.state().findAll("lease_orders", "member_id", "1");
        // Takes the last order of member 1 as the one just made.
        JsonObject order = orders.get(orders.size() - 1);
        // Making the order sets the goods' is_rent to 2 and the red packet's status to 1;
        // cancelling in the order-detail test turns them back to 1 and 0.
        assertEquals("2", State.str(backend.state().find("lease_goods", "id", "1"), "is_rent"));
        assertEquals("1", State.str(backend.state().find("red_packets", "voucher_code", "ZL20240001"), "status"));

        LeasePayCenterActivity pay = Robolectric.buildActivity(LeasePayCenterActivity.class, toPay).setup().get();
        assertEquals("¥86100.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.tv_ali_pay).performClick();
        // The failed Alipay answer shows up as a toast; the order and payment rows are checked
        // after it.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", State.str(order, "status"));
        JsonObject payment = backend.state().find("lease_payments", "order_id", State.str(order, "id"));
        assertEquals("unpaid", State.str(payment, "state"));
        assertEquals("86100.00", State.str(payment, "amount"));

        // A newly built PayResp is sent unchanged to the WeChat pay entry; the pay screen must be
        // finishing afterwards.
        WXEntryActivityTest.answer(WXPayEntryActivity.class, new PayResp());
        assertTrue(pay.isFinishing());
    }
}
