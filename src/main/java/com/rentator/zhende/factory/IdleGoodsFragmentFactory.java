/*
 * Maps a tab position to a new fragment: 0 wait-check, 1 on-sale, 2 sold-out, 3 not-pass, 4
 * problem. Each call builds a fresh instance, so nothing is cached or shared between calls.
 * Reordering the cases changes which tab shows which list.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.IdleGoodsNotPassFragment;
import com.rentator.zhende.ui.fragment.IdleGoodsOnSaleFragment;
import com.rentator.zhende.ui.fragment.IdleGoodsProblemFragment;
import com.rentator.zhende.ui.fragment.IdleGoodsSoldOutFragment;
import com.rentator.zhende.ui.fragment.IdleGoodsWaitCheckFragment;

public class IdleGoodsFragmentFactory {
    public static Fragment createIdleGoodsFragment(int position){
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new IdleGoodsWaitCheckFragment();
                break;
            case 1:
                fragment = new IdleGoodsOnSaleFragment();
                break;
            case 2:
                fragment = new IdleGoodsSoldOutFragment();
                break;
            case 3:
                fragment = new IdleGoodsNotPassFragment();
                break;
            case 4:
                fragment = new IdleGoodsProblemFragment();
                break;
            // Any other position, such as -1 or 5, leaves fragment null, so callers must keep
            // positions within 0 to 4 or handle null.
            default:
                break;
        }
        return fragment;
    }
}
