/*
 * Lists every image of a goods detail page as rows in a list view, one per URL, recycling rows
 * through a holder kept in the view tag. Each bind sizes the image with
 * ViewUtil.setViewHeightByRatio at ratio 1 and lets Glide load the URL, falling back to a default
 * picture on error.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.util.ViewUtil;

/**
 * Description:商品详情所有图片
 */

public class ThumbnailAdapter extends BaseAdapter {

    private String[] imageUrls;
    private Context context;

    public ThumbnailAdapter(Context context, String[] imageParts) {
        this.imageUrls = imageParts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int i) {
        return imageUrls[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ThumbnailViewHolder holder;
        // Only a new row is inflated and searched; a recycled one returns its holder from the tag.
        if (convertView == null) {
            holder = new ThumbnailViewHolder();
            convertView = View.inflate(context, R.layout.item_goodsdetail_left, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        // Runs on every bind, not just on inflation, so recycled rows are sized again too.
        ViewUtil.setViewHeightByRatio(context, holder.image, (float) 1);

        com.bumptech.glide.Glide.with(context)
                .load(imageUrls[i])
                .crossFade()
                .error(R.drawable.default_chart)
                .into(holder.image);
        return convertView;
    }

    private class ThumbnailViewHolder {
        ImageView image;
    }
}
