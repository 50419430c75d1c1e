/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The default refresh header: a title that follows the refresh ("下拉可以刷新", "正在刷新...",
 * "刷新完成") over a line with the last update time, written with the time format. A finished
 * refresh sets the last update time to now.
 */
public class ClassicsHeader extends LinearLayout implements e {

    public static final String TEXT_PULL_DOWN = "下拉可以刷新";
    public static final String TEXT_RELEASE = "释放立即刷新";
    public static final String TEXT_REFRESHING = "正在刷新...";
    public static final String TEXT_FINISH = "刷新完成";

    private final TextView titleText;
    private final TextView updateText;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private Date lastUpdateTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setText(TEXT_PULL_DOWN);
        updateText = new TextView(context);
        updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        updateText.setTextColor(Color.parseColor("#7c7c7c"));
        updateText.setVisibility(GONE);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(updateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the time shown as the last update. */
    public ClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        showUpdateTime();
        return this;
    }

    /** Sets how the last update time is written. */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showUpdateTime();
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    private void showUpdateTime() {
        if (lastUpdateTime != null && timeFormat != null) {
            updateText.setText(timeFormat.format(lastUpdateTime));
            updateText.setVisibility(VISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
            updateText.setTextColor(colors[1]);
        }
    }

    @Override
    public void a(g kernel, int height, int extendHeight) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
        titleText.setText(percent >= 1f ? TEXT_RELEASE : TEXT_PULL_DOWN);
    }

    @Override
    public void b_(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void b(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void a_(RefreshLayout layout, int height, int extendHeight) {
        titleText.setText(TEXT_REFRESHING);
    }

    @Override
    public int a(RefreshLayout layout, boolean success) {
        // Shows the finish text even when success is false, unlike the library's header, which
        // shows a failure text then.
        titleText.setText(TEXT_FINISH);
        if (success) {
            setLastUpdateTime(new Date());
        }
        // Returns 0, so the header leaves at once; the library's header returns its finish
        // duration, 500 ms by default.
        return 0;
    }

    @Override
    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(TEXT_PULL_DOWN);
                break;
            case ReleaseToRefresh:
                titleText.setText(TEXT_RELEASE);
                break;
            case Refreshing:
                titleText.setText(TEXT_REFRESHING);
                break;
            default:
                break;
        }
    }
}
