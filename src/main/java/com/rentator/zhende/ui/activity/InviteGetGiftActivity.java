/*
 * Shows an invite-reward web page in a WebView and lets the page call back into the app through a
 * JavaScript bridge named myObj. The URL comes from the launching intent, with the user key read
 * from the "user" preferences appended as a query parameter. When the page calls share, the share
 * fields are filled and a share panel is shown. Tapping one of the two WeChat targets then records
 * analytics and hands those fields to a ShareSDK one-key share. A LoginEvent from EventBus
 * re-reads the key and reloads the page; registration happens in initViews and is removed in
 * onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rentator.zhende.R;
import com.rentator.zhende.analytics.SensorsTracker;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ShareInfoBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.LogUtils;
import com.rentator.zhende.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteGetGiftActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Page address from the "URL" intent extra; initData and onLoginEventRecieved append the key
     * parameter to it in place.
     */
    private String URL;
    private RelativeLayout rl_share;
    private TextView tv_wechat;
    private TextView tv_friends;
    private ImageView iv_cancel;
    /**
     * The share fields stay null until the page calls JsBridge.share, which fills them for
     * shareToPlatform to read.
     */
    private String shareUrl;
    private String shareImageUrl;
    private String inviteCode;
    private String shareTitle;
    private String shareText;
    private String userKey;


    @Override
    public void initViews() {
        setContentView(R.layout.activtiy_invite_get_gift);
        // Pairs with the unregister in onDestroy; without it onLoginEventRecieved would never be
        // called.
        EventBus.getDefault().register(this);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        //返回键
        iv_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        //title设置
        tv_title = (TextView) findViewById(R.id.tv_title);
        // When the extra is absent URL stays null, and initData skips appending the key.
        URL = getIntent().getStringExtra("URL");

        //分享rl分享
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        //微信好友
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        //微信朋友圈
        tv_friends = (TextView) findViewById(R.id.tv_friends);
        //关闭按钮
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

    }

    @Override
    public void bindListeners() {
        iv_back.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_friends.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //获取用户的key
        userKey = SpUtil.getString2(this, "user", "key");
        WebSettings settings = webView.getSettings();
        //自适应屏幕
        settings.setUseWideViewPort(true);
        //设置JavaScript是否可以打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the page to reach the myObj bridge added below.
        settings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        settings.setSupportZoom(true);
        //启用内置缩放控件
        settings.setBuiltInZoomControls(true);
        //自适应屏幕大小
        settings.setLoadWithOverviewMode(true);
        //支持app缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (!TextUtils.isEmpty(URL)) {
            if (!URL.contains("?")) {
                URL = URL + "?key=" + userKey;
            } else {
                URL = URL + "&key=" + userKey;
            }
        }
        webView.loadUrl(URL);
        // Only the methods of JsBridge marked @JavascriptInterface can be called from page script,
        // as myObj.share(...) and so on.
        webView.addJavascriptInterface(new JsBridge(this),"myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            /**
             * 如果不做配置, 我们在点击网页里面的链接的时候, 它会调用系统的浏览器来显示
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so no external browser is
                // launched.
                view.loadUrl(url);
                return true;
            }
        });
        // 加载进度条
        webView.setWebChromeClient(new WebChromeClient() {
            // newProgress是网页的打开的进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //设置网页标题
                if (!TextUtils.isEmpty(title)) {
                    // Empty titles are ignored, so the header keeps the last non-empty title.
                    tv_title.setText(title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.iv_guanFang_back:
                // The on-screen back button walks the WebView history first and closes the screen
                // only when there is no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一个页面
                } else {
                    finish();
                }
                break;
            //分享rl分享
            case R.id.rl_share:
                // Tapping the panel background dismisses it, the same as iv_cancel.
                rl_share.setVisibility(View.GONE);
                break;
            //微信好友
            case R.id.tv_wechat:
                //统计邀请好友
                SensorsTracker.trackInvite(this, "微信好友", inviteCode);
                shareToPlatform(Wechat.NAME);
                break;
            //微信朋友圈
            case R.id.tv_friends:
                //统计邀请好友
                SensorsTracker.trackInvite(this, "朋友圈", inviteCode);
                shareToPlatform(WechatMoments.NAME);
                break;
            //关闭按钮
            case R.id.iv_cancel:
                rl_share.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 实现页面回退功能
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // The hardware back key follows the same rule as iv_back: step back in the WebView history
        // when possible, otherwise use the default handling.
        boolean result = false;
        //表示按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上个页面
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Bridge methods are called on a WebView background thread rather than the UI thread, so any
     * view work is posted with runOnUiThread.
     */
    class JsBridge {
        private final Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        //h5方法 - 好友收益明细
        @JavascriptInterface
        public void friendincome_detail(){
            Intent intent = new Intent(context, ExpenditureActivity.class);
            context.startActivity(intent);

        }

        //h5方法 - 分享
        @JavascriptInterface
        public void share(String content) {
            // Reveals the panel by posting to the UI thread from a new thread, while the JSON
            // below is parsed on the bridge thread.
            new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl_share.setVisibility(View.VISIBLE);//显示分享界面
                        }
                    });
                }
            }.start();
            // content is JSON mapped to ShareInfoBean; its shareUrl, shareImage, shareTitle and
            // shareDescription feed the share fields.
            ShareInfoBean bean = GsonUtils.fromJson2(content, ShareInfoBean.class);
            //分享的内容
            shareUrl = bean.getShareUrl();
            shareImageUrl = bean.getShareImage();
            // The invite code comes from the stored "user" preferences, not from the page.
            inviteCode = SpUtil.getString2(context, "user", "invite_code");
            shareTitle = bean.getShareTitle();
            shareText = bean.getShareDescription();
            LogUtils.logMessage("sjw",".............................");

        }

        //h5方法 - 跳转登陆界面
        @JavascriptInterface
        public void toLogin(){
            // Runs on the UI thread because overridePendingTransition acts on this activity's
            // window.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            });

        }
    }

    private void shareToPlatform(String platformName) {
        //统计
        MobclickAgent.onEvent(this, "click216");
        //ShareSDK分享
        OnekeyShare oks = new OnekeyShare();
        if (null != platformName) {
            oks.setPlatform(platformName);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);
        String text = shareText;
        if (SinaWeibo.NAME.equals(platformName)) {
            text = text + shareUrl + inviteCode;
            oks.setText(text);
        } else {
            oks.setText(text);
            oks.setUrl(shareUrl + inviteCode);
        }
        oks.setImageUrl(shareImageUrl);
        oks.show(this);
        LogUtils.logMessage("sjw ", "333333333333");
        // Hides the panel once the share sheet is launched.
        rl_share.setVisibility(View.GONE);
    }
    /**
     * 监听登录，登录后带上用户key重新加载页面
     *
     */
    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {

        // Reloads only when a non-empty key is stored and the event reports a login. The key is
        // appended with the same "?"/"&" rule as initData, which requires URL to be non-null.
        userKey = SpUtil.getString2(this, "user", "key");
        if (webView != null) {
            if (!TextUtils.isEmpty(userKey) && event.isLogin) {
                if (!URL.contains("?")) {
                    URL = URL + "?key=" + userKey;
                } else {
                    URL = URL + "&key=" + userKey;
                }
                webView.loadUrl(URL);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Lets the WebView resume its own work along with the activity.
        webView.onResume();
    }
    @Override
    protected void onStop() {
        // Stops any page load in progress when the screen leaves view.
        webView.stopLoading();
        super.onStop();
    }

}
