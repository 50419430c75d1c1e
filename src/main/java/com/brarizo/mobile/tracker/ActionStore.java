package com.brarizo.mobile.tracker;

import android.os.Handler;

import com.brarizo.mobile.model.ClickTarget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可视化埋点的点击目标列表（由 MarsConfigLoader 加载）。列表更新时通知已注册的 Handler 刷新视图。
 */
public final class ActionStore {

    private static ActionStore instance;

    private final List<ClickTarget> targets = new CopyOnWriteArrayList<ClickTarget>();
    private volatile Handler handler;

    private ActionStore() {
    }

    public static synchronized ActionStore getInstance() {
        if (instance == null) {
            instance = new ActionStore();
        }
        return instance;
    }

    /** The handler told (with an empty message 0) when the targets change. */
    public void registerHandler(Handler handler) {
        this.handler = handler;
    }

    public List<ClickTarget> getList() {
        return targets;
    }

    /** Replaces all targets and asks the registered handler to refresh. */
    public void setList(List<ClickTarget> list) {
        targets.clear();
        if (list != null) {
            targets.addAll(list);
        }
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(0);
        }
    }
}
