/*
 * Sends the errors saved under bfd_cached_error_ in one collector envelope. It removes them only
 * when the answer's first element is zero or more, then queues InstalledAppsTask on the
 * dispatcher's handler.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.Logger;

import org.json.JSONArray;

/**
 * 上报保存的错误日志（saveError），成功后删除；然后排队上报已安装应用列表。
 */
final class ReportTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    ReportTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONArray errors = CacheStore.getArray(context, "bfd_cached_error_");
            // The envelope carries appkey and gid, so both must be known; otherwise the errors
            // stay saved for a later run.
            if (errors != null && errors.length() > 0
                    && !CommonUtils.isEmpty(RequestDispatcher.appkey) && !CommonUtils.isEmpty(RequestDispatcher.gid)) {
                String response = FlushTask.send(context, FlushTask.envelope(errors));
                // An empty answer, a negative status or any exception keeps the saved errors.
                if (!CommonUtils.isEmpty(response) && new JSONArray(response).getInt(0) >= 0) {
                    CacheStore.remove(context, "bfd_cached_error_");
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        // This sits outside the try, so the app list task is queued even when the error report
        // fails.
        dispatcher.handler.post(new InstalledAppsTask(dispatcher, context));
    }
}
