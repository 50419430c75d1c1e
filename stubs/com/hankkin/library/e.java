/*
 * Small stand-in for the hankkin RefreshSwipeMenuListView library (com.hankkin.library), written
 * for this project from the way the app calls it. It is not the library's code. The one-letter
 * names are the shrunk names the app's code uses.
 */
package com.hankkin.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: a button with a background, a width in pixels and a title with its
 * size (sp) and colour.
 */
public class e {

    Drawable background;
    int width;
    String title;
    int titleSize = 15;
    int titleColor = 0xff000000;

    /** The item is drawn in the list's own context, so context is not kept. */
    public e(Context context) {
    }

    /** Background of the button. */
    public void a(Drawable background) {
        this.background = background;
    }

    /** Width of the button in pixels. */
    public void c(int width) {
        this.width = width;
    }

    /** Title written on the button. */
    public void a(String title) {
        this.title = title;
    }

    /** Size of the title in sp. */
    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    /** Colour of the title. */
    public void b(int titleColor) {
        this.titleColor = titleColor;
    }
}
