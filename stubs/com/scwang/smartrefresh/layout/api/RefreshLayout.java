/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The refresh layout under its long member names (the shrunk form is
 * {@link com.scwang.smartrefresh.layout.a.h}).
 */
public interface RefreshLayout {

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Whether a load-more may start (pulled up). */
    void setEnableLoadmore(boolean enable);

    /** Starts a refresh as if the header had been pulled down and let go. */
    void autoRefresh();

    /** Ends the running refresh. */
    void finishRefresh();

    /** Ends the running load-more. */
    void finishLoadmore();

    boolean isRefreshing();

    /** The header in use (a ClassicsHeader unless the layout declares its own). */
    e getRefreshHeader();

    /** The footer in use (a ClassicsFooter unless the layout declares its own). */
    d getRefreshFooter();
}
