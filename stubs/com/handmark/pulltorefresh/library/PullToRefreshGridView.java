/*
 * Small stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh),
 * written for this project from the way the app calls it. It is not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a {@link GridView}, which takes the grid attributes (numColumns,
 * spacings) given to this layout in XML. Item positions are the grid's own.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
