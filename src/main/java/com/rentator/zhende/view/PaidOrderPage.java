/*
 * Runs the same fetch-and-page flow as the other order pages, but the order_state value lives in a
 * field and list building goes through two protected hooks. refreshOrders replaces orders and
 * switches the empty view, loadOrders appends to orders, and both pass the list to showGroups. Any
 * response whose text contains "error" is treated as a server failure. A failed page load rolls
 * the counter back only when no newer load-more has moved it since.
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
import com.rentator.zhende.adapter.DeliveryOrderAdapter;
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
 * Read-only list of orders fetched with order_state 20, ten per page; no click listener is set on
 * the adapter. The onRefresh and onLoadmore methods below reload the list and fetch further pages.
 */
public class PaidOrderPage extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener{
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderList;
    /**
     * Set only by the default createAdapter, and showGroups relies on it.
     */
    private DeliveryOrderAdapter adapter;
    /**
     * Groups shown: refreshOrders replaces this list and loadOrders appends to it, so loadOrders
     * needs a successful refresh to have run first.
     */
    private List<OrderGroupListBean> orders;
    private String key;
    private Dialog loadingDialog;
    /**
     * Last page asked for; onLoadmore increments it, and a failed load for that same page steps it
     * back.
     */
    private int page = 1;
    private RelativeLayout emptyLayout;
    /**
     * The hasmore flag from the latest successful list response; onLoadmore requests another page
     * only while it is true.
     */
    private boolean hasMore;
    /**
     * Sent as order_state on both list requests; it stays "20" unless the protected constructor
     * supplies another value.
     */
    private String orderState = "20";

    public PaidOrderPage(Context context){
        this.context = context;
    }

    /**
     * For the pages listing another order_state; they override createAdapter and showGroups.
     */
    protected PaidOrderPage(Context context, String orderState){
        this.context = context;
        this.orderState = orderState;
    }

    /**
     * The order matters: initList creates the adapter before refreshOrders can call showGroups.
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

    @Override
    public void reloadData() {
        // Starts over from page 1 without showing the loading dialog again.
        page = 1;
        refreshOrders();
    }

    private void initList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        orderList.setLayoutManager(linearLayoutManager);
        orderList.setHasFixedSize(true);
        // createAdapter is called here, during createView, so an override runs before any data
        // arrives.
        orderList.setAdapter(createAdapter(context));
        refreshLayout.a(this);
        refreshLayout.c(false);
        ClassicsFooter classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        classicsFooter.a(SpinnerStyle.FixedBehind);
    }

    /**
     * Always asks for curpage 1; page size 10 is fixed by the URL's page parameter.
     */
    private void refreshOrders(){
        key = SpUtils.getString2(context,"user","key");
        HashMap<String,String> params = new HashMap<>();
        params.put("curpage","1");
        params.put("order_state",orderState);
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + key, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(loadingDialog != null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Stops the spinner only for pull-initiated refreshes.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    // The whole response text is searched, so any body that contains "error"
                    // anywhere takes this branch and leaves the list untouched.
                    if (response.toString().contains("error")) {
                        ToastUtil.showToast(JsonParser.fromJson2(response.toString(), OperationFailureBean.class).getDatas().getError().toString());
                    } else {
                        ResultData<OrderBean1> result = JsonParser.parseResult(response.toString(),OrderBean1.class);
                        if(result != null){
                            hasMore = result.hasmore;
                            // Replaces the list, which discards earlier pages; a refresh always
                            // starts again from one page.
                            orders = result.getDatas().order_group_list;
                            // An empty first page hides the list and shows the empty view, and a
                            // non-empty one reverses that.
                            if(orders.size() == 0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            showGroups(orders);
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure the list, hasMore and page stay as they were.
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
     * page is final because both callbacks compare it with the field when rolling back.
     */
    private void loadOrders(final int page){
        key = SpUtils.getString2(context,"user","key");
        HashMap<String,String> params = new HashMap<>();
        params.put("curpage",page+"");
        params.put("order_state",orderState);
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
                    if (response.toString().contains("error")) {
                        ToastUtil.showToast(JsonParser.fromJson2(response.toString(), OperationFailureBean.class).getDatas().getError().toString());
                        // Rolls back only if the field still equals the page this request asked
                        // for. For example, with requests for pages 3 and 4 in flight, if 3 fails
                        // after the field reached 4, the field stays at 4.
                        if (PaidOrderPage.this.page == page) {
                            PaidOrderPage.this.page = page - 1;
                        }
                    } else {
                        ResultData<OrderBean1> result = JsonParser.parseResult(response.toString(), OrderBean1.class);
                        if (result != null) {
                            hasMore = result.hasmore;
                            // Appends the new page, so earlier rows keep their positions.
                            orders.addAll(result.getDatas().order_group_list);
                            showGroups(orders);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guarded rollback for network failures, so a late failure cannot undo a
                // newer increment.
                if (PaidOrderPage.this.page == page) {
                    PaidOrderPage.this.page = page - 1;
                }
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
     * The list's adapter; a page showing other rows returns its own.
     */
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context){
        // The default adapter is also stored in the field that showGroups uses. An override that
        // returns another adapter leaves the field null, so it must override showGroups as well.
        adapter = new DeliveryOrderAdapter(context);
        return adapter;
    }

    /**
     * Hands the groups to the adapter and redraws the list.
     */
    protected void showGroups(List<OrderGroupListBean> groups){
        // Passes the whole list each time and redraws every row with notifyDataSetChanged.
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Pull-to-refresh resets the counter so the next load-more asks for page 2.
        page = 1;
        refreshOrders();
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // When hasMore is false no request is sent and no response will call finishLoadmore(), so
        // it is called here directly.
        if(hasMore){
            // Incremented before the request; loadOrders decrements it on failure when no newer
            // request has moved it.
            page ++;
            loadOrders(page);
        }else{
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

}
