/*
 * Shows a paged list of goods requested with goods_verify set to 0, with pull-to-refresh,
 * load-more and per-item delete. createView wires the list, creates a loading dialog and calls
 * loadFirstPage, which replaces goodsList and switches between the list and an empty view.
 * onLoadmore calls loadPage for the next page, and loadPage appends to the same list. onDelete
 * asks for confirmation and then calls deleteGoods, which removes the row by position on success
 * and may reload page one to refill it. currentPage, hasMore and goodsList are shared by all these
 * callbacks, and each request reads the user key from preferences again.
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
import com.rentator.zhende.adapter.IdleGoodsNotPassAdapter;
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

public class MyIdleGoodsPage extends BaseFragment implements IdleGoodsNotPassAdapter.OnDeleteListener,com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private IdleGoodsNotPassAdapter adapter;
    /**
     * Backing list shared with the adapter. loadFirstPage replaces it with the server's list,
     * loadPage appends to it and deleteGoods removes by index, so it is null until the first page
     * arrives.
     */
    private List<GoodsListBean> goodsList;
    private String userKey;
    private Context context;
    /**
     * Copied from result.hasmore of the latest page or first-page response; it gates onLoadmore
     * and the refill after a delete.
     */
    private boolean hasMore;
    /**
     * Number of the last page requested. It starts at 1 because createView loads page one, is
     * reset to 1 on refresh and reload, and is rolled back by loadPage when a request fails.
     */
    private int currentPage = 1;
    /**
     * Created in createView and again before each confirmed delete; each response and error
     * handler here dismisses it when it is set.
     */
    private Dialog loadingDialog;

    public MyIdleGoodsPage(Context context){
        this.context = context;
    }

    /**
     * Sends goods_id as a parameter, with the user key in the query string; on success it removes
     * the row at position, the index captured when that row was tapped.
     */
    private void deleteGoods(String goodsId, final int position){
        userKey = SpUtils.getString2(context,"user","key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goodsId);
        ApiRequest request = new ApiRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + userKey, params, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    // A response text containing "error" anywhere is parsed as an
                    // OperationFailureBean, and its message is shown as a toast; the list is left
                    // unchanged.
                    if (response.toString().contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(response.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());

                    } else {
                        ToastUtil.showToast("删除成功");
                        goodsList.remove(position);
                        adapter.notifyDataSetChanged();
                        // One short of a full page: refill from the first page if more exist
                        if(goodsList.size()==9){
                        if(hasMore){
                            loadFirstPage();
                        }}
                        else if(goodsList.size()==0){
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }

                LogUtil.logError("sjw", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Fetches page number page with the same filter as loadFirstPage and appends the result, so
     * goodsList must already hold the first page when this runs.
     */
    private void loadPage(final int page){
        userKey = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curpage",page+"");
        params.put("goods_verify", "0");
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }
                // The load-more footer is finished (when p() is true) before the body is checked,
                // so it also stops when the server reports an error.
                if(refreshLayout.p()){
                    refreshLayout.finishLoadmore();
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    if (jsonObject.toString().contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());

                    } else {
                        ResultData result = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if(result!=null) {
                            // hasMore is refreshed from each page, so onLoadmore stops requesting
                            // once the server reports no further pages.
                            hasMore = result.hasmore;
                            MyIdleGoodsBean MyIdleGoodsBean = (com.rentator.zhende.bean.MyIdleGoodsBean) result.getDatas();
                            goodsList.addAll(MyIdleGoodsBean.goods_list);
                            adapter.setGoods(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }
                if(refreshLayout.p()){
                    refreshLayout.finishLoadmore();
                }
                // Undoes the increment made in onLoadmore so the next load-more retries the same
                // page: currentPage 2, load-more asks for 3, failure, back to 2. If a refresh has
                // already reset currentPage to 1, the check fails and it is left alone.
                if(currentPage==page){
                    currentPage--;
                }
                LogUtil.logError("sjw", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Creates the adapter with this page as its delete listener; the cast of the refresh footer
     * below needs the layout's footer to be a ClassicsFooter, or it throws ClassCastException.
     */
    private void initList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new IdleGoodsNotPassAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
    }

    /**
     * Requests page 1 and replaces goodsList instead of appending, which is how refresh and reload
     * drop earlier pages.
     */
    private void loadFirstPage(){
        userKey = SpUtils.getString2(context, "user", "key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curpage", 1+"");
        params.put("goods_verify", "0");
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }
                // Ends a pull-to-refresh if one started this load; on the first load from
                // createView nothing is refreshing, so this is skipped.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }

                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    if (jsonObject.toString().contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        ToastUtil.showToast(operationFailureBean.getDatas().getError().toString());

                    } else {
                        ResultData result = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if(result!=null) {
                            hasMore = result.hasmore;
                            com.rentator.zhende.bean.MyIdleGoodsBean myIdleGoodsBean = (com.rentator.zhende.bean.MyIdleGoodsBean) result.getDatas();
                            goodsList = myIdleGoodsBean.goods_list;
                            // An empty first page hides the refresh layout and shows emptyView;
                            // any rows make the list visible again and hide the empty view.
                            if(goodsList.size()==0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }

                            adapter.setGoods(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    LoadingDialog.dismissDialog(loadingDialog);
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }

                LogUtil.logError("sjw", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The loading dialog is created before loadFirstPage so that its handlers can dismiss it; data
     * is requested as soon as the view is built.
     */
    public View createView() {
        View view = View.inflate(context,R.layout.fragment_idle_goods_view,null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_idle_order_list);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_idle_oder_empty);
        initList();
        loadingDialog = LoadingDialog.createLoadingDialog(context,"加载中...");
        loadFirstPage();
        return view;
    }

    @Override
    public void onDelete(final int position) {
        // The id is read before the confirmation dialog opens, so the request targets the row that
        // was tapped.
        final String goodsId = goodsList.get(position).goods_id;

        new AlertDialogBuilder(context)
                .builder()
                .setMsg("确认要删除该商品吗?")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each confirmed delete creates a new loading dialog and stores it in the
                        // field that deleteGoods' handlers dismiss.
                        loadingDialog = LoadingDialog.createLoadingDialog(context,"加载中...");
                        deleteGoods(goodsId,position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Pre-increments currentPage, so the requests after page one ask for pages 2, 3 and so on;
     * with no more data, the footer is finished at once and a toast is shown.
     */
    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        if(hasMore){
            loadPage(++currentPage);
        }else {
            this.refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * Resets paging to page 1 and reloads; hasMore and goodsList are then overwritten by the
     * response.
     */
    @Override
    public void onReload() {
        currentPage = 1;
        loadFirstPage();
    }

    /**
     * Same reset as onReload, triggered by the pull gesture; loadFirstPage's handlers end the
     * spinner.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        currentPage = 1;
        loadFirstPage();
    }
}
