/*
 * Shows a pull-to-refresh, paged list of the user's order groups fetched from the shop API with
 * order_state=10, and lets the user either cancel a group or go on to payment. The views are set
 * up in onViewCreated, and each onResume calls autoRefresh, which leads to onRefresh reloading
 * page 1 through loadOrders; onLoadmore asks for the next page while hasMore allows it. loadOrders
 * and cancelOrder send Volley requests on MyApplication.requestQueue and, in their listeners,
 * update the shared orderGroups list, the adapter and the empty-state layout. The adapter's button
 * callbacks index into orderGroups by position, so they rely on the adapter showing that same
 * list.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PendingPaymentOrderAdapter;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.PayCenterActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the adapter's button listener and SmartRefreshLayout's refresh/load-more
 * listener; setupViews hands this instance to the adapter and to the refresh layout.
 */
public class DaiFuKuanFragment extends Fragment implements PendingPaymentOrderAdapter.OnOrderButtonClickListener,OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PendingPaymentOrderAdapter adapter;
    /**
     * Backing list shared with the adapter: replaced on refresh, appended on load-more, and shrunk
     * by a successful cancel. It stays null until the first successful load, so the button
     * callbacks assume a load has already completed.
     */
    private List<OrderGroupListBean> orderGroups;
    /**
     * Set when the cancel confirmation is accepted and closed by cancelOrder's listeners; the
     * list-load error listener also closes it if it is set.
     */
    private Dialog loadingDialog;
    /**
     * Payment-option flag computed in onCancelClick and passed to the payment screen as the
     * "canFenQi" extra.
     */
    private String canFenQi;
    private RelativeLayout emptyLayout;
    /**
     * 1-based page number sent as curpage; onRefresh resets it to 1.
     */
    private int page=1;
    /**
     * The hasmore value from the most recent list response; it gates onLoadmore and the reload
     * after a cancel.
     */
    private boolean hasMore;
    /**
     * Read again through SpUtils before each request, so the latest stored user key is the one
     * sent.
     */
    private String userKey;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myallorders, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The findViewById calls must come before setupViews and initRecyclerView, which both use
        // these views.
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_orderList);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_oder_empty);
        setupViews();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, not only the first time it is
        // shown.
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
    private void setupViews() {
        // The adapter starts without data; orderGroups are handed to it only after a list response
        // arrives.
        adapter = new PendingPaymentOrderAdapter(getActivity());
        adapter.setOnOrderButtonClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        // The cast assumes the layout's footer is a ClassicsFooter; any other footer type would
        // throw ClassCastException here.
        ClassicsFooter refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.a(SpinnerStyle.FixedBehind);
    }

    private void loadOrders(int page) {
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        // Only the page argument varies between calls, as curpage; page=10 and order_state=10 stay
        // constant in the URL.
        String strUrl = "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_list&page=10&curpage=" + page + "&key=" + userKey + "&order_state=" + "10";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, strUrl, new Response.Listener <String>() {
            @Override
            public void onResponse(String result) {
                LogUtil.logError("sjw","待付款列表返回 = " + result);
                // Any response containing the text "error" anywhere is treated as a failure and
                // parsed as OperationFailureBean, whose datas.error text is shown as a toast.
                if (result.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(result, OperationFailureBean.class);
                    String error = operationFailureBean.getDatas().getError();
                    ToastUtil.showToast(error);
                } else {
                    OrderBean orderBean = JsonParser.fromJson2(result, OrderBean.class);
                    if (orderBean != null) {
                        hasMore = orderBean.isHasmore();
                        // The layout's state decides how the page is merged. While isRefreshing()
                        // is true the list is replaced, and when p() is true the page is appended.
                        // Otherwise the list is also replaced, as for the loadOrders(1) call made
                        // from cancelOrder.
                        if (refreshLayout.isRefreshing()) {//刷新
                            refreshLayout.d(0);
                            orderGroups = orderBean.getDatas().getOrder_group_list();
                            // An empty result hides the refresh layout and shows emptyLayout
                            // instead.
                            if (orderGroups.size() != 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setOrderGroups(orderGroups);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (refreshLayout.p()) {//加载更多
                            refreshLayout.e(0);
                            // Appends to the same list the adapter holds; for example, with 10
                            // groups shown and 4 returned, the adapter then gets 14.
                            orderGroups.addAll(orderBean.getDatas().getOrder_group_list());
                            adapter.setOrderGroups(orderGroups);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderGroups = orderBean.getDatas().getOrder_group_list();
                            if (orderGroups.size() != 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setOrderGroups(orderGroups);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
                    // Runs after every success response, including error texts and a null parse,
                    // so d(0) and e(0) are called whenever their state checks still hold.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.d(0);
                    }
                    if (refreshLayout.p()) {
                        refreshLayout.e(0);
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.d(0);
                }
                if (refreshLayout.p()) {
                    // Undone only when p() is true, so a failed refresh leaves page at 1, as
                    // onRefresh set it.
                    DaiFuKuanFragment.this.page--;
                    refreshLayout.e(0);
                }
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    //刷新
    public void refresh() {
        // refreshLayout is assigned only in onViewCreated, so calls made before the view exists do
        // nothing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
    /**
     * Collects payment details for the group at position and opens PayCenterActivity. The
     * bank-card fields, validity, renmai flag, order id and buyer info all come from the first
     * order in the group, so order_list must be non-empty.
     */
    @Override
    public void onCancelClick(int position) {
        ArrayList<OrderListBean> order_list = this.orderGroups.get(position).order_list;
        String pay_amount = this.orderGroups.get(position).pay_amount;
        String pay_sn = this.orderGroups.get(position).pay_sn;
        String pay_type = this.orderGroups.get(position).pay_type;
        String bank_card_name = order_list.get(0).getBank_card_name();
        String bank_card_no = order_list.get(0).getBank_card_no();
        String certificate_img = order_list.get(0).getCertificate_img();
        String valid_time = order_list.get(0).getValid_time();
        String renmai_is_accept = order_list.get(0).getRenmai_is_accept();
        int size = order_list.size();
        // canFenQi becomes "3" when the first order's renmai_is_accept is "2". Otherwise it is "1"
        // only for a single order with one goods line of quantity "1" and an integer amount from
        // 500 to 20000, and "2" in every other case.
        if (renmai_is_accept.equals("2")) {
            canFenQi = "3";
        } else {
            if (size == 1) {
                List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(0).getExtend_order_goods();
                String goods_num = extend_order_goods.get(0).getGoods_num();
                // The decimal part is dropped before parseInt; for example, "1200.50" becomes
                // "1200" and parses as 1200, which falls inside the range. This truncated string
                // is also what gets stored and sent as pay_amount, but only on this branch; other
                // groups keep the original text.
                if (pay_amount.contains(".")) {
                    pay_amount = pay_amount.substring(0, pay_amount.indexOf("."));
                }
                int payAmount = Integer.parseInt(pay_amount);
                if ((extend_order_goods.size() == 1) && payAmount >= 500 && payAmount <= 20000 && goods_num.equals("1")) {
                    canFenQi = "1";
                } else {
                    canFenQi = "2";
                }
            } else {
                canFenQi = "2";
            }
        }
        // Flattens all goods lines of all orders into three parallel arrays. With orders holding 3
        // and 1 lines, length is 4, and m runs 0–2 for the first order and 3 for the second.
        int length = 0;
        for (int i = 0; i < order_list.size(); i++) {
            length += order_list.get(i).getExtend_order_goods().size();
        }
        String[] goods_ids = new  String[length];
        double[] goods_prices = new double[length];
        int[] goods_nums = new int[length];
        int m = 0;
        for (int i = 0; i < order_list.size(); i++) {
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            for (int j = 0; j < extend_order_goods.size(); j++) {
                goods_ids[m] = extend_order_goods.get(j).getGoods_id();
                // Price and quantity strings are parsed here, so a non-numeric value throws
                // NumberFormatException and no screen opens.
                goods_prices[m] = Double.valueOf(extend_order_goods.get(j).getGoods_price());
                goods_nums[m] = Integer.parseInt(extend_order_goods.get(j).getGoods_num());
                m++;
            }
        }
        String address = order_list.get(0).getBuyer_info().getAddress();
        String reciver_name = order_list.get(0).getBuyer_info().getReciver_name();
        String tel_phone = order_list.get(0).getBuyer_info().getTel_phone();
        // The buyer details and amount are saved under the "paySuccess" group via SpUtils before
        // the payment screen starts.
        SpUtils.putString(getActivity(), "paySuccess", "address", address);
        SpUtils.putString(getActivity(), "paySuccess", "pay_amount", pay_amount);
        SpUtils.putString(getActivity(), "paySuccess", "reciver_name", reciver_name);
        SpUtils.putString(getActivity(), "paySuccess", "tel_phone", tel_phone);

        Intent intentPay = new Intent(getActivity(), PayCenterActivity.class);
        intentPay.putExtra("pay_amount", pay_amount);
        intentPay.putExtra("pay_sn", pay_sn);
        intentPay.putExtra("random_price", "");
        intentPay.putExtra("canFenQi", canFenQi);
        intentPay.putExtra("valid_time", valid_time);
        intentPay.putExtra("bank_card_name", bank_card_name);
        intentPay.putExtra("bank_card_no", bank_card_no);
        intentPay.putExtra("certificate_img", certificate_img);
        intentPay.putExtra("pay_type", pay_type);
        intentPay.putExtra("TAG", "DaiFuKuanFragment");
        intentPay.putExtra("PERCENT_GOODSID", goods_ids);
        intentPay.putExtra("PERCENT_PRICE", goods_prices);
        intentPay.putExtra("PERCENT_QUANTITY", goods_nums);
        intentPay.putExtra("ORDER_ID", order_list.get(0).getOrder_id());
        intentPay.putExtra("OrderListBean", order_list);
        intentPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intentPay);
        // overridePendingTransition must follow startActivity to apply the fade animations to this
        // launch.
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    /**
     * Asks for confirmation, and only the positive button shows the loading dialog and cancels the
     * group; the negative handler does nothing itself. The pay_sn is read when the button is
     * pressed, not when the dialog opens, so the list must not change in between.
     */
    @Override
    public void onPayClick(int position) {
        new AlertDialogBuilder(getActivity())
                .builder()
                .setMsg("确认要取消订单吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String pay_sn = orderGroups.get(position).pay_sn;
                        loadingDialog = LoadingDialog.showLoadingDialog(getActivity(), "加载中...");
                        cancelOrder(position,pay_sn);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setCancelable(false).show();
    }

    /**
     * Posts key and pay_sn as form parameters. On success it removes the group at the captured
     * position, which assumes orderGroups still has the same order as when the cancel was
     * confirmed.
     */
    private void cancelOrder(final int position,final String payNsm) {
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        StringRequest orderRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=order_cancel", new Response.Listener <String>() {
            @Override
            public void onResponse(String result) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // The same "error" substring rule as the list response decides between failure and
                // success.
                if (result.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(result, OperationFailureBean.class);
                    String error = operationFailureBean.getDatas().getError();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                } else {
                    //删除orderGroups中的数据,并刷新adapter
                    OrderGroupListBean orderListBean = orderGroups.get(position);
                    orderGroups.remove(position);
                    adapter.setOrderGroups(orderGroups);
                    adapter.notifyDataSetChanged();
                    // When exactly nine groups remain and the server reported more, page 1 is
                    // reloaded; since neither a refresh nor p() is active then, loadOrders
                    // replaces the list. Visibility is left unchanged on that path.
                    if (orderGroups.size() == 9) {
                        if (hasMore) {
                            loadOrders(1);
                        }
                    } else if (orderGroups.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
            }
        })  {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", userKey);
                params.put("pay_sn", payNsm);
                return params;
            }
        };
        MyApplication.requestQueue.add(orderRequest);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (hasMore) {
            // page is advanced before the request and set back if the request fails.
            page++;
            loadOrders(page);
        } else {
            refreshLayout.e(0);
            ToastUtil.showToast("没有更多数据了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page here makes the next load-more request page 2.
        page = 1;
        loadOrders(page);
    }
}
