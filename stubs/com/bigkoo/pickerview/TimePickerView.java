/*
 * Small stand-in for the bigkoo Android-PickerView library, written for this project
 * (not the library's code). The picker is an android.widget.DatePicker shown in a dialog at the
 * bottom of the screen, under the caller's custom layout when one is given.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A year-month-day picker. Built with {@link Builder} or its short-named twin {@link a};
 * {@link #f()} shows it and {@link #a()} hands the chosen date to the select listener and closes it.
 */
public class TimePickerView {

    /** What the picker lets the user choose. Only whole dates are supported. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Receives the chosen date. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Receives the chosen date (short-named form of {@link OnTimeSelectListener}). */
    public interface b {
        void a(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final int layoutRes;
    private final CustomListener customListener;
    private final boolean cancelOnTouchOutside;
    private final int dividerColor;

    private Dialog dialog;
    private DatePicker datePicker;

    private TimePickerView(Settings s) {
        this.context = s.context;
        this.selectListener = s.selectListener;
        this.date = s.date;
        this.startDate = s.startDate;
        this.endDate = s.endDate;
        this.layoutRes = s.layoutRes;
        this.customListener = s.customListener;
        this.cancelOnTouchOutside = s.cancelOnTouchOutside;
        this.dividerColor = s.dividerColor;
    }

    /** Shows the picker, building its dialog the first time. */
    public void f() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    /** Gives the date now chosen to the select listener, then closes the picker. */
    public void a() {
        if (datePicker != null && selectListener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            selectListener.onTimeSelect(chosen.getTime(), datePicker);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            Button confirm = new Button(context);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            });
            root.addView(confirm, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) context.getResources().getDisplayMetrics().density)));

        datePicker = new DatePicker(context);
        if (startDate != null && endDate != null && !startDate.after(endDate)) {
            datePicker.setMinDate(startDate.getTimeInMillis());
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar initial = date != null ? date : Calendar.getInstance();
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH), null);
        root.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /** Settings shared by both builders. */
    private static class Settings {
        Context context;
        OnTimeSelectListener selectListener;
        Calendar date;
        Calendar startDate;
        Calendar endDate;
        int layoutRes;
        CustomListener customListener;
        boolean cancelOnTouchOutside = true;
        int dividerColor = 0xFFD5D5D5;
    }

    /** Builder with the long method names. */
    public static class Builder {
        private final Settings s = new Settings();

        public Builder(Context context, OnTimeSelectListener listener) {
            s.context = context;
            s.selectListener = listener;
        }

        /** The date selected when the picker opens. */
        public Builder setDate(Calendar date) {
            s.date = date;
            return this;
        }

        /** The first and last date that can be chosen. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            s.startDate = startDate;
            s.endDate = endDate;
            return this;
        }

        /** A layout shown above the picker, handed to the listener once inflated. */
        public Builder setLayoutRes(int layoutRes, CustomListener listener) {
            s.layoutRes = layoutRes;
            s.customListener = listener;
            return this;
        }

        public Builder setType(Type type) {
            return this;
        }

        /** Whether a touch outside the picker closes it. */
        public Builder a(boolean cancelOnTouchOutside) {
            s.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /** Colour of the line between the custom layout and the picker. */
        public Builder a(int dividerColor) {
            s.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(s);
        }
    }

    /** Builder with the short method names; each method matches one of {@link Builder}'s. */
    public static class a {
        private final Settings s = new Settings();

        public a(Context context, final b listener) {
            s.context = context;
            s.selectListener = listener == null ? null : new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    listener.a(date, v);
                }
            };
        }

        /** The date selected when the picker opens. */
        public a a(Calendar date) {
            s.date = date;
            return this;
        }

        /** The first and last date that can be chosen. */
        public a a(Calendar startDate, Calendar endDate) {
            s.startDate = startDate;
            s.endDate = endDate;
            return this;
        }

        /** A layout shown above the picker, handed to the listener once inflated. */
        public a a(int layoutRes, final com.bigkoo.pickerview.b.a listener) {
            s.layoutRes = layoutRes;
            s.customListener = listener == null ? null : new CustomListener() {
                @Override
                public void customLayout(View view) {
                    listener.a(view);
                }
            };
            return this;
        }

        public a a(Type type) {
            return this;
        }

        /** Whether a touch outside the picker closes it. */
        public a a(boolean cancelOnTouchOutside) {
            s.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /** Colour of the line between the custom layout and the picker. */
        public a a(int dividerColor) {
            s.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView a() {
            return new TimePickerView(s);
        }
    }
}
