/*
 * Shows the user's orders in a pull-to-refresh RecyclerView and carries out the actions the
 * adapter reports back. Order groups from the server are flattened into the shared orders list:
 * loadOrders rebuilds it from page 1, and loadMoreOrders appends later pages, with the page and
 * hasMore fields carrying paging state between onRefresh and onLoadmore. Cancel, delete and
 * confirm-receipt each ask for confirmation, store a loading dialog in loadingDialog, POST with
 * the userKey read from SpUtils, and change orders in place when the reply succeeds. Pay,
 * logistics and return-status only read fields from a row and start another activity.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.AllOrderAdapter;
import com.rentator.zhende.bean.AllOrderListBean;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.ui.activity.CheckStateActivity;
import com.rentator.zhende.ui.activity.PayCenterActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists all of the member's orders and handles the adapter's order actions: cancel, delete, pay,
 * confirm receipt, logistics and return status. It implements OnRefreshLoadmoreListener through
 * onRefresh and onLoadmore. Every request goes through MyApplication.requestQueue with a
 * 30-second timeout and no retries.
 */
public class AllOrdersFragment extends Fragment implements AllOrderAdapter.OrderActionListener, OnRefreshLoadmoreListener {
    /**
     * Flattened rows shown by the adapter, which receives this same list through setOrders.
     * Positions passed in by the adapter index into it, so every change here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<AllOrderListBean> orders = new ArrayList<>();
    private AllOrderAdapter adapter;
    /**
     * Set by the confirm handlers just before a request is sent and dismissed in both the success
     * and error callbacks. Each new action overwrites it.
     */
    private Dialog loadingDialog;
    /**
     * Written only by payOrder and sent as the canFenQi extra. It holds "1", "2" or "3" as chosen
     * there.
     */
    private String installmentType;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the last page requested. onRefresh resets it to 1, onLoadmore increments it before
     * loading, and a failed load-more moves it back.
     */
    private int page = 1;
    /**
     * Copied from the hasmore flag of the latest list response. onLoadmore checks it before asking
     * for another page, and deleteOrder checks it before reloading.
     */
    private boolean hasMore;
    /**
     * Groups from the most recent response only. Each load replaces it before its rows are
     * converted into orders.
     */
    private List<OrderGroupListBean> orderGroups;
    private RelativeLayout emptyLayout;
    /**
     * Member key sent with every request, in the POST body for the actions and in the query string
     * for the list. It is read in initRecyclerView and read again in cancelOrder.
     */
    private String userKey;

    // 删除订单
    private void deleteOrder(final int position, final String pay_sn) {
        // The server does not mark failure by HTTP status. Any reply whose body contains the text
        // "error" is parsed as OperationFailureBean, and its message is shown as a toast.
        StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_delete", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logError("dev", "删除订单返回 = " + response);
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // On success the row is removed locally, with no reload of the list.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    orders.remove(position);
                    adapter.notifyDataSetChanged();
                    // A full page holds 10 rows. If exactly 9 remain after a delete and the server
                    // reported more, page 1 is fetched again. When isRefreshing() is false, that
                    // reload goes through the non-refresh branch of loadOrders and replaces the
                    // list.
                    if (orders.size() == 9) {
                        if (hasMore) {
                            // 重新加载第一页
                            loadOrders(1);
                        }
                    } else if (orders.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("pay_sn", pay_sn);
                return map;
            }
        };
        // 30-second timeout, zero retries and no backoff, so a POST is never sent twice after a
        // timeout. The same policy is set on every request in this class.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    private void initRecyclerView() {
        // Must run before any request, because every URL or body uses userKey. onViewCreated calls
        // this before onResume triggers the first load.
        userKey = SpUtils.getString(getActivity(), "user", "key");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list's size does not depend on its contents, which lets RecyclerView skip relayout
        // when items change.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Public entry point for other code to reload the list. The null check covers calls made
     * before onViewCreated has found the layout.
     */
    public void refreshOrders() {
        if (refreshLayout != null) {
            // The same call onResume uses to start loading.
            refreshLayout.autoRefresh();
        }
    }

