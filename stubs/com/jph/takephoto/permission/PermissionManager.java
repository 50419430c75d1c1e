/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.model.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

/**
 * Checks the runtime permissions a TakePhoto method needs (listed in its {@link TPermission}
 * annotation) and asks Android for them when some are missing.
 */
public class PermissionManager {

    /** Request code of the permission request made by {@link #a(c, Method)}. */
    private static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        /** All needed permissions are held. */
        GRANTED,
        /** Some are refused. */
        DENIED,
        /** Some were missing and have just been asked for; the answer is not in yet. */
        WAIT,
        /** The method needs no permission. */
        NOT_NEED
    }

    /** The permissions a TakePhoto method needs. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface TPermission {
        String[] value();
    }

    private PermissionManager() {
    }

    /**
     * NOT_NEED when the method needs no permission, GRANTED when all it needs are held,
     * otherwise asks for them (answer in the activity's onRequestPermissionsResult, code
     * 2000) and returns WAIT.
     */
    public static TPermissionType a(c contextWrap, Method method) {
        TPermission need = method == null ? null : method.getAnnotation(TPermission.class);
        if (need == null || need.value().length == 0) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        boolean missing = false;
        for (String permission : need.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing = true;
                break;
            }
        }
        if (!missing) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, need.value(), REQUEST_CODE);
        return TPermissionType.WAIT;
    }
}
