package com.rentator.zhende.net;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * 表单参数的 POST 请求，答复是 JSONObject（见 ApiRequest）
 */
public class JsonPostRequest extends ApiRequest {

    public JsonPostRequest(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
