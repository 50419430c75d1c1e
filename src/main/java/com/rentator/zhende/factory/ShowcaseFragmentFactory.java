/*
 * Maps a showcase tab position to a new fragment, covering positions 0 to 4 in the order the cases
 * list them. Each call builds a fresh instance and keeps no state. Reordering the cases changes
 * which tab shows which fragment.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.AnShiShiShangFragment;
import com.rentator.zhende.ui.fragment.BaoShuoHuaFragment;
import com.rentator.zhende.ui.fragment.DanPinJianFragment;
import com.rentator.zhende.ui.fragment.QuWeiXiuFragment;
import com.rentator.zhende.ui.fragment.ShiShangShuoFragment;

public class ShowcaseFragmentFactory {
    public static Fragment createShowcaseFragment(int position) {
        Fragment fragment = null;
        switch (position) {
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
            // Any other position, such as 5 or -1, leaves fragment null, so callers must handle
            // null or keep within range.
            default:
                break;
        }

        return fragment;
    }
}
