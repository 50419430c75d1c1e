package com.brarizo.mobile.tracker;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.model.ClickTarget;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.HttpClient;
import com.brarizo.mobile.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载可视化埋点配置：从 mars_conf_address 取点击目标列表，放入 ActionStore。
 * <p>
 * The answer is a JSON array of targets, or an object holding it under "actions"; each target has
 * id (view hash), name, page (activity simple class name) and track (default true).
 */
public final class MarsConfigLoader {

    /** Fetches the configuration now, on the calling thread; a failure leaves the list as it was. */
    public static void load() {
        String address = AgentConfig.getInstance().getMarsConfAddress();
        if (CommonUtils.isEmpty(address)) {
            return;
        }
        try {
            String url = address + (address.contains("?") ? "&" : "?") + "appkey="
                    + URLEncoder.encode(AgentConfig.getInstance().getAppkey(), "utf8");
            String response = HttpClient.request(null, url, null, "GET", "MARS");
            if (CommonUtils.isEmpty(response)) {
                return;
            }
            JSONArray actions;
            String trimmed = response.trim();
            if (trimmed.startsWith("[")) {
                actions = new JSONArray(trimmed);
            } else {
                actions = new JSONObject(trimmed).optJSONArray("actions");
            }
            if (actions == null) {
                return;
            }
            List<ClickTarget> targets = new ArrayList<ClickTarget>();
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                if (action == null || CommonUtils.isEmpty(action.optString("id"))) {
                    continue;
                }
                targets.add(new ClickTarget(action.optString("id"), action.optString("name"),
                        action.optString("page"), action.optBoolean("track", true)));
            }
            ActionStore.getInstance().setList(targets);
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
    }
}
