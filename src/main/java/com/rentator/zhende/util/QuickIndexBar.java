/*
 * Draws each string of its list in an equal-height row of a vertical bar and maps touches back to
 * rows. onSizeChanged and setList derive itemHeight from the measured height and the list size;
 * onDraw uses it to place text and onTouchEvent to turn a touch y into an index. While a finger is
 * down or moving the listener hears each change of row, and lifting the finger reports a release.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentator.zhende.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：  右侧的快速索引条
 */

public class QuickIndexBar extends View{

    private Paint paint;
    private OnLetterChangedListener listener;
    private float itemHeight;
    private float barWidth;
    private List<String> letters = new ArrayList<>();

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        // Text size is 11 dp, converted to pixels by the application.
        paint.setTextSize(MyApplication.getInstance().dpToPx(11));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.size(); i++) {
            String word = letters.get(i);
            Rect bounds = new Rect();
            // Bounds come from the first character only, so every entry is centred as if one
            // character wide and must not be empty.
            paint.getTextBounds(word, 0, 1, bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // x centres the text horizontally; y is the baseline, half a text height below the
            // row's middle. With itemHeight 40, textHeight 10 and i = 2, y = 20 + 5 + 80 = 105.
            float x = barWidth * 0.5f - textWidth * 0.5f;
            float y = itemHeight * 0.5f + textHeight * 0.5f + i * itemHeight;
            canvas.drawText(word, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = getMeasuredWidth();
        // Rows share the height equally, and an empty list divides by 1. setList also recomputes
        // this, so a list set after layout gets the right row height.
        itemHeight = (getMeasuredHeight() * 1.0f) / (letters.size() == 0 ? 1 : letters.size());
    }

    /**
     * Row last reported to the listener; it keeps its value after ACTION_UP, so a new touch
     * landing on the same row is not reported again.
     */
    private int currentIndex = -1;
    private int lastIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Nothing is tracked unless a listener is set; the method returns true either way,
                // so the view consumes every touch.
                if (listener != null) {
                    lastIndex = currentIndex;
                    // Truncating y / itemHeight gives the row: 26 letters on 520 px make 20 px
                    // rows, and y = 95 maps to 4. Values past the last row or above the top are
                    // clamped.
                    currentIndex = (int) (event.getY() / itemHeight);

                    if (currentIndex > letters.size() - 1) {//防止越界
                        currentIndex = letters.size() - 1;
                    } else if (currentIndex < 0) {
                        currentIndex = 0;
                    }
                    if (lastIndex != currentIndex) {
                        String word = letters.get(currentIndex);
                        listener.onLetterChanged(word);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onLetterReleased();
                }
                break;
        }
        return true;
    }

    public void setList(List<String> list) {
        // Keeps the caller's list itself, so later changes to it appear on the next draw.
        letters = list;
        itemHeight = (getMeasuredHeight() * 1.0f) / (letters.size() == 0 ? 1 : letters.size());
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String word);

        void onLetterReleased();
    }
}
