/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Listener for everything a layout does: refresh and load-more starts (onRefresh, onLoadmore), the
 * header's and footer's progress, and every state change. It is set apart from the refresh
 * listener (both are called).
 */
public interface b extends OnRefreshLoadmoreListener {

    /** The header is being pulled down (percent is offset / headerHeight). */
    void a(e header, float percent, int offset, int headerHeight, int extendHeight);

    /** The header is going back after the pull was let go. */
    void b(e header, float percent, int offset, int headerHeight, int extendHeight);

    /** The header starts its refreshing display. */
    void a(e header, int headerHeight, int extendHeight);

    /** The header has shown the end of the refresh. */
    void a(e header, boolean success);

    /** The footer is being pulled up (percent is offset / footerHeight). */
    void a(d footer, float percent, int offset, int footerHeight, int extendHeight);

    /** The footer is going back after the pull was let go. */
    void b(d footer, float percent, int offset, int footerHeight, int extendHeight);

    /** The footer starts its loading display. */
    void a(d footer, int footerHeight, int extendHeight);

    /** The footer has shown the end of the load-more. */
    void a(d footer, boolean success);

    /** The layout's state changed from oldState to newState. */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
