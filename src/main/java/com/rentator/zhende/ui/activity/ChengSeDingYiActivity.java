/*
 * Shows a fixed web page in a WebView under the title 成色定义, with a back button and a progress bar.
 * All setup happens in initViews, so bindListeners and initData are empty.
 */
package com.rentator.zhende.ui.activity;

import android.net.http.SslError;
import android.os.Build;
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

public class ChengSeDingYiActivity extends BaseActivity {

    private ImageView backView;
    private ProgressBar progressBar;
    private TextView titleView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_chengsedingyi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText("成色定义");


        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript, built-in zoom and wide-viewport layout are turned on for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);


        //适配安卓5.0
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; on those devices
        // http resources are allowed inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.loadUrl("http://m.shop.example/webBrowser/finenessDefition.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page opens is loaded in this same WebView, and returning true
                // tells WebView the app has handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only when progress reaches 100; otherwise it is shown with the
                // current value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }
}
