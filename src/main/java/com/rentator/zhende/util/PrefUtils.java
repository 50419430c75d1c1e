/*
 * Reads values from the private "user" SharedPreferences file. It returns the caller's default
 * when the context is null or the key is absent.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：  读取用户配置的工具类，读的是SpUtils写入的"user"文件（如"key"）
 */

public class PrefUtils {

    /**
     * The preferences file the login code writes the user's values to.
     */
    private static final String SHARE_NAME = "user";

    /**
     * 获取String值，没有时返回defValue
     */
    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // A value of another type stored under the same key makes SharedPreferences throw
        // ClassCastException.
        return sp.getString(key, defValue);
    }

    /**
     * 获取boolean值，没有时返回defValue
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
