/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh listener: {@link #onRefresh(RefreshLayout)} is called when a refresh starts (pulled
 * down, or started by autoRefresh). The code that started the work ends it with the layout's
 * finish-refresh call.
 */
public interface c {

    /** A refresh has started on layout. */
    void onRefresh(RefreshLayout layout);
}
