package com.rentator.zhende.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 按索引分组的列表分组头（配合 {@link IndexLayout}）：每组第一个条目上方留出 headerHeight 高的一条，
 * 画上背景色和组名（{@link #getIndexTitle(int)}，例如品牌首字母）；当前顶部那一组的组名吸顶显示，
 * 下一组的组头顶上来时把它推上去。组名为空的条目不分组、不画组头。
 * <p>
 * 只适用于竖向的 LinearLayoutManager；条目位置就是 adapter 位置。
 */
public abstract class IndexDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private int headerHeight;
    private int textPaddingLeft;

    /**
     * Defaults: a 30dp strip in #F4F7F8, the name in 14sp #666666, 15dp from the left edge.
     */
    public IndexDecoration() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        textPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        backgroundPaint.setColor(Color.parseColor("#F4F7F8"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
    }

    /**
     * The group (index) name of the item at this adapter position.
     */
    public abstract String getIndexTitle(int position);

    /**
     * Text size of the group name, in pixels.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    /**
     * Colour of the group header strip.
     */
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    /**
     * Height of the group header strip, in pixels.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * Distance from the list's left edge to the group name, in pixels.
     */
    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    private String titleAt(int position) {
        String title = getIndexTitle(position);
        return title == null ? "" : title;
    }

    /**
     * Whether the item at position starts a group: it has a name, and it is the first item or its
     * name differs from the item before.
     */
    private boolean isGroupStart(int position) {
        if (position < 0) {
            return false;
        }
        String title = titleAt(position);
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return position == 0 || !title.equals(titleAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() && isGroupStart(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemCount || !isGroupStart(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            drawHeader(c, titleAt(position), left, bottom - headerHeight, right, bottom);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        int itemCount = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= itemCount) {
            return;
        }
        String title = titleAt(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        // When the first visible item is the last of its group, the next group's header follows
        // right below it and pushes this one up.
        if (position + 1 < itemCount && isGroupStart(position + 1)) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
            int firstBottom = first.getBottom() + params.bottomMargin + Math.round(first.getTranslationY());
            bottom = Math.min(bottom, firstBottom);
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.save();
        c.clipRect(left, top, right, parent.getHeight() - parent.getPaddingBottom());
        drawHeader(c, title, left, bottom - headerHeight, right, bottom);
        c.restore();
    }

    private void drawHeader(Canvas c, String title, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        textPaint.getFontMetrics(fontMetrics);
        float baseline = (top + bottom) / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        c.drawText(title, left + textPaddingLeft, baseline, textPaint);
    }
}
