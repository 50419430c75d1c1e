/*
 * Runs the realtime sender and then the cache sender at once, on the current thread, and does
 * nothing while offline.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.NetworkUtils;

/**
 * 发送开启后，把积压的实时和非实时缓存立即上报一次，并重新开始上报间隔计时。
 */
final class RefreshTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    RefreshTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        // Stores the send time under bfd_stime before sending, so the report interval counts from
        // now.
        CacheStore.saveLong(context, "bfd_stime", System.currentTimeMillis());
        dispatcher.new RealtimeSendTask(context).run();
        dispatcher.new CacheSendTask(context).run();
    }
}
