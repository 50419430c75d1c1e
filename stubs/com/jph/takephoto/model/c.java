/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * Wraps the activity on whose behalf permissions are checked and requested.
 */
public class c {

    private final Activity activity;

    private c(Activity activity) {
        this.activity = activity;
    }

    public static c a(Activity activity) {
        return new c(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
