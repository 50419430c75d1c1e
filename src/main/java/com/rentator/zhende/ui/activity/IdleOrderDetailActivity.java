/*
 * Shows one idle-item order from the seller's side. It reads an order id and an initial state from
 * the launching intent, then fetches the order with a GET request and fills a RecyclerView adapter
 * with the returned order list. Only the first order in that list drives the screen: its state
 * description chooses which bottom buttons appear and what they do, and its shipping fields and
 * member info are cached for the logistics screen and for chat. Deleting goes through a confirm
 * dialog and then a POST request. Leaving by the back arrow, by the back key or after a successful
 * delete posts an EventSendGoodsSuccess on the event bus.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.adapter.OrderDetailAdapter;
import com.rentator.zhende.bean.EventSendGoodsSuccess;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderDetailBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 闲置订单详情
 */

public class IdleOrderDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private ImageView backImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderRecycler;
    private OrderDetailAdapter orderAdapter;
    private Dialog loadingDialog;
    /**
     * Starts as the "state" intent extra and is overwritten by the first order's state description
     * on each successful load. updateActionButtons compares it against fixed Chinese labels.
     */
    private String orderState;//订单状态
    /**
     * Null until the first successful load, and openChat does nothing while it is null. Only
     * element 0 is ever read here.
     */
    private List<OrderListBean> orderList;
    private RelativeLayout bottomLayout; //底部布局
    private Button contactButton;
    private Button actionButton;
    private String orderId;//订单id
    private OrderDetailBean.DatasBean orderDatas;
    /**
     * This and the next three shipping fields are copied from the first order on each load and
     * passed unchanged to CheckLineActivity; they stay null before the first successful response.
     */
    private String shippingCode;
    private String orderSn;
    private String shippingCompany;
    private String shippingCode1;
    /**
     * Read from shared preferences in initData and sent as "key" by both the detail GET and the
     * delete POST.
     */
    private String userKey;
    private OrderDetailBean orderDetail;

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, and initRefreshAndList needs
        // refreshLayout and orderRecycler, so it runs last.
        setContentView(R.layout.activity_idleorderdetail);
        backImage = findViewById(R.id.iv_back);
        orderRecycler = findViewById(R.id.rv_orderList);
        contactButton = findViewById(R.id.btn1);
        actionButton = findViewById(R.id.btn2);
        refreshLayout = findViewById(R.id.refreshLayout);
        bottomLayout = findViewById(R.id.rl_bottom_button);
        initRefreshAndList();
    }

    @Override
    public void setListeners() {
        // Only the back arrow is wired here; the two bottom buttons get their listeners in
        // updateActionButtons, once the order state is known.
        backImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shown before the first request and dismissed by whichever response listener fires.
        loadingDialog = LoadingDialog.show(IdleOrderDetailActivity.this, "加载中....");
        // Read before loadOrderDetail because the request URL is built from it.
        userKey = SpUtils.getString2(this, "user", "key");

        orderState = getIntent().getStringExtra("state");
        orderId = getIntent().getStringExtra("order_id");
        loadOrderDetail();
    }

    private void initRefreshAndList() {
        // The adapter starts empty; rows arrive through setOrderList after each successful load.
        orderAdapter = new OrderDetailAdapter(this);
        LinearLayoutManager linearLayoutManagerOrder = new LinearLayoutManager(this);
        orderRecycler.setLayoutManager(linearLayoutManagerOrder);
        orderRecycler.setAdapter(orderAdapter);
        refreshLayout.c(false);
        refreshLayout.a(this);
        // Load-more is disabled, so onLoadmore stays empty and only pull-to-refresh, which re-runs
        // loadOrderDetail, is used.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.b(true);
    }

    /**
     * Opens a chat with the member of the first order. If HxUserDao has no record of that user
     * yet, it saves the store name, avatar URL and store id first, then passes the same values
     * plus chatType 1 to ChatActivity.
     */
    public void openChat() {
        if (orderList != null) {
            OrderListBean.UserMemberInfoBean member_info = orderList.get(0).getMember_info();
            String Easemob_username = member_info.getEasemob_username();
            String storeName = member_info.getStore_name();
            String store_id = member_info.getStore_id();
            String storeAvatarUrl = member_info.getMember_avatar_url();
            if (!HxUserDao.getInstance(this).hasUser(Easemob_username)) {
                HxUserDao.getInstance(IdleOrderDetailActivity.this).saveUser(Easemob_username, storeName, storeAvatarUrl, store_id);
            }
            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra("extra_store_name", storeName);
            chatIntent.putExtra("extra_store_id", store_id);
            chatIntent.putExtra("userId", Easemob_username);
            chatIntent.putExtra("chatType", 1);
            chatIntent.putExtra("extra_store_avatar_url", storeAvatarUrl);
            startActivity(chatIntent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadOrderDetail();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }


    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The key and order id travel as query parameters of a GET.
        StringRequest getRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_order&op=order_detail&key=" + userKey + "&order_id=" + orderId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both listeners first stop any running refresh and close the loading dialog, so
                // the screen is released whether the request succeeds or fails.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Failure is detected by a substring test: any body containing "error" anywhere is
                // parsed as an OperationFailureBean and its message is toasted, leaving the list
                // and buttons as they were.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    String error = operationFailureBean.getDatas().getError();
                    ToastUtil.showToast(error);


                } else {
                    // The fields are copied from element 0 before updateActionButtons runs,
                    // because that method reads orderState; the adapter then gets the whole list.
                    orderDetail = JsonParser.fromJson2(response, OrderDetailBean.class);
                    if (orderDetail != null) {
                        orderDatas = orderDetail.getDatas();
                        orderList = orderDatas.getOrder_list();
                        shippingCode1 = orderList.get(0).getShipping_code_1();//物流运单1
                        shippingCode = orderList.get(0).getShipping_code();//物流编号
                        orderSn = orderList.get(0).getOrder_sn();//订单编号
                        shippingCompany = orderList.get(0).getShipping_company();//物流公司
                        orderState = orderList.get(0).getState_desc();//订单状态

                        updateActionButtons();
                        orderAdapter.setOrderList(orderList);
                        orderAdapter.notifyDataSetChanged();


                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }

            }
        });

        // 30-second timeout, zero retries and a backoff multiplier of 0, so a timed-out request
        // goes to the error listener once instead of being resent.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(getRequest);
    }

    @Override
    public void onClick(View v) {
        // The event is posted before finishing, so subscribers hear about it before this screen
        // closes.
        if (v.getId() == R.id.iv_back) {
            EventBus.getDefault().post(new EventSendGoodsSuccess());
            IdleOrderDetailActivity.this.finish();
        }
    }

    /**
     * Sends key and order_id as form parameters through getParams, not in the URL. On success it
     * toasts, posts EventSendGoodsSuccess and closes the screen; on failure the screen stays open.
     * No loading dialog is shown here.
     */
    public void deleteOrder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=store_order&op=order_del", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Uses the same substring test as the detail request, but null-checks the parsed
                // bean before reading its message.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    if (operationFailureBean != null) {
                        String error = operationFailureBean.getDatas().getError();
                        ToastUtil.showToast(error);
                    }
                } else {
                    ToastUtil.showToast("删除成功");
                    EventBus.getDefault().post(new EventSendGoodsSuccess());
                    IdleOrderDetailActivity.this.finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", userKey);
                params.put("order_id", orderId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }


    /**
     * Maps the current state label to the bottom bar. For example, "待收货" (awaiting receipt) hides
     * the left button and makes the right one open logistics. A label matching none of the
     * branches leaves the bar as it was. Listeners are reassigned on every call, so each reload
     * rebinds them to the new state.
     */
    private void updateActionButtons() {
        // 交易状态  待付款 待发货 待收货  交易完成
        if (orderState.equals("待付款")) {
            // Awaiting payment: the whole bar is hidden and nothing is bound.
            bottomLayout.setVisibility(View.GONE);
            return;
        } else if (orderState.equals("待发货")) {
            bottomLayout.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.VISIBLE);
            contactButton.setText("联系买家");
            actionButton.setVisibility(View.VISIBLE);
            // Awaiting shipment: contact the buyer or ship. Shipping opens SendToUsActivity with
            // the order id, and onResume reloads the order on return so a changed state is shown.
            actionButton.setText("发货");

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat();
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IdleOrderDetailActivity.this, SendToUsActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
            });

        } else if (orderState.equals("待收货")) {
            // Awaiting receipt: only the right button is shown, and it opens logistics.
            bottomLayout.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("查看物流");

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShippingDetail();
                }
            });
        } else if (orderState.equals("交易完成")) {
            bottomLayout.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.VISIBLE);
            // Trade completed: the left button is repurposed to show logistics and the right one
            // deletes.
            contactButton.setText("查看物流");
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("删除");

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShippingDetail();
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm();
                }
            });
        } else if (orderState.equals("退换货")) {
            bottomLayout.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("查看状态");

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IdleOrderDetailActivity.this, CheckStateActivity.class);
                    // Return or exchange: the order id is passed under the extra key
                    // "tuihuanhuostate".
                    intent.putExtra("tuihuanhuostate", orderId);
                    startActivity(intent);
                }
            });

        } else if (orderState.equals("已取消")) {
            // Cancelled: only a delete button.
            bottomLayout.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("删除");

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm();
                }
            });
        }
    }

    private void showDeleteConfirm() {

        // Deletion runs only after confirmation; the cancel button just closes the dialog, and
        // setCancelable(false) forces a choice between the two.
        new AlertDialogBuilder(this).init().setMessage("确认要删除订单吗?").
                setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder();

                    }
                }).
                setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).
                setCancelable(false).showLog();
    }

    private void openShippingDetail() {
        // Passes the four cached shipping fields; they are null if no load has succeeded yet.
        Intent intent = new Intent(this, CheckLineActivity.class);
        intent.putExtra("shipping_code", shippingCode);
        intent.putExtra("shipping_code_1", shippingCode1);
        intent.putExtra("shipping_company", shippingCompany);
        intent.putExtra("order_sn", orderSn);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The back key posts the same event as the back arrow, after the superclass has begun
        // finishing the activity.
        super.onBackPressed();
        EventBus.getDefault().post(new EventSendGoodsSuccess());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so changes made in
        // SendToUsActivity or CheckStateActivity appear without a pull-to-refresh.
        loadOrderDetail();
    }
}
