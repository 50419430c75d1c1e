/*
 * Small stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh),
 * written for this project from the way the app calls it. It is not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a {@link ListView}. The pull-down indicator is the list's first row (a
 * header that cannot be clicked) and the pull-up indicator its last, so item positions given to
 * an item-click listener count that header row: the first item is position 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addViews(View header, FrameLayout wrapper, View footer) {
        ListView listView = getRefreshableView();
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
