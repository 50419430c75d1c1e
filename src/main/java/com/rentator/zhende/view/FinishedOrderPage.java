/*
 * Shows one order list in a pull-to-refresh RecyclerView and keeps it in step with the server
 * through three request paths that share the orders list, the page counter and the hasMore flag.
 * createView builds the list, shows a loading dialog and calls refreshOrders, whose response
 * replaces orders and switches between the list and the empty layout. loadOrders appends a later
 * page to that same list, so it relies on an earlier successful refresh having set orders. A group
 * click opens a confirmation dialog whose positive button calls deleteOrder, which removes the
 * clicked row and may refetch the first page.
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
import com.rentator.zhende.adapter.OrderGroupAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean1;
import com.rentator.zhende.bean.OrderGroupListBean;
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

/**
 * Lists orders fetched with order_state 40, ten per page, and deletes a group after the user
 * confirms in a dialog. The onRefresh and onLoadmore methods below reload the list and fetch further pages.
 */
public class FinishedOrderPage extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener, OrderGroupAdapter.OrderGroupClickListener{
    /**
     * Stored by the constructor and used for inflating the view, building the adapter, SpUtils
     * lookups and both dialogs.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderList;
    private OrderGroupAdapter adapter;
    /**
     * Groups currently shown: each refresh replaces the list, each loaded page grows it and each
     * delete shrinks it. Positions passed to onGroupClick are used as indexes into it.
     */
    private List<OrderGroupListBean> orders;
    /**
     * User key, read again from SpUtils just before each request; list requests send it in the URL
     * and the delete request sends it as a parameter.
     */
    private String key;
    /**
     * Created only in createView; every response and error handler dismisses it when it is
     * non-null, so whichever request finishes first closes it.
     */
    private Dialog loadingDialog;
    /**
     * Number of the last page asked for. onLoadmore increments it before calling loadOrders, and
     * loadOrders' failure paths step it back so the next attempt asks for the same page.
     */
    private int page = 1;
    private RelativeLayout emptyLayout;
    /**
     * The server's hasmore flag from the latest successful list response. onLoadmore sends a
     * request only while it is true, and deleteOrder checks it before refetching.
     */
    private boolean hasMore;

    /**
     * Only stores the context; no view, adapter or dialog exists until createView runs.
     */
    public FinishedOrderPage(Context context){
        this.context = context;
    }

