/*
 * Resolves an ID once per process and caches it in a static field, with getDeviceId synchronized
 * on the class. ANDROID_ID is used unless it is empty or the known shared value. Otherwise a
 * random UUID is read from, or first written to, a private preferences file, so the same value
 * comes back after restarts.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 类描述：  设备唯一标识
 * 优先用 ANDROID_ID；取不到（或是已知的模拟器/旧系统固定值）时生成一个 UUID 存到 SharedPreferences，
 * 之后一直返回同一个值。
 */
public class DeviceIdUtils {

    private static final String PREFS_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";
    /** Android 2.2 上大量设备共用的错误 ANDROID_ID */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static String deviceId;

    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Uses the application context when there is one, both for the content resolver and for
        // the preferences file.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
            return deviceId;
        }
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            // apply() writes in the background, but the value is already in the static cache, so
            // this process uses it at once.
            sp.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        deviceId = saved;
        return deviceId;
    }
}
