/*
 * Supplies one pager page per ClassListBean, building each page's view through CategoryPage on
 * first request and keeping it in viewCache by position so later requests reuse the same instance.
 * destroyItem only detaches a view from the container while the cache keeps it, so the next
 * instantiateItem for that position re-adds the identical view. The c method feeds each category's
 * gc_name into a builder chain for the tab interface it implements.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.commonlibrary.widget.verticalviewpager.VerticalViewPager;
import com.rentator.zhende.view.CategoryPage;

import java.util.HashMap;
import java.util.List;

/**
 * 分类列表Adapter（供ViewPager使用）
 */
public class CategoryPagerAdapter2 extends PagerAdapter implements q.rorbin.verticaltablayout.a.a {

    private Activity activity;
    private List<ClassListBean> classList;
    private VerticalViewPager pager;
    /**
     * Keyed by page position; nothing in this class removes entries, so every built page stays in
     * memory and a position keeps its first view even if classList later changes.
     */
    private HashMap<Integer, View> viewCache = new HashMap<>();

    public CategoryPagerAdapter2(Activity activity, List<ClassListBean> classList, VerticalViewPager pager) {
        this.activity = activity;
        this.classList = classList;
        this.pager = pager;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.a_2 a(int position) {
        return null;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.b b(int position) {
        return null;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.c c(int position) {
        // Indexes classList directly, so position must be below getCount() and the list must be
        // non-null here.
        return new q.rorbin.verticaltablayout.widget.a.c.a_2().a(classList.get(position).gc_name).a(Color.parseColor("#3c3c3c"), Color.parseColor("#3c3c3c"))
                .a(16).a();
    }

    @Override
    public int d(int position) {
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return classList == null? 0:classList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cache hit skips building a new CategoryPage, so each page is built only once per
        // adapter.
        View childView = viewCache.get(position);
        if (childView == null){
            childView = new CategoryPage(activity, classList.get(position),pager).getView();
            viewCache.put(position,childView);
        }
        // addView throws if the view still has a parent, so a cached view can only be re-added
        // after destroyItem has removed it.
        container.addView(childView);
        return childView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
