/*
 * An abstract subclass of RecyclerItemTouchListener that adds no behaviour of its own. Its only
 * constructor passes the RecyclerView straight to the parent.
 */
package com.rentator.zhende.commonlibrary.listener;

import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.commonlibrary.recyclerview.RecyclerItemTouchListener;

/**
 * RecyclerView 条目的单击/长按监听，同 {@link RecyclerItemTouchListener}
 */
public abstract class RecyclerItemClickListener extends RecyclerItemTouchListener {

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
