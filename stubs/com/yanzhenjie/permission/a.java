/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code).
 */
package com.yanzhenjie.permission;

/**
 * Short-named form of {@link AndPermission}: the same static calls (a(activity), a(fragment),
 * a(activity, requestCode), a(context, rationale)) are inherited from it; the answer of a request
 * goes through {@link #a(int, String[], int[], PermissionListener)}.
 */
public class a extends AndPermission {

    private a() {
    }

    /** Same as {@link AndPermission#onRequestPermissionsResult}. */
    public static void a(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}
