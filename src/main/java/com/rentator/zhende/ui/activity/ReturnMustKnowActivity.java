/*
 * Shows the page at the URL passed in the returnUrl intent extra inside a WebView under a fixed
 * title, with a back image that closes the screen. Link clicks stay inside the same WebView, and a
 * progress bar tracks loading until it reaches 100.
 */
package com.rentator.zhende.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 退货须知页面
 */
public class ReturnMustKnowActivity extends UMengActivity {
    private ProgressBar pg1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tuihuoxuzhi);
        // Null if the extra is missing; the value is not checked before it reaches loadUrl below.
        final String returnUrl = getIntent().getStringExtra("returnUrl");
        final WebView webView = (WebView) findViewById(R.id.webview);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("退货须知和流程");
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        ImageView iv_guanFang_back = findViewById(R.id.iv_guanFang_back);
        iv_guanFang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(returnUrl);
        // Loading the url in the same view and returning true keeps every link inside this screen
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, such as 40 when a later link starts
                // loading, shows it again and sets its level.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }
}
