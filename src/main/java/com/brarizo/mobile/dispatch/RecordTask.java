/*
 * Posts a record request as JSON to the configured rec host and hands the parsed reply to a
 * Handler as a CachedBatch with what 0. The body is the caller's params plus appkey, gid, sid and
 * method taken from RequestDispatcher, and the request mode picks between two HttpClient calls,
 * each tagged "REC".
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.HttpClient;

final class RecordTask implements Runnable {

    private final Context context;

    private final Map params;
    private final String method;
    private final Handler handler;

    RecordTask(RequestDispatcher agent, Map params, String method, Context ctx, Handler handler) {
        this.params = params;
        this.method = method;
        this.context = ctx;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg;

        // A non-null params map is written into directly, so the caller's map gains these four
        // keys and any same-named entries are replaced.
        Map sp = params;
        if (null == sp)
            sp = new HashMap();

        sp.put("appkey", RequestDispatcher.appkey);
        sp.put("gid", RequestDispatcher.gid);

        sp.put("sid", RequestDispatcher.sessionId);
        sp.put("method", method);

        JSONObject json = new JSONObject(sp);
        // getBytes uses the platform default charset.
        byte[] pd = json.toString().getBytes();

        String response = null;

        if (AgentConfig.getInstance().getRequestMode() == 2) {
            response = HttpClient.requestWithContext(context, AgentConfig.getInstance().getRecHost(), AgentConfig.getInstance().getRecAltHost(), AgentConfig.getInstance().getRecUrl(), pd, "POST", "REC");
        } else {
            response = HttpClient.request(AgentConfig.getInstance().getRecHost(), AgentConfig.getInstance().getRecUrl(), pd, "POST", "REC");
        }

        String msgInfo = null;
        JSONArray msgLst = null;

        try {
            if (null != response) {
                // Unlike the bid-list reply, this one is read flat as [status, _, info, list]: [0,
                // a, "ok", [x]] yields info "ok" and list [x], and any other status gives an empty
                // list.
                JSONArray ary = new JSONArray(response);

                if (ary.length() >= 3)
                    msgInfo = ary.getString(2);

                if (ary.getInt(0) == 0)
                    msgLst = ary.getJSONArray(3);
            }
        } catch (Exception e) {
        }

        if (null == msgLst)
            msgLst = new JSONArray();
        if (null == msgInfo)
            msgInfo = "";

        RequestDispatcher.CachedBatch cb = new RequestDispatcher.CachedBatch(msgInfo, msgLst);
        msg = handler.obtainMessage(0, cb);
        handler.sendMessage(msg);
    }
}
