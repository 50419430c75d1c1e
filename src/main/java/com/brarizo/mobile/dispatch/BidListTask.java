/*
 * Fetches a bid list for one method name by HTTP GET and posts the parsed result to a Handler. run
 * reads the appkey and gid statics shared through RequestDispatcher, builds the query URL, picks
 * one of two HttpClient calls by request mode, and unwraps the nested JSON reply into a
 * CachedBatch that it sends as message what 0.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.HttpClient;
import com.brarizo.mobile.util.Logger;

final class BidListTask implements Runnable {

    private final Context context;

    private final String method;
    private final Handler handler;
    private final Map params;

    BidListTask(RequestDispatcher agent, Context ctx, String method, Map params, Handler handler) {
        this.context = ctx;
        this.method = method;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg;

        // A missing appkey is reloaded from CacheStore key "bfd_appkey" into the shared static; if
        // it is still empty the task returns without posting anything.
        if (CommonUtils.isEmpty(RequestDispatcher.appkey)) {
            RequestDispatcher.appkey = CacheStore.getString(this.context, "bfd_appkey");
            if (CommonUtils.isEmpty(RequestDispatcher.appkey)) {
                Logger.logError("your appkey is invalid");
                return;
            }
        }

        String url = AgentConfig.getInstance().getBidListUrl() + "appkey=" + RequestDispatcher.appkey + "&gid=" + RequestDispatcher.gid + "&bidlst=" + method;

        try {
            if (params != null) {
                // Values are URL-encoded but keys are not; an exception here stops the loop and
                // the URL built so far is sent.
                for (String k : (Set<String>) params.keySet()) {
                    String v = (String) params.get(k);
                    url = url + "&" + k + "=" + URLEncoder.encode(v, "utf8");
                }
            }
        } catch (Exception e) {
        }

        String response = null;

        if (AgentConfig.getInstance().getRequestMode() == 2) {
            response = HttpClient.requestWithContext(context, AgentConfig.getInstance().getBidListHost(), null, url, null, "GET", null);
        } else {
            response = HttpClient.request(AgentConfig.getInstance().getBidListHost(), url, null, "GET", null);
        }

        String msgInfo = null;
        JSONArray msgLst = null;

        try {
            if (null != response) {
                JSONArray ary = new JSONArray(response);
                // Element 2 of the reply holds an array whose first entry is [status, _, info,
                // list], so [a, b, [[0, c, "ok", [x]]]] yields info "ok" and list [x].
                JSONArray ac = ary.getJSONArray(2);
                if (ac != null)
                    ac = ac.getJSONArray(0);

                if (ac.length() >= 3)
                    msgInfo = ac.getString(2);

                if (ac.getInt(0) == 0)
                    msgLst = ac.getJSONArray(3);
            }
        } catch (Exception e) {
        }

        // Missing or unparsable parts fall back to an empty list and an empty string.
        if (null == msgLst)
            msgLst = new JSONArray();
        if (null == msgInfo)
            msgInfo = "";

        RequestDispatcher.CachedBatch cb = new RequestDispatcher.CachedBatch(msgInfo, msgLst);
        msg = handler.obtainMessage(0, cb);
        handler.sendMessage(msg);
    }
}
