package com.rentator.zhende.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.adapter.CategoryRecyclerAdapter;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.commonlibrary.widget.verticalviewpager.VerticalViewPager;

/**
 * 竖向分类 ViewPager（CategoryPagerAdapter2）里的一页：一个一级分类的三列网格，
 * 第一格是分类头图和名称（整行），后面是它的子分类（见 {@link CategoryRecyclerAdapter}）。
 * <p>
 * 页面和竖向翻页的 pager 抢同一个方向的滑动：网格还能朝手指方向滚动时由网格滚动（不让 pager 拦截），
 * 滚到顶或底再继续拖时才交给 pager 翻到上一个/下一个分类。
 */
public class CategoryPage {

    private final Activity activity;
    private final ClassListBean classBean;
    private final VerticalViewPager pager;
    private RecyclerView recyclerView;

    public CategoryPage(Activity activity, ClassListBean classBean, VerticalViewPager pager) {
        this.activity = activity;
        this.classBean = classBean;
        this.pager = pager;
    }

    /**
     * The page's view, built on the first call and returned again afterwards.
     */
    public View getView() {
        if (recyclerView == null) {
            recyclerView = createList();
        }
        return recyclerView;
    }

    private RecyclerView createList() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setBackgroundColor(Color.WHITE);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The grid manager must be set before the adapter: the adapter installs its header span
        // lookup (header across all 3 columns) when it is attached.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new CategoryRecyclerAdapter(activity, classBean));
        list.setOnTouchListener(new PagerHandOff());
        return list;
    }

    /**
     * Lets the grid keep the drag while it can scroll in the drag direction and hands it to the
     * pager at the top or bottom of the grid.
     */
    private class PagerHandOff implements View.OnTouchListener {
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (pager == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    pager.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getY() - lastY;
                    lastY = event.getY();
                    if (dy != 0) {
                        // finger moving down scrolls the grid up (direction -1), and the reverse
                        int direction = dy > 0 ? -1 : 1;
                        pager.requestDisallowInterceptTouchEvent(v.canScrollVertically(direction));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pager.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            // the grid still handles every event itself
            return false;
        }
    }
}
