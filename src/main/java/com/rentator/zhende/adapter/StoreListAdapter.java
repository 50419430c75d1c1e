/*
 * Lists shops in a RecyclerView, with each card showing the owner's avatar, the shop name and the
 * on-sale, sold and fan counts from a StoreBean. Card taps go to the optional
 * OnStoreClickListener. setStoreList only swaps the list reference, so the caller must refresh the
 * adapter afterwards. Until a list is set, the adapter reports no items.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.StoreBean;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoreBean> storeList;
    /**
     * Optional; card taps do nothing while it is null.
     */
    private OnStoreClickListener listener;

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    public List<StoreBean> getStoreList() {
        return storeList;
    }

    public void setListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    public void setStoreList(List<StoreBean> storeList) {
        this.storeList = storeList;
    }

    @Override
    public int getItemCount() {
        return storeList == null ? 0 : storeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final StoreBean store = storeList.get(position);

        if (store != null) {
            StoreViewHolder viewHolder = (StoreViewHolder) holder;

            // No request is made for an empty avatar URL. The image view then shows the
            // placeholder.
            if (!TextUtils.isEmpty(store.getMember_avatar_url())) {
                com.bumptech.glide.Glide.with(context)
                        .load(store.getMember_avatar_url())
                        .placeholder(R.drawable.loginoff)
                        .into(viewHolder.shopImageView);
            } else {
                // Clearing first cancels any load still pending on this recycled view, so an
                // earlier request cannot finish later and replace the placeholder set next.
                com.bumptech.glide.Glide.clear(viewHolder.shopImageView);
                viewHolder.shopImageView.setImageResource(R.drawable.loginoff);
            }
            // Each count is prefixed with its label, for example "在售 12" for 12 items on sale.
            viewHolder.onSaleView.setText("在售 " + store.getOnline_count());
            viewHolder.soldView.setText("已售 " + store.getSelloff_count());
            viewHolder.fansView.setText("粉丝 " + store.getFans_count());
            viewHolder.shopNameView.setText(store.getStore_name());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set.
                    if (listener != null)
                        listener.onStoreClick(store);
                }
            });
        }
    }

    public interface OnStoreClickListener{
        void onStoreClick(StoreBean store);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the search_item_shopinfo layout, since there is a single view type.
        StoreViewHolder holder = new StoreViewHolder(View.inflate(context,
                R.layout.search_item_shopinfo, null));
        return holder;
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {

        public ImageView shopImageView;
        public TextView shopNameView;
        public TextView onSaleView;
        public TextView soldView;
        public TextView fansView;

        private StoreViewHolder(View view) {
            super(view);
            shopImageView = (ImageView) view.findViewById(R.id.iv_shop);
            shopNameView = (TextView) view.findViewById(R.id.tv_shopName);
            onSaleView = (TextView) view.findViewById(R.id.tv_onSale);
            soldView = (TextView) view.findViewById(R.id.tv_sold);
            fansView = (TextView) view.findViewById(R.id.tv_fans);
        }
    }
}
