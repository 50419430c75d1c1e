/*
 * Small stand-in for the OkGo library (com.lzy.okgo), written for this project (not the
 * library's code). Requests are sent with OkHttp 3; their URL goes through
 * com.rentator.zhende.MyApplication.apiUrl.
 */
package com.lzy.okgo;

import com.lzy.okgo.e.c;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@link #a(String)} starts a POST request.
 */
public class OkGo {

    private static OkHttpClient client;

    OkGo() {
    }

    /** A POST request to url; add fields with its a(...) calls and send it with a(callback). */
    public static c a(String url) {
        return new c(url);
    }

    /** The OkHttp client all requests share. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
