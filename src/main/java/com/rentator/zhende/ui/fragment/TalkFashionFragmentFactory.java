/*
 * Builds a new page fragment for a tab position from 0 to 4, with one fragment class per position.
 */
package com.rentator.zhende.ui.fragment;

import android.support.v4.app.Fragment;

public class TalkFashionFragmentFactory {
    public static Fragment create(int position) {
        // Stays null for any position outside 0 to 4, so the caller gets null rather than an
        // exception.
        Fragment fragment=null;
        switch (position) {
            case 0:
               fragment=new ShiShangShuoFragment();
                break;
            case 1:
                fragment=new DanPinJianFragment();
                break;
            case 2:
                fragment=new AnShiShiShangFragment();
                break;
            case 3:
                fragment=new QuWeiXiuFragment();
                break;
            case 4:
                fragment=new BaoShuoHuaFragment();
                break;

        }

        return fragment;
    }
}
