/*
 * Shows the web page named by the "url" intent extra in a WebView with JavaScript enabled. On exit
 * it returns result code 12345 with a boolean "updata" extra. The back button and system back
 * share one rule: step back through web history unless the last finished page is the result page
 * or there is no history, in which case the screen finishes with that result. Page script can also
 * finish the screen through the "myObj" interface. Each finished page updates currentUrl and gets
 * a link-click script injected.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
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
import com.rentator.zhende.util.ActivityRegistry;

/**
 * 身份认证
 */

public class LeaseIdentificationActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private ActivityRegistry activityRegistry;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView titleView;
    /**
     * URL of the last page that finished loading. While it is null, the result-page check treats
     * the page as not the result page.
     */
    private String currentUrl;

    class WebJsInterface {
        private final Activity activity;

        public WebJsInterface(Activity activity) {

            this.activity = activity;

        }

        /**
         * Only methods carrying this annotation can be called from page script. It sets the same
         * result as the back path, so the caller sees one outcome however the screen closes.
         */
        @JavascriptInterface
        public void identificationFinish() {
            Intent data = new Intent();
            data.putExtra("updata", true);
            setResult(12345, data);
            LeaseIdentificationActivity.this.finish();
        }
    }

    /**
     * Builds a script that gives every anchor element an onclick handler, which passes the
     * element's id to a page-side object. It runs as a javascript: URL after each page finishes.
     */
    private void injectLinkListener() {
        String javascript = "var objs = document.getElementsByTagName(\"a\");";
        javascript += "for(var i=0;i<objs.length;i++){";
        javascript += "objs[i].onclick=function(){ window.alistner.openDetail(this.id);}";
        javascript += "}";
        webView.loadUrl("javascript:" + javascript);
    }

    @Override
    public void initView() {
        activityRegistry = ActivityRegistry.getInstance();
        activityRegistry.addActivity(this);
        setContentView(R.layout.activtiy_invite_get_gift);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the result page has been reached, back closes the screen instead of going
                // back to earlier pages of the flow.
                if ((currentUrl == null || !currentUrl.contains("https://m.shop.example/webBrowser/xinresult.html")) && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Intent data = new Intent();
                    data.putExtra("updata", true);
                    setResult(12345, data);
                    finish();
                }

            }
        });
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setter exists only from Lollipop on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.loadUrl(url);
        webView.addJavascriptInterface(new WebJsInterface(this), "myObj");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Recorded before the script injection, so both back paths see the newest page.
                currentUrl = url;
                injectLinkListener();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so such pages never display.
                handler.cancel();
            }

            // Loading the URL in this same view and returning true keeps all link navigation
            // inside this WebView, where the history used by the back logic lives.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //将加载的网页用当前的webview进行加载
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new navigation
                // brings it back.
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
                // Empty titles are ignored, so the header keeps the previous text.
                if (!TextUtils.isEmpty(title)){
                    titleView.setText(title);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-button handler so system back follows the same result-page rule.
        if ((currentUrl == null || !currentUrl.contains("https://m.shop.example/webBrowser/xinresult.html")) && webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent data = new Intent();
            data.putExtra("updata", true);
            setResult(12345, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRegistry.removeActivity(this);
    }
}
