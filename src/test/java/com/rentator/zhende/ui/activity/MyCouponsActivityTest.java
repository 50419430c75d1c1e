/*
 * Robolectric tests of the coupon screen. Inside fl_content it shows an unused-coupon list, and
 * rl_hasDated switches to a list of expired and used coupons. The first test exchanges a code
 * through AddCouponsActivity, checks that the unused list gains exactly one row, then switches
 * lists. The second marks every coupon of member 2 with state "2" and expects the unused list to
 * be empty after a refresh. The third delays the unused-coupons route by one second and switches
 * lists before that answer arrives. find locates a TextView by its exact text with a depth-first
 * walk.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.ShopBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class MyCouponsActivityTest extends AppTest {

    @Test
    public void exchangedCouponJoinsTheUnusedOnesAndUsedOnesShowUnderExpired() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyCouponsActivity coupons = Robolectric.setupActivity(MyCouponsActivity.class);
        View content = coupons.findViewById(R.id.fl_content);
        waitFor(() -> texts(content).contains("满5000减300"));
        assertFalse(texts(content).contains("春节满3000减200"));
        // a pull-up with nothing more to load comes before the exchange
        PullToRefreshListView unused = (PullToRefreshListView) content.findViewById(R.id.lv_refresh);
        ListView unusedList = unused.getRefreshableView();
        // This row count includes any header and footer views. The later check compares it with
        // the count after the exchange, so exactly one new coupon row may appear.
        int rows = unusedList.getAdapter().getCount();
        unused.performPullUp();
        // The pause gives the pull-up, which finds nothing more to load, time to end before the
        // exchange starts.
        settle(600);

        ((View) find(content, "+ 添加优惠券").getParent()).performClick();
        Intent toAdd = shadowOf(coupons).getNextStartedActivity();
        // The Intent recorded by the shadow is replayed into a newly built AddCouponsActivity,
        // because Robolectric does not start the next activity by itself.
        AddCouponsActivity add = Robolectric.buildActivity(AddCouponsActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_coupon_code)).setText("zhende200");
        add.findViewById(R.id.btn_exchange).performClick();
        // The add screen finishing marks a successful exchange. Only after that is the coupon list
        // expected to show the new coupon.
        waitFor(add::isFinishing);
        waitFor(() -> texts(content).contains("兑换专享满3000减200"));
        assertEquals(rows + 1, unusedList.getAdapter().getCount());

        // The expired tab must show both used coupons and must no longer show the unused
        // "满5000减300".
        coupons.findViewById(R.id.rl_hasDated).performClick();
        waitFor(() -> texts(content).contains("春节满3000减200"));
        assertTrue(texts(content).contains("满20000减1000"));
        assertFalse(texts(content).contains("满5000减300"));
    }

    @Test
    public void refreshAfterEveryCouponIsUsedLeavesNoneListed() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyCouponsActivity coupons = Robolectric.setupActivity(MyCouponsActivity.class);
        View content = coupons.findViewById(R.id.fl_content);
        waitFor(() -> texts(content).contains("满5000减300"));

        // State "2" is set on every coupon record of member 2 in the backend, so the next refresh
        // must find none to list as unused.
        for (JsonObject coupon : backend.state().findAll("member_coupons", "member_id", "2")) {
            coupon.addProperty("state", "2");
        }
        PullToRefreshListView unused = (PullToRefreshListView) content.findViewById(R.id.lv_refresh);
        ListView unusedList = unused.getRefreshableView();
        unused.performPullDown();
        // The wrapped adapter is checked because the HeaderViewListAdapter around it still counts
        // its header and footer views when no coupon is left.
        waitFor(() -> ((HeaderViewListAdapter) unusedList.getAdapter()).getWrappedAdapter().isEmpty());
    }

    @Test
    public void leavingBeforeAnEmptyAnswerArrivesDoesNotCrash() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        // The unused-coupons route sleeps one second, then answers with an empty coupon_list and
        // an empty page. The screen switches to the expired list while that answer is still
        // pending.
        backend.route("v3_member_coupon&noused", c -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            JsonObject datas = new JsonObject();
            datas.add("coupon_list", new JsonArray());
            return ShopBackend.shopPage(datas, new ShopBackend.Page<Object>(new ArrayList<Object>(), 1, 10));
        });
        MyCouponsActivity coupons = Robolectric.setupActivity(MyCouponsActivity.class);
        coupons.findViewById(R.id.rl_hasDated).performClick();
        View content = coupons.findViewById(R.id.fl_content);
        waitFor(() -> texts(content).contains("春节满3000减200"));
        // The 1500 ms settle outlasts the one-second delay, so the empty answer arrives after the
        // switch. The test passes as long as nothing throws.
        settle(1500);
    }

    /**
     * Searches depth-first in child order. The first TextView whose whole text equals text is
     * returned; null comes back when none matches.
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
