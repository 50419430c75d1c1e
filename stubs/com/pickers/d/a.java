/*
 * Small stand-in for the AndroidPicker library's single-choice picker (shrunk name com.pickers.d.a),
 * written for this project from the way the app calls it; it is not the library's code.
 */
package com.pickers.d;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single-choice picker shown as a bottom dialog: a bar with 取消 / 确定 over a list of items.
 * Tapping an item selects it; 确定 reports the selection to the listener and leaves the dialog
 * open (the caller closes it with {@link #e()}); 取消 closes it.
 *
 * @param <T> item type; items are shown with String.valueOf
 */
public class a<T> {

    private final Activity activity;
    private final List<T> items;
    private com.pickers.b.a<T> listener;
    private int selectedIndex;
    private boolean canceledOnTouchOutside = true;
    private boolean cycleDisable;
    private int textSizeSp = 16;
    private boolean topLineVisible = true;
    private boolean dividerVisible = true;
    private float lineSpaceMultiplier = 1.0f;
    private int selectedTextColor = 0xFF0288CE;
    private int normalTextColor = Color.GRAY;
    private Dialog dialog;

    public a(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public a(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
    }

    /** Whether a touch outside the dialog closes it. */
    public void b(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Turns wrapping around off. The list never wraps, so this only records the flag.
     */
    public void a(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Item text size in sp. */
    public void b(int textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    /** Whether a line is drawn under the button bar. */
    public void c(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /** Whether lines are drawn between the items. */
    public void d(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /** Space around each item, as a multiple of the text size. */
    public void a(float lineSpaceMultiplier) {
        this.lineSpaceMultiplier = lineSpaceMultiplier;
    }

    /** Text colour of the selected item. */
    public void d(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /** Text colour of the other items. */
    public void c(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /** Listener told of the confirmed item. */
    public void a(com.pickers.b.a<T> listener) {
        this.listener = listener;
    }

    /** Item selected when the picker opens (clamped to the list). */
    public void a(int index) {
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
    }

    /** Shows the picker. */
    public void c() {
        if (activity.isFinishing()) {
            return;
        }
        final float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", Gravity.START | Gravity.CENTER_VERTICAL, density);
        TextView confirm = barButton("确定", Gravity.END | Gravity.CENTER_VERTICAL, density);
        confirm.setTextColor(selectedTextColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        root.addView(bar);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }

        final ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (!dividerVisible) {
            list.setDivider(null);
            list.setDividerHeight(0);
        }
        final ArrayAdapter<T> adapter = new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                int pad = (int) (textSizeSp * density * lineSpaceMultiplier / 2);
                tv.setPadding(tv.getPaddingLeft(), pad, tv.getPaddingRight(), pad);
                tv.setTextColor(position == selectedIndex ? selectedTextColor : normalTextColor);
                return tv;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        if (!items.isEmpty()) {
            list.setItemChecked(selectedIndex, true);
            list.setSelection(selectedIndex);
        }
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4f);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));

        final Dialog shown = new Dialog(activity);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(root);
        shown.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = shown.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                    listener.a(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        dialog = shown;
        shown.show();
    }

    /** Closes the picker if it is showing. */
    public void e() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView barButton(String text, int gravity, float density) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(gravity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(normalTextColor);
        int pad = (int) (16 * density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }
}
