/*
 * Checks the signed-in member's returns list. The first test checks that a returned order appears
 * with the 退换货 label. The second checks that loading more appends the second page without dropping
 * the first. Rows are found by their price text through a helper of another test class.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

public class TuiHuanHuoActivityTest extends AppTest {

    @Test
    public void returnedOrdersAreListed() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        TuiHuanHuoActivity returns = Robolectric.setupActivity(TuiHuanHuoActivity.class);
        RecyclerView list = (RecyclerView) returns.findViewById(R.id.rv_orderList);
        // The list fills asynchronously, so the test waits until the row priced ¥21500 exists
        // before it reads the row's texts.
        waitFor(() -> MyAllOrdersActivityTest.row(list, "¥21500") != null);
        assertTrue(texts(MyAllOrdersActivityTest.row(list, "¥21500")).contains("退换货"));
    }

    @Test
    public void loadingMoreKeepsTheFirstPage() throws Exception {
        // Order 5 is the template, and copying it keeps its state, so every copy also counts as a
        // returned order.
        JsonObject returned = backend.state().find("orders", "order_id", "5");
        for (int i = 1; i <= 11; i++) {
            JsonObject order = State.copy(returned).getAsJsonObject();
            order.addProperty("order_id", String.valueOf(800 + i));
            order.addProperty("pay_sn", "18000000000080" + i);
            // Add times rise with i, so copies with a higher i are newer. Amounts run from 1001.00
            // to 1011.00 and show as "¥1001" to "¥1011".
            order.addProperty("add_time", String.valueOf(1717000000 + i));
            order.addProperty("pay_amount", (1000 + i) + ".00");
            backend.state().add("orders", order);
        }
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        TuiHuanHuoActivity returns = Robolectric.setupActivity(TuiHuanHuoActivity.class);
        RecyclerView list = (RecyclerView) returns.findViewById(R.id.rv_orderList);
        // Twelve returned orders exist (eleven copies plus order 5), and the first page holds ten
        // of them.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        assertTrue(((SmartRefreshLayout) returns.findViewById(R.id.refreshLayout)).performLoadmore());
        // Order 5's row, priced ¥21500, only arrives with the second page. After that the list
        // must hold all twelve, including both ends of the copies, which shows that the first page
        // was kept.
        waitFor(() -> MyAllOrdersActivityTest.row(list, "¥21500") != null);
        assertEquals(12, list.getAdapter().getItemCount());
        assertNotNull(MyAllOrdersActivityTest.row(list, "¥1011"));
        assertNotNull(MyAllOrdersActivityTest.row(list, "¥1001"));
    }
}
