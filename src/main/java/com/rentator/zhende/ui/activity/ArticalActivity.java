/*
 * In-app web page for articles and activities, with WeChat sharing. initData turns the "data"
 * extra into articleUrl, configures the WebView and loads that address with the member key
 * appended. The key is added only at load time, so articleUrl itself, which is also the fallback
 * share link, stays without it. Pages call the JsBridge under "myObj": share fills the share
 * fields and opens the panel, goodsdetail opens a product, and toLogin opens login. A later
 * LoginEvent reloads the page with the new key. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OpenDetailBean;
import com.rentator.zhende.bean.ShareInfoBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文章 / 公告 / 活动页。Extra "data" is either a full URL or an article id (shown through
 * act=article&op=html&id=); "pic" is the article thumbnail, used as the share image when the page
 * does not name one. The page talks to the app through "myObj": share(json), goodsdetail(json) and
 * toLogin().
 */
public class ArticalActivity extends BaseActivity implements View.OnClickListener {

    private static final String ARTICLE_URL = "https://api.shop.example/mobile/index.php?act=article&op=html&id=";

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backView;
    private TextView titleView;
    private RelativeLayout shareLayout;
    private TextView wechatView;
    private TextView friendsView;
    private ImageView cancelView;

    /** The page address without the member key; shared as the link when the page names none. */
    private String articleUrl;
    private String thumbnail;
    private String userKey;

    /**
     * Filled by the page through JsBridge.share; any that stay empty fall back to the title text,
     * articleUrl or the thumbnail in shareTo.
     */
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String shareImage;

    @Override
    public void initView() {
        setContentView(R.layout.activtiy_invite_get_gift);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        friendsView = (TextView) findViewById(R.id.tv_friends);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        // Registered here and unregistered first thing in onDestroy, so onLoginEvent only reaches
        // a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        articleUrl = toUrl(intent.getStringExtra("data"));
        thumbnail = intent.getStringExtra("pic");
        // Only the presence of "coupons" matters; a non-empty page title from onReceivedTitle can
        // still replace this text later.
        if (intent.getStringExtra("coupons") != null) {
            titleView.setText("优惠券使用规则");
        }
        // Cached for withKey; onLoginEvent reads it again after a login.
        userKey = SpUtils.getString2(this, "user", "key");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Bridge methods run on a WebView background thread, not the UI thread, so share hands its
        // view changes to runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(this), "myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error stop loading instead of being
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView, so it adds to the
                // history that back steps through.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and shown again for each later load.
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
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        // Nothing is loaded when "data" was missing or empty.
        if (!TextUtils.isEmpty(articleUrl)) {
            webView.loadUrl(withKey(articleUrl));
        }
    }

    /**
     * "http..." is used as it is; anything else is taken as an article id. Null stays null.
     */
    private static String toUrl(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        data = data.trim();
        if (data.startsWith("http://") || data.startsWith("https://")) {
            return data;
        }
        return ARTICLE_URL + data;
    }

    /**
     * Adds the member key for logged-in members, so member-only pages load.
     */
    private String withKey(String url) {
        if (TextUtils.isEmpty(userKey)) {
            return url;
        }
        // The key joins an existing query with "&" and otherwise starts one with "?", so
        // ARTICLE_URL + "12" becomes "...&id=12&key=" followed by the key.
        return url + (url.contains("?") ? "&" : "?") + "key=" + userKey;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                // The back icon first steps back through web history and closes the screen only
                // from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.rl_share:
            // Tapping the panel's background or its cancel icon both just hide it.
            case R.id.iv_cancel:
                shareLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_wechat:
                shareTo(Wechat.NAME);
                break;
            case R.id.tv_friends:
                shareTo(WechatMoments.NAME);
                break;
            default:
                break;
        }
    }

    private void shareTo(String platform) {
        OnekeyShare share = new OnekeyShare();
        share.setPlatform(platform);
        share.disableSSOWhenAuthorize();
        share.setTitle(TextUtils.isEmpty(shareTitle) ? titleView.getText().toString() : shareTitle);
        share.setText(TextUtils.isEmpty(shareText) ? titleView.getText().toString() : shareText);
        // articleUrl is shared without the member key, since withKey is applied only when loading.
        share.setUrl(TextUtils.isEmpty(shareUrl) ? articleUrl : shareUrl);
        String image = TextUtils.isEmpty(shareImage) ? thumbnail : shareImage;
        // With neither a page image nor a "pic" extra, no image is set at all.
        if (!TextUtils.isEmpty(image)) {
            share.setImageUrl(image);
        }
        share.show(this);
        shareLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes an open share panel first, then walks web history, and only
        // then falls to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareLayout.getVisibility() == View.VISIBLE) {
                shareLayout.setVisibility(View.GONE);
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a login from inside the page the article is loaded again with the new key.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.isLogin && webView != null && !TextUtils.isEmpty(articleUrl)) {
            // Read again because userKey was cached in initData before the login.
            userKey = SpUtils.getString2(this, "user", "key");
            webView.loadUrl(withKey(articleUrl));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The WebView is removed from the layout, stopped and emptied before destroy is
            // called.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    class JsBridge {
        /**
         * Used to start the product and login screens; initData creates the JsBridge with this
         * activity.
         */
        private final Activity activity;

        JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void share(String json) {
            final ShareInfoBean bean = JsonParser.fromJson2(json, ShareInfoBean.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When parsing yields null, the panel still opens and shareTo uses the
                    // fallback values.
                    if (bean != null) {
                        shareTitle = bean.getShareTitle();
                        shareText = bean.getShareDescription();
                        shareUrl = bean.getShareUrl();
                        shareImage = bean.getShareImage();
                    }
                    shareLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void goodsdetail(String json) {
            OpenDetailBean bean = JsonParser.fromJson2(json, OpenDetailBean.class);
            // Opens the product only when the parsed json has a non-empty goods_id; otherwise the
            // call does nothing.
            if (bean != null && !TextUtils.isEmpty(bean.getGoods_id())) {
                Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                intent.putExtra("goods_id", bean.getGoods_id());
                activity.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void toLogin() {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // Fades the login screen in; a LoginEvent with isLogin set later reloads the page
            // through onLoginEvent.
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
