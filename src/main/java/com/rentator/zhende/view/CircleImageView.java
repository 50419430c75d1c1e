package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按 centerCrop 缩放后裁成内切于控件内容区的圆（边缘抗锯齿）。
 * 任何 Drawable 都可以（包括 Glide 加载时的占位图和淡入的 TransitionDrawable），
 * 因为裁剪是在绘制时对整张画面做的，而不是事先把图片转成位图。
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsidePath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A circle cut from a fitCenter image would show empty bands, so the image always fills
        // the square first.
        super.setScaleType(ScaleType.CENTER_CROP);
        // Drawn over the image with DST_OUT, the path clears every pixel outside the circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only centerCrop gives a full circle; other scale types are ignored.
        if (scaleType != ScaleType.CENTER_CROP) {
            return;
        }
        super.setScaleType(scaleType);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updatePath(getWidth(), getHeight());
    }

    /**
     * The circle is centred in the area inside the padding, with the smaller side as diameter.
     */
    private void updatePath(int w, int h) {
        if (outsidePath == null) {
            // called from the super constructor, before the fields are set
            return;
        }
        outsidePath.reset();
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        outsidePath.addCircle(cx, cy, radius, Path.Direction.CW);
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (outsidePath.isEmpty()) {
            updatePath(getWidth(), getHeight());
        }
        // The image is drawn into an offscreen layer, the outside of the circle is cleared there,
        // and only then is the layer put onto the canvas, so the background stays untouched.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outsidePath, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
