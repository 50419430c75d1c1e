/*
 * Lists followed shops in a BaseAdapter, each row showing an avatar, the store name and the
 * on-sale, sold and fan counts. getView reuses the recycled row and its ShopViewHolder when the
 * list supplies one. Otherwise it inflates and tags a new row. It then fills the row from the bean
 * at that position.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyCareShopBean;

import java.util.List;

public class MyCareShopAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every call. It must not be null, because getCount calls size()
     * on it.
     */
    private List<MyCareShopBean.DatasBean.FollowListBean> shops;
    private Context context;

    public MyCareShopAdapter(Context context,List<MyCareShopBean.DatasBean.FollowListBean> shops) {
        this.shops = shops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder shopViewHolder = null;

        // A recycled row already carries its holder in the tag, set when the row was first
        // inflated below. The findViewById lookups therefore run once per row.
        if (convertView != null) {
            shopViewHolder = (ShopViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.search_item_shopinfo,null);

            shopViewHolder = new ShopViewHolder();
            shopViewHolder.avatarView = (ImageView)convertView.findViewById(R.id.iv_shop);
            shopViewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_shopName);
            shopViewHolder.onSaleText = (TextView)convertView.findViewById(R.id.tv_onSale);
            shopViewHolder.soldText = (TextView)convertView.findViewById(R.id.tv_sold);
            shopViewHolder.fansText = (TextView)convertView.findViewById(R.id.tv_fans);

            convertView.setTag(shopViewHolder);
        }

        MyCareShopBean.DatasBean.FollowListBean model = shops.get(position);
        if(!TextUtils.isEmpty(model.getMember_avatar_url())){
            Glide.with(context).load(model.getMember_avatar_url()).placeholder(R.drawable.loginoff).fitCenter().crossFade().into(shopViewHolder.avatarView);
        } else {
            // With no avatar URL, any Glide load still pending on this recycled view is cancelled
            // first. That load then cannot replace the loginoff image set next.
            Glide.clear(shopViewHolder.avatarView);
            shopViewHolder.avatarView.setImageResource(R.drawable.loginoff);
        }

        // Counts are shown after their labels exactly as the bean returns them. For example, an
        // online count of 5 shows "在售 5".
        shopViewHolder.onSaleText.setText("在售 " + model.getOnline_count());
        shopViewHolder.soldText.setText("已售 " + model.getSelloff_count());
        shopViewHolder.fansText.setText("粉丝 " + model.getFans_count());
        shopViewHolder.nameText.setText(model.getStore_name());

        return convertView;
    }

    private class ShopViewHolder {
        public TextView nameText;
        public TextView onSaleText;
        public TextView soldText;
        public TextView fansText;
        public ImageView avatarView;
    }
}
