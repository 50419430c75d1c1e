/*
 * Holds push-message data as a string-to-string map, read and replaced whole through its getter
 * and setter.
 */
package com.rentator.zhende.bean;

import java.util.Map;

public class PushBean {
    private Map<String,String> pushInfo;

    public Map<String,String> getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(Map<String,String> pushInfo) {
        this.pushInfo = pushInfo;
    }
}
