package com.brarizo.mobile.util;

import android.content.Context;
import android.util.Base64;

import com.brarizo.mobile.config.AgentConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 代理的 HTTP 请求（HttpURLConnection）。
 * <p>
 * Each call returns the answer body as a string for a 2xx answer, and null for any other answer or
 * a failure. A body is sent as JSON; with a secret it carries an MD5 signature header, and when the
 * collector asked for encryption (encrypt type 1) it is masked with {@link #requestKey} and sent
 * Base64-encoded.
 */
public final class HttpClient {

    /** Key for masking request bodies; set when the agent starts. */
    public static String requestKey;

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /** Sends to the collector: host plus the configured upload path. */
    public static String send(String host, String secretKey, byte[] body, String method, String tag) {
        return execute(join(host, AgentConfig.getInstance().getFileName()), secretKey, body, method, tag);
    }

    /** Sends to host plus fileName over https; null without a network. */
    public static String sendSecure(Context context, String host, String fileName, String secretKey,
                                    byte[] body, String method, String tag) {
        if (context != null && !NetworkUtils.isConnected(context)) {
            return null;
        }
        String url = join(host, fileName);
        if (url != null && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        return execute(url, secretKey, body, method, tag);
    }

    /** Requests url, which is either absolute or a path on host. */
    public static String request(String host, String url, byte[] body, String method, String tag) {
        return execute(join(host, url), null, body, method, tag);
    }

    /**
     * Like request, but gives up at once without a network and tries altHost when host does not
     * answer.
     */
    public static String requestWithContext(Context context, String host, String altHost, String url,
                                            byte[] body, String method, String tag) {
        if (context != null && !NetworkUtils.isConnected(context)) {
            Logger.logError("network is not available");
            return null;
        }
        String response = execute(join(host, url), null, body, method, tag);
        if (response == null && !CommonUtils.isEmpty(altHost) && !altHost.equals(host)) {
            response = execute(join(altHost, url), null, body, method, tag);
        }
        return response;
    }

    private static String join(String host, String path) {
        if (CommonUtils.isEmpty(path)) {
            return host;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || CommonUtils.isEmpty(host)) {
            return path;
        }
        String h = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        if (path.startsWith("/") || path.startsWith("?")) {
            return h + path;
        }
        return h + "/" + path;
    }

    private static String execute(String url, String secretKey, byte[] body, String method, String tag) {
        if (CommonUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestMethod(CommonUtils.isEmpty(method) ? "GET" : method);
            conn.setRequestProperty("Accept", "application/json");
            if (!CommonUtils.isEmpty(tag)) {
                conn.setRequestProperty("X-Bfd-Tag", tag);
            }
            boolean hasBody = body != null && !"GET".equals(conn.getRequestMethod());
            if (hasBody) {
                byte[] payload = body;
                if (!CommonUtils.isEmpty(secretKey)) {
                    conn.setRequestProperty("X-Bfd-Sign", AgentKeys.digest(new String(body, "UTF-8") + secretKey));
                }
                if (AgentConfig.getInstance().getEncryptType() == 1 && !CommonUtils.isEmpty(requestKey)) {
                    payload = Base64.encode(CacheStore.mask(body, requestKey), Base64.NO_WRAP);
                    conn.setRequestProperty("X-Bfd-Enc", "1");
                    conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                } else {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(payload.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(payload);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.logError("request %s answered %d", url, code);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
