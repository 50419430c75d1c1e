/*
 * Shows a recommendation strip whose items are either goods cards or a more tile, chosen by each
 * item's type field. getItemViewType maps type 1 and 2 to those view types and anything else to
 * the default 0. onCreateViewHolder builds the goods card only for view type 1 and the more tile
 * for every other type, and onBindViewHolder wires a click for types 1 and 2 only. Clicks are
 * forwarded to the optional OnRecommendClickListener, which receives the tapped goods bean or a
 * plain more event.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeLinkContentItemBean;

import java.util.ArrayList;

public class HomeRecommendAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<HomeLinkContentItemBean> items;


    /**
     * Package-private and nullable; with no listener set, taps are ignored.
     */
    OnRecommendClickListener listener;
    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    /**
     * onGoodsClick receives the bound item itself; onMoreClick carries no data.
     */
    public interface OnRecommendClickListener{
        void onGoodsClick(HomeLinkContentItemBean itemBean);
        void onMoreClick();
    }

    public void setItems(ArrayList<HomeLinkContentItemBean> items) {
        this.items = items;
    }

    public HomeRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HomeLinkContentItemBean item = items.get(position);
        if (item.type == 1){
            return 1;
        }
        if (item.type == 2){
            return 2;
        }
        // Any other type falls back to the default view type 0, which gets the more layout but no
        // click handler.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                final HomeLinkContentItemBean bean = items.get(position);
                // Glide runs only for a non-empty image URL, showing the home icon until the image
                // arrives.
                if (!TextUtils.isEmpty(bean.image)) //加载图片
                    com.bumptech.glide.Glide.with(context)
                            .load(bean.image)
                            .placeholder(R.drawable.icon_home_n)
                            .into(recommendViewHolder.image);
                recommendViewHolder.name.setText(bean.brand_name);
                recommendViewHolder.describe.setText(bean.name);
                // price is set as raw text, with no currency sign added.
                recommendViewHolder.price.setText(bean.price);
                recommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onGoodsClick(bean);
                        }
                    }
                });
                break;
            case 2:
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onMoreClick();
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types other than 1, including 0, get the more tile; both layouts are inflated with
        // no parent, so their root layout params are not applied.
        return viewType == 1?
                new RecommendViewHolder(View.inflate(context, R.layout.item_home_lease_rec_item,null)):
                new MoreViewHolder(View.inflate(context, R.layout.item_today_new_more,null));
    }


    /**
     * Holds the goods card's views, looked up once per created row.
     */
    private class RecommendViewHolder  extends RecyclerView.ViewHolder{
        private TextView name; //品牌名称
        private TextView describe; //商品名称
        private TextView rank; //新品排名
        private ImageView image; //商品图片
        private TextView price; //租赁价格
        private TextView originalPrice; //商品原价

        public RecommendViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_goods_image);
            name = (TextView) view.findViewById(R.id.tv_goods_name);
            describe = (TextView) view.findViewById(R.id.tv_goods_describe);
            rank = (TextView) view.findViewById(R.id.tv_goods_rank);
            price = (TextView) view.findViewById(R.id.discount_price);
            originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        }
    }
    /**
     * The more tile needs no child views; only its itemView receives the click.
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder{
        public MoreViewHolder(View view) {
            super(view);
        }
    }




}
