/*
 * Supplies the five goods-status tabs of a ViewPager as plain views rather than through fragment
 * transactions. instantiateItem builds a page's fragment object once and calls createView on it.
 * It caches both the view and the fragment by position, and later calls reuse the cached view.
 * getStatusPage lets the host reach a page's fragment, but only after that position has been
 * instantiated.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.view.OfflineIdleGoodsFragment;
import com.rentator.zhende.view.IdleGoodsFragment;
import com.rentator.zhende.view.OnlineIdleGoodsFragment;
import com.rentator.zhende.view.MyIdleGoodsPage;
import com.rentator.zhende.view.OffShelfGoodsFragment;
import com.rentator.zhende.view.base.BaseFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GoodsStatusPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Tab titles in position order. Their length sets getCount, so only positions 0 to 4 reach
     * instantiateItem.
     */
    private String[] titles = {"待审核", "出售中", "已下架", "未通过", "问题商品"};
    /**
     * Views stay here after destroyItem detaches them. Paging back re-adds the same view, with its
     * state, instead of rebuilding it.
     */
    private LinkedHashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private HashMap<Integer, BaseFragment> pages = new HashMap<>();

    public GoodsStatusPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a position the pager has not instantiated yet.
     */
    public BaseFragment getStatusPage(int index){
        return pages.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container. The cache still keeps the view and its
        // fragment.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        BaseFragment page = null;
        if (view == null) {
            if (position == 0) {//待审核
                OfflineIdleGoodsFragment fragment = new OfflineIdleGoodsFragment(context);
                page = fragment;
                view = fragment.createView();
                pageViews.put(position, view);
                pages.put(position, page);
            }
            else if (position == 1) {//出售中
                IdleGoodsFragment fragment = new IdleGoodsFragment(context);
                page = fragment;
                view = fragment.createView();
                pageViews.put(position, view);
                pages.put(position, page);
            }else if (position == 2) {//已下架
                OnlineIdleGoodsFragment fragment = new OnlineIdleGoodsFragment(context);
                page = fragment;
                view = fragment.createView();
                pageViews.put(position,view);
                pages.put(position, page);
            }else if(position == 3){//未通过
                MyIdleGoodsPage fragment = new MyIdleGoodsPage(context);
                page = fragment;
                view = fragment.createView();
                pageViews.put(position,view);
                pages.put(position, page);
            }else if(position == 4){//问题商品
                OffShelfGoodsFragment fragment = new OffShelfGoodsFragment(context);
                page = fragment;
                view = fragment.createView();
                pageViews.put(position, view);
                pages.put(position, page);
            }
        }

        // The view, whether cached or new, is added to the container and returned as the page key.
        // isViewFromObject compares that key by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
