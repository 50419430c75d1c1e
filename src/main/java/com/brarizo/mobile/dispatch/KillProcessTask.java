/*
 * Saves both in-memory caches to CacheStore before the process ends. When sending is enabled and a
 * network is up, it then runs the realtime and cache send tasks directly on the calling thread.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.NetworkUtils;

/**
 * 进程结束前：保存两个缓存，能发送时再尝试上报一次（失败的留到下次启动）。
 */
final class KillProcessTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    KillProcessTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        // Saving comes before sending so that StartupTask can merge these records back on the next
        // start if a send fails.
        CacheStore.save(context, dispatcher.requestCache, "bfd_cached_");
        CacheStore.save(context, dispatcher.realtimeCache, "bfd_cached_real_");
        if (RequestDispatcher.sendEnabled && NetworkUtils.isConnected(context)) {
            dispatcher.new RealtimeSendTask(context).run();
            dispatcher.new CacheSendTask(context).run();
        }
    }
}
