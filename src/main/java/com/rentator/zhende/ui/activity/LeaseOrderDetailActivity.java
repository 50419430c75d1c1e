/*
 * Shows one lease order and offers the actions its status allows. initData reads the order id from
 * the launching intent and calls loadOrderDetail, whose response fills the adapter and then calls
 * bindOrderStatus. bindOrderStatus sets the title, the visibility and labels of the bottom buttons
 * and their click handlers. For status "0" it also fetches the server time and runs a payment
 * countdown that cancels the order when it ends. Cancelling, a pull-to-refresh and the two
 * EventBus events all lead back to loadOrderDetail, so the screen is rebuilt from a fresh response
 * after each change.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseOrderDetailAdapter;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseBackSuccessBean;
import com.rentator.zhende.bean.LeaseOrderDetailBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.TimeBean;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.TimeUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LeaseOrderDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private ImageView backButton;
    /**
     * Order id taken from the launching intent; used for detail requests, the pay screen and the
     * logistics screen.
     */
    private String orderId;
    private TextView titleText;
    private TextView callServiceText;
    private TextView secondButton;
    private TextView primaryButton;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LeaseOrderDetailAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Latest order from a successful detail response; stays null until the first one arrives, and
     * bindOrderStatus and showDeleteDialog read it without a null check.
     */
    private LeaseOrderGroupListBean order;
    /**
     * Copied from order.id in bindOrderStatus and used for cancel, delete, return and renewal;
     * null until the first detail response is bound.
     */
    private String detailOrderId;
    private RelativeLayout buttonLayout;
    /**
     * At most one countdown is kept here; startCountDown cancels the old one before making a new
     * one, and any status other than "0" cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The activity is pushed onto this shared stack in initViews and removed in onDestroy.
     */
    private ActivityStack statusBarHelper;

    /**
     * Both arguments are numeric strings; serverTime comes from fetchServerTime and createTimeStr
     * is the order's valid_time. Each is formatted and parsed back through the same pattern, so
     * the span is measured in milliseconds at whole-second resolution.
     */
    private void startCountDown(String serverTime, String createTimeStr) {
        String parseCreate = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(createTimeStr));
        String parseCurrent = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(serverTime));
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cancelling first keeps repeated binds from running two timers that would both cancel the
        // order when they finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A parse failure only logs the error, so no countdown starts and no cancel is sent.
        try {
            Date currentTime = simpleDate.parse(parseCreate);
            Date futureTime = simpleDate.parse(parseCurrent);
            // The span is valid_time minus server time, i.e. the time left to pay; with a
            // valid_time that formats as 10:15:00 and a server time of 10:00:00 it is 900,000 ms.
            long timeSpan = currentTime.getTime() - futureTime.getTime();
            // A span of zero or less means the payment window is already over, so the order is
            // cancelled at once.
            if (timeSpan > 0) {
                countDownTimer = new CountDownTimer(timeSpan, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only minutes and seconds are shown, so at 90,000 ms left the button
                        // reads "付款 01:30"; hours are not shown.
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        String time = formatter.format(new Date(millisUntilFinished));
                        primaryButton.setText("付款 " + time);
                    }

                    // When time runs out, cancelOrder reloads the detail, and the rebind shows the
                    // new status in place of the pay button.
                    @Override
                    public void onFinish() {
                        //cancel order
                        cancelOrder(detailOrderId);
                    }
                };
                countDownTimer.start();
            } else {
                // Same effect as the timer finishing, without a countdown being shown.
                cancelOrder(detailOrderId);
            }
        } catch (Exception e) {
            LogUtil.logError("LeaseOrderDetail", "租赁订单待付款倒计时Exception = " + e.getMessage());
        }

    }

    /**
     * Deletes the order on the server; on success it returns a result to the caller and closes
     * this screen.
     */
    private void deleteOrder(String orderId) {
        String key = SpUtils.getString2(LeaseOrderDetailActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);

        ApiRequest httpRequest = new ApiRequest(Request.Method.POST, "https://api.rentshop.example/v2rent/rent/del-order", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1 resultData = JsonParser.fromJson2(response.toString(), ResultData1.class);
                    if (resultData != null) {
                        // A failed delete shows the server message and keeps the screen open; a
                        // network error does nothing.
                        if (resultData.success) {
                            ToastUtil.showToast("已删除");
                            Intent intent = new Intent();
                            intent.putExtra("RESULT", "true");
                            // The caller gets result code 1234 and the extra RESULT = "true" as
                            // its signal that the order was removed.
                            LeaseOrderDetailActivity.this.setResult(1234, intent);
                            LeaseOrderDetailActivity.this.finish();
                        } else {
                            ToastUtil.showToast(resultData.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(httpRequest);
    }

    /**
     * Must run before the first response arrives, because loadOrderDetail writes into the adapter
     * created here.
     */
    private void initRecyclerView() {

        refreshLayout.b(this);
        // Load-more is switched off, so the empty onLoadmore has nothing to do.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.h(true);
        refreshLayout.g(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaseOrderDetailAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the server's clock in place of the device clock for the countdown; createTime is passed
     * through untouched to startCountDown.
     */
    private void fetchServerTime(final String createTime) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.rentshop.example/mobile/index.php?act=v3_basic&op=current_time",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TimeBean bean = JsonParser.fromJson2(response, TimeBean.class);
                        // The countdown is started from inside the response, so nothing is shown
                        // on the pay button until the time request returns.
                        String time = bean.getDatas().getTime();
                        startCountDown(time, createTime);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 30-second timeout with no retries and no backoff, so a failed time request does not
        // start a countdown.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Fetches the order by the intent's order id; success goes to the adapter and then to
     * bindOrderStatus.
     */
    private void loadOrderDetail() {
        String key = SpUtils.getString2(LeaseOrderDetailActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);

        ApiRequest httpRequest = new ApiRequest(Request.Method.POST, "https://api.rentshop.example/v2rent/rent/order/detail", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog and the refresh spinner are closed before parsing, and again
                // on error, so neither stays open whatever the outcome.
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1 resultData = JsonParser.parseResult1(response.toString(), LeaseOrderDetailBean.class);
                    if (resultData != null) {
                        if (resultData.success) {
                            order = ((LeaseOrderDetailBean) resultData.data).order;
                            // A success with no order leaves the list and the buttons as they
                            // were.
                            if (order != null) {
                                adapter.setOrderGroup(order);
                                adapter.notifyDataSetChanged();
                                // Runs after the adapter update so the buttons match the order now
                                // shown.
                                bindOrderStatus();
                            }
                        } else {
                            ToastUtil.showToast(resultData.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        MyApplication.requestQueue.add(httpRequest);
    }

    /**
     * Picks the bottom actions from order.status. Each bind replaces the click listeners, and the
     * listeners close over the final copies taken below, so they use the values from the response
     * being bound.
     */
    private void bindOrderStatus() {
        // These final locals are captured by the anonymous listeners; a later reload binds new
        // listeners with new values instead of changing these.
        String status = order.status_text;
        final String statusCode = order.status;
        final String createTime = order.valid_time;
        final String reback_ship_num = order.reback_ship_num;
        final String ship_num = order.ship_num;
        final String totalAmount = order.total_amount;
        final String is_overdue = order.is_overdue;
        final String pay_type = order.pay_type;
        final String realDate = order.real_date;

        titleText.setText(status);
        // Set before any listener can run, so cancel, delete, return and renewal always act on the
        // id from the last bound order.
        detailOrderId = order.id;
        // Leaving status "0" stops the countdown, so it cannot cancel an order that has moved on.
        if (!statusCode.equals("0") && countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status "0" shows pay, cancel and the service link, and starts the countdown. Any status
        // not handled in this chain changes none of the button views, so they keep whatever the
        // previous bind set.
        if (statusCode.equals("0")) {
            //toPay, this means hasn't paid total amount
            buttonLayout.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            callServiceText.setVisibility(View.VISIBLE);

            secondButton.setText("取消订单");
            primaryButton.setTextColor(Color.parseColor("#ffffff"));
            primaryButton.setBackgroundResource(R.drawable.btn_lease_daifukuan);

            // Each bind of status "0" fetches the server time again, and startCountDown replaces
            // the running timer.
            fetchServerTime(createTime);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LeaseOrderDetailActivity.this, LeasePayCenterActivity.class);
                    // The pay screen gets the intent's order id, the total and valid_time, so it
                    // can work out the same deadline.
                    intent.putExtra("id", orderId);
                    intent.putExtra("TAG", "LeaseOrderDetailActivity");
                    intent.putExtra("total_amount", totalAmount);
                    intent.putExtra("valid_time", createTime);
                    LeaseOrderDetailActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            });

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialogBuilder(LeaseOrderDetailActivity.this).init().setMessage("确定取消订单吗？").setNegativeButton("再看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The server cancel is sent first, then the local timer is stopped so
                            // it does not fire a second cancel while the reload is pending.
                            cancelOrderWithToast(detailOrderId);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                    }).setCancelable(false).show();
                }
            });

        } else if (statusCode.equals("6") || statusCode.equals("10")) {
            // only deletion is offered
            if (countDownTimer != null) {
                // Same stop as the check above; kept so this branch never leaves a timer running.
                countDownTimer.cancel();
            }
            buttonLayout.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            callServiceText.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            primaryButton.setText("删除");
            primaryButton.setTextColor(Color.parseColor("#3c3c3c"));
            primaryButton.setBackgroundResource(R.drawable.btn_mycare_share);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });

        } else if (statusCode.equals("1") || statusCode.equals("20")) {
            // no actions
            buttonLayout.setVisibility(View.GONE);
        } else if (statusCode.equals("2") || statusCode.equals("5")) {
            // logistics can be checked
            buttonLayout.setVisibility(View.VISIBLE);
            // Both shipping numbers and the order id go to the logistics screen, which gets
            // FLAG_ACTIVITY_NEW_TASK.
            primaryButton.setVisibility(View.VISIBLE);
            callServiceText.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);

            primaryButton.setText("查看物流");
            primaryButton.setTextColor(Color.parseColor("#3c3c3c"));
            primaryButton.setBackgroundResource(R.drawable.btn_mycare_share);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LeaseOrderDetailActivity.this, CheckLineActivity.class);
                    intent.putExtra("shipping_code_1", reback_ship_num);
                    intent.putExtra("shipping_code", ship_num);
                    intent.putExtra("TAG", "LeaseOrder");
                    intent.putExtra("order_id", orderId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } else if (statusCode.equals("3") || statusCode.equals("4")) {
            // return or renew the lease, overdue orders must be renewed first
            buttonLayout.setVisibility(View.VISIBLE);
            // The primary button returns the goods, and the second button renews the lease.
            primaryButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            callServiceText.setVisibility(View.VISIBLE);

            primaryButton.setText("归还");
            primaryButton.setTextColor(Color.parseColor("#3c3c3c"));
            primaryButton.setBackgroundResource(R.drawable.btn_mycare_share);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An is_overdue of "0" goes straight to the return screen; any other value
                    // leads to a dialog first.
                    if (is_overdue.equals("0")) {
                        Intent intent = new Intent(LeaseOrderDetailActivity.this, LeaseGoodsStayBackActivity.class);
                        intent.putExtra("ORDER_ID", detailOrderId);
                        LeaseOrderDetailActivity.this.startActivity(intent);
                    } else {
                        // For pay_type "4" the dialog shows real_date as the days used and then
                        // opens the return screen; other pay types are sent to renewal until the
                        // current date.
                        if (pay_type.equals("4")) {
                            new AlertDialogBuilder(LeaseOrderDetailActivity.this).init().setMessage("您实际使用天数为" + realDate + "天，" + " 租金将按照实际天数计算。").setNegativeButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(LeaseOrderDetailActivity.this, LeaseGoodsStayBackActivity.class);
                                    intent.putExtra("ORDER_ID", detailOrderId);
                                    LeaseOrderDetailActivity.this.startActivity(intent);
                                }
                            }).setCancelable(false).show();
                        } else {
                            // An overdue order with any other pay type cannot be returned here;
                            // dismissing the dialog opens the renewal screen.
                            new AlertDialogBuilder(LeaseOrderDetailActivity.this).init().setMessage("已超租期时限，须续租至当前日期才能返还商品").setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(LeaseOrderDetailActivity.this, LeaseGoodsReletActivity.class);
                                    intent.putExtra("order_id", detailOrderId);
                                    LeaseOrderDetailActivity.this.startActivity(intent);
                                }
                            }).setCancelable(false).show();
                        }

                    }
                }
            });

            // For pay_type "4" renewal is automatic, so the button only shows a note; for other
            // pay types it opens the renewal screen with the order id under "order_id".
            secondButton.setText("续租");
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pay_type.equals("4")) {
                        new AlertDialogBuilder(LeaseOrderDetailActivity.this).init().setMessage("支付宝预授权支持自动续租，以归还日期计算租金。").setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setCancelable(false).show();
                    } else {
                        Intent intent = new Intent(LeaseOrderDetailActivity.this, LeaseGoodsReletActivity.class);
                        intent.putExtra("order_id", detailOrderId);
                        LeaseOrderDetailActivity.this.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Every path ends in deleteOrder(detailOrderId) on confirm. Only status "6" with is_moments
     * "0" offers a share-the-order choice in place of cancel.
     */
    private void showDeleteDialog() {
        final String is_moments = order.is_moments;
        // Status "10" and status "6" with is_moments other than "0" both get the plain
        // confirmation.
        if (order.status.equals("6")) {
            if (is_moments.equals("0")) {
                //删除、晒单(0)
                new AlertDialogBuilder(this).init().setMessage("完成晒单可领红包哦,确定删除订单吗？").setNegativeButton("晒单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share screen needs a real order id; an empty one shows a toast and
                        // opens nothing.
                        if (TextUtils.isEmpty(detailOrderId)) {
                            ToastUtil.showToast("此商品没有订单ID，为问题商品！");
                        } else {
                            Intent intent = new Intent(LeaseOrderDetailActivity.this, LeaseSendShowOrderActivity.class);
                            intent.putExtra("INTENT_DATA_LEASE_SHOW_ORDER", order);
                            startActivity(intent);
                        }
                    }
                }).setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(detailOrderId);
                    }
                }).setCancelable(false).show();

            } else {
                // 删除
                new AlertDialogBuilder(this).init().setMessage("确定删除订单吗？").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(detailOrderId);
                    }
                }).setCancelable(false).show();

            }
        } else {
            // 删除
            new AlertDialogBuilder(this).init().setMessage("确定删除订单吗？").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(detailOrderId);
                }
            }).setCancelable(false).show();

        }
    }


    @Override
    public void initViews() {
        // Registration is paired with finishActivity in onDestroy.
        statusBarHelper = ActivityStack.getInstance();
        statusBarHelper.push(this);

        setContentView(R.layout.activity_lease_order_detail);
        // Registered here and unregistered in onDestroy; while registered, the pay-success and
        // return-success events reload the order.
        EventBus.getDefault().register(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        callServiceText = (TextView) findViewById(R.id.tv_call_service);
        secondButton = (TextView) findViewById(R.id.tv_bt2);
        primaryButton = (TextView) findViewById(R.id.tv_bt1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        buttonLayout = (RelativeLayout) findViewById(R.id.ll_test);
    }

    /**
     * Never called, since load-more is disabled in initRecyclerView.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    /**
     * Cancel used by the countdown: any parsed response, success or not, reloads the detail, and
     * no message is shown.
     */
    public void cancelOrder(String id) {
        String key = SpUtils.getString2(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", id);

        ApiRequest httpRequest = new ApiRequest(Request.Method.POST, "https://api.rentshop.example/v2rent/rent/order/cancel", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1 resultData = JsonParser.fromJson2(response.toString(), ResultData1.class);
                    if (resultData != null) {
                        // The reload rebinds the buttons, and a status other than "0" there stops
                        // any timer still running.
                        loadOrderDetail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(httpRequest);
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        callServiceText.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadOrderDetail();
    }

    /**
     * Cancel used by the cancel button: on success it reloads, stops the timer and shows a toast;
     * on failure it shows the server message and does not reload.
     */
    public void cancelOrderWithToast(String id) {
        String key = SpUtils.getString2(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", id);

        ApiRequest httpRequest = new ApiRequest(Request.Method.POST, "https://api.rentshop.example/v2rent/rent/order/cancel", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1 resultData = JsonParser.fromJson2(response.toString(), ResultData1.class);
                    if (resultData != null) {
                        if (resultData.success) {
                            // The timer is also stopped here, in case the user's cancel lands
                            // after a new countdown was started.
                            loadOrderDetail();

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            ToastUtil.showToast("已取消");
                        } else {
                            ToastUtil.showToast(resultData.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(httpRequest);
    }

    /**
     * Uses refreshLayout and recyclerView, so initViews must have found the views before this
     * runs.
     */
    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        initRecyclerView();
        // The dialog is kept in loadingDialog so that either response path of loadOrderDetail can
        // close it.
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        loadOrderDetail();
    }

    /**
     * Sent over EventBus when a return succeeds; reloading shows the order's new status.
     */
    @Subscribe
    public void onBackSuccessEvent(LeaseBackSuccessBean leaseBackSuccessBean) {
        loadOrderDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_call_service:
                final String contactId = "20000";
                // Both chat contacts are written again unless both already exist, so a missing one
                // is restored before the chat opens.
                if (HxUserDao.getInstance(this).hasUser(contactId) && HxUserDao.getInstance(this).hasUser("10000")) {

                } else {
                    HxUserDao.getInstance(this).saveUser(contactId, "官方客服", "https://api.rentshop.example/data/resource/images/people@2x.jpg", "");
                    HxUserDao.getInstance(this).saveUser("10000", "举报", "https://api.rentshop.example/data/resource/images/people@2x.jpg", "");
                }

                // The chat is opened with contact "20000" as a single chat (chatType 1) in a new
                // task.
                final Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("extra_store_name", "官方客服");
                intent.putExtra("userId", contactId);
                intent.putExtra("extra_store_avatar_url", "https://api.rentshop.example/data/resource/images/people@2x.jpg");
                intent.putExtra("chatType", 1);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared stack and stops EventBus events from reaching it
        // after it is gone.
        statusBarHelper.finishActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sent over EventBus when a payment succeeds; the reload moves the order out of status "0",
     * which stops the countdown.
     */
    @Subscribe
    public void onEvent(EventPaySuccessBean eventPaySuccess) {
        loadOrderDetail();
    }


}
