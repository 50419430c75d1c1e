/*
 * Adapts AlertDialogBuilder to take a title and a message given as separate lines, forwarding each
 * setter and returning itself for chaining. Only setMsg adds logic: it joins the lines and changes
 * the message view's alignment.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

/**
 * 带标题、可多行内容的提示对话框（例如聊天页的免责声明），由 {@link AlertDialogBuilder} 实际显示。
 * <p>
 * 用法：new DialogBuilder(context).builder().setTitle(..).setMsg(行1, 行2, ..).setPositiveButton(..)
 * .setCancelable(false)，再 show()。setMsg 的每个参数占一行；多于一行时内容左对齐。
 */
public class DialogBuilder {

    private final AlertDialogBuilder dialogBuilder;

    public DialogBuilder(Context context) {
        dialogBuilder = new AlertDialogBuilder(context);
    }

    public DialogBuilder builder() {
        dialogBuilder.builder();
        return this;
    }

    public DialogBuilder setTitle(String title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    public DialogBuilder setMsg(String... lines) {
        // Lines are joined with newlines, so ("甲", "乙") becomes "甲\n乙"; a null array is forwarded
        // as null.
        dialogBuilder.setMsg(lines == null ? null : TextUtils.join("\n", lines));
        // One line, or none, leaves the message view's gravity as the wrapped builder set it.
        if (lines != null && lines.length > 1) {
            // Runs after the text is set and reaches the wrapped builder's message view directly.
            dialogBuilder.getMsgView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        dialogBuilder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialogBuilder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialogBuilder.show();
    }
}
