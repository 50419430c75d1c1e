/*
 * Exercises the fashion-talk screen, whose tabs each hold a fragment with a pull-to-refresh list
 * of articles. The first test reads the default tab, opens an article and fetches that article's
 * page. The second test seeds ten more articles in category 4 to force a second page, loads it
 * with pull-up and resets it with pull-down. The helpers find a tab's fragment in the support
 * fragment manager and dig out its inner ListView. They count only the wrapped adapter's rows, so
 * headers and footers never change the numbers.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.DanPinJianFragment;
import com.rentator.zhende.ui.fragment.ShiShangShuoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * J30: 聊时尚. Nothing reachable from MainActivity opens this screen (its openers, FunctionView,
 * HomeFragmentAdapter1 and HomeAdapter2, belong to the older home pages), so it is started as
 * they start it: with no extras.
 */
public class TalkFashionActivityTest extends AppTest {

    @Test
    public void topicTabListsPostsAndATapOpensTheArticlePage() throws Exception {
        TalkFashionActivity activity = Robolectric.setupActivity(TalkFashionActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("时尚说", tabs.getTabAt(0).getText().toString());
        // Reading tab 4 requires at least five tabs; the first and fifth titles pin the order.
        assertEquals("包说画", tabs.getTabAt(4).getText().toString());

        ListView list = list(activity, ShiShangShuoFragment.class);
        // The seeded data gives this tab three posts, and settle lets the rows bind their text
        // before it is read.
        waitFor(() -> posts(list) == 3);
        settle(200);
        assertTrue(texts(list).toString(), texts(list).contains("今春最值得入手的五款手袋"));
        assertTrue(texts(list).contains("1260"));

        // Item positions include the list's header rows, which posts() leaves out, so position 2
        // is not the same as the third post.
        list.performItemClick(null, 2, 0);
        Intent toArticle = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticalActivity.class.getName(), toArticle.getComponent().getClassName());
        String link = toArticle.getStringExtra("data");
        // The link handed to the article page ends with the article query for id 62.
        assertTrue(link, link.endsWith("act=article&op=html&id=62"));

        ArticalActivity article = Robolectric.buildActivity(ArticalActivity.class, toArticle).setup().get();
        WebView web = (WebView) article.findViewById(R.id.webview);
        // The article page loads the link into its WebView unchanged.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(link).openStream()) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token, so page
            // holds the entire response body.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("二手奢品如何辨别成色"));
        }
    }

    @Test
    public void pagingOnAnotherTabAndTappingARowOfTheSecondPage() throws Exception {
        // Ten articles in category 4 with falling post dates, from 1699999999 for id 701 down to
        // 1699999990 for id 710, so 701 is the newest of them.
        for (int i = 1; i <= 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("article_id", String.valueOf(700 + i));
            post.addProperty("cat_id", "4");
            post.addProperty("article_title", "单品 " + i);
            post.addProperty("post_date", String.valueOf(1700000000 - i));
            backend.state().add("articles", post);
        }
        TalkFashionActivity activity = Robolectric.setupActivity(TalkFashionActivity.class);
        ListView list = list(activity, DanPinJianFragment.class);
        // The first load stops at ten rows; the pull-up must then bring the total to eleven, so at
        // least eleven articles match this tab.
        waitFor(() -> posts(list) == 10);

        // In this layout the pull-to-refresh wrapper is two parents above its refreshable
        // ListView.
        PullToRefreshListView refresh = (PullToRefreshListView) list.getParent().getParent();
        assertTrue(refresh.performPullUp());
        waitFor(() -> posts(list) == 11);
        // Position 11, counting header positions, reaches a row that arrived with the second page;
        // its link must end with id 710.
        list.performItemClick(null, 11, 0);
        Intent toArticle = shadowOf(activity).getNextStartedActivity();
        assertTrue(toArticle.getStringExtra("data").endsWith("id=710"));

        // Pull-down reloads from the first page and replaces the rows rather than appending to
        // them, so the count falls back to ten.
        assertTrue(refresh.performPullDown());
        waitFor(() -> posts(list) == 10);
    }

    private static ListView list(TalkFashionActivity activity, Class<? extends Fragment> type) throws Exception {
        // Right after setup the tab's fragment may not be added yet or may have no view, so both
        // are waited for before the list is looked up.
        waitFor(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        PullToRefreshListView refresh = (PullToRefreshListView) fragment(activity, type).getView().findViewById(R.id.lv_refresh);
        return refresh.getRefreshableView();
    }

    /**
     * Returns the first fragment of the given type among those the activity's manager holds, or
     * null if none is there yet.
     */
    private static Fragment fragment(TalkFashionActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The cast relies on the ListView wrapping its adapter in a HeaderViewListAdapter, which it
     * does once headers or footers are added; the wrapped count is the number of posts.
     */
    private static int posts(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
