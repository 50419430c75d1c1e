/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code). Requests go to Android (ActivityCompat / Fragment.requestPermissions).
 */
package com.yanzhenjie.permission;

/**
 * A request held back to explain it to the user first: resume() asks Android, cancel() reports
 * the permissions as refused.
 */
public interface Rationale {

    void resume();

    void cancel();
}
