/*
 * Binds a StoreBean list into RecyclerView shop rows showing an avatar, the on-sale, sold and fan
 * counts, and the store name. The caller sets the list with setList, and row taps pass the bound
 * StoreBean to an optional OnItemClickListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.StoreBean;

import java.util.List;

public class SearchResultShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StoreBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public SearchResultShopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference without notifying the RecyclerView, so the caller must
     * trigger the refresh.
     */
    public void setList(List<StoreBean> list) {
        this.list = list;
    }

    public List<StoreBean> getList() {
        return list;
    }

    public interface OnItemClickListener {

        void onItemClick(StoreBean storeBean);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchShopHolder(View.inflate(context, R.layout.search_item_shopinfo, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // getItemCount reports 0 for a null list, so the list is non-null whenever a bind happens.
        // A null entry binds nothing.
        final StoreBean storeBean = list.get(i);
        if (storeBean != null) {
            SearchShopHolder searchShopHolder = (SearchShopHolder) holder;
            // A non-empty avatar address is loaded with the default person icon as both
            // placeholder and error image.
            if (!TextUtils.isEmpty(storeBean.getMember_avatar_url())) {
                Glide.with(context).load(storeBean.getMember_avatar_url()).error(R.drawable.icon_me_n).placeholder(R.drawable.icon_me_n).into(searchShopHolder.iv_shop);
            } else {
                // Clearing first cancels any load still pending from an earlier bind of this
                // recycled holder, so that load cannot overwrite the default icon set next.
                Glide.clear(searchShopHolder.iv_shop);
                searchShopHolder.iv_shop.setImageResource(R.drawable.icon_me_n);
            }
            // Each count is shown after its fixed label, joined by string concatenation.
            searchShopHolder.tv_onSale.setText("在售 " + storeBean.getOnline_count()); // 在售
            searchShopHolder.tv_sold.setText("已售 " + storeBean.getSelloff_count());  // 已售
            searchShopHolder.tv_fans.setText("粉丝 " + storeBean.getFans_count());  // 粉丝
            searchShopHolder.tv_shopName.setText(storeBean.getStore_name());

            searchShopHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(storeBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until a list is set.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class SearchShopHolder extends RecyclerView.ViewHolder {

        public ImageView iv_shop;
        public TextView tv_shopName;
        public TextView tv_onSale;
        public TextView tv_sold;
        public TextView tv_fans;

        private SearchShopHolder(View itemView) {
            super(itemView);
            iv_shop = (ImageView) itemView.findViewById(R.id.iv_shop);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            tv_onSale = (TextView) itemView.findViewById(R.id.tv_onSale);
            tv_sold = (TextView) itemView.findViewById(R.id.tv_sold);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
        }
    }
}
