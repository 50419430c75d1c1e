/*
 * Goods-plus-link block: each setData reads data.goodslink, fills the title and a two-column grid
 * from goodslink.goods, and binds goodslink.link to the picture below. Every level may be null; a
 * missing level gives an empty title, an empty grid or a hidden picture.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CommodityViewDoubleAdapter;
import com.rentator.zhende.bean.HomeBean;

/**
 * 首页“更多热卖”版块（type 170）：goodslink 的商品（两列，点击进入详情）加下方的链接图（“更多”，点击按 type_id 跳转）。
 */
public class MoreHotGoodsView extends BaseView {

    private TextView tv_commodity_title;
    private GridView gv_commodity_double;
    private ImageView iv_goods_image;

    public MoreHotGoodsView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        tv_commodity_title = (TextView) contentView.findViewById(R.id.tv_commodity_title);
        gv_commodity_double = (GridView) contentView.findViewById(R.id.gv_commodity_double);
        iv_goods_image = findSingleImage();
    }

    @Override
    public void initView() {
        HomeBean.GoodsLink goodslink = data.goodslink;
        HomeBean.Goods goods = goodslink == null ? null : goodslink.goods;
        tv_commodity_title.setText(goods == null ? "" : goods.title);
        // goodsLotsOf turns a missing item list into an empty one, so the adapter and the click
        // handler share one non-null list.
        final HomeBean.GoodsLots lots = goodsLotsOf(goods == null ? null : goods.item);
        gv_commodity_double.setAdapter(new CommodityViewDoubleAdapter(mContext, lots));
        gv_commodity_double.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoodsDetail(lots.item.get(position).goods_id);
            }
        });
        // A null link hides the picture that findSingleImage sized at construction.
        bindImage(iv_goods_image, goodslink == null ? null : goodslink.link);
    }
}
