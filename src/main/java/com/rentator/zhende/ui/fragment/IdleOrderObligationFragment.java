/*
 * Shows a paged, pull-to-refresh list of store orders fetched with order_state 10, displayed
 * through ObligationOrderAdapter. loadOrders sends a Volley GET whose handler either replaces
 * orderList on pull-down or appends to it on pull-up, as isPullDown decides, then notifies the
 * adapter that shares the list. onCreateView loads page 1 and wires the gestures once the adapter
 * and empty layout exist, and hasMore from the last reply gates further pages. The latest request
 * is kept in a field so onPause can cancel it.
 */
package com.rentator.zhende.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ObligationOrderAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderObligationFragment extends Fragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private RelativeLayout emptyLayout;
    /**
     * Number of the last page merged into orderList; the handler advances it only on a non-empty
     * pull-up reply.
     */
    private int page = 1;
    /**
     * Chooses replace (true) or append (false) in the response handler; each gesture sets it
     * before calling loadOrders.
     */
    private boolean isPullDown = true;
    /**
     * Backing list passed to the adapter; it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> orderList = new ArrayList<>();
    private String userKey;
    private OrderBean orderBean;
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroupList;
    private boolean hasMore;
    private ObligationOrderAdapter adapter;
    /**
     * Latest request, overwritten by every loadOrders call and cancelled in onPause.
     */
    private StringRequest request;
    private void initRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                isPullDown = true;
                loadOrders(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                isPullDown = false;
                // With no further pages nothing is requested, so the header is closed after 500 ms
                // instead of by a reply.
                if (hasMore) {
                    loadOrders(page + 1);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }
    /**
     * Requests one page of ten orders with order_state 10 and the stored user key; the reply
     * arrives later on the main thread.
     */
    private void loadOrders(int curPage) {
        request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + userKey + "&curpage=" + curPage + "&order_state=10", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any body containing "error" is parsed as OperationFailureBean, and its message
                // is shown before the header is closed.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    refreshListView.onRefreshComplete();
                } else {
                    orderBean = GsonUtils.fromJson2(response, OrderBean.class);
                    if (orderBean != null) {
                        orderGroupList = orderBean.getDatas().getOrder_group_list();
                        hasMore = orderBean.isHasmore();
                        // An empty page shows the empty layout and leaves page and orderList
                        // unchanged.
                        if (orderGroupList.size() == 0) {
                            refreshListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            refreshListView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Example: with page at 1, a pull-up fetches page 2, and a non-empty
                            // reply appends and sets page to 2; a pull-down clears, refills and
                            // resets page to 1.
                            if (isPullDown) {
                                page = 1;
                                orderList.clear();
                            } else {
                                page++;
                            }
                        }
                        orderList.addAll(orderGroupList);
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                refreshListView.onRefreshComplete();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));//超时30秒，不重试
        MyApplication.requestQueue.add(request);
    }

    private void initView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        // Delayed so it runs after onCreateView has attached the adapter and listener; it puts the
        // list into its refreshing state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing(true);
            }
        }, 200);
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daifukuan, null);
        initView(view);
        // Read before the first loadOrders because the key goes into the request URL.
        userKey = SpUtil.getString2(getActivity(), "user", "key");
        orderList.clear();
        // The reply is delivered asynchronously after onCreateView returns, so adapter and
        // emptyLayout below are assigned before the handler uses them.
        loadOrders(1);
        adapter = new ObligationOrderAdapter(getActivity(), orderList);
        refreshListView.setAdapter(adapter);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        initRefresh();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Volley does not call either listener of a cancelled request, so a reply arriving after
        // the pause is dropped.
        request.cancel();
    }
}
