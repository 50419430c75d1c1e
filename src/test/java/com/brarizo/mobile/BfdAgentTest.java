package com.brarizo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import collector.CollectorServer;

import com.brarizo.mobile.config.AgentConfig;
import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The agent that MyApplication starts: pages shown and hidden, the goods viewed and the tapped
 * recommendation reach the collector stand-in, and the goods page's bid list is answered from the
 * collector's goods.
 */
public class BfdAgentTest extends AppTest {

    private CollectorServer collector;

    @Before
    public void startCollector() throws Exception {
        collector = new CollectorServer(0);
        collector.start();
        System.setProperty(AgentConfig.COLLECTOR_BASE, collector.getBaseUrl());
        // The recommender's catalogue: the shop's goods.
        for (JsonObject g : backend.state().all("goods")) {
            collector.addGoods(g.get("goods_id").getAsString(), g.get("goods_name").getAsString(),
                    g.get("goods_price").getAsString(), g.get("goods_image_url").getAsString());
        }
    }

    @After
    public void stopCollector() {
        System.clearProperty(AgentConfig.COLLECTOR_BASE);
        collector.stop();
    }

    @Test
    public void pagesVisitsAndTheTappedRecommendationReachTheCollector() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity1.class)
                .putExtra("goods_id", "101").putExtra("referPage", "搜索结果列表页");
        ActivityController<GoodsDetailActivity1> first = Robolectric.buildActivity(GoodsDetailActivity1.class, intent).setup();
        final RecyclerView list = first.get().findViewById(R.id.recyclerview);
        // The detail's 11 rows, then the goods the collector recommends, 102 first.
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        list.scrollToPosition(11);
        settle(200);
        View row = list.getLayoutManager().findViewByPosition(11);
        String price = backend.state().find("goods", "goods_id", "102").get("goods_price").getAsString();
        assertTrue(texts(row).toString(), texts(row).contains("¥" + price.substring(0, price.indexOf('.'))));
        row.performClick();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals("102", next.getStringExtra("goods_id"));
        first.pause().stop();
        ActivityController<GoodsDetailActivity1> second = Robolectric.buildActivity(GoodsDetailActivity1.class, next).setup();
        second.pause();

        waitFor(() -> find("MFeedback", "iid", "102") != null && find("MVisit", "iid", "102") != null
                && count("MAction", "name", GoodsDetailActivity1.class.getName()) >= 3);
        JsonObject feedback = find("MFeedback", "iid", "102");
        assertTrue(feedback.get("rid").getAsString().startsWith("rec_9DD6541D_384A_9567_649B_53A4998CAB13"));
        assertTrue(find("MVisit", "iid", "101") != null);
    }

    private JsonObject find(String method, String key, String value) {
        for (JsonObject o : collector.getRecords()) {
            if (method.equals(o.get("method").getAsString()) && o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private int count(String method, String key, String value) {
        int n = 0;
        for (JsonObject o : collector.getRecords()) {
            if (method.equals(o.get("method").getAsString()) && o.has(key) && value.equals(o.get(key).getAsString())) {
                n++;
            }
        }
        return n;
    }
}
