/*
 * Supplies the five fragments of an order tab pager (all, awaiting payment, awaiting shipment,
 * awaiting receipt, completed). Each fragment is created on its first request and kept in a field,
 * so later getItem calls for the same tab return the same instance. Titles come from pageTitles at
 * the same index.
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

public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] pageTitles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成"};

    private AllOrdersFragment allOrdersFragment;
    private DaiFuKuanFragment pendingPaymentFragment;
    private DaiFahuoFragment pendingShipmentFragment;
    private DaiShouHuoFragment pendingReceiptFragment;
    private YiWanChengFragment completedFragment;

    public OrderFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must stay equal to pageTitles.length, because getPageTitle indexes that array directly.
        return 5; // Number of tabs
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for the position is already in
        // the FragmentManager; the cached fields make a repeat call return the same instance
        // anyway.
        switch (position) {
            case 0: // 全部
                if (allOrdersFragment == null) {
                    allOrdersFragment = new AllOrdersFragment();
                }
                return allOrdersFragment;
            case 1: // 待付款
                if (pendingPaymentFragment == null) {
                    pendingPaymentFragment = new DaiFuKuanFragment();
                }
                return pendingPaymentFragment;
            case 2: // 待发货
                if (pendingShipmentFragment == null) {
                    pendingShipmentFragment = new DaiFahuoFragment();
                }
                return pendingShipmentFragment;
            case 3: // 待收货
                if (pendingReceiptFragment == null) {
                    pendingReceiptFragment = new DaiShouHuoFragment();
                }
                return pendingReceiptFragment;
            case 4: // 已完成
                if (completedFragment == null) {
                    completedFragment = new YiWanChengFragment();
                }
                return completedFragment;
        }
        // Positions outside 0 to 4 give null; getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
