/*
 * Formats timestamps given in seconds, multiplying them by 1000 before handing them to
 * SimpleDateFormat in the default time zone, with a new formatter on each call.
 */
package com.rentator.zhende.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：  时间工具类
 */

public class TimeUtils {

    /**
     * 根据时间戳获取时间 00-00 00:00
     */
    public static String formatShortTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(time * 1000L);
    }

    /**
     * 根据某个时间格式化 时间戳
     */
    public static String formatWithPattern(String pattern, long time) {
        // Zero is treated as no time and gives an empty string; formatShortTime and
        // formatTodayTime have no such check.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time * 1000L);
        return sdf.format(date);
    }

    /**
     * 显示为今天的时间格式   今天 00：00
     */
    public static String formatTodayTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Puts the word for today and two spaces before the hour and minute.
        return "今天" + "  " + sdf.format(time * 1000L);
    }

    /**
     * 根据设置的日期格式显示时间
     */
    public static String formatPatternSeconds(String pattern, long time) {
        if (time == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time * 1000L);
    }

    /**
     * Today means the same yyyy-MM-dd text as the current clock in the default time zone, so
     * calendar days are compared rather than a 24-hour span.
     */
    public static boolean isToday(long time) throws ParseException {
        SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = smf.format(time * 1000L);
        String sToday = smf.format(date);
        if (today.equals(sToday)) {
            return true;
        } else {
            return false;
        }
    }
}
