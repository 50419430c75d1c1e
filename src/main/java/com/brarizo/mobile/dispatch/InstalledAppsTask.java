/*
 * Collects installed-app info and enqueues it on the dispatcher as an MInstalledApps packet when
 * its digest differs from the last one stored. The list is kept in the dispatcher's shared
 * requestQueue field, which this task overwrites.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

import org.json.JSONObject;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.AgentKeys;
import com.brarizo.mobile.util.AppInfoUtils;
import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;

final class InstalledAppsTask implements Runnable {

    private final RequestDispatcher agent;
    private final Context context;

    InstalledAppsTask(RequestDispatcher agent, Context ctx) {
        this.agent = agent;
        this.context = ctx;
    }

    @Override
    public final void run() {
        try {
            agent.requestQueue = AppInfoUtils.toInstalledAppInfoJSON(context, AgentConfig.getInstance().getInstalledAppsParam());

            if (null == agent.requestQueue || agent.requestQueue.length() == 0)
                return;

            // only report when the app list changed since the last report
            String mdStr = AgentKeys.digest(agent.requestQueue.toString());
            // The digest is saved before the packet is enqueued, so the next run with an unchanged
            // list returns here.
            if (mdStr.equals(CacheStore.getString(context, "bfd_apps_str")))
                return;
            else
                CacheStore.putString(context, "bfd_apps_str", mdStr);

            JSONObject pk = new JSONObject();
            pk.put("method", "MInstalledApps");
            pk.put("sid", RequestDispatcher.sessionId);
            pk.put("ctime", CommonUtils.getTimestamp());

            pk.put("appInfos", agent.requestQueue);

            // Both flags are passed as false; an exception in any step above ends the run
            // silently.
            agent.enqueue(context, pk, false, false);
        } catch (Exception ignored) {
        }
    }
}
