/*
 * Shows the red-packet rules as a web page loaded into a WebView, with a back icon that closes the
 * screen. The settings fit the page to the screen width and turn zoom off.
 */
package com.rentator.zhende.ui.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentator.zhende.R;

/**
 * 我的红包规则页面
 */
public class MyRedPackageRulesActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_red_package_rules);
        findViewById(R.id.iv_back_amrp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // With the wide viewport on, this zooms the page out so its full width fits the screen
        // when it first loads.
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices skip the call and keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl("https://m.shop.example/webBrowser/redPacket.html ");

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
