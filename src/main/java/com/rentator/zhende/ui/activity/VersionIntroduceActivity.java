/*
 * Shows a version-introduction article in a WebView with a load progress bar and a back button.
 * All setup happens in initViews, including the click listener and the WebView settings, so
 * initListeners and initData are empty. The article address goes through MyApplication.apiUrl
 * before loading. Certificate errors cancel the load, and links the page follows stay in the same
 * WebView.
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

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;

public class VersionIntroduceActivity extends BaseActivity {
    private WebView webView;
    private ImageView backImage;
    private ProgressBar progressBar;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_versionintroduce);
        backImage = (ImageView) findViewById(R.id.iv_guanFang_back);
        // The back button only closes this screen.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        webView = (WebView) findViewById(R.id.webview);
        //优化WebView
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);  //将此配置设置为true才能够让webview支持js
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(MyApplication.apiUrl("https://api.store.example/mobile/index.php?act=article&op=html&id=52"));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation in this WebView
                // instead of an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 hides the bar; any lower progress shows it with that value.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
