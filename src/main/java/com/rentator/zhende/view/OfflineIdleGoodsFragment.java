/*
 * Shows a paged list of goods fetched with goods_verify 10, inside a SmartRefreshLayout, and lets
 * a tapped item be deleted after confirmation. createView builds the views, wires the list through
 * initList, opens a loading dialog and calls loadFirstPage. Pull-to-refresh and refresh() reset
 * page to 1 and call loadFirstPage, while load-more advances page and calls loadGoods. Every
 * request goes onto MyApplication.requestQueue, and its callbacks share goodsList, hasMore, page
 * and loadingDialog. A first-page response replaces goodsList, a later page appends to it, and a
 * successful delete removes one entry in place. Each request reads the user key from SpUtils
 * again.
 */
package com.rentator.zhende.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OfflineIdleGoodsFragment extends BaseFragment implements GoodsAdapter.GoodsItemClickListener,OnRefreshLoadmoreListener {
    private Context context;
    private GoodsAdapter adapter;
    private Dialog loadingDialog;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private String userKey;
    /**
     * Number of the last page requested. It is 1 after any refresh and is raised by onLoadmore
     * before the request is sent. If that request fails it is lowered again, e.g. 2 → 3 on a
     * swipe, then back to 2 on error.
     */
    private int page = 1;
    /**
     * Null until a first-page response parses, so loadGoods and onItemClick rely on that first
     * success. The same list object is handed to the adapter, so edits here show after
     * notifyDataSetChanged.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Taken from each list response's hasmore. It decides whether onLoadmore sends a request and
     * whether a delete triggers a page-1 reload.
     */
    private boolean hasMore;
    private RelativeLayout emptyLayout;

    /**
     * The stored context is used for inflating the layout, building the adapter and dialogs, and
     * reading SpUtils.
     */
    public OfflineIdleGoodsFragment(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_idle_goods_view, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_idle_order_list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_idle_oder_empty);

        // initList must come before loadFirstPage, because the response handler uses adapter and
        // the visibility of refreshLayout.
        initList();
        // This dialog is closed by whichever callback of the first loadFirstPage request runs.
        loadingDialog = LoadingDialog.createLoadingDialog(context, "加载中...");
        loadFirstPage();
        return view;
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GoodsAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    private void loadFirstPage() {
        // The key is read on every request rather than kept from creation.
        userKey = SpUtils.getString2(context, "user", "key");
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list";
        HashMap<String, String> params = new HashMap<>();
        // This always sends curpage 1 and never touches the page field. onRefresh and refresh()
        // reset page themselves, and the reload after a delete leaves page as it was.
        params.put("curpage", "1");
        params.put("goods_verify", "10");
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.GET, url+"&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // The refresh animation is only finished when a pull is running, so loads not
                // started by a pull skip it.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                String jsonString = response.toString();
                if (!TextUtils.isEmpty(jsonString)) {
                    // Any response whose text contains error anywhere is handled as a failure. The
                    // toast shows datas.error from OperationFailureBean, and goodsList stays
                    // unchanged.
                    if (jsonString.contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                    } else {
                        ResultData resultData = JsonParser.parseResult(jsonString, MyIdleGoodsBean.class);
                        // A null parse result leaves the list, hasMore and the visibility of both
                        // layouts as they were.
                        if (resultData != null) {
                            hasMore = resultData.hasmore;
                            MyIdleGoodsBean data = (MyIdleGoodsBean) resultData.getDatas();
                            // This replaces the list object, so rows from earlier pages are
                            // dropped and the adapter gets the new reference below.
                            goodsList = data.goods_list;
                            // Zero items hides the list and shows the empty layout. Any other
                            // count restores the list.
                            if (goodsList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.setGoodsList(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                LogUtil.logError("app", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The parameter shadows the field, which onLoadmore has already advanced before this call. The
     * response appends to goodsList rather than replacing it.
     */
    private void loadGoods(int page) {
        userKey = SpUtils.getString2(context, "user", "key");
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list";
        HashMap<String, String> params = new HashMap<>();
        // For example, after two successful load-mores this sends curpage 3.
        params.put("curpage", page + "");
        params.put("goods_verify", "10");
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.GET, url+"&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                String jsonString = response.toString();
                if (!TextUtils.isEmpty(jsonString)) {
                    if (jsonString.contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                    } else {
                        ResultData resultData = JsonParser.parseResult(jsonString, MyIdleGoodsBean.class);
                        if (resultData != null) {
                            hasMore = resultData.hasmore;
                            MyIdleGoodsBean data = (MyIdleGoodsBean) resultData.getDatas();
                            // This appends to the list created by loadFirstPage, so it depends on
                            // a first page having loaded. Empty-layout visibility is not
                            // recomputed for appended pages.
                            goodsList.addAll(data.goods_list);
                            adapter.setGoodsList(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // Lowering the counter makes the next swipe ask for the same page again. For
                // example, page 3 fails, page returns to 2, and the next load-more requests 3
                // again.
                OfflineIdleGoodsFragment.this.page--;
                LogUtil.logError("app", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    // pull-to-refresh: reload from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadFirstPage();
    }

    // load more: fetch the next page if the server reported more data
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
            loadGoods(page);
        } else {
            // No request is sent in this branch, so the footer animation must be finished here or
            // it would keep spinning.
            this.refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * Reloads page 1 for BaseFragment callers and resets the page counter.
     */
    @Override
    public void refresh() {
        page = 1;
        loadFirstPage();
    }


    /**
     * Captures the goods_id and position when the row is tapped, then uses them only if the user
     * confirms. The negative button does nothing.
     */
    @Override
    public void onItemClick(final int position) {
        final String commonid = goodsList.get(position).goods_id;
        new AlertDialogBuilder(context).builder().setMessage("确认要删除该商品吗?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning a new dialog to the field means dropGoods' callbacks close this one.
                loadingDialog = LoadingDialog.createLoadingDialog(context, "加载中...");
                dropGoods(commonid,position);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();
    }

    /**
     * Sends drop_goods for one goods_id, with the key added to the URL rather than to params. On
     * success the row is removed locally instead of reloading the whole list.
     */
    private void dropGoods(String commonid, final int position) {
        userKey = SpUtils.getString2(context, "user", "key");
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=";
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", commonid);
        ApiRequest request = new ApiRequest(Request.Method.GET, url + userKey, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                        String jsonString = response.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            // The same text check as the list loads decides failure here. A
                            // failure shows the server's error message and leaves the list
                            // unchanged.
                            if (jsonString.contains("error")) {
                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                                ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                            } else {
                                ToastUtil.showToast("删除成功");
                                // The row removed is the one at the position captured when the
                                // item was tapped.
                                goodsList.remove(position);
                                adapter.notifyDataSetChanged();
                                // When exactly nine items remain and hasMore is true, page 1 is
                                // fetched again and replaces goodsList. For example, 10 items
                                // minus one deleted leaves 9 and triggers the reload. In this
                                // branch visibility is not recomputed here, and if hasMore is
                                // false nothing further happens.
                                if (goodsList.size() == 9) {
                                    if (hasMore) {
                                        loadFirstPage();
                                    }
                                } else {
                                    // For any other count, zero items shows the empty layout, e.g.
                                    // deleting the only remaining item.
                                    if (goodsList.size() == 0) {
                                        refreshLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                LogUtil.logError("app", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
