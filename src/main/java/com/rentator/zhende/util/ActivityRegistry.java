package com.rentator.zhende.util;

import android.app.Activity;

/**
 * 类描述：  Activity的管理堆栈，与ActivityStack共用同一个列表
 */

public class ActivityRegistry extends ActivityStack {

    private static ActivityRegistry instance;

    /**
     * 获得堆栈实例
     */
    public synchronized static ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    /**
     * 把一个新Created的Activity加入堆栈
     */
    public void add(Activity activity) {
        push(activity);
    }

    public void register(Activity activity) {
        push(activity);
    }

    /**
     * 从堆栈中移除并销毁指定的Activity（在onDestroy中调用）
     */
    public void remove(Activity activity) {
        finishActivity(activity);
    }

    public void unregister(Activity activity) {
        finishActivity(activity);
    }

    /**
     * 销毁最近加入的count个Activity，堆栈中不足count个时全部销毁
     */
    public void finishTo(int count) {
        try {
            finishTop(count);
        } catch (IndexOutOfBoundsException e) {
            // finishTop runs past the bottom of the stack when it holds fewer than count
            // activities; by then every one of them has been finished and removed.
        }
    }
}
