/*
 * Shows a titled two-column goods block. findView runs once from the base constructor, and each
 * setData calls initView, which rebinds the title, a new grid adapter, the item clicks and the
 * more button from data.goods_lots. Item clicks open the goods detail by goods_id. The more
 * button, when shown, searches goods by keyword.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CommodityViewDoubleAdapter;
import com.rentator.zhende.bean.HomeBean;

import java.util.ArrayList;

/**
 * 首页双列商品版块（type 120）：标题加两列商品（goods_lots），点击商品进入详情；show_more 为 1 时显示“查看更多”，
 * 按 keyword 搜索商品。
 */
public class CommodityViewDouble extends BaseView {

    /**
     * These fields are set in findView while the base constructor runs; they have no initializers,
     * so the values survive once that constructor returns.
     */
    private TextView tv_commodity_title;
    private GridView gv_commodity_double;
    private TextView tv_more;

    public CommodityViewDouble(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        tv_commodity_title = (TextView) contentView.findViewById(R.id.tv_commodity_title);
        gv_commodity_double = (GridView) contentView.findViewById(R.id.gv_commodity_double);
        tv_more = (TextView) contentView.findViewById(R.id.iv_goods_more);
    }

    @Override
    public void initView() {
        // A missing goods_lots becomes a fresh empty one. A present one with a null item list gets
        // an empty list written into the section's own object, so the adapter and the click
        // handler share that list.
        final HomeBean.GoodsLots goods_lots = data.goods_lots != null ? data.goods_lots : new HomeBean.GoodsLots();
        if (goods_lots.item == null) {
            // the adapter counts the list without a null check
            goods_lots.item = new ArrayList<>();
        }
        tv_commodity_title.setText(goods_lots.title);
        gv_commodity_double.setAdapter(new CommodityViewDoubleAdapter(mContext, goods_lots));
        gv_commodity_double.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoodsDetail(goods_lots.item.get(position).goods_id);
            }
        });
        // Only 1 shows the button; any other value, 0 included, hides it.
        if (goods_lots.show_more == 1) {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 50: search goods by keyword
                    openTarget(50, goods_lots.keyword);
                }
            });
        } else {
            tv_more.setVisibility(View.GONE);
        }
    }
}
