/*
 * Collects app events on one singleton HandlerThread, keeps them in two JSON arrays and uploads
 * them. The public entry points validate their arguments, build a JSONObject and post a
 * DispatchTask to the handler. The task then calls enqueue on the looper thread. enqueue stamps
 * user, session and time onto the record, mirrors the chosen array to CacheStore, and posts
 * CacheSendTask or RealtimeSendTask. Those tasks clear their array after a positive or zero reply.
 * The handler only exists after onLooperPrepared, so getInstance blocks until then. Static fields
 * such as gid, sessionId and sendEnabled are shared by every task, and applyConfig refreshes gid
 * and AgentConfig from a server reply.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.tracker.MarsConfigLoader;
import com.brarizo.mobile.tracker.ViewTracker;
import com.brarizo.mobile.util.AgentKeys;
import com.brarizo.mobile.util.CacheStore;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.HttpClient;
import com.brarizo.mobile.util.Logger;
import com.brarizo.mobile.util.NetworkUtils;

/**
 * 网络请求处理器
 *
 */
public final class RequestDispatcher extends HandlerThread implements Handler.Callback {
    /**
     * When false, enqueue calls flush instead of posting a send task, and it does so for both
     * batched and realtime records.
     */
    static boolean sendEnabled;
    /**
     * Filled by applyConfig from the server config. Both send tasks return without sending while
     * it is empty, so records stay cached until a config reply arrives.
     */
    static String gid;// 设备ID
    static String appkey;// 用户appkey
    /**
     * Replaced by startSession. enqueue and saveError write it as "sid". Before any session it may
     * still be null.
     */
    static String sessionId;// 会话ID
    /**
     * Static, so the one-time work in setupAgent runs once per process. It is cleared before that
     * work starts.
     */
    private static boolean firstRun = true;
    private static RequestDispatcher instance;

    static {
        // Builds the thread object without starting it. getInstance starts it and waits for the
        // looper.
        instance = new RequestDispatcher();
    }

    /**
     * Together with readyCondition, this guards looperReady, so getInstance can block until
     * onLooperPrepared has created the handler.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition readyCondition = lock.newCondition();
    Handler handler;
    private boolean looperReady = false;// loop是否初始化完成
    JSONArray requestQueue;// 请求队列
    /**
     * A one-shot gate for flush. flush disarms it and resetFlush re-arms it, so repeated flush
     * calls in between post nothing.
     */
    boolean canFlush = true;// 是否可以刷新缓存
    /**
     * Set at construction and again when an app-level page ends. onPageStart measures the session
     * timeout from this value.
     */
    private long lastPauseTime = System.currentTimeMillis();// 上次的暂停时间
    /**
     * Set by onAddUser. From then on, enqueue adds it as "uid" to each record.
     */
    private String userId = null;// 用户ID
    /**
     * Holds batched records, mirrored to CacheStore after each append. enqueue and CacheSendTask
     * replace it with a fresh array rather than emptying it.
     */
    JSONArray requestCache = new JSONArray();// 非实时的请求缓存数组
    /**
     * Holds records flagged realtime, mirrored under their own CacheStore key. RealtimeSendTask
     * replaces it after a successful upload.
     */
    JSONArray realtimeCache = new JSONArray();// 实时的请求缓存数组
    /**
     * 已经打开的页面列表
     */
    private List openPages = new CopyOnWriteArrayList();

    private RequestDispatcher() {
        this("BfdHandlerThread");
    }

