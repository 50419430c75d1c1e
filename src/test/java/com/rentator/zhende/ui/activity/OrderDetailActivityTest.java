/*
 * Robolectric test of an order's detail screen opened with order id 3 and "single" set to "1". It
 * waits until btn2 reads "确认收货", confirms in the dialog, then checks that the button turns to
 * "删除订单" and that the backend order's order_state becomes "40".
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

public class OrderDetailActivityTest extends AppTest {

    @Test
    public void shippedOrderIsReceivedFromItsDetail() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        // the extras a goods row of the order lists puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", "3").putExtra("single", "1");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Button right = (Button) detail.findViewById(R.id.btn2);
        waitFor(() -> "确认收货".equals(right.getText().toString()));
        // The settle lets the rest of the detail fill in before the window text is searched for
        // the recipient's name.
        settle(300);
        assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("王丽"));

        right.performClick();
        MyAllOrdersActivityTest.click(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> "删除订单".equals(right.getText().toString()));
        assertEquals("40", State.str(backend.state().find("orders", "order_id", "3"), "order_state"));
    }
}
