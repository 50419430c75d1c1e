/*
 * Supplies the pages of a ViewPager image carousel. instantiateItem creates one centre-cropped
 * ImageView per url, loads it with Glide and adds it to the container, and destroyItem removes
 * that same view, which isViewFromObject matches by identity. A tap records an analytics event and
 * opens ImageScaleActivity with all urls and the tapped index.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.ImageScaleActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 商品详情页顶部的图片轮播（GoodsDetailActivity、GoodsDetailAdapter 用）：每张图一页，点击打开图片放大页，
 * 传入全部图片地址（逗号分隔）和当前页。
 */
public class GoodsDetailBannerAdapter extends PagerAdapter {

    private Context context;
    /**
     * One url per page; must not be null.
     */
    private String[] images;
    /**
     * All urls joined by commas, passed unchanged to the zoom page.
     */
    private String imageUrls;

    public GoodsDetailBannerAdapter(Context context, String[] images, String imageUrls) {
        this.context = context;
        this.images = images;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null array gives an empty carousel instead of failing.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // default_chart shows while the image loads and when the load fails.
        Glide.with(context)
                .load(images[position])
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .centerCrop()
                .crossFade()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片放大页 umeng
                MobclickAgent.onEvent(context, "click164");
                Intent intent = new Intent(context, ImageScaleActivity.class);
                // Needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imageUrl", imageUrls);
                // The zoom page opens at the tapped image.
                intent.putExtra("currentItem", position);
                context.startActivity(intent);
            }
        });
        // The view must be added to the container here; it is returned as the page's key object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity is enough to match them.
        return view == object;
    }
}
