/*
 * Small stand-in for the bigkoo Android-PickerView library, written for this project
 * (not the library's code).
 */
package com.bigkoo.pickerview.b;

import android.view.View;

/**
 * Called once with the view inflated from the picker's custom layout, so the caller can hook up
 * the buttons it holds.
 */
public interface a {

    void a(View view);
}
