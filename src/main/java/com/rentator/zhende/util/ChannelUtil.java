/*
 * Reads the installed versionName and a channel string from the application meta-data through
 * PackageManager. getChannel caches its first result in a static field, so later calls ignore the
 * context they are given; getSourceChannel returns the same value. Lookup failures turn into "" or
 * DEFAULT_CHANNEL rather than exceptions.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentator.zhende.MyApplication;

/**
 * 类描述：  读取版本号和渠道号
 * 渠道取自 AndroidManifest 里 application 的 meta-data（UMENG_CHANNEL），没有时用默认渠道。
 */
public class ChannelUtil {

    /** manifest 里渠道 meta-data 的名字 */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    /** 没有配置渠道时的默认值 */
    public static final String DEFAULT_CHANNEL = "official";

    /**
     * Null until the first getChannel call. The fallback is non-empty, so once set, the field is
     * never empty again for the life of the process.
     */
    private static String channel;

    /**
     * 当前应用的 versionName，例如 "2.3.1"；取不到时返回空字符串
     */
    public static String getVersionName() {
        // Tries getContext first and then getInstance; when both are null, the version is "".
        Context context = MyApplication.getContext();
        if (context == null) {
            context = MyApplication.getInstance();
        }
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 渠道号：manifest 的 meta-data 渠道，没有时为 {@link #DEFAULT_CHANNEL}。读一次后缓存。
     */
    public static String getChannel(Context context) {
        // A cached value short-circuits here, so the meta-data is read at most once unless the
        // first read is empty.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String value = readMetaData(context, CHANNEL_KEY);
        // A missing key, missing meta-data, a null context, a failed lookup and an empty value all
        // end up as DEFAULT_CHANNEL.
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        return channel;
    }

    /**
     * 注册时上报的来源渠道，与 {@link #getChannel(Context)} 相同
     */
    public static String getSourceChannel(Context context) {
        return getChannel(context);
    }

    private static String readMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData is null when the manifest declares no meta-data at all.
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // A purely numeric value is stored as an Integer, so it is read as an Object.
            Object value = metaData.get(key);
            // String.valueOf turns an Integer such as 1001 into "1001" and returns a String value
            // unchanged.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
