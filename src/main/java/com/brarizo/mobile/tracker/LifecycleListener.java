package com.brarizo.mobile.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brarizo.mobile.BfdAgent;
import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.CommonUtils;

/**
 * 页面生命周期监听：Activity 显示/隐藏时上报页面开始/结束，并让 ViewTracker 跟踪当前 Activity。
 * <p>
 * The view tracker is attached and started only once the collector has given a mars address, so
 * without visual tracking the app's views are left alone.
 */
final class LifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BfdAgent.onResume(activity);
        ViewTracker tracker = ViewTracker.getInstance();
        tracker.activity = activity;
        if (!CommonUtils.isEmpty(AgentConfig.getInstance().getMarsUrl())) {
            Context context = activity.getApplicationContext();
            if (tracker.handler == null) {
                tracker.start(context);
            }
            tracker.attach(context);
            // An empty message makes ReportHandler collect the new page's views.
            tracker.mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BfdAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ViewTracker tracker = ViewTracker.getInstance();
        if (tracker.activity == activity) {
            tracker.activity = null;
        }
    }
}
