/*
 * Shows a paged list of order groups fetched over HTTP with order_state=30, inside a
 * pull-to-refresh list that loads page 1 on pull-down and the next page on pull-up. onCreateView
 * wires the views, the refresh listener and the API key, then starts the first load. loadOrders
 * sends a Volley GET whose callbacks parse the JSON, update the shared orders list and the page
 * counter, and finish the refresh. The isPullDownRefresh flag is set before each load and tells
 * the response handler whether to replace or append. An EventSendGoodsSuccess posted on the
 * EventBus triggers a full reload.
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
import com.rentator.zhende.adapter.OrderGroupAdapter;
import com.rentator.zhende.bean.EventSendGoodsSuccess;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdleOrderReceivingFragment extends Fragment {

    private ListView refreshableListView;
    private PullToRefreshListView listView;
    /**
     * Last page number merged into orders; pull-up asks for page + 1, and the counter only
     * advances when a non-empty page arrives.
     */
    private int page = 1;
    /**
     * True makes the next response replace the list, false makes it append; the refresh callbacks
     * and onEvent set it before calling loadOrders.
     */
    private boolean isPullDownRefresh = true;
    private List<OrderBean.DatasBean.OrderGroupListBean> orders = new ArrayList<>();
    private OrderGroupAdapter adapter;
    private String apiKey;
    private OrderBean orderResponse;
    /**
     * Copied from the last response's hasmore field; while false, pull-up shows a toast instead of
     * sending a request.
     */
    private boolean hasMore;
    private StringRequest request;
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroups;
    private RelativeLayout emptyView;

    private void setRefreshListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownRefresh = true;
                loadOrders(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownRefresh = false;
                if (hasMore) {
                    loadOrders(page + 1);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    // With nothing to load, the pull-up indicator is closed 500 ms later rather
                    // than left spinning.
                    refreshableListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    private void loadOrders(int i) {
        // curpage carries the requested page number i, and apiKey must already be read, as
        // onCreateView does before its first call.
        request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + apiKey
                + "&curpage=" + i + "&order_state=30", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Any body containing the substring "error" is treated as a failure, parsed as
                // OperationFailureBean, and its message is toasted.
                if (response.contains("error")) {
                    OperationFailureBean fail = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(getActivity(), fail.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                } else {
                    orderResponse = GsonUtils.fromJson2(response, OrderBean.class);
                    if (orderResponse != null) {
                        orderGroups = orderResponse.getDatas().getOrder_group_list();
                        hasMore = orderResponse.isHasmore();
                        // An empty page swaps the list for the empty view and leaves both page and
                        // orders as they were.
                        if (orderGroups.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            // Example: with pages 1 and 2 loaded, page is 2; pull-up requests 3
                            // and on success page becomes 3, while pull-down requests 1, resets
                            // page to 1 and clears orders before the add below.
                            if (isPullDownRefresh) {
                                page = 1;
                                orders.clear();
                            } else {
                                page++;
                            }
                        }

                        orders.addAll(orderGroups);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                listView.onRefreshComplete();
            }
        });
        // 30 s timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }


    private void initViews(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_refresh);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableListView = listView.getRefreshableView();
        // Shows the refresh indicator 200 ms after setup, while the first load started in
        // onCreateView is in flight.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing(true);
            }
        }, 200);
        // Transparent cache hint and no dividers between rows.
        refreshableListView.setCacheColorHint(Color.parseColor("#00ffffff"));
        refreshableListView.setDividerHeight(0);
        refreshableListView.setDivider(null);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_daifukuan, null);
        EventBus.getDefault().register(this);
        initViews(contentView);
        setRefreshListener();
        apiKey = SpUtil.getString2(getActivity(), "user", "key");
        orders.clear();
        // The response is delivered asynchronously on the main thread, so adapter and emptyView,
        // assigned below, are set before onResponse runs.
        loadOrders(1);

        adapter = new OrderGroupAdapter(getActivity(), orders);
        listView.setAdapter(adapter);

        emptyView = (RelativeLayout) contentView.findViewById(R.id.rl_oder_empty);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request so its callbacks do not run after the fragment is
        // destroyed.
        request.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each created view registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object obj) {
        if (obj instanceof EventSendGoodsSuccess) {
            isPullDownRefresh = true;
            orders.clear();
            loadOrders(1);
        }
    }
}
