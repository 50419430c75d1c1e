/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The refresh layout as the app holds it (implemented by
 * {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}).
 */
public interface RefreshLayout {

    /** Sets the listener told when a refresh or a load-more starts. */
    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Sets the refresh listener (told only when a refresh starts). */
    RefreshLayout b(c listener);

    /** Sets the listener that hears every step (kept apart from the refresh listener). */
    RefreshLayout b(b listener);

    /** Whether a refresh may start (pulled down). */
    RefreshLayout h(boolean enable);

    /** Whether a load-more may start (pulled up). */
    void setEnableLoadmore(boolean enable);

    /** Whether a load-more starts by itself when the content is scrolled to its end. */
    RefreshLayout g(boolean enable);

    /** Starts a refresh as if the header had been pulled down and let go. */
    void autoRefresh();

    /** Ends the running refresh now. */
    void finishRefresh();

    /** Ends the running load-more now. */
    void finishLoadmore();

    /** Ends the running load-more after delayed milliseconds. */
    RefreshLayout g(int delayed);

    /** Whether a refresh is running. */
    boolean isRefreshing();

    /** Whether a load-more is running. */
    boolean p();

    /** The header in use (a ClassicsHeader unless the layout declares its own). */
    e getRefreshHeader();

    /** The footer in use (a ClassicsFooter unless the layout declares its own). */
    d getRefreshFooter();
}
