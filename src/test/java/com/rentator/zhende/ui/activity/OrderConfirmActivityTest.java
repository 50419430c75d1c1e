/*
 * Robolectric tests of checkout from a cart line. open starts OrderConfirmActivity with the extras
 * the cart passes and waits for the ¥21500 goods total; each test then acts on the confirm screen.
 * A coupon or red-packet choice is made by building the chooser activity from the recorded result
 * Intent. The chooser's result code and Intent are then fed back with receiveResult. orders()
 * lists member 1's orders in the backend and is counted before and after pay is tapped, so each
 * test checks how many orders were made.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;

public class OrderConfirmActivityTest extends AppTest {

    /**
     * Set by open. text reads views from this field, so text must not be called before open.
     */
    private OrderConfirmActivity confirm;

    @Before
    public void logIn() {
        // Both preferences are written before every test, ahead of open building the screen.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
    }

    private List<JsonObject> orders() {
        return backend.state().findAll("orders", "buyer_id", "1");
    }

    private TextView text(int id) {
        return (TextView) confirm.findViewById(id);
    }

    /** Settles the cart's first line (goods 102, ¥21500) as ShoppingCarActivity starts checkout. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("preseat", "购物车");
        intent.putExtra("cart", "1|1");
        intent.putExtra("referPage", "购物车页");
        confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.tv_goods_all_price).getText().toString().equals("¥21500"));
    }

    /** J8: checkout of a cart line with a coupon chosen makes an order of the price less the coupon. */
    @Test
    public void orderIsThePriceLessTheCouponChosen() throws Exception {
        open();
        // "1张可用" is the coupon count the screen shows before any coupon is chosen.
        assertEquals("1张可用", text(R.id.tv_chooseCoupon).getText().toString());

        confirm.findViewById(R.id.rl_couponDiscount).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        ChooseCouponActivity chooser = Robolectric.buildActivity(ChooseCouponActivity.class, pick.intent).setup().get();
        ListView coupons = (ListView) chooser.findViewById(R.id.lv_chooseCoupon);
        settle(100);
        // Position 1 with id 1 is the coupon row picked. The total then falls from ¥21500 to
        // ¥20500, which is 1000 off.
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        // receiveResult hands the chooser's result to the confirm screen as if the chooser had
        // returned. Clearing the started activities keeps the chooser's Intent from being read
        // later as the pay-center start.
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(confirm).clearNextStartedActivities();
        assertEquals("¥20500", text(R.id.tv_totalprice).getText().toString());

        int before = orders().size();
        confirm.findViewById(R.id.tv_gopay).performClick();
        waitFor(() -> orders().size() == before + 1);
        // The new order is read at index before, the position an appended record takes.
        JsonObject order = orders().get(before);
        assertEquals("20500.00", State.str(order, "order_amount"));
        assertEquals("2", State.str(backend.state().find("member_coupons", "voucher_id", "1"), "state"));
        assertEquals(null, backend.state().find("carts", "cart_id", "1"));
        // The pay-center start can come after the order is made, so its presence is awaited before
        // it is taken. Its pay_amount must match the order's 20500.00.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20500.00", pay.getStringExtra("pay_amount"));
    }

    /** J8: a red packet chosen still applies when pay is tapped again after a refused submit. */
    @Test
    public void redPacketStillAppliesOnSecondSubmit() throws Exception {
        open();
        confirm.findViewById(R.id.rl_red_packet).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        ChoosePacketActivity chooser = Robolectric.buildActivity(ChoosePacketActivity.class, pick.intent).setup().get();
        // rl_bottom sets the packet chooser's result. The total then drops by 100, from ¥21500 to
        // ¥21400, and the order later records this as red_packets_price 100.00.
        chooser.findViewById(R.id.rl_bottom).performClick();
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("¥21400", text(R.id.tv_totalprice).getText().toString());

        JsonObject goods = backend.state().find("goods", "goods_id", "102");
        // Stock of goods 102 is set to "0" so the first submit is refused with "商品已售罄". The toast
        // is then reset and stock restored to "1" before the second tap.
        goods.addProperty("goods_storage", "0");
        int before = orders().size();
        confirm.findViewById(R.id.tv_gopay).performClick();
        waitFor(() -> "商品已售罄".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        goods.addProperty("goods_storage", "1");
        confirm.findViewById(R.id.tv_gopay).performClick();
        // The wait ends on either a new order or any toast. If the order count is wrong, the
        // latest toast text becomes the assertion message.
        waitFor(() -> orders().size() > before || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ShadowToast.getTextOfLatestToast(), before + 1, orders().size());
        assertEquals("100.00", State.str(orders().get(before), "red_packets_price"));
        // Packet 4 must have status "1" once the second submit has made the order.
        assertEquals("1", State.str(backend.state().find("red_packets", "packet_id", "4"), "status"));
    }

    /** J8: with the balance on, a wrong pay password is refused and no order is made. */
    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        // The 1000.00 balance is set before open, so the screen deducts ¥1000: 21500 minus 1000
        // gives the ¥20500 total checked below.
        backend.state().find("members", "member_id", "1").addProperty("available_predeposit", "1000.00");
        int before = orders().size();
        open();
        assertEquals("- ¥ 1000", text(R.id.tv_deduction).getText().toString());
        assertEquals("¥20500", text(R.id.tv_totalprice).getText().toString());

        // With the balance in use, pay opens a password dialog. Tapping grid positions 0 to 5
        // enters six keys, which the backend must refuse.
        confirm.findViewById(R.id.tv_gopay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        GridView keys = (GridView) password.findViewById(R.id.gv_keyboard);
        for (int key = 0; key < 6; key++) {
            keys.performItemClick(null, key, key);
        }
        // The refusal shows as a new dialog whose text must include "支付密码错误". The member's
        // pd_wrong_times becomes "1" and no order is added.
        waitFor(() -> ShadowDialog.getLatestDialog() != password);
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("支付密码错误"));
        assertEquals("1", State.str(backend.state().find("members", "member_id", "1"), "pd_wrong_times"));
        assertEquals(before, orders().size());
    }
}
