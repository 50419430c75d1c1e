/*
 * Hosts two steps of the mobile-binding flow, built by LoginFragmentFactory from ids 4 and 5, in
 * one container. The first step is added and shown in initData, and switchFragment hides the
 * current step and shows the chosen one. The back key moves from the second step to the first, or
 * closes the screen on the first. currentIndex is static, so it outlives the activity, and finish
 * resets it to 0.
 */
package com.rentator.zhende.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.factory.LoginFragmentFactory;
import com.rentator.zhende.ui.fragment.LoginFragment5;
import com.rentator.zhende.ui.fragment.LoginFragment6;

/**
 * 功能描述: 绑定手机号码
 */
public class BoundMobileActivity extends BaseActivity {
    private LoginFragment5 fragment5;
    private LoginFragment6 fragment6;
    private FrameLayout container;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment[] fragments;
    /**
     * The value is shared by all instances and kept after the screen closes, which is why finish
     * sets it back to 0.
     */
    public static int currentIndex;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        container = (FrameLayout) findViewById(R.id.fragment_login);
    }

    /**
     * Does nothing until initData has built the array, or when index is already showing. Otherwise
     * a fragment is added the first time it is shown and then only hidden or shown after that.
     * index must be 0 or 1.
     */
    public void switchFragment(int index) {
        if (fragments != null) {
            transaction = fragmentManager.beginTransaction();
            if (currentIndex == index) {
                return;
            }
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.fragment_login, fragments[index]);
            }

            transaction.hide(fragments[currentIndex]);
            // commitAllowingStateLoss lets the switch go ahead even after the activity's state has
            // been saved.
            transaction.show(fragments[index]).commitAllowingStateLoss();
            currentIndex = index;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        fragment5 = (LoginFragment5) LoginFragmentFactory.createFragment(4);
        fragment6 = (LoginFragment6) LoginFragmentFactory.createFragment(5);
        fragments = new Fragment[]{fragment5, fragment6};
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_login, fragment5);
        transaction.show(fragment5).commit();
    }

    @Override
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        // Without this reset, the next launch would start with currentIndex still pointing at the
        // second step while only the first is shown.
        currentIndex = 0;
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, on step 1 back shows step 0, and on step 0 back closes the screen.
            if (currentIndex != 0) {
                switchFragment(currentIndex - 1);
            } else{
                finish();
            }
        }
        return false;
    }
}
