package com.brarizo.mobile.dispatch;

import android.content.Context;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.HttpClient;
import com.brarizo.mobile.util.Logger;
import com.brarizo.mobile.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化请求：把设备信息（MInit）发给采集服务器，应用服务端返回的配置（gid、上报策略等）。
 * <p>
 * Once the answer has given a gid, sending is enabled, the cached records are sent (RefreshTask)
 * and saved errors and the app list are reported (ReportTask). Whatever happens, a later flush is
 * allowed again at the end.
 */
final class FlushTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    FlushTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!NetworkUtils.isConnected(context)) {
                return;
            }
            if (CommonUtils.isEmpty(RequestDispatcher.appkey)) {
                String appkey = AgentConfig.getInstance().getAppkey();
                RequestDispatcher.appkey = CommonUtils.isEmpty(appkey) ? CacheStore.getString(context, "bfd_appkey") : appkey;
            }
            if (CommonUtils.isEmpty(RequestDispatcher.appkey)) {
                Logger.logError("your appkey is null");
                return;
            }
            JSONObject init = new JSONObject(DeviceProbe.deviceInfo.toString());
            init.put("method", "MInit");
            init.put("sid", RequestDispatcher.sessionId);
            init.put("ctime", CommonUtils.getTimestamp());
            JSONArray requests = new JSONArray();
            requests.put(init);

            String response = send(context, envelope(requests));
            if (CommonUtils.isEmpty(response)) {
                return;
            }
            JSONArray respArr = new JSONArray(response);
            if (respArr.getInt(0) < 0) {
                Logger.logError(respArr.optString(1));
                return;
            }
            RequestDispatcher.applyConfig(dispatcher, context, respArr);
            // Records cannot be sent without the device id the collector hands out.
            if (CommonUtils.isEmpty(RequestDispatcher.gid)) {
                return;
            }
            RequestDispatcher.enableSend(true);
            RequestDispatcher.postRefresh(dispatcher, context);
            RequestDispatcher.postReport(dispatcher, context);
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        } finally {
            RequestDispatcher.resetFlush(dispatcher, true);
        }
    }

    /** The upload body the collector takes: appkey, gid, send time, version and the records. */
    static JSONObject envelope(JSONArray requests) throws Exception {
        JSONObject body = new JSONObject();
        body.put("appkey", RequestDispatcher.appkey);
        body.put("gid", CommonUtils.isEmpty(RequestDispatcher.gid) ? "" : RequestDispatcher.gid);
        body.put("stime", CommonUtils.getTimestamp());
        body.put("v", "1.3.0");
        body.put("requests", requests);
        return body;
    }

    /** Posts the body to the collector the way the send tasks do; the answer or null. */
    static String send(Context context, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes("UTF-8");
        AgentConfig config = AgentConfig.getInstance();
        if (config.getProtocol() == 2) {
            return HttpClient.sendSecure(context, config.getHost(), config.getFileName(),
                    config.getSecretKey(), bytes, "POST", null);
        }
        return HttpClient.send(config.getHost(), config.getSecretKey(), bytes, "POST", null);
    }
}
