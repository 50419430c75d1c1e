/*
 * Small stand-in for the VerticalTabLayout library (q.rorbin) written for this project from the way
 * the app calls it; it is not the library's code.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical strip of tabs, one per page of a ViewPager (setupWithViewPager). Tapping a tab shows
 * its page; turning the page selects its tab. The selected tab is marked by a bar on its left
 * edge, in the theme's accent colour. Tab titles come from the adapter's c(position) when it
 * implements q.rorbin.verticaltablayout.a.a, otherwise from getPageTitle.
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * Builds a column of TextView tabs from a ViewPager's adapter and keeps the selected tab and
     * the current page in step. setupWithViewPager moves the page and adapter listeners to the new
     * pager, watchAdapter keeps the data observer on the current adapter only, and each change
     * runs populate, which rebuilds all tabs and reselects the pager's current item. Each tab
     * keeps its selected and normal text colours in its tag for setSelectedTab, and TabStrip draws
     * the bar beside the selected tab. This stub never reads the badges and icons the adapter
     * gives through a and b, unlike the library, which shows them on the tab.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xFFFF4081;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF757575;

    private final TabStrip strip;
    private final int tabHeight;
    private final float indicatorWidth;
    private int indicatorColor;
    private float indicatorCorners;
    private int selected = -1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter,
                                     PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
            populate();
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to ScrollView. This stub reads no tab or indicator attributes from
        // XML, unlike the library, whose layout attributes set values such as tab height and
        // indicator colour.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tabHeight = (int) (50 * density + 0.5f);
        indicatorWidth = 3 * density;
        indicatorColor = themeAccent(context);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static int themeAccent(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return array.getColor(0, DEFAULT_SELECTED_COLOR);
        } finally {
            array.recycle();
        }
    }

    /** Corner radius of the indicator bar, in px (a negative value gives square corners). */
    public void setIndicatorCorners(int corners) {
        indicatorCorners = Math.max(0, corners);
        strip.invalidate();
    }

    /** Builds one tab per page of the pager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            watchAdapter(null);
            populate();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        watchAdapter(pager.getAdapter());
        populate();
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void populate() {
        strip.removeAllViews();
        selected = -1;
        PagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            strip.addView(createTab(adapter, i), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        }
        if (count > 0) {
            int current = viewPager != null ? viewPager.getCurrentItem() : 0;
            setSelectedTab(Math.min(Math.max(current, 0), count - 1));
        }
    }

    private TextView createTab(PagerAdapter adapter, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        CharSequence text = null;
        int selectedColor = DEFAULT_SELECTED_COLOR;
        int normalColor = DEFAULT_NORMAL_COLOR;
        int textSize = 14;
        if (adapter instanceof q.rorbin.verticaltablayout.a.a) {
            q.rorbin.verticaltablayout.a.a tabAdapter = (q.rorbin.verticaltablayout.a.a) adapter;
            q.rorbin.verticaltablayout.widget.a.c title = tabAdapter.c(position);
            if (title != null) {
                text = title.getContent();
                selectedColor = title.getSelectedColor();
                normalColor = title.getNormalColor();
                textSize = title.getTextSize();
            }
            int background = tabAdapter.d(position);
            if (background != 0) {
                tab.setBackgroundResource(background);
            }
        } else {
            text = adapter.getPageTitle(position);
        }
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tab.setTag(new int[]{selectedColor, normalColor});
        tab.setTextColor(normalColor);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getAdapter() != null
                        && position < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(position);
                }
                setSelectedTab(position);
            }
        });
        return tab;
    }

    private void setSelectedTab(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            int[] colors = (int[]) tab.getTag();
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? colors[0] : colors[1]);
        }
        selected = position;
        strip.invalidate();
        final View tab = strip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                // Bring the selected tab into view if it is scrolled off.
                int top = tab.getTop();
                int bottom = tab.getBottom();
                if (top < getScrollY()) {
                    smoothScrollTo(0, top);
                } else if (bottom > getScrollY() + getHeight()) {
                    smoothScrollTo(0, bottom - getHeight());
                }
            }
        });
    }

    /** The column of tabs; draws the indicator bar beside the selected one. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (selected < 0 || selected >= getChildCount()) {
                return;
            }
            View tab = getChildAt(selected);
            paint.setColor(indicatorColor == 0 ? Color.TRANSPARENT : indicatorColor);
            rect.set(0, tab.getTop(), indicatorWidth, tab.getBottom());
            canvas.drawRoundRect(rect, indicatorCorners, indicatorCorners, paint);
        }
    }
}
