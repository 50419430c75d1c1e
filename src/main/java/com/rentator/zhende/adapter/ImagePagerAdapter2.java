/*
 * Shows a list of image URLs as full-size, centre-cropped ViewPager pages and reports taps by page
 * index. A null url list counts as zero pages. instantiateItem checks imageCache by position and
 * otherwise builds a new ImageView that Glide loads from the URL. The returned view serves as its
 * own page key in isViewFromObject.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentator.zhende.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ImagePagerAdapter2 extends PagerAdapter {

    private List<String> urls;
    private LinkedHashMap<Integer, ImageView> imageCache = new LinkedHashMap<>();

    private Context context;

    private PageClickListener listener;

    public void setListener(PageClickListener listener) {
        this.listener = listener;
    }

    public ImagePagerAdapter2(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = imageCache.get(position);
        if (imageView == null) {
            String imgUrl = urls.get(position);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            // Each page's view id equals its index; e.g. the third page gets id 2.
            imageView.setId(position);

            // The default_chart drawable shows while the image loads and stays if the load fails.
            com.bumptech.glide.Glide.with(context).load(imgUrl)
                    .placeholder(R.drawable.default_chart)
                    .error(R.drawable.default_chart)
                    .into(imageView);
            // The listener is checked when the page is built, so a listener set afterwards gives
            // existing pages no click handler; the handler itself reads the field at tap time.
            if (listener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPageClick(position);
                    }
                });
            }
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PageClickListener {
        void onPageClick(int index);
    }
}
