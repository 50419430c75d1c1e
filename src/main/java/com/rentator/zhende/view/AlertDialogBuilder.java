/*
 * Builds a centred dialog entirely in code and keeps it and its views in fields. builder() creates
 * the Dialog and every view, all hidden, and resets the four show flags; each setter fills in
 * content and raises a flag, first calling builder() if no dialog exists yet. show() runs
 * applyLayout, which turns the flags into visibility, margins and fallbacks, then opens the dialog
 * unless the owning Activity is finishing. Button clicks reach the caller's listener first and
 * then dismiss the stored dialog.
 */
package com.rentator.zhende.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 仿 iOS 的提示对话框：圆角白底，上面是标题和内容，下面是一个或两个按钮（取消在左，确定在右）。
 * <p>
 * 用法：new AlertDialogBuilder(context).builder()（init / create / setup 同义）
 * .setTitle(..).setMsg(..)（setMessage 同义）.setPositiveButton(..).setNegativeButton(..)
 * .setCancelable(false).show()（showDialog / showLog 同义）。
 * 点任一按钮先回调传入的监听（可以为 null）再关闭对话框。只设了标题或只设了内容时只显示那一项；
 * 两个都没设时显示“提示”；一个按钮都没设时显示一个只关闭对话框的“确定”。
 */
public class AlertDialogBuilder {

    private final Context context;
    /**
     * Null until builder() runs; ensureBuilt tests this field, and every view field below is set
     * in the same pass.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private View buttonLine;
    private Button negativeButton;
    private View buttonDivider;
    private Button positiveButton;

    /**
     * Record which parts the caller set; applyLayout reads them at show time, since the views stay
     * GONE until then.
     */
    private boolean showTitle;
    private boolean showMsg;
    private boolean showPositive;
    private boolean showNegative;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 创建对话框和它的所有 view；之后才能 set 内容或取 getMsgView 等。
     */
    public AlertDialogBuilder builder() {
        // Calling builder() again resets these flags and replaces the dialog and every view,
        // discarding anything set before.
        showTitle = false;
        showMsg = false;
        showPositive = false;
        showNegative = false;

        // Read once here: the content is 80% of this width, e.g. 1080px gives an 864px dialog.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackgroundDrawable(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.getPaint().setFakeBoldText(true);
        // Every part starts hidden; applyLayout decides what to reveal.
        titleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp(16), dp(20), dp(16), 0);
        root.addView(titleView, titleParams);

        msgView = new TextView(context);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(context.getResources().getColor(R.color.black_4a4a4a));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setVisibility(View.GONE);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.setMargins(dp(16), dp(14), dp(16), 0);
        root.addView(msgView, msgParams);

        buttonLine = new View(context);
        buttonLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(20);
        root.addView(buttonLine, lineParams);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));

        negativeButton = createButton(context.getResources().getColor(R.color.black_3c3c3c));
        negativeButton.setVisibility(View.GONE);
        // Both buttons have zero width and weight 1, so two visible buttons split the bar evenly
        // and a lone one fills it, as a GONE view takes no space.
        buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttonDivider.setVisibility(View.GONE);
        buttonBar.addView(buttonDivider, new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT));

        positiveButton = createButton(context.getResources().getColor(R.color.red_ec4497));
        positiveButton.setVisibility(View.GONE);
        buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Content width is fixed at 80% of the screen; the window is centred and made transparent
        // so only the rounded white root shows.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Dialog);
        }
        return this;
    }

    public AlertDialogBuilder init() {
        return builder();
    }

    public AlertDialogBuilder create() {
        return builder();
    }

    public AlertDialogBuilder setup() {
        return builder();
    }

    public AlertDialogBuilder setTitle(String title) {
        ensureBuilt();
        showTitle = true;
        // An empty or null title still shows, as the placeholder 标题, because the flag is raised
        // regardless; the message follows the same rule with 内容.
        titleView.setText(TextUtils.isEmpty(title) ? "标题" : title);
        return this;
    }

    public AlertDialogBuilder setMsg(String msg) {
        ensureBuilt();
        showMsg = true;
        msgView.setText(TextUtils.isEmpty(msg) ? "内容" : msg);
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        return setMsg(msg);
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        ensureBuilt();
        showPositive = true;
        positiveButton.setText(TextUtils.isEmpty(text) ? "确定" : text);
        // The caller's listener runs before dismiss, so it can still read views such as
        // getMsgView; a null listener makes the button only close the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        ensureBuilt();
        showNegative = true;
        negativeButton.setText(TextUtils.isEmpty(text) ? "取消" : text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置确定、取消按钮的文字颜色。
     */
    public AlertDialogBuilder setButtonColors(int positiveColor, int negativeColor) {
        ensureBuilt();
        // Overrides the resource colours given to the buttons when they were created.
        positiveButton.setTextColor(positiveColor);
        negativeButton.setTextColor(negativeColor);
        return this;
    }

    /**
     * false 时返回键和点外面都不能关闭，只能点按钮。
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        ensureBuilt();
        dialog.setCancelable(cancelable);
        // Both get the same value, so cancelable true also allows closing by touching outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public TextView getMsgView() {
        // The getters build on demand; visibility changed through them is overwritten by
        // applyLayout at show time.
        ensureBuilt();
        return msgView;
    }

    public Button getPositiveButton() {
        ensureBuilt();
        return positiveButton;
    }

    public Button getNegativeButton() {
        ensureBuilt();
        return negativeButton;
    }

    public void show() {
        ensureBuilt();
        // Layout is applied on every show, so flags set after an earlier show still take effect,
        // and it runs even when the Activity check then stops the show.
        applyLayout();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void showLog() {
        show();
    }

    /**
     * 按设置过的内容决定显示哪些 view。
     */
    private void applyLayout() {
        // Neither title nor message set: the title view shows 提示 so the dialog is never empty.
        if (!showTitle && !showMsg) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            msgView.setVisibility(View.VISIBLE);
            // 只有内容时让内容顶到标题原来的位置
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgView.getLayoutParams();
            // With a visible title the message sits 14dp below it; alone it gets 22dp from the top
            // edge.
            params.topMargin = titleView.getVisibility() == View.VISIBLE ? dp(14) : dp(22);
            msgView.setLayoutParams(params);
        }

        // No button set: the positive button becomes 确定 and its click listener is replaced with
        // one that only dismisses.
        if (!showPositive && !showNegative) {
            positiveButton.setText("确定");
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(showPositive ? View.VISIBLE : View.GONE);
            negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
            // The 1px divider appears only when both buttons do.
            buttonDivider.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
        }
        // The rule above the buttons always shows, since at least one button always does.
        buttonLine.setVisibility(View.VISIBLE);
    }

    private Button createButton(int textColor) {
        Button button = new Button(context);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.getPaint().setFakeBoldText(true);
        button.setGravity(Gravity.CENTER);
        // Zero padding and minimum heights keep the platform Button's defaults from exceeding the
        // 46dp bar; setAllCaps(false) keeps labels as given.
        button.setPadding(0, 0, 0, 0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setAllCaps(false);
        StateListDrawable states = new StateListDrawable();
        // Added before the catch-all empty state set, which would otherwise match first and hide
        // the pressed colour.
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#EEEEEE")));
        states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        button.setBackgroundDrawable(states);
        return button;
    }

    private void ensureBuilt() {
        // Building here lets a chain start with any setter; an existing dialog is never rebuilt.
        if (dialog == null) {
            builder();
        }
    }

    private int dp(float value) {
        // Truncated to whole pixels, e.g. 10dp at density 2.625 is 26.25 and becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
