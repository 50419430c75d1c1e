/*
 * Builds a frame layout around two children it creates itself: an index bar pinned to the right
 * edge and a hidden letter bubble in the middle. The bar's touch callbacks put the touched letter
 * in the bubble and show it, then hide it on release. Each measure pass first resizes the bar's
 * height from a stored ratio, then lets the frame layout measure. After inflation, both created
 * children are moved above any children declared in XML.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带字母索引条的容器：右侧竖着放一个 {@link IndexBar}（宽度 {@link #setIndexBarWidth(int)}，
 * 高度占本控件高度的 {@link #setIndexBarHeightRatio(float)}，垂直居中），手指在索引条上时中间显示放大的当前字母。
 * <p>
 * 列表可以放在它里面，也可以是它下面的兄弟控件：它自己不消费触摸，索引条以外的触摸照常落到列表上。
 */
public class IndexLayout extends FrameLayout {

    private IndexBar indexBar;
    private TextView indicatorView;
    /**
     * Share of the available height given to the bar. The setter keeps it within 0..1; 1 means
     * full height.
     */
    private float indexBarHeightRatio = 1f;

    public IndexLayout(Context context) {
        super(context);
        init(context);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so both children exist before any setter runs or any inflated
     * child is added.
     */
    private void init(Context context) {
        indicatorView = new TextView(context);
        indicatorView.setGravity(Gravity.CENTER);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(dp(8));
        indicatorView.setBackgroundDrawable(background);
        indicatorView.setVisibility(GONE);
        int size = dp(64);
        addView(indicatorView, new LayoutParams(size, size, Gravity.CENTER));

        indexBar = new IndexBar(context);
        // The bar starts 25dp wide and full height; onMeasure replaces the height on every pass.
        addView(indexBar, new LayoutParams(dp(25), ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        indexBar.setTouchListener(new IndexBar.TouchListener() {
            @Override
            public void onIndexTouched(String index) {
                indicatorView.setText(index);
                indicatorView.setVisibility(VISIBLE);
            }

            @Override
            public void onTouchReleased() {
                indicatorView.setVisibility(GONE);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout XML are added after the bar; keep the bar and the big
        // letter drawn (and touched) above them.
        indicatorView.bringToFront();
        indexBar.bringToFront();
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    /**
     * Width of the index bar in pixels.
     */
    public void setIndexBarWidth(int width) {
        // Writes into the params created in init. The value is raw pixels, so callers convert dp
        // themselves.
        indexBar.getLayoutParams().width = width;
        indexBar.requestLayout();
    }

    /**
     * Height of the index bar as a share of this layout's height (0.95 leaves 2.5% above and
     * below).
     */
    public void setIndexBarHeightRatio(float ratio) {
        indexBarHeightRatio = Math.max(0f, Math.min(1f, ratio));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams barParams = indexBar.getLayoutParams();
        // With no height limit there is nothing to take a share of, so the bar matches the parent.
        // Otherwise take a 1000px spec with 20px top and bottom padding and ratio 0.95: the bar
        // gets (int)(960 × 0.95) = 912px, centered by its gravity.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            barParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            barParams.height = Math.max(0, (int) (available * indexBarHeightRatio));
        }
        // The bar height must be written before this call, because the frame layout measures each
        // child from its current params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
