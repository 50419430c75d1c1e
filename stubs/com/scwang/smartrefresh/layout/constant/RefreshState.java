/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * States a {@link com.scwang.smartrefresh.layout.SmartRefreshLayout} passes through. A refresh
 * goes None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish, None; a load-more
 * goes None, PullUpToLoad, ReleaseToLoad, Loading, LoadFinish, None.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
