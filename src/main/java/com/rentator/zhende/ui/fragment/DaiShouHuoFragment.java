/*
 * Shows the user's orders filtered by order_state=30 in a paged list with pull-down refresh and
 * pull-up load-more, and lets the user confirm receipt of an order or open its shipping tracking.
 * loadOrders fetches one page over Volley. Depending on whether the refresh layout is refreshing,
 * in its p() state, or idle, it either replaces or appends to the shared orders list that the
 * adapter displays. The page counter and hasMore flag carry state between responses and the
 * load-more gesture. Confirming receipt goes through a non-cancelable dialog, after which
 * receiveOrder posts the order id and removes that row locally on success.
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
import com.rentator.zhende.adapter.PendingReceiptOrderAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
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
 * Acts as both the adapter's row-button callback and the refresh layout's listener, so button taps
 * and refresh gestures all arrive here.
 */
public class DaiShouHuoFragment extends Fragment implements PendingReceiptOrderAdapter.OnReceiptButtonClickListener, OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderRecycler;
    private RelativeLayout emptyView;

    private String userKey;
    /**
     * Page number sent as curpage. onResume and onRefresh reset it to 1, onLoadmore increments it
     * before each load-more request, and the error listener rolls it back if that request fails.
     */
    private int page = 1;
    /**
     * Copied from the last successful order response; onLoadmore and receiveOrder check it before
     * asking for more.
     */
    private boolean hasMore;
    /**
     * Groups from the most recent response; each group's order_list is flattened into orders.
     */
    private List<OrderGroupListBean> orderGroups;
    /**
     * Flat list of displayed orders, handed to the adapter by reference after each change;
     * positions reported by the adapter index into it.
     */
    private ArrayList<OrderListBean> orders = new ArrayList<>();
    private PendingReceiptOrderAdapter adapter;
    /**
     * Assigned when the user confirms receipt and closed by either receiveOrder callback.
     */
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myallorders, container, false);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs after onViewCreated, so userKey and the views are already set when loadOrders
        // builds its URL and touches the layout.
        page = 1;
        loadOrders(page);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        orderRecycler = (RecyclerView)view.findViewById(R.id.rv_orderList);
        emptyView = (RelativeLayout)view.findViewById(R.id.rl_oder_empty);

        initRefresh();
        initRecycler();
    }

    private void initRefresh() {

        // The adapter is attached here, before initRecycler sets the layout manager; both run
        // inside onViewCreated.
        adapter = new PendingReceiptOrderAdapter(getActivity());
        adapter.setOnReceiptButtonClickListener(this);
        orderRecycler.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        refreshLayout.autoRefresh();
        // The cast needs the layout's footer to be a ClassicsFooter; any other footer type throws
        // ClassCastException.
        ClassicsFooter footer = (ClassicsFooter)refreshLayout.getRefreshFooter();
        footer.setSpinnerStyle(SpinnerStyle.FixedBehind);

    }

    private void initRecycler() {
        // userKey is concatenated into every order-list URL and put into the receipt POST body, so
        // it must be read before loadOrders first runs.
        userKey = SpUtils.getString2(getActivity(), "user", "key");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        orderRecycler.setLayoutManager(layoutManager);
        orderRecycler.setHasFixedSize(true);
    }

    /**
     * Asks for one page with page=10 and curpage=loadPage, then chooses a branch from the layout
     * state: refreshing or idle replaces orders with the flattened groups, while the p() state
     * appends them. Example: a refresh returning groups of 2 and 3 orders leaves 5 entries; a
     * following load-more returning one group of 4 makes 9.
     */
    private void loadOrders(final int loadPage) {

        final StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=member_order&op=order_list&page=10"
                + "&curpage=" + loadPage + "&key=" + userKey + "&order_state=30",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String s) {
                        // Any body containing the substring error counts as a failure and is
                        // parsed as OperationFailureBean. The spinner is stopped first so the
                        // gesture does not stay pending.
                        if (s.contains("error")) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            } else if (refreshLayout.p()) {
                                refreshLayout.finishLoadmore();
                            }
                            final OperationFailureBean failureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                            Toast.makeText(getActivity(), failureBean.getDatas().getError(),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            final OrderBean orderBean = JsonParser.fromJson2(s, OrderBean.class);
                            if (orderBean != null) {
// Recorded before branching, so even a response with no groups updates hasMore.
hasMore=orderBean.isHasmore();
                                orderGroups = orderBean.getDatas().getOrder_group_list();
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.finishRefresh();
                                    // An empty refresh hides the list and shows the empty view,
                                    // returning before setOrders so the adapter keeps its previous
                                    // rows.
                                    if (orderGroups.size() == 0) {
                                        refreshLayout.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    } else {
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        orders.clear();
                                        for (final OrderGroupListBean orderGroupListBean : orderGroups) {
                                            final ArrayList<OrderListBean> orders1 =
                                                    orderGroupListBean.order_list;
                                            orders.addAll(orders1);
                                        }
                                    }
                                } else if (refreshLayout.p()) {
                                    refreshLayout.finishLoadmore();
                                    for (final OrderGroupListBean orderGroupListBean : orderGroups) {
                                        final ArrayList<OrderListBean> orders1 =
                                                orderGroupListBean.order_list;
                                        orders.addAll(orders1);
                                    }
                                } else {
                                    if (orderGroups.size() == 0) {
                                        refreshLayout.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    } else {
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        orders.clear();
                                        for (final OrderGroupListBean orderGroupListBean : orderGroups) {
                                            final ArrayList<OrderListBean> orders1 =
                                                    orderGroupListBean.order_list;
                                            orders.addAll(orders1);
                                        }
                                    }
                                }

                                // Gives the adapter the same list instance and redraws every row.
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.p()) {
                            // Undoes the increment made in onLoadmore so the next pull-up requests
                            // the same page again.
                            page--;
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
        // 30-second timeout with zero retries and no backoff, so a failure reaches the error
        // listener once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(request);

    }

    // pull down to refresh
    @Override
    public void onRefresh(final RefreshLayout layout) {
        // Restarts at the first page; the refreshing state sends the response into the replace
        // branch.
        page = 1;
        loadOrders(page);
    }

    // pull up to load more
    @Override
    public void onLoadmore(final RefreshLayout layout) {
        // The page is incremented before the request and the error listener rolls it back. Without
        // more data, the footer is closed at once and a toast is shown.
        if (hasMore) {
            page = page + 1;
            loadOrders(page);
        }else{
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    // 确认收货
    private void receiveOrder(final int position, final String orderId) {

        // Posts key and order_id as form fields. On success it removes the row at position from
        // orders, so position must still point at the row the user tapped.
        final StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_order&op=order_receive",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String s) {
                        if(loadingDialog!=null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                        if (s.contains("error")) {
                            final OperationFailureBean failureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                            Toast.makeText(getActivity(), failureBean.getDatas().getError(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            LogUtil.logError("dev","确认收货返回 = " + s);
                            orders.remove(position);
                            adapter.setOrders(orders);
                            adapter.notifyDataSetChanged();
                            // With exactly 9 orders left and hasMore set, it reloads curpage 1,
                            // which lands in loadOrders' idle branch and replaces the list. Zero
                            // left shows the empty view; any other count keeps the list visible.
                            if (orders.size() == 9) {
                                if (hasMore) {
                                    loadOrders(1);
                                }
                            } else if (orders.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                        if(loadingDialog!=null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("key", userKey);
                params.put("order_id", orderId);
                                        LogUtil.logError("dev","canshucanshucanshu ");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    public void autoRefresh() {

        // refreshLayout is only assigned in onViewCreated, so calls made before the view exists
        // are ignored.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onConfirmReceipt(final int position, final String orderId) {

        // Non-cancelable, so the dialog closes only through a button; the cancel button takes no
        // other action.
        final AlertDialogBuilder builder = new AlertDialogBuilder(getActivity()).builder()
                .setMsg("您已收到商品，确认无误？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The id read from orders at position is only logged beside the callback's
                        // orderId; the request itself uses orderId.
                        final OrderListBean orderListBean = orders.get(position);
                        final String order_id = orderListBean.getOrder_id();
                                                LogUtil.logError("dev","order_id = " + orderId + ",order_id1 = " + order_id);

// Stored so that either receiveOrder callback can close it.
loadingDialog=LoadingDialog.showLoading(getActivity(),"加载中...");
                        receiveOrder(position, orderId);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                    }
                })
                .setCancelable(false);
        builder.show();

    }

    @Override
    public void onTrackShipping(final String ddlx, final String whkdh, final String SN) {

        // Passes the callback values under fixed extra keys: ddlx as shipping_code, whkdh as
        // shipping_company, and SN as shipping_code_1, and sets FLAG_ACTIVITY_NEW_TASK on the
        // intent.
        final Intent intent = new Intent(getActivity(), CheckLineActivity.class);
        intent.putExtra("shipping_code", ddlx);
        intent.putExtra("shipping_company", whkdh);
        intent.putExtra("shipping_code_1", SN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