    // 确认收货
    private void confirmReceive(final int position, final String order_id) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_receive", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Same "error" substring rule as deleteOrder, and the same behaviour on failure.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtil.logError("dev", "确认收货返回 = " + response);
                    // On success only the local row's order_state is set to "40" and redrawn.
                    // Nothing is fetched from the server.
                    orders.get(position).setOrder_state("40");
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("order_id", order_id);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Must run after onViewCreated has found recyclerView and refreshLayout, because both are used
     * here.
     */
    private void setupAdapter(){
        adapter = new AllOrderAdapter(getActivity());
        // Registers this fragment so that the adapter's button presses reach cancelOrder,
        // deleteOrder, payOrder, confirmReceipt, viewLogistics and applyReturn below.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // This fragment is passed to refreshLayout.a, and it implements OnRefreshLoadmoreListener.
        refreshLayout.a(this);
        refreshLayout.c(false);
        // The cast assumes the layout's footer is a ClassicsFooter. Any other footer type would
        // throw a ClassCastException here.
        ClassicsFooter mRefreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        mRefreshFooter.a(SpinnerStyle.FixedBehind);
    }

    // 取消订单
    private void cancelOrder(final int position, final String paySn) {
        // The key is read again here, unlike deleteOrder and confirmReceive, which use the value
        // stored by initRecyclerView.
        userKey = SpUtils.getString(getActivity(), "user", "key");
        StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_cancel", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    // On success the state of the row's first inner order is set to "0". This goes
                    // through getOrder_list(), which only grouped rows (type 1) are given when
                    // they are built.
                    orders.get(position).getOrder_list().get(0).setOrder_state("0");
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // 取消加载弹出框
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("pay_sn", paySn);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * The parameter shadows the page field; the request uses the value passed in. page=10 in the
     * URL is the fixed page size, and curpage is the page number.
     */
    private void loadOrders(final int page){
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_list&page=10&curpage="+page+"&key="+userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logError("dev","全部列表返回 = "+response);
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    OrderBean orderBean = JsonParser.fromJson2(response, OrderBean.class);
                    if (orderBean != null) {
                        // hasMore and orderGroups are updated before the list is rebuilt, so
                        // onLoadmore sees the new flag.
                        hasMore = orderBean.isHasmore();
                        orderGroups = orderBean.getDatas().getOrder_group_list();
                        // Both branches rebuild the list the same way; they differ only in the
                        // extra d(0) call made when isRefreshing() holds.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.d(0);
                            // An empty first page switches to the empty-state view and leaves the
                            // old rows in orders untouched.
                            if (orderGroups.size()!=0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                // Page 1 always replaces the whole list rather than appending to
                                // it.
                                orders.clear();
                                for (int i=0;i<orderGroups.size();i++) {
                                    ArrayList<OrderListBean> order_list = orderGroups.get(i).order_list;
                                    // Only the first order's state decides the layout for the
                                    // whole group. For example, a group whose first order has
                                    // state "30" becomes one type 0 row per order, while a first
                                    // state of "10" gives a single type 1 row holding the whole
                                    // order_list.
                                    String order_state = order_list.get(0).getOrder_state();
                                    if (order_state.equals("20") || order_state.equals("30") || order_state.equals("40")
                                            || order_state.equals("50")) {
                                        // 这些状态按单个订单逐条显示，其余状态整组显示
                                        for (OrderListBean orderListBean : order_list) {
                                            List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
                                            AllOrderListBean allOrderListBean = new AllOrderListBean();
                                            // Type 0 rows copy the single order's own fields,
                                            // including order_id and shipping data, which the
                                            // receipt and logistics actions read. They do not
                                            // carry order_list.
                                            allOrderListBean.setOrider_type(0);
                                            allOrderListBean.setAdd_time(orderListBean.getAdd_time());
                                            allOrderListBean.setExtend_order_goods(extend_order_goods);
                                            allOrderListBean.setState_desc(orderListBean.getState_desc());
                                            allOrderListBean.setOrder_state(orderListBean.getOrder_state());
                                            LogUtil.logError("dev","订单状态 = "+orderListBean.getOrder_state());
                                            allOrderListBean.setPay_amount(orderListBean.getPay_amount());
                                            allOrderListBean.setPay_type(orderListBean.getPay_type());
                                            allOrderListBean.setOrder_id(orderListBean.getOrder_id());
                                            allOrderListBean.setShipping_code(orderListBean.getShipping_code());
                                            allOrderListBean.setShipping_code_1(orderListBean.getShipping_code_1());
                                            allOrderListBean.setShipping_company(orderListBean.getShipping_company());
                                            allOrderListBean.setPay_sn(orderListBean.getPay_sn());
                                            orders.add(allOrderListBean);
                                        }
                                    } else {
                                        AllOrderListBean allOrderListBean = new AllOrderListBean();
                                        // 是order_list
                                        allOrderListBean.setOrder_list(order_list);
                                        allOrderListBean.setAdd_time(orderGroups.get(i).add_time);
                                        allOrderListBean.setPay_amount(orderGroups.get(i).pay_amount);
                                        allOrderListBean.setPay_sn(orderGroups.get(i).pay_sn);
                                        allOrderListBean.setOrider_type(1);
                                        orders.add(allOrderListBean);
                                    }
                                }
                                // The same list instance is handed back to the adapter, so later
                                // in-place edits of orders are visible after notifyDataSetChanged.
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-refresh path, taken for example by the reload from deleteOrder.
                            // It builds rows the same way but makes no d(0) call first.
                            if (orderGroups.size()!=0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                orders.clear();
                                for (int i=0;i<orderGroups.size();i++) {
                                    ArrayList<OrderListBean> order_list = orderGroups.get(i).order_list;
                                    String order_state = order_list.get(0).getOrder_state();
                                    if (order_state.equals("20") || order_state.equals("30") || order_state.equals("40")
                                            || order_state.equals("50")) {
                                        // 这些状态按单个订单逐条显示，其余状态整组显示
                                        for (OrderListBean orderListBean : order_list) {
                                            List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
                                            AllOrderListBean allOrderListBean = new AllOrderListBean();
                                            allOrderListBean.setOrider_type(0);
                                            allOrderListBean.setAdd_time(orderListBean.getAdd_time());
                                            allOrderListBean.setExtend_order_goods(extend_order_goods);
                                            allOrderListBean.setState_desc(orderListBean.getState_desc());
                                            allOrderListBean.setOrder_state(orderListBean.getOrder_state());
                                            allOrderListBean.setPay_amount(orderListBean.getPay_amount());
                                            allOrderListBean.setPay_type(orderListBean.getPay_type());
                                            allOrderListBean.setOrder_id(orderListBean.getOrder_id());
                                            allOrderListBean.setShipping_code(orderListBean.getShipping_code());
                                            allOrderListBean.setShipping_code_1(orderListBean.getShipping_code_1());
                                            allOrderListBean.setShipping_company(orderListBean.getShipping_company());
                                            allOrderListBean.setPay_sn(orderListBean.getPay_sn());
                                            orders.add(allOrderListBean);
                                        }
                                    } else {
                                        AllOrderListBean allOrderListBean = new AllOrderListBean();
                                        // 是order_list
                                        allOrderListBean.setOrder_list(order_list);
                                        allOrderListBean.setAdd_time(orderGroups.get(i).add_time);
                                        allOrderListBean.setPay_amount(orderGroups.get(i).pay_amount);
                                        allOrderListBean.setPay_sn(orderGroups.get(i).pay_sn);
                                        allOrderListBean.setOrider_type(1);
                                        orders.add(allOrderListBean);
                                    }
                                }
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Runs after every successful HTTP reply, including server errors, so the refresh
                // state is ended in those cases too.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.d(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // On network failure the list is left as it was, and only the refresh state is
                // ended.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.d(0);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000,0,0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Appends one page to orders. Called only from onLoadmore, after the page field has already
     * been incremented.
     */
    private void loadMoreOrders(int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_list&page=10&curpage="+page+"&key="+userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logError("dev","全部列表返回 = "+response);
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    OrderBean orderBean = JsonParser.fromJson2(response, OrderBean.class);
                    if (orderBean != null) {
                        hasMore = orderBean.isHasmore();
                        orderGroups = orderBean.getDatas().getOrder_group_list();
                        // e(0) is called before the rows are appended, whether or not the page is
                        // empty. An empty page adds nothing and leaves the views unchanged.
                        refreshLayout.e(0);
                        // Same flattening rule as loadOrders, but rows are added after the
                        // existing ones and nothing is cleared.
                        for (int i=0;i<orderGroups.size();i++) {
                            ArrayList<OrderListBean> order_list = orderGroups.get(i).order_list;
                            String order_state = order_list.get(0).getOrder_state();
                            if (order_state.equals("20") || order_state.equals("30") || order_state.equals("40")
                                    || order_state.equals("50")) {
                                // 这些状态按单个订单逐条显示，其余状态整组显示
                                for (OrderListBean orderListBean : order_list) {
                                    List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
                                    AllOrderListBean allOrderListBean = new AllOrderListBean();
                                    allOrderListBean.setOrider_type(0);
                                    allOrderListBean.setAdd_time(orderListBean.getAdd_time());
                                    allOrderListBean.setExtend_order_goods(extend_order_goods);
                                    allOrderListBean.setState_desc(orderListBean.getState_desc());
                                    allOrderListBean.setOrder_state(orderListBean.getOrder_state());
                                    allOrderListBean.setPay_amount(orderListBean.getPay_amount());
                                    allOrderListBean.setPay_type(orderListBean.getPay_type());
                                    allOrderListBean.setOrder_id(orderListBean.getOrder_id());
                                    allOrderListBean.setShipping_code(orderListBean.getShipping_code());
                                    allOrderListBean.setShipping_code_1(orderListBean.getShipping_code_1());
                                    allOrderListBean.setShipping_company(orderListBean.getShipping_company());
                                    allOrderListBean.setPay_sn(orderListBean.getPay_sn());
                                    orders.add(allOrderListBean);
                                }
                            } else {
                                AllOrderListBean allOrderListBean = new AllOrderListBean();
                                // 是order_list
                                allOrderListBean.setOrder_list(order_list);
                                allOrderListBean.setAdd_time(orderGroups.get(i).add_time);
                                allOrderListBean.setPay_amount(orderGroups.get(i).pay_amount);
                                allOrderListBean.setPay_sn(orderGroups.get(i).pay_sn);
                                allOrderListBean.setOrider_type(1);
                                orders.add(allOrderListBean);
                            }
                        }
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Covers the server-error path, where the e(0) call above is not reached.
                if (refreshLayout.p()){
                    refreshLayout.e(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (refreshLayout.p()){
                    // Refers to the field by name because the parameter shadows it. Decrementing
                    // it undoes the increment from onLoadmore, so the next load-more asks for the
                    // same page again.
                    AllOrdersFragment.this.page--;
                    refreshLayout.e(0);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000,0,0.0f));
        MyApplication.requestQueue.add(request);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myallorders,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, after onViewCreated, so the list is reloaded
        // whenever the user comes back to this screen.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three views must be found before setupAdapter and initRecyclerView, which use them.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_orderList);
        emptyLayout = view.findViewById(R.id.rl_oder_empty);
        setupAdapter();
        initRecyclerView();
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(final int position) {
        // The dialog cannot be dismissed by tapping outside it, and the negative button does
        // nothing. Only the positive button sends a request.
        new AlertDialogBuilder(getActivity()).init()
                .setMessage("确认要取消订单吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pay_sn is read when the user confirms, using the position captured when
                        // the dialog was opened.
                        String paySn = orders.get(position).getPay_sn();
                        // Assigned to the field so that the request callbacks can dismiss it.
                        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
                        cancelOrder(position, paySn);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setCancelable(false).show();
    }

    /**
     * 查看退换货状态
     */
    @Override
    public void applyReturn(String isBetter) {
        Intent intent = new Intent(getActivity(), CheckStateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The caller's value is passed through unchanged under the key "tuihuanhuostate".
        intent.putExtra("tuihuanhuostate",isBetter);
        startActivity(intent);
    }

    /**
     * 查看物流
     */
    @Override
    public void viewLogistics(String shipping_code,String shipping_company, String shipping_code_1) {

        // The three shipping values are forwarded as extras with the same names they arrive with.
        Intent intent = new Intent(getActivity(), CheckLineActivity.class);
        intent.putExtra("shipping_code",shipping_code);
        intent.putExtra("shipping_company",shipping_company);
        intent.putExtra("shipping_code_1",shipping_code_1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * 删除订单
     */
    @Override
    public void deleteOrder(final int position) {
        new AlertDialogBuilder(getActivity()).init()
                .setMessage("确认要删除订单吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion sends the row's pay_sn, as cancellation does, not its order_id.
                        String paySn = orders.get(position).getPay_sn();
                        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
                        deleteOrder(position, paySn);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setCancelable(false).show();
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout layout) {
        // A pull to refresh always restarts paging from page 1.
        page = 1;
        loadOrders(1);
    }

    // 上拉加载更多
    @Override
    public void onLoadmore(RefreshLayout layout) {
        // A new page is requested only when the last response reported more. Otherwise the
        // load-more is ended at once and the page field is left unchanged.
        if (hasMore) {
            page++;
            loadMoreOrders(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * 去支付
     */
    @Override
    public void payOrder(int position) {
        // Reads getOrder_list(), which only grouped (type 1) rows are given when they are built.
        // Payment details come from the first inner order.
        AllOrderListBean allOrderListBean = orders.get(position);
        ArrayList<OrderListBean> order_list = allOrderListBean.getOrder_list();
        String pay_amount = allOrderListBean.getPay_amount();
        // The amount is cut at the decimal point, not rounded. For example, "1299.50" becomes
        // "1299", and this truncated value is used for the installment check and is also passed on
        // and saved.
        if (pay_amount.contains(".")) {
            int index = pay_amount.indexOf(".");
            pay_amount = pay_amount.substring(0, index);
        }
        String pay_sn = allOrderListBean.getPay_sn();
        String pay_type = order_list.get(0).getPay_type();
        String bank_card_name = order_list.get(0).getBank_card_name();
        String bank_card_no = order_list.get(0).getBank_card_no();
        String valid_time = order_list.get(0).getValid_time();
        String renmai_is_accept = order_list.get(0).getRenmai_is_accept();
        int size = order_list.size();
        // Type "3" is chosen whenever the first order's renmai_is_accept is "2", without checking
        // the amount or goods.
        if (renmai_is_accept.equals("2")) {
            installmentType = "3";
        }else {
            if (size == 1) {
                List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(0).getExtend_order_goods();
                String goods_num = extend_order_goods.get(0).getGoods_num();
                int integer = Integer.parseInt(pay_amount);
                // Type "1" needs exactly one order with one goods line of quantity "1", and a
                // whole amount from 500 to 20000 inclusive. For example, one item at "800.00"
                // gives 800 and type "1"; two of that item, or a total of 499, gives type "2".
                if (extend_order_goods.size() == 1 && integer >= 500 && integer <= 20000 && goods_num.equals("1")) {
                    installmentType = "1";
                } else {
                    installmentType = "2";
                }
            } else {
                installmentType = "2";
            }
        }
        // The first pass counts goods lines across all orders to size the three arrays. For
        // example, orders with 2 and 1 lines give n = 3.
        int n=0;
        for (int i = 0; i < order_list.size(); i++) {
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            n+=extend_order_goods.size();
        }
        String[] PERCENT_GOODSID = new String[n];
        double[] PERCENT_PRICE = new double[n];
        int[] PERCENT_QUANTITY = new int[n];
        int num=0;
        // The second pass fills the arrays in order, using num as a running index. Orders with 2
        // and 1 lines fill slots 0 and 1, then slot 2, so index k matches across id, price and
        // quantity.
        for (int i = 0; i < order_list.size(); i++) {
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            for (int j=0;j<extend_order_goods.size();j++) {
                PERCENT_GOODSID[num] = extend_order_goods.get(j).getGoods_id();
                PERCENT_PRICE[num] = Double.valueOf(extend_order_goods.get(j).getGoods_price());
                PERCENT_QUANTITY[num] = Integer.parseInt(extend_order_goods.get(j).getGoods_num());
                num++;
            }
        }
        // Address and recipient are taken from the first order only.
        String address = order_list.get(0).getBuyer_info().getAddress();
        String reciver_name = order_list.get(0).getBuyer_info().getReciver_name();
        String tel_phone = order_list.get(0).getBuyer_info().getTel_phone();
        // These values are also saved in the "paySuccess" preferences, in addition to the intent
        // extras.
        SpUtils.putString(getActivity(), "paySuccess", "address", address);
        SpUtils.putString(getActivity(), "paySuccess", "pay_amount", pay_amount);
        SpUtils.putString(getActivity(), "paySuccess", "reciver_name", reciver_name);
        SpUtils.putString(getActivity(), "paySuccess", "tel_phone", tel_phone);
        Intent intent = new Intent(getActivity(), PayCenterActivity.class);
        intent.putExtra("pay_amount", pay_amount);
        intent.putExtra("random_price", "");
        intent.putExtra("pay_sn", pay_sn);
        intent.putExtra("canFenQi", installmentType);
        intent.putExtra("valid_time", valid_time);
        intent.putExtra("bank_card_name", bank_card_name);
        intent.putExtra("bank_card_no", bank_card_no);
        intent.putExtra("pay_type", pay_type);
        intent.putExtra("TAG", "DaiFuKuanFragment");
        intent.putExtra("PERCENT_GOODSID", PERCENT_GOODSID);
        intent.putExtra("PERCENT_PRICE", PERCENT_PRICE);
        intent.putExtra("PERCENT_QUANTITY", PERCENT_QUANTITY);
        // Only the first order's id is sent as ORDER_ID, while the full order_list is sent as a
        // serializable extra.
        intent.putExtra("ORDER_ID", order_list.get(0).getOrder_id());
        intent.putExtra("OrderListBean", order_list);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void confirmReceipt(final int position) {
        new AlertDialogBuilder(getActivity()).init()
                .setMessage("您已收到商品，确认无误？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the row's own order_id, which is set only on type 0 rows built per
                        // order.
                        String order_id = orders.get(position).getOrder_id();
                        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
                        // On success, confirmReceive sets this same row's state to "40" without
                        // reloading the list.
                        confirmReceive(position, order_id);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setCancelable(false).show();
    }
}
