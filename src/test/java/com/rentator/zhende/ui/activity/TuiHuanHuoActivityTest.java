package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TuiHuanHuoActivityTest extends AppTest {

    @Test
    public void returnedOrdersAreListed() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        TuiHuanHuoActivity returns = Robolectric.setupActivity(TuiHuanHuoActivity.class);
        RecyclerView list = (RecyclerView) returns.findViewById(R.id.rv_orderList);
        waitFor(() -> MyAllOrdersActivityTest.row(list, "¥21500") != null);
        assertTrue(texts(MyAllOrdersActivityTest.row(list, "¥21500")).contains("退换货"));
    }
}
