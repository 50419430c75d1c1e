/*
 * Opens the return screen for lease order 1 and checks the sender and receiver names. It then
 * takes the self-return path, enters a courier tracking number and confirms. The confirm must open
 * the pay-success screen with the goods keyword, and it must leave order 1 in status 5 with the
 * tracking number saved as shipping_code_1.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

public class LeaseGoodsStayBackActivityTest extends AppTest {

    /** J28: sending a leased goods back by courier turns its order to "coming back". */
    @Test
    public void returnSentByCourierMovesTheOrderToComingBack() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // As the order list's return button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseGoodsStayBackActivity.class);
        intent.putExtra("ORDER_ID", "1");
        LeaseGoodsStayBackActivity stayBack = Robolectric.buildActivity(LeaseGoodsStayBackActivity.class, intent).setup().get();
        TextView sender = (TextView) stayBack.findViewById(R.id.tv_name_jijian);
        // The names are filled from the order's data, so the test waits until the sender name is
        // not empty.
        waitFor(() -> sender.getText().length() > 0);
        assertEquals("演示用户", sender.getText().toString());
        assertEquals("真的鉴定中心", ((TextView) stayBack.findViewById(R.id.tv_name_shoujian)).getText().toString());

        // This button opens the self-return screen, which is built from the recorded intent.
        stayBack.findViewById(R.id.tv_zixing).performClick();
        LeaseSelfRebackActivity self = Robolectric.buildActivity(LeaseSelfRebackActivity.class,
                shadowOf(stayBack).getNextStartedActivity()).setup().get();
        ((EditText) self.findViewById(R.id.time_guihuan)).setText("SF1234567890");
        self.findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        waitFor(() -> shadowOf(self).peekNextStartedActivity() != null);
        Intent done = shadowOf(self).getNextStartedActivity();
        assertEquals(LeasePaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Hermes", done.getStringExtra("goods_keyword"));

        // Read after the success screen is started, so the backend write must already be done by
        // then.
        JsonObject order = backend.state().find("lease_orders", "id", "1");
        assertEquals("5", State.str(order, "status"));
        assertEquals("SF1234567890", State.str(order, "shipping_code_1"));
    }
}
