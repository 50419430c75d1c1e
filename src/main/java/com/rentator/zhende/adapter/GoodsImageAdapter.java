/*
 * Supplies one image row per URL to a list view. getView reuses recycled rows through a holder
 * stored in the view's tag and resizes the image view through ViewHeightUtils with ratio 1. Glide
 * then loads that position's URL into the view and shows a default drawable if loading fails.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.util.ViewHeightUtils;

/**商品详情页图片列表使用的类
 */
public class GoodsImageAdapter extends BaseAdapter {
    private String[] imageUrls;
    private Context context;

    public GoodsImageAdapter(Context context ,String[] imageUrlsParam){
        this.imageUrls = imageUrlsParam;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The row count is simply the array length, so each URL yields exactly one row.
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder goodsViewHolder;
        // Inflating and looking up the ImageView happen only for new rows; recycled rows get their
        // holder back from the tag.
        if (convertView==null){
            goodsViewHolder = new GoodsViewHolder();
            convertView = View.inflate(context,R.layout.item_goodsdetail_left,null);
            goodsViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        // Height is reapplied on every bind, so recycled rows are also resized.
        ViewHeightUtils.adjustHeightByRatio(context, goodsViewHolder.imageView, 1f);
        // Each bind starts a new load into the reused view, which replaces whatever image the
        // recycled row showed before.
        Glide.with(context).load(imageUrls[position]).crossFade().error(R.drawable.default_chart).into(goodsViewHolder.imageView);
        return convertView;
    }
    static class GoodsViewHolder {
        ImageView imageView;
    }
}
