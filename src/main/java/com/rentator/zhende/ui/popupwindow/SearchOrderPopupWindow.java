/*
 * Full-screen drop-down popup that lists six fixed sort options in a RecyclerView and reports the
 * chosen option's order_key to a registered listener. The constructor inflates the layout, builds
 * the option list, and wires the background view to dismiss. When orderKey is true, it marks the
 * "最近更新" row as the adapter's lastPosition before handing the list to the adapter. A row click
 * arrives through onOrderItemClickListener, which passes the key from a worker thread to mHandler.
 * The handler, running on the thread that created the popup, calls the listener and then
 * dismisses. A pick made before setOnSearchOrderListener is called is dropped silently.
 */
package com.rentator.zhende.ui.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SearchOrderAdapter;
import com.rentator.zhende.bean.SearchOrderBean;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderPopupWindow extends PopupWindow implements SearchOrderAdapter.OnOrderItemClickListener {


    private final RecyclerView rv_orderList;
    private Context context;
    /**
     * Kept from the constructor argument; the constructor reads the argument itself to decide
     * whether the "最近更新" row starts as the adapter's lastPosition.
     */
    private boolean orderKey;
    private LinearLayout background;
    private final SearchOrderAdapter searchOrderAdapter;
    /**
     * Label/order_key pairs built once in the constructor; adapter positions index straight into
     * this list, so its order must match the rows on screen.
     */
    private final List<SearchOrderBean> searchOrderList;

    public interface OnSearchOrderListener{
        /**
         * Receives the order_key string of the clicked row, not its label or position.
         */
        void onSearchOrderCheaked(String order_key);
    }

    OnSearchOrderListener onSearchOrderListener;

    public SearchOrderPopupWindow(Context context, boolean orderKey) {

        this.context = context;
        this.orderKey = orderKey;
        //加载布局
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_order, null);
        setContentView(mContentView);
        //设置宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Because the popup is neither focusable nor outside-touchable, closing relies on the
        // background view click, a row pick, or the key listener below.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        //屏蔽返回键
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean b = false;
                // 如果是按下回退键并且菜单正在显示，使菜单消失
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (isShowing()) {
                        dismiss();
                    }
                    b = true;
                }
                return b;
            }
        });
        // 初始化
        searchOrderList = new ArrayList<SearchOrderBean>();
        // Each label is paired with the order_key string sent to the listener; the add order below
        // is the row order on screen.
        SearchOrderBean synthesizeOrder = new SearchOrderBean("综合排序","3");
        SearchOrderBean latelyRenewOrder = new SearchOrderBean("最近更新","6");
        SearchOrderBean clinchDealOrder = new SearchOrderBean("店铺销量","5");
        SearchOrderBean starOrder = new SearchOrderBean("店铺等级","4");
        SearchOrderBean fromLowToHighOrder = new SearchOrderBean("价格从低到高","1");
        SearchOrderBean fromHighToLowOrder = new SearchOrderBean("价格从高到低","0");
        searchOrderList.add(synthesizeOrder);
        searchOrderList.add(latelyRenewOrder);
        searchOrderList.add(clinchDealOrder);
        searchOrderList.add(starOrder);
        searchOrderList.add(fromLowToHighOrder);
        searchOrderList.add(fromHighToLowOrder);

        background = (LinearLayout) mContentView.findViewById(R.id.background);
        // Tapping the background view closes the popup without notifying the listener.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 排序列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_orderList = (RecyclerView) mContentView.findViewById(R.id.rv_orderList);
        rv_orderList.setLayoutManager(linearLayoutManager);
        searchOrderAdapter = new SearchOrderAdapter(context);
        searchOrderAdapter.setOnButtonClickListener(this);
        rv_orderList.setAdapter(searchOrderAdapter);
        // Finds the "最近更新" row by its label (index 1 in the list above) and stores it as the
        // adapter's lastPosition before setData and notifyDataSetChanged, so the first bind
        // already sees it.
        if(orderKey){
            for (int i = 0; i < searchOrderList.size(); i++) {
                if(searchOrderList.get(i).gc_name.equals("最近更新")){
                    searchOrderAdapter.lastPosition = i;
                }
            }
        }
        searchOrderAdapter.setData(searchOrderList);
        searchOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // On API 24 and above the height is recomputed to run from the anchor's visible bottom
        // edge to the screen bottom: a 1920 px display with the anchor ending at y=300 gives 1620.
        // Lower levels keep the MATCH_PARENT height from the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onOrderItemClickListener(final int position) {

        // The key lookup runs on a new thread and comes back to mHandler as a message, so the
        // listener call and dismiss run on mHandler's thread. position must be a valid index into
        // searchOrderList, or the worker thread throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String order_key = searchOrderList.get(position).order_key;
                Message msg = new Message();
                msg.what = MSG_ITEM;
                msg.obj = order_key;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private final int MSG_ITEM = 0;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread constructing the
     * popup, so that thread must have one (normally the UI thread).
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ITEM) {
                String order_key = (String) msg.obj;
                if(onSearchOrderListener != null){
                    onSearchOrderListener.onSearchOrderCheaked(order_key);
                }
                // Dismisses after a pick even when no listener is set.
                dismiss();
            }
        }
    };

    public void setOnSearchOrderListener(OnSearchOrderListener onSearchOrderListener){
        this.onSearchOrderListener = onSearchOrderListener;
    }
}
