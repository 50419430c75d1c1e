/*
 * Shows a rental agreement page in a WebView and, when the page calls toSendLeaseGoods through the
 * myObj JavaScript bridge, records that the user agreed and opens LeaseSendGoodsActivity. The
 * goods detail and tag from the launching intent are read in initView and passed on unchanged
 * under the same extra keys, so this screen sits between its caller and the send-goods screen. The
 * bridge is registered before the page is loaded.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.util.SpUtils;

public class LeaseSendGoodsProtocolActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private LeaseGoodsDetailed goodsDetail;
    private String tag;

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_send_goods_protocol);
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // Kept in fields because the bridge reads them later, when the page script calls it.
        goodsDetail = (LeaseGoodsDetailed) getIntent().getSerializableExtra("INTENT_DATA_SEND_GOODS");
        tag = getIntent().getStringExtra("INTENT_TAG");
        // Exposed to page script as window.myObj; from API 17, only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(this), "myObj");

        //设置获取权限, 启用 JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);

        //可以读取js中的缓存
        webSettings.setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合内容模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //在当前 WebView 中打开链接
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.loadUrl("https://m.shop.example/webBrowser/protocol.html");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Inner class, so its method reaches the outer activity's fields and methods directly.
     */
    class JsBridge {

        private final Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toSendLeaseGoods(){
            SpUtils.putString(LeaseSendGoodsProtocolActivity.this, "user", "is_rent_agree", "1");
            Intent sendGoodsIntent = new Intent(LeaseSendGoodsProtocolActivity.this, LeaseSendGoodsActivity.class);
            sendGoodsIntent.putExtra("INTENT_DATA_SEND_GOODS", goodsDetail);
            sendGoodsIntent.putExtra("INTENT_TAG", tag);
            startActivity(sendGoodsIntent);
            finish();
        }
    }
}
