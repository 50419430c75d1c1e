/*
 * Static helpers over SharedPreferences: each call opens the private preference file named
 * share_name, reads or writes one key, and writes with apply, which saves asynchronously. A null
 * context makes writers do nothing and readers return a default: false, 0, an empty string, or
 * null for arrays. String arrays are stored as one string with '#' after each element and split
 * back on read. The short-named methods at the end only forward to the others.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 类描述：  操作SharedPreference的工具类
 */

public class SpUtils {

    /**
     * 清除配置文件
     */
    public static void clear2(Context context, String share_name) {
        if (context == null) {
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences(share_name, Context.MODE_PRIVATE);
        // Removes every key in that file, not one entry.
        sp.edit().clear().apply();
    }

    /**
     * 存储int类型的值
     *
     */
    public static void putInt(Context context, String share_name, String key, int v) {
        if (context == null)
            return;
        SharedPreferences sp = context.getSharedPreferences(share_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, v);
        edit.apply();
    }

    /**
     * 存储String类型的值
     *
     */
    public static void putString(Context context, String share_name, String key, String v) {
        if (context == null)
            return;

        SharedPreferences sp = context.getSharedPreferences(share_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, v);
        edit.apply();
    }

    /**
     * 存储boolean类型的值
     *
     */
    public static void putBoolean(Context context, String share_name, String key, boolean v) {
        if (context == null)
            return;
        SharedPreferences sp = context.getSharedPreferences(share_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, v);
        edit.apply();
    }

    public static void putStringArray(Context context,String share_name, String key, String[] strArray) {
        if (context == null)
            return;
        // {"a","b"} is stored as "a#b#". A null or empty array writes nothing, so any earlier
        // value stays; an element containing '#' comes back as several elements, and a null
        // element is stored as the text "null".
        String strJoin = "";
        SharedPreferences sp = context.getSharedPreferences(share_name,Context.MODE_PRIVATE);
        if (strArray != null && strArray.length > 0) {
            for (String s : strArray) {
                strJoin += s;
                strJoin += "#";        //以'#'作为分隔符
            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, strJoin);
            edit.apply();
        }
    }

    /**
     * 获取存储在sp中的boolean值
     *
     */
    public static boolean getBoolean2(Context context, String share_name,String key) {
        if (context == null)
            return false;
        SharedPreferences sp= context.getSharedPreferences(share_name,Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static int getInt2(Context context, String share_name,String key) {
        if (context == null)
            return 0;
        SharedPreferences sp= context.getSharedPreferences(share_name,Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * 获取存储在sp中的String值
     *
     */
    public static String getString2(Context context, String share_name, String key) {
        if (context == null){
            return "";
        }
        SharedPreferences sp= context.getSharedPreferences(share_name,Context.MODE_PRIVATE);

        String name = "";
        // Missing and empty values both come back as an empty string, never null.
        if (TextUtils.isEmpty(sp.getString(key, ""))) {

                name = "";
        } else{
            name = sp.getString(key, "");

        }

        return name;
    }

    public static String[] getStringArray(Context context,String share_name, String key) {
        if (context == null){
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(share_name,Context.MODE_PRIVATE);
        String strJson = sp.getString(key, "");
        if (!TextUtils.isEmpty(strJson)) {
            // split drops trailing empty strings, so "a#b#" yields {"a","b"}; a missing or empty
            // value returns null rather than an empty array.
            String[] strings = strJson.split("#");
            return strings;
        }
        return null;
    }




    public static String getString(Context context, String share_name, String key) {
        return getString2(context, share_name, key);
    }

    public static String get(Context context, String share_name, String key) {
        return getString2(context, share_name, key);
    }

    public static void put(Context context, String share_name, String key, String v) {
        putString(context, share_name, key, v);
    }

    public static void clear(Context context, String share_name) {
        clear2(context, share_name);
    }

    public static boolean getBoolean(Context context, String share_name, String key) {
        return getBoolean2(context, share_name, key);
    }
}
