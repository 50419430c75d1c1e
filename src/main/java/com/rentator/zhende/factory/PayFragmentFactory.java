/*
 * Maps a pay-order page index to a new fragment. Indexes 0 and 1 give PayFragment1 and
 * PayFragment2. Indexes 2 to 4 give LoginFragment3 to LoginFragment5, the same classes
 * LoginFragmentFactory builds for its indexes 2 to 4. Any other index returns null.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.LoginFragment3;
import com.rentator.zhende.ui.fragment.LoginFragment4;
import com.rentator.zhende.ui.fragment.LoginFragment5;
import com.rentator.zhende.ui.fragment.PayFragment1;
import com.rentator.zhende.ui.fragment.PayFragment2;

/**
 * 支付订单 factory
 */
public class PayFragmentFactory {
    public static Fragment createFragment(int pager) {
        Fragment fragment = null;
        // Every call creates a new instance; nothing is kept or shared between calls.
        switch (pager) {
            case 0:
                fragment = new PayFragment1();
                break;
            case 1:
                fragment = new PayFragment2();
                break;
            case 2:
                fragment = new LoginFragment3();
                break;
            case 3:
                fragment = new LoginFragment4();
                break;
            case 4:
                fragment = new LoginFragment5();
                break;

        }
        return fragment;
    }
}
