/*
 * Holds one AlertDialogBuilder and forwards each call to it unchanged, returning itself so calls
 * chain. The create, init and setMsg aliases route through builder and setMessage, so each call
 * reaches the wrapped builder once, and show hands the configured dialog over to it.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.view.View;

/**
 * 确认对话框：一段提示内容加“取消 / 确定”两个按钮，外观和行为与 {@link AlertDialogBuilder} 相同（由它实际显示）。
 * <p>
 * 用法：new ConfirmDialogBuilder(context).builder()（create / init 同义）.setMessage(..)（setMsg 同义）
 * .setPositiveButton(..).setNegativeButton(..).setCancelable(false).show()。
 * 点按钮先回调监听再关闭对话框。
 */
public class ConfirmDialogBuilder {

    /**
     * The single wrapped builder that every setter and show configure.
     */
    private final AlertDialogBuilder dialogBuilder;

    public ConfirmDialogBuilder(Context context) {
        dialogBuilder = new AlertDialogBuilder(context);
    }

    /**
     * Forwards the wrapped builder's own builder step, which the documented usage puts before any
     * setter.
     */
    public ConfirmDialogBuilder builder() {
        dialogBuilder.builder();
        return this;
    }

    public ConfirmDialogBuilder create() {
        return builder();
    }

    public ConfirmDialogBuilder init() {
        return builder();
    }

    public ConfirmDialogBuilder setMessage(String message) {
        dialogBuilder.setMessage(message);
        return this;
    }

    public ConfirmDialogBuilder setMsg(String message) {
        return setMessage(message);
    }

    public ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        dialogBuilder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        dialogBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * Returns nothing, so show ends the chain.
     */
    public void show() {
        dialogBuilder.show();
    }
}
