/*
 * Small stand-in for the hankkin RefreshSwipeMenuListView library (com.hankkin.library), written
 * for this project from the way the app calls it. It is not the library's code. The one-letter
 * names are the shrunk names the app's code uses.
 */
package com.hankkin.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The swipe menu of one row: the items a {@link d} menu creator added, shown from left to right
 * at the row's right edge when the row is swiped to the left.
 */
public class b {

    private final List<e> items = new ArrayList<>();

    b() {
    }

    /** Adds an item at the end of the menu. */
    public void a(e item) {
        items.add(item);
    }

    List<e> getItems() {
        return Collections.unmodifiableList(items);
    }
}
