package com.rentator.zhende.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.widget.GuanFangZhiFaGoods;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.State;

public class GuanFangZhiFaActivityTest extends AppTest {

    @Test
    public void eachPullUpAppendsTheNextPage() throws Exception {
        // official goods (the platform's own shops) for three pages of 30
        for (int i = 0; i < 55; i++) {
            JsonObject copy = (JsonObject) State.copy(backend.state().find("goods", "goods_id", "107"));
            copy.addProperty("goods_id", String.valueOf(700 + i));
            backend.state().add("goods", copy);
        }
        int official = 0;
        for (JsonObject goods : backend.state().all("goods")) {
            if ("1".equals(State.str(goods, "goods_verify"))
                    && "1".equals(State.str(backend.state().find("shops", "store_id", State.str(goods, "store_id")), "is_self"))) {
                official++;
            }
        }
        final int total = official;

        GuanFangZhiFaActivity activity = Robolectric.buildActivity(GuanFangZhiFaActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_homefragment);
        ListView list = pull.getRefreshableView();
        waitFor(() -> cards(list) == 30);
        pull.performPullUp();
        waitFor(() -> cards(list) == 60);
        pull.performPullUp();
        waitFor(() -> cards(list) == total);
    }

    /** The goods cards that the goods row lays out, two to a line. */
    private static int cards(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof GuanFangZhiFaGoods) {
                ViewGroup lines = (ViewGroup) ((ViewGroup) row).getChildAt(1);
                int cards = 0;
                for (int j = 0; j < lines.getChildCount(); j++) {
                    ViewGroup line = (ViewGroup) lines.getChildAt(j);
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
}
