/*
 * Checks the analytics agent end to end against a local CollectorServer. Before each test the
 * collector is started, AgentConfig's collector base property points at it, and it is seeded with
 * every goods record from the shop backend, so its recommendations name goods that the goods pages
 * can load. One test goes from a goods page, through a recommended row, into a second goods page,
 * then checks the feedback, visit and action records that reach the collector. The other shakes
 * the device, matches a snapshot view to an on-screen tab, registers that view as a click target
 * and waits for the click report. The helpers mars, find and count scan what the collector
 * received.
 */
package com.brarizo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import collector.CollectorServer;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.tracker.MarsConfigLoader;
import com.brarizo.mobile.tracker.ViewTracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The agent that MyApplication starts: pages shown and hidden, the goods viewed and the tapped
 * recommendation reach the collector stand-in, and the goods page's bid list is answered from the
 * collector's goods.
 */
public class BfdAgentTest extends AppTest {

    /**
     * Replaced in every test by startCollector and stopped by stopCollector.
     */
    private CollectorServer collector;

    @Before
    public void startCollector() throws Exception {
        // Port 0 is passed, as AppTest does for the shop backend, and every later use reads the
        // address back through getBaseUrl rather than building it here.
        collector = new CollectorServer(0);
        collector.start();
        // Set before any activity is built in the test, so the agent reads this collector's
        // address.
        System.setProperty(AgentConfig.COLLECTOR_BASE, collector.getBaseUrl());
        // The recommender's catalogue: the shop's goods.
        for (JsonObject g : backend.state().all("goods")) {
            // Each goods record needs all four fields: a missing one makes get return null, and
            // getAsString then throws a NullPointerException during setup.
            collector.addGoods(g.get("goods_id").getAsString(), g.get("goods_name").getAsString(),
                    g.get("goods_price").getAsString(), g.get("goods_image_url").getAsString());
        }
    }

    @After
    public void stopCollector() {
        // Cleared so a later test does not inherit an address that points at a stopped server.
        System.clearProperty(AgentConfig.COLLECTOR_BASE);
        collector.stop();
    }

    @Test
    public void pagesVisitsAndTheTappedRecommendationReachTheCollector() throws Exception {
        // Goods 101 is opened with a referring page, as a search result list would open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity1.class)
                .putExtra("goods_id", "101").putExtra("referPage", "搜索结果列表页");
        ActivityController<GoodsDetailActivity1> first = Robolectric.buildActivity(GoodsDetailActivity1.class, intent).setup();
        // Declared final so the waitFor lambdas can read it.
        final RecyclerView list = first.get().findViewById(R.id.recyclerview);
        // The detail's 11 rows, then the goods the collector recommends, 102 first.
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        // findViewByPosition returns null for rows that are not laid out, so the list is first
        // scrolled to row 11 and the looper is run for 200 ms.
        list.scrollToPosition(11);
        settle(200);
        View row = list.getLayoutManager().findViewByPosition(11);
        String price = backend.state().find("goods", "goods_id", "102").get("goods_price").getAsString();
        // The price is cut at its first dot, so a price of "12800.00" must appear as "¥12800". A
        // price without a dot makes indexOf return -1, and substring then throws.
        assertTrue(texts(row).toString(), texts(row).contains("¥" + price.substring(0, price.indexOf('.'))));
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so the tapped row's intent is read
        // exactly once here.
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals("102", next.getStringExtra("goods_id"));
        // Pausing and stopping the first page, then setting up and pausing the second, produces
        // the page events that the MAction count below waits for.
        first.pause().stop();
        ActivityController<GoodsDetailActivity1> second = Robolectric.buildActivity(GoodsDetailActivity1.class, next).setup();
        second.pause();

        // The records reach the collector asynchronously, so waitFor polls for up to 10 s, idling
        // the main looper each time.
        waitFor(() -> find("MFeedback", "iid", "102") != null && find("MVisit", "iid", "102") != null
                && count("MAction", "name", GoodsDetailActivity1.class.getName()) >= 3);
        JsonObject feedback = find("MFeedback", "iid", "102");
        // startsWith rather than equals, so any suffix after that prefix is accepted.
        assertTrue(feedback.get("rid").getAsString().startsWith("rec_9DD6541D_384A_9567_649B_53A4998CAB13"));
        // Both goods pages must have produced a visit.
        assertTrue(find("MVisit", "iid", "101") != null);
    }

