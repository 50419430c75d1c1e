/*
 * Small stand-in for the OkGo library (com.lzy.okgo), written for this project (not the
 * library's code). Requests are sent with OkHttp 3; their URL goes through
 * com.rentator.zhende.MyApplication.apiUrl.
 */
package com.lzy.okgo.b;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback receiving the response body as text. Both methods are called on the main thread.
 */
public abstract class c {

    /** The server answered with a 2xx status; s is the body. */
    public abstract void a(String s, Call call, Response response);

    /** The request failed: no answer (response null) or a non-2xx status. */
    public void a(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed" + (response != null ? " with HTTP " + response.code() : ""), e);
    }
}
