/*
 * Builds a filter panel entirely in code: four titled groups of option chips, three to a row,
 * inside a white scroll view, then a reset and confirm bar, then a translucent backdrop that fills
 * the remaining height. The selected array, indexed like GROUP_TITLES and GROUP_OPTIONS, holds the
 * only record of what is chosen. Option taps and reset change that array, and then
 * updateOptionViews repaints every chip from it. Confirm passes the string from buildFilter to the
 * listener but leaves the popup open; only a backdrop tap calls dismiss.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 商品筛选弹窗：商品类型、成色、价格区间、适用人群四组，每组最多选一项（再点一次取消）。
 * 点“确定”把四组的选择按此顺序用逗号连起来回调 onFilterConfirmed，未选的组为空串，例如 "自营商品,A级,,男性"；
 * 一项都没选时回调空串。“重置”清空选择；点下方半透明区域关闭弹窗并回调 onFilterDismiss。关闭弹窗由调用方负责。
 */
public class FilterPopup extends BasePopupWindow {

    /**
     * GROUP_TITLES and GROUP_OPTIONS are parallel arrays, so index g must mean the same group in
     * both; the length of GROUP_TITLES also sizes selected and optionViews.
     */
    private static final String[] GROUP_TITLES = {"商品类型", "成色", "价格区间", "适用人群"};
    private static final String[][] GROUP_OPTIONS = {
            {"自营商品"},
            {"未使用", "A级", "AB级", "B级", "C级", "D级"},
            {"0-1000", "1001-3000", "3001-5000", "5001-10000", "10001-100000", "100000以上"},
            {"男性", "女性", "中性", "全部"}};
    /**
     * With three per row, a six-option group fills two rows, the four-option group takes two rows
     * with two fillers, and the one-option group takes one row with two fillers.
     */
    private static final int OPTIONS_PER_ROW = 3;
    private static final int COLOR_TEXT = Color.parseColor("#4a4a4a");
    private static final int COLOR_SELECTED = Color.parseColor("#dab35f");
    private static final int COLOR_BORDER = Color.parseColor("#e5e5e5");

    private final Context context;
    /**
     * Read once from the display metrics; every size in the layout goes through dp() with this
     * factor.
     */
    private final float density;
    /**
     * The chosen option of each group, "" when none.
     */
    private final String[] selected = new String[GROUP_TITLES.length];
    /**
     * optionViews[g][i] is the chip for GROUP_OPTIONS[g][i]. addGroup fills it, and
     * updateOptionViews walks it to repaint.
     */
    private final TextView[][] optionViews = new TextView[GROUP_TITLES.length][];

    /**
     * May stay null; the confirm and backdrop handlers both check it before calling.
     */
    private OnFilterConfirmListener listener;

    public interface OnFilterConfirmListener {
        void onFilterConfirmed(String filter);

        void onFilterDismiss();
    }

