/*
 * An abstract subclass of RecyclerItemTouchListener with nothing added. Its one constructor hands
 * the RecyclerView to the parent, so all the touch handling comes from there.
 */
package com.rentator.zhende.commonlibrary.listener;

import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.commonlibrary.recyclerview.RecyclerItemTouchListener;

/**
 * RecyclerView 条目的单击/长按监听（长按常用来手动开始拖拽），同 {@link RecyclerItemTouchListener}
 */
public abstract class RecyclerItemListener extends RecyclerItemTouchListener {

    public RecyclerItemListener(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
