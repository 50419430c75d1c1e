/*
 * Adds logMessage to LogUtil's helpers; it writes at debug level through d.
 */
package com.rentator.zhende.util;

/**
 * 类描述：  日志工具类，与LogUtil相同，logMessage写Debug级别日志
 */

public class LogUtils extends LogUtil {

    /**
     * Debug级别日志
     */
    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }
}
