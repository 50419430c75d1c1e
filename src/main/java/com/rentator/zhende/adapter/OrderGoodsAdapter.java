/*
 * Shows the goods of one or more orders as a single flat list, with a name, quantity, quality tag,
 * image and a price cut to whole units. The constructor copies every order's goods into
 * extendOrderGoods once. The rows therefore stay fixed for the life of the adapter, and new data
 * needs a new instance. Tapping any row opens IdleOrderDetailActivity with the state, id and
 * payment number of the first order in the list.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Holds the flattened goods of all orders, order by order. Row positions index into this list,
     * not into orders.
     */
    private List<ExtendOrderGoodsBean> extendOrderGoods = new ArrayList<>();
    /**
     * Kept only so that row taps can read the first order's details.
     */
    private final List<OrderListBean> orders;

    public OrderGoodsAdapter(List<OrderListBean> orders, Context context) {
        this.context = context;
        extendOrderGoods.clear();
        this.orders = orders;
        // orders must be non-null, and so must each order's goods list, because addAll throws on a
        // null collection. For example, orders with 2 and 3 goods give 5 rows.
        for (int i = 0; i < orders.size(); i++) {
            extendOrderGoods.addAll(orders.get(i).getExtend_order_goods());
        }
    }

    @Override
    public int getItemCount() {
        return extendOrderGoods == null ? 0 : extendOrderGoods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderGoodsViewHolder goodsViewHolder = (OrderGoodsViewHolder) holder;
        ExtendOrderGoodsBean bean = extendOrderGoods.get(position);
        String goods_price = bean.getGoods_price();
        // The price string is cut at its first dot instead of being parsed, so "128.50" shows as
        // 128 and "128" stays as it is. No rounding happens, and the price must not be null.
        int lastIndex = 0;
        if (goods_price.contains(".")) {
            lastIndex = goods_price.indexOf(".");
            goods_price = goods_price.substring(0, lastIndex);
        }
        goodsViewHolder.nameView.setText(bean.getGoods_name());
        goodsViewHolder.numView.setText("x" + bean.getGoods_num());
        goodsViewHolder.priceView.setText(Html.fromHtml("<font <small><small><small>\u00a5</small></small></small></font>" +
                goods_price));
        goodsViewHolder.noUseView.setText("#" + bean.getGoods_quality_name());
        // The image is scaled to fit the view and cross-fades in once it has loaded.
        com.bumptech.glide.Glide.with(context).load(bean.getGoods_image_url()).fitCenter().crossFade().into(goodsViewHolder.iconImage);

        goodsViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() { // 进入订单详情
            @Override
            public void onClick(View v) {
                // Every row reads order 0, whichever goods was tapped, so with several orders all
                // rows lead to the same detail screen.
                String pay_sn = orders.get(0).getPay_sn();
                String state = orders.get(0).getState_desc();
                String order_id = orders.get(0).getOrder_id(); // 订单ID
                Intent intent = new Intent(context, IdleOrderDetailActivity.class);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("state", state);
                intent.putExtra("order_id", order_id);
                intent.putExtra("pay_sn", pay_sn);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_allorder_content, parent, false);
        return new OrderGoodsViewHolder(itemView);
    }

    private class OrderGoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private ImageView iconImage;
        private LinearLayout itemLayout;

        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            iconImage = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
