/*
 * Reads a string from a named preferences file by passing the call straight to SpUtils.getString2.
 */
package com.rentator.zhende.util;

import android.content.Context;

/**
 * 类描述：  读取SharedPreference的工具类，委托给SpUtils
 */

public class SharedPrefsUtil {

    /**
     * 获取share_name文件中key对应的String值，没有时返回""
     */
    public static String getString(Context context, String share_name, String key) {
        return SpUtils.getString2(context, share_name, key);
    }
}
