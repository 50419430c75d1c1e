/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.c;

/**
 * Refresh and load-more listener, set with
 * {@link RefreshLayout#setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener)}, or with the
 * refresh-listener setter, which then hands it load-mores too.
 */
public interface OnRefreshLoadmoreListener extends c {

    /** A load-more has started on layout. */
    void onLoadmore(RefreshLayout layout);
}
