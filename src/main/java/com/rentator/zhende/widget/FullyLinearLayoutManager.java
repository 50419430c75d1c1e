/*
 * LinearLayoutManager that measures its own items so a RecyclerView can take the size of its
 * content when its size is not fixed. onMeasure passes exact specs on both axes straight to the
 * parent class. Otherwise it measures items one at a time through measureItem, sums their sizes
 * along the scroll axis, takes the cross size from the first item, and stops once a limiting spec
 * is reached, then adds padding and clamps. childSize holds the size of the item just measured and
 * is reset when the orientation changes. When built from a RecyclerView whose over-scroll mode is
 * if-content-scrolls, the measured size decides whether that view over-scrolls.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 测量全部条目尺寸的LinearLayoutManager，使RecyclerView按内容撑开大小。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Static, so one reflection failure turns off the mInsetsDirty write for every instance.
	 */
	private static boolean insetsFixEnabled = true;
	/**
	 * Reflective handle to RecyclerView.LayoutParams.mInsetsDirty, looked up once and then cached.
	 */
	private static Field insetsDirtyField;

	/**
	 * Null when built from a Context, in which case onMeasure skips the over-scroll change.
	 */
	private final RecyclerView recyclerView;

	/** 条目宽高 */
	private final int[] childSize = new int[2];
	/**
	 * Size along the scroll axis that cacheItemSize seeds before any item has been measured.
	 */
	private int defaultSize = 100;

	private int overScrollMode = View.OVER_SCROLL_ALWAYS;

	/**
	 * Stays false in this class, so onMeasure measures each item it visits.
	 */
	private boolean skipMeasure;

	/**
	 * Scratch rect for calculateItemDecorationsForChild; the decoration sizes are then read back
	 * through the getters.
	 */
	private final Rect decorRect = new Rect();

	public FullyLinearLayoutManager(Context context) {
		super(context);
		this.recyclerView = null;
	}

	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.recyclerView = null;
	}

	public FullyLinearLayoutManager(RecyclerView recyclerView) {
		super(recyclerView.getContext());
		this.recyclerView = recyclerView;
		overScrollMode = ViewCompat.getOverScrollMode(this.recyclerView);
	}

	public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
		super(recyclerView.getContext(), orientation, reverseLayout);
		this.recyclerView = recyclerView;
		overScrollMode = ViewCompat.getOverScrollMode(this.recyclerView);
	}

	/**
	 * Return unspecified spec.
	 *
	 * @return Unspecified spec.
	 */
	public static int unspecifiedSpec() {
		return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	private void fillPlaceholder(final int position) {
	}

	/**
	 * Initialize the cached item size if it is not set yet.
	 */
	private void cacheItemSize(int widthSpec, int heightSpec, boolean vertical) {
		// Fills childSize only while both entries are zero, so a size that is already measured is
		// kept. onMeasure passes sizes, not specs. Example: vertical with widthSize 720 seeds
		// {720, 100}.
		if (childSize[0] != 0 || childSize[1] != 0) {
			return;
		}
		if (vertical) {
			childSize[0] = widthSpec;
			childSize[1] = defaultSize;
		} else {
			childSize[0] = defaultSize;
			childSize[1] = heightSpec;
		}
	}

	private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
		if (!insetsFixEnabled) {
			return;
		}
		try {
			// The field is private to RecyclerView, so access must be forced.
			if (insetsDirtyField == null) {
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
				insetsDirtyField.setAccessible(true);
			}
			insetsDirtyField.set(lp, true);
		} catch (NoSuchFieldException e) {
			disableReflection();
		} catch (IllegalAccessException e) {
			disableReflection();
		}
	}

	private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
		View view;

		try {
			// A position out of range leaves dimensions as they were, so the previous item's size
			// is counted again.
			view = recycler.getViewForPosition(position);
		} catch (IndexOutOfBoundsException e) {
			return;
		}

		RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

		// Space used by the child: padding + LayoutParams(Margin,Decoration)
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		int horizontalMargin = p.leftMargin + p.rightMargin;
		int verticalMargin = p.topMargin + p.bottomMargin;

		// Marking the insets dirty makes the decoration insets be recomputed rather than taken
		// from a cache.
		markInsetsDirty(p);

		calculateItemDecorationsForChild(view, decorRect);

		int horizontalDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
		int verticalDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

		// Padding, margins and decorations are subtracted from the space available, and the
		// scroll-axis flag lets the child choose its own size along the scrolling direction.
		widthSpec = getChildMeasureSpec(widthSpec, horizontalPadding + horizontalMargin + horizontalDecoration, p.width, canScrollHorizontally());
		heightSpec = getChildMeasureSpec(heightSpec, verticalPadding + verticalMargin + verticalDecoration, p.height, canScrollVertically());
		view.measure(widthSpec, heightSpec);

		// Includes decorations and margins but not the manager's padding, which onMeasure adds
		// once at the end.
		dimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
		dimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

		markInsetsDirty(p);
		recycler.recycleView(view);
	}

	private static void disableReflection() {
		insetsFixEnabled = false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);

		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;

		final boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
		final boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;

		final boolean canUseWidth = widthMode == View.MeasureSpec.EXACTLY;
		final boolean canUseHeight = heightMode == View.MeasureSpec.EXACTLY;

		// Desired dimension
		final int desiredWidth = unspecifiedSpec();

		// Early termination as soon as possible.
		if (canUseWidth && canUseHeight) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}

		boolean isVertical = getOrientation() == LinearLayoutManager.VERTICAL;

		cacheItemSize(widthSize, heightSize, isVertical);

		recycler.clear();

		// Positions at or beyond the state count are not measured, so the last childSize is
		// counted again for them.
		final int stateItemCount = state.getItemCount();
		final int adapterCount = getItemCount();

		// Measure items
		for (int i = 0; i < adapterCount; i++) {
			if (isVertical) {

				// Do not actually measure if it is skipped.
				if (!skipMeasure) {
					if (i < stateItemCount) {
						// desiredWidth equals 0, the unspecified spec, and is passed here as the
						// height size.
						measureItem(recycler, i, widthSize, desiredWidth, childSize);
					} else {
						fillPlaceholder(i);
					}
				}

				// Example: items 48px high, heightSize 120 with AT_MOST and no padding. The sums
				// are 48, 96, 144; 144 >= 120 stops the loop, and the clamp below gives 120.
				height += childSize[1];
				if (i == 0) {
					width = childSize[0];
				}

				// 不需要再进行测量
				if (hasHeightLimit && height >= heightSize) {
					break;
				}
			} else {

				// Do not actually measure if it is skipped.
				if (!skipMeasure) {
					if (i < stateItemCount) {
						measureItem(recycler, i, desiredWidth, heightSize, childSize);
					} else {
						fillPlaceholder(i);
					}
				}

				width += childSize[0];
				if (i == 0) {
					height = childSize[1];
				}
				// 不需要再进行测量
				if (hasWidthLimit && width >= widthSize) {
					break;
				}
			}
		}

		// An EXACTLY axis takes the given size; otherwise padding is added and an AT_MOST limit
		// clamps the total.
		if (canUseWidth) {
			width = widthSize;
		} else {
			width += getPaddingLeft() + getPaddingRight();
			if (hasWidthLimit) {
				width = Math.min(width, widthSize);
			}
		}

		if (canUseHeight) {
			height = heightSize;
		} else {
			height += getPaddingTop() + getPaddingBottom();
			if (hasHeightLimit) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);

		// Over-scroll is turned on only when the content reached the limit and may scroll;
		// otherwise it is turned off.
		if (recyclerView != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
			boolean reachedLimit;
			if (isVertical) {
				reachedLimit = hasHeightLimit && height >= heightSize;
			} else {
				reachedLimit = hasWidthLimit && width >= widthSize;
			}
			ViewCompat.setOverScrollMode(recyclerView, reachedLimit ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void setOrientation(int orientation) {
		// A new orientation clears the cached size, so cacheItemSize seeds it again for the new
		// axis.
		if (childSize != null && getOrientation() != orientation) {
			childSize[0] = 0;
			childSize[1] = 0;
		}
		super.setOrientation(orientation);
	}
}
