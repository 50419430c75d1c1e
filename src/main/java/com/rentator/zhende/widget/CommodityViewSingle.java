/*
 * Shows a titled one-column goods block. The views are found once in the base constructor, and
 * each setData rebinds the title, a new list adapter and the item click from
 * data.goods_alone_lots, opening the goods detail by goods_id.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CommodityViewSingleAdapter;
import com.rentator.zhende.bean.HomeBean;

import java.util.ArrayList;

/**
 * 首页单列商品版块（type 130）：标题加一列商品（goods_alone_lots），点击商品进入详情。
 */
public class CommodityViewSingle extends BaseView {

    private TextView tv_commodity_title;
    private ListView lv_commodity_single;

    public CommodityViewSingle(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        tv_commodity_title = (TextView) contentView.findViewById(R.id.tv_commodity_title);
        lv_commodity_single = (ListView) contentView.findViewById(R.id.lv_commodity_single);
    }

    @Override
    public void initView() {
        // A missing goods_alone_lots is replaced by an empty one; a null item list is filled in on
        // the section's own object, so the adapter and the click handler see the same list.
        final HomeBean.GoodsAloneLots goods_alone_lots = data.goods_alone_lots != null ? data.goods_alone_lots : new HomeBean.GoodsAloneLots();
        if (goods_alone_lots.item == null) {
            // the adapter counts the list without a null check
            goods_alone_lots.item = new ArrayList<>();
        }
        tv_commodity_title.setText(goods_alone_lots.title);
        lv_commodity_single.setAdapter(new CommodityViewSingleAdapter(mContext, goods_alone_lots));
        // Set again on every bind so the listener reads the list of the latest data.
        lv_commodity_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoodsDetail(goods_alone_lots.item.get(position).goods_id);
            }
        });
    }
}
