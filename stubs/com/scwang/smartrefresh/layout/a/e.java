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
 * A refresh header: the view the layout shows above its content while a refresh is pulled and
 * running. The layout calls these methods as the refresh goes on.
 */
public interface e {

    /** The view to show; usually the header itself. */
    View getView();

    /** How the header moves while pulled; see {@link SpinnerStyle}. */
    SpinnerStyle getSpinnerStyle();

    /** Colours for the header: the first is the background, the second the text/accent. */
    void setPrimaryColors(int... colors);

    /** Called once when the layout takes the header, with the kernel and the header's height. */
    void a(g kernel, int height, int extendHeight);

    /** Whether the header wants horizontal drag reports through {@link #a(float, int, int)}. */
    boolean a();

    /** Horizontal drag report (only when {@link #a()} is true). */
    void a(float percentX, int offsetX, int offsetMax);

    /** The header is being pulled down: percent is offset / height (1 when fully out). */
    void a(float percent, int offset, int height, int extendHeight);

    /** The header is going back up after the pull was let go. */
    void b_(float percent, int offset, int height, int extendHeight);

    /** The pull was let go far enough: the refresh is about to start. */
    void b(RefreshLayout layout, int height, int extendHeight);

    /** The refresh has started (the layout is now Refreshing). */
    void a_(RefreshLayout layout, int height, int extendHeight);

    /**
     * The refresh has finished. Returns how many milliseconds the header wants to stay visible to
     * show the result before the layout goes back to None (0 for at once).
     */
    int a(RefreshLayout layout, boolean success);

    /** Each change of the layout's state. */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
