/*
 * Builds the visual-tracking connection's JSON messages as strings. Each starts from base, which
 * sets type, appkey and the current timestamp; the click and snapshot builders then add a data
 * object. A builder that fails logs the error and falls back. Click and snapshot messages fall
 * back to the bare base message of the same type, and that one falls back to "{}".
 */
package com.brarizo.mobile.util;

import android.app.Activity;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.model.ClickTarget;
import com.brarizo.mobile.model.ViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 可视化埋点连接的报文（JSON 字符串）：心跳、点击、快照。
 * <p>
 * Every message has type, appkey and ctime; the others add their data to it.
 */
public final class MessageBuilder {

    private static JSONObject base(String type) throws Exception {
        JSONObject message = new JSONObject();
        message.put("type", type);
        message.put("appkey", AgentConfig.getInstance().getAppkey());
        message.put("ctime", CommonUtils.getTimestamp());
        return message;
    }

    /** A message with no data, such as "heart_beat". */
    public static String buildMessage(String type) {
        try {
            return base(type).toString();
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return "{}";
    }

    /** A click on a configured target: its id, name and page. */
    public static String buildClickMessage(ClickTarget target, String type) {
        try {
            JSONObject message = base(type);
            JSONObject data = new JSONObject();
            data.put("id", target.getId());
            data.put("name", target.getName());
            data.put("page", target.getPageName());
            message.put("data", data);
            return message.toString();
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return buildMessage(type);
    }

    /**
     * A snapshot: page, screen size, the Base64 screenshot and each view's hash, bounds, class
     * path and alpha.
     */
    public static String buildSnapshotMessage(Activity activity, List views, String type,
                                              String encodedScreen, boolean singleShot) {
        try {
            JSONObject message = base(type);
            JSONObject data = new JSONObject();
            if (activity != null) {
                // The page is the activity's simple class name, the same form the loaded
                // configuration's page field uses.
                data.put("page", activity.getClass().getSimpleName());
                data.put("screen_size", DeviceUtils.getScreenSize(activity));
            }
            data.put("single", singleShot);
            // A null encodedScreen leaves the screenshot key out, since JSONObject.put with a null
            // value removes the key.
            data.put("screenshot", encodedScreen);
            JSONArray list = new JSONArray();
            if (views != null) {
                for (Object o : views) {
                    // Every element must be a ViewInfo; any other type throws ClassCastException,
                    // caught below, so the whole snapshot drops to the bare message.
                    ViewInfo info = (ViewInfo) o;
                    JSONObject v = new JSONObject();
                    v.put("id", info.hashId);
                    v.put("x", info.x);
                    v.put("y", info.y);
                    v.put("w", info.width);
                    v.put("h", info.height);
                    // JSONObject.put has no float overload, so alpha is stored as a double; a NaN
                    // or infinite alpha makes put throw and drops the snapshot to the bare
                    // message.
                    v.put("alpha", (double) info.alpha);
                    v.put("path", new JSONArray(info.classNames));
                    list.put(v);
                }
            }
            data.put("views", list);
            message.put("data", data);
            return message.toString();
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return buildMessage(type);
    }
}
