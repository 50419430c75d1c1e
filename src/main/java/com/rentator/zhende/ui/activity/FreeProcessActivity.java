/*
 * Shows a help page in a WebView under the title "申请流程". Both the back icon and the hardware back
 * key first step back through the WebView history and only close the screen when there is none
 * left. A progress bar follows loading and hides when a page reaches 100.
 */
package com.rentator.zhende.ui.activity;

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
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 申请流程：发布闲置页面上"申请流程"打开的说明网页。
 */
public class FreeProcessActivity extends BaseActivity {

    /**
     * The single page loaded in initData; every further page is reached by links inside it.
     */
    private static final String URL = "https://m.shop.example/webBrowser/freeProcess.html";

    private ImageView backView;
    private TextView titleView;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void initView() {
        // The layout must provide iv_guanFang_back, tv_title, progressBar1 and webview; the title
        // text is set in code.
        setContentView(R.layout.activity_chengsedingyi);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webview);
        titleView.setText("申请流程");
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode scales a page laid out wider than the screen
        // to fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An invalid certificate stops the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each tapped link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100, including the start of a new page load, shows the bar
                // again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon, so the key steps back through history before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources when the activity goes.
        webView.destroy();
        super.onDestroy();
    }
}
