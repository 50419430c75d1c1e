package com.rentator.zhende.analytics;

import android.content.Context;

import com.rentator.zhende.statistics.SensorsDataStatistics;

/**
 * 页面按钮点击统计（神策 operationLocation 事件）：页面、按钮和按钮位置。
 * The three names are the same event, as the screens call it.
 */
public class EventTracker {

    public static void track(Context context, String page, String button, String location) {
        SensorsDataStatistics.operationLocation(context, page, button, location);
    }

    public static void onEvent(Context context, String page, String button, String location) {
        track(context, page, button, location);
    }

    public static void trackEvent(Context context, String page, String button, String location) {
        track(context, page, button, location);
    }
}
