/*
 * Draws five stars from one shared path. Each star is filled with the empty color, then filled
 * again with the fill color, clipped to its lit fraction. The value comes from setStar, which
 * clamps it, or from touch. Touch runs only when a listener is set and the view is enabled, and it
 * snaps to whole stars from 1 to 5. Size is measured from the star size and spacing, both fixed in
 * dp at construction.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：画 5 颗星，{@link #setStar(float)} 设置点亮几颗（可以有半颗）。
 * 设置了 {@link OnRatingChangeListener} 后可以点击/滑动选择 1 到 5 颗星，每次分数变化时回调；
 * 没有设置监听时只用来显示（例如列表里的评分），不响应触摸。
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    private int starSize;
    private int starPadding;
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        starSize = dp(18);
        starPadding = dp(6);
        fillPaint.setColor(Color.parseColor("#DAB35F"));
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        emptyPaint.setStyle(Paint.Style.FILL);
        buildStarPath();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * A five-pointed star in a starSize square, with its top point at the top edge.
     */
    private void buildStarPath() {
        starPath.reset();
        // Ten vertices 36° apart, starting straight up, alternate between the outer radius and an
        // inner radius of 0.382 times the outer. The center is pushed down by a tenth of the outer
        // radius. For a 36px star: outer 18, inner about 6.9, center (18, 19.8).
        float outer = starSize / 2f;
        float inner = outer * 0.382f;
        float cx = outer;
        float cy = outer + outer * 0.1f;
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /**
     * Shows starCount stars lit, clamped to 0..5; a fraction lights that part of the next star
     * (3.5 lights three and a half). The listener is not called.
     */
    public void setStar(float starCount) {
        star = Math.max(0, Math.min(STAR_COUNT, starCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: at density 2 that is 5 × 36 + 4 × 12 = 228px wide and 36px
        // tall before padding. resolveSize then applies the parent's limits.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the row vertically in the padded area. If the view is shorter than a star, the
        // offset is zero.
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // The lit share of star i. With star 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and star
            // 4 gets 0.
            float lit = Math.max(0, Math.min(1, star - i));
            if (lit > 0) {
                // a partly lit star is clipped to its left part
                canvas.clipRect(0, 0, starSize * lit, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag, so sliding across the stars
                // keeps updating the rating.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int touched = starAt(event.getX());
                // Compares a whole number with the float value, so after setStar(3.5) the first
                // touch always reports. Moving over the same star again does not call the listener
                // again.
                if (touched != star) {
                    star = touched;
                    invalidate();
                    onRatingChangeListener.onRatingChange(star);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Consuming every event keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * The star under x, from 1 to 5: a touch on or left of the first star gives 1, a touch past the
     * last gives 5.
     */
    private int starAt(float x) {
        float step = starSize + starPadding;
        // Truncating division gives the star whose box plus trailing gap contains x. With 48px
        // steps and no left padding, x = 100 gives 100 / 48 = 2, plus one, so star 3. The clamp
        // handles touches outside the row.
        int index = (int) ((x - getPaddingLeft()) / step) + 1;
        return Math.max(1, Math.min(STAR_COUNT, index));
    }

    public interface OnRatingChangeListener {
        /**
         * The user chose ratingCount stars (a whole number from 1 to 5).
         */
        void onRatingChange(float ratingCount);
    }
}
