package com.rentator.zhende.util;

/**
 * 类描述：  按格式显示秒级时间戳，实现见 {@link TimeUtils}
 */
public class TimeUtil {

    /**
     * @param pattern SimpleDateFormat 格式，如 "yyyy-MM-dd HH:mm"
     * @param time    秒级时间戳；为 0 时返回空字符串
     */
    public static String formatTime(String pattern, long time) {
        return TimeUtils.formatPatternSeconds(pattern, time);
    }
}
