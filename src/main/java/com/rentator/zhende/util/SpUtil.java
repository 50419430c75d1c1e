/*
 * Adds a putInt overload to the inherited SpUtils helpers; its count arrives as text and is
 * written through putString, so it is stored as a string, not an int.
 */
package com.rentator.zhende.util;

import android.content.Context;

/**
 * 类描述：  操作SharedPreference的工具类，与SpUtils相同（putString、putInt、putBoolean、getString2等由SpUtils提供）
 */

public class SpUtil extends SpUtils {

    /**
     * 存储服务器以文本返回的数量（如coupon_count）。按String存储，与其它登录入口一致，
     * 读取处用getString2读取。
     */
    public static void putInt(Context context, String share_name, String key, String v) {
        putString(context, share_name, key, v);
    }
}
