/*
 * Lists the goods of second-hand orders, one row per entry of the displayed list given to the
 * constructor. getView recycles rows through a holder stored in the view tag and shows the name,
 * count, whole-number price, quality and image. A click on the row opens the order detail screen.
 * Each row's click carries its own order id together with the state string fixed at construction,
 * so every row in this adapter passes the same state.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;

import java.util.List;

/**
 * 二手订单列表
 */
public class IdleOrderGoodsAdapter extends BaseAdapter {

    /**
     * Only goodsList drives the count, the items and the binding.
     */
    private List<ExtendOrderGoodsBean> goodsList, allGoods;
    private String state;
    private Context context;
    private String orderType; //订单类型

    public IdleOrderGoodsAdapter(Context context, List<ExtendOrderGoodsBean> allGoods,
                                 List<ExtendOrderGoodsBean> goodsList, String state, String order_id, String orderType) {
        this.allGoods = allGoods;
        this.goodsList = goodsList;
        this.state = state;
        this.orderType = orderType;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goodsList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        IdleOrderGoodsViewHolder holder;
        if (view == null) {
            holder = new IdleOrderGoodsViewHolder();
            view = View.inflate(context, R.layout.item_allorder_content, null);

            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.qualityView = (TextView) view.findViewById(R.id.tv_no_use);
            holder.numView = (TextView) view.findViewById(R.id.tv_num);
            holder.priceView = (TextView) view.findViewById(R.id.tv_price);
            holder.iconView = (ImageView) view.findViewById(R.id.goods_icon);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (IdleOrderGoodsViewHolder) view.getTag();
        }

        ExtendOrderGoodsBean bean = goodsList.get(i);
        holder.nameView.setText(bean.getGoods_name());
        holder.numView.setText("X " + bean.getGoods_num());
        //设置商品价格：
        double amount = Double.valueOf(bean.getGoods_price());
        int normalPrice = (int) amount;
        holder.priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + normalPrice));
        holder.qualityView.setText("#" + bean.getGoods_quality_name());

        // An image is requested only when a URL is present, and the placeholder shows while it
        // loads.
        if (!TextUtils.isEmpty(bean.getGoods_image_url()))
            Glide.with(context)
                    .load(bean.getGoods_image_url())
                    .placeholder(R.drawable.default_chart)
                    .into(holder.iconView);

        // Copied into a final local so this row's listener keeps the id of the item bound at this
        // moment.
        final String orderId = goodsList.get(i).getOrder_id();
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IdleOrderDetailActivity.class);
                // The context is only typed as Context, and starting an activity from a
                // non-Activity context requires the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id", orderId);
                intent.putExtra("state", state);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 订单商品条目
     */
    private class IdleOrderGoodsViewHolder {
        TextView nameView, qualityView, numView, priceView;
        ImageView iconView;
        LinearLayout itemLayout;
    }
}
