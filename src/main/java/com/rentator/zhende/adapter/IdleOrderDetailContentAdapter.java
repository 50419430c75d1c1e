/*
 * Binds the goods items of one order into RecyclerView rows. onCreateViewHolder inflates a row
 * whose ViewHolder looks up its views once. onBindViewHolder fills in the name, quantity,
 * whole-number price, quality tag and image, then makes the row open GoodsDetailActivity1 for that
 * goods id.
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

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;

import java.util.List;

class IdleOrderDetailContentAdapter extends RecyclerView.Adapter{


    private final List<ExtendOrderGoodsBean> extend_order_goods;
    private final Context mContext;
    /**
     * Shared across binds and overwritten on each one, so it reflects only the most recently bound
     * position.
     */
    private  ExtendOrderGoodsBean extendOrderGoodsBean;

    public IdleOrderDetailContentAdapter(List<ExtendOrderGoodsBean> extend_order_goods, Context context) {
        this.mContext = context;
        this.extend_order_goods = extend_order_goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.item_allorder_content, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //转换
        ViewHolder viewHolder= (ViewHolder) holder;
        //数据
         extendOrderGoodsBean = extend_order_goods.get(position);
        // The click listener captures this final local instead of the field, so a tap opens the
        // goods bound to this row even after later binds have changed the field.
        final ExtendOrderGoodsBean itemBean = extendOrderGoodsBean;
        String goods_price = extendOrderGoodsBean.getGoods_price();
        // Drops the fraction for display: "199.00" shows as "199", and a price with no '.' is
        // shown as given.
        if (goods_price.contains(".")){
            goods_price = goods_price.substring(0, goods_price.indexOf("."));
        }
        viewHolder.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        viewHolder.tv_num.setText("x" + extendOrderGoodsBean.getGoods_num());
        // The currency sign is wrapped in three small tags so it renders smaller than the number.
        viewHolder.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+goods_price));
        viewHolder.tv_no_use.setText("#"+extendOrderGoodsBean.getGoods_quality_name());
        //展示图片
        Glide.with(mContext).load(extendOrderGoodsBean.getGoods_image_url()).fitCenter().crossFade().into(viewHolder.goods_icon);
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String order_id = itemBean.getGoods_id();
                Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id", order_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null goods list yields an empty list instead of an exception.
        return extend_order_goods == null ? 0 : extend_order_goods.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view) has set itemView, so these lookups see the
         * inflated row.
         */
        private TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        private TextView tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
        private TextView tv_no_use = (TextView) itemView.findViewById(R.id.tv_no_use);
        private TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        private TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        private ImageView goods_icon = (ImageView) itemView.findViewById(R.id.goods_icon);
        private LinearLayout ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);


        public ViewHolder(View view) {
            super(view);
        }
    }
}
