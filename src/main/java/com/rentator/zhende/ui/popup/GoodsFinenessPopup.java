/*
 * Shows the six goods-quality grades as a two-column grid in a drop-down popup and reports what
 * the user picks to a GoodsFinenessListener. The grade beans in goodsOrders are shared with the
 * FinenessAdapter, and each bean's isChecked flag holds the selection. Counting, clearing and
 * confirming each scan that list on a new thread and then send a Message to the handler. The
 * handler makes the adapter refreshes and listener calls on the thread that built the popup.
 * Tapping confirm or the backdrop builds a query fragment from the checked grade keys and closes
 * the popup.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.FinenessAdapter;
import com.rentator.zhende.bean.SearchOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品成色  --   弹窗
 */
public class GoodsFinenessPopup extends PopupWindow implements View.OnClickListener, FinenessAdapter.OnFinenessCheckedListener {

    private Context context;

    private final FinenessAdapter adapter;
    private final RecyclerView orderList;
    /**
     * The same list object is passed to the adapter. The adapter and the worker threads below read
     * and write the same bean objects.
     */
    private final List<SearchOrderBean> goodsOrders;

    private LinearLayout background;
    private TextView clearButton;
    private TextView confirmButton;

    /**
     * Message codes the handler switches on: 2 carries the checked count, 0 signals that clearing
     * is done, and 1 carries the confirmed query string.
     */
    private final int msgCount = 2;
    private final int msgClear = 0;
    private final int msgName = 1;

    private GoodsFinenessListener listener;

    public GoodsFinenessPopup(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_goods_fineness, null);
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

        goodsOrders = new ArrayList<>();
        // Each bean pairs a display label with its key. List order is both the grid order and the
        // order in which keys appear in the confirmed string.
        SearchOrderBean order6 = new SearchOrderBean("未使用", "100");
        SearchOrderBean order1 = new SearchOrderBean("A级", "90");
        SearchOrderBean order2 = new SearchOrderBean("AB级", "85");
        SearchOrderBean order3 = new SearchOrderBean("B级", "80");
        SearchOrderBean order4 = new SearchOrderBean("C级", "70");
        SearchOrderBean order5 = new SearchOrderBean("D级", "60");

        goodsOrders.add(order6);
        goodsOrders.add(order1);
        goodsOrders.add(order2);
        goodsOrders.add(order3);
        goodsOrders.add(order4);
        goodsOrders.add(order5);

        background = (LinearLayout) view.findViewById(R.id.background);
        clearButton = (TextView)view.findViewById(R.id.bt_clear);
        confirmButton = (TextView)view.findViewById(R.id.bt_confirm);

        background.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Two columns, so the six grades lay out as three rows.
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        orderList = (RecyclerView) view.findViewById(R.id.rv_orderList);
        orderList.setLayoutManager(manager);
        adapter = new FinenessAdapter(context);
        adapter.setListener(this);
        orderList.setAdapter(adapter);
        // The adapter receives this list by reference, so its check toggles land on the beans that
        // confirmSelection and onChecked scan.
        adapter.setOrders(goodsOrders);
        adapter.notifyDataSetChanged();
    }

    /**
     * 清除选中项
     */
    private void clearChecks(){
        // Unchecks every grade on a worker thread. The handler's clear branch then refreshes the
        // grid and reports a count of 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(SearchOrderBean bean : goodsOrders){
                    if(bean.isChecked){
                        bean.isChecked = false;
                    }
                }

                handler.sendEmptyMessage(msgClear);
            }
        }).start();
    }


    /**
     * Scans in list order, so keys come out in grid order regardless of the order the user tapped
     * them.
     */
    private void confirmSelection(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The prefix is followed by the comma-joined keys. For example, with A级 and C级
                // checked the string grows to "&goods_quality=90,70," and the trailing comma is
                // cut below.
                String name = "&goods_quality=";

                for (SearchOrderBean bean : goodsOrders){
                    if (bean.isChecked){

                        // Each of the six keys used in the constructor has its own branch here, so
                        // any checked grade adds its key once.
                        if(bean.order_key.equals("60")){
                            name += "60" + ",";
                        }

                        if(bean.order_key.equals("70")){
                            name += "70" + ",";
                        }

                        if(bean.order_key.equals("100")){
                            name += "100" + ",";
                        }

                        if(bean.order_key.equals("80")){
                            name += "80" + ",";
                        }

                        if(bean.order_key.equals("85")){
                            name += "85" + ",";
                        }

                        if(bean.order_key.equals("90")){
                            name += "90" + ",";
                        }

                    }
                }

                // If there is no trailing comma, nothing was checked. The listener then gets an
                // empty string rather than the bare prefix.
                if(name.endsWith(",")){
                    name = name.substring(0, name.lastIndexOf(","));
                }else{
                    name = "";
                }

                Message msg = new Message();
                msg.what = msgName;
                msg.obj = name;
                handler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        // Confirm and backdrop taps both start the confirmation and dismiss at once. The result
        // arrives through the handler afterwards, so the listener is called with the popup already
        // closed.
        switch (view.getId()){
            case R.id.bt_clear:
                clearChecks();
                break;
            case R.id.bt_confirm:
                confirmSelection();
                dismiss();
                break;
            case R.id.background:
                confirmSelection();
                dismiss();
                break;
            default:break;
        }
    }

    @Override
    public void onChecked(int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (SearchOrderBean bean : goodsOrders){
                    if (bean.isChecked){
                        count ++;
                    }
                }

                Message msg = new Message();
                msg.what = msgCount;
                msg.obj = count;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor during construction, so it runs on that
     * thread's looper. Every worker thread in this class ends by posting here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == msgClear){
                adapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onCountChanged(0);
                }
            }

            if (msg.what == msgName){
                String name = (String) msg.obj;
                if(listener != null){
                    listener.onQualityConfirmed(name);
                }
            }

            if (msg.what == msgCount){
                // obj holds the Integer that onChecked boxed; it is unboxed here.
                int count = (int) msg.obj;
                if(listener != null){
                    listener.onCountChanged(count);
                }
            }

        }
    };

    /**
     * onQualityConfirmed receives the query fragment, or an empty string when nothing is checked.
     * onCountChanged receives the number of checked grades, and 0 after clearing.
     */
    public interface GoodsFinenessListener{
        void onQualityConfirmed(String name);
        void onCountChanged(int count);
    }

    /**
     * The listener may stay unset; every handler branch checks for null before calling it.
     */
    public void setListener(GoodsFinenessListener listener){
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
