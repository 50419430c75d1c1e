/*
 * Maps a login or registration page index from 0 to 6 to a new support-library LoginFragment1
 * through LoginFragment7; any other index returns null.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.LoginFragment1;
import com.rentator.zhende.ui.fragment.LoginFragment2;
import com.rentator.zhende.ui.fragment.LoginFragment3;
import com.rentator.zhende.ui.fragment.LoginFragment4;
import com.rentator.zhende.ui.fragment.LoginFragment5;
import com.rentator.zhende.ui.fragment.LoginFragment6;
import com.rentator.zhende.ui.fragment.LoginFragment7;

/**
 * 登录和注册 factory
 */
public class LoginFragmentFactory {

    public static Fragment createFragment(int pager) {
        // Stays null for any index outside 0 to 6, for example 7 or -1.
        Fragment fragment = null;
        // Each call builds a fresh fragment, so asking twice for the same index gives two separate
        // instances with no shared state.
        switch (pager) {
            case 0:
                fragment = new LoginFragment1();
                break;
            case 1:
                fragment = new LoginFragment2();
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
            case 5:
                fragment = new LoginFragment6();
                break;
            case 6:
                fragment = new LoginFragment7();
                break;

        }
        return fragment;
    }
}
