/*
 * Opens CheckLineActivity with the extras a shipped order passes: a code for each leg of the
 * delivery, and a company for the first. It then waits until each leg's section shows the
 * backend's tracking steps.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CheckLineActivityTest extends AppTest {

    @Test
    public void bothTracksOfAShippedOrderShow() throws Exception {
        // A logged-in member's key, since the tracking query needs one.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        // the extras the orders lists put for 查看物流
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckLineActivity.class)
                .putExtra("shipping_code", "YT9000001").putExtra("shipping_company", "yuantong")
                .putExtra("shipping_code_1", "SF9000001");
        CheckLineActivity line = Robolectric.buildActivity(CheckLineActivity.class, intent).setup().get();
        View toPlatform = line.findViewById(R.id.rl_seller_to_zhende);
        View toBuyer = line.findViewById(R.id.rl_zhende_to_buyer);
        // Each section is waited for on its own, since the two answers may arrive in either order.
        waitFor(() -> texts(toPlatform).contains("已签收，送达真的鉴定中心"));
        waitFor(() -> texts(toBuyer).contains("快件到达北京朝阳营业点，派送中"));
        // The earlier step must still show next to the latest one.
        assertTrue(texts(toPlatform).contains("卖家已发货，快件已揽收"));
    }
}
