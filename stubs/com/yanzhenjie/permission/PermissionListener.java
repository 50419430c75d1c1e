/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code). Requests go to Android (ActivityCompat / Fragment.requestPermissions).
 */
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Told the outcome of a request: a() when every permission asked for was granted, b() with the
 * ones refused otherwise.
 */
public interface PermissionListener {

    void a(int requestCode, List<String> grantedPermissions);

    void b(int requestCode, List<String> deniedPermissions);
}
