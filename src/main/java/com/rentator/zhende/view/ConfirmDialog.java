/*
 * Wraps an AlertDialogBuilder and forwards a subset of its chain, the message, two buttons,
 * cancelability and show, returning itself so calls can be chained.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.view.View;

/**
 * 确认对话框（链式调用）：new ConfirmDialog(context).builder().setMsg(..).setNegativeButton(..)
 * .setPositiveButton(..).setCancelable(false).show()。外观和行为与 {@link AlertDialogBuilder} 相同（由它实际显示），
 * 点按钮先回调监听再关闭对话框。
 */
public class ConfirmDialog {

    private final AlertDialogBuilder dialogBuilder;

    public ConfirmDialog(Context context) {
        dialogBuilder = new AlertDialogBuilder(context);
    }

    /**
     * Optional, since the forwarded setters build lazily; calling it after any setter rebuilds the
     * wrapped dialog and drops what was set.
     */
    public ConfirmDialog builder() {
        dialogBuilder.builder();
        return this;
    }

    public ConfirmDialog setMsg(String message) {
        dialogBuilder.setMsg(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialogBuilder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialogBuilder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialogBuilder.show();
    }
}
