/*
 * Shows the "today new" strip, a RecyclerView that mixes goods cards with a trailing "more" entry.
 * getItemViewType returns the bean's type when it is 1 or 2, and onCreateViewHolder builds an item
 * card for type 1 and a more card for any other type. onBindViewHolder fills the goods cards and
 * attaches click handlers. Clicks go to TodayNewListener: a goods card reports its bean and the
 * more card reports onMoreClicked.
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

/**
 * 今日新开
 */
public class TodayNewAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<HomeLinkContentItemBean> items;
    /**
     * May be null; every click handler checks it before calling.
     */
    TodayNewListener itemListener;

    public interface TodayNewListener{
        public void onItemClicked(HomeLinkContentItemBean item);
        public void onMoreClicked();
    }

    public TodayNewAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(TodayNewListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(ArrayList<HomeLinkContentItemBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Types other than 1 and 2 fall back to the superclass value, which onCreateViewHolder turns
     * into a more holder.
     */
    @Override
    public int getItemViewType(int position) {
        HomeLinkContentItemBean item = items.get(position);
        if (item.type == 1) {
            return 1;
        }
        else if ( item.type == 2){
            return 2;
        }
        else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No case matches the fallback view type, so such a holder is created but left unbound.
        switch (getItemViewType(position)) {
            case 1:
                ItemViewHolder viewHolder = (ItemViewHolder) holder;

                //使用 final 是因为 onClick 方法中使用的该变量需要是 final 的
                final HomeLinkContentItemBean itemBean = items.get(position);
                if (!TextUtils.isEmpty(itemBean.image)) {
                    com.bumptech.glide.Glide.with(context)
                            .load(itemBean.image)
                            .placeholder(R.drawable.icon_home_n)
                            .into(viewHolder.goodsImage);
                }
                viewHolder.goodsName.setText(itemBean.brand_name);
                viewHolder.goodsDescribe.setText(itemBean.name);
                viewHolder.goodsRank.setText("#" + itemBean.goods_quality);
                // The price is shown raw after the yen sign, and the original-price view is always
                // hidden here.
                viewHolder.discountPrice.setText("¥" + itemBean.price);
                viewHolder.originalPrice.setVisibility(View.GONE);

                // The drop icon appears when the current price is below the truncated last price.
                // For example, price "90" and last price "100.5" give 90 < 100, so the icon is
                // visible.
                int goodsLastPrice = Double.valueOf(itemBean.goods_last_price).intValue();
                viewHolder.recentTopSearchIcon.setVisibility(Integer.parseInt(itemBean.price) < goodsLastPrice ? View.VISIBLE : View.GONE);

                // Each bind replaces the click handler, so the captured bean always matches the
                // current row.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( itemListener != null ){
                            itemListener.onItemClicked(itemBean);
                        }
                    }
                 });
                break;

            case 2:
                MoreViewHolder moreViewHolder = (MoreViewHolder)holder;
                // The more card has no data to bind and only forwards its tap.
                moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( itemListener != null ){
                            itemListener.onMoreClicked();
                        }
                    }
                });
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 creates a more holder.
        RecyclerView.ViewHolder viewHolder = null;
        if ( viewType == 1) {
            View itemView = View.inflate(context, R.layout.item_today_new, null);
            viewHolder = new ItemViewHolder(itemView);
        }
        else{
            viewHolder = new MoreViewHolder(View.inflate(context,R.layout.item_today_new_more,null));
        }
        return viewHolder;
    }

    /**
     *  更多 viewHolder
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder{

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item viewHolder
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView sellerRank;
        private TextView goodsName;
        private TextView goodsDescribe;
        private TextView goodsRank;
        private TextView discountPrice;
        private TextView originalPrice;
        private ImageView recentTopSearchIcon;
        public ItemViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.iv_goods_image);
            sellerRank = itemView.findViewById(R.id.tv_seller_rank);
            goodsName = itemView.findViewById(R.id.tv_goods_name);
            goodsDescribe = itemView.findViewById(R.id.tv_goods_describe);
            goodsRank = itemView.findViewById(R.id.tv_goods_rank);
            discountPrice = itemView.findViewById(R.id.discount_price);
            originalPrice = itemView.findViewById(R.id.tv_original_price);
            recentTopSearchIcon = itemView.findViewById(R.id.iv_recent_top_search);
        }
    }
}
