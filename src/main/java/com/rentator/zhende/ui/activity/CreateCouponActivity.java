/*
 * Hosts a web page, given by the "INTENT_URL" extra, in a WebView with JavaScript on and hands
 * control back to native code through a bridge object named "myObj". The page's title and load
 * progress drive the header and progress bar, links open inside the same WebView, and back steps
 * through web history before leaving. The bridge can post an EventCreateCoupon carrying the page's
 * status and the "INTENT_TAG" flag and then close, or open a seller's shop screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventCreateCoupon;

import org.greenrobot.eventbus.EventBus;

public class CreateCouponActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private ImageView backView;
    private String pageUrl;
    /**
     * Copied from the "INTENT_TAG" extra and passed back unchanged in EventCreateCoupon.
     */
    private boolean isCreate = false;


    @Override
    public void initView() {
        setContentView(R.layout.activity_create_coupon);
        pageUrl = getIntent().getStringExtra("INTENT_URL");
        isCreate = getIntent().getBooleanExtra("INTENT_TAG", false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page needs JavaScript both for its own content and to reach the JsBridge methods.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0); //0表示允许5.0以后的混合内容
        }

        webView.loadUrl(pageUrl);
        webView.addJavascriptInterface(new JsBridge(), "myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();//拒绝无效证书
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded here rather than in an outside browser; returning true
                // tells the WebView the navigation was handled.
                view.loadUrl(url);   //在当前的webview中跳转到新的url
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading reaches 100 and reappears with the new value on the
                // next load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps whatever the header already shows.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first: after two in-page links it takes two presses to
        // return to the first page and a third to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {  //表示按返回键 时的操作
                webView.goBack();   //后退
                return true;    //已处理
            } else {
                finish();
            }
        }
        return true;
    }


    /**
     * WebView calls these methods on a background thread, so each one moves its work to the UI
     * thread with runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void goOwnCouponList(final String status) {
            CreateCouponActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventCreateCoupon eventCreateCoupon = new EventCreateCoupon();
                    eventCreateCoupon.status = status;
                    eventCreateCoupon.isCreate = isCreate;
                    EventBus.getDefault().post(eventCreateCoupon);
                    finish();
                }
            });

        }

        @JavascriptInterface
        public void goSellerShop(final String storeId) {
            CreateCouponActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(CreateCouponActivity.this, PersonalShopActivity1.class);
                    intent.putExtra("storeID", storeId);
                    startActivity(intent);
                }
            });
        }
    }

}
