/*
 * Lists goods fetched with goods_state 1 in a pull-to-refresh RecyclerView and handles the row
 * actions that the adapter reports back through OnSaleActionListener. createView wires the views,
 * adapter and refresh layout, shows a loading dialog and fires the first load. loadGoodsList
 * fetches page 1 and replaces goodsList, while onLoadmore advances page and loadGoodsPage appends
 * the next page. goodsList, page and hasMore are shared by every callback, and the row actions
 * index into goodsList by adapter position. Every request goes through MyApplication.requestQueue,
 * and its handlers dismiss the loading dialog before anything else.
 */
package com.rentator.zhende.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.rentator.zhende.adapter.IdleGoodsOnSaleAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.ChangePriceActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdleGoodsFragment extends BaseFragment implements IdleGoodsOnSaleAdapter.OnSaleActionListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {

    /**
     * Comes from the constructor, not from the fragment's own attachment; it is used for
     * inflating, dialogs, stored-key reads and starting activities.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    private IdleGoodsOnSaleAdapter adapter;
    /**
     * Null until the first successful loadGoodsList. That method replaces it, loadGoodsPage
     * appends to it and onSoldOut removes from it.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Holds whichever dialog was shown last; every response and error handler dismisses it when it
     * is set.
     */
    private Dialog loadingDialog;
    /**
     * 1-based number of the page last asked for by load-more. reloadData and onRefresh reset it to
     * 1 because loadGoodsList always fetches page 1.
     */
    private int page = 1;
    /**
     * Set only from the hasmore flag of a successful response and false at start, so onLoadmore
     * cannot reach loadGoodsPage, whose addAll needs a non-null goodsList, before a first list has
     * arrived.
     */
    private boolean hasMore;
    /**
     * Re-read from SpUtils before every request, so each call sends the value stored at that
     * moment.
     */
    private String key;

    public IdleGoodsFragment(Context context) {
        this.context = context;
    }

    /**
     * Must run after createView has found the views; it makes this fragment the adapter's action
     * listener and hands it to the refresh layout.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new IdleGoodsOnSaleAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    /**
     * Order matters: the fields are assigned and wired before loadGoodsList runs, because its
     * callbacks use refreshLayout, emptyLayout and adapter.
     */
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_idle_goods_view, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_idle_order_list);
        emptyLayout = view.findViewById(R.id.rl_idle_oder_empty);
        initRecyclerView();
        // 网络加载
        loadingDialog = LoadingDialog.show(context, "加载中...");
        loadGoodsList();
        return view;
    }

    @Override
    public void reloadData() {
        // Resets page because loadGoodsList only ever fetches page 1, so the next load-more asks
        // for page 2.
        page = 1;
        loadGoodsList();
    }

    /**
     * Sends the tapped row's goods_id to the polished endpoint. On success it stamps polished_time
     * locally and redraws only that row instead of reloading the list.
     */
    @Override
    public void onPolish(int position) {
        loadingDialog = LoadingDialog.show(context, "加载中...");
        String goods_id = goodsList.get(position).goods_id;
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/mobile/index.php?act=v3_store&op=polished", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    // Failure is chosen by a substring test on the whole serialized response, so
                    // the text error anywhere in it takes this branch. The parsed
                    // OperationFailureBean supplies the message shown.
                    if (jsonObject.toString().contains("error")) {
                        OperationFailureBean failureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(failureBean.getDatas().getError().toString());
                    } else {
                        try {
                            JSONObject result = new JSONObject(jsonObject.toString());
                            // get throws JSONException when datas is absent; the catch below only
                            // prints it, so no toast appears.
                            Object datas = result.get("datas");
                            // Success is recognized only when datas is a string; any other datas
                            // shape passes with no toast and no row update.
                            if (datas != null && datas instanceof String) {
                                ToastUtil.showToast("擦亮商品成功");
                                // Stores the current time in whole seconds as a string, e.g.
                                // 1234567890123 ms becomes "1234567890".
                                goodsList.get(position).polished_time = (System.currentTimeMillis() / 1000) + "";
                                adapter.notifyItemChanged(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Errors are only logged; the user sees no message.
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Takes the row's goods off sale through goods_unshow, sending its id under the array-style
     * key commonid[]. On success it drops the row locally, then either refills, shows the empty
     * view or keeps the trimmed list.
     */
    @Override
    public void onSoldOut(int position) {
        loadingDialog = LoadingDialog.show(context, "加载中...");
        String goods_id = goodsList.get(position).goods_id;
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("commonid[]", goods_id);
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://api.example/mobile/index.php?act=store_goods_online&op=goods_unshow", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    if (jsonObject.toString().contains("error")) {
                        OperationFailureBean failureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(failureBean.getDatas().getError().toString());
                    } else {
                        try {
                            JSONObject result = new JSONObject(jsonObject.toString());
                            Object datas = result.get("datas");
                            if (datas != null && datas instanceof String) {
                                ToastUtil.showToast("下架成功");
                                // 先移除对应的商品信息
                                goodsList.remove(position);
                                adapter.notifyDataSetChanged();
                                // 然后在重新获取一页的数据
                                if (goodsList.size() == 9) {
                                    // 剩余9条且还有更多数据时, 重新加载第一页
                                    if (hasMore) {
                                        // Only a list of exactly 9 with hasMore set triggers this
                                        // reload, which fetches page 1 and replaces goodsList; any
                                        // other non-zero size keeps the trimmed list as it is.
                                        loadGoodsList();
                                    }
                                } else if (goodsList.size() == 0) {
                                    // Taking off the last remaining row switches to the empty
                                    // view, the same as an empty first load.
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Opens ChangePriceActivity with the row's id and current price. It uses plain startActivity,
     * so no result comes back, and nothing here updates the row.
     */
    @Override
    public void onChangePrice(int position) {
        String goods_id = goodsList.get(position).goods_id;
        String goods_price = goodsList.get(position).goods_price;
        Intent intent = new Intent(context, ChangePriceActivity.class);
        intent.putExtra("goods_price", goods_price);
        intent.putExtra("goods_id", goods_id);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and context is whatever the constructor received.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same work as reloadData but with no loading dialog; the response handler ends the refresh
     * animation.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        page = 1;
        loadGoodsList();
    }

    /**
     * Always requests curpage 1 and, on success, replaces goodsList rather than appending to it,
     * so callers set page to 1 first.
     */
    private void loadGoodsList() {
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", "1");
        params.put("goods_verify", "1");
        params.put("goods_state", "1");
        params.put("key", key);

        ApiRequest apiRequest = new ApiRequest(Request.Method.GET, "https://api.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // The check skips finishRefresh for loads that did not start from a pull, such as
                // the first load behind the dialog.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    // Here failure is detected by an error key inside datas, not by the whole-text
                    // substring test the row actions use.
                    if (jsonObject.optJSONObject("datas") != null && jsonObject.optJSONObject("datas").has("error")) {
                        OperationFailureBean failureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(failureBean.getDatas().getError().toString());
                    } else {
                        ResultData<MyIdleGoodsBean> resultData = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if (resultData != null) {
                            // 获取下一页数据的standard
                            hasMore = resultData.hasmore;
                            // 获取当前页面的商品数据列表
                            goodsList = resultData.getDatas().goods_list;
                            // 在加载数据后判断是否有商品
                            if (goodsList.size() == 0) {
                                // 如果没有商品, 将RecycleView隐藏, 将EmptyLayout显示
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                // 如果有商品, 将RecycleView显示, 将EmptyLayout隐藏
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.setGoods(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }

    /**
     * With hasMore false no request is sent, so finishLoadmore is called here because no response
     * handler will call it.
     */
    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        if (hasMore) {
            // page advances before the request is sent and steps back if the request fails.
            page++;
            loadGoodsPage(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * The page parameter shadows the field of the same name, which is why the error handler writes
     * through IdleGoodsFragment.this.
     */
    private void loadGoodsPage(int page) {
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", page + "");
        params.put("goods_verify", "1");
        params.put("goods_state", "1");
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://api.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    if (jsonObject.optJSONObject("datas") != null && jsonObject.optJSONObject("datas").has("error")) {
                        OperationFailureBean failureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(failureBean.getDatas().getError().toString());
                    } else {
                        ResultData<MyIdleGoodsBean> resultData = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if (resultData != null) {
                            // 获取下一页数据的standard
                            hasMore = resultData.hasmore;
                            // 获取当前页面的商品数据列表
                            MyIdleGoodsBean myIdleGoodsBean = resultData.getDatas();
                            // Appends rather than replaces, so the new items follow the rows
                            // already shown; the hasMore value from this response decides whether
                            // load-more may run again.
                            goodsList.addAll(myIdleGoodsBean.goods_list);
                            adapter.setGoods(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                // For example, a failed request for page 3 leaves page at 2, so the next load-more
                // asks for page 3 again.
                IdleGoodsFragment.this.page--;
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
