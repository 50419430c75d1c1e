/*
 * Keeps a shared, insertion-ordered list of opened activities and closes them either by position
 * from the end or by type. Activities enter through addActivity, and every finish method works on
 * that one list. Only finishActivity removes an entry, so the other finish methods leave finished
 * activities in place, and those still count in later positional lookups. getInstance lazily
 * creates one shared object.
 */
package com.rentator.zhende;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;

import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**************************************************
 * describe:<apk主程序通用类,通过这个调用activity处理>
 **************************************************/
public class SysApplication extends Application {
    /**
     * Public and ordered oldest to newest, so index size-1 is the most recently added activity.
     */
    public List<Activity> activities = new LinkedList<Activity>();
    private static SysApplication instance;
    private MainActivity mainActivity;

    private SysApplication() {
    }

    // 单例模式
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    // 添加Activity 到容器中
    public void addActivity(Activity activity) {
        // A MainActivity is also remembered separately, in addition to being appended like any
        // other activity.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        activities.add(activity);
        LogUtils.logMessage("sjw", "mlist.size="+activities.size());
    }

    /**
     * 关闭前一个activity
     */
    public void finishPreviousActivity() {
        // The test needs at least three entries, not two; with size 3 it finishes index 1, the one
        // just before the newest.
        if (activities.size() - 2 > 0) {
            Activity activity = activities.get(activities.size() - 2);
            activity.finish();
        }
    }

    /**
     * Unlike the positional methods, this one also drops the activity from the list.
     */
    public void finishActivity(Activity activity) {
        activity.finish();
        activities.remove(activity);
    }

    /**
     * 关闭当前activity
     */
    public void finishCurrentActivity() {
        // Needs two or more entries, so with a single tracked activity nothing is finished.
        if (activities.size() - 1 > 0) {
            Activity activity = activities.get(activities.size() - 1);
            activity.finish();
        }
    }

    /**
     * 关闭前一个activity之前的那个activity
     */
    public void finishBeforePreviousActivity() {
        // Needs at least four entries; with size 4 it finishes index 1, two places behind the
        // newest.
        if (activities.size() - 3 > 0) {
            Activity actvity = activities.get(activities.size() - 3);
            actvity.finish();
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
            // After finishing, it asks the system to kill background processes of this package,
            // but only if MyApplication's instance exists.
            if(MyApplication.getInstance() != null){
                android.app.ActivityManager am = (android.app.ActivityManager)
                        MyApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getPackageName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void finishAllExceptMain() {
        try {
            for (Activity activity : activities) {
                // Every tracked MainActivity survives this loop.
                if (null != activity && !(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("sjw ","关闭除首页外所有activity异常="+e.getMessage());
        }

    }

    public void finishShoppingCarActivities() {
        try {
            for (Activity activity : activities) {
                // Finishes every tracked ShoppingCarActivity, not only the newest one.
                if (null != activity && (activity instanceof ShoppingCarActivity)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("sjw ","关闭除首页外所有activity异常="+e.getMessage());
        }

    }

    public void finishGoodsDetailActivities() {
        try {
            for (Activity activity : activities) {
                // Finishes every tracked GoodsDetailActivity1 in the list.
                if (null != activity && (activity instanceof GoodsDetailActivity1)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("sjw ","关闭除首页外所有activity异常="+e.getMessage());
        }

    }
    /**
     * Requests a garbage collection when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 低内存的时候执行
        System.gc();
    }
}
