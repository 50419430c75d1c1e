/*
 * Wraps one tabs string, stored unchanged in the public mTabs field.
 */
package com.rentator.zhende.bean;

//摇一摇 标签

public class EventShockSendClickTab {
    public String mTabs;

    public EventShockSendClickTab(String tabs) {
        mTabs = tabs;
    }
}
