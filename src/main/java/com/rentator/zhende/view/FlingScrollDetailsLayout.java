/*
 * Stacks two full-size pages and moves between them by scrolling this layout itself by one page
 * height. Touches go to the children until onInterceptTouchEvent sees a vertical pull that the
 * current page's content under the finger can't scroll further; onTouchEvent then follows the
 * finger. On release, settle sets currentPage and starts the Scroller, which computeScroll
 * advances frame by frame. A tree-wide scroll watcher, registered while attached, plus the
 * onScrollChanged override feed listeners one combined offset and the last offset reported, kept
 * in lastReportedScroll.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

/**
 * 商品详情的上下两页布局：两个子控件各占满本控件的高度，上下排列。第一页（商品信息，通常是 ScrollView）
 * 滚到底后继续上拉，就拖动整个布局露出第二页（图文详情等）；第二页里可滚动的内容滚到顶后继续下拉则回到第一页。
 * 松手时按拖动距离（过半）或速度（快速甩动）决定停在哪一页，并平滑滚过去。
 * <p>
 * 通过 {@link View#setOnScrollChangeListener} 报告的 scrollY 是"总滚动距离"：第一页自身的滚动距离
 * 加上本布局翻到第二页的距离，所以监听方可以用它判断商品信息已经滚过了多少。
 */
public class FlingScrollDetailsLayout extends ViewGroup {

    private static final int PAGE_TOP = 0;
    private static final int PAGE_BOTTOM = 1;

    private final Scroller scroller;
    /**
     * Vertical travel, in pixels, that a move must exceed before a drag can start.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    /**
     * Changed only by settle, which sets it before the animation toward that page starts.
     */
    private int currentPage = PAGE_TOP;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    /**
     * The combined scroll last reported to the scroll change listener.
     */
    private int lastReportedScroll;

    /**
     * The tree observer fires for scrolls anywhere in the window, so this compares offsets and
     * reports only when the combined offset actually moved.
     */
    private final ViewTreeObserver.OnScrollChangedListener innerScrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The first page scrolled: report the new combined offset.
                    if (combinedScroll() != lastReportedScroll) {
                        FlingScrollDetailsLayout.this.onScrollChanged(getScrollX(), getScrollY(),
                                getScrollX(), getScrollY());
                    }
                }
            };

    public FlingScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public FlingScrollDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingScrollDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast fling overrides the halfway rule
        // in settle.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so this layout expects a definite size from
        // its parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly the space inside the padding, so each page fills the
        // view.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks the children one page apart: with height 1000 and no padding, child 0 spans 0 to
        // 1000 and child 1 spans 1000 to 2000.
        int pageHeight = pageHeight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            top += pageHeight;
        }
        // keep the current page in place after a size change (not while dragging or settling)
        if (scroller.isFinished() && !dragging) {
            // Snaps back to the current page's offset, so a new height doesn't leave the view
            // between pages.
            scrollTo(0, currentPage == PAGE_BOTTOM ? pageHeight : 0);
        }
    }

    private int pageHeight() {
        // Based on getHeight, so it holds the right value only once the view has been laid out.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(innerScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(innerScrollWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * First page's own scroll plus this layout's scroll.
     */
    private int combinedScroll() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        // Example: a first page scrolled 1200 with this layout at 300 gives 1500.
        return (first == null ? 0 : first.getScrollY()) + getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners get the combined offset instead of this layout's own one.
        int combined = combinedScroll();
        // The previous value reported stands in as the old offset, so listeners see one continuous
        // offset.
        int previous = lastReportedScroll;
        lastReportedScroll = combined;
        super.onScrollChanged(l, combined, oldl, previous);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so touches are never intercepted.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // Stopping the animation leaves the view where it was; taking over the drag lets
                // the finger pick it up from there.
                if (!scroller.isFinished()) {
                    // catch a page change that is still animating
                    scroller.abortAnimation();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop check uses the whole move since down.
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (currentPage == PAGE_TOP && dy < 0
                            && !canScroll(getChildAt(0), 1, ev.getX(), ev.getY() + getScrollY())) {
                        // pulling up past the end of the first page
                        dragging = true;
                    } else if (currentPage == PAGE_BOTTOM && dy > 0
                            && !canScroll(getChildAt(1), -1, ev.getX(), ev.getY() + getScrollY())) {
                        // pulling down past the top of the second page
                        dragging = true;
                    }
                    if (dragging) {
                        // Restarting from the current point stops the first followed move from
                        // jumping by the slop distance.
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A stream that ends here while dragging settles by position alone.
                    settle(0);
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which is sent a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return false;
        }
        // Created when first needed and recycled at the end of each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only reached when no child took the touch
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // An upward finger movement gives a positive delta, which scrolls toward the
                // second page.
                float delta = lastY - event.getY();
                lastY = event.getY();
                // Clamped to the two page offsets: with page height 1000, scrollY 990 and delta
                // 30, the target is 1000.
                int target = (int) Math.max(0, Math.min(pageHeight(), getScrollY() + delta));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, the unit settle compares against
                // minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                settle((int) velocityTracker.getYVelocity());
                recycleVelocityTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(0);
                recycleVelocityTracker();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Picks the page to rest on, from a fast fling (velocityY in px/s, negative is upward) or
     * else from whether more than half of the second page shows, and scrolls there.
     */
    private void settle(int velocityY) {
        int pageHeight = pageHeight();
        int scrollY = getScrollY();
        int page;
        // A fast fling picks the page by direction alone: an upward fling goes to the bottom page
        // wherever the drag stopped.
        if (Math.abs(velocityY) > minFlingVelocity) {
            page = velocityY < 0 ? PAGE_BOTTOM : PAGE_TOP;
        } else {
            // Otherwise by position: with page height 1000, scrollY 501 settles on the bottom page
            // and 500 on the top.
            page = scrollY > pageHeight / 2 ? PAGE_BOTTOM : PAGE_TOP;
        }
        currentPage = page;
        int targetY = page == PAGE_BOTTOM ? pageHeight : 0;
        int distance = targetY - scrollY;
        if (distance != 0) {
            // Time scales with distance and is clamped to 200–500 ms: half a page of 1000 takes
            // 300 ms, 100 pixels rises to 200, and a whole page drops from 600 to 500; Math.max
            // avoids dividing by zero.
            int duration = Math.min(500, Math.max(200, Math.abs(distance) * 600 / Math.max(1, pageHeight)));
            scroller.startScroll(0, scrollY, 0, distance, duration);
            // Requests a frame so computeScroll starts moving the view.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current point and asks for another frame until it
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Whether view, or a view inside it under the point (x, y) given in this layout's content
     * coordinates, can still scroll vertically in direction (1 = towards the end).
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        // A hidden view, or a missing one, counts as unable to scroll.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Converts the point into the group's own content coordinates before testing its
            // children.
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() + view.getScrollY();
            // Walks the children from last to first, so the one drawn on top is tested first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
