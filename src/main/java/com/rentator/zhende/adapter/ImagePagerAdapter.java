/*
 * Pages through a product's images in a ViewPager, one ImageView per URL in the array.
 * instantiateItem reuses a view found in cachedViews for that position; otherwise it builds one
 * that shows a default picture while Glide loads the URL. Tapping a page logs an analytics event
 * and opens ImageScaleActivity. destroyItem removes the page view from the container.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.ImageScaleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private String[] imageUrls;
    /**
     * Passed unchanged to ImageScaleActivity on every tap, alongside the page index.
     */
    private String imageUrl;
    private HashMap<Integer, ImageView> cachedViews;

    public ImagePagerAdapter(Activity activity, String[] imageUrls, String imageUrl) {
        this.imageUrls = imageUrls;
        this.imageUrl = imageUrl;
        this.activity = activity;
        cachedViews = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView imageView;
        if (cachedViews.get(position) == null) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default picture shows until Glide finishes, and error() keeps it on screen if
            // the load fails.
            imageView.setImageResource(R.drawable.default_chart);

            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrls[position])
                    .error(R.drawable.default_chart)
                    .centerCrop()
                    .crossFade()
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //图片放大页 umeng
                    MobclickAgent.onEvent(activity, "click164");
                    Intent intent = new Intent(activity, ImageScaleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("imageUrl", imageUrl);
                    // The page index goes with the string so the scale page receives which item
                    // was tapped.
                    intent.putExtra("currentItem", position);
                    activity.startActivity(intent);
                }
            });
        } else {
            imageView = cachedViews.get(position);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }
}
