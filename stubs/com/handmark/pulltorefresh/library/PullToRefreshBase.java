/*
 * Small stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh),
 * written for this project from the way the app calls it. It is not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout wrapping one refreshable view (a ListView or GridView, see
 * {@link #getRefreshableView()}) between a pull-down indicator and a pull-up indicator.
 * <p>
 * A refresh starts with {@link #setRefreshing(boolean)} or with {@link #performPullDown()} /
 * {@link #performPullUp()} (what the pull gestures do), as far as the {@link Mode} allows and only
 * while no refresh runs. It calls the {@link OnRefreshListener2} straight away and lasts until
 * {@link #onRefreshComplete()}; meanwhile its indicator is shown.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** Pulling down from the start of the content only (the default). */
        PULL_FROM_START,
        /** Pulling up from the end of the content only. */
        PULL_FROM_END,
        /** Both pulls. */
        BOTH
    }

    /**
     * Listener told which pull started a refresh.
     *
     * @param <V> the type of the refreshable view
     */
    public interface OnRefreshListener2<V extends View> {

        /** A refresh started from the start of the content (pull down). */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** A refresh started from the end of the content (pull up). */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final FrameLayout headerIndicator;
    private final FrameLayout footerIndicator;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerIndicator = newIndicator(context, "正在刷新...");
        footerIndicator = newIndicator(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        // The view is built from this layout's own attributes; it must not take this layout's id
        // or visibility.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addViews(headerIndicator, refreshableViewWrapper, footerIndicator);
    }

    /** Creates the view that is refreshed, from this layout's context and attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Puts the indicators and the wrapped refreshable view in place: by default the pull-down
     * indicator above, the view taking the free height, the pull-up indicator below.
     */
    protected void addViews(View header, FrameLayout wrapper, View footer) {
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The frame holding the refreshable view (and an empty view, if one is set). */
    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /** An indicator: a frame with a line of text that is shown only while its refresh runs. */
    private static FrameLayout newIndicator(Context context, String text) {
        FrameLayout frame = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.parseColor("#666666"));
        label.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(View.GONE);
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private static void showIndicator(FrameLayout indicator, boolean show) {
        indicator.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The wrapped view, e.g. the ListView of a {@link PullToRefreshListView}. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Starts a refresh as a pull would: from the start of the content unless the mode allows only
     * pulls from the end. Nothing happens while a refresh runs.
     *
     * @param showIndicator whether to show the refresh's indicator
     */
    public final void setRefreshing(boolean showIndicator) {
        if (refreshing) {
            return;
        }
        startRefresh(mode != Mode.PULL_FROM_END, showIndicator);
    }

    /** Does what a pull down does: starts a refresh if the mode allows it and none runs. */
    public final boolean performPullDown() {
        if (refreshing || mode == Mode.PULL_FROM_END) {
            return false;
        }
        startRefresh(true, true);
        return true;
    }

    /** Does what a pull up does: starts a refresh if the mode allows it and none runs. */
    public final boolean performPullUp() {
        if (refreshing || mode == Mode.PULL_FROM_START) {
            return false;
        }
        startRefresh(false, true);
        return true;
    }

    private void startRefresh(boolean fromStart, boolean showIndicator) {
        refreshing = true;
        if (showIndicator) {
            showIndicator(fromStart ? headerIndicator : footerIndicator, true);
        }
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Ends the running refresh and hides its indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        showIndicator(headerIndicator, false);
        showIndicator(footerIndicator, false);
    }
}
