/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh and load-more listener under its long name, set with
 * {@link RefreshLayout#setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener)}.
 */
public interface OnRefreshLoadmoreListener {

    /** A refresh has started on layout. */
    void onRefresh(RefreshLayout layout);

    /** A load-more has started on layout. */
    void onLoadmore(RefreshLayout layout);
}
