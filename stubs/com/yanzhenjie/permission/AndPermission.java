/*
 * Small stand-in for the yanzhenjie AndPermission library, written for this project
 * (not the library's code). Requests go to Android (ActivityCompat / Fragment.requestPermissions).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The answer comes back to the activity's or fragment's
 * onRequestPermissionsResult, which hands it to {@link #onRequestPermissionsResult} to be told
 * granted or denied through a {@link PermissionListener}. When every permission is held already
 * the answer is delivered there at once, without asking Android.
 */
public class AndPermission {

    AndPermission() {
    }

    /** A request made for an activity. */
    public static Request a(Activity activity) {
        return new Request(activity, null);
    }

    /** A request made for a support fragment; the answer comes to the fragment. */
    public static Request a(Fragment fragment) {
        return new Request(null, fragment);
    }

    /** A dialog sending the user to this app's system settings page to grant permissions by hand. */
    public static SettingDialog a(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /** A dialog explaining a held-back request, going on with it or cancelling it. */
    public static RationaleDialog a(Context context, Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    /**
     * Tells the listener the outcome: a() with all permissions when all were granted, otherwise
     * b() with the refused ones. An interrupted request (no permissions in the answer) is ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        if (listener == null || permissions == null || permissions.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            listener.a(requestCode, granted);
        } else {
            listener.b(requestCode, denied);
        }
    }

    /** One permission request, set up by chained calls and sent by {@link #a()}. */
    public static class Request {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;

        Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Request a(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request a(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        /** Called instead of asking when the user refused these permissions before. */
        public Request a(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        /** Sends the request. */
        public void a() {
            Context context = activity != null ? activity : fragment.getActivity();
            if (context == null) {
                return;
            }
            boolean allGranted = true;
            boolean explain = false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    if (shouldExplain(permission)) {
                        explain = true;
                    }
                }
            }
            if (allGranted) {
                deliverCurrentState(context);
            } else if (explain && rationaleListener != null) {
                final Context ctx = context;
                rationaleListener.a(requestCode, new Rationale() {
                    @Override
                    public void resume() {
                        ask();
                    }

                    @Override
                    public void cancel() {
                        deliverCurrentState(ctx);
                    }
                });
            } else {
                ask();
            }
        }

        private boolean shouldExplain(String permission) {
            if (activity != null) {
                return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            return fragment.shouldShowRequestPermissionRationale(permission);
        }

        private void ask() {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        }

        /** Answers with what is held now, as Android would, without asking the user. */
        private void deliverCurrentState(Context context) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
            }
            if (activity != null) {
                activity.onRequestPermissionsResult(requestCode, permissions, results);
            } else {
                fragment.onRequestPermissionsResult(requestCode, permissions, results);
            }
        }
    }

    /** Dialog leading to this app's system settings page; shown by {@link #a()}. */
    public static class SettingDialog {
        private final Activity activity;
        private final int requestCode;
        private String title = "权限申请失败";
        private String message = "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！";
        private String positive = "去设置";

        SettingDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        public SettingDialog a(String title) {
            this.title = title;
            return this;
        }

        public SettingDialog b(String message) {
            this.message = message;
            return this;
        }

        /** Text of the button that opens the settings page. */
        public SettingDialog c(String positive) {
            this.positive = positive;
            return this;
        }

        public void a() {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** Dialog explaining a held-back request; shown by {@link #a()}. */
    public static class RationaleDialog {
        private final Context context;
        private final Rationale rationale;

        RationaleDialog(Context context, Rationale rationale) {
            this.context = context;
            this.rationale = rationale;
        }

        public void a() {
            new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("您之前拒绝过这项权限，没有它此功能无法使用，请您同意授权。")
                    .setCancelable(false)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    }
}
