/*
 * Six-digit password field that draws its own cells. The EditText keeps the real text,
 * onTextChanged copies it cell by cell into filled and digits, and onDraw paints the borders and a
 * dot for each filled cell. onSelectionChanged keeps the caret at the end. setFilled and setDigit
 * change the cell at currentIndex until the next text change resyncs every cell.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位支付密码输入框：一个 EditText，画成一排六个格子，每输入一位在对应格子里画一个圆点，不显示数字。
 * 每格的状态（是否已填、填的数字）随文字同步；{@link #currentIndex} 指向最后一位所在的格子，
 * {@link #setFilled(boolean)}、{@link #setDigit(String)} 改的就是这一格。
 */
public class PasswordInput extends EditText {

    private static final int CELL_COUNT = 6;

    /**
     * 当前操作的格子（0 到 5）
     */
    public int currentIndex;

    /**
     * Null while the EditText constructor runs; init creates them, and syncCells checks for that.
     */
    private boolean[] filled;
    private String[] digits;
    private Paint borderPaint;
    private Paint dotPaint;
    private final RectF cellRect = new RectF();

    public PasswordInput(Context context) {
        super(context);
        init();
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        filled = new boolean[CELL_COUNT];
        digits = new String[CELL_COUNT];
        float density = getResources().getDisplayMetrics().density;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#d8d8d8"));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#4a4a4a"));

        // Caps the text at six characters, one per cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CELL_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Picks up any text set during the EditText constructor, such as from XML attributes,
        // whose change callbacks were skipped.
        syncCells(getText());
    }

    /**
     * 标记当前格子是否已填
     */
    public void setFilled(boolean isFilled) {
        if (isValidIndex()) {
            filled[currentIndex] = isFilled;
            invalidate();
        }
    }

    /**
     * 设置当前格子的数字，空串表示清空
     */
    public void setDigit(String digit) {
        if (isValidIndex()) {
            digits[currentIndex] = digit;
            invalidate();
        }
    }

    private boolean isValidIndex() {
        return currentIndex >= 0 && currentIndex < CELL_COUNT;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        syncCells(text);
    }

    /**
     * Cell i holds character i of the text. Called from the super constructor too, before init.
     */
    private void syncCells(CharSequence text) {
        if (filled == null) {
            return;
        }
        // Example: text "12" fills cells 0 and 1 with "1" and "2", empties cells 2 to 5 and sets
        // currentIndex to 1; empty text fills no cell and gives currentIndex 0.
        int length = text == null ? 0 : Math.min(text.length(), CELL_COUNT);
        for (int i = 0; i < CELL_COUNT; i++) {
            filled[i] = i < length;
            digits[i] = i < length ? String.valueOf(text.charAt(i)) : "";
        }
        currentIndex = Math.max(length - 1, 0);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // digits are only added or removed at the end
        int end = getText() == null ? 0 : getText().length();
        if (selStart != end || selEnd != end) {
            // setSelection calls this method again with both ends at end, so it stops after one
            // step.
            setSelection(end);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the typed text itself is never drawn
        float half = borderPaint.getStrokeWidth() / 2;
        // The edges are inset by half the stroke so the border lines lie inside the view: a 2 px
        // stroke on a 600 px wide view without padding gives left 1, right 599 and cells about
        // 99.7 px wide.
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float cellWidth = (right - left) / CELL_COUNT;
        // The dot radius is an eighth of the smaller cell side.
        float radius = Math.min(cellWidth, bottom - top) / 8;

        cellRect.set(left, top, right, bottom);
        canvas.drawRect(cellRect, borderPaint);
        for (int i = 0; i < CELL_COUNT; i++) {
            float cellLeft = left + cellWidth * i;
            if (i > 0) {
                canvas.drawLine(cellLeft, top, cellLeft, bottom, borderPaint);
            }
            // A cell marked filled by setFilled but holding an empty digit shows no dot.
            if (filled[i] && !TextUtils.isEmpty(digits[i])) {
                canvas.drawCircle(cellLeft + cellWidth / 2, (top + bottom) / 2, radius, dotPaint);
            }
        }
    }
}
