/*
 * Supplies pages for a ViewPager from a list of HomeContentBean, each page showing a square image,
 * a title and a subtitle sized from the screen width. A page is inflated and bound the first time
 * its position is requested, then stored in viewCache, so later requests for that position reuse
 * the same view and its first-bound content. destroyItem only detaches the view, and setItems does
 * not notify or clear the cache.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeContentBean;

import java.util.LinkedHashMap;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private List<HomeContentBean> items;
    /**
     * Keyed by position; entries are added and read, never removed, here.
     */
    private LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();
    private Context context;

    public HomePagerAdapter(Context context) {
        this.context = context;
    }

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HomeContentBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(List<HomeContentBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cache hit skips inflation, sizing, binding and listener setup.
        View view = viewCache.get(position);
        TextView tvSubTitle, tvTitle;
        ImageView ivImage;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_shop_with_pager_item, null);
            ivImage = view.findViewById(R.id.iv_ihswpi);
            tvTitle = view.findViewById(R.id.tv_ihswpi);
            tvSubTitle = view.findViewById(R.id.tv_subtitle_ihswpi);
            final HomeContentBean contentBean = items.get(position);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The square image side is screen width / 1.34; for example, 1080 px gives (int)
                // 805.97 = 805 px.
                int imageWidth = (int) (wm.getDefaultDisplay().getWidth() / 1.34d);
                ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                // A view inflated without a parent can have no layout params, so new ones are
                // created.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(imageWidth, imageWidth);
                } else {
                    layoutParams.height = imageWidth;
                    layoutParams.width = imageWidth;
                }
                ivImage.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams textViewParams = tvTitle.getLayoutParams();
                // The text width is screen width / 1.87; for example, 1080 px gives 577 px. The
                // same params object is given to both title and subtitle.
                int textViewWidth = (int) (wm.getDefaultDisplay().getWidth() / 1.87d);
                if (textViewParams == null) {
                    textViewParams = new ViewGroup.LayoutParams(textViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    textViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textViewParams.width = textViewWidth;
                }
                tvTitle.setLayoutParams(textViewParams);
                tvSubTitle.setLayoutParams(textViewParams);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(contentBean);
                    }
                }
            });
            tvTitle.setText(contentBean.title);
            tvSubTitle.setText(contentBean.subtitle);
            com.bumptech.glide.Glide.with(context).load(contentBean.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(ivImage);
            viewCache.put(position, view);
        }
        // Re-adding a cached view works because destroyItem removed it from the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
