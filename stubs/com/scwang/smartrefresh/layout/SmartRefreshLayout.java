/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout that holds one content view (declared inside it in the layout XML) between a
 * refresh header and a load-more footer. A child that is an {@link e} is taken as the header and
 * one that is a {@link d} as the footer; without them a {@link ClassicsHeader} and a
 * {@link ClassicsFooter} are used. The header and footer are hidden while nothing runs.
 * <p>
 * A refresh starts from {@link #performRefresh()} (what a pull down does) or
 * {@link #autoRefresh()}; a load-more from {@link #performLoadmore()} (what a pull up does) or, when
 * auto load-more is on, when the content has been scrolled to its end. Either runs until the app
 * calls the matching finish method. Only one runs at a time, and only from {@link RefreshState#None}.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, g {

    private View content;
    private e header;
    private d footer;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;

    private RefreshState state = RefreshState.None;

    private c refreshListener;
    private OnRefreshLoadmoreListener refreshLoadmoreListener;
    private b multiPurposeListener;

    private final Runnable finishRefreshTask = new Runnable() {
        @Override
        public void run() {
            finishRefreshNow();
        }
    };

    private final Runnable finishLoadmoreTask = new Runnable() {
        @Override
        public void run() {
            finishLoadmoreNow();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (enableAutoLoadmore && content != null && content.isShown()
                            && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                        performLoadmore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        removeCallbacks(finishRefreshTask);
        removeCallbacks(finishLoadmoreTask);
        super.onDetachedFromWindow();
    }

    /**
     * Sorts the children into header, content (the first other child) and footer, adding the default
     * header and footer where none is declared, and lays them out top to bottom with the content
     * taking the free height. Any further children follow the content.
     */
    private void setUpChildren() {
        if (header != null && footer != null) {
            return;
        }
        List<View> others = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof e) {
                header = (e) child;
            } else if (footer == null && child instanceof d) {
                footer = (d) child;
            } else if (content == null) {
                content = child;
            } else {
                others.add(child);
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
        }
        removeAllViews();
        View headerView = header.getView();
        View footerView = footer.getView();
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        for (View other : others) {
            addView(other);
        }
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
        header.a(this, measuredHeight(headerView), 0);
    }

    /** Natural height of a header or footer view, measured across this layout's width. */
    private int measuredHeight(View view) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        header.a(this, oldState, newState);
        footer.a(this, oldState, newState);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(this, oldState, newState);
        }
    }

    // ---- starting ----------------------------------------------------------------------------

    /**
     * Does what pulling the header down and letting it go does: when refresh is enabled and nothing
     * runs, the header is shown, the state becomes Refreshing and the refresh listeners are called.
     *
     * @return whether a refresh started
     */
    public boolean performRefresh() {
        setUpChildren();
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        View headerView = header.getView();
        headerView.setVisibility(VISIBLE);
        int height = measuredHeight(headerView);
        setState(RefreshState.PullDownToRefresh);
        header.a(1f, height, height, 0);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(header, 1f, height, height, 0);
        }
        setState(RefreshState.ReleaseToRefresh);
        header.b_(1f, height, height, 0);
        if (multiPurposeListener != null) {
            multiPurposeListener.b(header, 1f, height, height, 0);
        }
        header.b(this, height, 0);
        setState(RefreshState.Refreshing);
        header.a_(this, height, 0);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(header, height, 0);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (refreshLoadmoreListener != null) {
            refreshLoadmoreListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Does what pulling the footer up and letting it go does: when load-more is enabled and nothing
     * runs, the footer is shown, the state becomes Loading and the load-more listeners are called.
     *
     * @return whether a load-more started
     */
    public boolean performLoadmore() {
        setUpChildren();
        if (!enableLoadmore || state != RefreshState.None) {
            return false;
        }
        View footerView = footer.getView();
        footerView.setVisibility(VISIBLE);
        int height = measuredHeight(footerView);
        setState(RefreshState.PullUpToLoad);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(footer, 1f, height, height, 0);
        }
        setState(RefreshState.ReleaseToLoad);
        if (multiPurposeListener != null) {
            multiPurposeListener.b(footer, 1f, height, height, 0);
        }
        setState(RefreshState.Loading);
        footer.a_(this, height, 0);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(footer, height, 0);
        }
        if (refreshListener instanceof OnRefreshLoadmoreListener) {
            ((OnRefreshLoadmoreListener) refreshListener).onLoadmore(this);
        }
        if (refreshLoadmoreListener != null) {
            refreshLoadmoreListener.onLoadmore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadmore(this);
        }
        return true;
    }

    /** Starts a refresh as a pull would, once the current message has been handled. */
    @Override
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                performRefresh();
            }
        });
    }

    // ---- finishing ---------------------------------------------------------------------------

    private void finishRefreshNow() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        int stay = header.a(this, true);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(header, true);
        }
        if (stay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetAfter(RefreshState.RefreshFinish);
                }
            }, stay);
        } else {
            resetAfter(RefreshState.RefreshFinish);
        }
    }

    private void finishLoadmoreNow() {
        if (state != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        int stay = footer.a(this, true);
        if (multiPurposeListener != null) {
            multiPurposeListener.a(footer, true);
        }
        if (stay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetAfter(RefreshState.LoadFinish);
                }
            }, stay);
        } else {
            resetAfter(RefreshState.LoadFinish);
        }
    }

    /** Back to None (hiding header and footer) if the layout is still in the given finish state. */
    private void resetAfter(RefreshState finishState) {
        if (state != finishState) {
            return;
        }
        header.getView().setVisibility(GONE);
        footer.getView().setVisibility(GONE);
        setState(RefreshState.None);
    }

    private void finishRefreshAfter(int delayed) {
        removeCallbacks(finishRefreshTask);
        if (delayed > 0) {
            postDelayed(finishRefreshTask, delayed);
        } else {
            finishRefreshNow();
        }
    }

    private void finishLoadmoreAfter(int delayed) {
        removeCallbacks(finishLoadmoreTask);
        if (delayed > 0) {
            postDelayed(finishLoadmoreTask, delayed);
        } else {
            finishLoadmoreNow();
        }
    }

    /** Ends the running refresh after delayed milliseconds (0: now). */
    public SmartRefreshLayout d(int delayed) {
        finishRefreshAfter(delayed);
        return this;
    }

    /** Ends the running load-more after delayed milliseconds (0: now). */
    public SmartRefreshLayout e(int delayed) {
        finishLoadmoreAfter(delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout g(int delayed) {
        return e(delayed);
    }

    @Override
    public void finishRefresh() {
        finishRefreshAfter(0);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmoreAfter(0);
    }

    // ---- state -------------------------------------------------------------------------------


    /** Whether a load-more is running. */
    @Override
    public boolean p() {
        return state == RefreshState.Loading;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    // ---- settings ----------------------------------------------------------------------------

    /** Sets the refresh listener; when it is an {@link OnRefreshLoadmoreListener} it also gets load-more. */
    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout b(c listener) {
        return a(listener);
    }

    @Override
    public SmartRefreshLayout b(b listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshLoadmoreListener = listener;
    }

    /** Whether a refresh may start. */
    public SmartRefreshLayout b(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    /** Whether a load-more starts by itself when the content is scrolled to its end (on at first). */
    public SmartRefreshLayout c(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout h(boolean enable) {
        return b(enable);
    }

    @Override
    public SmartRefreshLayout g(boolean enable) {
        return c(enable);
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public e getRefreshHeader() {
        setUpChildren();
        return header;
    }

    @Override
    public d getRefreshFooter() {
        setUpChildren();
        return footer;
    }
}
