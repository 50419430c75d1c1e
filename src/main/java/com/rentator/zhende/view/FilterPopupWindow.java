package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentator.zhende.bean.EventShaiXuan;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品搜索结果页的"筛选"弹窗：从 tab 栏下方弹出，四组单选条件——商品类型、成色、价格区间、适用人群，
 * 每组最多选一个（再点一次取消）。点"确定"把选择用 EventBus 发出 {@link EventShaiXuan}，
 * 条件是四个位置用逗号连起来的文字，没选的位置为空，例如 "自营商品,A级,,男性"、"自营商品,,,"；
 * "重置"清空还没确定的选择；点下方半透明区域关闭。
 * <p>
 * 页面每次点筛选都会新建一个弹窗，所以确定过的选择保存在类里，下次打开时仍然选中，
 * 直到页面销毁时调用 {@link #clearItemData()}。
 */
public class FilterPopupWindow extends PopupWindow {

    /**
     * Group titles, in the order of the condition's slots.
     */
    private static final String[] GROUP_TITLES = {"商品类型", "成色", "价格区间（元）", "适用人群"};

    /**
     * Option texts per group; the texts are what the condition carries and what the receiving
     * screens match on.
     */
    private static final String[][] GROUP_OPTIONS = {
            {"自营商品", "全部商品"},
            {"未使用", "A级", "AB级", "B级", "C级", "D级"},
            {"0-1000", "1001-3000", "3001-5000", "5001-10000", "10001-100000", "100000以上"},
            {"男性", "女性", "中性", "全部"}
    };

    /**
     * The last confirmed choice of the goods search screen, one entry per group (null = none).
     */
    private static final String[] CONFIRMED = new String[GROUP_TITLES.length];

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OPTION = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#DAB35F");
    private static final int COLOR_OPTION_BG = Color.parseColor("#F5F5F5");

    private final Context context;
    /**
     * The choice being edited in this popup; copied to the confirmed one on "确定".
     */
    private final String[] selection = new String[GROUP_TITLES.length];
    private final List<List<TextView>> optionViews = new ArrayList<>();

    public FilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        String[] confirmed = confirmedSelection();
        System.arraycopy(confirmed, 0, selection, 0, selection.length);

        setContentView(buildContent());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        refreshOptions();
    }

    /**
     * Where this kind of popup keeps its confirmed choice between instances.
     */
    protected String[] confirmedSelection() {
        return CONFIRMED;
    }

    /**
     * Sends the confirmed condition to the screen that opened the popup.
     */
    protected void postCondition(String condition) {
        EventBus.getDefault().post(new EventShaiXuan(condition));
    }

    /**
     * Forgets the confirmed choice (and the one being edited), so the next popup opens with
     * nothing selected.
     */
    public void clearItemData() {
        Arrays.fill(confirmedSelection(), null);
        Arrays.fill(selection, null);
        refreshOptions();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Covers exactly the part of the screen below the anchor (a MATCH_PARENT drop-down would
        // cover the whole screen on API 24).
        Rect visible = new Rect();
        if (anchor.getGlobalVisibleRect(visible)) {
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // taps on the panel must not reach the dimmed area behind it
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ScrollView scrollView = new ScrollView(context);
        // With weight, the list shrinks (and scrolls) when the panel would not fit; otherwise the
        // panel just wraps its content.
        panel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        groups.setPadding(0, 0, 0, dp(15));
        scrollView.addView(groups, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int group = 0; group < GROUP_TITLES.length; group++) {
            TextView title = new TextView(context);
            title.setText(GROUP_TITLES[group]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(COLOR_TEXT);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(dp(15), dp(15), dp(15), 0);
            groups.addView(title);

            FlowLayout flow = new FlowLayout(context);
            flow.setPadding(dp(5), 0, dp(15), 0);
            groups.addView(flow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            List<TextView> views = new ArrayList<>();
            for (final String option : GROUP_OPTIONS[group]) {
                TextView optionView = new TextView(context);
                optionView.setText(option);
                optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                optionView.setGravity(Gravity.CENTER);
                optionView.setMinWidth(dp(72));
                optionView.setPadding(dp(12), dp(6), dp(12), dp(6));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = dp(10);
                params.topMargin = dp(10);
                final int groupIndex = group;
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // single choice per group; tapping the chosen option again clears it
                        selection[groupIndex] = option.equals(selection[groupIndex]) ? null : option;
                        refreshOptions();
                    }
                });
                flow.addView(optionView, params);
                views.add(optionView);
            }
            optionViews.add(views);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        TextView resetButton = newButton("重置", Color.WHITE, COLOR_TEXT);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Arrays.fill(selection, null);
                refreshOptions();
            }
        });
        buttons.addView(resetButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        TextView confirmButton = newButton("确定", COLOR_TEXT, Color.WHITE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] confirmed = confirmedSelection();
                System.arraycopy(selection, 0, confirmed, 0, confirmed.length);
                postCondition(buildCondition());
                dismiss();
            }
        });
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return root;
    }

    /**
     * The four slots joined with commas, an unselected slot left empty: "自营商品,A级,,男性".
     */
    private String buildCondition() {
        StringBuilder condition = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (i > 0) {
                condition.append(',');
            }
            if (selection[i] != null) {
                condition.append(selection[i]);
            }
        }
        return condition.toString();
    }

    /**
     * Shows each option as selected or not, following {@link #selection}.
     */
    private void refreshOptions() {
        for (int group = 0; group < optionViews.size(); group++) {
            for (TextView optionView : optionViews.get(group)) {
                boolean selected = optionView.getText().toString().equals(selection[group]);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(3));
                if (selected) {
                    background.setColor(Color.WHITE);
                    background.setStroke(dp(1), COLOR_SELECTED);
                    optionView.setTextColor(COLOR_SELECTED);
                } else {
                    background.setColor(COLOR_OPTION_BG);
                    optionView.setTextColor(COLOR_OPTION);
                }
                optionView.setBackgroundDrawable(background);
            }
        }
    }

    private TextView newButton(String text, int backgroundColor, int textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
