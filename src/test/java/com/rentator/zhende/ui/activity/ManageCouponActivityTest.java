/*
 * Creates a store coupon through the coupon setting page's bridge and follows it through the
 * manage screen's tabs. The manager's pager is polled tab by tab through its adapter's fragments.
 * The coupon is saved by posting straight to the local backend, as the web page would, because the
 * WebView does not run the page here. The JavaScript bridge is then called to return to the list.
 * Switching the coupon off moves it from tab 0 to tab 2.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ManageCouponPagerAdapter;
import com.rentator.zhende.util.SpUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J24: the seller's coupons, from the my page's "发放优惠券" tile. */
public class ManageCouponActivityTest extends AppTest {

    /**
     * Used both as the stored member key and inside the coupon page URL and the save form.
     */
    private static final String KEY = "demo0a1b2c3d4e5f";

    @Test
    public void createdCouponListsUnderItsStateAndCanBeSwitchedOff() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", KEY);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "add_store_coupon", "1");
        final ManageCouponActivity manage = Robolectric.setupActivity(ManageCouponActivity.class);
        final ViewPager pager = (ViewPager) manage.findViewById(R.id.viewpager);
        // Tab 0 starts with one coupon, so the new one makes two.
        waitFor(() -> count(pager, 0) == 1);

        manage.findViewById(R.id.iv_create_coupon).performClick();
        Intent toCreate = shadowOf(manage).getNextStartedActivity();
        // The create intent carries "INTENT_TAG" set to true.
        assertTrue(toCreate.getBooleanExtra("INTENT_TAG", false));
        CreateCouponActivity create = Robolectric.buildActivity(CreateCouponActivity.class, toCreate).setup().get();
        WebView page = (WebView) create.findViewById(R.id.webview);
        // The setting page's URL ends with the member key.
        assertEquals("https://m.shop.example/#/couponSetting/" + KEY, shadowOf(page).getLastLoadedUrl());
        // What the coupon setting page does when the seller saves a coupon to go online now.
        post("act=store_coupon&op=save_template", "key=" + KEY + "&price=300&toplimit=3000&number=20"
                + "&brand_id=1&goods_class_id=0&b_time=2024-06-01&d_time=2030-12-31&online=1");
        ((CreateCouponActivity.JsBridge) shadowOf(page).getJavascriptInterface("myObj")).goOwnCouponList("1");
        // Idling runs the work the bridge posted to the main thread; after that the create screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());

        waitFor(() -> count(pager, 0) == 2);
        RecyclerView online = list(pager, 0);
        assertTrue(texts(online).contains("满3000元可用"));
        View card = online.getChildAt(0);
        // `iv_shou_fang` is clicked first and the looper run for 100 ms, so `tv_xia_xian` is there
        // on a freshly laid-out card when it is clicked.
        card.findViewById(R.id.iv_shou_fang).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        online.getChildAt(0).findViewById(R.id.tv_xia_xian).performClick();

        // Switching off leaves one coupon on tab 0 and puts one on tab 2.
        waitFor(() -> count(pager, 0) == 1 && count(pager, 2) == 1);
        assertTrue(texts(list(pager, 2)).contains("满3000元可用"));
    }

    /**
     * Returns null while the tab's fragment has no view yet, since the pager creates pages lazily.
     */
    private static RecyclerView list(ViewPager pager, int tab) {
        View page = ((ManageCouponPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerview);
    }

    /**
     * Each poll runs the main looper for 20 ms so posted loads can finish; it returns -1 while the
     * list or its adapter is missing, so a plain `== n` wait just keeps polling.
     */
    private static int count(ViewPager pager, int tab) {
        RecyclerView list = list(pager, tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Posts a URL-encoded form to the local backend's /mobile/index.php with the given query,
     * fails unless the status is 200, and closes the response stream.
     */
    private void post(String query, String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + backend.getPort() + "/mobile/index.php?" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
