/*
 * Turns touches on a RecyclerView into item click and long-press callbacks by passing intercepted
 * MotionEvents to a gesture detector. The inner listener finds the child under the touch point and
 * hands its ViewHolder to the abstract methods that subclasses implement.
 */
package com.rentator.zhende.commonlibrary.recyclerview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * item的单击/长按监听事件
 */
public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
	private RecyclerView recyclerView;
	private GestureDetectorCompat gestureDetector;

	public RecyclerItemTouchListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		// Returning false leaves the gesture with the children and with scrolling; the detector
		// only observes it.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		// RecyclerView calls this only after an intercept returns true, which never happens here,
		// so the detector is in practice fed from the intercept path.
		gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	public abstract void onItemClick(RecyclerView.ViewHolder vh);

	public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap over empty space finds no child, and no callback fires.
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (null != child) {
				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
				onItemClick(viewHolder);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (null != child) {
				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
				onItemLongClick(viewHolder);
			}
		}
	}
}
