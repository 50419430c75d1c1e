/*
 * Small stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), written for
 * this project (not the library's code).
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told when an item drag starts, each time the dragged item moves past another, and when it ends.
 * Positions are adapter positions.
 */
public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
