/*
 * Presents a share sheet for one goods item and passes the chosen platform to ShareSDK's
 * OnekeyShare. onCreate runs initViews, initData and bindListeners in that order. initData reads
 * the goods name, image address and id from the launching intent, caches the launcher icon as a
 * local fallback image, and starts a background thread that probes the image address. share builds
 * the message from the goods id and the invite code stored in SpUtils, picks the remote image or
 * the local file depending on that probe, opens the share UI and closes this activity.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareActivity extends Activity implements OnClickListener {
    private RelativeLayout rl_share;
    private TextView tv_wechat;
    private TextView tv_friends;
    private ImageView iv_cancel;
    private TextView tv_xinlang;
    /** 商品图片地址 */
    private String imageUrl;
    /** 商品标题 */
    private String goodsName;
    private GoodsDetailBean1 goodsDetail;
    private String goodsId;
    /**
     * Read again from SpUtils on every share call, so a changed stored code is picked up.
     */
    private String inviteCode;
    /**
     * Absolute path of the cached launcher-icon image, used whenever the goods image is not known
     * to be reachable.
     */
    private String localImagePath;
    /**
     * Only the probe thread in initData writes this field, and it starts false. Until that probe
     * gets HTTP 200, share uses localImagePath. If the probe throws, the field is left unchanged.
     */
    private boolean isPhotoReachable;

    /**
     * onClick is the only caller, and it always passes the Wechat, WechatMoments or SinaWeibo
     * NAME, so p is never null in the shown code.
     */
    private void share(String p) {
        inviteCode = SpUtils.getString(this, "user", "invite_code");
        OnekeyShare share = new OnekeyShare();
        //指定平台
        if (p != null) {
            share.setPlatform(p);
        }
        //设置分享信息
        if (SinaWeibo.NAME.equals(p)) {
            share.setText("我在「好物」app发现一件宝贝真的超便宜，快来捡漏吧！" +
                    "https://m.shop.example/#/goods=" + goodsId + "?iviCode=" + inviteCode);
        } else {
            share.setText("我在「好物」app发现一件宝贝真的超便宜，快来捡漏吧！");

            share.setUrl("https://m.shop.example/#/goods/" + goodsId + "?iviCode=" + inviteCode);
        }
        //关闭sso授权
        share.disableSSOWhenAuthorize();
        share.setTitle(goodsName);

        if (isPhotoReachable) {
            share.setImageUrl(imageUrl);
        } else {
            share.setImagePath(localImagePath);
        }
        LogUtil.logError("sjw", "https://m.shop.example/#/goods=" + goodsId + "?iviCode=" + inviteCode);
        //启动分享GUI
        share.show(this);
        // Closes right after the share UI is shown, and the overridden finish below applies the
        // fade.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to replace the default transition. The same alpha_out
        // animation is passed for both the incoming and outgoing side.
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_out);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_friends = (TextView) findViewById(R.id.tv_friends);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        tv_xinlang = (TextView) findViewById(R.id.tv_xinlang);
    }

    /**
     * 绑定点击监听
     */
    public void bindListeners() {
        rl_share.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_friends.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        tv_xinlang.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        String p;
        switch (v.getId()) {
            // Tapping the outer layout or the cancel icon both close the screen without sharing.
            case R.id.rl_share:
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.tv_wechat:
                p = Wechat.NAME;//微信好友
                share(p);
                break;
            case R.id.tv_friends:
                //微信朋友圈
                p = WechatMoments.NAME;
                share(p);
                break;
            case R.id.tv_xinlang:
                //新浪微博
                p = SinaWeibo.NAME;
                share(p);
                break;
            default:
                break;
        }
    }

    public void initData() {
        //商品详情数据
        goodsDetail = (GoodsDetailBean1) getIntent().getSerializableExtra("GOODS_DETAIL");

        goodsName = getIntent().getStringExtra("goods_name");

        // Runs on the UI thread at startup. cacheDrawable writes the file only when it is missing,
        // so later launches just get the existing path back.
        localImagePath = cacheDrawable(this, R.drawable.ic_launcher, "share_local_picture");

        imageUrl = getIntent().getStringExtra("goods_image_url");
        // 检查商品图片地址是否可访问
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(5 * 1000);
                    con.setRequestMethod("GET");
                    if (con.getResponseCode() == 200) {
                        isPhotoReachable = true;

                    } else {
                        isPhotoReachable = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Read after the probe thread starts. share needs it only on a tap, which comes after
        // onCreate returns.
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        SysApplication.getInstance().addActivity(this);
        // 5.0以上设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.setStatusBarColor(getResources().getColor(R.color.global_bg_white));
        }
        // bindListeners uses the views found by initViews, so it must run after it.
        initViews();
        initData();
        bindListeners();
    }

    /**
     * Returns the path whether or not the write succeeded. A file that already exists under the
     * same name is reused without checking its contents, so a different drawable needs a different
     * name.
     */
    private static String cacheDrawable(Context context, @DrawableRes int res, String name) {
        File cacheFile = new File(context.getCacheDir().getAbsolutePath(), name + ".png");
        if (!cacheFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
            try {
                FileOutputStream out = new FileOutputStream(cacheFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheFile.getAbsolutePath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made in onCreate.
        SysApplication.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause here and onResume below bracket the time this screen is in the foreground for
        // the analytics SDK.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