    /**
     * initList must run before refreshOrders, because the response handler uses adapter,
     * refreshLayout and emptyLayout.
     */
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_idle_order_view,null);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        orderList = (RecyclerView) view.findViewById(R.id.rv_idle_order_list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_idle_oder_empty);
        initList();
        loadingDialog = LoadingDialog.show(context,"加载中...");
        refreshOrders();
        return view;
    }

    /**
     * Starts again from the first page; unlike createView it shows no loading dialog.
     */
    @Override
    public void reloadData() {
        page = 1;
        refreshOrders();
    }

    /**
     * Builds a vertical linear list whose adapter reports group clicks back to this page, then
     * configures the refresh layout and its footer.
     */
    private void initList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        orderList.setLayoutManager(linearLayoutManager);
        orderList.setHasFixedSize(true);
        adapter = new OrderGroupAdapter(context);
        adapter.setListener(this);
        orderList.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ClassicsFooter classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        classicsFooter.a(SpinnerStyle.FixedBehind);
    }

    /**
     * Always requests curpage 1, whatever the page field holds, so callers reset page to 1 first
     * and later loads continue from 2. The page size of 10 travels in the URL's page parameter,
     * and the page number travels as curpage.
     */
    private void refreshOrders(){
        key = SpUtils.getString2(context,"user","key");
        HashMap<String,String> params = new HashMap<>();
        params.put("curpage","1");
        params.put("order_state","40");
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + key, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the body is examined, so the dialog also closes when the server
                // reports an error.
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Ends the spinner only when this fetch came from a pull gesture; calls from
                // createView or reloadData skip it.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    // A response whose datas object carries an error field counts as a failure: its
                    // message is toasted and the list stays unchanged.
                    if (response.optJSONObject("datas") != null && response.optJSONObject("datas").has("error")) {
                        ToastUtil.showToast(JsonParser.fromJson2(response.toString(), OperationFailureBean.class).getDatas().getError().toString());
                    } else {
                        ResultData<OrderBean1> result = JsonParser.parseResult(response.toString(),OrderBean1.class);
                        if(result != null){
                            hasMore = result.hasmore;
                            // Replaces the list object outright, which discards pages appended
                            // earlier.
                            orders = result.getDatas().order_group_list;
                            // An empty result hides the refresh layout and shows the empty view. A
                            // later non-empty refresh reverses this, so the list comes back.
                            if(orders.size() == 0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.setOrderGroups(orders);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure only the dialog and spinner are cleared; the list,
                // hasMore and page stay unchanged.
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                LogUtil.logError("dev", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The parameter shadows the page field; the handlers below use the qualified field when
     * rolling the counter back.
     */
    private void loadOrders(int page){
        key = SpUtils.getString2(context,"user","key");
        HashMap<String,String> params = new HashMap<>();
        params.put("curpage",page+"");
        params.put("order_state","40");
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + key, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                if(refreshLayout.p()){
                    refreshLayout.finishLoadmore();
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    if (response.optJSONObject("datas") != null && response.optJSONObject("datas").has("error")) {
                        ToastUtil.showToast(JsonParser.fromJson2(response.toString(), OperationFailureBean.class).getDatas().getError().toString());
                        // Undoes onLoadmore's increment. For example, a failed request for page 3
                        // leaves page at 2, and the next load-more asks for page 3 again.
                        FinishedOrderPage.this.page--;
                    } else {
                        ResultData<OrderBean1> result = JsonParser.parseResult(response.toString(), OrderBean1.class);
                        if (result != null) {
                            hasMore = result.hasmore;
                            // Appends rather than replaces, so rows from earlier pages keep their
                            // positions.
                            orders.addAll(result.getDatas().order_group_list);
                            adapter.setOrderGroups(orders);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback as for an error body: the counter returns to the last page that
                // loaded.
                FinishedOrderPage.this.page--;
                if(refreshLayout.p()){
                    refreshLayout.finishLoadmore();
                }
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("dev", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Pull-to-refresh handler: it resets the counter so the next load-more asks for page 2.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        page = 1;
        refreshOrders();
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // When hasMore is false no request is sent and no response will call finishLoadmore(), so
        // it is called here directly.
        if(hasMore){
            // Incremented before the request is sent; loadOrders' failure handlers decrement it
            // again.
            page ++;
            loadOrders(page);
        }else{
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }

    }

    /**
     * Deletes the first order in the clicked group, so the group must hold at least one order. The
     * position and id are captured as finals for the dialog callback.
     */
    @Override
    public void onGroupClick(final int position) {
        final String orderId = orders.get(position).order_list.get(0).getOrder_id();

        // Only the positive button leads to deleteOrder; the negative button's click handler is
        // empty.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setup()
                .setMessage("确认要删除订单吗?")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderId,position);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();
    }

    /**
     * Posts the order id and key as request parameters. On success it removes the row at the
     * position captured when the group was clicked, so that index must still refer to the same
     * group.
     */
    private void deleteOrder(String orderId,final int position){
        key = SpUtils.getString2(context,"user","key");
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",orderId);
        params.put("key",key);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_del",params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    // Here the whole response text is searched for "error", unlike the list
                    // fetches, which look only for an error field inside datas.
                    if (response.toString().contains("error")) {
                        ToastUtil.showToast(JsonParser.fromJson2(response.toString(), OperationFailureBean.class).getDatas().getError().toString());
                    } else {
                        ToastUtil.showToast("删除成功");
                        // remove(int) removes by index, taking out the group that was clicked.
                        orders.remove(position);
                        adapter.notifyDataSetChanged();
                        // one short of a full page of 10: reload the first page if more orders exist
                        if(orders.size() == 9){
                            // For example, with 10 rows shown and hasMore true, deleting one
                            // leaves 9, and refreshOrders refetches page 1, which replaces the
                            // list.
                            if(hasMore){
                                refreshOrders();
                            }
                        }else if(orders.size() == 0){
                            refreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the row stays in the list; the dialog is dismissed and the
                // error is logged.
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("dev", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

}
