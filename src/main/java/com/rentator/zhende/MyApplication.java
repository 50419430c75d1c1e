package com.rentator.zhende;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brarizo.mobile.BfdAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：全局 context、Volley 请求队列、微信 api 和几个全局状态
 */
public class MyApplication extends Application {

    /** 设置后，所有 api 请求都发到这个地址（如 http://127.0.0.1:8080），不管代码里写的是哪个 host */
    public static final String API_BASE = "zhende.api.base";

    public static MyApplication instance;
    public static Context mContext;
    public static RequestQueue requestQueue;
    public static IWXAPI wxApi;
    public static Map<String, String> selectMap = new HashMap<String, String>();
    public static int tabIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        requestQueue = Volley.newRequestQueue(this, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                return super.createConnection(new URL(apiUrl(url.toString())));
            }
        });
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 列表和详情里的图片用 Universal Image Loader 加载，用前要初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 推荐和行为采集代理：启动代理并监听页面的显示和隐藏
        BfdAgent.onInit(this);
    }

    /** 把 url 的 scheme 和 host 换成 API_BASE 设置的地址；没有设置时原样返回 */
    public static String apiUrl(String url) {
        String base = System.getProperty(API_BASE);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return base + (path < 0 ? "/" : url.substring(path));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2Px(int dp) {
        return dpToPx(dp);
    }
}
