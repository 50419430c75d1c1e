/*
 * Maps a main-screen tab index to a new support-library fragment: 0 HomeFragment3, 1
 * BrandAndCategoryFragment, 2 InformationFragment, 3 MyContentFragment. Any other index returns
 * null.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.BrandAndCategoryFragment;
import com.rentator.zhende.ui.fragment.HomeFragment3;
import com.rentator.zhende.ui.fragment.InformationFragment;
import com.rentator.zhende.ui.fragment.MyContentFragment;

/**
 * 首页 factory
 */
public class MainFragmentFactory {
    public static Fragment createFragment(int pager) {
        Fragment fragment = null;
        // There are only four cases, so an index of 4 or more returns null, and the tab count must
        // stay in step with these cases.
        switch (pager) {
            case 0:
                fragment = new HomeFragment3();
                break;
            case 1:
                fragment = new BrandAndCategoryFragment();
                break;
            case 2:
                fragment = new InformationFragment();
                break;
            case 3:
                fragment = new MyContentFragment();
                break;
        }
        return fragment;
    }
}
