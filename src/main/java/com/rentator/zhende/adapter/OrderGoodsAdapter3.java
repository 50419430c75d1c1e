/*
 * Lists the goods of one order through a ListView adapter. Each row shows the name, the quantity,
 * a whole-number price, a quality tag and a Glide-loaded picture, and tapping the row opens
 * GoodsDetailActivity1 for that goods ID. Rows are recycled through an OrderGoodsViewHolder stored
 * in the view's tag. The list is set only by the constructor.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;

import java.util.List;

public class OrderGoodsAdapter3 extends BaseAdapter {

    private Context context;

    private List<ExtendOrderGoodsBean> goodsList;

    public OrderGoodsAdapter3(List<ExtendOrderGoodsBean> goodsList, Context context) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrderGoodsViewHolder holder = null;
        // On a row's first use, the layout is inflated and its child views are cached in the tag;
        // recycled rows skip these lookups.
        if (view == null) {
            holder = new OrderGoodsViewHolder();
            view = View.inflate(context, R.layout.item_allorder_content, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.stateText = (TextView) view.findViewById(R.id.tv_no_use);
            holder.numText = (TextView) view.findViewById(R.id.tv_num);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.icon = (ImageView) view.findViewById(R.id.goods_icon);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) view.getTag();
        }
        final ExtendOrderGoodsBean goods = goodsList.get(i);
        String price = goods.getGoods_price();
        // Everything from the first dot on is dropped, so "128.50" shows as 128; a price with no
        // dot is kept as is.
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        holder.nameText.setText(goods.getGoods_name());
        holder.numText.setText("x" + goods.getGoods_num());
        // The nested small tags shrink the ¥ sign relative to the digits that follow it.
        holder.priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));
        holder.stateText.setText("#" + goods.getGoods_quality_name());
        com.bumptech.glide.Glide.with(context)
                .load(goods.getGoods_image_url())
                .fitCenter()
                .crossFade()
                .into(holder.icon);
        // A new click listener is set on each bind, so a recycled row opens the goods it currently
        // shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodsId = goods.getGoods_id();
                Intent intent = new Intent(context, GoodsDetailActivity1.class);
                // NEW_TASK lets startActivity succeed when the stored context is not an Activity;
                // the extras carry the goods ID and a fixed source-page label.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("referPage", "订单详情页");
                context.startActivity(intent);
            }
        });

        return view;
    }

    private class OrderGoodsViewHolder {
        private TextView nameText, stateText, numText, priceText;
        private LinearLayout itemLayout;
        private ImageView icon;
    }
}
