/*
 * Lists six sort options in a drop-down popup, hands the chosen option's key to an
 * OrderSortListener, and then closes. The OrderSearchAdapter reports a tap through onSelected,
 * which reads the key on a worker thread and posts it to the handler. The handler calls the
 * listener and dismisses. When autoSelect is true, the adapter starts with the 最近更新 row
 * highlighted.
 */
package com.rentator.zhende.ui.popup;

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
import com.rentator.zhende.adapter.OrderSearchAdapter;
import com.rentator.zhende.bean.SearchOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序选项   弹窗
 */
public class OrderSortPopup extends PopupWindow implements OrderSearchAdapter.OnOrderSelectedListener {

    private final OrderSearchAdapter adapter;
    private final RecyclerView orderList;

    private Context context;
    /**
     * Package-visible. It is set through setListener and may stay null.
     */
    OrderSortListener listener;

    private LinearLayout background;
    private final List<SearchOrderBean> sortOptions;

    /**
     * The only message code the handler acts on.
     */
    private final int msgSelect = 0;

    /**
     * Read only in the constructor, to decide the initial highlighted row.
     */
    private boolean autoSelect;

    public OrderSortPopup(Context context, boolean autoSelect){
        this.context = context;
        this.autoSelect = autoSelect;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_order, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.KEYCODE_BACK){
                    if(isShowing()){
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        sortOptions = new ArrayList<>();
        // Label and sort-key pairs. The key is what the listener receives; for example, 价格从高到低
        // gives "0" and 综合排序 gives "3".
        SearchOrderBean bean0 = new SearchOrderBean("综合排序", "3");
        SearchOrderBean bean1 = new SearchOrderBean("最近更新", "6");
        SearchOrderBean bean2 = new SearchOrderBean("店铺销量", "5");
        SearchOrderBean bean3 = new SearchOrderBean("店铺等级", "4");
        SearchOrderBean bean4 = new SearchOrderBean("价格从低到高", "1");
        SearchOrderBean bean5 = new SearchOrderBean("价格从高到低", "0");
        sortOptions.add(bean0);
        sortOptions.add(bean1);
        sortOptions.add(bean2);
        sortOptions.add(bean3);
        sortOptions.add(bean4);
        sortOptions.add(bean5);


        background = (LinearLayout) view.findViewById(R.id.background);
        // A backdrop tap only dismisses; no key is reported and the listener is not called.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        orderList = (RecyclerView) view.findViewById(R.id.rv_orderList);
        orderList.setLayoutManager(manager);
        adapter = new OrderSearchAdapter(context);
        adapter.setListener(this);
        orderList.setAdapter(adapter);
        // Finds the row by its label and stores its index in the adapter before the data is set
        // and refreshed below. With these options that index is 1.
        if (autoSelect){
            for (int i = 0; i < sortOptions.size();i++){
                if (sortOptions.get(i).gc_name.equals("最近更新")){
                    adapter.selectedIndex = i;
                }
            }
        }
        adapter.setOrders(sortOptions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected(int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = sortOptions.get(position).order_key;
                Message msg = new Message();
                msg.what = msgSelect;
                msg.obj = name;

                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that built the popup, so the listener call and dismiss
     * happen on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == msgSelect){
                String name = (String) msg.obj;

                if(listener != null){
                    listener.onOrderConfirmed(name);
                }

                // Dismisses after every selection, whether or not a listener is set.
                dismiss();
            }
        }
    };

    /**
     * Receives the order_key string of the picked option.
     */
    public interface OrderSortListener{
        void onOrderConfirmed(String order);
    }

    public void setListener(OrderSortListener listener){
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
