/*
 * Extends SimpleDateFormat but overrides format to build its own text. That text is a part-of-day
 * word plus the time, with either no prefix, 昨天 or 前天, a weekday, the date, or the year and date,
 * chosen by calendar distance from now. The result is then wrapped in outerFormat with
 * String.format. The full year-date-time pattern passed to super is what parse would use. format
 * builds each piece with a fresh SimpleDateFormat in this object's time zone.
 */
package com.rentator.zhende.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 类描述：  下拉刷新头里"上次更新时间"的动态格式
 * 今天显示 "下午 14:30"，昨天/前天显示 "昨天 下午 14:30"，本周内显示 "周三 下午 14:30"，
 * 今年显示 "3月5日 下午 14:30"，更早显示 "2016年3月5日 下午 14:30"；
 * 结果再套进构造时给的格式里，例如 "更新于 %s"。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private static final Locale LOCALE = Locale.CHINA;
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** 0 点到 5 点凌晨，6 到 11 点早上，12 点中午，13 到 17 点下午，18 点之后晚上 */
    private static final String[] MOMENTS = {"凌晨", "早上", "下午", "晚上"};
    private static final String NOON = "中午";

    private final String outerFormat;
    private final String yearPattern;
    private final String datePattern;
    private final String timePattern;

    public DynamicTimeFormat() {
        this("%s");
    }

    /**
     * @param format 外层格式，必须含一个 %s，如 "更新于 %s"
     */
    public DynamicTimeFormat(String format) {
        this(format, "yyyy年", "M月d日", "HH:mm");
    }

    public DynamicTimeFormat(String format, String yearPattern, String datePattern, String timePattern) {
        super(yearPattern + datePattern + " " + timePattern, LOCALE);
        // A null outer format becomes "%s", which leaves the text unwrapped.
        this.outerFormat = format == null ? "%s" : format;
        this.yearPattern = yearPattern;
        this.datePattern = datePattern;
        this.timePattern = timePattern;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar then = Calendar.getInstance(getTimeZone(), LOCALE);
        then.setTime(date);
        Calendar now = Calendar.getInstance(getTimeZone(), LOCALE);

        int hour = then.get(Calendar.HOUR_OF_DAY);
        // Hour 12 is tested first because 12 / 6 = 2 would give 下午; for 14:30, 14 / 6 = 2 gives
        // 下午, and for 23:00, 23 / 6 = 3 gives 晚上.
        String moment = hour == 12 ? NOON : MOMENTS[hour / 6];
        String time = moment + " " + pattern(timePattern, date);

        String text;
        // Any year change uses the full form, so a time on Dec 31 viewed on Jan 1 shows the year
        // rather than 昨天.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            text = pattern(yearPattern + datePattern, date) + " " + time;
        } else {
            // A date later than now gives a negative count and falls through to the plain date
            // form.
            int days = daysBetween(then, now);
            if (days == 0) {
                text = time;
            } else if (days == 1) {
                text = "昨天 " + time;
            } else if (days == 2) {
                text = "前天 " + time;
            } else if (days > 2 && days < 7
                    && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // WEEKS, which starts at 周日.
                text = WEEKS[then.get(Calendar.DAY_OF_WEEK) - 1] + " " + time;
            } else {
                text = pattern(datePattern, date) + " " + time;
            }
        }
        // outerFormat must take exactly one string argument.
        toAppendTo.append(String.format(LOCALE, outerFormat, text));
        return toAppendTo;
    }

    private String pattern(String pattern, Date date) {
        // Each piece gets its own formatter set to this object's time zone, so the pieces agree
        // with the then and now calendars.
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        format.setTimeZone(getTimeZone());
        return format.format(date);
    }

    /**
     * 两个时间之间相差的自然日数（then 早于 now 时为正）
     */
    private static int daysBetween(Calendar then, Calendar now) {
        // This is only meaningful within one year; format checks the year before calling it.
        return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
    }
}
