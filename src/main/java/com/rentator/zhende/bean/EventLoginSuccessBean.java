/*
 * Unlike the other event classes here, keeps its flag private and final, so it can be read only
 * through isLogin().
 */
package com.rentator.zhende.bean;

public class EventLoginSuccessBean {
    private final boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public EventLoginSuccessBean(boolean isLogin) {

        this.isLogin = isLogin;
    }
}
