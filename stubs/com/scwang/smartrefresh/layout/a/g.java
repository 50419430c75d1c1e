/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.a;

/**
 * The refresh kernel: the layout's handle that it gives to its header and footer when it sets them
 * up (see {@link e#a(g, int, int)}). The app only receives it.
 */
public interface g {
}
