/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code). Requests go to Android (ActivityCompat / Fragment.requestPermissions).
 */
package com.yanzhenjie.permission;

/**
 * Short-named form of {@link PermissionListener}.
 */
public interface e extends PermissionListener {
}
