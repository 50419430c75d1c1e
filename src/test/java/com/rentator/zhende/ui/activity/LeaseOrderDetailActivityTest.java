/*
 * Makes an unpaid rental of goods 2, opens it from the lease order list, and checks the pay
 * button's countdown. It then cancels the order and deletes it through the confirm dialogs. After
 * the cancel, the backend must show the order cancelled, the goods free and the red packet unused.
 * After the delete, the detail screen finishes, and its result is handed back to the list by hand
 * so the list reloads without the order.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

public class LeaseOrderDetailActivityTest extends AppTest {

    /**
     * J28: an unpaid order opened from the order list counts down to its deadline by the server's
     * clock; cancelling it frees the goods and the red packet, and a cancelled order can be deleted.
     */
    @Test
    public void unpaidOrderCountsDownIsCancelledAndDeleted() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        // Adds the third order before the list opens, so the list starts with three rows and the
        // new unpaid one first.
        rentGoodsTwo();
        LeaseOrderListActivity orders = Robolectric.setupActivity(LeaseOrderListActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview);
        // The adapter may not be set on the first checks, so it is tested for null before its
        // count is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        settle(100);
        assertTrue(texts(list.getChildAt(0)).contains("待付款"));

        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // The detail is started for a result; that result is fed back to the list further down.
        ShadowActivity.IntentForResult opened = shadowOf(orders).getNextStartedActivityForResult();
        LeaseOrderDetailActivity detail = Robolectric.buildActivity(LeaseOrderDetailActivity.class, opened.intent).setup().get();
        TextView pay = (TextView) detail.findViewById(R.id.tv_bt1);
        waitFor(() -> pay.getText().toString().startsWith("付款 "));
        // The countdown must read 29 or 30 minutes with any seconds. For a 30-minute window,
        // "30:00" just after opening and "29:59" one tick later both match.
        assertTrue(pay.getText().toString(), pay.getText().toString().matches("付款 (29|30):\\d\\d"));

        // The second button cancels; its confirm dialog is answered by the button text.
        detail.findViewById(R.id.tv_bt2).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        JsonObject order = backend.state().find("lease_orders", "id", opened.intent.getStringExtra("order_id"));
        // Once the cancel goes through, the first button turns from pay into delete.
        waitFor(() -> "删除".equals(pay.getText().toString()));
        assertEquals("已取消", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling sets the order to status 10, returns the goods' is_rent to 1 and the red
        // packet's status to 0.
        assertEquals("10", State.str(order, "status"));
        assertEquals("1", State.str(backend.state().find("lease_goods", "id", "2"), "is_rent"));
        assertEquals("0", State.str(backend.state().find("red_packets", "voucher_code", "ZL20240001"), "status"));

        // The same button, now reading delete, asks for confirmation too.
        pay.performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(detail::isFinishing);
        // Robolectric does not carry a result between activities built separately, so the detail's
        // result code and intent are handed to the list by hand.
        shadowOf(orders).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list reloads on the result and drops the deleted order.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Deleting only sets is_del on the backend row; the order is still found by id.
        assertEquals("1", State.str(order, "is_del"));
    }

    /** Rents goods 2 as the detail and confirm screens do, leaving the order unpaid. */
    private void rentGoodsTwo() throws Exception {
        // Rents goods 2 the way the rental flow in LeaseOrderConfirmActivityTest goes. It stops
        // once the pay center is started and never opens it, so the order stays unpaid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", "2");
        LeaseGoodsDetailActivity goods = Robolectric.buildActivity(LeaseGoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) goods.findViewById(R.id.name)).getText().length() > 0);
        goods.findViewById(R.id.tv_zulin).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        LeaseOrderConfirmActivity confirm = Robolectric.buildActivity(LeaseOrderConfirmActivity.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.tv_gopay).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
    }

    /**
     * Throws a NullPointerException when no view in the dialog has exactly this text.
     */
    private static void clickText(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
