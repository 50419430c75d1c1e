/*
 * Maps a topic tab index from 0 to 4 to a new fragment, in the order ShiShangShuoFragment,
 * DanPinJianFragment, AnShiShiShangFragment, QuWeiXiuFragment, BaoShuoHuaFragment. Any other index
 * returns null.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.AnShiShiShangFragment;
import com.rentator.zhende.ui.fragment.BaoShuoHuaFragment;
import com.rentator.zhende.ui.fragment.DanPinJianFragment;
import com.rentator.zhende.ui.fragment.QuWeiXiuFragment;
import com.rentator.zhende.ui.fragment.ShiShangShuoFragment;

/**
 * 话题 factory
 */
public class TopicFragmentFactory {

    public static Fragment createFragment(int pager) {
        // Stays null for any index outside 0 to 4.
        Fragment fragment = null;
        // The case order fixes which topic fragment appears at each tab position, so reordering
        // the tabs means reordering these cases.
        switch (pager) {
            case 0:
                fragment = new ShiShangShuoFragment();
                break;
            case 1:
                fragment = new DanPinJianFragment();
                break;
            case 2:
                fragment = new AnShiShiShangFragment();
                break;
            case 3:
                fragment = new QuWeiXiuFragment();
                break;

            case 4:
                fragment = new BaoShuoHuaFragment();
                break;


        }
        return fragment;
    }
}
