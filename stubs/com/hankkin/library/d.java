/*
 * Small stand-in for the hankkin RefreshSwipeMenuListView library (com.hankkin.library), written
 * for this project from the way the app calls it. It is not the library's code. The one-letter
 * names are the shrunk names the app's code uses.
 */
package com.hankkin.library;

/**
 * Menu creator: fills the swipe menu of a row with its items (see {@link b#a(e)}). It is called
 * once for every row the list builds.
 */
public interface d {

    /** Adds the items to menu. */
    void a(b menu);
}