    public FilterPopup(Context context) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        // Fills every slot with "" before any view exists, because buildFilter joins the slots as
        // they are and an unset slot would not read as an empty group.
        clearSelection();
        setContentView(createContentView());
    }

    public void setListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The scroll view wraps its content, the button bar is a fixed 44dp, and the backdrop takes
     * whatever height is left, so the panel sits at the top with the dimmed area under it.
     */
    private View createContentView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        groups.setPadding(dp(15), 0, dp(15), dp(10));
        for (int g = 0; g < GROUP_TITLES.length; g++) {
            addGroup(groups, g);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(groups);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView reset = createButton("重置", COLOR_TEXT, Color.WHITE);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset changes only local state and repaints; the listener is not told until
                // confirm is pressed.
                clearSelection();
                updateOptionViews();
            }
        });
        TextView confirm = createButton("确定", Color.WHITE, COLOR_SELECTED);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The popup stays open after confirm; closing it is left to the listener.
                    listener.onFilterConfirmed(buildFilter());
                }
            }
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View background = new View(context);
        background.setBackgroundColor(Color.parseColor("#66000000"));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before onFilterDismiss runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onFilterDismiss();
                }
            }
        });
        // A height of 0 with weight 1 makes the backdrop take all the height left below the button
        // bar.
        root.addView(background, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Paints the initial state; until this runs, chips have neither the border drawable nor
        // the selected or normal text color.
        updateOptionViews();
        return root;
    }

    /**
     * The title of group g and its options, OPTIONS_PER_ROW to a row.
     */
    private void addGroup(LinearLayout parent, final int g) {
        TextView title = new TextView(context);
        title.setText(GROUP_TITLES[g]);
        title.setTextColor(COLOR_TEXT);
        title.setTextSize(14);
        title.setPadding(0, dp(12), 0, dp(6));
        parent.addView(title);

        String[] options = GROUP_OPTIONS[g];
        optionViews[g] = new TextView[options.length];
        LinearLayout row = null;
        for (int i = 0; i < options.length; i++) {
            // A new row starts at options 0, 3, 6 and so on, so the row is always set before the
            // first addView.
            if (i % OPTIONS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(row);
            }
            final String option = options[i];
            TextView optionView = new TextView(context);
            optionView.setText(option);
            optionView.setTextSize(12);
            optionView.setGravity(Gravity.CENTER);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a second tap on the chosen option clears the group
                    selected[g] = option.equals(selected[g]) ? "" : option;
                    updateOptionViews();
                }
            });
            // Width 0 with weight 1 in optionParams splits each row into equal thirds.
            row.addView(optionView, optionParams());
            optionViews[g][i] = optionView;
        }
        // fillers keep the options of a short last row as wide as the others
        int rest = options.length % OPTIONS_PER_ROW;
        // With four options, rest is 1, so fillers are added at i = 1 and 2; a six-option group
        // has rest 0 and gets none.
        if (rest > 0) {
            for (int i = rest; i < OPTIONS_PER_ROW; i++) {
                row.addView(new View(context), optionParams());
            }
        }
    }

    private LinearLayout.LayoutParams optionParams() {
        // Each cell is 30dp tall with 5dp margins on every side; weight 1 makes the cells in a row
        // share its width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(30), 1);
        params.setMargins(dp(5), dp(5), dp(5), dp(5));
        return params;
    }

    private TextView createButton(String text, int textColor, int backgroundColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
        return button;
    }

    private void clearSelection() {
        for (int g = 0; g < selected.length; g++) {
            selected[g] = "";
        }
    }

    private void updateOptionViews() {
        for (int g = 0; g < optionViews.length; g++) {
            for (TextView optionView : optionViews[g]) {
                // A chip counts as selected when its text equals the stored option, so the options
                // in one group must be distinct or two chips would light up together.
                boolean isSelected = optionView.getText().toString().equals(selected[g]);
                int color = isSelected ? COLOR_SELECTED : COLOR_TEXT;
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.WHITE);
                // The stroke is half of 1dp but never under 1px: at density 3, dp(1) = 3 and 3/2 =
                // 1; at density 1, dp(1) = 1 and 1/2 = 0, which max raises to 1.
                border.setStroke(Math.max(1, dp(1) / 2), isSelected ? COLOR_SELECTED : COLOR_BORDER);
                optionView.setBackgroundDrawable(border);
                optionView.setTextColor(color);
            }
        }
    }

    /**
     * The four groups joined by commas, or "" when nothing is chosen.
     */
    private String buildFilter() {
        // Returns "" as soon as every slot is empty. Otherwise all four slots are joined, empty
        // ones included; for example, only 成色 = "A级" gives ",A级,,".
        for (String option : selected) {
            if (!TextUtils.isEmpty(option)) {
                return TextUtils.join(",", selected);
            }
        }
        return "";
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, dp(15) = 22.5
        // + 0.5 = 23.
        return (int) (value * density + 0.5f);
    }
}