    /**
     * J34's visual tracking, in a sandbox of its own as in a new process, since the agent takes
     * the collector's config once a process.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShakeSendsSnapshotsAndThenAPickedViewsClicks() throws Exception {
        // With the guide marked as seen, MainActivity stays on its tabs instead of starting
        // GuideActivity.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager lists only sensors added to it, so the accelerometer is added
        // before MainActivity is built, and any listener registered during setup can find it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the agent has taken the collector's config, which is when its mars URL
        // becomes the collector base plus "/mars".
        waitFor(() -> (collector.getBaseUrl() + "/mars").equals(AgentConfig.getInstance().getMarsUrl()));
        // Three readings of 30 on the x axis, with timestamps 0, 1 and 2 and 200 ms of wall time
        // between them.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{30f, 0f, 0f}).setTimestamp(i).build());
            Thread.sleep(200);
        }
        // The snapshot message must have arrived and the tracker must report itself connected
        // before a view can be picked.
        waitFor(() -> mars("phone_connection") != null && ViewTracker.getInstance().connected);

        // the tracking console's user picks the 我的 tab from the snapshot
        View mine = main.findViewById(R.id.rb_mine);
        // Screen coordinates in pixels; the snapshot's x is compared with at[0].
        int[] at = new int[2];
        mine.getLocationOnScreen(at);
        String id = null;
        for (JsonElement v : mars("phone_connection").getAsJsonObject("data").getAsJsonArray("views")) {
            JsonObject view = v.getAsJsonObject();
            // A view matches on x, width and height only, not y. The loop does not break, so the
            // last matching view's id wins.
            if (view.get("x").getAsInt() == at[0] && view.get("w").getAsInt() == mine.getWidth()
                    && view.get("h").getAsInt() == mine.getHeight()) {
                id = view.get("id").getAsString();
            }
        }
        assertNotNull(id);
        // Registers the picked view as a click target named as the console's user would name it.
        collector.addClickTarget(id, "我的", "MainActivity");
        // as the agent loads the console's configuration when it next starts
        MarsConfigLoader.load();
        // the tracker takes the targets on the agent's thread, so tap until the click is reported
        waitFor(() -> {
            // The click is repeated on every poll, every 20 ms, until a simulate_click message
            // arrives, because the targets may not be taken yet on the first tap.
            mine.performClick();
            return mars("simulate_click") != null;
        });
        // The reported name must be the one registered with the click target.
        assertEquals("我的", mars("simulate_click").getAsJsonObject("data").get("name").getAsString());
    }

    /** The latest visual tracking message of the type that the collector received. */
    private JsonObject mars(String type) {
        // Later matches overwrite earlier ones, so the last received message of the type is
        // returned, or null if there is none.
        JsonObject found = null;
        for (CollectorServer.Received r : collector.getRequests()) {
            // Matches the raw body text, so only bodies containing exactly "type":"<type>" with no
            // spaces are parsed.
            if (r.path.endsWith("/mars") && r.body.contains("\"type\":\"" + type + "\"")) {
                found = new JsonParser().parse(r.body).getAsJsonObject();
            }
        }
        return found;
    }

    /**
     * Returns the first record whose method and key value match, skipping records without the key.
     * Every record needs a "method" field, or getAsString throws a NullPointerException.
     */
    private JsonObject find(String method, String key, String value) {
        for (JsonObject o : collector.getRecords()) {
            if (method.equals(o.get("method").getAsString()) && o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Same filter as find, but counts every match instead of stopping at the first.
     */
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
