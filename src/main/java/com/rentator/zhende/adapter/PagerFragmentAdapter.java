/*
 * Supplies fragments to a view pager from a list given at construction. The page count equals the
 * list size.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    //Fragment集合
    private final ArrayList<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is stored by reference, so later changes to the caller's list change getCount.
        this.fragments =  fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Only positions 0 and 1 are mapped, and any other position leaves the fragment null.
        // Position 1 needs at least two entries in the list, or get throws
        // IndexOutOfBoundsException.
        switch (position) {
            case 0:
                fragment = fragments.get(0);
                break;

            case 1:
                fragment = fragments.get(1);
                break;
        }

        return fragment;

    }

}
