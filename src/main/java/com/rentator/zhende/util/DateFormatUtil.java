/*
 * Formats millisecond timestamps as date or date-time text with SimpleDateFormat in the device's
 * default time zone and locale, building a new formatter on every call. formatDate and
 * formatDateOnly use the same pattern and give identical output.
 */
package com.rentator.zhende.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：  格式化时间的工具类
 */

public class DateFormatUtil {

    /**
     * 根据时间戳 返回 yyyy-MM-dd格式的数据 例如：2017-04-24
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date.getTime());
    }

    /**
     * 根据时间戳 返回 yyyy.MM.dd格式的数据 例如：2017.04.24
     */
    public static String formatDotDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date.getTime());
    }

    /**
     * 根据时间戳 返回 yyyy-MM-dd格式的数据 例如：2017-04-24
     */
    public static String formatDateOnly(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date.getTime());
    }

    /**
     * 根据时间戳 返回时间 例如：2017-04-24   12:30
     */
    public static String formatDateTime(long timeStamp) {
        // Calendar only turns the millisecond value into a Date here; the pattern puts three
        // spaces between the date and the 24-hour time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
        return sdf.format(date);
    }
}
