/*
 * Builds a swipeable gallery from the extras passed in by the caller. initData splits the joined
 * extra into imageUrls, clamps the start index and attaches ScalePagerAdapter. The page-change
 * listener and the direct call in initData both keep the index label in step through showIndex.
 * Each page is a PhotoView created on demand and filled by Glide. Closing always goes through the
 * overridden finish, which plays a fade-out.
 */
package com.rentator.zhende.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大页。
 * "imageUrl" 是用逗号连起来的图片地址（网址或本地路径），"currentItem" 是先显示的那张的下标，
 * "needShowPager" 为 true 时在底部显示 "2/5" 这样的页码。每张图可双指缩放，点一下关闭页面。
 */
public class ImageScaleActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexText;
    /**
     * Filled once in initData before the adapter is set; getCount and instantiateItem read it
     * directly.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private boolean needShowPager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_image_scale);
        viewPager = (ViewPager) findViewById(R.id.vp_image_scale);
        indexText = (TextView) findViewById(R.id.tv_image_index);
    }

    @Override
    public void initData() {
        String joined = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(joined)) {
            for (String url : joined.split(",")) {
                // Empty pieces ("a,,b" or a trailing comma) are not pages.
                if (!TextUtils.isEmpty(url.trim())) {
                    imageUrls.add(url.trim());
                }
            }
        }
        needShowPager = getIntent().getBooleanExtra("needShowPager", false);
        int currentItem = getIntent().getIntExtra("currentItem", 0);
        // Out-of-range values fall back to the first image. With three URLs, a currentItem of 5 or
        // -1 becomes 0, and with no URLs any value becomes 0.
        if (currentItem < 0 || currentItem >= imageUrls.size()) {
            currentItem = 0;
        }

        viewPager.setAdapter(new ScalePagerAdapter());
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentItem, false);
        // Called directly so the label is right for the first page without relying on a
        // page-change event.
        showIndex(currentItem);
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // Hidden when the flag is off or there are no images. Position 1 of 5 shows "2/5".
        if (needShowPager && imageUrls.size() > 0) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText((position + 1) + "/" + imageUrls.size());
        } else {
            indexText.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with alpha_out for every close through finish, including the
        // page tap.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    private class ScalePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view: instantiateItem returns the PhotoView it added,
            // and destroyItem removes that same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is built each time a page comes into range, and ViewPager destroys
            // pages once they fall out of range.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // dontAnimate: a cross-fade drawable would break PhotoView's matrix scaling.
            Glide.with(ImageScaleActivity.this)
                    .load(imageUrls.get(position))
                    .placeholder(R.drawable.default_chart)
                    .error(R.drawable.default_chart)
                    .dontAnimate()
                    .into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
