/*
 * Exercises the official-goods list: paging by pull-up in pages of 30, the sold-out card, and a
 * favourite heart that must stay filled after a pull-up lays the cards out again. Extra goods are
 * copies of goods 107 with new ids from 700 up, added to the backend state before the activity
 * starts. The helpers cards and card walk the list's child rows, pick those tagged with
 * GuanFangZhiFaGoods, and look inside each row's second child. That child holds lines of up to two
 * cards each.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.widget.GuanFangZhiFaGoods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

public class GuanFangZhiFaActivityTest extends AppTest {

    @Test
    public void eachPullUpAppendsTheNextPage() throws Exception {
        // official goods (the platform's own shops) for three pages of 30
        for (int i = 0; i < 55; i++) {
            // Each copy keeps every field of goods 107 except its id, so it has the same shop and
            // verification state as 107.
            JsonObject copy = (JsonObject) State.copy(backend.state().find("goods", "goods_id", "107"));
            copy.addProperty("goods_id", String.valueOf(700 + i));
            backend.state().add("goods", copy);
        }
        // Counts what the list should end up showing: goods with goods_verify 1 whose shop has
        // is_self 1. The second wait for 60 can only pass if this total is at least 60.
        int official = 0;
        for (JsonObject goods : backend.state().all("goods")) {
            if ("1".equals(State.str(goods, "goods_verify"))
                    && "1".equals(State.str(backend.state().find("shops", "store_id", State.str(goods, "store_id")), "is_self"))) {
                official++;
            }
        }
        // official changes inside the loop, so the lambda below needs this final copy.
        final int total = official;

        GuanFangZhiFaActivity activity = Robolectric.buildActivity(GuanFangZhiFaActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_homefragment);
        ListView list = pull.getRefreshableView();
        // The first page fills 30 cards; each pull-up is expected to append the next 30, or
        // whatever remains.
        waitFor(() -> cards(list) == 30);
        pull.performPullUp();
        waitFor(() -> cards(list) == 60);
        pull.performPullUp();
        waitFor(() -> cards(list) == total);
    }

    @Test
    public void aSoldOutCardShowsSoldOutInsteadOfItsPrice() throws Exception {
        // goods 104 of the platform's own shop is on sale (state 1) but none is in stock
        GuanFangZhiFaActivity activity = Robolectric.buildActivity(GuanFangZhiFaActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_homefragment)).getRefreshableView();
        waitFor(() -> card(list, "Kelly 28 手提包 蓝色") != null);
        View card = card(list, "Kelly 28 手提包 蓝色");
        // The sold-out mark must be visible, and the price field must carry the sold-out text
        // instead of an amount.
        assertTrue(card.findViewById(R.id.iv_icon_sold).isShown());
        assertEquals("已售罄", ((TextView) card.findViewById(R.id.discount_price)).getText().toString());
    }

    @Test
    public void aHeartTappedBeforeAPullUpStaysFilledAndTheNextTapRemovesTheFavourite() throws Exception {
        // a second page of older official goods, and member 1 logged in
        for (int i = 0; i < 30; i++) {
            JsonObject copy = (JsonObject) State.copy(backend.state().find("goods", "goods_id", "107"));
            copy.addProperty("goods_id", String.valueOf(700 + i));
            // These copies get an older add time, matching the "older goods" of the comment above;
            // the test relies on goods 104 staying among the first 30 cards.
            copy.addProperty("goods_addtime", "1600000000");
            backend.state().add("goods", copy);
        }
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        GuanFangZhiFaActivity activity = Robolectric.buildActivity(GuanFangZhiFaActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_homefragment);
        ListView list = pull.getRefreshableView();
        waitFor(() -> cards(list) == 30);
        card(list, "Kelly 28 手提包 蓝色").findViewById(R.id.iv_collect).performClick();
        // The tap is done once the backend holds a favourite for goods 104.
        waitFor(() -> backend.state().find("favourites", "goods_id", "104") != null);

        // the pull-up lays the cards out again
        pull.performPullUp();
        waitFor(() -> cards(list) > 30);
        ImageView heart = (ImageView) card(list, "Kelly 28 手提包 蓝色").findViewById(R.id.iv_collect);
        // Compares the resource the heart's drawable was made from with the filled-heart icon, so
        // a redraw that lost the state would fail here.
        assertEquals(R.drawable.icon_like_s, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // The same heart, tapped again after the redraw, must delete the favourite rather than add
        // a second one.
        waitFor(() -> backend.state().find("favourites", "goods_id", "104") == null);
    }

    /** The goods cards that the goods row lays out, two to a line. */
    private static int cards(ListView list) {
        // Returns at the first goods row found, skipping untagged rows such as headers. It returns
        // 0 when no goods row is laid out yet, which keeps waitFor retrying.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof GuanFangZhiFaGoods) {
                // Child 1 of the goods row is the container of card lines; child 0 is not counted.
                ViewGroup lines = (ViewGroup) ((ViewGroup) row).getChildAt(1);
                int cards = 0;
                for (int j = 0; j < lines.getChildCount(); j++) {
                    ViewGroup line = (ViewGroup) lines.getChildAt(j);
                    // Only children with a click listener count, so the filler is skipped.
                    // Example: 5 goods make three lines, and the last line holds one card and one
                    // filler, giving 5.
                    for (int k = 0; k < line.getChildCount(); k++) {
                        // an odd last card is followed by a blank filler
                        cards += line.getChildAt(k).hasOnClickListeners() ? 1 : 0;
                    }
                }
                return cards;
            }
        }
        return 0;
    }

    /** The goods card that shows the text, or null. */
    private static View card(ListView list, String text) {
        // Unlike cards, this keeps searching every laid-out goods row. It returns the first card
        // whose text list has text as a whole entry, or null before the data arrives or when that
        // card is not among the list's child views.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof GuanFangZhiFaGoods) {
                ViewGroup lines = (ViewGroup) ((ViewGroup) row).getChildAt(1);
                for (int j = 0; j < lines.getChildCount(); j++) {
                    ViewGroup line = (ViewGroup) lines.getChildAt(j);
                    for (int k = 0; k < line.getChildCount(); k++) {
                        if (texts(line.getChildAt(k)).contains(text)) {
                            return line.getChildAt(k);
                        }
                    }
                }
            }
        }
        return null;
    }
}
