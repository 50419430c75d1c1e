/*
 * Shows a share sheet for one rental item and hands it to the OnekeyShare UI for WeChat friends or
 * WeChat Moments. Item id, name, image and price come from the launching intent in
 * readIntentExtras. The friends button shares at once. The Moments button first posts the item id
 * to the server and waits for a share image URL before sharing. shareToPlatform fills in the share
 * parameters per platform inside a content callback, opens the share UI and then finishes this
 * activity. Every exit goes through the overridden finish(), so the fade-out transition is applied
 * each time.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.bean.LeaseShareBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LeaseShareActivity extends Activity implements View.OnClickListener {

    private RelativeLayout shareLayout;
    private TextView wechatButton, friendsButton;
    private ImageView cancelButton;

    /**
     * Filled from intent extras in readIntentExtras, except shareImageUrl, which is set only by a
     * successful share-info response and read by the Moments branch of shareToPlatform.
     */
    private String goodsId,goodsName,goodsImageUrl,goodsPrice,shareImageUrl;
    /**
     * Shown in onClick just before the share-info request and dismissed by both its success and
     * error listeners; null until the Moments button is first pressed.
     */
    private Dialog loadingDialog;

    /**
     * Posts the stored user key and goods_id, and continues to shareToPlatform only when the
     * response succeeds and carries a non-null share_img. If data or share_img is null, or a
     * network error occurs, the dialog is dismissed and the activity stays open with nothing
     * shared.
     */
    private void requestShareInfo(final String platform){
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("goods_id",goodsId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/goods/share", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if(loadingDialog != null){
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        String str = jsonObject.toString();
                        if (str != null) {
                            ResultData1<LeaseShareBean> result =
                                    JsonParser.parseObject(str, LeaseShareBean.class);
                            if (result != null){
                                if (result.success){
                                    LeaseShareBean data = result.data;
                                    if (data!= null){
                                        // Stored in the field rather than passed along, because
                                        // the Moments branch of the content callback reads
                                        // shareImageUrl later, when the share UI builds its
                                        // parameters.
                                        shareImageUrl = data.share_img;
                                        if(shareImageUrl != null){
                                            LogUtil.log("dev", "share_img = " + shareImageUrl);
                                            shareToPlatform(platform);
                                        }
                                    }
                                }else {
                                    String errCode = result.errCode;
                                    // A failed result shows the server's message to the user;
                                    // errCode is read but not used further.
                                    ToastUtil.show(result.errMessage.toString());
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog != null){
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Passing a platform name limits the share UI to that one platform; null leaves the choice to
     * OnekeyShare.
     */
    private void shareToPlatform(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if(platform != null){
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The callback runs per platform when sharing starts, so the parameters are chosen by
        // platform name. Friends get a mini program card whose path carries goodsId and whose
        // title is built from name and price. For example, name "Camera" with price "120" gives
        // "Camera ¥120/天". Moments get only the image from the share-info request.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                LogUtil.log("dev","platform.getName() = " + platform.getName());
                // WeChat friends receive a mini program card, moments receive the share image
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setWxUserName("YOUR_MINI_PROGRAM_ID");
                    paramsToShare.setWxPath("/pages/lease/detail/detail?goodsid=" + goodsId);
                    paramsToShare.setWxMiniProgramType(0);
                    paramsToShare.setShareType(11);
                    paramsToShare.setText("hello");
                    paramsToShare.setUrl("https://www.baidu.com");
                    paramsToShare.setTitle(goodsName + " ¥" + goodsPrice + "/天");
                    paramsToShare.setImageUrl(goodsImageUrl);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageUrl(shareImageUrl);
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                }
            }
        });
        // Share outcomes are only logged; none of the three callbacks changes any state in this
        // activity.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                LogUtil.log("dev","onError ---->  "+"失败"+arg2.getStackTrace().toString());
                LogUtil.log("dev","onError ---->  "+"失败"+arg2.getMessage());
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                LogUtil.log("dev","onComplete ---->  "+"分享成功");
                arg0.getName();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                LogUtil.log("dev","onCancel ---->  "+"分享取消");
            }
        });
        // 启动分享GUI
        oks.show(this);
        // The activity closes as soon as the share UI is shown, so the outcome callbacks run after
        // it has finished.
        this.finish();
    }

    /**
     * Must run after setContentView in onCreate, or findViewById returns null and
     * bindClickListeners fails.
     */
    public void initViews() {
        shareLayout = findViewById(R.id.rl_share);
        wechatButton = findViewById(R.id.tv_wechat);
        friendsButton = findViewById(R.id.tv_friends);
        cancelButton = findViewById(R.id.iv_cancel);
    }

    public void bindClickListeners() {
        shareLayout.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Only the integer part of the price is kept for the share title: "12.50" becomes "12", while
     * "8" stays "8". A null or empty price is left unchanged.
     */
    public void readIntentExtras() {
        goodsId = getIntent().getStringExtra("goods_id");
        goodsName = getIntent().getStringExtra("goods_name");
        goodsImageUrl = getIntent().getStringExtra("images");
        goodsPrice = getIntent().getStringExtra("goods_price");
        if (!TextUtils.isEmpty(goodsPrice)){
            if (goodsPrice.contains(".")){
                goodsPrice = goodsPrice.substring(0, goodsPrice.indexOf("."));
            }
        }
    }

    /**
     * Overridden so every close, including the one after sharing, fades out with alpha_out.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wechat:
                // Friends sharing needs no server image, so it skips the request and the loading
                // dialog.
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.tv_friends:
                loadingDialog = LoadingDialogUtil.show(this, "加载中...");
                requestShareInfo(WechatMoments.NAME);
                break;
            // Both the cancel icon and the outer layout close the sheet, so tapping the background
            // dismisses it.
            case R.id.iv_cancel:
            case R.id.rl_share:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_share);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registered with SysApplication here and removed again in onDestroy.
        SysApplication.getInstance().addActivity(LeaseShareActivity.this);

        // Status bar colouring uses APIs that exist only from Lollipop on, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.global_bg_white));
        }

        // Views are looked up before listeners are bound, and extras are read before any click can
        // use goodsId.
        initViews();
        readIntentExtras();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().finishActivity(this);
    }

}
