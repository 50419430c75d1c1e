/*
 * Static forwarding front for LoadingDialog: createLoadingDialog goes through LoadingDialog.show,
 * and closeDialog goes through LoadingDialog.dismiss.
 */
package com.rentator.zhende.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载框工具（微博样式的转圈加载框）：createLoadingDialog 创建并显示，closeDialog 关闭（null 安全）。
 */
public class WeiboDialogUtils {

    private WeiboDialogUtils() {
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return LoadingDialog.show(context, message);
    }

    public static void closeDialog(Dialog dialog) {
        LoadingDialog.dismiss(dialog);
    }
}
