/*
 * Static-only front for LoadingDialog. Every show variant forwards to LoadingDialog.show and
 * returns its dialog, which may not be showing if the Activity was finishing. Every dismiss
 * variant forwards to LoadingDialog.dismiss.
 */
package com.rentator.zhende.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载框工具：show 系列创建并显示一个 {@link LoadingDialog} 并返回，dismiss 系列把它关掉（null 安全）。
 */
public class LoadingDialogUtil {

    /**
     * Private, so the class is never instantiated; it has only static methods.
     */
    private LoadingDialogUtil() {
    }

    public static Dialog show(Context context, String message) {
        return LoadingDialog.show(context, message);
    }

    public static Dialog showDialog(Context context, String message) {
        return LoadingDialog.show(context, message);
    }

    public static Dialog showLoading(Context context, String message) {
        return LoadingDialog.show(context, message);
    }

    public static Dialog showLoadingDialog(Context context, String message) {
        return LoadingDialog.show(context, message);
    }

    public static void dismiss(Dialog dialog) {
        LoadingDialog.dismiss(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        LoadingDialog.dismiss(dialog);
    }

    public static void dismissLoading(Dialog dialog) {
        LoadingDialog.dismiss(dialog);
    }

    public static void dismissLoadingDialog(Dialog dialog) {
        LoadingDialog.dismiss(dialog);
    }
}
