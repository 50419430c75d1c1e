package com.rentator.zhende.ui.activity;

import android.os.Bundle;

/**
 * 页面基类：onCreate 里依次调用子类的钩子，先界面、再监听、最后数据
 */
public class BaseActivity extends UMengActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        initView();
        initViews();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        setClickListeners();
        initEvents();
        readIntentData();
        initData();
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
