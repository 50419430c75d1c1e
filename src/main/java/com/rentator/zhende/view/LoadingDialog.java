/*
 * Builds a centered loading box in code: a rounded dark panel holding an indeterminate spinner and
 * an optional line of text. It shows in a transparent, centered window that uses a fade animation
 * in place of the theme's slide. The static show creates the dialog and shows it unless the
 * Activity context is finishing, and returns it either way. dismiss closes it and tolerates null,
 * hidden dialogs and windows already removed. Every other static method only forwards to one of
 * these two.
 */
package com.rentator.zhende.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 加载中对话框：居中的圆角深色方块，里面是一个转圈的进度条和一行可选的提示文字（文字为空时只显示转圈）。
 * <p>
 * 调用方一般不直接 new，而是用静态方法：show / create / createDialog / createLoadingDialog /
 * showDialog / showLoading / showLoadingDialog 都会创建并立即显示一个对话框并把它返回；
 * dismiss / closeDialog / dismissDialog 关闭它（传 null 或已关闭的对话框都没有关系）。
 * 对话框可以用返回键取消，点外面不会消失。
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.BottomDialog);
        // Must run before setMessage, which writes to messageView, and buildContent is what
        // creates messageView.
        setContentView(buildContent(context));
        setMessage(message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // getWindow may return null; in that case the window styling is skipped instead of
        // failing.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // BottomDialog 自带从底部滑入的动画，加载框改用淡入淡出
            window.setWindowAnimations(R.style.Animation_Dialog);
        }
    }

    /**
     * 更新提示文字，空字符串或 null 时隐藏文字只留转圈。
     */
    public void setMessage(String message) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the text and leave the spinner
        // alone in the box.
        if (TextUtils.isEmpty(message)) {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    private View buildContent(Context context) {
        int padding = dp(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The 110dp minimums keep the box at least that size even when the text is hidden.
        layout.setMinimumWidth(dp(context, 110));
        layout.setMinimumHeight(dp(context, 110));
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = dp(context, 40);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 12);
        layout.addView(messageView, textParams);
        return layout;
    }

    /**
     * Converts dp to pixels and truncates. At density 1.5, 110dp gives 165px and 8dp gives 12px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 创建并显示加载框。所在 Activity 已经在关闭时不再显示（否则会抛 BadTokenException），但仍返回对话框，
     * 调用方后面照常 dismiss 即可。
     */
    public static Dialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        // Only an Activity context is tested; any other kind of context is shown without the
        // finishing check.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Alias of show, like the other create and show variants below.
     */
    public static Dialog create(Context context, String message) {
        return show(context, message);
    }

    public static Dialog createDialog(Context context, String message) {
        return show(context, message);
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return show(context, message);
    }

    public static Dialog showDialog(Context context, String message) {
        return show(context, message);
    }

    public static Dialog showLoading(Context context, String message) {
        return show(context, message);
    }

    public static Dialog showLoadingDialog(Context context, String message) {
        return show(context, message);
    }

    /**
     * 关闭加载框；null 或已经关闭的对话框直接忽略，窗口已随 Activity 销毁时也不抛异常。
     */
    public static void dismiss(Dialog dialog) {
        // Because of the isShowing check, dismissing the same dialog twice does nothing the second
        // time, and a dialog that was never shown is skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已经不在 WindowManager 里（Activity 已销毁），没有可关闭的了
            }
        }
    }

    /**
     * Alias of dismiss, as is dismissDialog.
     */
    public static void closeDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
