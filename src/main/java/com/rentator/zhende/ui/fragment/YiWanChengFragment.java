/*
 * Shows the user's completed orders (the list request sends order_state=40) in a RecyclerView
 * inside a SmartRefreshLayout, and swaps in an empty view when there are none. Pull-to-refresh,
 * onResume and the first autoRefresh load page 1 and rebuild the list; load-more appends the next
 * page while hasMore from the last response is true. Each response's order groups are flattened
 * into the shared orders list, which the adapter displays and which the delete callbacks index by
 * position. Deleting asks for confirmation, posts the order id, then removes the row locally; all
 * requests go through the app-wide Volley queue and update the UI from their callbacks.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CompletedOrderAdapter;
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
 * 类描述：  已完成的订单列表界面
 */

public class YiWanChengFragment extends Fragment implements CompletedOrderAdapter.CompletedOrderListener,OnRefreshLoadmoreListener{

    /** 下拉刷新 刷新的页数 **/
    private int page = 1;

    /**
     * Copied from the hasmore flag of the last successful list response; onLoadmore requests
     * another page only while it is true, and the delete handler checks it before reloading.
     */
    private boolean hasMore;
    /**
     * Groups from the most recent list response only; their order_list entries are copied into
     * orders, so this never holds earlier pages.
     */
    private List<OrderGroupListBean> orderGroups;
    private String userKey;
    /**
     * Flat list of every loaded order across pages, in response order. The adapter is given this
     * same instance, and onDelete and deleteOrder use adapter positions as indexes into it, so it
     * must stay in step with what is on screen.
     */
    private ArrayList<OrderListBean> orders = new ArrayList<>();
    private CompletedOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    /**
     * Set when a delete is confirmed and dismissed by either delete callback; it is null until the
     * first delete.
     */
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myallorders,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the list refreshes when this screen comes back. The
        // field page is reset to match.
        page = 1;
        loadOrders(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout)view. findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view. findViewById(R.id.rv_orderList);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        setupRefresh();
        initRecycler();
    }
    /**
     * Lets outside code trigger a reload; the null check covers calls made before onViewCreated
     * has found the layout.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
    private void initRecycler() {
        // The user key from the "user" preference file, sent with every list and delete request;
        // SpUtils.getString2 gives an empty string when none is stored.
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

    }

    /**
     * 设置上拉加载更多和下拉刷新
     */
    private void setupRefresh() {
        // The adapter is created and attached here, before initRecycler runs, and this fragment
        // receives its delete and logistics callbacks.
        adapter = new CompletedOrderAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.a(this);
        refreshLayout.c(false);
        // Starts a refresh as soon as the view is set up, which reaches onRefresh and loads page
        // 1.
        refreshLayout.autoRefresh();
        ((ClassicsFooter)refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull always restarts from page 1; the response handler then sees isRefreshing and
        // replaces orders instead of appending.
        page = 1;
        loadOrders(page);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page advances only when the server reported more; after pages 1 and 2, page becomes 3
        // and page 3 is requested. Otherwise the footer is closed at once and page stays as it is.
        if (hasMore) {
            page += 1;
            loadOrders(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    @Override
    public void onDelete(final int position, String order_id) {
        new AlertDialogBuilder(getActivity()).builder().setMessage("确认要删除订单吗？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id sent is read from the order at position in the flattened orders list,
                // which the adapter shows. The order_id argument is not used.
                final String order_id = orders.get(position).getOrder_id();
                LogUtil.logError("order" , "删除订单的order_id = " + order_id + ",position = "+ position);
                // Kept in the field so the success and error callbacks of deleteOrder can dismiss
                // it.
                loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
                deleteOrder(position,order_id);

            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();

    }

    /**
     * Posts key and order_id as form fields through getParams and, on success, removes the row at
     * position from orders instead of reloading, so position must still match the list built by
     * loadOrders.
     */
    private void deleteOrder(final int position, final String order_id) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_order&op=order_delete", new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
                // Any body containing the text "error" is treated as a failure and parsed for its
                // message; orders and the list are left unchanged.
                if (s.contains("error")) {
                    OperationFailureBean bean = JsonParser.fromJson2(s, OperationFailureBean.class);
                    Toast.makeText(getActivity(), bean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    orders.remove(position);
                    adapter.setOrderList(orders);
                    adapter.notifyDataSetChanged();
                    // 9 is one less than the page=10 sent by loadOrders: with 10 rows shown, one
                    // delete leaves 9 and, if the server has more, page 1 is fetched again. That
                    // call is not started by the refresh layout, so when neither isRefreshing nor
                    // the p() check holds it takes the last branch of loadOrders and rebuilds
                    // orders from page 1 alone.
                    if (orders.size() == 9) {
                        if (hasMore) {
                            loadOrders(1);
                        }
                    } else if (orders.size() == 0) {
                        // Deleting the last row hides the whole refresh layout in favour of the
                        // empty view.
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> maps = new HashMap<>();
                maps.put("key", userKey);
                maps.put("order_id", order_id);
                return maps;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Fetches one page; the parameter shadows the field, so the URL uses the argument while the
     * error handler adjusts the field. Which success branch runs depends on the refresh layout's
     * state when the response arrives, not on the argument.
     */
    private void loadOrders(final int page) {
        // Sends page=10 alongside curpage set to the requested page, the user key and
        // order_state=40, all concatenated into the URL without encoding.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=member_order&op=order_list" +
                "&page=10&curpage=" + page + "&key=" + userKey+ "&order_state=40", new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                // As in deleteOrder, the substring "error" marks failure; the message is shown and
                // whichever indicator is active is closed.
                if (s.contains("error")) {
                    OperationFailureBean bean = JsonParser.fromJson2(s, OperationFailureBean.class);
                    Toast.makeText(getActivity(), bean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    } else if (refreshLayout.p()) {
                        refreshLayout.finishLoadmore();
                    }
                } else {
                    OrderBean bean = JsonParser.fromJson2(s, OrderBean.class);
                    // When fromJson2 gives null, nothing changes and no indicator is finished.
                    if (bean != null) {
                        // hasMore and orderGroups are updated before any branch, so even a
                        // response that ends in an early return changes what the next load-more
                        // does.
                        hasMore = bean.isHasmore();
                        orderGroups = bean.getDatas().getOrder_group_list();
                        if (refreshLayout.isRefreshing()) {// 刷新
                            refreshLayout.finishRefresh();
                            // An empty page on refresh hides the list and shows the empty view,
                            // returning before orders is cleared or the adapter is notified.
                            if (orderGroups.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                            }
                            // Cleared only after the empty check, so a refresh replaces all
                            // earlier pages with this one.
                            orders.clear();
                            for (OrderGroupListBean groupListBean : orderGroups) {
                              ArrayList<OrderListBean> orderList = groupListBean.order_list;
                                orders.addAll(orderList);
                            }
                        } else if (refreshLayout.p()) {// 加载更多
                            refreshLayout.finishLoadmore();
                            // Appends without an empty check; an empty page adds nothing and the
                            // list stays visible.
                            for (OrderGroupListBean groupListBean : orderGroups) {
                                ArrayList<OrderListBean> orderList = groupListBean.order_list;
                                orders.addAll(orderList);
                            }
                        } else {
                            // Same as the first branch, but without the finishRefresh() call.
                            if (orderGroups.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                            }
                            orders.clear();
                            for (OrderGroupListBean groupListBean : orderGroups) {
                                ArrayList<OrderListBean> orderList = groupListBean.order_list;
                                orders.addAll(orderList);
                            }
                        }
                        // The same orders instance is handed over every time, followed by a full
                        // notifyDataSetChanged rather than range updates.
                        adapter.setOrderList(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // A failed refresh only closes the indicator; orders keeps its previous contents.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.p()) {
                    // Steps the field back by one, the reverse of onLoadmore's increment, so a
                    // retry asks for the same page; a failed request for page 3 leaves page at 2.
                    YiWanChengFragment.this.page--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onViewLogistics(String shipping_code,String shipping_company,String shipping_code_1) {
        // getActivity() supplies both the context and the start call, so this must run while the
        // fragment is attached; the three shipping values travel as extras under their own names.
        Intent intent = new Intent(getActivity(), CheckLineActivity.class);
        intent.putExtra("shipping_code", shipping_code);
        intent.putExtra("shipping_company", shipping_company);
        intent.putExtra("shipping_code_1", shipping_code_1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
