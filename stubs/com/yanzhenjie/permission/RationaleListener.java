/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code). Requests go to Android (ActivityCompat / Fragment.requestPermissions).
 */
package com.yanzhenjie.permission;

/**
 * Called instead of asking straight away when the user refused the permissions before, so the
 * app can explain why it needs them and then go on with the request (or not).
 */
public interface RationaleListener {

    void a(int requestCode, Rationale rationale);
}
