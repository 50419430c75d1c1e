/*
 * Works the member's order tabs through their fragments' lists. One test confirms receipt of a
 * shipped order and cancels an unpaid one. The other deletes a completed order that shares a row
 * with another order. Rows are picked by the paid amount they show. Buttons and dialog choices are
 * clicked by their visible text, and backend state is checked after each action. The static
 * helpers lay the list out at a fixed large size, so every row exists as a child before it is
 * searched.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.AllOrdersFragment;
import com.rentator.zhende.ui.fragment.DaiShouHuoFragment;
import com.rentator.zhende.ui.fragment.YiWanChengFragment;
import com.rentator.zhende.util.SpUtils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

public class MyAllOrdersActivityTest extends AppTest {

    @Test
    public void shippedOrderIsReceivedAndUnpaidOrderCancelled() throws Exception {
        // A second member's key; the orders checked below belong to this member.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAllOrdersActivity.class);
        // The "mark" extra selects which tab the screen opens on.
        intent.putExtra("mark", "daishouhuo");
        MyAllOrdersActivity activity = Robolectric.buildActivity(MyAllOrdersActivity.class, intent).setup().get();

        RecyclerView toReceive = list(activity, DaiShouHuoFragment.class);
        waitFor(() -> toReceive.getAdapter().getItemCount() > 0);
        // The count is taken before confirming, so the wait below can expect exactly one fewer.
        int shipped = toReceive.getAdapter().getItemCount();
        click(row(toReceive, "¥65800"), "确认收货");
        click(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> toReceive.getAdapter().getItemCount() == shipped - 1);
        // Confirming receipt sets order 3's `order_state` to "40".
        assertEquals("40", State.str(backend.state().find("orders", "order_id", "3"), "order_state"));

        RecyclerView done = list(activity, YiWanChengFragment.class);
        ((SmartRefreshLayout) ((View) done.getParent()).findViewById(R.id.refreshLayout)).performRefresh();
        waitFor(() -> row(done, "¥65800") != null);

        RecyclerView all = list(activity, AllOrdersFragment.class);
        waitFor(() -> row(all, "¥59000") != null);
        assertTrue(texts(row(all, "¥59000")).contains("待付款"));
        click(row(all, "¥59000"), "取消订单");
        click(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> texts(row(all, "¥59000")).contains("已取消"));
        // Cancelling sets order 1's `order_state` to "0".
        assertEquals("0", State.str(backend.state().find("orders", "order_id", "1"), "order_state"));
    }

    @Test
    public void deletingSecondOrderOfAGroupDeletesThatOrder() throws Exception {
        // a two-shop purchase: order 9, paid together with order 4, lists first
        JsonObject first = State.copy(backend.state().find("orders", "order_id", "4")).getAsJsonObject();
        first.addProperty("order_id", "9");
        first.addProperty("store_id", "2");
        first.addProperty("pay_amount", "2500.00");
        backend.state().add("orders", first);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAllOrdersActivity.class);
        intent.putExtra("mark", "yiwancheng");
        MyAllOrdersActivity activity = Robolectric.buildActivity(MyAllOrdersActivity.class, intent).setup().get();

        RecyclerView done = list(activity, YiWanChengFragment.class);
        // The joined row shows ¥118000 paid.
        waitFor(() -> row(done, "¥118000") != null);
        click(row(done, "¥118000"), "删除");
        click(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> row(done, "¥118000") == null);
        // Deleting from that row marks only order 4 as deleted; order 9 and order 4104 keep
        // `delete_state` "0".
        assertEquals("1", State.str(backend.state().find("orders", "order_id", "4"), "delete_state"));
        assertEquals("0", State.str(backend.state().find("orders", "order_id", "9"), "delete_state"));
        assertEquals("0", State.str(backend.state().find("orders", "order_id", "4104"), "delete_state"));
    }

    /**
     * Returns the `rv_orderList` of the first fragment of the given tab type, or fails if that
     * tab's fragment is not attached.
     */
    static RecyclerView list(MyAllOrdersActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_orderList);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /** The row whose payment shows amount, or null. */
    static View row(RecyclerView list, String amount) throws Exception {
        settle(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts(list.getChildAt(i))) {
                if (text.startsWith("实付款") && text.endsWith(amount)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Searches the dialog's decor view, so buttons inside the dialog layout are found by text.
     */
    static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Fails with an AssertionError when no shown view has the text; otherwise it clicks the first
     * match.
     */
    static void click(View view, String text) {
        View found = find(view, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        found.performClick();
    }

    /**
     * Matches only views that are shown, so hidden buttons on a row with the same text are
     * skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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
