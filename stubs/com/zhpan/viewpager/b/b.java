/*
 * Small stand-in for the zhpan viewpager (banner) library written for this project from the way the
 * app calls it; it is not the library's code. The names a / b are the shrunk names the app uses.
 */
package com.zhpan.viewpager.b;

import android.content.Context;
import android.view.View;

/**
 * Page holder: makes the view of one banner page, then fills it with that page's data.
 */
public interface b<T> {

    /** Creates the view for the page at position (a position in the data list). */
    View a(Context context, int position);

    /** Shows data (item position of size items) in the view made by a(Context, int). */
    void a(Context context, T data, int position, int size);
}
