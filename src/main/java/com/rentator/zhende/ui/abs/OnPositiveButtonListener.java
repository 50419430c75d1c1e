package com.rentator.zhende.ui.abs;

import android.content.DialogInterface;

/**
 * Callback for the dialog's confirm button, carrying the entered password.
 */
public interface OnPositiveButtonListener {

    /**
     * 点击确定按钮
     *
     * @param dialogInterface dialog接口
     * @param which           位置
     * @param password        密码
     */
    void onPositiveClick(DialogInterface dialogInterface, int which, String password);
}
