/*
 * Wraps one public boolean login flag, passed through its only constructor, and is Serializable.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

/* 登录状态事件bean */

public class LoginEvent implements Serializable {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
