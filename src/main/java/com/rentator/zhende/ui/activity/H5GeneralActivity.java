/*
 * Shows a web page in a WebView, taken from the "url" extra with the stored user key added as a
 * key query parameter, and lets page script call back into the app through a JsBridge object. The
 * toolbar back button and the hardware back key follow the same rule. When the TAG extra is
 * "OrderConfirmActivity" they set result code 12345 with a refresh flag and close; otherwise they
 * walk back through web history before finishing. The activity registers with EventBus in
 * initViews and unregisters in onDestroy, so a LoginEvent can reload the page with a new key.
 * Bridge calls open native screens, post a daily-reminder setting to the server, or record today's
 * sign-in in preferences.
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
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventSignIn;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OpenDetailBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用H5
 */
public class H5GeneralActivity extends BaseActivity {
    
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Holds the "url" extra and, after initData, the same address with the key parameter added;
     * the login handler reads it again later.
     */
    private String url;
    /**
     * Caller marker from the "TAG" extra; it is null when the extra is absent, and the
     * TextUtils.isEmpty checks then treat it as no caller.
     */
    private String tag;

    @Override
    public void initViews() {
        setContentView(R.layout.activtiy_invite_get_gift);
        // Registered so onLoginEventRecieved gets LoginEvent posts; onDestroy does the matching
        // unregister.
        EventBus.getDefault().register(this);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);

    }
    
    @Override
    public void setListeners() {
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the order-confirm caller, web history is skipped and the activity finishes
                // with code 12345 and refresh=true. Otherwise goBack returns early, and finish
                // runs only once no history is left.
                if (!TextUtils.isEmpty(tag) && tag.equals("OrderConfirmActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    setResult(12345, intent);
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                }
                finish();
            }
        });
    }

    /**
     * Login key from the "user" preferences, read in initData and again on each LoginEvent. It is
     * added to the page URL, and getParams reads it when the reminder request is sent.
     */
    private String userKey;
    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");

        // The caller must supply the "url" extra, because url.contains below dereferences it.
        url = getIntent().getStringExtra("url");
        tag = getIntent().getStringExtra("TAG");
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //加上用户key
        if (url.contains("?")) {
            // The separator depends on an existing query. For example, "/p?a=1" becomes
            // "/p?a=1&key=K" and "/p" becomes "/p?key=K".
            url = url + "&key=" + userKey;
        } else {
            url = url + "?key=" + userKey;
        }
        webView.loadUrl(url);
        // Page script reaches the @JavascriptInterface methods of JsBridge through the global name
        // myObj.
        webView.addJavascriptInterface(new JsBridge(this), "myObj");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is loaded in this same WebView; returning true tells the
                // WebView the URL has been handled.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise shows the current percentage, so a value
                // of 40 shows a bar at 40.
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
                // A page without a title keeps whatever title is already shown.
                if (!TextUtils.isEmpty(title)) {
                    H5GeneralActivity.this.titleView.setText(title);
                }
            }
        });
    }

    private void onPageLoaded() {
    }




    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Teardown order: remove the view from its parent, stop loading, turn off JavaScript,
            // clear history, child views and cache, then destroy. The WebView must not be touched
            // after destroy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
        }


        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 拦截后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, and the method returns true for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(tag) && tag.equals("OrderConfirmActivity")) {
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(12345, intent);
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            finish();
        }
        return true;
    }


    /**
     * WebView calls these methods on a background thread, not the UI thread. The held activity is
     * used to start the native screens.
     */
    class JsBridge {
        private final Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void toLogin() {
            Intent intent = new Intent(H5GeneralActivity.this, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        @JavascriptInterface
        public void goodsdetail(String json) {
            // A null json argument is ignored. Otherwise the json is parsed into OpenDetailBean,
            // and its goods_id goes to GoodsDetailActivity1 as the "goods_id" extra.
            if (json != null) {
                OpenDetailBean bean = JsonParser.fromJson2(json, OpenDetailBean.class);
                String goods_id = bean.getGoods_id();
                Intent intent = new Intent(H5GeneralActivity.this, GoodsDetailActivity1.class);
                intent.putExtra("goods_id", goods_id);
                activity.startActivity(intent);
            }
        }

        /**
         * Posts set_status=status and the user key through the app-wide Volley queue. If
         * datas.result is "ok", a toast appears only when status is "1"; any other result reloads
         * the page. JSON errors are printed and network errors are ignored.
         */
        @JavascriptInterface
        public void everyDayRemind(final String status) {
            /* **
             * 设置后台每天提醒
             * **/
            StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/mobile/index.php?act=sign_new&op=set_sign_common", new Response.Listener<String>() {
                // Volley delivers this listener on the main thread, which is where webView.reload
                // runs.
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        String result = datas.getString("result");
                        if (result.equals("ok")) {
                            if (status.equals("1")) {
                                ToastUtil.showToast("每天下午2:00会提醒您签到");
                            }
                        } else {
                            //设置失败,则重新刷新页面

                            webView.reload();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },new Response.ErrorListener(){
                public void onErrorResponse(VolleyError error) {
                }
            }
            ) {
                // Supplies the form body; userKey is read when Volley builds the request, not when
                // everyDayRemind was called.
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("set_status",status);
                    map.put("key", userKey);

                    return map;

                }};

            // Uses a 10000 ms timeout, zero retries and a zero backoff multiplier, so the request
            // is tried only once.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    0.0f));
            MyApplication.requestQueue.add(request);
        }


        @JavascriptInterface
        public void toLeaseGoodsDetail(String id){
            Intent intent = new Intent(activity, LeaseGoodsDetailActivity.class);
            intent.putExtra("ID",id);
           activity.startActivity(intent);

        }

        @JavascriptInterface
        public void toLeaseHome(){
            Intent intent = new Intent(activity, LeaseBarListActivity.class);
            activity.startActivity(intent);

        }

        @JavascriptInterface
        public void browseMyPackage(){
            Intent intent = new Intent(H5GeneralActivity.this, MyRedPackageActivity.class);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void onSignInClick(){
            // Moved to the UI thread because bridge calls arrive on a background thread. It posts
            // EventSignIn, then stores had_sign=true with today's date string.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSignIn eventSignIn = new EventSignIn();
                    EventBus.getDefault().post(eventSignIn);

                    Calendar calendar = Calendar.getInstance();
                    String year = String.valueOf(calendar.get(Calendar.YEAR));
                    // Calendar.MONTH is zero-based, hence the +1. The parts are joined without
                    // padding, so year Y, March 5 becomes Y followed by "35".
                    String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

                    SpUtils.putBoolean(H5GeneralActivity.this, "user", "had_sign", true);
                    SpUtils.putString(H5GeneralActivity.this, "user", "had_sign_date", year + month + day);
                }
            });
        }

    }
    /**
     * Re-reads the key. It reloads only when the WebView exists, the key is non-empty, url does
     * not already contain it, and the event reports a login. The address loaded is url with the
     * key appended directly to its end.
     */
    @Subscribe()
    public void onLoginEventRecieved(LoginEvent loginEvent) {
        userKey = SpUtils.getString2(this, "user", "key");
        //登录成功通知
        if (webView !=null &&!TextUtils.isEmpty(userKey) && !url.contains(userKey)) {
            if (loginEvent.isLogin) {
                webView.loadUrl(url+userKey);
            }
        }
    }


}
