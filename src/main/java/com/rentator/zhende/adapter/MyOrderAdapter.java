/*
 * Supplies the five order tabs to a ViewPager: titles come from names, and each position maps to
 * one order-list fragment. Position 0 is all orders, followed by awaiting payment, awaiting
 * shipment, awaiting receipt and completed, in the same order as names.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentator.zhende.ui.fragment.AllOrdersFragment;
import com.rentator.zhende.ui.fragment.DaiFahuoFragment;
import com.rentator.zhende.ui.fragment.DaiFuKuanFragment;
import com.rentator.zhende.ui.fragment.DaiShouHuoFragment;
import com.rentator.zhende.ui.fragment.YiWanChengFragment;

public class MyOrderAdapter extends FragmentPagerAdapter{


    private AllOrdersFragment fragment0;
    private DaiFuKuanFragment fragment1;
    private DaiFahuoFragment fragment2;
    private DaiShouHuoFragment fragment3;
    private YiWanChengFragment fragment4;

    public MyOrderAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Tab titles in page order. Both getCount and getPageTitle rely on this array, so its length
     * sets the number of pages.
     */
    private String[] names={"全部","待付款","待发货","待收货","已完成"};
    @Override
    public CharSequence getPageTitle(int position) {
        return  names[position];
    }

    /**
     * Creates each fragment on first request and keeps it in its own field, so later calls for the
     * same position return the same instance. A position outside 0 to 4 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        switch (position){
            case 0:
                if(fragment0==null){
                    fragment0=new AllOrdersFragment();
                }
                fragment=fragment0;
                break;
            case 1:
                if (fragment1==null) {
                    fragment1=new DaiFuKuanFragment();
                }
                fragment=fragment1;
                break;
            case 2:
                if (fragment2==null) {
                    fragment2=new DaiFahuoFragment();
                }
                fragment=fragment2;
                break;
            case 3:
                if (fragment3==null) {
                    fragment3=new DaiShouHuoFragment();
                }
                fragment=fragment3;
                break;
            case 4:
                if (fragment4==null) {
                    fragment4=new YiWanChengFragment();
                }
                fragment=fragment4;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return names.length;
    }
}
