/*
 * Lists the user's orders for one fixed order_state in a RecyclerView inside a SmartRefreshLayout,
 * loading them page by page. onViewCreated finds the views, attaches an OrderListAdapter2 and
 * reads the key. After that, onResume, pull-down and load-more each call loadOrders, whose
 * callback flattens every group's order_list into the shared orders list and hands that list to
 * the adapter. Whether a reply replaces or appends rows is decided from the refresh layout's state
 * when the reply arrives, and an empty first page swaps the list for emptyLayout.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.OrderListAdapter2;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：代发货
 */
public class DaiFahuoFragment extends Fragment implements OnRefreshLoadmoreListener {
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderRecyclerView;
    /**
     * Holds the groups from the latest reply only; orders keeps the flattened rows across pages.
     */
    private List<OrderGroupListBean> orderGroups;
    private OrderListAdapter2 adapter;
    /**
     * Never reassigned, so setOrders always receives this same list; it is cleared only on a
     * non-empty replace, and appended pages accumulate here.
     */
    private ArrayList<OrderListBean> orders = new ArrayList<>();
    private String key;
    private RelativeLayout emptyLayout;
    /**
     * Taken from the latest successful reply and false until one arrives, so onLoadmore before
     * then only closes the footer.
     */
    private boolean hasMore;

    /**
     * Sets curpage to the argument; callers keep the page field in step themselves (onResume and
     * onRefresh set it to 1, onLoadmore increments it first).
     */
    private void loadOrders(int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=member_order&op=order_list&page=10" +
                "&curpage=" + page + "&key=" + key + "&order_state=20", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Error reply: the message is toasted only when the parsed bean carries non-empty
                // text, then the active indicator is finished; orders and both views stay
                // unchanged.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    if (operationFailureBean != null && operationFailureBean.getDatas() != null && !TextUtils.isEmpty(operationFailureBean.getDatas().getError())) {
                        ToastUtil.showToast(operationFailureBean.getDatas().getError());
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    } else if (refreshLayout.p()) {
                        refreshLayout.finishLoadmore();
                    }
                } else if (getActivity() != null && getActivity().isDestroyed() == false) {
                    OrderBean orderListBean = JsonParser.fromJson2(response, OrderBean.class);
                    //防止空指针
                    if (orderListBean != null) {
                        hasMore = orderListBean.isHasmore();
                        orderGroups = orderListBean.getDatas().getOrder_group_list();
                        if (refreshLayout.isRefreshing()) {
                            //下拉刷新
                            refreshLayout.finishRefresh();
                            // Empty first page: the list is hidden and emptyLayout is shown, and
                            // the return skips the adapter update, so the earlier rows stay in
                            // orders while hidden.
                            if (orderGroups.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                orders.clear();
                                ArrayList<OrderListBean> listBeen;
                                for (OrderGroupListBean orderGroup : orderGroups) {
                                    listBeen = orderGroup.order_list;
                                    orders.addAll(listBeen);
                                }
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else if (refreshLayout.p()) {
                            //上拉加载更多
                            refreshLayout.finishLoadmore();
                            // Appends this page's rows after the existing ones with no empty
                            // check, so an empty page adds nothing and the adapter is still
                            // refreshed.
                            ArrayList<OrderListBean> listBeen;
                            for (OrderGroupListBean orderGroup : orderGroups) {
                                listBeen = orderGroup.order_list;
                                orders.addAll(listBeen);
                            }
                        } else {
                            // Reached when neither isRefreshing() nor p() is true; the rows are
                            // replaced, or emptyLayout is shown, as in the refresh branch, but no
                            // indicator is finished.
                            if (orderGroups.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                orders.clear();
                                ArrayList<OrderListBean> listBeen;
                                for (OrderGroupListBean orderGroup : orderGroups) {
                                    listBeen = orderGroup.order_list;
                                    orders.addAll(listBeen);
                                }
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.p()) {
                    // When p() is true the page is stepped back by one; for example, page 3 set by
                    // onLoadmore returns to 2, so the next onLoadmore asks for 3 again.
                    DaiFahuoFragment.this.page--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void initRecycler() {
        // onResume follows onViewCreated in the fragment lifecycle, so this key is set before the
        // request from onResume is built.
        key = SpUtils.getString2(getActivity(), "user", "key");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        orderRecyclerView.setLayoutManager(layoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        orderRecyclerView.setHasFixedSize(true);
    }

    private void initAdapter() {
        adapter = new OrderListAdapter2(getActivity());
        orderRecyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        // Starts a pull-down refresh in code as soon as the adapter is attached.
        refreshLayout.autoRefresh();
        ((ClassicsFooter) (refreshLayout.getRefreshFooter())).setSpinnerStyle(SpinnerStyle.FixedBehind);
    }

    public void autoRefresh() {
        // refreshLayout is assigned only in onViewCreated, so calls made before that do nothing.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    // load the next page
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Without more pages, the footer closes at once and no request is sent.
        if (hasMore) {
            // The page advances before the request, and the error handler may step it back.
            page++;
            loadOrders(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    // reload from the first page
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadOrders(page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myallorders, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume and resets the page field to match.
        page = 1;
        loadOrders(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        orderRecyclerView = (RecyclerView) view.findViewById(R.id.rv_orderList);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        initAdapter();
        initRecycler();
    }
}
