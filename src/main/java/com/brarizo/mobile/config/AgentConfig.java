package com.brarizo.mobile.config;

import com.brarizo.mobile.util.AgentKeys;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.Logger;

/**
 * 代理配置：采集服务器地址、上报策略和缓存限制。
 * <p>
 * Defaults apply until onInit or the collector's config answer (RequestDispatcher.applyConfig)
 * changes them. The collector address is read from the Java system property
 * {@link #COLLECTOR_BASE} on every call while no host was set, so a test can point the agent at a
 * local server (for example http://127.0.0.1:8080).
 */
public final class AgentConfig {

    /** System property that, when set, replaces the collector address. */
    public static final String COLLECTOR_BASE = "zhende.collector.base";

    private static final String DEFAULT_BASE = "https://collector.brarizo.example";
    private static final String DEFAULT_ALT_BASE = "https://collector2.brarizo.example";
    private static final String DEFAULT_APPKEY = "zhende_android";

    private static AgentConfig instance;

    private volatile String appkey = DEFAULT_APPKEY;
    private volatile String secret;
    private volatile String host;
    private volatile String fileName = "/mobile/collect";
    private volatile int protocol = 1;// 1:http 2:https
    private volatile boolean debug = false;

    private volatile int cacheLimit = 1000;// 内存中缓存的最大记录数
    private volatile int recordLimit = 20;// 间隔上报时，达到该数目立即上报
    private volatile long reportInterval = 30000L;// 间隔上报的时间间隔
    private volatile int sessionType = 1;// 1:间隔上报 2:实时上报
    private final boolean sessionEnabled = false;
    private final boolean wifiOnly = false;
    private volatile long sessionTimeout = 30000L;// 会话超时
    private volatile int encryptType = 0;// 0:明文 1:加密
    private volatile int installedAppLimit = 100;
    private volatile int arpLimit = 0;
    private volatile String marsUrl;
    private volatile String marsConfAddress;
    private final boolean probeEnabled = true;
    private final int requestMode = 1;// 1:直接请求 2:检查网络并使用备用地址

    private AgentConfig() {
    }

    public static synchronized AgentConfig getInstance() {
        if (instance == null) {
            instance = new AgentConfig();
        }
        return instance;
    }

    /** The collector address: the system property when set, else the built-in address. */
    private static String base() {
        String base = System.getProperty(COLLECTOR_BASE);
        if (CommonUtils.isEmpty(base)) {
            return DEFAULT_BASE;
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /** The secret set by onInit, or the agent's built-in one. */
    public String getSecretKey() {
        return CommonUtils.isEmpty(secret) ? AgentKeys.secretKey : secret;
    }

    public String getHost() {
        return CommonUtils.isEmpty(host) ? base() : host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        Logger.DEBUG = debug;
        Logger.errorLoggingEnabled = debug;
    }

    public boolean isLogEnabled() {
        return debug;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }

    public int getRecordLimit() {
        return recordLimit;
    }

    public long getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(long reportInterval) {
        this.reportInterval = reportInterval;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    /** The most installed apps reported at once. */
    public int getInstalledAppsParam() {
        return installedAppLimit;
    }

    public void setInstalledAppLimit(int installedAppLimit) {
        this.installedAppLimit = installedAppLimit;
    }

    public void setArpLimit(int arpLimit) {
        this.arpLimit = arpLimit;
    }

    /** Address of the visual tracking (mars) connection; empty until the collector sends one. */
    public String getMarsUrl() {
        return marsUrl;
    }

    public void setMarsUrl(String marsUrl) {
        this.marsUrl = marsUrl;
    }

    /** Address of the click-target configuration; empty until the collector sends one. */
    public String getMarsConfAddress() {
        return marsConfAddress;
    }

    public void setMarsConfAddress(String marsConfAddress) {
        this.marsConfAddress = marsConfAddress;
    }

    public boolean isProbeEnabled() {
        return probeEnabled;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public String getBidListHost() {
        return base();
    }

    /** Path of the bid-list (recommendation) request; the query follows directly. */
    public String getBidListUrl() {
        return "/mobile/bidlst?";
    }

    public String getRecHost() {
        return base();
    }

    /** The backup recommendation host; the overriding address itself when the property is set. */
    public String getRecAltHost() {
        return CommonUtils.isEmpty(System.getProperty(COLLECTOR_BASE)) ? DEFAULT_ALT_BASE : base();
    }

    public String getRecUrl() {
        return "/mobile/rec";
    }
}
