/*
 * Lays out adapter items left to right in a custom AdapterView, creating only the items that reach
 * into the visible width. Items that scroll off are queued and handed back to later getView calls.
 * nextX drives all scrolling: a drag adds the gesture distance and a fling starts the Scroller.
 * Each onLayout clamps nextX to 0..maxX, removes off-screen children, fills gaps on the right and
 * then the left, shifts every child by currentX - nextX, and commits currentX. While a fling runs,
 * onLayout posts another layout request, so the list keeps moving until the Scroller finishes.
 * leftViewIndex and rightViewIndex bracket the children, so child i is adapter position
 * leftViewIndex + 1 + i.
 */
package com.rentator.zhende.horizonallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（简单实现）
 * 条目从左到右排开，只创建可见的条目并复用移出屏幕的 View；支持拖动、惯性滑动、
 * setOnItemClickListener 和 setOnItemLongClickListener。条目布局的 layout_margin 有效。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** 第一个可见条目左边一项的下标 */
    private int leftViewIndex = -1;
    /** 最后一个可见条目右边一项的下标 */
    private int rightViewIndex = 0;
    /** 当前的滚动位置 */
    private int currentX;
    /** 下一次布局要滚到的位置 */
    private int nextX;
    /** 最大滚动位置，最后一项出现前未知 */
    private int maxX = Integer.MAX_VALUE;
    /** 第一个可见条目的槽位（含左外边距）相对本控件左边的偏移 */
    private int displayOffset = 0;
    /**
     * Set by the data observer and consumed by the next onLayout, which rebuilds all children at
     * the current scroll position.
     */
    private boolean dataChanged = false;

    /**
     * Only flings use it. onLayout reads its current position through computeScrollOffset.
     */
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Holds views taken out of the layout, plus the one measured in onMeasure. Any queued view is
     * passed to getView whatever its position, so the adapter is expected to use a single view
     * type.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();
    /**
     * Reused for every hit test so that taps allocate nothing.
     */
    private final Rect hitRect = new Rect();

    /**
     * onChanged keeps the scroll position. onInvalidated goes back to the start and drops the
     * recycled views.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted from onLayout while the Scroller is running, so each pass asks for the next one.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Means no children, with adapter position 0 next on the right. It does not touch the children
     * or the recycle queue, so callers remove those themselves.
     */
    private synchronized void initState() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
    }

    /**
     * Used when the adapter is swapped or its data is invalidated. It also drops the queued views,
     * which belong to the old data.
     */
    private synchronized void reset() {
        initState();
        removeAllViewsInLayout();
        recycledViews.clear();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Stopped before the reset, otherwise a fling from the old adapter would keep moving the
        // new one.
        scroller.forceFinished(true);
        reset();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Selection is not supported.
    }

    // ---- layout params: keep the item layout's margins ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Items without their own parameters wrap their width and fill the height.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Parameters that are not MarginLayoutParams count as zero margin, here and in the two helpers
     * below.
     */
    private static int leftMargin(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).leftMargin : 0;
    }

    private static int rightMargin(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).rightMargin : 0;
    }

    private static int topMargin(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).topMargin : 0;
    }

    /** 条目占的宽度：左外边距 + 宽 + 右外边距 */
    private static int slotWidth(View child) {
        // For example, margins of 8 and 8 around a 100px-wide item give a 116px slot.
        return leftMargin(child) + child.getMeasuredWidth() + rightMargin(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height or no items, the size from super.onMeasure stands.
        if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Without a fixed height, the first item decides it.
            View child = adapter.getView(0, recycledViews.poll(), this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null || !checkLayoutParams(lp)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
                child.setLayoutParams(lp);
            }
            // Before the first layout getWidth() is 0, so a MATCH_PARENT width is measured
            // unspecified. For example, a 200px-tall item with margins 5 and 5 and padding 10 and
            // 10 gives 230. Under AT_MOST 180 the height becomes 180.
            child.measure(childWidthSpec(lp), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            int height = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin
                    + getPaddingTop() + getPaddingBottom();
            recycledViews.offer(child);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * A fixed width is exact. MATCH_PARENT fills the content width once that is known.
     * wrap_content, or MATCH_PARENT before the width is known, is unspecified, so the item takes
     * its natural width.
     */
    private int childWidthSpec(LayoutParams lp) {
        if (lp.width >= 0) {
            return MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        }
        int available = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        if (lp.width == LayoutParams.MATCH_PARENT && available > 0) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * viewPos -1 appends and 0 prepends. The available height subtracts the padding and margins.
     * For example, a 300px view with padding 10 and 10 and margins 5 and 5 leaves 270, and a
     * wrap_content item is capped at that.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null || !checkLayoutParams(lp)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
        }
        addViewInLayout(child, viewPos, lp, true);

        MarginLayoutParams mlp = (MarginLayoutParams) lp;
        int availableHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()
                - mlp.topMargin - mlp.bottomMargin);
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        }
        child.measure(childWidthSpec(lp), heightSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        // initState also resets maxX to unknown, so the end is found again for the new item count.
        if (dataChanged) {
            // Rebuilds all children but keeps the scroll position.
            int oldX = currentX;
            initState();
            removeAllViewsInLayout();
            nextX = oldX;
            dataChanged = false;
        }

        // While a fling runs, its position replaces any drag distance for this pass.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        // maxX stays Integer.MAX_VALUE until the last item has been added, so until then there is
        // no right clamp.
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // For example, currentX 100 and nextX 130 give dx -30, so the children move 30px left.
        // Dragging back gives a positive dx.
        int dx = currentX - nextX;
        // Removal comes first so the freed views are queued before the fill asks getView for new
        // ones. Positioning comes last, once the set of children is final.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;

        if (!scroller.isFinished()) {
            post(layoutRunnable);
        }
    }

    private void fillList(int dx) {
        // With no children, filling starts at the left padding. Otherwise it starts just past the
        // last child's right margin.
        int edge = getPaddingLeft();
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight() + rightMargin(child);
        }
        fillListRight(edge, dx);

        edge = getPaddingLeft();
        child = getChildAt(0);
        // With no children, leftViewIndex is -1, so the left fill below adds nothing.
        if (child != null) {
            edge = child.getLeft() - leftMargin(child);
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        int count = adapter.getCount();
        // Items are appended while the shifted right edge is short of the content's right edge.
        // For example, width 400, no padding, edge 350 and dx -60 give 290 < 400, so one more item
        // is added.
        while (rightEdge + dx < getWidth() - getPaddingRight() && rightViewIndex < count) {
            View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += slotWidth(child);
            if (rightViewIndex == count - 1) {
                // The last item is now known, so the furthest scroll puts its right edge at ours.
                maxX = currentX + rightEdge - getWidth() + getPaddingRight();
            }
            // If all items fit in the width, the result is negative and is clamped to 0, so the
            // list cannot scroll.
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
        // An empty adapter adds nothing and cannot scroll.
        if (count == 0) {
            maxX = 0;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Items are prepended while a gap remains left of the padding and positions before the
        // first child exist. Each one pulls displayOffset back by its slot width, so positionItems
        // starts further left.
        while (leftEdge + dx > getPaddingLeft() && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            int width = slotWidth(child);
            leftEdge -= width;
            leftViewIndex--;
            displayOffset -= width;
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // The leftmost child goes while its slot's shifted right edge is at or left of 0.
        // displayOffset grows by that slot's width, so the remaining children keep their place.
        while (child != null && child.getRight() + rightMargin(child) + dx <= 0) {
            displayOffset += slotWidth(child);
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // The rightmost child goes while its slot's shifted left edge is at or beyond the view
        // width. Decrementing rightViewIndex lets fillListRight fetch that position again later.
        while (child != null && child.getLeft() - leftMargin(child) + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Adds dx into displayOffset, then lays the children out side by side from displayOffset +
     * paddingLeft, top-aligned under the padding and top margin. For example, displayOffset -30,
     * no padding, margins 8 and 8 and width 100 place the first child at -22..78, and the next
     * slot starts at 86.
     */
    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset + getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                left += leftMargin(child);
                int childWidth = child.getMeasuredWidth();
                int childTop = getPaddingTop() + topMargin(child);
                child.layout(left, childTop, left + childWidth, childTop + child.getMeasuredHeight());
                left += childWidth + rightMargin(child);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children and the gesture detector both see every event. On up or cancel, the parent may
        // intercept again after onScroll blocked it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    /**
     * 找到坐标 (x, y) 下的子 View 的下标，没有时返回 -1
     */
    private int childIndexAt(float x, float y) {
        // Hit rects are in this view's coordinates, like the event's x and y. The first child that
        // contains the point wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the detector receiving the rest of the gesture. A touch also
            // stops any running fling.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // A horizontal drag belongs to this list, not to a vertical parent list.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, so content scrolls toward
                // later items. onLayout clamps the result.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated because a leftward fling has negative velocity but
                // increases the scroll position. The range 0..maxX bounds the fling.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && adapter != null) {
                View child = getChildAt(index);
                // For example, leftViewIndex 4 and child index 0 give position 5.
                int position = leftViewIndex + 1 + index;
                OnItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the same child-to-position mapping as a single tap.
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && adapter != null) {
                View child = getChildAt(index);
                int position = leftViewIndex + 1 + index;
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (listener != null) {
                    listener.onItemLongClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                }
            }
        }
    }
}
