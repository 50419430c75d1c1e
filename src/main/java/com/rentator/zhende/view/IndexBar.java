package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条（放在 {@link IndexLayout} 右侧）：把索引（如 "●", "A", "B"...）从上到下平均排开画出来，
 * 手指按下或滑过某个索引时把它报给监听（同一个索引只报一次），松手后恢复。
 */
public class IndexBar extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final List<String> indexes = new ArrayList<>();

    private int normalColor;
    private int selectedColor;
    private int touchBackgroundColor;
    private float maxTextSize;

    /**
     * The index under the finger, or -1 when not touched.
     */
    private int touchedIndex = -1;

    private OnIndexChangeListener onIndexChangeListener;
    private IndexChangeListener indexChangeListener;
    private TouchListener touchListener;

    public IndexBar(Context context) {
        super(context);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalColor = Color.parseColor("#666666");
        selectedColor = Color.parseColor("#DAB35F");
        touchBackgroundColor = Color.parseColor("#1A000000");
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the indexes shown, top to bottom. The list is copied; null clears the bar.
     */
    public void setIndexsList(List<String> list) {
        indexes.clear();
        if (list != null) {
            indexes.addAll(list);
        }
        touchedIndex = -1;
        invalidate();
    }

    /**
     * Sets the listener told of each index touched; replaces a listener set with
     * {@link #setIndexChangeListener(IndexChangeListener)}.
     */
    public void setIndexChangeListener(OnIndexChangeListener listener) {
        this.onIndexChangeListener = listener;
        this.indexChangeListener = null;
    }

    /**
     * Sets the listener told of each index touched; replaces a listener set with
     * {@link #setIndexChangeListener(OnIndexChangeListener)}.
     */
    public void setIndexChangeListener(IndexChangeListener listener) {
        this.indexChangeListener = listener;
        this.onIndexChangeListener = null;
    }

    /**
     * For {@link IndexLayout}: follows touches to show the big letter in the middle.
     */
    void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    private float itemHeight() {
        int count = indexes.size();
        if (count == 0) {
            return 0;
        }
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = indexes.size();
        float itemHeight = itemHeight();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        if (touchedIndex >= 0) {
            canvas.drawColor(touchBackgroundColor);
        }
        // Text fits its row: at most 11sp, smaller when the rows are short.
        textPaint.setTextSize(Math.min(maxTextSize, itemHeight * 0.8f));
        textPaint.getFontMetrics(fontMetrics);
        float baselineOffset = -(fontMetrics.ascent + fontMetrics.descent) / 2f;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < count; i++) {
            String index = indexes.get(i);
            if (index == null) {
                continue;
            }
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            textPaint.setColor(i == touchedIndex ? selectedColor : normalColor);
            textPaint.setFakeBoldText(i == touchedIndex);
            canvas.drawText(index, x, centerY + baselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                touch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchedIndex = -1;
                invalidate();
                if (touchListener != null) {
                    touchListener.onTouchReleased();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Finds the row under y (clamped to the first and last rows) and reports it when it changed.
     */
    private void touch(float y) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(indexes.size() - 1, index));
        if (index == touchedIndex) {
            return;
        }
        touchedIndex = index;
        invalidate();
        String name = indexes.get(index);
        if (name == null) {
            return;
        }
        if (touchListener != null) {
            touchListener.onIndexTouched(name);
        }
        if (onIndexChangeListener != null) {
            onIndexChangeListener.onIndexChange(name);
            onIndexChangeListener.onIndexChanged(name);
        }
        if (indexChangeListener != null) {
            indexChangeListener.indexChanged(name);
        }
    }

    /**
     * Told of each index the finger reaches. Implement either method; both are called.
     */
    public interface OnIndexChangeListener {
        default void onIndexChange(String index) {
        }

        default void onIndexChanged(String index) {
        }
    }

    /**
     * Told of each index the finger reaches.
     */
    public interface IndexChangeListener {
        void indexChanged(String indexName);
    }

    interface TouchListener {
        void onIndexTouched(String index);

        void onTouchReleased();
    }
}
