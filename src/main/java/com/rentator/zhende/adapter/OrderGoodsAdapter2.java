/*
 * Shows the goods of a set of orders as one flat list and opens the owning order's detail screen
 * when a row is tapped. The constructor copies every order's extend_order_goods into goodsList in
 * order, so row positions index goods, not orders. The orders list is kept only to tell the detail
 * screen whether there was a single order. The flat list is built once, so later changes to the
 * orders list are not reflected.
 */
package com.rentator.zhende.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter2 extends RecyclerView.Adapter {

    private FragmentActivity activity;
    private final List<OrderListBean> orders;

    public OrderGoodsAdapter2(List<OrderListBean> orders, FragmentActivity activity) {
        this.activity = activity;
        // goodsList's initializer runs before this body even though it is declared below, so it is
        // already an empty list here; each order's goods are then appended, e.g. orders with 2 and
        // 3 goods give 5 rows.
        goodsList.clear();
        this.orders = orders;
        for (int i = 0; i < orders.size(); i++) {
            goodsList.addAll(orders.get(i).getExtend_order_goods());
        }
    }

    private List<ExtendOrderGoodsBean> goodsList = new ArrayList<>();

    private class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(itemView) has set itemView, which is why they can
         * look up views without any code in the constructor body.
         */
        private TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        private TextView describeView = (TextView) itemView.findViewById(R.id.tv_goods_describe);
        private TextView qualityView = (TextView) itemView.findViewById(R.id.tv_no_use);
        private TextView numView = (TextView) itemView.findViewById(R.id.tv_num);
        private TextView priceView = (TextView) itemView.findViewById(R.id.tv_price);
        private ImageView goodsImageView = (ImageView) itemView.findViewById(R.id.goods_icon);

        private LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);

        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return  goodsList == null ? 0 : goodsList.size();
    }

    private ExtendOrderGoodsBean currentGoods;

    @Override
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderGoodsViewHolder h = (OrderGoodsViewHolder) holder;

        // Holds the bean of the most recently bound row; the click handler below does not use it
        // and reads goodsList again instead.
        currentGoods = goodsList.get(position);
        String price = currentGoods.getGoods_price();
        // Drops the fractional part by cutting at the first dot, e.g. "59.90" becomes "59"; a
        // price without a dot is shown as is.
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        h.nameView.setText(currentGoods.getGoods_name());
        h.numView.setText("x" + currentGoods.getGoods_num());
        h.priceView.setText(Html.fromHtml("<font <small><small><small>" +
                "\u00A5" +
                "</small></small></small></font>" + price));
        h.qualityView.setText("#" + currentGoods.getGoods_quality_name());
        com.bumptech.glide.Glide.with(activity).load(currentGoods.getGoods_image_url()).
                fitCenter().crossFade().into(h.goodsImageView);

        h.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the order looked up is the one at
                // that index when the row was bound.
                String order_id = goodsList.get(position).getOrder_id();
                Intent it = new Intent(activity, OrderDetailActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("order_id", order_id);
                // The detail screen gets "1" when the adapter was built from exactly one order and
                // "2" otherwise.
                it.putExtra("single", orders.size() == 1 ? "1" : "2");
                activity.startActivity(it);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_allorder_content, parent, false);
        OrderGoodsViewHolder holder = new OrderGoodsViewHolder(view);
        return holder;
    }
}
