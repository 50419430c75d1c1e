/*
 * Backs a three-tab coupon pager with ManageCouponFragment instances for modes 0, 1 and 2. All
 * three are created up front in the constructor and returned by position from the list.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentator.zhende.ui.fragment.ManageCouponFragment;

import java.util.ArrayList;

public class ManageCouponPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ManageCouponFragment> fragments;

    public ManageCouponPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();

        fragments.add(ManageCouponFragment.newInstance(0));
        fragments.add(ManageCouponFragment.newInstance(1));
        fragments.add(ManageCouponFragment.newInstance(2));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as the fragment list. Any other position falls
        // back to the base class title.
        if(position == 0){
            return "已上线";
        }else if(position == 1){
            return "待上线";
        }else if(position == 2){
            return "已下线";
        }
        return super.getPageTitle(position);
    }
}
