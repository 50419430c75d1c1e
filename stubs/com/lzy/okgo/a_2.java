/*
 * Small stand-in for the OkGo library (com.lzy.okgo), written for this project (not the
 * library's code). Requests are sent with OkHttp 3; their URL goes through
 * com.rentator.zhende.MyApplication.apiUrl.
 */
package com.lzy.okgo;

/**
 * Short-named form of {@link OkGo}: a_2.a(url) is OkGo.a(url).
 */
public class a_2 extends OkGo {

    private a_2() {
    }
}
