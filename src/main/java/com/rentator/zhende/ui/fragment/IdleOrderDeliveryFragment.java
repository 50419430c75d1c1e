/*
 * Shows a paged, pull-to-refresh list of store orders fetched with order_state 20, and lets the
 * user open a shipping screen or a chat with the buyer for an order. loadOrders sends a Volley
 * GET, and its response handler either replaces orderList (pull-down) or appends to it (pull-up),
 * as isPullDown decides, then notifies the adapter that shares that list. Pull gestures, onResume
 * and an EventBus send-goods event all start loads, and hasMore from the last reply gates pull-up.
 * The latest request is kept so onPause can cancel it, and the EventBus registration made in
 * onCreateView is released in onDestroyView.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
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
import com.rentator.zhende.adapter.DeliveryOrderAdapter;
import com.rentator.zhende.bean.EventSendGoodsSuccess;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.SendToUsActivity;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdleOrderDeliveryFragment extends Fragment implements DeliveryOrderAdapter.OnDeliveryClickListener {


    private PullToRefreshListView refreshListView;
    private ListView listView;
    private RelativeLayout emptyLayout;
    /**
     * Number of the last page merged into orderList; pull-up asks for page + 1, and the handler
     * advances page only when that reply is non-empty.
     */
    private int page = 1;
    /**
     * Read by the response handler to choose replace (true) or append (false); each caller sets it
     * before calling loadOrders.
     */
    private boolean isPullDown = true;
    /**
     * The list handed to the adapter; the response handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> orderList = new ArrayList<>();
    private String userKey;
    /**
     * Last successfully parsed reply, also read by onRelationBuyerClick for the buyer's chat
     * details.
     */
    private OrderBean orderBean;
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroupList;
    private boolean hasMore;
    private DeliveryOrderAdapter adapter;
    /**
     * Most recent request, kept so onPause can cancel it.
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
                // hasMore comes from the last reply; when it is false no request is sent, so the
                // header is closed after 500 ms instead of by a reply.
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
     * Builds the GET for one page of ten orders with the user key and order_state 20; the reply
     * arrives later on the main thread, so the caller must set isPullDown before calling.
     */
    private void loadOrders(int curPage) {
        request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + userKey + "&curpage=" + curPage + "&order_state=20", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may be detached by the time the reply arrives; in that case nothing
                // is touched.
                if (getActivity() != null) {
                    // Any body containing the text "error" is taken as a failure and parsed as
                    // OperationFailureBean for its message.
                    if (response.contains("error")) {
                        OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                        Toast.makeText(getActivity(), operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        refreshListView.onRefreshComplete();
                    } else {
                        orderBean = GsonUtils.fromJson2(response, OrderBean.class);
                        if (orderBean != null) {
                            orderGroupList = orderBean.getDatas().getOrder_group_list();
                            hasMore = orderBean.isHasmore();
                            // An empty page hides the list and shows the empty layout, leaving
                            // page and orderList as they were.
                            if (orderGroupList.size() == 0) {
                                refreshListView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                refreshListView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                // Example: with page at 1, a pull-up requests page 2, and a
                                // non-empty reply appends and moves page to 2; a pull-down instead
                                // resets page to 1 and clears the list before adding.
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
        // Posted with a delay so it runs after onCreateView has set the adapter and refresh
        // listener; it puts the list into its refreshing state.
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

    @Override
    public void onDeliveryClick(View v) {
        // Expects the adapter to have tagged the clicked view with the order id as a String.
        String orderId = (String) v.getTag();
        Intent intent = new Intent(getActivity(), SendToUsActivity.class);
        intent.putExtra("order_id", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRelationBuyerClick(View v) {
        if (orderBean != null) {
            // Reads member info from the first order of the first group of the last reply, so it
            // needs at least one group holding one order.
            OrderListBean.UserMemberInfoBean memberInfo = orderBean.getDatas().getOrder_group_list().get(0).getOrder_list().get(0).getMember_info();
            String easemob_username = memberInfo.getEasemob_username();
            String store_name = memberInfo.getStore_name();
            String store_id = memberInfo.getStore_id();
            String storeAvatarUrl = memberInfo.getMember_avatar_url();
            // Stores the chat user locally only once, keyed by the chat user name.
            if (!HxUserDao.getInstance(getActivity()).hasUser(easemob_username)) {
                HxUserDao.getInstance(getActivity()).saveUser(easemob_username, store_name, storeAvatarUrl, store_id);
            }
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("extra_store_name", store_name);
            intent.putExtra("extra_store_id", store_id);
            intent.putExtra("userId", easemob_username);
            intent.putExtra("chatType", 1);
            intent.putExtra("extra_store_avatar_url", storeAvatarUrl);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daifukuan, null);
        initView(view);
        initRefresh();
        // userKey must be set before any load because loadOrders puts it in the URL; the first
        // load comes later, from onResume or the delayed refresh.
        userKey = SpUtil.getString2(getActivity(), "user", "key");
        orderList.clear();
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        adapter = new DeliveryOrderAdapter(getActivity(), orderList, this);
        refreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(Object event) {
        // orderList is cleared and isPullDown set, so page 1 replaces the list and resets page.
        if (event instanceof EventSendGoodsSuccess) {//发货成功后刷新数据
            orderList.clear();
            isPullDown = true;
            loadOrders(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Volley does not call either listener of a cancelled request, so a reply arriving after
        // the pause is dropped.
        request.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, replacing the list.
        isPullDown = true;
        loadOrders(1);
    }
}
