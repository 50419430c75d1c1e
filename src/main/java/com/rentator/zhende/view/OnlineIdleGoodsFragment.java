/*
 * Shows a paged list of goods fetched with goods_verify 1 and goods_state 0, inside a
 * SmartRefreshLayout. Through SoldOutGoodsAdapter each row offers two actions: sending
 * goods_onshow for the item, or deleting it after confirmation. createView calls initList and then
 * loadFirstPage. Refresh paths reset page to 1 and reload it, while load-more advances page and
 * calls loadGoods to append. List responses count as failures only when datas carries an error
 * field, whereas both action responses fail on any error text. Both actions remove the row locally
 * on success, may reload page 1, and share goodsList, hasMore, page and loadingDialog with the
 * list loads.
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
import com.rentator.zhende.adapter.SoldOutGoodsAdapter;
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

public class OnlineIdleGoodsFragment extends BaseFragment implements SoldOutGoodsAdapter.SoldOutActionListener,OnRefreshLoadmoreListener {

    private Context context;
    private SoldOutGoodsAdapter adapter;
    private Dialog loadingDialog;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private String userKey;
    /**
     * Page last requested. onLoadmore raises it before calling loadGoods, and it is lowered again
     * if that request fails.
     */
    private int page = 1;
    /**
     * Stays null until loadFirstPage gets a parsed response. Row actions and loadGoods index into
     * or append to it, and the adapter holds the same list.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Mirrors the latest list response's hasmore. It gates onLoadmore and the page-1 reload after
     * an action.
     */
    private boolean hasMore;
    private RelativeLayout emptyLayout;

    public OnlineIdleGoodsFragment(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_idle_goods_view, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_idle_order_list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_idle_oder_empty);

        // Runs before the first load so that adapter and refreshLayout exist when the response
        // arrives.
        initList();
        // Closed by the first loadFirstPage callback, whether that is a success or an error.
        loadingDialog = LoadingDialog.createLoadingDialog(context, "加载中...");
        loadFirstPage();
        return view;
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new SoldOutGoodsAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    private void loadFirstPage() {
        userKey = SpUtils.getString2(context, "user", "key");
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list";
        HashMap<String, String> params = new HashMap<>();
        // The page field is ignored here. Callers that need it reset must set it themselves, as
        // onRefresh and refresh() do.
        params.put("curpage", "1");
        // These two filter values are sent on both page-1 and later-page requests, so appended
        // pages come from the same filtered list.
        params.put("goods_verify", "1");
        params.put("goods_state", "0");
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.GET, url+"&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // Only a pull-started load has a refresh animation to finish.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                String jsonString = response.toString();
                if (!TextUtils.isEmpty(jsonString)) {
                    // Any response whose datas object has an "error" field counts as a failure. The toast
                    // then shows datas.error and the list is left as it was.
                    JSONObject datas = response.optJSONObject("datas");
                    if (datas != null && datas.has("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                    } else {
                        ResultData resultData = JsonParser.parseResult(jsonString, MyIdleGoodsBean.class);
                        // A null parse leaves everything, including hasMore, unchanged.
                        if (resultData != null) {
                            hasMore = resultData.hasmore;
                            MyIdleGoodsBean data = (MyIdleGoodsBean) resultData.getDatas();
                            // Assigning a new list object discards previously appended pages.
                            goodsList = data.goods_list;
                            // Zero items shows the empty layout instead of the list.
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
     * The argument shadows the page field. Rows from this response are appended to the list from
     * loadFirstPage.
     */
    private void loadGoods(int page) {
        userKey = SpUtils.getString2(context, "user", "key");
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list";
        HashMap<String, String> params = new HashMap<>();
        // For example, the first load-more after a refresh sends curpage 2.
        params.put("curpage", page + "");
        params.put("goods_verify", "1");
        params.put("goods_state", "0");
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
                    // This is the same datas-level check as the first page, so the word error
                    // appearing only in other fields does not count as a failure.
                    JSONObject datas = response.optJSONObject("datas");
                    if (datas != null && datas.has("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                    } else {
                        ResultData resultData = JsonParser.parseResult(jsonString, MyIdleGoodsBean.class);
                        if (resultData != null) {
                            hasMore = resultData.hasmore;
                            MyIdleGoodsBean data = (MyIdleGoodsBean) resultData.getDatas();
                            // Needs goodsList from an earlier successful first page. The empty
                            // layout is not re-evaluated after appending.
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
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                // Undoes onLoadmore's increment so the failed page is requested again on the next
                // swipe.
                OnlineIdleGoodsFragment.this.page--;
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
            // This branch sends no request, so the footer has to be finished here.
            this.refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * Reloads page 1 and replaces the list, resetting the page counter.
     */
    @Override
    public void refresh() {
        page = 1;
        loadFirstPage();
    }

    /**
     * Unlike delete, this action runs without a confirmation dialog and sends its request as soon
     * as the row's button is clicked.
     */
    @Override
    public void onSaleClicked(final int position) {
        // Replacing the field means this request's callbacks close this dialog.
        loadingDialog = LoadingDialog.createLoadingDialog(context, "加载中...");
        // The position is read here and used again in the response to remove the row, so the list
        // must not shift in between.
        String commonid = goodsList.get(position).goods_id;
        String url = "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_onshow&key=";
        userKey = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        // The item's goods_id is sent under the commonid parameter, while dropGoods sends the same
        // id under goods_id.
        params.put("commonid", commonid);
        ApiRequest request = new ApiRequest(Request.Method.GET, url + userKey, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                        String jsonString = response.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            // Here any error text anywhere in the body marks a failure, unlike the
                            // datas-level check the list loads use.
                            if (jsonString.contains("error")) {
                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                                ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                            } else {
                                ToastUtil.showToast("上架成功");
                                // On success the row is removed from the list locally instead of
                                // reloading the list.
                                goodsList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Exactly nine remaining items with hasMore true triggers a page-1
                                // reload that replaces goodsList. For example, 10 rows with one
                                // acted on leaves 9. The page field is not reset by that reload.
                                if (goodsList.size() == 9) {
                                    if (hasMore) {
                                        loadFirstPage();
                                    }
                                } else {
                                    // With any other count, reaching zero rows swaps in the empty
                                    // layout.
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

    /**
     * Captures goods_id and position at click time and calls dropGoods only from the confirm
     * button. The cancel button does nothing.
     */
    @Override
    public void onDeleteClicked(final int position) {
        final String commonid = goodsList.get(position).goods_id;
        new AlertDialogBuilder(context).builder().setMessage("确认要删除该商品吗?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is opened only after confirmation, and dropGoods' callbacks close
                // it.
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
     * Sends drop_goods with the key added to the URL and the id as goods_id. On success the row at
     * the captured position is removed locally.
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
                            // A failure is detected by error text anywhere in the body. The server
                            // message is shown and no row is removed.
                            if (jsonString.contains("error")) {
                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                                ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());
                            } else {
                                ToastUtil.showToast("删除成功");
                                // The row at the position captured in onDeleteClicked is removed.
                                goodsList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Nine rows left with hasMore true fetches page 1 again and
                                // replaces the list. Visibility is only recomputed in the other
                                // branch.
                                if (goodsList.size() == 9) {
                                    if (hasMore) {
                                        loadFirstPage();
                                    }
                                } else {
                                    // Deleting the last remaining row shows the empty layout. Any
                                    // non-zero count keeps the list visible.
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
