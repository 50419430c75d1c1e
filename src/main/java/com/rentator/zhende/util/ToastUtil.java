/*
 * Shows messages through one shared Toast built from the application context. The first call
 * creates it and later calls replace its text, so rapid messages update the toast in place instead
 * of queueing. Each show centres it; cancelToast hides it but keeps it for reuse.
 */
package com.rentator.zhende.util;

import android.view.Gravity;
import android.widget.Toast;

import com.rentator.zhende.MyApplication;

/**
 * 类描述：  自定义Toast
 */

public class ToastUtil {

    private static Toast toast;

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(String message) {
        showToast(message);
    }
}
