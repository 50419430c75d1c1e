/*
 * Shows the common-questions page in a WebView and offers a consult button that opens
 * customer-service chat. initViews binds the views, initListeners wires the clicks, and initData
 * configures and loads the WebView. The consult button checks the stored login key. With a key, it
 * makes sure both chat contacts exist locally and opens ChatActivity with contact 20000. Without
 * one, it opens LoginActivity.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.util.SpUtils;

/**
 * 常见问题
 */
public class UserQuestionActivity extends BaseActivity {

    private WebView webView;
    private ImageView backImage;
    private Button consultButton;
    /**
     * Shown with the load percentage while the page loads and hidden when loading reaches 100.
     */
    private ProgressBar progressBar;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_question);
        backImage = (ImageView) findViewById(R.id.iv_guanFang_back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webview);
        consultButton = (Button) findViewById(R.id.btn_ziXun);
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = SpUtils.getString2(UserQuestionActivity.this, "user", "key");
                // An empty or missing key counts as logged out and leads to the login screen with
                // a fade transition.
                if (!TextUtils.isEmpty(key)){
                    // If either contact is missing, both are passed to saveUser again, even when
                    // one of them already exists.
                    if (!HxUserDao.getInstance(UserQuestionActivity.this).hasUser("20000")||!HxUserDao.getInstance(UserQuestionActivity.this).hasUser("10000")) {
                        HxUserDao.getInstance(UserQuestionActivity.this).saveUser("20000","真的客服","https://api.store.example/data/resource/images/people@2x.jpg","");
                        HxUserDao.getInstance(UserQuestionActivity.this).saveUser("10000","举报","https://api.store.example/data/resource/images/people@2x.jpg","");
                    }
                    // Opens chat with contact 20000, the same name and avatar just saved for it,
                    // and chatType 1.
                    Intent intent1 = new Intent(UserQuestionActivity.this,ChatActivity.class);
                    intent1.putExtra("extra_store_name", "真的客服");
                    intent1.putExtra("userId", "20000");
                    intent1.putExtra("extra_store_avatar_url", "https://api.store.example/data/resource/images/people@2x.jpg");
                    intent1.putExtra("chatType", 1);
                    startActivity(intent1);
                }else {
                    Intent intent = new Intent(UserQuestionActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }
            }
        });
    }

    @Override
    public void initData() {
        // 设置Webview
        //优化WebView
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);  //将此配置设置为true才能够让webview支持js
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl("https://api.store.example/mobile/static/consignment-question.html");
        // Certificate errors cancel the load. Each link the page follows is loaded in this same
        // WebView, and returning true stops it from going to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 hides the bar; any lower value shows it and updates its
                // progress.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }
}
