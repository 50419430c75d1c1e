/*
 * Turns a caller-owned list of fans into list rows. getView inflates item_fans_liat once per
 * recycled row and caches the name and avatar views in a ViewHolder. It then shows the store name
 * and loads the avatar with Glide.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.FansBean;

import java.util.List;

/**
 * 店铺粉丝列表（ShopFansFragment 用）：每行显示粉丝的头像和店铺名。
 */
public class FansListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and may be null, which gives zero rows.
     */
    private List<FansBean.DatasBean.FansListBean> fans;

    /**
     * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
     */
    public FansListAdapter(Context context, List<FansBean.DatasBean.FansListBean> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return fans == null ? 0 : fans.size();
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fans_liat, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_fans_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansBean.DatasBean.FansListBean item = fans.get(position);
        holder.nameView.setText(item.getStore_name());
        // Glide replaces any earlier request on the reused ImageView, so a recycled row does not
        // keep the previous fan's avatar; loginoff shows while loading and when the load fails.
        Glide.with(context)
                .load(item.getMember_avatar_url())
                .placeholder(R.drawable.loginoff)
                .error(R.drawable.loginoff)
                .into(holder.avatarView);
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
