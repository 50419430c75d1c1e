/*
 * Robolectric tests of the followed-shops list. Each test stores a login key in the "user"
 * preferences, starts MyCareShopActivity and waits until the list shows "真的自营旗舰店" before acting.
 * One test taps a shop row and checks the Intent that starts. One stops the backend so a pull-down
 * refresh fails. One removes every store favourite from the backend state and then refreshes. The
 * backend field and the waitFor, settle and texts helpers come from AppTest.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyCareShopActivityTest extends AppTest {

    @Test
    public void followedShopIsListedAndOpensItsPage() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyCareShopActivity followed = Robolectric.setupActivity(MyCareShopActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) followed.findViewById(R.id.lv_refresh);
        waitFor(() -> texts(refresh).contains("真的自营旗舰店"));
        // The short settle after the shop name appears gives the list time before a child row view
        // is taken from it.
        settle(100);

        ListView list = refresh.getRefreshableView();
        // Position 1 skips the list's header view, so the click lands on the first shop; that
        // shop's storeID must be "1".
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent toShop = shadowOf(followed).getNextStartedActivity();
        assertEquals(PersonalShopActivity1.class.getName(), toShop.getComponent().getClassName());
        assertEquals("1", toShop.getStringExtra("storeID"));
    }

    @Test
    public void failedRefreshEndsSoTheListCanBePulledAgain() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyCareShopActivity followed = Robolectric.setupActivity(MyCareShopActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) followed.findViewById(R.id.lv_refresh);
        waitFor(() -> texts(refresh).contains("真的自营旗舰店"));

        // With the backend stopped, the pull-down fails and the network-error toast is the signal
        // the test waits on. The second performPullDown must still return true, which shows the
        // failed refresh has ended.
        backend.stop();
        assertTrue(refresh.performPullDown());
        waitFor(() -> "对不起 网络错误  请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refresh.performPullDown());
    }

    @Test
    public void refreshAfterUnfollowingEveryShopEmptiesTheList() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyCareShopActivity followed = Robolectric.setupActivity(MyCareShopActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) followed.findViewById(R.id.lv_refresh);
        waitFor(() -> texts(refresh).contains("真的自营旗舰店"));

        // Every favourite with fav_type "store" is removed from the backend state, so the member
        // follows no shop and the refresh must drop the shop name from the list.
        for (JsonObject f : backend.state().findAll("favourites", "fav_type", "store")) {
            backend.state().remove("favourites", f);
        }
        assertTrue(refresh.performPullDown());
        waitFor(() -> !texts(refresh).contains("真的自营旗舰店"));
    }
}
