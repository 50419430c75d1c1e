/*
 * Small stand-in for the lljjcoder CityPickerView library (shrunk name
 * com.lljjcoder.citypickerview.widget.a), written for this project from the way the app calls it;
 * it is not the library's code. It holds its own small province / city / district table.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Province / city / district picker: a bottom dialog with a bar (取消, title, 确定) over three
 * linked wheels. 确定 passes the chosen province, city and district names to the listener
 * ({@link b#a(String...)}) and closes the dialog.
 */
public class a {

    /** Province -> cities -> districts. Names are written without 省/市 as the app stores them. */
    private static final String[] PROVINCES = {"北京", "上海", "广东", "浙江", "四川"};
    private static final String[][] CITIES = {
            {"北京"},
            {"上海"},
            {"广州", "深圳"},
            {"杭州", "宁波"},
            {"成都"},
    };
    private static final String[][][] DISTRICTS = {
            {{"东城区", "西城区", "朝阳区", "海淀区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}},
            {{"天河区", "越秀区", "海珠区"}, {"南山区", "福田区", "罗湖区"}},
            {{"西湖区", "上城区", "拱墅区"}, {"海曙区", "鄞州区"}},
            {{"锦江区", "武侯区", "青羊区"}},
    };

    /** Told of the chosen names: province, city, district. */
    public interface b {
        void a(String... selected);
    }

    /** Builder; each setter returns the builder, {@link #a()} makes the picker. */
    public static class a_2 {
        private final Context context;
        private int textSizeSp = 18;
        private String title = "";
        private int backgroundDim = 0x80000000;
        private String titleBarColor = "#ffffff";
        private String confirmColor = "#0288ce";
        private String cancelColor = "#000000";
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItems = 5;
        private int itemPaddingDp = 5;
        private boolean onlyProvinceAndCity;

        public a_2(Context context) {
            this.context = context;
        }

        /** Wheel text size in sp (applied where Android allows, API 29+). */
        public a_2 c(int textSizeSp) {
            this.textSizeSp = textSizeSp;
            return this;
        }

        /** Title shown between 取消 and 确定. */
        public a_2 b(String title) {
            this.title = title;
            return this;
        }

        /** Colour behind the dialog; its alpha sets how much the screen is dimmed. */
        public a_2 a(int backgroundDim) {
            this.backgroundDim = backgroundDim;
            return this;
        }

        /** Background colour of the title bar, "#rrggbb". */
        public a_2 a(String titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        /** Colour of 确定. */
        public a_2 f(String confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        /** Colour of 取消. */
        public a_2 g(String cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** Province selected at first (the first one when null or unknown). */
        public a_2 c(String province) {
            this.province = province;
            return this;
        }

        /** City selected at first. */
        public a_2 d(String city) {
            this.city = city;
            return this;
        }

        /** District selected at first. */
        public a_2 e(String district) {
            this.district = district;
            return this;
        }

        /** Colour of the title and the wheel text (wheel text from API 29). */
        public a_2 b(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Whether the province wheel wraps around. */
        public a_2 b(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        /** Whether the city wheel wraps around. */
        public a_2 c(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        /** Whether the district wheel wraps around. */
        public a_2 d(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        /** Number of rows the wheels should show; the wheels here use it for their height. */
        public a_2 d(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        /** Space between the wheels in dp. */
        public a_2 e(int itemPaddingDp) {
            this.itemPaddingDp = itemPaddingDp;
            return this;
        }

        /** When true only the province and city wheels are shown. */
        public a_2 a(boolean onlyProvinceAndCity) {
            this.onlyProvinceAndCity = onlyProvinceAndCity;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }

    private final a_2 opts;
    private b listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    private a(a_2 opts) {
        this.opts = opts;
    }

    /** Listener told of the chosen names when 确定 is pressed. */
    public void a(b listener) {
        this.listener = listener;
    }

    /** Shows the picker at the builder's province / city / district. */
    public void a() {
        Context context = opts.context;
        final float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(parse(opts.titleBarColor, Color.WHITE));
        TextView cancel = barText("取消", parse(opts.cancelColor, Color.BLACK), density);
        TextView titleView = barText(opts.title, opts.textColor, density);
        TextView confirm = barText("确定", parse(opts.confirmColor, Color.BLACK), density);
        int barHeight = (int) (48 * density);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int gap = (int) (opts.itemPaddingDp * density);
        wheels.setPadding(gap, 0, gap, 0);
        int wheelHeight = (int) (opts.visibleItems * (opts.textSizeSp + 16) * density);
        provinceWheel = wheel(context, opts.provinceCyclic);
        cityWheel = wheel(context, opts.cityCyclic);
        districtWheel = wheel(context, opts.districtCyclic);
        addWheel(wheels, provinceWheel, wheelHeight, gap);
        addWheel(wheels, cityWheel, wheelHeight, gap);
        if (!opts.onlyProvinceAndCity) {
            addWheel(wheels, districtWheel, wheelHeight, gap);
        }
        root.addView(wheels);

        int p = Math.max(0, indexOf(PROVINCES, opts.province));
        setValues(provinceWheel, PROVINCES, p);
        int c = Math.max(0, indexOf(CITIES[p], opts.city));
        setValues(cityWheel, CITIES[p], c);
        setValues(districtWheel, DISTRICTS[p][c], Math.max(0, indexOf(DISTRICTS[p][c], opts.district)));

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(cityWheel, CITIES[newVal], 0);
                setValues(districtWheel, DISTRICTS[newVal][0], 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(districtWheel, DISTRICTS[provinceWheel.getValue()][newVal], 0);
            }
        });

        final Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(root);
        Window window = shown.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(Color.alpha(opts.backgroundDim) / 255f);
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
                int pi = provinceWheel.getValue();
                int ci = cityWheel.getValue();
                String provinceName = PROVINCES[pi];
                String cityName = CITIES[pi][ci];
                String districtName = opts.onlyProvinceAndCity ? "" : DISTRICTS[pi][ci][districtWheel.getValue()];
                shown.dismiss();
                if (listener != null) {
                    listener.a(provinceName, cityName, districtName);
                }
            }
        });
        shown.show();
    }

    private NumberPicker wheel(Context context, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, opts.textSizeSp,
                    context.getResources().getDisplayMetrics()));
            picker.setTextColor(opts.textColor);
        }
        return picker;
    }

    private static void addWheel(LinearLayout row, NumberPicker picker, int height, int gap) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
        lp.leftMargin = gap / 2;
        lp.rightMargin = gap / 2;
        row.addView(picker, lp);
    }

    /** Replaces a wheel's entries and selects {@code index}. */
    private static void setValues(NumberPicker picker, String[] values, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(index);
        picker.setWrapSelectorWheel(Boolean.TRUE.equals(picker.getTag()));
    }

    /** Position of {@code name} in {@code names}, allowing a trailing 省/市/区 on either side; -1 if none. */
    private static int indexOf(String[] names, String name) {
        if (name == null) {
            return -1;
        }
        String wanted = name.trim();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(wanted) || wanted.startsWith(names[i]) || names[i].startsWith(wanted) && !wanted.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private TextView barText(String text, int color, float density) {
        TextView tv = new TextView(opts.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (16 * density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }
}
