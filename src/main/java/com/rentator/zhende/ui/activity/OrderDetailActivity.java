/*
 * Shows one buyer order and offers the actions its state allows. Each onResume sends an order_info
 * GET. The first order in the reply becomes order, and its order_state replaces the state extra.
 * The adapter gets the reply's whole datas block, and updateButtons relabels the two bottom
 * buttons. Recommended goods are fetched after each successful detail load until one non-empty
 * list has arrived. onClick reads the same orderState to pick an action: a confirmed POST through
 * postAction, which then reloads or closes the screen, or an intent to the logistics, pay center,
 * status or goods screens.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.OrderDetailAdapter2;
import com.rentator.zhende.bean.EventOrderDetailDaiShouHuoSureReceive;
import com.rentator.zhende.bean.EventOrderDetailDelet;
import com.rentator.zhende.bean.EventOrderDetailYiWanChengDelete;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderDetailBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 买家订单详情。
 * Extras: "order_id"（必须）, "single"（"1" 该笔支付只含这一个订单，"2" 同一支付单号下还有别的订单）,
 * "state"（推送带来的状态文字，只在详情加载前有用）。
 * 页面内容由 {@link OrderDetailAdapter2} 画（订单头 + 推荐商品），底部按钮按订单状态给出
 * 取消 / 付款 / 查看物流 / 确认收货 / 删除 等操作。
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        OrderDetailAdapter2.OnGoodsClickListener {

    /**
     * Base of every member_order call here; each caller appends its own &op=..., and the detail
     * load also appends key and order_id.
     */
    private static final String ORDER_URL = "https://apiv1.shop.example/mobile/index.php?act=member_order";

    private ImageView backButton;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    private Button leftButton;
    private Button rightButton;
    private OrderDetailAdapter2 adapter;
    /**
     * The dialog currently shown, or null; postAction replaces it with a new one, and
     * dismissLoading closes it and clears the field.
     */
    private Dialog loadingDialog;

    private String userKey;
    private String orderId;
    /**
     * Only the value "2" counts as a payment holding several orders in openPayCenter, so a missing
     * extra is treated as a single order.
     */
    private String single;
    /**
     * Starts as the state extra, then is overwritten by order_state on each successful detail
     * load; all button labels and click branches compare it with the codes listed on
     * updateButtons.
     */
    private String orderState;
    /**
     * First order of the last successful detail reply; null until then, so taps on the bottom
     * buttons before a load return early.
     */
    private OrderListBean order;
    /**
     * Set only when a non-empty recommended list arrives, so an error, an empty list or a failed
     * request lets the next reload try again.
     */
    private boolean goodsLoaded;

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_detail);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_orderList);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_button);
        leftButton = (Button) findViewById(R.id.btn1);
        rightButton = (Button) findViewById(R.id.btn2);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read once here and sent with every request this screen makes, both in query strings and
        // in POST bodies.
        userKey = SpUtils.getString2(this, "user", "key");
        orderId = getIntent().getStringExtra("order_id");
        single = getIntent().getStringExtra("single");
        orderState = getIntent().getStringExtra("state");

        // The adapter sets the span lookup itself: header rows take both columns, goods one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new OrderDetailAdapter2(this);
        adapter.setOnGoodsClickListener(this);
        recyclerView.setAdapter(adapter);

        // Shown before the first onResume load; the reply or the error of that load closes it.
        loadingDialog = LoadingDialog.show(this, "加载中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded every time the screen comes back, e.g. after paying or checking the logistics.
        loadOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // Without an order id no request is sent, and the dialog opened in initData is closed
        // here.
        if (TextUtils.isEmpty(orderId)) {
            dismissLoading();
            ToastUtil.showToast("订单不存在");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET,
                ORDER_URL + "&op=order_info&key=" + userKey + "&order_id=" + orderId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoading();
                        // Any reply containing the text "error" anywhere counts as a failure;
                        // showError then tries to show the server's message.
                        if (response.contains("error")) {
                            showError(response);
                            return;
                        }
                        OrderDetailBean detail = JsonParser.fromJson2(response, OrderDetailBean.class);
                        // A reply that parses but holds no order leaves the adapter and buttons as
                        // the previous load left them.
                        if (detail == null || detail.getDatas() == null
                                || detail.getDatas().getOrder_list() == null
                                || detail.getDatas().getOrder_list().isEmpty()) {
                            ToastUtil.showToast("订单不存在");
                            return;
                        }
                        // Only the first order is used, even when the reply's list holds several.
                        order = detail.getDatas().getOrder_list().get(0);
                        orderState = order.getOrder_state();
                        adapter.setOrderData(detail.getDatas());
                        adapter.notifyDataSetChanged();
                        updateButtons();
                        // Goods are requested after every detail load until one load succeeds;
                        // later resumes skip the request.
                        if (!goodsLoaded) {
                            loadRecommendGoods();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // 30 s timeout, 0 retries and backoff multiplier 0, so a slow reply ends in the network
        // toast instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * 订单下面的推荐商品
     */
    private void loadRecommendGoods() {
        // Fixed query with page=30, curpage=1, an empty keyword and no_sellout=1; only the key
        // changes.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=1&key="
                + userKey + "&no_sellout=1";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Failures here show nothing: an error reply just leaves the goods part of the
                // list empty and goodsLoaded false.
                if (s.contains("error")) {
                    return;
                }
                ResultData<SearchResultBean1> result = JsonParser.parseResult(s, SearchResultBean1.class);
                if (result != null && result.getDatas() != null) {
                    List<GoodsListBean> goods = result.getDatas().goods_list;
                    if (goods != null && goods.size() > 0) {
                        goodsLoaded = true;
                        adapter.setGoodsList(goods);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Ignored; because goodsLoaded stays false, the next successful detail load asks
            // again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Buttons by order_state: 0 已取消, 10 待付款, 20 待发货, 30 待收货, 40 已完成, 50 退换货.
     */
    private void updateButtons() {
        // All three views are made visible first, because an earlier state may have hidden one;
        // each branch then only hides or relabels. Example: after a cancel the state goes from 10
        // to 0, so the reload hides the left button and the right one reads 删除订单.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if ("10".equals(orderState)) {
            leftButton.setText("取消订单");
            rightButton.setText("去付款");
        } else if ("30".equals(orderState)) {
            leftButton.setText("查看物流");
            rightButton.setText("确认收货");
        } else if ("40".equals(orderState)) {
            leftButton.setText("查看物流");
            rightButton.setText("删除订单");
        } else if ("0".equals(orderState)) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText("删除订单");
        } else if ("50".equals(orderState)) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText("查看状态");
        } else {
            // 待发货 and unknown states have nothing to do here.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn1:
                // The buttons are clickable before the first load ends; without an order there is
                // nothing to act on.
                if (order == null) return;
                // btn1 reads 取消订单 only in state 10 and 查看物流 in 30 and 40; in 0 and 50 it is
                // hidden, so the else branch opens logistics.
                if ("10".equals(orderState)) {
                    confirm("确认要取消订单吗？", new Runnable() {
                        @Override
                        public void run() {
                            // The cancel is sent with the order's pay_sn, not its order_id.
                            postAction("order_cancel", "pay_sn", order.getPay_sn());
                        }
                    });
                } else {
                    openLogistics();
                }
                break;
            case R.id.btn2:
                if (order == null) return;
                // Each branch matches the label updateButtons gave btn2 for that state; states 20
                // and unknown have no branch and their bar is hidden.
                if ("10".equals(orderState)) {
                    openPayCenter();
                } else if ("30".equals(orderState)) {
                    confirm("确认已收到商品吗？", new Runnable() {
                        @Override
                        public void run() {
                            postAction("order_receive", "order_id", order.getOrder_id());
                        }
                    });
                } else if ("40".equals(orderState) || "0".equals(orderState)) {
                    confirm("确认要删除订单吗？", new Runnable() {
                        @Override
                        public void run() {
                            postAction("order_delete", "pay_sn", order.getPay_sn());
                        }
                    });
                } else if ("50".equals(orderState)) {
                    Intent intent = new Intent(this, CheckStateActivity.class);
                    // The status screen gets the order id under the extra tuihuanhuostate.
                    intent.putExtra("tuihuanhuostate", order.getOrder_id());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-cancelable two-button dialog; onConfirm runs only from the positive button, and the
     * negative listener is empty.
     */
    private void confirm(String message, final Runnable onConfirm) {
        new AlertDialogBuilder(this).init().setMessage(message)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Sends member_order&op=[op] with key and one id field: cancel and delete go by pay_sn,
     * receive by order_id, as on the order lists.
     */
    private void postAction(final String op, final String idName, final String idValue) {
        // A new loading dialog is stored in the shared field, so dismissLoading in either callback
        // closes this one.
        loadingDialog = LoadingDialog.show(this, "加载中...");
        StringRequest request = new StringRequest(Request.Method.POST, ORDER_URL + "&op=" + op,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoading();
                        if (response.contains("error")) {
                            showError(response);
                            return;
                        }
                        // A delete closes the screen and posts two events, one carrying order_sn.
                        // A cancel or receive reloads instead, so the new state relabels the
                        // buttons in place.
                        if ("order_delete".equals(op)) {
                            ToastUtil.showToast("删除成功");
                            EventBus.getDefault().post(new EventOrderDetailDelet(order.getOrder_sn()));
                            EventBus.getDefault().post(new EventOrderDetailYiWanChengDelete(true));
                            finish();
                        } else {
                            if ("order_receive".equals(op)) {
                                ToastUtil.showToast("确认收货成功");
                                // The receive event is posted before the reload, whether or not
                                // that reload later succeeds.
                                EventBus.getDefault().post(new EventOrderDetailDaiShouHuoSureReceive(true));
                            } else {
                                ToastUtil.showToast("订单已取消");
                            }
                            loadOrderDetail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put(idName, idValue);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Passes both shipping codes, the company, order_sn and order_id; reached only from onClick
     * with a loaded order.
     */
    private void openLogistics() {
        Intent intent = new Intent(this, CheckLineActivity.class);
        intent.putExtra("shipping_code", order.getShipping_code());
        intent.putExtra("shipping_code_1", order.getShipping_code_1());
        intent.putExtra("shipping_company", order.getShipping_company());
        intent.putExtra("order_sn", order.getOrder_sn());
        intent.putExtra("order_id", order.getOrder_id());
        startActivity(intent);
    }

    /**
     * Same extras as the unpaid-order lists send to the pay center, built from this order.
     */
    private void openPayCenter() {
        // pay_amount is used, or order_amount when it is empty, then cut at the decimal point.
        // Example: "1999.50" becomes "1999"; if both are null it stays null.
        String payAmount = order.getPay_amount();
        if (TextUtils.isEmpty(payAmount)) {
            payAmount = order.getOrder_amount();
        }
        if (payAmount != null && payAmount.contains(".")) {
            payAmount = payAmount.substring(0, payAmount.indexOf("."));
        }
        List<ExtendOrderGoodsBean> goods = order.getExtend_order_goods();
        if (goods == null) {
            goods = new ArrayList<>();
        }
        // Installments: "3" after a rejected application, "1" for one order holding one goods
        // line of quantity 1 paying 500 to 20000, otherwise "2".
        String canFenQi;
        if ("2".equals(order.getRenmai_is_accept())) {
            canFenQi = "3";
        } else {
            // parseInt turns a null or non-numeric amount into 0, which misses the 500 floor and
            // yields "2".
            int amount = parseInt(payAmount);
            boolean oneOrder = !"2".equals(single);
            if (oneOrder && goods.size() == 1 && "1".equals(goods.get(0).getGoods_num())
                    && amount >= 500 && amount <= 20000) {
                canFenQi = "1";
            } else {
                canFenQi = "2";
            }
        }
        // Three parallel arrays indexed like the goods list; an unparsable price or quantity
        // becomes 0.
        String[] goodsIds = new String[goods.size()];
        double[] prices = new double[goods.size()];
        int[] quantities = new int[goods.size()];
        for (int i = 0; i < goods.size(); i++) {
            goodsIds[i] = goods.get(i).getGoods_id();
            prices[i] = parseDouble(goods.get(i).getGoods_price());
            quantities[i] = parseInt(goods.get(i).getGoods_num());
        }
        // Receiver details and the amount go into the paySuccess preferences before the pay center
        // opens; the receiver fields are skipped when buyer_info is null.
        if (order.getBuyer_info() != null) {
            SpUtils.putString(this, "paySuccess", "address", order.getBuyer_info().getAddress());
            SpUtils.putString(this, "paySuccess", "reciver_name", order.getBuyer_info().getReciver_name());
            SpUtils.putString(this, "paySuccess", "tel_phone", order.getBuyer_info().getTel_phone());
        }
        SpUtils.putString(this, "paySuccess", "pay_amount", payAmount);

        ArrayList<OrderListBean> orderList = new ArrayList<>();
        orderList.add(order);
        Intent intent = new Intent(this, PayCenterActivity.class);
        intent.putExtra("pay_amount", payAmount);
        intent.putExtra("random_price", "");
        intent.putExtra("pay_sn", order.getPay_sn());
        intent.putExtra("canFenQi", canFenQi);
        intent.putExtra("valid_time", order.getValid_time());
        intent.putExtra("bank_card_name", order.getBank_card_name());
        intent.putExtra("bank_card_no", order.getBank_card_no());
        intent.putExtra("certificate_img", order.getCertificate_img());
        intent.putExtra("pay_type", order.getPay_type());
        // TAG names this screen as the pay center's source page.
        intent.putExtra("TAG", "OrderDetailActivity");
        intent.putExtra("PERCENT_GOODSID", goodsIds);
        intent.putExtra("PERCENT_PRICE", prices);
        intent.putExtra("PERCENT_QUANTITY", quantities);
        intent.putExtra("ORDER_ID", order.getOrder_id());
        // The order travels as a one-element list under the extra OrderListBean.
        intent.putExtra("OrderListBean", orderList);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onGoodsClick(String goodsId) {
        Intent intent = new Intent(this, GoodsDetailActivity1.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    private void showError(String response) {
        // Shows datas.error from a failure reply; if the reply does not parse into that shape,
        // nothing is shown.
        OperationFailureBean failure = JsonParser.fromJson2(response, OperationFailureBean.class);
        if (failure != null && failure.getDatas() != null) {
            ToastUtil.showToast(failure.getDatas().getError());
        }
    }

    /**
     * After the first call the field is null, so later calls do nothing until a new dialog is
     * stored.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Null, blank or non-numeric text gives 0, and trim lets padded text like " 2 " parse. Decimal
     * text such as "1.0" also gives 0.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rule for doubles: null, blank or unparsable text gives 0.0.
     */
    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
