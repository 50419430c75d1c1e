/*
 * Shows a drop-down, two-column grid of six fixed grades. Each grade is a SearchOrderBean holding
 * a label and an order_key, and its isChecked flag is the selection. The adapter reports taps
 * through onGoodsFinenessClick. Counting, clearing and building the result run on worker threads
 * and post to mHandler, which calls OnGoodsFinenessbuttonListener on the handler's thread. Confirm
 * yields "&goods_quality=" followed by the comma-joined keys of the checked grades, or an empty
 * string when none is checked.
 */
package com.rentator.zhende.ui.popupwindow;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SearchGoodsFinenessAdapter;
import com.rentator.zhende.bean.SearchOrderBean;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsFinenessPopupWindow extends PopupWindow implements View.OnClickListener, SearchGoodsFinenessAdapter.OnGoodsFinenessItemClickListener {

    private Context context;
    private final RecyclerView rv_orderList;
    /**
     * Built once in the constructor and never replaced. Its order is the grid order and also the
     * order in which keys appear in the confirmed string.
     */
    private final List<SearchOrderBean> searchGoodsFinenessList;
    private final SearchGoodsFinenessAdapter searchGoodsFinenessAdapter;

    private final int MSG_NUM = 2;
    private final int MSG_CLEAR = 0;
    private final int MSG_CONFIRM = 1;
    private OnGoodsFinenessbuttonListener onGoodsFinenessbuttonListener;
    private Button bt_clear;
    private LinearLayout background;
    private Button bt_confirm;

    public SearchGoodsFinenessPopupWindow(Context context) {

        this.context = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_goods_fineness, null);
        setContentView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts at full height; showAsDropDown replaces this on API 24 and above.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);

        // Back is always consumed, dismissing the window first if it is showing; other keys are
        // left to other handlers.
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // Six grades, each a display label paired with the key string that confirm emits for it.
        searchGoodsFinenessList = new ArrayList<SearchOrderBean>();

        SearchOrderBean orderUnused = new SearchOrderBean("未使用", "100");
        SearchOrderBean orderA = new SearchOrderBean("A级", "90");
        SearchOrderBean orderAB = new SearchOrderBean("AB级", "85");
        SearchOrderBean orderB = new SearchOrderBean("B级", "80");
        SearchOrderBean orderC = new SearchOrderBean("C级", "70");
        SearchOrderBean orderD = new SearchOrderBean("D级", "60");

        searchGoodsFinenessList.add(orderUnused);
        searchGoodsFinenessList.add(orderA);
        searchGoodsFinenessList.add(orderAB);
        searchGoodsFinenessList.add(orderB);
        searchGoodsFinenessList.add(orderC);
        searchGoodsFinenessList.add(orderD);

        background = (LinearLayout) mContentView.findViewById(R.id.background);
        bt_clear = (Button) mContentView.findViewById(R.id.bt_clear);
        bt_confirm = (Button) mContentView.findViewById(R.id.bt_confirm);
        background.setOnClickListener(this);
        bt_clear.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        // Two columns laid out top to bottom, so the six grades form three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rv_orderList = (RecyclerView) mContentView.findViewById(R.id.rv_orderList);
        rv_orderList.setLayoutManager(gridLayoutManager);
        searchGoodsFinenessAdapter = new SearchGoodsFinenessAdapter(context);
        searchGoodsFinenessAdapter.setGoodsFinenessClickListener(this);
        rv_orderList.setAdapter(searchGoodsFinenessAdapter);
        searchGoodsFinenessAdapter.setData(searchGoodsFinenessList);
        searchGoodsFinenessAdapter.notifyDataSetChanged();
    }

    /**
     * Clear unchecks everything. Background and confirm both send the selection and close the
     * window, and the listener call arrives through mHandler after dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear:
                clearSelected();
                break;
            case R.id.background:
                confirm();
                dismiss();
                break;
            case R.id.bt_confirm:
                confirm();
                dismiss();
                break;

        }
    }

    /**
     * Unchecks every grade on a worker thread, then MSG_CLEAR refreshes the grid and reports a
     * count of 0.
     */
    private void clearSelected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SearchOrderBean searchOrderBean : searchGoodsFinenessList) {
                    if (searchOrderBean.isChecked) {
                        searchOrderBean.isChecked = false;
                    }
                }
                mHandler.sendEmptyMessage(MSG_CLEAR);
            }
        }).start();
    }

    /**
     * Appends the key of each checked grade followed by a comma, in list order. For example,
     * checking the "A级" and "C级" grades gives "&goods_quality=90,70". Only the six listed keys are
     * appended, so a bean with any other key adds nothing.
     */
    private void confirm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String goodsIDs = "&goods_quality=";
                for (SearchOrderBean searchOrderBean : searchGoodsFinenessList) {
                    if (searchOrderBean.isChecked) {
                        if (searchOrderBean.order_key.equals("60")) {
                            goodsIDs = goodsIDs + "60,";
                        }
                        if (searchOrderBean.order_key.equals("70")) {
                            goodsIDs = goodsIDs + "70,";
                        }
                        if (searchOrderBean.order_key.equals("100")) {
                            goodsIDs = goodsIDs + "100,";
                        }
                        if (searchOrderBean.order_key.equals("80")) {
                            goodsIDs = goodsIDs + "80,";
                        }
                        if (searchOrderBean.order_key.equals("85")) {
                            goodsIDs = goodsIDs + "85,";
                        }
                        if (searchOrderBean.order_key.equals("90")) {
                            goodsIDs = goodsIDs + "90,";
                        }
                    }
                }

                // With nothing checked, the string has no comma and becomes "", so the listener
                // receives an empty string rather than the bare prefix.
                if (goodsIDs.endsWith(",")) {
                    goodsIDs = goodsIDs.substring(0, goodsIDs.lastIndexOf(","));
                } else {
                    goodsIDs = "";
                }

                Message msg = new Message();
                msg.what = MSG_CONFIRM;
                msg.obj = goodsIDs;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Bound to the looper of the constructing thread. It turns each of the three message codes
     * into a grid refresh or a listener call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLEAR) {
                searchGoodsFinenessAdapter.notifyDataSetChanged();
                int num = 0;
                if (onGoodsFinenessbuttonListener != null) {
                    onGoodsFinenessbuttonListener.onGoodsFinenessNum(num);
                }

            }

            if (msg.what == MSG_CONFIRM) {
                String ids = (String) msg.obj;
                if (onGoodsFinenessbuttonListener != null) {
                    onGoodsFinenessbuttonListener.onGoodsFinenessConfirm(ids);
                }
            }

            // Passes the count through unchanged; unlike the category picker, no upper limit is
            // applied here.
            if (msg.what == MSG_NUM) {
                int num = (int) msg.obj;
                if (onGoodsFinenessbuttonListener != null) {
                    onGoodsFinenessbuttonListener.onGoodsFinenessNum(num);
                }
            }
        }
    };

    /**
     * Same height rule as the category picker: display height minus the anchor's visible bottom.
     * For example, 2000 − 450 gives 1550 pixels, from API 24 on.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void setOnGoodsFinenessbuttonListener(OnGoodsFinenessbuttonListener onGoodsFinenessbuttonListener) {
        this.onGoodsFinenessbuttonListener = onGoodsFinenessbuttonListener;
    }

    @Override
    public void onGoodsFinenessClick(final int position) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                for (SearchOrderBean searchOrderBean : searchGoodsFinenessList) {
                    if (searchOrderBean.isChecked) {
                        num = num + 1;
                    }
                }

                Message msg = new Message();
                msg.what = MSG_NUM;
                msg.obj = num;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * onGoodsFinenessConfirm receives the query fragment or "". onGoodsFinenessNum receives the
     * number of checked grades after a tap or a clear.
     */
    public interface OnGoodsFinenessbuttonListener {
        void onGoodsFinenessConfirm(String ids);

        void onGoodsFinenessNum(int num);
    }
}
