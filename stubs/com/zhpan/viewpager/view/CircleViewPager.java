/*
 * Small stand-in for the zhpan viewpager (banner) library written for this project from the way the
 * app calls it; it is not the library's code. The names a / b are the shrunk names the app uses.
 */
package com.zhpan.viewpager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhpan.viewpager.b.b;

import java.util.List;

/**
 * A banner: a ViewPager over a list of items, one page per item, whose pages are made by holders
 * from the creator passed to setPages. With setCanLoop(true) paging runs on past the last item back
 * to the first (and the other way); with setAutoPlay(true) it turns to the next page every
 * setInterval milliseconds, pausing while the user touches it. Positions given to the listeners
 * are item positions (0..size-1). a(boolean) shows or hides a simple row of dots at the bottom.
 */
public class CircleViewPager<T, VH extends b<T>> extends FrameLayout {

    /** Told the item position of the page that became current. */
    public interface a {
        void a(int position);
    }

    /** Told the item position of a page that was clicked. */
    public interface b {
        void a(int position);
    }

    /** Pages on each side of the start page when looping; far more than anyone swipes. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> list;
    private com.zhpan.viewpager.b.a<VH> creator;
    private a pageChangeListener;
    private b pageClickListener;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean showIndicator = true;
    private boolean playing;
    private int currentPosition;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            playing = false;
            int size = getSize();
            if (!autoPlay || size < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) {
                return;
            }
            if (next >= adapter.getCount()) {
                // end of a non-looping list (or of the looping range): back to the first page
                pager.setCurrentItem(canLoop ? startItem() : 0, false);
            } else {
                pager.setCurrentItem(next, true);
            }
            startPlay();
        }
    };

    public CircleViewPager(Context context) {
        this(context, null);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int size = getSize();
                if (size == 0) {
                    return;
                }
                currentPosition = position % size;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.a(currentPosition);
                }
            }
        });
    }

    /** Shows the items, each page made by a new holder from creator. Replaces earlier pages. */
    public void setPages(List<T> list, com.zhpan.viewpager.b.a<VH> creator) {
        this.list = list;
        this.creator = creator;
        rebuild();
    }

    /** The list last given to setPages. */
    public List<T> getList() {
        return list;
    }

    public void setOnPageClickListener(b listener) {
        this.pageClickListener = listener;
    }

    public void setOnPageChangeListener(a listener) {
        this.pageChangeListener = listener;
    }

    /** Milliseconds between automatic page turns. */
    public void setInterval(int interval) {
        this.interval = interval;
        if (playing) {
            stopPlay();
            startPlay();
        }
    }

    public void setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            if (list != null) {
                rebuild();
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    /** Shows (true) or hides (false) the built-in dots. */
    public void a(boolean showIndicator) {
        this.showIndicator = showIndicator;
        invalidate();
    }

    private int getSize() {
        return list == null ? 0 : list.size();
    }

    private boolean looping() {
        return canLoop && getSize() > 1;
    }

    /** The first item's page in the middle of the looping range. */
    private int startItem() {
        return looping() ? LOOP_ROUNDS * getSize() : 0;
    }

    private void rebuild() {
        stopPlay();
        currentPosition = 0;
        pager.setAdapter(new LoopAdapter());
        pager.setCurrentItem(startItem(), false);
        invalidate();
        // Moving to a looping start page already reported page 0 through onPageSelected.
        if (pageChangeListener != null && getSize() > 0 && startItem() == 0) {
            pageChangeListener.a(0);
        }
        startPlay();
    }

    private void startPlay() {
        if (autoPlay && !playing && getSize() > 1) {
            playing = true;
            postDelayed(turnPage, interval);
        }
    }

    private void stopPlay() {
        playing = false;
        removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = getSize();
        if (!showIndicator || size < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        float total = size * radius * 2 + (size - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() - 10 * density - radius;
        for (int i = 0; i < size; i++) {
            dotPaint.setColor(i == currentPosition ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(x, y, radius, dotPaint);
            x += radius * 2 + gap;
        }
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = getSize();
            return looping() ? size * LOOP_ROUNDS * 2 : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int size = getSize();
            final int realPosition = position % size;
            VH holder = creator.a();
            View page = holder.a(container.getContext(), realPosition);
            holder.a(container.getContext(), list.get(realPosition), realPosition, size);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.a(realPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
