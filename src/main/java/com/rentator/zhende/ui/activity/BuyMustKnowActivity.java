/*
 * Shows a purchase-notes web page whose address comes from the knowUrl intent extra, with a
 * progress bar while it loads, and a consult button. Tapping consult opens the chat screen with
 * the customer-service account when a user key is stored, registering that account through HXDAO
 * first when it is not yet saved. Otherwise the tap opens the login screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentator.zhende.DAO.HXDAO;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.util.PrefUtils;
import com.rentator.zhende.util.SpUtils;

/*
 * @描述      购物须知
 */

public class BuyMustKnowActivity extends UMengActivity {

    private ProgressBar pg1;
    private boolean isLogin;
    private Button btn_ziXun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buymustknow);
        // Login state is read here and read again on each consult tap, so logging in after this
        // page opens is picked up.
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        ImageView iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        iv_guanFang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ziXun = (Button) findViewById(R.id.btn_ziXun);//点击咨询
        btn_ziXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged by whether a user key is stored under user, not by the isLogin
                // preference read in onCreate.
                isLogin = !TextUtils.isEmpty(SpUtils.getString2(BuyMustKnowActivity.this, "user", "key"));
                if (isLogin) {//如果已登录
                    // saveUser runs only when isSaved reports the account missing, so repeated
                    // taps don't store it again.
                    if (!HXDAO.getInstance(MyApplication.mContext).isSaved("20000")) {
                        HXDAO.getInstance(MyApplication.mContext)
                                .saveUser("20000", "在线客服", "https://api.shop.example/data/resource/images/people@2x.jpg", "");//客服id:20000
                    }
                    // The extras carry the same id, name and avatar that were saved for the
                    // account above, so the chat screen and the stored account match.
                    Intent intent = new Intent(MyApplication.mContext, ChatActivity.class);
                    intent.putExtra("extra_store_name", "在线客服");
                    intent.putExtra("userId", "20000");
                    intent.putExtra("extra_store_avatar_url", "https://api.shop.example/data/resource/images/people@2x.jpg");
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                } else {//如果未登录 跳转到登录
                    Intent intent = new Intent(MyApplication.mContext, LoginActivity.class);
                    // The login screen is started from the application context, and Android only
                    // allows that with FLAG_ACTIVITY_NEW_TASK, so the flag must stay while that
                    // context is used.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.mContext.startActivity(intent);
                }
            }
        });
        // The extra is loaded as given, with no check that it is present or well formed.
        String knowUrl = getIntent().getStringExtra("knowUrl");
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //使用宽视口
        settings.setUseWideViewPort(true);
        // The first load starts before the WebView client is set. Links followed after that go
        // through the client below.
        webView.loadUrl(knowUrl);
        //在WebView里打开网页，而不是启动浏览器
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，using the current WebView to load the url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // view instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            //该回调方法表示网页现在加载的进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. Only 100 hides the bar, and any lower value shows
                // it again, so a later navigation brings the bar back.
                if (newProgress == 100) {
                    //网页加载完成，进度条消失
                    pg1.setVisibility(View.GONE);
                } else {
                    //网页加载中，显示进度条
                    pg1.setVisibility(View.VISIBLE);
                    //设置当前进度
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

}
