/*
 * Builds a centred row holding a small indeterminate ProgressBar, hidden at first, and a grey hint
 * text; initLayout sets this up from each constructor. The callback methods then only switch the
 * bar's visibility and the hint. State changes select the pull, release or loading hint, a_ shows
 * the loading look, and a(layout, success) hides the bar and shows a finish or failure hint.
 * getSpinnerStyle reports the style last passed to a(SpinnerStyle), which is Translate by default.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 首页第一个 Tab（home_pager_index_0）的上拉加载 Footer：一个小的转圈进度条和一行提示文字，
 * 随加载状态变化（上拉加载更多 / 释放立即加载 / 正在加载... / 加载完成），只在加载中显示转圈。
 */
public class HomePagerViewRefreshFooterIndex0 extends LinearLayout implements d {

    private static final String TEXT_PULL_UP = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";
    private static final String TEXT_FAILED = "加载失败";

    private TextView tipText;
    private ProgressBar progressBar;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public HomePagerViewRefreshFooterIndex0(Context context) {
        super(context);
        initLayout(context);
    }

    public HomePagerViewRefreshFooterIndex0(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public HomePagerViewRefreshFooterIndex0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        // The small style comes through the style attribute. The bar starts GONE, so it takes no
        // space and the centred text sits alone in the middle.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        int size = dp(18);
        // LayoutParams here resolves to LinearLayout.LayoutParams: an 18dp square with an 8dp gap
        // before the text.
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = dp(8);
        addView(progressBar, progressParams);

        tipText = new TextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipText.setTextColor(Color.parseColor("#999999"));
        tipText.setText(TEXT_PULL_UP);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 18dp at density 2.625 is
     * 47.25, giving 47.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets how the footer moves while pulled (the shrunk name of setSpinnerStyle); returns this.
     */
    public HomePagerViewRefreshFooterIndex0 a(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void a_(RefreshLayout layout, int height, int extendHeight) {
        // load-more started
        progressBar.setVisibility(VISIBLE);
        tipText.setText(TEXT_LOADING);
    }

    @Override
    public int a(RefreshLayout layout, boolean success) {
        // load-more finished: the result stays visible for a moment
        progressBar.setVisibility(GONE);
        // This finish or failure text stays until a_ or one of the states handled below replaces
        // it.
        tipText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return success ? 0 : 500;
    }

    @Override
    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Only the four listed states change the view. Any other state falls to default and leaves
        // the bar and text as the last callback set them.
        switch (newState) {
            // Going back to None or PullUpToLoad resets a finish or failure hint to the pull-up
            // hint.
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                tipText.setText(TEXT_PULL_UP);
                break;
            case ReleaseToLoad:
                progressBar.setVisibility(GONE);
                tipText.setText(TEXT_RELEASE);
                break;
            // Same result as a_, so either callback alone shows the loading look.
            case Loading:
                progressBar.setVisibility(VISIBLE);
                tipText.setText(TEXT_LOADING);
                break;
            default:
                break;
        }
    }
}
