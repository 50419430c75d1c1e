/*
 * Shows, in a WebView with a progress bar, the page whose address arrives in the url extra.
 * initData turns on JavaScript, zoom, storage and no-cache loading and extends the user agent
 * before loading the page and installing the clients. Links with a few listed app schemes are
 * handed to the system as an ACTION_VIEW intent, and any other link loads in the same WebView.
 * Both the toolbar back icon and the Back key step through the WebView history before closing the
 * screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentator.zhende.R;

public class ChangeBankCardActivity extends BaseActivity {

    private WebView webview;
    private ProgressBar pb_progressBar;
    private ImageView iv_back;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_bank_card);
        webview = (WebView) findViewById(R.id.webview);
        pb_progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        iv_back = (ImageView) findViewById(R.id.iv_guanFang_back);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webview.canGoBack()) {
                    webview.goBack();//返回到上一个窗口
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");

        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);              //设置WebView属性，能够执行Javascript脚本
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        ws.setSupportZoom(true);                    //支持缩放，默认为true。是下面那个的前提。
        ws.setBuiltInZoomControls(true);            //设置内置的缩放控件。若为false，则该WebView不可缩放
        ws.setLoadWithOverviewMode(true);           //缩放至屏幕的大小
        ws.setAllowFileAccess(true);                //设置可以访问文件
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据.
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        // Appends a fixed marker directly to the default user agent string, without a separating
        // space.
        String userAgentString = ws.getUserAgentString() + "Poorren/android";
        ws.setUserAgentString(userAgentString);//设置UA
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, HTTP resources inside an HTTPS page are allowed to load;
            // older versions keep their default mixed-content behaviour.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.loadUrl(url);
        //监听交互
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成后回调
                super.onPageFinished(view, url);

            }
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Only the listed scheme prefixes open outside the WebView. If no activity can
                    // handle the intent, startActivity throws, and returning false lets the
                    // WebView handle the URL itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto://") || url.startsWith("tel://")
                            || url.startsWith("taobao://")) {
                        //启动意图
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash
                    return false;
                }

                // Every other URL, plain http and https included, is loaded in this same WebView,
                // and true is returned so the default handling does not also load it.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the current value otherwise, so it
                // reappears when a new page starts loading.
                if (newProgress == 100) {
                    pb_progressBar.setVisibility(View.GONE);
                } else {
                    pb_progressBar.setVisibility(View.VISIBLE);
                    pb_progressBar.setProgress(newProgress);
                }
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while there is history, so it leaves the screen only from the first
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();//返回到上一个窗口
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
