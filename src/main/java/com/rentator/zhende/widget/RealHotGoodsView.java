/*
 * Fills a single-column home-page list from data.hot_sale and opens the goods detail for a tapped
 * row. Before navigating, it logs an analytics event carrying the goods id. The list handed to the
 * adapter is the same one the click handler indexes, so a tapped position points at the matching
 * goods.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.RealHotGoodsAdapter;
import com.rentator.zhende.bean.HomeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页“真的热卖”版块（type 220）：最多五件热卖商品（hot_sale），点击进入详情。
 */
public class RealHotGoodsView extends BaseView {

    private ListView lv_commodity_single;

    public RealHotGoodsView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        lv_commodity_single = (ListView) contentView.findViewById(R.id.lv_commodity_single);
    }

    @Override
    public void initView() {
        // the adapter counts the list without a null check
        final List<HomeBean.Hot_sale> hot_sale = data.hot_sale != null ? data.hot_sale : new ArrayList<HomeBean.Hot_sale>();
        lv_commodity_single.setAdapter(new RealHotGoodsAdapter(mContext, hot_sale));
        lv_commodity_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goods_id = hot_sale.get(position).goods_id;
                //友盟统计
                HashMap<String, String> map = new HashMap<>();
                map.put("真的热卖商品id", goods_id);
                // The event is sent under the id click188 with the goods id as its only attribute,
                // then the detail opens.
                MobclickAgent.onEvent(mContext, "click188", map);
                openGoodsDetail(goods_id);
            }
        });
    }
}
