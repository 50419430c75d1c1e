/*
 * Shows invited members in a ListView. setItems stores the list, and getView inflates
 * item_fans_liat only when no recycled view is given, caching the name and avatar views in a
 * FansViewHolder kept in the view's tag. Each row shows the entry's store name and loads its
 * avatar URL through Glide, with loginoff as the placeholder.
 */
package com.rentator.zhende.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.FansBean;
import com.rentator.zhende.ui.activity.FansListActivity;
import com.rentator.zhende.view.CircleImageView;

import java.util.List;

/**
 * 邀请人列表  adapter
 */
public class FansAdapter extends BaseAdapter {
    /**
     * Used both as the context for inflating rows and as the Glide lifecycle owner for the avatar
     * loads.
     */
    private final FansListActivity activity;
    private List<FansBean.DatasBean.FansListBean> items;


    public FansAdapter(FansListActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<FansBean.DatasBean.FansListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Zero until setItems runs, so the list can be attached before the data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansViewHolder holder;
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = View.inflate(activity, R.layout.item_fans_liat, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_fans_name);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so each row's name and avatar are
        // replaced on every call.
        FansBean.DatasBean.FansListBean item = items.get(position);
        holder.nameView.setText(item.getStore_name());
        Glide.with(activity)
                .load(item.getMember_avatar_url())
                .placeholder(R.drawable.loginoff)
                .into(holder.avatarView);
        return convertView;
    }


    private class FansViewHolder {
        TextView nameView;
        CircleImageView avatarView;

    }
}
