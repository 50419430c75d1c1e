/*
 * Shows the user's goods that await review in a pull-to-refresh list, loaded page by page with
 * Volley into goodsItems, the same list the adapter draws. onCreateView reads the session key,
 * queues the first page and attaches the adapter. Pulling down reloads page one. Pulling up
 * requests the next page while the server reports more. The refreshing flag, set before each
 * request, tells the shared response handler whether to replace the list and reset page, or to
 * append and advance page. A confirmed delete removes one row locally, and three EventBus event
 * types trigger a fresh first-page load.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CurrentOnSaleAdapter;
import com.rentator.zhende.bean.EventEditIdleGoodsSuccess;
import com.rentator.zhende.bean.EventIdleGoodsDetailWaitCheckChanged;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleChangePriceSuccess;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdleGoodsWaitCheckFragment extends Fragment implements CurrentOnSaleAdapter.OnGoodsClickListener {
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Session key read in onCreateView from the "user" store and pasted into every request URL.
     */
    private String key;
    /**
     * Last page successfully merged into goodsItems. Only the success handler changes it, so a
     * failed pull-up leaves it as it was and the next pull-up asks for the same page again.
     */
    private int page = 1;//默认加载第一页
    /**
     * Set by each caller just before loadGoods: true means the response replaces the rows, false
     * means it appends them. It starts true so the first load in onCreateView replaces.
     */
    private boolean refreshing = true;
    /**
     * Backing list shared with the adapter by reference, so it is only cleared, added to or
     * removed from in place, then followed by notifyDataSetChanged.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private CurrentOnSaleAdapter adapter;
    private ImageView emptyImage;
    private MyIdleGoodsBean goodsBean;
    /**
     * Has-more flag from the latest successful page. It is false until the first response arrives,
     * so an early pull-up only shows the no-more toast.
     */
    private boolean hasMore;
    private int selectedPosition;
    /**
     * Rows of the most recently parsed page, before they are merged into goodsItems.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    private View emptyView;

    private void initRefreshListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page one and replaces the rows.
                refreshing = true;
                loadGoods(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends: it asks for page + 1, and page itself moves only when that
                // response succeeds. With page 2 loaded, for example, page 3 is requested and the
                // handler then sets page to 3.
                refreshing = false;
                if (hasMore) {
                    loadGoods(page + 1);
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
     * The parameter shadows the page field, so the field is touched only in the success handler.
     * Volley delivers both listeners on the main thread, which lets them change views directly.
     */
    private void loadGoods(int page) {

        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10&key=" + key + "&curpage=" + page + "&goods_verify=10", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // Any body containing the text "error" anywhere is treated as a server
                    // failure. Its message is shown only when the failure bean and its datas both
                    // parse.
                    if (response.contains("error")) {
                        OperationFailureBean errorBean = GsonUtils.fromJson(response, OperationFailureBean.class);
                        if (errorBean != null && errorBean.getDatas() != null) {
                            ToastUtils.show(errorBean.getDatas().getError());
                        }
                        pullToRefreshListView.onRefreshComplete();
                    } else {

                        goodsBean = GsonUtils.fromJson(response, MyIdleGoodsBean.class);
                        if (goodsBean != null) {
                            hasMore = goodsBean.isHasmore();
                            goodsList = goodsBean.getDatas().getGoods_list();

                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            // Replace or append. A refresh resets page to 1 and clears the old
                            // rows first, while a load-more advances page by one before the new
                            // rows are added.
                            if (refreshing) {
                                IdleGoodsWaitCheckFragment.this.page = 1;
                                goodsItems.clear();
                            } else {
                                IdleGoodsWaitCheckFragment.this.page++;
                            }
                            goodsItems.addAll(goodsList);
                            // The count after merging decides between the placeholder image and
                            // the list.
                            if (goodsItems.size() == 0) {
                                emptyImage.setVisibility(View.VISIBLE);
                                pullToRefreshListView.setVisibility(View.GONE);
                            } else {
                                emptyImage.setVisibility(View.GONE);
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                pullToRefreshListView.onRefreshComplete();
                            }

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("\u5bf9\u4e0d\u8d77 \u7f51\u7edc\u9519\u8bef  \u8bf7\u68c0\u67e5\u7f51\u7edc");
                pullToRefreshListView.onRefreshComplete();
            }
        });
        // 30 s timeout, zero retries and no backoff, so a failed request reaches the error
        // listener once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Asks the server to drop one goods id. On success it removes the matching row from goodsItems
     * instead of reloading the page.
     */
    private void deleteGoods(final String goods_id) {

        StringRequest deleteRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + key + "&goods_id=" + goods_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Uses the same "error" substring test as loadGoods.
                if (response.contains("error")) {
                    OperationFailureBean errorBean = GsonUtils.fromJson(response, OperationFailureBean.class);
                    ToastUtils.show(errorBean.getDatas().getError());
                } else {
                    ToastUtils.show("\u5220\u9664\u6210\u529f");
                    // Puts the list into its refreshing state while the local list is updated.
                    pullToRefreshListView.setRefreshing(true);
                    // Removes the row locally instead of reloading, so the other rows keep their
                    // positions. The row is found by its goods id.
                    for (int i = 0; i < goodsItems.size(); i++) {
                        if (goods_id.equals(goodsItems.get(i).getGoods_id())) {
                            goodsItems.remove(i);
                            break;
                        }
                    }
                    //数据为空时  显示空布局
                    if (goodsItems.size() == 0) {
                        // When the last row is gone, a search_empty layout is inflated and set as
                        // the ListView's empty view, and the indicator is closed.
                        emptyView = View.inflate(getActivity(), R.layout.search_empty, null);
                        listView.setEmptyView(emptyView);
                        pullToRefreshListView.onRefreshComplete();
                    }

                    adapter.notifyDataSetChanged();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("\u5bf9\u4e0d\u8d77 \u7f51\u7edc\u9519\u8bef  \u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        });
        deleteRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(deleteRequest);
    }

    private void initViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        listView = pullToRefreshListView.getRefreshableView();

        // After 200 ms the list is put into its refreshing state, so the indicator shows while the
        // first load runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        },200);
        // Transparent cache colour hint and no dividers between rows.
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idlegoodswitcheck, container, false);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        // The key must be read before loadGoods(1), because the URL is built at call time.
        key = SpUtil.getString(getActivity(), "user", "key");
        initViews(view);
        // The fragment and its goodsItems field can outlive the view, so rows from an earlier view
        // are dropped here.
        goodsItems.clear();
        loadGoods(1);
        // The adapter is created after the request is queued. This works because the response
        // arrives on the main thread only after onCreateView returns.
        adapter = new CurrentOnSaleAdapter(getActivity(), goodsItems, this);
        pullToRefreshListView.setAdapter(adapter);
        initRefreshListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDeleteClick(View v) {
        //删除商品
        int position = (int) v.getTag();
        // The row position comes from the clicked view's tag. The goods id is captured now, so the
        // confirm callback deletes that goods even if the rows shift before the user confirms.
        final String goods_id = goodsItems.get(position).getGoods_id();
        selectedPosition = (int) v.getTag();
        // The dialog cannot be cancelled outside its buttons, and the negative button does
        // nothing, so only confirming starts a delete.
        new ConfirmDialogBuilder(getActivity()).builder()
                .setMessage("\u786e\u8ba4\u8981\u5220\u9664\u8be5\u5546\u54c1\u5417?")
                .setPositiveButton("\u786e\u8ba4", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGoods(goods_id);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false)
                .show();
    }

    //商品详情
    @Override
    public void onItemClick(View v) {
        // Opens the detail screen for the tapped row, passing its goods id and the "waitCheck"
        // button state.
        int thisPosition = (int) v.getTag();
        String goods_id = goodsItems.get(thisPosition).getGoods_id();
        Intent intent = new Intent(getActivity(), IdleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("btnState", "waitCheck");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);

    }

    /**
     * The Object parameter makes EventBus deliver every posted event here. Only the three types
     * below act, and each reloads from page one.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleGoodsDetailWaitCheckChanged) {
            refreshing = true;
            loadGoods(1);
        } else if (event instanceof  EventEditIdleGoodsSuccess) {
            refreshing = true;
            loadGoods(1);
        } else if (event instanceof  EventIdleGoodsOnSaleChangePriceSuccess) {
            refreshing = true;
            loadGoods(1);
        }
    }
}
