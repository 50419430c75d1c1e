/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A refresh footer: the view the layout shows below its content while a load-more runs (for
 * example {@link com.scwang.smartrefresh.layout.footer.ClassicsFooter}).
 */
public interface d {

    /** The view to show; usually the footer itself. */
    View getView();

    /** How the footer moves while pulled; see {@link SpinnerStyle}. */
    SpinnerStyle getSpinnerStyle();

    /** The load-more has started (the layout is now Loading). */
    void a_(RefreshLayout layout, int height, int extendHeight);

    /**
     * The load-more has finished. Returns how many milliseconds the footer wants to stay visible
     * before the layout goes back to None (0 for at once).
     */
    int a(RefreshLayout layout, boolean success);

    /** Each change of the layout's state. */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