    private RequestDispatcher(String tag) {
        super(tag);
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static RequestDispatcher getInstance() {
        instance.start();

        // wait for looper to be ready.
        instance.lock.lock();
        try {
            // The loop re-checks the flag after every wake-up, so a spurious wake cannot return
            // early. If the thread is interrupted, the catch ends the wait and the instance is
            // returned whether or not the handler exists yet.
            while (!instance.looperReady) {
                instance.readyCondition.await();
            }
        } catch (InterruptedException e) {
        } finally {
            instance.lock.unlock();
        }

        return instance;
    }

    /**
     * 存储数据
     *
     * @param context
     * @param requestObj  数据对象json
     * @param logEvent    是否log打印
     * @param isRealTimed 是否实时上传
     */
    synchronized void enqueue(Context context, JSONObject requestObj,
                                      boolean logEvent, boolean isRealTimed) {
        // A null record is dropped without logging.
        if (requestObj == null) {
            return;
        }
        // Captured before stamping. It serves as "now" both for the report-interval test and for
        // seeding the stored last-send time.
        long startTime = System.currentTimeMillis();
        // If stamping fails, the error is only logged and the record is still cached and possibly
        // sent.
        try {
            if (!CommonUtils.isEmpty(userId)) {
                requestObj.put("uid", userId);
            }
            // With org.json, putting a null sessionId removes the "sid" key instead of writing
            // null.
            requestObj.put("sid", sessionId);
            requestObj.put("ctime", CommonUtils.getTimestamp());
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }

        if (logEvent) {
            Logger.logDebug(requestObj.toString());// 打印会调试值
        }
        // Once the two arrays together reach the cache limit, both are replaced before the new
        // record is added. Example: limit 100, 60 batched plus 40 realtime makes 100. All unsent
        // records are dropped and the new record becomes the only entry in its array.
        if (null != requestCache) {// 如果非实时的缓存存在
            if (null != realtimeCache) {// 实时的也存在
                if (requestCache.length() + realtimeCache.length() >= AgentConfig.getInstance().getCacheLimit()) {//实时和非实时的数据如果超过缓存限制值刷新缓存
                    requestCache = new JSONArray();
                    realtimeCache = new JSONArray();
                    Logger.logError("requests length > cache limit");
                }
            } else {
                if (requestCache.length() >= AgentConfig.getInstance().getCacheLimit()) {//非实时的数据超过了限制数目
                    requestCache = new JSONArray();
                    Logger.logError("requests length > cache limit");
                }
            }
        }

        // 使实时上传的消息进行缓存
        if (isRealTimed) {
            realtimeCache.put(requestObj);
            CacheStore.save(context, realtimeCache, "bfd_cached_real_");
            if (NetworkUtils.isConnected(context)) {
                if (sendEnabled) {
                    handler.post(new RealtimeSendTask(context));
                } else {
                    flush(context);
                    return;
                }
            } else {// 无网络都先进行缓存
                return;
            }
        } else {
            // Batched records are persisted after every append, so the stored copy always matches
            // the in-memory array.
            requestCache.put(requestObj);
            // 将缓存数据存到文件中去
            CacheStore.save(context, requestCache, "bfd_cached_");
        }

        // Offline, nothing is posted. The records wait in memory and in CacheStore until a later
        // enqueue finds a connection.
        if (NetworkUtils.isConnected(context)) {
            if (sendEnabled) {
                // 是否启用session会话管理
                if (AgentConfig.getInstance().isSessionEnabled()) {
                    AgentConfig.getInstance().setSessionType(2);
                }
                // Type 1 is the interval mode that applyConfig selects for any policy other than
                // realtime.
                if (AgentConfig.getInstance().getSessionType() == 1) {
                    // check if wifi only is set and current network type is wifi, and send.
                    if (AgentConfig.getInstance().isWifiOnly() && "wifi".equals(NetworkUtils.getNetworkType(context))) {
                        handler.post(new CacheSendTask(context));
                        return;
                    }

                    long lastSendTime = CacheStore.getLong(context, "bfd_stime");

                    // A stored 0 means no send time was saved yet. The first record seeds it with
                    // startTime, so the interval counts from that record.
                    if (lastSendTime == 0) {
                        lastSendTime = startTime;
                        CacheStore.saveLong(context, "bfd_stime", lastSendTime);
                    }
                    // 设置延迟时间，开始发送
                    if ((startTime - lastSendTime) >= AgentConfig.getInstance().getReportInterval() || requestCache.length() >= AgentConfig.getInstance().getRecordLimit()) {
                        CacheStore.saveLong(context, "bfd_stime", startTime);
                        handler.post(new CacheSendTask(context));
                    }
                } else {
                    // Any session type other than 1 uploads the batch after every record.
                    handler.post(new CacheSendTask(context));
                }
            } else {
                // With sending disabled, the batch is not posted. flush is asked instead, subject
                // to its canFlush gate.
                flush(context);
            }
        }
    }

    /**
     * 解析服务端下发的配置
     *
     * @param dispatcher
     * @param context
     * @param respArr    服务端返回的数组，第三项为配置对象
     */
    static void applyConfig(RequestDispatcher dispatcher, Context context, JSONArray respArr) {
        JSONObject configObj;
        try {
            // Stays 2 only when mReportPolicy is exactly "by_realtime". Any other value, including
            // empty, becomes 1.
            int reportPolicy = 2;
            // The config object is expected at index 2 of the reply. A missing index or a
            // non-object value throws, and the outer catch returns before any setting is applied.
            configObj = (JSONObject) respArr.get(2);
            if (configObj == null) {
                return;
            }
            try {
                // Each setting sits in its own try, because getString throws when a key is absent.
                // A missing or malformed key therefore skips only that one setting.
                gid = configObj.getString("gid");
                if (!CommonUtils.isEmpty(gid)) {
                    // The device id is kept both in CacheStore and in a file, so it outlives this
                    // process.
                    CacheStore.saveString(context, "bfd_gid", gid);
                    CacheStore.writeFile(context, gid, "/.bfd_device_id1");
                }
            } catch (Exception e) {
                Logger.logException(e, "%s catch error", e.toString());
            }
            try {
                String sessionMillis = configObj.getString("mSessionMillis");
                if (!CommonUtils.isEmpty(sessionMillis)) {
                    // A non-numeric value throws NumberFormatException inside this try and leaves
                    // the old timeout in place.
                    AgentConfig.getInstance().setSessionTimeout(Long.valueOf(sessionMillis).longValue());
                }
            } catch (Exception e) {
                Logger.logException(e, "%s catch error", e.toString());
            }
            try {
                String enc = configObj.getString("mEnc");
                if (!CommonUtils.isEmpty(enc)) {
                    AgentConfig.getInstance().setEncryptType(Integer.valueOf(enc).intValue());
                }
            } catch (Exception e) {
                Logger.logException(e, "%s catch error", e.toString());
            }
            try {
                String policy = configObj.getString("mReportPolicy");
                if (CommonUtils.isEmpty(policy) || !policy.equals("by_realtime")) {
                    reportPolicy = 1;
                }
                AgentConfig.getInstance().setSessionType(reportPolicy);
                // The interval is read only in interval mode. In realtime mode the previous report
                // interval is kept.
                if (reportPolicy == 1) {
                    String intervalStr = configObj.getString("mInterval");
                    if (!CommonUtils.isEmpty(intervalStr)) {
                        // 上报间隔限制在30秒到1小时之间
                        long interval = Long.valueOf(intervalStr);
                        // Example clamps: "10000" becomes 30000, "7200000" becomes 3600000, and
                        // "60000" is kept as is.
                        if (interval < 30000L) {
                            interval = 30000L;
                        }
                        if (interval > 3600000L) {
                            interval = 3600000L;
                        }
                        AgentConfig.getInstance().setReportInterval(interval);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e, "%s catch error", e.toString());
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
            return;
        }
        try {
            String requestType = configObj.getString("mRequestType");
            if (!CommonUtils.isEmpty(requestType)) {
                // Becomes the protocol value the send tasks read. A value of 2 selects
                // HttpClient.sendSecure.
                AgentConfig.getInstance().setProtocol(Integer.valueOf(requestType));
            }
        } catch (Exception e) {
        }
        try {
            String cacheLimit = configObj.getString("cached_request_limit");
            if (!CommonUtils.isEmpty(cacheLimit)) {
                // This is the limit enqueue checks against the combined size of both arrays.
                AgentConfig.getInstance().setCacheLimit(Integer.valueOf(cacheLimit));
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        try {
            String appLimit = configObj.getString("installed_app_limit");
            if (!CommonUtils.isEmpty(appLimit)) {
                AgentConfig.getInstance().setInstalledAppLimit(Integer.valueOf(appLimit));
            }
        } catch (Exception e) {
        }
        try {
            String arpLimit = configObj.getString("arp_limit");
            if (!CommonUtils.isEmpty(arpLimit)) {
                AgentConfig.getInstance().setArpLimit(Integer.valueOf(arpLimit));
            }
        } catch (Exception e) {
        }
        try {
            String marsUrl = configObj.getString("mars_url");
            // A non-empty URL is stored and ViewTracker is started with this context.
            if (!CommonUtils.isEmpty(marsUrl)) {
                AgentConfig.getInstance().setMarsUrl(marsUrl);
                ViewTracker.getInstance().start(context);
            }
        } catch (Exception e) {
        }
        try {
            String marsConfAddress = configObj.getString("mars_conf_address");
            // Without an address, the method ends here. With one, the tracker is stopped before
            // the address is stored and MarsConfigLoader.load runs.
            if (CommonUtils.isEmpty(marsConfAddress)) {
                return;
            }
            ViewTracker.getInstance().stop();
            AgentConfig.getInstance().setMarsConfAddress(marsConfAddress);
            MarsConfigLoader.load();
        } catch (Exception e) {
        }
    }

    static void resetFlush(RequestDispatcher dispatcher, boolean flag) {
        // Re-arms the given dispatcher, so its next flush call posts a FlushTask again.
        dispatcher.canFlush = true;
    }

    /**
     * 保存错误日志
     *
     * @param context
     * @param method
     * @param paramsMap
     */
    public static void saveError(Context context, String method, Map paramsMap) {
        // Runs on the caller's thread, not the handler. A null context or map is ignored silently.
        if (context == null) {
            return;
        }
        if (paramsMap == null) {
            return;
        }
        try {
            // Read-modify-write on the stored error array: it loads it, or starts a new one if
            // none is stored, appends one record and writes the whole array back. Any failure is
            // swallowed.
            JSONArray errors = CacheStore.getArray(context, "bfd_cached_error_");
            if (errors == null) {
                errors = new JSONArray();
            }

            // The record carries the caller's map entries plus method, sid and ctime. A map key
            // with one of those names is overwritten.
            JSONObject errorJson = new JSONObject(paramsMap);
            errorJson.put("method", method);
            errorJson.put("sid", sessionId);
            errorJson.put("ctime", CommonUtils.getTimestamp());
            errors.put(errorJson);

            CacheStore.save(context, errors, "bfd_cached_error_");
        } catch (Exception e) {
        }
    }

    static void enableSend(boolean flag) {
        sendEnabled = true;
    }

    static void postRefresh(RequestDispatcher dispatcher, Context context) {
        // The task is queued behind work already on the handler thread.
        dispatcher.handler.post(new RefreshTask(dispatcher, context));
    }

    /**
     * 代理初始化
     */
    private synchronized void setupAgent(Context context) {
        // The method is synchronized and gated by the static firstRun, so concurrent callers from
        // entry points and DispatchTask constructors run the body only once.
        if (context == null) {
            return;
        }
        if (!firstRun) {
            return;
        }
        firstRun = false;
        // 还原加密用的密钥
        char[] keyChars = new char[]{(char) AgentKeys.KEY_CHAR_1,
                (char) AgentKeys.KEY_CHAR_2, (char) AgentKeys.KEY_CHAR_3,
                (char) AgentKeys.KEY_CHAR_4};
        // The four chars and the four formatted codes are joined into one string for
        // AgentKeys.unscramble. The one result is shared by CacheStore and HttpClient.
        String keySequence = String.format("%c%c%c%c", AgentKeys.KEY_CODE_1,
                AgentKeys.KEY_CODE_2, AgentKeys.KEY_CODE_3,
                AgentKeys.KEY_CODE_4);
        CacheStore.cacheKey = HttpClient.requestKey = AgentKeys
                .unscramble(new String(keyChars) + keySequence);
        AgentKeys.secretKey = AgentKeys.unscramble(new String(
                AgentKeys.ENCODED_SECRET));
        // Device probing is optional and runs synchronously on the calling thread.
        if (AgentConfig.getInstance().isProbeEnabled()) {
            DeviceProbe deviceProbe = new DeviceProbe();
            deviceProbe.probe(context);
        }

        // Posted at the front of the queue, so StartupTask runs before any DispatchTask already
        // waiting on the handler.
        handler.postAtFrontOfQueue(new StartupTask(this, context));
    }

    static void postReport(RequestDispatcher dispatcher, Context context) {
        // A null context is ignored without logging.
        if (context != null) {
            dispatcher.handler.post(new ReportTask(dispatcher, context));
        }
    }

    /**
     * flush缓存
     */
    final void flush(Context context) {
        // avoid flushing too frequently
        if (!canFlush) {
            // While disarmed, calls return at once. Only resetFlush lets the next call through.
            return;
        }
        canFlush = false;

        // Front of queue, so the flush runs ahead of records already waiting to be enqueued.
        handler.postAtFrontOfQueue(new FlushTask(this, context));
    }

    /**
     * 开始会话
     *
     * @param context
     */
    final synchronized void startSession(Context context) {
        // 1.会话id 保存起来，请求关联
        sessionId = CommonUtils.generateUuid();
        // 获取设备位置信息
        NetworkUtils.collectLocation(context);
        // 2.存起来请求日志到请求队列中
        JSONObject sessionObj = new JSONObject();
        // The MSession record goes straight through enqueue on the calling thread, not logged and
        // batched. Because enqueue runs after the new sessionId is set, the record carries its own
        // sid. Both methods lock the same monitor, which is reentrant.
        try {
            sessionObj.put("method", "MSession");
            sessionObj.put("network", NetworkUtils.getNetworkType(context));
            sessionObj.put("net_ip", NetworkUtils.getNetIp(context));
            sessionObj.put("gps_lat", NetworkUtils.gpsLat);
            sessionObj.put("gps_lng", NetworkUtils.gpsLng);
            enqueue(context, sessionObj, false, false);// 存起来请求日志
        } catch (JSONException e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
    }

    public final void onPageStart(Context context, String pageName,
                                  String pageLevel) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        if (CommonUtils.isEmpty(pageName)) {
            Logger.logError("Invalid parameter: pageName.");
            return;
        }
        // Runs the one-time init before the page bookkeeping, so the handler tasks it queues come
        // first.
        setupAgent(context);

        try {
            // Scans openPages for the key pageName plus pageLevel, for example "Home" plus "app"
            // gives "Homeapp". A match means the page was started again without an end. That is
            // logged and no start record is sent. Otherwise the key is added.
            int i = 0;
            while (true) {
                int size = openPages.size();
                if (i < size) {
                    String page = (String) openPages.get(i);
                    if ((null == page)
                            || !(pageName + pageLevel).equals(page)) {
                        i++;
                    } else if ("app".equals(pageLevel)) {
                        Logger.logError(pageName
                                + " never call BfdAgent.onPause");
                        return;
                    } else {
                        Logger.logError(pageName + " never call BfdAgent.onPageEnd");
                        return;
                    }
                } else {
                    openPages.add(pageName + pageLevel);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // when app resume, check if last pause is over session timeout
        if (!firstRun && "app".equals(pageLevel)) {
            // Example: timeout 30000 ms, paused at 100000, resumed at 140000. The 40000 ms gap
            // reaches the timeout, so a ResumeCheckTask is posted.
            if (System.currentTimeMillis() - lastPauseTime >= AgentConfig.getInstance().getSessionTimeout()) {
                handler.post(new ResumeCheckTask(this, context));
            }
        }

        // The start record is posted unlogged and batched. Put failures are ignored, so a partly
        // filled object may still be sent.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method", "MAction");
            jsonObject.put("name", pageName);
            jsonObject.put("type", pageLevel);
            jsonObject.put("action_name", "start");
        } catch (Exception e) {
        }
        // 发送
        handler.post(new DispatchTask(context, jsonObject, false, false));
    }

    public final void recordOrder(Context context, String methodName,
                                  String orderId, String[] itemIdArray, double[] pricesArray,
                                  int[] numsArray, double total, Map paramsMap) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        // instanceof is false for null, so a null orderId is rejected along with an empty one. A
        // total of exactly 0 is rejected too.
        if (!(orderId instanceof String) || CommonUtils.isEmpty(orderId)) {
            Logger.logError("Invalid parameter: orderId.");
            return;
        }
        if (total == 0) {
            Logger.logError("Invalid parameter: total.");
            return;
        }
        boolean isRealTime = false;

        if (paramsMap != null) {
            // The flag is removed from the caller's map so it is not uploaded as a field. Only the
            // String "true" selects realtime.
            String isRealtime = (String) paramsMap.remove("isRealTime");
            if (isRealtime != null && "true".equals(isRealtime)) {
                isRealTime = true;
            }
        }

        JSONObject invokeObj = null;
        if (paramsMap != null) {
            invokeObj = new JSONObject(paramsMap);
        } else {
            invokeObj = new JSONObject();
        }
        try {
            invokeObj.put("method", methodName);
            JSONArray arr = new JSONArray();
            // The walk is bounded by itemIdArray. Each index becomes an object with i, p and n. If
            // pricesArray or numsArray is shorter, or itemIdArray is null, the exception is
            // swallowed and lst, ord and total are all missing from the record.
            for (int i = 0; i < itemIdArray.length; i++) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("i", itemIdArray[i]);
                itemObj.put("p", pricesArray[i]);
                itemObj.put("n", numsArray[i]);
                arr.put(itemObj);
            }
            invokeObj.put("lst", arr);
            invokeObj.put("ord", orderId);
            invokeObj.put("total", total);
        } catch (Exception e) {
        }

        handler.post(new DispatchTask(context, invokeObj, true, isRealTime));
    }

    public final void trackEvent(Context context, String methodName,
                                 Map paramsMap) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }

        boolean isRealTime = false;

        try {
            if (paramsMap != null && (paramsMap.get("isRealTime") != null)) {
                // Here the flag must be a Boolean. Any other value is still removed from the map,
                // but the cast fails in the catch and isRealTime stays false.
                isRealTime = (boolean) paramsMap.remove("isRealTime");
            }
        } catch (Exception e) {
        }

        JSONObject invokeObj = null;
        try {
            if (paramsMap != null) {
                invokeObj = new JSONObject(paramsMap);
            } else {
                invokeObj = new JSONObject();
            }
            invokeObj.put("method", methodName);
        } catch (Exception e) {
        }
        // Logged and sent with the chosen realtime flag. If building the object failed, a null
        // record reaches enqueue, which drops it.
        handler.post(new DispatchTask(context, invokeObj, true, isRealTime));
    }

    public final void requestRecommend(Context context, String imei,
                                       Map paramsMap, Handler handler) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        if (CommonUtils.isEmpty(imei)) {
            Logger.logError("your recommendId is invalid");
            return;
        }
        // agent初始化
        setupAgent(context);
        // The caller's Handler goes to RecordTask. this.handler is the dispatcher's own looper,
        // where the task runs.
        this.handler.post(new RecordTask(this, paramsMap, imei, context,
                handler));
    }

    public final synchronized void recordJsonEvent(Context context,
                                                   String methodName, JSONObject invokeObj) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        boolean isRealTime = false;

        try {
            // JSONObject.get throws when the key is absent. The catch then leaves isRealTime
            // false, and the flag is removed from the caller's object when present.
            if (invokeObj != null && (invokeObj.get("isRealTime") != null)) {
                isRealTime = (boolean) invokeObj.remove("isRealTime");
            }
        } catch (Exception e) {
        }

        // A null object still produces a record that holds only the method name.
        if (invokeObj == null) {
            invokeObj = new JSONObject();
        }
        try {
            invokeObj.put("method", methodName);
        } catch (JSONException e) {
        }

        handler.post(new DispatchTask(context, invokeObj, true, isRealTime));
    }

    public final void onPageEnd(Context context, String pageName,
                                String pageLevel) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        if (CommonUtils.isEmpty(pageName)) {
            Logger.logError("Invalid parameter: pageName");
            return;
        }
        setupAgent(context);

        int i = 0;
        // An empty list means no page is open. The log names the missing start call for the given
        // level, and no end record is sent.
        if ((null != openPages) && (openPages.size() == 0)) {
            if ("app".equals(pageLevel)) {
                Logger.logError(pageName + " never call BfdAgent.onResume");
            } else {
                Logger.logError(pageName + " never call BfdAgent.onPageStart");
            }
            return;
        }

        // Only the first entry matching pageName plus pageLevel is removed and reported. If
        // nothing matches, the method returns silently.
        while (true) {
            int size = openPages.size();
            if (i < size) {
                String page = (String) openPages.get(i);
                if ((null == page) || !(pageName + pageLevel).equals(page)) {
                    i++;
                } else {
                    openPages.remove(page);

                    if ("app".equals(pageLevel)) {
                        // An app-level end records the pause time that the next app-level
                        // onPageStart compares with the session timeout.
                        lastPauseTime = System.currentTimeMillis();
                    }

                    // 发送页面的关闭事件
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("method", "MAction");
                        jsonObject.put("name", pageName);
                        jsonObject.put("type", pageLevel);
                        jsonObject.put("action_name", "end");
                    } catch (JSONException e) {
                    }

                    // 发送
                    handler.post(new DispatchTask(context, jsonObject, false,
                            false));
                    return;
                }
            } else {
                return;
            }
        }
    }

    public final void trackMapEvent(Context context, String methodName,
                                    Map paramsMap) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        boolean isRealTime = false;

        if (paramsMap != null) {
            // As in recordOrder, the flag must be the String "true", and it is removed from the
            // caller's map either way.
            String isRealtime = (String) paramsMap.remove("isRealTime");
            if (isRealtime != null && "true".equals(isRealtime)) {
                isRealTime = true;
            }
        }

        JSONObject invokeObj = null;

        if (paramsMap != null) {
            invokeObj = new JSONObject(paramsMap);
        } else {
            invokeObj = new JSONObject();
        }

        try {
            invokeObj.put("method", methodName);
        } catch (JSONException e) {
        }

        handler.post(new DispatchTask(context, invokeObj, true, isRealTime));
    }

    public final void requestRecommendCached(Context context, String imei,
                                             Map paramsMap, Handler handler) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }

        if (CommonUtils.isEmpty(imei)) {
            Logger.logError("your recommendId is null");
            return;
        }

        // agent初始化
        setupAgent(context);
        // The same pattern as requestRecommend: BidListTask runs on the dispatcher's looper and
        // receives the caller's Handler.
        this.handler.post(new BidListTask(this, context, imei, paramsMap,
                handler));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Posted Runnables bypass this callback. For plain messages, returning false passes them
        // on to Handler.handleMessage.
        return false;
    }

    public final void onAddUser(Context context, String userId, Map paramsMap) {
        if ((context == null) || CommonUtils.isEmpty(userId)) {
            Logger.logError("onAddUser your context is null or your userId is null");
            return;
        }
        // Stored on the dispatcher, so every later record gets this uid in enqueue, not only this
        // MAddUser record.
        this.userId = userId;

        boolean isRealTime = false;

        try {
            if (paramsMap != null && (paramsMap.get("isRealTime") != null)) {
                isRealTime = (boolean) paramsMap.remove("isRealTime");
            }
        } catch (Exception e) {
        }

        JSONObject invokeObj = null;
        try {
            if (paramsMap != null) {
                invokeObj = new JSONObject(paramsMap);
            } else {
                invokeObj = new JSONObject();
            }
            invokeObj.put("method", "MAddUser");
            invokeObj.put("uid", userId);
        } catch (Exception e) {
        }

        handler.post(new DispatchTask(context, invokeObj, true, isRealTime));
    }

    /**
     * 代理初始化
     *
     * @param context  上下文
     * @param appKey   appKey
     * @param secret   密钥
     * @param protocol 传输协议
     * @param urlHost  URL地址
     * @param fileName 请求地址
     * @param debug    是否打印
     */
    public final void onInit(Context context, String appKey, String secret,
                             String protocol, String urlHost, String fileName, boolean debug) {
        if (context == null) {
            Logger.logError("your context is null");
            return;
        }
        // filter multi processes
        String packageName = context.getPackageName();
        if (!CommonUtils.isEmpty(packageName)) {
            // Only the process whose name equals the package name continues. Other processes
            // return before any setting is changed.
            if (!packageName.equals(CommonUtils.getProcessName(context, Process.myPid()))) {
                return;
            }
        }
        // appkey
        if (!CommonUtils.isEmpty(appKey)) {
            AgentConfig.getInstance().setAppkey(appKey);
        }
        // 系统的密钥秘钥
        if (!CommonUtils.isEmpty(secret)) {
            AgentConfig.getInstance().setSecret(secret);
        }
        // 默认内网的http
        if (!CommonUtils.isEmpty(protocol)) {
            // Any protocol string other than "https" selects 1.
            if ("https".equals(protocol)) {
                AgentConfig.getInstance().setProtocol(2);// 网络安全验证ssl是否存在
            } else {
                AgentConfig.getInstance().setProtocol(1);
            }
        }
        // 请求服务器的ip
        if (!CommonUtils.isEmpty(urlHost)) {
            // The host is persisted either way: the given one, or the current AgentConfig default.
            AgentConfig.getInstance().setHost(urlHost);
            CacheStore.saveString(context, "bfd_host", urlHost);
        } else {
            CacheStore.saveString(context, "bfd_host",
                    AgentConfig.getInstance().getHost());
        }
        // 请求上传路径
        if (!CommonUtils.isEmpty(fileName)) {
            AgentConfig.getInstance().setFileName(fileName);
        }
        // Saved as passed, even when fileName is empty and AgentConfig keeps its previous value.
        CacheStore.saveString(context, "bfd_filename", fileName);
        AgentConfig.getInstance().setDebug(debug);
        // setupAgent runs last, so the appkey, host and protocol above are set before the one-time
        // init.
        ViewTracker.getInstance().registerLifecycle(context);
        setupAgent(context);
    }

    /**
     * 结束进程
     *
     * @param context
     */
    public final void onKillProcess(Context context) {
        // Blocks the calling thread for one second so the posted KillProcessTask has time to run.
        // Nothing else waits for it to finish.
        handler.post(new KillProcessTask(this, context));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
    }

    @Override
    protected final void onLooperPrepared() {
        // Runs on the new thread before its loop starts. The handler is bound to this looper and
        // uses this object as its callback.
        super.onLooperPrepared();
        // 初始化handler，就绪标志位改true
        handler = new Handler(instance.getLooper(), this);
        // signal looper is ready.
        lock.lock();
        // The flag is set while the lock is held, so the thread waiting in getInstance sees it
        // after signal wakes it.
        looperReady = true;
        readyCondition.signal();
        lock.unlock();
    }

    // 缓存对象
    public static final class CachedBatch {
        /**
         * Holds a record array together with the tag string it was given. Both fields are public
         * and mutable.
         */
        public JSONArray records;
        public String tag;

        public CachedBatch(String strTag, JSONArray arrRecord) {
            this.tag = strTag;
            this.records = arrRecord;
        }
    }

    final class CacheSendTask implements Runnable {
        private Context mContext;

        public CacheSendTask(Context context) {
            this.mContext = context;
        }

        @Override
        public final void run() {
            // Runs on the handler thread. An empty batch sends nothing.
            if (null == requestCache) {
                return;
            }
            if (requestCache.length() == 0) {
                return;
            }
            JSONObject postObj = new JSONObject();
            try {
                // An empty appkey is logged. An empty gid returns silently. In both cases the
                // records stay cached for a later attempt.
                if (CommonUtils.isEmpty(appkey)) {
                    Logger.logError("your appkey is null");
                    return;
                } else {
                    if (CommonUtils.isEmpty(gid)) {
                        return;
                    }
                    // appkey
                    postObj.put("appkey", appkey);
                    // 设备id
                    postObj.put("gid", gid);
                }
                // 上传时间
                postObj.put("stime", CommonUtils.getTimestamp());
                // 版本
                postObj.put("v", "1.3.0");
                // 请求的数据数组
                postObj.put("requests", requestCache);
            } catch (JSONException e) {
                // discard cached records if unexpected exception occurs for
                // JSON operations
                requestCache = new JSONArray();
            }
            String content = postObj.toString();
            byte[] bytes = null;
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                bytes = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String strResp = null;
            // Protocol 2 uses sendSecure with the context and file name. Any other value uses send
            // with the host and key only.
            if (AgentConfig.getInstance().getProtocol() == 2) {
                strResp = HttpClient.sendSecure(mContext,
                        AgentConfig.getInstance().getHost(),
                        AgentConfig.getInstance().getFileName(),
                        AgentConfig.getInstance().getSecretKey(), bytes,
                        "POST", null);
            } else {
                strResp = HttpClient.send(AgentConfig.getInstance().getHost(),
                        AgentConfig.getInstance().getSecretKey(), bytes,
                        "POST", null);
            }
            boolean isSucess = false;
            if (!CommonUtils.isEmpty(strResp)) {
                try {
                    JSONArray respArr = new JSONArray(strResp);
                    // The reply is a JSON array whose first element is a code. For example, [0]
                    // counts as success. [3, "msg"] also counts and logs msg. [-1], an empty reply
                    // or unparsable text leaves the records cached for retry.
                    int respCode = respArr.getInt(0);
                    if (respCode == 0) {
                        isSucess = true;
                    } else if (respCode > 0) {
                        // 服务端返回提示信息时，请求同样视为已送达
                        isSucess = true;
                        String respMsg = respArr.getString(1);
                        Logger.logError(respMsg);
                    }
                } catch (Exception e) {
                    Logger.logException(e, "%s catch error", e.toString());
                }
            }
            if (isSucess) {
                Logger.logDebug("requests were successfully sent.");
                // Both the in-memory array and its CacheStore copy are cleared, so sent records
                // are not uploaded twice.
                requestCache = new JSONArray();
                CacheStore.remove(mContext, "bfd_cached_");
            }
        }
    }

    final class DispatchTask implements Runnable {
        private Context context;
        private JSONObject event;
        private boolean logEvent;
        private boolean realtime;

        public DispatchTask(Context context, JSONObject event,
                            boolean logEvent, boolean realtime) {
            // Called on the posting thread, so the one-time init and its front-queued StartupTask
            // happen before this task is queued.
            setupAgent(context);
            this.context = context;
            this.event = event;
            this.logEvent = logEvent;
            this.realtime = realtime;
        }

        @Override
        public final void run() {
            // Moves the actual caching and send decision onto the handler thread.
            enqueue(context, event, logEvent, realtime);
        }
    }

    final class RealtimeSendTask implements Runnable {
        private Context mContext;

        public RealtimeSendTask(Context context) {
            this.mContext = context;
        }

        /**
         * 处理逻辑和普通上传一致
         */
        @Override
        public final void run() {
            // Mirrors CacheSendTask but works on realtimeCache, so a realtime upload never clears
            // batched records.
            if (null == realtimeCache) {
                return;
            }
            if (realtimeCache.length() == 0) {
                return;
            }
            JSONObject postObj = new JSONObject();
            try {
                if (CommonUtils.isEmpty(appkey)) {
                    Logger.logError("your appkey is null");
                    return;
                } else {
                    if (CommonUtils.isEmpty(gid)) {
                        return;
                    }
                    postObj.put("appkey", appkey);
                    postObj.put("gid", gid);
                }
                postObj.put("stime", CommonUtils.getTimestamp());
                postObj.put("v", "1.3.0");
                postObj.put("requests", realtimeCache);
            } catch (JSONException e) {
                // On a JSON failure only the realtime array is discarded. The send below still
                // proceeds.
                realtimeCache = new JSONArray();
            }
            String content = postObj.toString();
            byte[] bytes = null;
            try {
                bytes = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String strResp = null;
            if (AgentConfig.getInstance().getProtocol() == 2) {
                strResp = HttpClient.sendSecure(mContext,
                        AgentConfig.getInstance().getHost(),
                        AgentConfig.getInstance().getFileName(),
                        AgentConfig.getInstance().getSecretKey(), bytes,
                        "POST", null);
            } else {
                strResp = HttpClient.send(AgentConfig.getInstance().getHost(),
                        AgentConfig.getInstance().getSecretKey(), bytes,
                        "POST", null);
            }
            boolean isSucess = false;
            if (!CommonUtils.isEmpty(strResp)) {
                try {
                    JSONArray respArr = new JSONArray(strResp);
                    int respCode = respArr.getInt(0);
                    if (respCode == 0) {
                        isSucess = true;
                    } else if (respCode > 0) {
                        // 服务端返回提示信息时，请求同样视为已送达
                        isSucess = true;
                        String respMsg = respArr.getString(1);
                        Logger.logError(respMsg);
                    }
                } catch (Exception e) {
                    Logger.logException(e, "%s catch error", e.toString());
                }
            }
            if (isSucess) {
                Logger.logDebug(" realtime requests were successfully sent.");
                // Success clears only the realtime array and its own CacheStore copy.
                realtimeCache = new JSONArray();
                CacheStore.remove(mContext, "bfd_cached_real_");
            }
        }
    }
}
