/*
 * Fixes the order in which every screen's onCreate sets itself up: after the superclass runs,
 * eleven overridable hooks are called in sequence, each empty here. Subclasses override only the
 * ones they need.
 */
package com.rentator.zhende.ui.activity;

import android.os.Bundle;

/**
 * 页面基类：onCreate 里依次调用子类的钩子，先界面、再数据、最后监听（监听里会用到数据里建好的 adapter）
 */
public class BaseActivity extends UMengActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        initView();
        initViews();
        // readIntentData runs before initData, so data loading can already use the extras that
        // were read.
        readIntentData();
        initData();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        setClickListeners();
        initEvents();
    }

    public void initActivity() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void bindListeners() {
    }

    public void setClickListeners() {
    }

    public void initEvents() {
    }

    public void readIntentData() {
    }

    public void initData() {
    }
}
