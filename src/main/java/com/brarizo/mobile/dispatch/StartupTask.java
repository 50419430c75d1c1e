/*
 * Resolves the appkey from AgentConfig or the saved bfd_appkey and saves it back, then restores
 * gid from preferences or a file. It puts the caches saved by KillProcessTask ahead of whatever
 * was queued meanwhile, starts a session and, unless sending is already on, asks for the MInit
 * flush.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;

import org.json.JSONArray;

/**
 * 代理启动：取得 appkey 和已保存的设备ID（gid），恢复上次未发送的缓存，开始会话，
 * 并在发送尚未开启时请求初始化（flush）。
 */
final class StartupTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    StartupTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        String appkey = AgentConfig.getInstance().getAppkey();
        if (CommonUtils.isEmpty(appkey)) {
            appkey = CacheStore.getString(context, "bfd_appkey");
        }
        if (!CommonUtils.isEmpty(appkey)) {
            RequestDispatcher.appkey = appkey;
            CacheStore.saveString(context, "bfd_appkey", appkey);
        }

        // A gid already held in memory wins; the saved preference and then the device-id file are
        // only fallbacks.
        if (CommonUtils.isEmpty(RequestDispatcher.gid)) {
            String gid = CacheStore.getString(context, "bfd_gid");
            if (CommonUtils.isEmpty(gid)) {
                gid = CacheStore.readFile(context, "/.bfd_device_id1");
            }
            if (!CommonUtils.isEmpty(gid)) {
                // Surrounding whitespace is trimmed from the value, whichever source it came from.
                RequestDispatcher.gid = gid.trim();
            }
        }

        // Records a previous run could not send come first, then anything queued since.
        dispatcher.requestCache = merge(CacheStore.getArray(context, "bfd_cached_"), dispatcher.requestCache);
        dispatcher.realtimeCache = merge(CacheStore.getArray(context, "bfd_cached_real_"), dispatcher.realtimeCache);

        dispatcher.startSession(context);

        // sendEnabled is only switched on after a gid came back, so the flush is skipped once that
        // has happened.
        if (!RequestDispatcher.sendEnabled) {
            dispatcher.flush(context);
        }
    }

    /**
     * Saved [a,b] and current [c] give [a,b,c], built by appending to the saved array itself. An
     * empty or null saved array returns current unchanged, or a new empty array when current is
     * null.
     */
    private static JSONArray merge(JSONArray saved, JSONArray current) {
        if (saved == null || saved.length() == 0) {
            return current == null ? new JSONArray() : current;
        }
        if (current != null) {
            for (int i = 0; i < current.length(); i++) {
                saved.put(current.opt(i));
            }
        }
        return saved;
    }
}
