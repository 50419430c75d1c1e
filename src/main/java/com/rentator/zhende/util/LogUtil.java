package com.rentator.zhende.util;

import android.util.Log;

/**
 * 类描述：  日志工具类，包装android.util.Log
 */

public class LogUtil {

    /**
     * Tag used by log(String) when the caller gives none.
     */
    private static final String DEFAULT_TAG = "LogUtil";

    /**
     * Debug级别日志
     */
    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    /**
     * Error级别日志
     */
    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    /**
     * 普通日志（Debug级别）
     */
    public static void log(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    /**
     * 普通日志，使用默认tag
     */
    public static void log(String msg) {
        Log.d(DEFAULT_TAG, text(msg));
    }

    /**
     * Error级别日志
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    /**
     * Log refuses a null message, so null is written as the text "null".
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
