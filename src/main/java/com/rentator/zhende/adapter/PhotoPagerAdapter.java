/*
 * Pages through images whose URLs arrive as one comma-separated string. The pager creates a
 * zoomable PhotoView for each page on demand and removes it when it discards that page. A tap on a
 * photo posts an EventClick to the default EventBus for whichever subscriber reacts to it.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventClick;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 逗号分隔的图片地址逐页显示
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private String[] urls;
    private String urlsText;
    private Context context;

    public PhotoPagerAdapter(Context context, String urlsText) {
        this.urlsText = urlsText;
        this.context = context;
        // Each comma-separated piece becomes one page; split drops trailing empty pieces, so
        // "a,b," gives two pages.
        urls = urlsText.split(",");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        // A failed load falls back to the default image.
        Glide.with(context).load(urls[position]).error(R.drawable.default_chart).fitCenter().crossFade().into(photoView);
        container.addView(photoView);

        //图片单击事件：
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                EventBus.getDefault().post(new EventClick(true));
            }

            public void onOutsidePhotoTap() {

            }
        });

        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison
        // matches them.
        return view == object;
    }
}
