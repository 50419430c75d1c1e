/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh and load-more listener: {@link #b(h)} when a refresh starts, {@link #a(h)} when a
 * load-more starts.
 * <p>
 * The app implements it in two shapes: most classes with b(h) / a(h), one with
 * b(RefreshLayout) / a(RefreshLayout). All four are default methods so both shapes compile; the
 * layout calls the h forms, and those hand over to the RefreshLayout forms when not overridden.
 */
public interface d extends c {

    /** A refresh has started on layout. */
    @Override
    default void b(h layout) {
        if (layout instanceof RefreshLayout) {
            b((RefreshLayout) layout);
        }
    }

    /** A load-more has started on layout. */
    default void a(h layout) {
        if (layout instanceof RefreshLayout) {
            a((RefreshLayout) layout);
        }
    }

    /** A refresh has started on layout (the RefreshLayout form). */
    default void b(RefreshLayout layout) {
    }

    /** A load-more has started on layout (the RefreshLayout form). */
    default void a(RefreshLayout layout) {
    }
}
