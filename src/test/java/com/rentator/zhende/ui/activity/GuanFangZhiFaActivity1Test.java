package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.State;

public class GuanFangZhiFaActivity1Test extends AppTest {

    @Test
    public void officialListPagesToItsSecondPage() throws Exception {
        // the official shop gets more goods than one page of 30 holds
        for (int i = 0; i < 31; i++) {
            JsonObject copy = (JsonObject) State.copy(backend.state().find("goods", "goods_id", "107"));
            copy.addProperty("goods_id", String.valueOf(700 + i));
            backend.state().add("goods", copy);
        }
        int officialGoods = backend.state().findAll("goods", "store_id", "22").size();

        // opened as the home page's 真的直发 entry opens it, with no extras
        GuanFangZhiFaActivity1 official = Robolectric.buildActivity(GuanFangZhiFaActivity1.class).setup().get();
        RecyclerView list = (RecyclerView) official.findViewById(R.id.recyclerview);
        // two header rows, then the goods
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 30);

        ((SmartRefreshLayout) official.findViewById(R.id.refreshLayout)).performLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 2 + officialGoods);
    }
}
