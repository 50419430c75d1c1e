/*
 * Bundles userName, sign and an isLogin flag in public fields, assigned in constructor order.
 */
package com.rentator.zhende.bean;

public class EventLogin {
    public String userName;
    public String sign;
    public boolean isLogin;

    public EventLogin(String userName, String sign, boolean isLogin) {
        this.userName = userName;
        this.sign = sign;
        this.isLogin = isLogin;
    }
}
