/*
 * Lists goods fetched with goods_state 10 in the same pull-to-refresh layout as the on-sale list,
 * with no action listener set on its adapter. createView inflates that layout, sets up the list
 * and fires loadGoodsList behind a loading dialog. Refresh and reloadData restart at page 1, and
 * onLoadmore steps page and appends through loadGoodsPage while hasMore is true. goodsList, page
 * and hasMore are the state these callbacks share, and a failed append steps page back so the same
 * page is asked for again.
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
import com.rentator.zhende.adapter.IdleGoodsProblemAdapter;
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OffShelfGoodsFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private IdleGoodsProblemAdapter adapter;
    /**
     * Comes from the constructor; it is used for inflating, the adapter, dialogs and stored-key
     * reads.
     */
    private Context context;
    /**
     * Null until the first successful loadGoodsList. That method replaces it and loadGoodsPage
     * appends to it.
     */
    private List<GoodsListBean> goodsList;
    private Dialog loadingDialog;
    /**
     * 1-based page last asked for by load-more. It is reset to 1 wherever loadGoodsList runs,
     * since that method always fetches page 1.
     */
    private int page = 1;
    /**
     * Starts false and is set only by a successful response, so loadGoodsPage, which appends to
     * goodsList, cannot run before a first list exists.
     */
    private boolean hasMore;
    private String key;

    public OffShelfGoodsFragment(Context context) {
        this.context = context;
    }

    /**
     * No action listener is set on this adapter, so rows here report nothing back to the fragment.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new IdleGoodsProblemAdapter(context);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    /**
     * Views must be found and the list wired before loadGoodsList runs, because its callbacks use
     * refreshLayout, emptyLayout and adapter.
     */
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_idle_goods_view, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_idle_order_list);
        emptyLayout = view.findViewById(R.id.rl_idle_oder_empty);
        initRecyclerView();
        // 第一次先转圈加载(之后加载插入到RecycleView)
        loadingDialog = LoadingDialog.show(context, "加载中...");
        loadGoodsList();
        return view;
    }

    @Override
    public void reloadData() {
        // Resets page because loadGoodsList only fetches page 1, so the next load-more asks for
        // page 2.
        page = 1;
        loadGoodsList();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        page = 1;
        loadGoodsList();
    }

    /**
     * page advances before the request and is stepped back by the error path. With no more data,
     * the footer is closed here because no request will close it.
     */
    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        if (hasMore) {
            page++;
            loadGoodsPage(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * Same request as the on-sale list except that goods_state is 10. It always asks for curpage 1
     * and replaces goodsList on success.
     */
    private void loadGoodsList() {
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", "1");
        params.put("goods_verify", "1");
        params.put("goods_state", "10");
        params.put("key", key);

        ApiRequest apiRequest = new ApiRequest(Request.Method.GET, "https://api.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    // Failure is chosen by a substring test on the whole serialized response, so
                    // the text error anywhere in it takes this branch.
                    if (jsonObject.toString().contains("error")) {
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
                // Errors are only logged; the list and the empty view stay as they were.
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }

    /**
     * The page parameter shadows the field, hence the qualified OffShelfGoodsFragment.this.page in
     * the error handler.
     */
    private void loadGoodsPage(int page) {
        key = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", page + "");
        params.put("goods_verify", "1");
        params.put("goods_state", "10");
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
                    if (jsonObject.toString().contains("error")) {
                        OperationFailureBean failureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(failureBean.getDatas().getError().toString());
                    } else {
                        ResultData<MyIdleGoodsBean> resultData = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if (resultData != null) {
                            // 获取下一页数据的standard
                            hasMore = resultData.hasmore;
                            // 获取当前页面的商品数据列表
                            MyIdleGoodsBean myIdleGoodsBean = resultData.getDatas();
                            // Appends the new page after the rows already shown; the hasMore value
                            // from this response decides whether load-more runs again.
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
                // Steps the field back so a retry asks for the same page, e.g. a failed page 2
                // leaves page at 1 and the next load-more asks for 2 again.
                OffShelfGoodsFragment.this.page--;
                LogUtil.logError("dev", "error=" + volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
