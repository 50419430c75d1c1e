/*
 * Shows the member's orders for the fixed order_state value 50 in a pull-to-refresh list, which is
 * fetched page by page over Volley. A refresh sets currentPage to 1 and replaces the accumulated
 * orders. A load-more raises currentPage and appends. The response handler chooses between the two
 * by asking refreshLayout which gesture is open. The hasMore flag from each response decides
 * whether another load-more is sent, and finishLoadFailed closes the open gesture after an error.
 * Row callbacks from the adapter open the status screen or the logistics screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ReturnGoodsAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换货
 */
public class TuiHuanHuoActivity extends BaseActivity implements ReturnGoodsAdapter.ReturnGoodsListener, OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderListView;
    private ImageView backImage;
    /**
     * Login key from the "user" preferences, read in initData and sent in the query of every order
     * request.
     */
    private String key;
    /**
     * Page last requested: onRefresh sets it to 1, onLoadmore raises it before asking, and
     * finishLoadFailed steps it back after a failed p() branch.
     */
    private int currentPage = 1;
    private ReturnGoodsAdapter adapter;
    private List<OrderGroupListBean> orderGroups;
    /**
     * Copied from the hasmore field of the latest parsed response. It starts false, so a load-more
     * before any data arrives only shows the no-more toast.
     */
    private boolean hasMore;
    /**
     * Orders of all groups loaded so far, flattened into one list. It is cleared on refresh,
     * appended on load-more, and handed whole to the adapter.
     */
    private ArrayList<OrderListBean> orders = new ArrayList<>();
    private RelativeLayout emptyLayout;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_tuihuanhuo);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        orderListView = (RecyclerView) findViewById(R.id.rv_orderList);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_oder_empty);
        backImage = (ImageView) findViewById(R.id.iv_guanFang_back);
        setupRefresh();
    }

    /**
     * 加载数据
     */
    private void loadOrders(final int curPage) {
        // One GET serves both refresh and load-more. curPage is final so the callbacks can pass it
        // to finishLoadFailed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.store.example/mobile/index.php?act=member_order&op=order_list&page=10&curpage=" + curPage + "&key=" + key + "&order_state=50", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any body containing the text error is parsed as OperationFailureBean and its
                // message is shown, instead of being read as order data.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(TuiHuanHuoActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    finishLoadFailed(curPage);
                } else {
                    OrderBean orderBean = JsonParser.fromJson2(response, OrderBean.class);
                    if (orderBean != null) {
                        hasMore = orderBean.isHasmore();
                        // Groups of this page only; each group's order_list is flattened into
                        // orders below.
                        orderGroups = orderBean.getDatas().getOrder_group_list();
                        // 刷新
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();

                            // An empty page on refresh swaps in the empty view and returns early,
                            // leaving orders and the adapter as they were.
                            if (orderGroups.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                return;   // 原始进来没有数据
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            // Cleared only once an empty result is ruled out, so the rebuilt list
                            // holds page 1 alone.
                            orders.clear();
                            for (OrderGroupListBean orderGroupListBean : orderGroups) {
                                ArrayList<OrderListBean> orderListBeans = orderGroupListBean.order_list;
                                orders.addAll(orderListBeans);
                            }
                        } else if (refreshLayout.p()) {
                            // 加载更多
                            refreshLayout.finishLoadmore();
                            // Appended in server order, so the orders of page 3 follow those of
                            // pages 1 and 2.
                            for (OrderGroupListBean orderGroupListBean : orderGroups) {
                                ArrayList<OrderListBean> orderListBeans = orderGroupListBean.order_list;
                                orders.addAll(orderListBeans);
                            }
                        }else {
                            return;
                        }
                        // Hands over the whole accumulated list and redraws every row, for both
                        // refresh and load-more.
                        adapter.setOrderList(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                finishLoadFailed(curPage);
            }
        });
        // Volley policy of a 30 second timeout, no retries and no backoff, so a slow or failed
        // request reaches onErrorResponse after a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Only the p() branch rolls currentPage back. If a load-more asked for page 3 and failed,
     * currentPage returns to 2 and the next load-more asks for page 3 again. A failed refresh
     * leaves it at 1.
     */
    private void finishLoadFailed(int curPage) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.p()) {
            refreshLayout.finishLoadmore();
            currentPage = curPage - 1;
        }
    }

    /**
     * 设置刷新
     */
    private void setupRefresh() {
        // The adapter reports row actions back to this activity through onViewStatus and
        // onViewLogistics.
        adapter = new ReturnGoodsAdapter(this);
        adapter.setListener(this);
        orderListView.setAdapter(adapter);
        refreshLayout.c(false);
        refreshLayout.a(this);
        // Starts the first load on the refresh path, so page 1 arrives through onRefresh and
        // replaces orders.
        refreshLayout.autoRefresh();

        ClassicsFooter footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read once per screen and reused by every loadOrders call.
        key = SpUtils.getString2(this, "user", "key");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderListView.setLayoutManager(layoutManager);
        orderListView.setHasFixedSize(true);
    }

    // 刷新：从第一页重新加载
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        currentPage = 1;
        loadOrders(currentPage);
    }

    // 加载更多
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Without hasMore the footer closes at once and no request is sent, so currentPage stays
        // where it was.
        if (hasMore) {
            currentPage++;
            loadOrders(currentPage);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    /**
     * 跳转到审核状态页面
     */
    @Override
    public void onViewStatus(String order_id) {
        Intent intent = new Intent(TuiHuanHuoActivity.this, CheckStateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The order id is passed under the tuihuanhuostate extra.
        intent.putExtra("tuihuanhuostate", order_id);
        startActivity(intent);
    }

    /**
     * 跳转到查看物流
     */
    @Override
    public void onViewLogistics(String shipping_code, String shipping_company_name, String shipping_code1) {
        Intent intent = new Intent(TuiHuanHuoActivity.this, CheckLineActivity.class);
        // Both shipping code arguments are forwarded under separate extras, alongside the carrier
        // name.
        intent.putExtra("shipping_code", shipping_code);
        intent.putExtra("shipping_company", shipping_company_name);
        intent.putExtra("shipping_code_1", shipping_code1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
