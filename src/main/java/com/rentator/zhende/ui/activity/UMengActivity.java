/*
 * Base activity that reports each resume and pause to MobclickAgent, so subclasses get page
 * statistics without overriding these callbacks.
 */
package com.rentator.zhende.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 向友盟统计报告页面的显示和离开
 */
public class UMengActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
