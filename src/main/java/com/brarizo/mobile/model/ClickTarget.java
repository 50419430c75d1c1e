package com.brarizo.mobile.model;

/**
 * 可视化埋点配置的点击目标：视图 Hash、事件名、所在页面（Activity 简单类名）及是否上报。
 */
public class ClickTarget {

    private final String id;
    private final String name;
    private final String pageName;
    private final boolean trackable;

    public ClickTarget(String id, String name, String pageName, boolean trackable) {
        this.id = id;
        this.name = name;
        this.pageName = pageName;
        this.trackable = trackable;
    }

    /** The view hash the target is bound to. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    /** Whether a click on it is sent as a MarsEvent. */
    public boolean isTrackable() {
        return trackable;
    }
}
