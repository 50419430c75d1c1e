/*
 * Small stand-in for the OkGo library (com.lzy.okgo), written for this project (not the
 * library's code). Requests are sent with OkHttp 3; their URL goes through
 * com.rentator.zhende.MyApplication.apiUrl.
 */
package com.lzy.okgo.e;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.rentator.zhende.MyApplication;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST request: text fields and files, sent form-encoded (multipart when there is a file).
 */
public class c {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public c(String url) {
        this.url = url;
    }

    /** Adds a file field. */
    public c a(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    /**
     * Adds a text field. It replaces an earlier field of the same name unless isReplace is given
     * as false.
     */
    public c a(String key, String value, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        if (replace) {
            for (Iterator<String[]> it = params.iterator(); it.hasNext(); ) {
                if (it.next()[0].equals(key)) {
                    it.remove();
                }
            }
        }
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    /** Sends the request; the callback is told the outcome on the main thread. */
    public void a(final com.lzy.okgo.b.c callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                multipart.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart((String) f[0], file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            body = multipart.build();
        }
        // The request goes to the address that MyApplication.apiUrl returns for url, not to url
        // exactly as given, which is where OkGo itself would send it.
        Request request = new Request.Builder().url(MyApplication.apiUrl(url)).post(body).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.a(call, null, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String text = null;
                IOException error = null;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String s = text;
                final Exception failure = error != null ? error
                        : response.isSuccessful() ? null : new IOException("HTTP " + response.code());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.a(s, call, response);
                        } else {
                            callback.a(call, response, failure);
                        }
                    }
                });
            }
        });
    }
}
