/*
 * Volley request that delivers the response body as a JSONObject and sends fixed headers. buildUrl
 * runs before the superclass constructor and folds GET parameters into the URL query, while POST
 * keeps the map for getParams as the form body. Responses are decoded with the charset from the
 * response headers, parsed to JSON and handed to the listener, and parse failures become
 * ParseError.
 */
package com.rentator.zhende.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.util.ChannelUtil;
import com.rentator.zhende.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现了api的网络请求
 */
public class ApiRequest extends Request<JSONObject> {

    // listener
    private Response.Listener<JSONObject> listener;

    // headers
    private Map<String, String> headers = new HashMap<String, String>();
    // 参数
    private Map<String, String> params;

    public ApiRequest(int method, String url,
                      Map<String, String> params,
                      Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // buildUrl is static because it runs inside super(...), before any instance field exists.
        super(method, buildUrl(method, url, params), errorListener);
        this.listener = listener;
        // 1 is Volley's Method.POST; for other methods params stays null.
        if (method == 1) {
            this.params = params;
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String version = ChannelUtil.getVersionName();
        // Dots are stripped from the version name, so "2.3.1" becomes "231".
        if (version.contains(".")) {
            version = version.replace(".", "");
        }
        headers.put("version", version);
        headers.put("platform", "Android");
        String c = ChannelUtil.getChannel(MyApplication.getInstance());
        headers.put("channel", c);
    }

    /**
     * GET,拼接Url
     */
    private static String buildUrl(int mMethod, String url, Map<String, String> params) {
        try {
            if (mMethod == Method.GET) {
                if (null != params && !params.isEmpty() && params.size() > 0) {
                    StringBuilder encodedParams = new StringBuilder(url);
                    String str = encodedParams.toString();
                    // Joins with & if the URL already has a query: "api/list?a=1" with {k: "x y"}
                    // gives "api/list?a=1&k=x+y" once the trailing & is cut.
                    encodedParams.append(str.contains("?") ? "&" : "?");
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        encodedParams.append('=');
                        // A null or empty value yields just "key=".
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        }

                        encodedParams.append('&');
                    }
                    String str2 = encodedParams.toString();
                    // Every entry ends with &, so the last character is always a surplus & and is
                    // dropped.
                    return str2.substring(0, str2.length() - 1);
                }
            }

            return url;
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: UTF-8", uee);
        }
    }

    protected void notifyResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        notifyResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The same map instance is returned on every call, so changing it changes this request's
        // headers.
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        if (null != params) {
            LogUtil.logError("RealRequest：", params.toString());
        }
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtil.logError("RealResponse：", jsonString);
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors both reach the error listener as ParseError instead of the
            // response listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
