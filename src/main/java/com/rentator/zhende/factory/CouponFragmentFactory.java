/*
 * Maps a coupon tab index from 0 to 4 to a new CouponFragment1 through CouponFragment5; any other
 * index returns null. It returns the framework android.app.Fragment type, so callers must use a
 * framework FragmentManager.
 */
package com.rentator.zhende.factory;

import android.app.Fragment;

import com.rentator.zhende.ui.fragment.CouponFragment1;
import com.rentator.zhende.ui.fragment.CouponFragment2;
import com.rentator.zhende.ui.fragment.CouponFragment3;
import com.rentator.zhende.ui.fragment.CouponFragment4;
import com.rentator.zhende.ui.fragment.CouponFragment5;

/**
 * 优惠券fragment factory
 */
public class CouponFragmentFactory {
    public static Fragment createFragment(int pager) {
        Fragment fragment = null;
        // A new fragment is built on every call and nothing is cached, so a caller that wants to
        // reuse a page must keep the instance.
        switch (pager) {
            case 0:
                fragment = new CouponFragment1();
                break;
            case 1:
                fragment = new CouponFragment2();
                break;
            case 2:
                fragment = new CouponFragment3();
                break;
            case 3:
                fragment = new CouponFragment4();
                break;
            case 4:
                fragment = new CouponFragment5();
                break;

        }
        return fragment;
    }
}
