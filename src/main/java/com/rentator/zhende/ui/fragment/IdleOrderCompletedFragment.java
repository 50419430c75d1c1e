/*
 * Shows orders fetched with order_state=40 for the session key in a pull-to-refresh list, loaded
 * page by page with Volley into orderGroups, the list the adapter draws. Pulling down reloads page
 * one. Pulling up requests the next page while the server reports more. The refreshing flag
 * decides whether a response replaces or appends rows. Tapping a row asks for confirmation and
 * then posts a delete for that order, removing the row by position on success. A delete event from
 * elsewhere clears the list and reloads page one.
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
import com.rentator.zhende.adapter.CompleteOrderAdapter;
import com.rentator.zhende.bean.EventIdleOrderDetailCompleteDelete;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdleOrderCompletedFragment extends Fragment implements CompleteOrderAdapter.OnOrderClickListener {

    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Session key read in onCreateView and sent with both the list request and the delete request.
     */
    private String key;
    /**
     * Last page merged into orderGroups. Only a non-empty success response moves it.
     */
    private int page = 1;//默认加载第一页
    /**
     * Set by each caller before loadOrders: true replaces the rows, false appends them.
     */
    private boolean refreshing = true;
    /**
     * Backing list shared with the adapter by reference and changed only in place.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroups = new ArrayList<>();
    private CompleteOrderAdapter adapter;
    /**
     * Has-more flag from the latest successful response. It is false before the first one, so an
     * early pull-up only shows the toast.
     */
    private boolean hasMore;
    private OrderBean orderBean;
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroupList;
    /**
     * Placeholder shown in place of the list when a page comes back empty.
     */
    private RelativeLayout emptyLayout;

    private void initRefreshListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page one and replaces the rows.
                refreshing = true;
                loadOrders(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends. It asks for page + 1, for example page 3 when page is 2, and
                // the handler bumps page only once that page comes back non-empty.
                refreshing = false;
                if (hasMore) {
                    loadOrders(IdleOrderCompletedFragment.this.page + 1);
                } else {
                    ToastUtils.show("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86\uff01\uff01");
                    // No request is sent on this path, so the indicator is closed here after 500
                    // ms.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                    //提示没有更多数据
                }
            }
        });
    }

    /**
     * curPage is sent as curpage, and the page field is left to the success handler. No retry
     * policy is set, so Volley's default applies.
     */
    private void loadOrders(int curPage) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + key
                + "&curpage=" + curPage + "&order_state=40", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any body containing "error" is parsed as a failure. On this path the refresh
                // indicator is closed as well.
                if (response.contains("error")) {
                    //操作失败
                    OperationFailureBean failureBean = GsonUtils.fromJson(response, OperationFailureBean.class);
                    if (failureBean != null) {
                        Toast.makeText(getActivity(), failureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    }
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    //  操作成功
                    orderBean = GsonUtils.fromJson(response, OrderBean.class);
                    if (orderBean != null) {
                        // The order group list and the has-more flag are taken from the parsed
                        // response.
                        orderGroupList = orderBean.getDatas().getOrder_group_list();
                        hasMore = orderBean.isHasmore();
                        //数据为空时  显示空布局
                        if (orderGroupList.size() == 0) {
                            pullToRefreshListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Replace or append. A refresh sets page to 1 and clears the rows,
                            // while a load-more advances page by one.
                            if (refreshing) {
                                IdleOrderCompletedFragment.this.page = 1;
                                orderGroups.clear();
                            } else {
                                IdleOrderCompletedFragment.this.page++;
                            }
                        }
                        // The indicator is closed on every parsed success, empty or not.
                        orderGroups.addAll(orderGroupList);
                        adapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();

                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("\u5bf9\u4e0d\u8d77 \u7f51\u7edc\u9519\u8bef  \u8bf7\u68c0\u67e5\u7f51\u7edc");
                pullToRefreshListView.onRefreshComplete();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void initViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();

        // After 200 ms the list is put into its refreshing state, so the indicator shows during
        // the first load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        },200);

        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }


    @Override
    public void onOrderClick(View v) {
        // The row position comes from the clicked view's tag. The order id is taken from the first
        // order in that group, and both are captured for the confirm callback.
        final int selectedPositon = (int) v.getTag();
        final String orderId = orderGroups.get(selectedPositon).getOrder_list().get(0).getOrder_id();
        new ConfirmDialogBuilder(getActivity()).builder()
                .setMessage("\u786e\u8ba4\u8981\u5220\u9664\u8ba2\u5355\u5417?")
                .setPositiveButton("\u786e\u8ba4", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderId, selectedPositon);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Sends a POST with the key and order id as form fields. On success it removes the row at
     * selectedPosition, the index captured when the dialog opened, without reloading.
     */
    public void deleteOrder(final String orderId, final int selectedPosition) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=store_order&op=order_del", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    // 操作失败
                    OperationFailureBean failureBean = GsonUtils.fromJson(response, OperationFailureBean.class);
                    if (failureBean != null) {
                        ToastUtils.show(failureBean.getDatas().getError());
                    }

                } else {
                    ToastUtils.show("\u5220\u9664\u6210\u529f");
                    // Removes by index rather than by order id.
                    orderGroups.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("\u5bf9\u4e0d\u8d77 \u7f51\u7edc\u9519\u8bef  \u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", key);
                map.put("order_id", orderId);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(request);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daifukuan, null);
        initViews(view);
        initRefreshListener();
        // The key is read before loadOrders(1), because the URL is built at call time.
        key = SpUtil.getString(getActivity(), "user", "key");
        EventBus.getDefault().register(this);
        // The fragment can outlive its view, so rows from an earlier view are dropped before the
        // first load.
        orderGroups.clear();
        loadOrders(1);
        // emptyLayout and adapter are set after the request is queued. The response is delivered
        // on the main thread after onCreateView returns, by which time both exist.
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        adapter = new CompleteOrderAdapter(getActivity(), orderGroups, this);
        pullToRefreshListView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Object parameter makes EventBus deliver every posted event here. Only the delete event
     * acts.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleOrderDetailCompleteDelete) {
           // The list is cleared before the request, so the reloaded first page never lands on top
           // of old rows. The refreshing flag makes the response reset page to 1.
           orderGroups.clear();
           adapter.notifyDataSetChanged();
           refreshing = true;
            loadOrders(1);
        }
    }
}
