/*
 * Keeps a static list of activities in the order they were pushed, newest last, and finishes them
 * from the end, all at once or one at a time. Callers reach it through the lazily created instance
 * from getInstance, while the list itself belongs to the class.
 */
package com.rentator.zhende.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 类描述：  Activity的管理堆栈，具有后进先出的作用
 */

public class ActivityStack {

    private static ActivityStack instance;
    private static List<Activity> activities = new LinkedList<>();

    /**
     * 获得堆栈实例
     */
    public synchronized static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 销毁最近加入的指定数量的Activity
     */
    public void finishTop(int count) {
        // Finishes and removes the newest count entries from the end; with 5 entries and count 2,
        // end is 3 and indexes 4 and 3 go. A count of 0 leaves the list untouched.
        int end = activities.size() - count;
        for (int i = activities.size() - 1; i >= end; i--) {
            activities.get(i).finish();
            activities.remove(i);
        }
    }

    /**
     * 把一个新Created的Activity加入堆栈
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * 销毁堆栈中的所有Activity
     */
    public void finishAll() {
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
    }

    /**
     * 销毁指定的Activity
     */
    public void finishActivity(Activity activity) {
        activity.finish();
        activities.remove(activity);
    }

    public void addActivity(Activity activity) {
        push(activity);
    }

    public void removeActivity(Activity activity) {
        // Finishes the activity as well as removing it, exactly as finishActivity does.
        finishActivity(activity);
    }
}
