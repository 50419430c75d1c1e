/*
 * Small stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh),
 * written for this project from the way the app calls it. It is not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * What the list and grid versions share: the adapter, item-click and scroll members are handed to
 * the refreshable view, and an empty view is kept beside it.
 *
 * @param <T> the type of the refreshable list or grid
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /**
     * Shows emptyView in place of the refreshable view while its adapter is empty. The view is put
     * into this layout (taken from its old parent if it has one) and replaces the previous empty
     * view; null removes it.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null && emptyView.getParent() == wrapper) {
            wrapper.removeView(emptyView);
        }
        emptyView = newEmptyView;
        if (newEmptyView != null) {
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup && parent != wrapper) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            if (newEmptyView.getParent() == null) {
                wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }

    /**
     * Takes the empty view away again and shows the refreshable view. The app calls this once rows
     * have arrived after an empty view was set; the refreshable view and the indicators stay.
     */
    @Override
    public void removeAllViewsInLayout() {
        if (emptyView != null) {
            getRefreshableViewWrapper().removeView(emptyView);
            emptyView = null;
            getRefreshableView().setEmptyView(null);
        }
        getRefreshableView().setVisibility(View.VISIBLE);
    }
}
