/*
 * Gathers device and app facts into one JSON object and publishes it through the static deviceInfo
 * field, which FlushTask copies into its MInit request. If a lookup throws partway, the keys
 * written before it are still published.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;
import android.os.Build;

import com.brarizo.mobile.util.AppInfoUtils;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.DeviceUtils;
import com.brarizo.mobile.util.Logger;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 设备信息采集：启动时收集一次，随初始化请求（MInit）发给采集服务器。
 */
final class DeviceProbe {

    /** The last probe's result; empty until probe has run. */
    static volatile JSONObject deviceInfo = new JSONObject();

    /**
     * A null context leaves the previous deviceInfo in place.
     */
    void probe(Context context) {
        if (context == null) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("did", DeviceUtils.getDeviceId(context));
            info.put("os", "android");
            info.put("os_ver", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("screen", DeviceUtils.getScreenSize(context));
            info.put("lang", Locale.getDefault().toString());
            info.put("pkg", context.getPackageName());
            info.put("app_ver", AppInfoUtils.getVersionName(context));
            info.put("ptime", CommonUtils.getTimestamp());
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        // The new object replaces the field in a single volatile write, so a reader sees either
        // the old object or this one, never one still being filled.
        deviceInfo = info;
    }
}
