/*
 * Event carrying one flag, set in the constructor and read back through isWxLoginSuccess; no
 * setter changes it.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

//微信授权成功事件
public class EventWxLoginSuccess implements Serializable{
    private boolean wxLoginSuccess;

    public EventWxLoginSuccess(boolean wxLoginSuccess) {
        this.wxLoginSuccess = wxLoginSuccess;
    }

    public boolean isWxLoginSuccess() {
        return wxLoginSuccess;
    }
}
