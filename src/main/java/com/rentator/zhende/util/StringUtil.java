/*
 * Turns millisecond timestamps into display strings: the full date-time is formatted here, and the
 * dotted date is produced by DateFormatUtil.
 */
package com.rentator.zhende.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：  字符串工具类：把毫秒时间戳转换成日期字符串
 */

public class StringUtil {

    /**
     * 根据毫秒时间戳 返回 yyyy-MM-dd HH:mm:ss格式的时间 例如：2017-04-24 12:30:00
     */
    public static String transferLongToTime(long millSec) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared; output follows the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millSec));
    }

    /**
     * 根据毫秒时间戳 返回 yyyy.MM.dd格式的日期 例如：2017.04.24
     */
    public static String transferLongToPointDate(long millSec) {
        return DateFormatUtil.formatDotDate(millSec);
    }
}
