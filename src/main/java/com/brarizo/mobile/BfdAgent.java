package com.brarizo.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.dispatch.RequestDispatcher;
import com.brarizo.mobile.tracker.ViewTracker;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 采集代理入口：行为上报（浏览、购物车、订单、支付、收藏、搜索、商品信息、自定义事件）和推荐请求。
 * <p>
 * The first call starts the agent: the dispatcher thread (RequestDispatcher.getInstance, which may
 * run only once per process), then onInit with the configured appkey, which also registers the
 * page lifecycle listener. Every call is then handed to the dispatcher, which queues the records
 * and sends them to the collector. A call with a null context does nothing.
 */
public final class BfdAgent {

    /** Receives a recommendation answer on the main thread. */
    public interface Runnable {
        /**
         * @param recommendId id of this batch of recommendations ("" when the request failed)
         * @param items       the recommended items (empty when the request failed), each with iid
         */
        void run(String recommendId, JSONArray items);
    }

    private static RequestDispatcher dispatcher;
    /** The application the page lifecycle listener was last registered with. */
    private static Context lifecycleApp;

    private BfdAgent() {
    }

    /** Starts the agent on first use and returns its dispatcher; null for a null context. */
    private static synchronized RequestDispatcher agent(Context context) {
        if (context == null) {
            Logger.logError("your context is null");
            return null;
        }
        Context app = appContext(context);
        if (dispatcher == null) {
            // getInstance starts the dispatcher thread, so it is called once only.
            dispatcher = RequestDispatcher.getInstance();
            AgentConfig config = AgentConfig.getInstance();
            dispatcher.onInit(app, config.getAppkey(), null, null, null, null, config.isLogEnabled());
            lifecycleApp = app;
        } else if (app != lifecycleApp && app instanceof Application
                && app.getPackageName().equals(CommonUtils.getProcessName(app, Process.myPid()))) {
            // Only a host that makes a new Application in the same process (a test runner) gets
            // here: onInit ran for the first one only.
            ViewTracker.registerLifecycle(app);
            lifecycleApp = app;
        }
        return dispatcher;
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** A copy of the caller's parameters, so the dispatcher never changes the caller's map. */
    private static Map<String, Object> copy(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /** For trackMapEvent, whose realtime flag must be the string "true". */
    private static Map<String, Object> stringFlag(Map<String, Object> map) {
        Object flag = map.get("isRealTime");
        if (flag != null) {
            map.put("isRealTime", String.valueOf(flag));
        }
        return map;
    }

    /** For trackEvent and onAddUser, whose realtime flag must be a Boolean. */
    private static Map<String, Object> booleanFlag(Map<String, Object> map) {
        Object flag = map.get("isRealTime");
        if (flag != null && !(flag instanceof Boolean)) {
            map.put("isRealTime", Boolean.valueOf(String.valueOf(flag)));
        }
        return map;
    }

    /**
     * 初始化：在 Application.onCreate 中调用。Starts the agent with the configured appkey and
     * registers the page lifecycle listener, so every activity shown and hidden is recorded.
     */
    public static void onInit(Context context) {
        agent(context);
    }

    /** Page (activity) shown: starts an app-level page and, after a long pause, a new session. */
    public static void onResume(Context context) {
        RequestDispatcher agent = agent(context);
        if (agent != null) {
            agent.onPageStart(appContext(context), context.getClass().getName(), "app");
        }
    }

    /** Page (activity) hidden: ends the app-level page. */
    public static void onPause(Context context) {
        RequestDispatcher agent = agent(context);
        if (agent != null) {
            agent.onPageEnd(appContext(context), context.getClass().getName(), "app");
        }
    }

    /** 浏览商品 */
    public static void onVisit(Context context, String itemId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        map.put("iid", itemId);
        agent.trackMapEvent(appContext(context), "MVisit", map);
    }

    /** 加入购物车 */
    public static void onAddCart(Context context, String itemId, double price, int count, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        map.put("iid", itemId);
        map.put("prc", price);
        map.put("num", count);
        agent.trackMapEvent(appContext(context), "MAddCart", map);
    }

    /** 移出购物车 */
    public static void onRmCart(Context context, String itemId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        map.put("iid", itemId);
        agent.trackMapEvent(appContext(context), "MRmCart", map);
    }

    /** 下单：itemIds, prices and counts are parallel; a zero total is rejected. */
    public static void onOrder(Context context, String orderId, String[] itemIds, double[] prices,
                               int[] counts, double total, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        agent.recordOrder(appContext(context), "MOrder", orderId, itemIds, prices, counts, total,
                stringFlag(copy(params)));
    }

    /** 支付：like onOrder; a non-empty userId is sent as uid. */
    public static void onPay(Context context, String userId, String orderId, String[] itemIds,
                             double[] prices, int[] counts, double total, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        if (!CommonUtils.isEmpty(userId)) {
            map.put("uid", userId);
        }
        agent.recordOrder(appContext(context), "MPay", orderId, itemIds, prices, counts, total, map);
    }

    /** 推荐结果点击反馈：the recommendation batch id and the item clicked in it. */
    public static void onFeedback(Context context, String recommendId, String itemId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        map.put("rid", recommendId);
        if (itemId != null) {
            map.put("iid", itemId);
        }
        agent.trackMapEvent(appContext(context), "MFeedback", map);
    }

    /** 搜索：hasResult true / false is sent as "1" / "0", null leaves it out. */
    public static void onSearch(Context context, String keyword, Boolean hasResult, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = stringFlag(copy(params));
        map.put("kw", keyword);
        if (hasResult != null) {
            map.put("res", hasResult ? "1" : "0");
        }
        agent.trackMapEvent(appContext(context), "MSearch", map);
    }

    /** 添加/更新商品信息（名称、价格、图片、分类、库存、是否删除等）。 */
    public static void onAddItem(Context context, String itemId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = booleanFlag(copy(params));
        map.put("iid", itemId);
        agent.trackEvent(appContext(context), "MAddItem", map);
    }

    /** 删除商品（如已售罄）。 */
    public static void onRmItem(Context context, String itemId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, Object> map = booleanFlag(copy(params));
        map.put("iid", itemId);
        agent.trackEvent(appContext(context), "MRmItem", map);
    }

    /** 用户信息：uid is required; later records carry it too. */
    public static void onAddUser(Context context, String userId, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        agent.onAddUser(appContext(context), userId, booleanFlag(copy(params)));
    }

    /** 自定义事件 */
    public static void onEvent(Context context, String eventName, Map<String, ?> params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        agent.trackMapEvent(appContext(context), eventName, stringFlag(copy(params)));
    }

    /** 自定义事件（JSON 参数，如 H5 页面发来的事件）。 */
    public static void onEvent(Context context, String eventName, JSONObject params) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        agent.recordJsonEvent(appContext(context), eventName, params);
    }

    /**
     * 请求推荐：asks the collector's bid list for recommendId with the given parameters (uid, iid,
     * num ...), and hands the answer to callback on the main thread. Values are sent as strings.
     */
    public static void recommend(Context context, String recommendId, Map<String, ?> params,
                                 final Runnable callback) {
        RequestDispatcher agent = agent(context);
        if (agent == null) {
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    query.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0 || !(msg.obj instanceof RequestDispatcher.CachedBatch) || callback == null) {
                    return;
                }
                RequestDispatcher.CachedBatch batch = (RequestDispatcher.CachedBatch) msg.obj;
                callback.run(batch.tag, batch.records);
            }
        };
        agent.requestRecommendCached(appContext(context), recommendId, query, handler);
    }
}
