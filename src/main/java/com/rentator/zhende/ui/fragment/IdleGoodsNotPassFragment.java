/*
 * Shows the user's goods from the goods_list query with goods_verify=0 in a pull-to-refresh list
 * that can page, delete an item and open its detail screen. A pull-down, a successful delete and
 * two EventBus event types all set refreshing to true and reload page 1, which replaces the list.
 * A pull-up sets refreshing to false and asks for page + 1 only while the last response reported
 * more data; that page is appended. The refreshing, page and hasMore fields carry state between
 * the listener that starts a request and the Volley callback that applies its result. The adapter
 * holds goodsItems itself, and each row's view tag is read as an index into it.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.NotPassGoodsAdapter;
import com.rentator.zhende.bean.EventEditIdleGoodsSuccess;
import com.rentator.zhende.bean.EventIdleGoodsNotPass;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * @Description : 未通过
 */
public class IdleGoodsNotPassFragment extends Fragment implements NotPassGoodsAdapter.NotPassActionListener {

    private View emptyView;
    private RelativeLayout emptyContainer;
    /**
     * Tells the response handler whether to replace goodsItems (true) or append to it (false). It
     * is set just before each request, so if two requests overlap, the one set last decides for
     * both.
     */
    private boolean refreshing = true;

    /**
     * The last page merged into goodsItems. A refresh resets it to 1, and only a non-empty
     * appended page increments it.
     */
    private int page = 1;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    /**
     * The adapter keeps a reference to this list, so it is only changed in place with clear and
     * addAll and never reassigned. Otherwise the adapter would keep showing the old list.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private NotPassGoodsAdapter adapter;
    private String key;
    private MyIdleGoodsBean goodsBean;
    /**
     * Copied from the last successful response's hasmore flag. It decides whether a pull-up sends
     * a request at all.
     */
    private boolean hasMore;

    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadGoodsList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                // When there is no more data, no request is made and nothing else ends the
                // footer's refreshing state. The 500 ms post lets the toast appear first and then
                // stops the spinner.
                if (hasMore) {
                    loadGoodsList(page + 1);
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

    private void loadGoodsList(final int pageNum) {
        // The key must already be loaded by onCreateView, because it is concatenated into the
        // query together with pageNum.
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10&key=" + key + "&curpage=" + pageNum + "&goods_verify=0";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // Any body containing the substring "error" is treated as a failure and parsed
                    // as OperationFailureBean. goodsItems, page and hasMore stay unchanged apart
                    // from hasMore not being updated.
                    if (response.contains("error")) {
                        OperationFailureBean xiajiaSuccessBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                        String error = xiajiaSuccessBean.getDatas().getError();
                        ToastUtils.show(error);
                        // onRefreshComplete runs on each response path so the pull indicator never
                        // stays stuck.
                        refreshListView.onRefreshComplete();
                    } else {
                        goodsBean = GsonUtils.fromJson2(response, MyIdleGoodsBean.class);
                        hasMore = goodsBean.isHasmore();
                        goodsList = goodsBean.getDatas().getGoods_list();
                        // An empty page clears goodsItems on a refresh and otherwise leaves
                        // goodsItems and page untouched. A fresh empty view
                        // is inflated and attached each time.
                        if (goodsList.size() == 0) {
                            if (refreshing) {
                                page = 1;
                                goodsItems.clear();
                            }
                            emptyView = View.inflate(getActivity(), R.layout.search_empty, null);
                            listView.setEmptyView(emptyView);
                        } else {
                            // Removes the empty view inflated by an earlier empty response before
                            // rows are shown again.
                            listView.removeViewInLayout(emptyView);
                            // Example: a refresh returns 10 items, so page becomes 1 and the list
                            // holds 10. A pull-up then requests page 2, gets 10 more, so page
                            // becomes 2 and the list holds 20.
                            if (refreshing) {
                                page = 1;
                                goodsItems.clear();
                            } else {
                                page++;
                            }
                            goodsItems.addAll(goodsList);
                        }
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves page unchanged, so the next pull-up requests the same
                // page + 1 again.
                ToastUtils.show("对不起 网络错误  请检查网络");
                refreshListView.onRefreshComplete();
            }
        });
        // A 30-second timeout with zero retries, so each request is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * On success the list is reloaded from page 1 instead of dropping the row locally, so it
     * matches the server.
     */
    private void deleteGoods(String goodsId) {
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + key + "&goods_id=" + goodsId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    String error = operationFailureBean.getDatas().getError();
                    ToastUtils.show(error);
                } else {
                    ToastUtils.show("删除成功");
                    refreshing = true;
                    loadGoodsList(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // BOTH enables the pull-down and pull-up callbacks registered in initRefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        // Posted 200 ms ahead so the refresh indicator is shown after onCreateView has returned
        // and the view is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing(true);
            }
        }, 200);
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        emptyContainer = (RelativeLayout) view.findViewById(R.id.iv_empty);
    }


    @Override
    public void onDelete(View v) {
        // The goods id is read when the button is tapped and captured for the dialog. Confirming
        // then deletes that item even if goodsItems changes while the dialog is open.
        final String goodsId = goodsItems.get((int) v.getTag()).getGoods_id();
        new ConfirmDialogBuilder(getActivity())
                .builder().setMessage("确认要删除该商品吗?")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGoods(goodsId);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onItemClick(View v) {
        String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        Intent intent = new Intent(getActivity(), IdleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        // btnState tells IdleGoodsDetailActivity which list the item came from.
        intent.putExtra("btnState", "notPass");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daifukuan, container, false);
        // Read before initViews and loadGoodsList, because every request URL includes the key.
        key = SpUtil.getString2(getActivity(), "user", "key");
        initViews(view);
        initRefreshListener();
        EventBus.getDefault().register(this);
        // Fields outlive the view when the fragment's view is destroyed and recreated. Clearing
        // here keeps the old rows from staying in the list.
        goodsItems.clear();
        loadGoodsList(1);
        // The adapter is built after the first request is queued. Volley delivers responses on the
        // main thread after this method returns, so the adapter exists by the time onResponse
        // calls notifyDataSetChanged.
        adapter = new NotPassGoodsAdapter(getActivity(), goodsItems, this);
        refreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view creation registers once.
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleGoodsNotPass) {
            refreshing = true;
            loadGoodsList(1);
        } else if (event instanceof EventEditIdleGoodsSuccess) {
            refreshing = true;
            loadGoodsList(1);
        }
    }
}
