package com.rentator.zhende.util;

/**
 * 类描述：  按格式显示秒级时间戳（服务器时间），实现见 {@link TimeUtils}
 */
public class DateUtil {

    /**
     * 例如 format("HH", 1500000000) 返回 "10"（按设备时区）；time 为 0 时返回空字符串
     *
     * @param pattern SimpleDateFormat 格式
     * @param time    秒级时间戳
     */
    public static String format(String pattern, long time) {
        return TimeUtils.formatWithPattern(pattern, time);
    }

    /**
     * 同 {@link #format(String, long)}
     */
    public static String formatTime(String pattern, long time) {
        return TimeUtils.formatWithPattern(pattern, time);
    }
}
