/*
 * Supplies a two-page pager for the goods detail screen, putting GoodsDetailRightFragment at even
 * positions (page 0) and GoodsDetailLeftFragment at odd ones (page 1). setPrimaryItem records the
 * view of the page the pager reports as current, which getCurrentView hands out.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.ui.fragment.GoodsDetailLeftFragment;
import com.rentator.zhende.ui.fragment.GoodsDetailRightFragment;

public class GoodsDetailPagerAdapter extends FragmentPagerAdapter {
    private View currentView;

    public View getCurrentView() {
        return this.currentView;
    }

    public int getCount() {
        return 2;
    }

    public Fragment getItem(int i) {
        if (i % 2 == 0) {
            return new GoodsDetailRightFragment();
        }
        return new GoodsDetailLeftFragment();
    }

    /**
     * Titles are "Tab" plus the index, e.g. "Tab0" and "Tab1".
     */
    public CharSequence getPageTitle(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("Tab");
        sb.append(i);
        return sb.toString();
    }

    /**
     * The current page may arrive as a View or a Fragment; for a Fragment its view is stored,
     * which is null until that fragment has created one.
     */
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        if (obj instanceof View) {
            this.currentView = (View) obj;
        } else if (obj instanceof Fragment) {
            this.currentView = ((Fragment) obj).getView();
        }
    }

    protected GoodsDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
