/*
 * Covers the shop page and its fans list. The first test follows the shop, claims its ¥500 coupon
 * and opens its fans list. The second loads a fans page while the backend is down, then loads it
 * again once the backend is back. Views are found by the text they show, through find and
 * clickAncestor, and each click's outcome is read either from the screen or from the backend's
 * rows.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.FansBean;
import com.rentator.zhende.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class PersonalShopActivity1Test extends AppTest {

    @Test
    public void shopIsFollowedItsCouponClaimedAndItsFansListed() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        Intent toShop = new Intent(RuntimeEnvironment.getApplication(), PersonalShopActivity1.class).putExtra("storeID", "1");
        PersonalShopActivity1 shop = Robolectric.buildActivity(PersonalShopActivity1.class, toShop).setup().get();
        View page = shop.findViewById(R.id.rl_recyclerview);
        // Both the header's fan count and the coupon amount showing marks the page as loaded. The
        // follow label is checked before the click so that the follow starts from the not-followed
        // state.
        waitFor(() -> texts(page).contains("粉丝 1") && texts(page).contains("¥500"));
        TextView follow = (TextView) shop.findViewById(R.id.tv_guanZhu);
        waitFor(() -> "关注TA".equals(follow.getText().toString()));

        shop.findViewById(R.id.ll_guanZhu).performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // The one seeded follow of shop 1 plus the new one gives two rows, matching the fan count
        // of 1 shown before the click.
        assertEquals(2, backend.state().findAll("favourites", "store_id", "1").size());

        clickAncestor(page, "¥500");
        waitFor(() -> backend.state().find("member_coupons", "act_id", "4") != null);
        // The claim is recorded as a coupon row for act 4 under member_id 1.
        assertEquals("1", State.str(backend.state().find("member_coupons", "act_id", "4"), "member_id"));

        MyAllOrdersActivityTest.click(page, "粉丝 1");
        Intent toFans = shadowOf(shop).getNextStartedActivity();
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, toFans).setup().get();
        ListView fansList = (ListView) fans.findViewById(R.id.lv_fans_list);
        // After the follow the list holds two fans: the user's own shop first, then the other
        // follower.
        waitFor(() -> fansList.getAdapter().getCount() == 2);
        assertEquals("演示用户的小店", ((FansBean.DatasBean.FansListBean) fansList.getAdapter().getItem(0)).getStore_name());
        assertEquals("王丽的衣橱", ((FansBean.DatasBean.FansListBean) fansList.getAdapter().getItem(1)).getStore_name());
    }

    @Test
    public void fansPageThatFailedToLoadIsAskedForAgain() throws Exception {
        JsonObject follow = backend.state().find("favourites", "store_id", "1");
        // Eleven copies of shop 1's follow are added, each with its own fav_id from 900 to 910.
        // With the seeded row that makes twelve fans: a first page of ten, then two more.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = (JsonObject) State.copy(follow);
            copy.addProperty("fav_id", String.valueOf(900 + i));
            backend.state().add("favourites", copy);
        }
        Intent toFans = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("store_id", "1");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, toFans).setup().get();
        ListView fansList = (ListView) fans.findViewById(R.id.lv_fans_list);
        waitFor(() -> fansList.getAdapter().getCount() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) fans.findViewById(R.id.refreshLayout);

        // With the backend stopped, the load-more request fails and the network error toast shows.
        // The retry after the restart must then fetch the same second page, which brings the list
        // from ten to twelve.
        backend.stop();
        refresh.performLoadmore();
        waitFor(() -> "对不起 网络错误  请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        backend.start();
        // The API base property is pointed again at the restarted backend's port before the retry.
        System.setProperty(MyApplication.API_BASE, "http://127.0.0.1:" + backend.getPort());
        refresh.performLoadmore();
        waitFor(() -> fansList.getAdapter().getCount() == 12);
    }

    /** Clicks the nearest ancestor with a click listener of the view that shows text. */
    private static void clickAncestor(View root, String text) throws Exception {
        // settle(100) runs before the search. The walk then climbs from the matched text view
        // through its parents to the first view with a click listener, so the text must be shown
        // under such a view.
        settle(100);
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Searches depth-first in child order for the first TextView whose whole text equals text, and
     * returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
