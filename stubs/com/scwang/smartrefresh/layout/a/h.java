/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.c;

/**
 * The refresh layout as the app holds it (implemented by
 * {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}).
 */
public interface h {

    /** Sets the refresh listener; when it is a {@link com.scwang.smartrefresh.layout.c.d} it also gets load-more. */
    h b(c listener);

    /** Sets the listener that hears every step (kept apart from the refresh listener). */
    h b(b listener);

    /** Whether a refresh may start (pulled down). */
    h h(boolean enable);

    /** Whether a load-more may start (pulled up). */
    h i(boolean enable);

    /** Whether a load-more starts by itself when the content is scrolled to its end. */
    h g(boolean enable);

    /** Ends the running refresh now. */
    h v();

    /** Ends the running load-more now. */
    h u();

    /** Ends the running load-more after delayed milliseconds. */
    h g(int delayed);

    /** Whether a refresh is running. */
    boolean o();

    /** Whether a load-more is running. */
    boolean p();

    /** The footer in use. */
    d getRefreshFooter();
}
