/*
 * Builds a bottom-anchored option menu whose views are made in code on each show, from the item
 * list and cancel text collected beforehand. The alias setters all write the same few fields. show
 * rebuilds the content, styles the window and opens it unless the owning Activity is finishing. A
 * row's click handler dismisses the dialog and then passes the row's index to the listener, while
 * a dismiss listener installed in the constructor reports every close.
 */
package com.rentator.zhende.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * iOS7 风格的底部选项菜单（例如“拍照 / 从手机相册选择”），主题为 R.style.ActionSheetStyleIOS7。
 * <p>
 * 上面一组圆角选项，下面单独一个取消按钮。点选项先关闭菜单，再把选项序号（按添加顺序，从 0 开始）
 * 回调给 {@link ActionSheetListener}；点取消只关闭。菜单关闭时（不论怎样关闭）回调
 * {@link ActionSheetListener#onSheetDismissed()}。
 * <p>
 * 各个调用方对同一件事用了不同的方法名，这里都提供：
 * 取消文字 setCancelText / setCancelButtonTitle；添加选项 addSheetItems / addItems / addOptions，
 * setItems 则替换已有选项；监听 setActionSheetListener / setItemClickListener / setListener /
 * setOnSheetItemClickListener；点外面关闭 setCancelableOnTouchOutside / setCancelableOutside
 * （setCancelable 同时管返回键和点外面）；显示 show / showMenu / showSheet。
 */
public class ActionSheetDialog extends Dialog {

    /**
     * 菜单回调。选中某项时依次调用 {@link #onTakeStarted()} 和所有“选中”方法
     * （onSheetItemSelected / onPhotoSourceSelected / onPhotoSourceChosen / startPicking，
     * 它们是同一个回调的不同名字，实现其中一个即可）；菜单关闭时调用 {@link #onSheetDismissed()}。
     * 全部有空的默认实现。
     */
    public interface ActionSheetListener {

        /**
         * 选中了第 position 项（从 0 开始，按添加顺序）。
         */
        default void onSheetItemSelected(int position) {
        }

        /**
         * 同 {@link #onSheetItemSelected(int)}。
         */
        default void onPhotoSourceSelected(int position) {
        }

        /**
         * 同 {@link #onSheetItemSelected(int)}。
         */
        default void onPhotoSourceChosen(int position) {
        }

        /**
         * 同 {@link #onSheetItemSelected(int)}。
         */
        default void startPicking(int position) {
        }

        /**
         * 选中任一项后、上面的选中回调之前调用。
         */
        default void onTakeStarted() {
        }

        /**
         * 菜单关闭（选中、点取消、点外面或返回键）后调用。
         */
        default void onSheetDismissed() {
        }
    }

    /**
     * Text colour of every option row and of the cancel button; the next two are the pressed-row
     * fill and the 1px rule between rows.
     */
    private static final int TEXT_COLOR = Color.parseColor("#007AFF");
    private static final int PRESSED_COLOR = Color.parseColor("#E6E6E6");
    private static final int DIVIDER_COLOR = Color.parseColor("#DDDDDD");

    private final Context context;
    /**
     * Labels in the order added; a row's index here is the position given to the listener, and
     * duplicate labels become separate rows.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Default cancel label; an empty or null value set later is replaced by the same text when the
     * content is built.
     */
    private String cancelText = "取消";
    private ActionSheetListener listener;

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetStyleIOS7);
        this.context = context;
        // Installed once here, so onSheetDismissed is reported however the dialog closes; the
        // listener field is read at dismissal time, so a listener set after construction is still
        // notified.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onSheetDismissed();
                }
            }
        });
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setCancelButtonTitle(String text) {
        setCancelText(text);
    }

    public void addSheetItems(String... texts) {
        if (texts != null) {
            // A null array is ignored, but null entries inside it are still added as rows.
            items.addAll(Arrays.asList(texts));
        }
    }

    public void addItems(String... texts) {
        addSheetItems(texts);
    }

    public void addOptions(String... texts) {
        addSheetItems(texts);
    }

    /**
     * 用这些选项替换已有的选项。
     */
    public void setItems(String... texts) {
        // Clearing first makes this a replace rather than an append; a null argument leaves only
        // the cancel button.
        items.clear();
        addSheetItems(texts);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(ActionSheetListener listener) {
        setActionSheetListener(listener);
    }

    public void setListener(ActionSheetListener listener) {
        setActionSheetListener(listener);
    }

    public void setOnSheetItemClickListener(ActionSheetListener listener) {
        setActionSheetListener(listener);
    }

    /**
     * true 时返回键和点菜单外面都能关闭，false 时只能点取消或选项。
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 按当前的选项和取消文字重新生成菜单，贴着屏幕底部、占满宽度显示。
     */
    @Override
    public void show() {
        // Content is rebuilt on every call, so options or cancel text changed after an earlier
        // show appear the next time.
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded white blocks show; the
            // window spans the full width at the bottom and fits its content's height.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A finishing Activity's window is going away, so nothing is shown; the content and window
        // setup above have already run, and a non-Activity context is never checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    public void showMenu() {
        show();
    }

    public void showSheet() {
        show();
    }

    private View buildContent() {
        // 8dp frames the sides and bottom and separates the group from cancel; 12dp rounds the
        // outer corners of both blocks.
        int margin = dp(8);
        int radius = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundDrawable(roundRect(Color.WHITE, radius, radius));
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Dividers go only between rows: three options give two rules, one option gives none.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(DIVIDER_COLOR);
                group.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Only the first row rounds its top and only the last its bottom, so the pressed fill
            // fits the group's corners; with three options row 1 is square, and a single option
            // gets both.
            float top = i == 0 ? radius : 0;
            float bottom = i == count - 1 ? radius : 0;
            TextView itemView = createButton(items.get(i), top, bottom, false);
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener acts; then onTakeStarted and the four
                    // alias callbacks run in turn with the same position, so a listener overriding
                    // two aliases does its work twice.
                    dismiss();
                    if (listener != null) {
                        listener.onTakeStarted();
                        listener.onSheetItemSelected(position);
                        listener.onPhotoSourceSelected(position);
                        listener.onPhotoSourceChosen(position);
                        listener.startPicking(position);
                    }
                }
            });
            group.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        }
        // With no options the group is left out and the cancel button gets no top margin, so the
        // sheet is the cancel button alone.
        if (count > 0) {
            root.addView(group, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView cancelView = createButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                radius, radius, true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection callback runs here, but the constructor's dismiss listener still
                // calls onSheetDismissed.
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        cancelParams.topMargin = count > 0 ? margin : 0;
        root.addView(cancelView, cancelParams);
        return root;
    }

    private TextView createButton(String text, float topRadius, float bottomRadius, boolean bold) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(TEXT_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.getPaint().setFakeBoldText(bold);
        button.setClickable(true);
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must come before the empty state set, because StateListDrawable uses
        // the first entry that matches and an empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed},
                roundRect(PRESSED_COLOR, topRadius, bottomRadius));
        states.addState(new int[]{}, roundRect(Color.WHITE, topRadius, bottomRadius));
        button.setBackgroundDrawable(states);
        return button;
    }

    private static Drawable roundRect(int color, float topRadius, float bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable reads these eight values as x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so the first four shape the top corners and the last four
        // the bottom.
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return drawable;
    }

    private int dp(float value) {
        // The pixel size is truncated, e.g. 12dp at density 2.625 is 31.5 and becomes 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
