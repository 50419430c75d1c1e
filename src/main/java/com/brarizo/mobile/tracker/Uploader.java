package com.brarizo.mobile.tracker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.HttpClient;
import com.brarizo.mobile.util.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可视化埋点连接：把报文 POST 到 mars_url，并把服务端的指令转给工作线程的 Handler。
 * <p>
 * An answer {"cmd":"connected"} becomes message 40 (start timed snapshots), "disconnect" message
 * 50 and "close" message 110. A message that fails is kept (at most 20, heartbeats excepted) until
 * {@link #resendPending} or close. Calls from the main thread are sent on a background thread and
 * count as sent.
 */
final class Uploader {

    private static final int MAX_PENDING = 20;

    private static Uploader instance;

    private final List<String> pending = new ArrayList<String>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Handler handler;

    private Uploader() {
    }

    static synchronized Uploader getInstance() {
        if (instance == null) {
            instance = new Uploader();
        }
        return instance;
    }

    /** The worker handler that receives the server's commands. */
    void attachHandler(Handler handler) {
        this.handler = handler;
    }

    /** Sends the message for the given (still open) activity; true when it was delivered. */
    boolean send(final String message, Activity activity) {
        if (CommonUtils.isEmpty(message) || CommonUtils.isEmpty(AgentConfig.getInstance().getMarsUrl())) {
            return false;
        }
        if (activity != null && activity.isFinishing()) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
            return true;
        }
        return deliver(message);
    }

    /** Tries the kept messages again, in order; those that fail again stay. */
    void resendPending() {
        List<String> copy;
        synchronized (pending) {
            copy = new ArrayList<String>(pending);
            pending.clear();
        }
        for (String message : copy) {
            deliver(message);
        }
    }

    /** Ends the connection: no more commands are passed on and kept messages are dropped. */
    void close() {
        handler = null;
        synchronized (pending) {
            pending.clear();
        }
    }

    private boolean deliver(String message) {
        String url = AgentConfig.getInstance().getMarsUrl();
        String response = null;
        try {
            response = HttpClient.request(null, url, message.getBytes("UTF-8"), "POST", "MARS");
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        if (response == null) {
            if (!message.contains("\"heart_beat\"")) {
                synchronized (pending) {
                    if (pending.size() >= MAX_PENDING) {
                        pending.remove(0);
                    }
                    pending.add(message);
                }
            }
            return false;
        }
        handleCommand(response);
        return true;
    }

    private void handleCommand(String response) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        try {
            String trimmed = response.trim();
            if (!trimmed.startsWith("{")) {
                return;
            }
            String cmd = new JSONObject(trimmed).optString("cmd");
            if ("connected".equals(cmd)) {
                h.sendEmptyMessage(40);
            } else if ("disconnect".equals(cmd)) {
                h.sendEmptyMessage(50);
            } else if ("close".equals(cmd)) {
                h.sendEmptyMessage(110);
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
    }
}
