/*
 * Maps a main tab position to a new fragment: 0 HomeFragment2, 1 BrandAndCategoryFragment, 2
 * InformationFragment, 3 MyContentFragment. Each call creates a fresh instance.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.BrandAndCategoryFragment;
import com.rentator.zhende.ui.fragment.HomeFragment2;
import com.rentator.zhende.ui.fragment.InformationFragment;
import com.rentator.zhende.ui.fragment.MyContentFragment;

public class MainTabFragmentFactory {

    public static Fragment createMainTabFragment(int position){
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment2();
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
            // Position 4 or above, or any negative value, returns null, so the tab count must stay
            // at four.
            default:
                break;
        }

        return fragment;
    }
}
