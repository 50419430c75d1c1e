/*
 * Small stand-in for the hankkin RefreshSwipeMenuListView library (com.hankkin.library), written
 * for this project from the way the app calls it. It is not the library's code. The one-letter
 * names are the shrunk names the app's code uses.
 */
package com.hankkin.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows carry a swipe menu, with a refresh row above the items and a load-more row
 * below them.
 * <p>
 * The refresh row is a header that cannot be clicked, so positions given to an item-click listener
 * count it: the first item is position 1. Positions given to the menu listener ({@link a}) are
 * item indexes (the first item is 0).
 * <p>
 * Swiping a row to the left shows the menu that the {@link d} creator filled; swiping right or
 * touching another row hides it. Tapping a menu button hides the menu and calls the menu listener.
 * A refresh starts with {@link #performRefresh()} (what pulling the list down does), a load-more
 * with {@link #performLoadMore()} (what pulling it up at the end does), as far as the list view
 * mode allows; either lasts until {@link #a()}.
 */
public class RefreshSwipeMenuListView extends ListView {

    /** List view mode: refresh and load-more. */
    public static final int MODE_BOTH = 0;
    /** List view mode: load-more only. */
    public static final int MODE_LOAD_MORE = 1;
    /** List view mode: refresh only. */
    public static final int MODE_REFRESH = 2;

    /** Menu listener: menu button index of the row for item position was tapped. */
    public interface a {
        void a(int position, com.hankkin.library.b menu, int index);
    }

    /** Refresh listener: {@link #b_()} when a refresh starts, {@link #c_()} when a load-more starts. */
    public interface b {
        void b_();

        void c_();
    }

    private final FrameLayout refreshRow;
    private final FrameLayout loadMoreRow;
    private final int touchSlop;

    private d menuCreator;
    private a onMenuItemClickListener;
    private b onRefreshListener;
    private int listViewMode = MODE_BOTH;
    private boolean refreshing;
    private boolean loading;

    private MenuRow openRow;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;

    public RefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshRow = newIndicator(context, "正在刷新...");
        loadMoreRow = newIndicator(context, "正在加载...");
        addHeaderView(refreshRow, null, false);
        addFooterView(loadMoreRow, null, false);
    }

    /** A row with a line of text that is shown only while its refresh or load-more runs. */
    private static FrameLayout newIndicator(Context context, String text) {
        FrameLayout frame = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.parseColor("#666666"));
        label.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(View.GONE);
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private static void showIndicator(FrameLayout indicator, boolean show) {
        indicator.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ---- settings ----------------------------------------------------------------------------

    public void setMenuCreator(d creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(a listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnRefreshListener(b listener) {
        onRefreshListener = listener;
    }

    /** {@link #MODE_BOTH}, {@link #MODE_LOAD_MORE} or {@link #MODE_REFRESH}. */
    public void setListViewMode(int mode) {
        listViewMode = mode;
    }

    /** Shows the adapter's rows, each with the swipe menu the menu creator fills. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        closeMenu();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ---- refresh and load-more ---------------------------------------------------------------

    /**
     * Does what pulling the list down does: when the mode allows refresh and nothing runs, shows
     * the refresh row and calls the refresh listener's b_().
     */
    public boolean performRefresh() {
        if (listViewMode == MODE_LOAD_MORE || refreshing || loading) {
            return false;
        }
        refreshing = true;
        showIndicator(refreshRow, true);
        if (onRefreshListener != null) {
            onRefreshListener.b_();
        }
        return true;
    }

    /**
     * Does what pulling the list up at its end does: when the mode allows load-more and nothing
     * runs, shows the load-more row and calls the refresh listener's c_().
     */
    public boolean performLoadMore() {
        if (listViewMode == MODE_REFRESH || refreshing || loading) {
            return false;
        }
        loading = true;
        showIndicator(loadMoreRow, true);
        if (onRefreshListener != null) {
            onRefreshListener.c_();
        }
        return true;
    }

    /** Ends the running refresh or load-more and hides its row. */
    public void a() {
        refreshing = false;
        loading = false;
        showIndicator(refreshRow, false);
        showIndicator(loadMoreRow, false);
    }

    // ---- menus -------------------------------------------------------------------------------

    /** The row now showing item position, or null when it is not on screen. */
    private MenuRow rowFor(int position) {
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (child instanceof MenuRow && ((MenuRow) child).position == position) {
            return (MenuRow) child;
        }
        return null;
    }

    /** Shows the menu of item position as a left swipe does; false if that row is not on screen. */
    public boolean openMenu(int position) {
        MenuRow row = rowFor(position);
        if (row == null || row.menuView == null) {
            return false;
        }
        openRow(row);
        return true;
    }

    /** Hides the menu that is showing, if any. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.setMenuShown(false);
            openRow = null;
        }
    }

    /**
     * Does what tapping menu button index of item position does: hides the menu and calls the
     * menu listener with the row's menu (built afresh when the row is not on screen).
     */
    public void performMenuItemClick(int position, int index) {
        MenuRow row = rowFor(position);
        com.hankkin.library.b menu = row != null ? row.menu : buildMenu();
        closeMenu();
        if (onMenuItemClickListener != null && menu != null) {
            onMenuItemClickListener.a(position, menu, index);
        }
    }

    private void openRow(MenuRow row) {
        if (openRow != null && openRow != row) {
            openRow.setMenuShown(false);
        }
        row.setMenuShown(true);
        openRow = row;
    }

    private com.hankkin.library.b buildMenu() {
        if (menuCreator == null) {
            return null;
        }
        com.hankkin.library.b menu = new com.hankkin.library.b();
        menuCreator.a(menu);
        return menu;
    }

    // ---- swipe gesture -----------------------------------------------------------------------

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
        if (openRow != null) {
            View touched = getChildAt(touchPosition - getFirstVisiblePosition());
            if (touched != openRow) {
                closeMenu();
            }
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
            swiping = true;
            // The list must not take the gesture as a press or a scroll any more.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                View child = getChildAt(touchPosition - getFirstVisiblePosition());
                if (child instanceof MenuRow && ((MenuRow) child).menuView != null) {
                    if (ev.getX() < downX) {
                        openRow((MenuRow) child);
                    } else if (child == openRow) {
                        closeMenu();
                    }
                }
                swiping = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // ---- rows --------------------------------------------------------------------------------

    /** A row: the adapter's view, with the menu buttons to its right (hidden until opened). */
    private final class MenuRow extends LinearLayout {

        View content;
        LinearLayout menuView;
        com.hankkin.library.b menu;
        d creator;
        int position;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams old = view.getLayoutParams();
            int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            addView(view, 0, new LinearLayout.LayoutParams(0, height, 1f));
        }

        /** Builds the menu buttons from a fresh menu of the creator; none without a creator. */
        void setMenu(com.hankkin.library.b newMenu) {
            if (menuView != null) {
                removeView(menuView);
                menuView = null;
            }
            menu = newMenu;
            if (newMenu == null) {
                return;
            }
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(HORIZONTAL);
            List<e> items = newMenu.getItems();
            for (int i = 0; i < items.size(); i++) {
                e item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performMenuItemClick(position, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setMenuShown(boolean shown) {
            if (menuView != null) {
                menuView.setVisibility(shown ? VISIBLE : GONE);
            }
        }
    }

    /** Wraps the app's adapter so that each of its views sits in a {@link MenuRow}. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null) {
                row = new MenuRow(parent.getContext());
            }
            if (row.creator != menuCreator) {
                row.setMenu(buildMenu());
                row.creator = menuCreator;
            }
            if (content.getParent() instanceof ViewGroup && content.getParent() != row) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.setContent(content);
            row.position = position;
            if (row == openRow) {
                openRow = null;
            }
            row.setMenuShown(false);
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
