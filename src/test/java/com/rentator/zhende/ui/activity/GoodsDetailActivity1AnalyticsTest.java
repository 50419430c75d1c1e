/*
 * Checks that opening the detail page for goods 102 as member 1, then tapping the favourite
 * button, reaches two trackers: the recommender collector and SensorsData's list of tracked
 * events. The collector runs for this test only, and a system property points the agent at it.
 * Events are read only from the count taken before the page opens, so events left by earlier
 * activity are never matched. The finally block clears the property and stops the collector even
 * when an assertion fails, so later tests see neither.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import collector.CollectorServer;

import com.brarizo.mobile.config.AgentConfig;
import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J35: the goods page's analytics as a member uses it: the visit and the favourite reach the
 * recommender's collector with the member's id, and SensorsData gets the page view, the button
 * click and the favourite.
 */
public class GoodsDetailActivity1AnalyticsTest extends AppTest {

    @Test
    public void favouriteIsReportedToBothTrackers() throws Exception {
        // Port 0 leaves the choice of port to the collector; the base URL it reports is what the
        // property carries.
        CollectorServer collector = new CollectorServer(0);
        collector.start();
        // Set before the activity is built, so the page already has the collector's address when
        // it starts reporting.
        System.setProperty(AgentConfig.COLLECTOR_BASE, collector.getBaseUrl());
        try {
            Context app = RuntimeEnvironment.getApplication();
            SpUtils.putString(app, "user", "key", "demo0a1b2c3d4e5f");
            SpUtils.putString(app, "user", "member_id", "1");
            SensorsDataAPI sensors = SensorsDataAPI.sharedInstance(app);
            // First index this test may look at; event() scans only from here on.
            int before = sensors.getTrackedEvents().size();

            Intent intent = new Intent(app, GoodsDetailActivity1.class).putExtra("goods_id", "102")
                    .putExtra("referPage", "搜索结果列表页");
            GoodsDetailActivity1 detail = Robolectric.buildActivity(GoodsDetailActivity1.class, intent).setup().get();
            waitFor(() -> event(sensors, before, "commodityDetail") != null);
            assertEquals("搜索结果列表页", event(sensors, before, "commodityDetail").properties.getString("preseat"));

            // One tap must produce three things: a module click in SensorsData, a collection
            // event, and an add-favourite record in the collector.
            detail.findViewById(R.id.ll_care).performClick();
            assertEquals("按钮-收藏", event(sensors, before, "moduleClick").properties.getString("module"));
            waitFor(() -> event(sensors, before, "commodityCollection") != null
                    && record(collector, "MAddFav") != null && record(collector, "MVisit") != null);
            assertEquals("102", event(sensors, before, "commodityCollection").properties.getString("commodityID"));
            JsonObject fav = record(collector, "MAddFav");
            assertEquals("102", fav.get("iid").getAsString());
            assertEquals("1", fav.get("uid").getAsString());
            assertEquals("102", record(collector, "MVisit").get("iid").getAsString());
        } finally {
            System.clearProperty(AgentConfig.COLLECTOR_BASE);
            collector.stop();
        }
    }

    /**
     * Rereads the tracked list on each call, so repeated calls inside waitFor see events added
     * since the last call. Returns the first match at or after from, or null when none.
     */
    private static SensorsDataAPI.TrackedEvent event(SensorsDataAPI sensors, int from, String name) {
        List<SensorsDataAPI.TrackedEvent> events = sensors.getTrackedEvents();
        for (int i = from; i < events.size(); i++) {
            if (name.equals(events.get(i).name)) {
                return events.get(i);
            }
        }
        return null;
    }

    /**
     * Matches on method name and on goods id 102; records without an iid are skipped first, so
     * get("iid") is never called on a record that lacks it. Returns null until a matching record
     * arrives.
     */
    private static JsonObject record(CollectorServer collector, String method) {
        for (JsonObject o : collector.getRecords()) {
            if (method.equals(o.get("method").getAsString()) && o.has("iid") && "102".equals(o.get("iid").getAsString())) {
                return o;
            }
        }
        return null;
    }
}
