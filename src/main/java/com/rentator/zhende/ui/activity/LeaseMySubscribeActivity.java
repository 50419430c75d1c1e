/*
 * Shows the signed-in user's reservations in a RecyclerView fed by a POST to the appointment
 * endpoint, and lets the user open, cancel or buy a reserved item. Every request carries the key
 * read from the "user" preferences. goodsList is the one list that loadGoods replaces, loadMore
 * appends to, cancelReservation removes from and the item click handlers index by adapter
 * position, so it must stay the list the adapter was last given through setGoods. The loading
 * dialog shown by initData or onGoodsSelected is dismissed by the matching response or error
 * callback.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseSubscribeAdapter;
import com.rentator.zhende.bean.LeaseGoodsBean;
import com.rentator.zhende.bean.LeaseOrderConfirmBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.commonlibrary.listener.RecyclerItemClickListener;
import com.rentator.zhende.net.ParamsRequest;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SharedPrefsUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ConfirmDialog;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the user's reservations. The onRefresh and onLoadmore callbacks below come from
 * OnRefreshLoadmoreListener: onRefresh restarts from page 1, and onLoadmore advances page and
 * appends the results.
 */
public class LeaseMySubscribeActivity extends BaseActivity implements LeaseSubscribeAdapter.OnGoodsClickListener, OnRefreshLoadmoreListener {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ClassicsFooter footer;
    /**
     * Null until the first successful load. Positions in this list must match adapter positions,
     * because both click handlers and cancelReservation use an adapter position as an index into
     * it.
     */
    private List<LeaseGoodsBean> goodsList;
    /**
     * Last page asked for by loadMore. onLoadmore raises it before sending, and onRefresh or a
     * cancel that leaves nine items sets it back to 1. loadGoods always sends page 1 whatever this
     * holds.
     */
    private int page = 1;
    private RelativeLayout emptyView;
    private LeaseSubscribeAdapter adapter;
    /**
     * Shared by initData and onGoodsSelected; the dialog shown last is the one the response
     * callbacks dismiss.
     */
    private Dialog loadingDialog;
    private ActivityStack helper;

    @Override
    public void initViews() {
        // Registers this activity with the shared ActivityStack; onDestroy removes it, so the two
        // calls must stay paired.
        helper = ActivityStack.getInstance();
        helper.addActivity(this);
        setContentView(R.layout.activity_lease_my_subscribe);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        initRecyclerView();
    }

    private void initRecyclerView() {
        //初始化recyclerView
        refreshLayout.b(this);
        refreshLayout.g(false);
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data and only receives it through setGoods in the load
        // callbacks.
        adapter = new LeaseSubscribeAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position indexes goodsList directly, which holds only while
                // goodsList is the list last passed to setGoods.
                int position = vh.getAdapterPosition();
                LeaseGoodsBean goodsBean = goodsList.get(position);
                Intent intent = new Intent(LeaseMySubscribeActivity.this, LeaseGoodsDetailActivity.class);
                // The detail screen receives the goods_id under the extra key "ID".
                intent.putExtra("ID", goodsBean.goods_id);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Position and item are captured when the dialog opens, so the positive button
                // cancels exactly the row that was long-pressed.
                final int position = vh.getAdapterPosition();
                final LeaseGoodsBean goodsBean = goodsList.get(position);
                // The negative handler is empty; the cancel request is sent only from the positive
                // handler.
                new ConfirmDialog(LeaseMySubscribeActivity.this).builder().setMsg("确定取消预约吗？").setNegativeButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReservation(goodsBean.goods_id, position);
                    }
                }).setCancelable(false).show();
            }
        });

    }

    private void cancelReservation(String goodsId, final int position) {
        // The stored user key is posted as a form parameter together with goods_id.
        String key = SharedPrefsUtil.getString(this,"user", "key");
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("goods_id", goodsId);
        ParamsRequest createCardCallRequest = new ParamsRequest
                (Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/cancle-pre", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!TextUtils.isEmpty(response.toString())) {
                            ResultData1 resultData1 = JsonUtil.toResult(response.toString(), ResultData1.class);
                            if (resultData1 != null) {
                                if (resultData1.success) {
                                    // The row is dropped locally and the adapter told of that
                                    // single removal, so the screen updates without a reload.
                                    goodsList.remove(position);
                                    ToastUtil.show("已取消");
                                    adapter.notifyItemRemoved(position);
                                    // A list now holding exactly nine items resets page and
                                    // reloads from page 1; for example, cancelling one of ten
                                    // items reloads, while cancelling one of eight leaves seven on
                                    // screen. Reaching zero only reveals emptyView.
                                    if (goodsList.size() == 9) {
                                        page = 1;
                                        loadGoods();
                                    } else if (goodsList.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    ToastUtil.show(resultData1.errMessage);
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // A network failure changes nothing on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        MyApplication.requestQueue.add(createCardCallRequest);

    }

    @Override
    public void initData() {
        // The dialog is kept in loadingDialog so the loadGoods callbacks can dismiss it on both
        // success and failure.
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        loadGoods();
    }

    private void loadGoods() {
        //我的预约
        String key = SharedPrefsUtil.getString(this,"user", "key");
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // The page parameter is fixed at 1, so this call always fetches the first page regardless
        // of the page field.
        params.put("page", "1");
        ParamsRequest createCardCallRequest = new ParamsRequest
                (Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/goods/appointment", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both the initial load and pull-to-refresh end here, so the dialog is
                        // dismissed if one was created and the refresh animation is finished only
                        // while refreshing.
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        if (!TextUtils.isEmpty(response.toString())) {
                            // toListResult is given the element type, so data comes back as a list
                            // of LeaseGoodsBean that is cast to List below.
                            ResultData1 resultData1 = JsonUtil.toListResult(response.toString(), LeaseGoodsBean.class);
                            if (resultData1 != null) {
                                if (resultData1.success) {
                                    // The whole list is replaced, not appended to. The adapter
                                    // gets the new list through setGoods.
                                    goodsList = (List) resultData1.data;
                                    // Null or empty data shows emptyView and clears the adapter's
                                    // previous data.
                                    if (goodsList == null || goodsList.size() <= 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        adapter.setGoods(goodsList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        adapter.setGoods(goodsList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On a server-reported failure the previous list and adapter
                                    // contents are left in place.
                                    ToastUtil.show(resultData1.errMessage);
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
        MyApplication.requestQueue.add(createCardCallRequest);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting paging here means the next load-more asks for page 2.
        page = 1;
        loadGoods();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page is advanced before the request and not rolled back on an empty or failed response,
        // so pulls after page 1 send 2, 3, 4 and so on.
        page++;
        loadMore(page + "");
    }


    private void loadMore(String s) {
        String key = SharedPrefsUtil.getString(this,"user", "key");
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", s);
        ParamsRequest request = new ParamsRequest
                (Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/goods/appointment", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (refreshLayout.p()) {
                            refreshLayout.finishLoadmore();
                        }
                        if (!TextUtils.isEmpty(response.toString())) {
                            ResultData1 resultData1 = JsonUtil.toListResult(response.toString(), LeaseGoodsBean.class);
                            if (resultData1 != null) {
                                if (resultData1.success) {
                                    // An empty or missing list is treated as the end of data;
                                    // goodsList is left as it is.
                                    List list = (List) resultData1.data;
                                    if (list != null && list.size() > 0) {
                                        // This appends to the list from loadGoods, starting a
                                        // new list if none has been loaded yet.
                                        if (goodsList == null) {
                                            goodsList = new ArrayList<>();
                                        }
                                        goodsList.addAll(list);
                                        adapter.setGoods(goodsList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.show("没有更多数据了");
                                    }
                                } else {
                                    ToastUtil.show(resultData1.errMessage);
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
                    }
                });
        MyApplication.requestQueue.add(request);


    }

    @Override
    public void onGoodsSelected(final String id) {
        //购买商品
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        String key = SharedPrefsUtil.getString(this,"user", "key");
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // The id comes from the adapter's callback and is sent as "id", not "goods_id" as in
        // cancelReservation.
        params.put("id", id);
        ParamsRequest request = new ParamsRequest
                (Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/goods/buy", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        String toString = response.toString();
                        if (toString != null) {
                            ResultData1 resultData1 =
                                    JsonUtil.toObjectResult(toString, LeaseOrderConfirmBean.class);
                            if (resultData1 != null) {
                                if (resultData1.success) {
                                    // data is typed by the class passed to toObjectResult, so it
                                    // holds a LeaseOrderConfirmBean that is handed on as the
                                    // "data" extra along with the id.
                                    LeaseOrderConfirmBean orderBean = (LeaseOrderConfirmBean) resultData1.data;
                                    Intent intent = new Intent(LeaseMySubscribeActivity
                                            .this, LeaseOrderConfirmActivity.class);
                                    intent.putExtra("data", orderBean);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                } else {
                                    // Only error code 80041 gets a non-cancelable dialog whose
                                    // single button opens LeaseOrderListActivity; every other
                                    // failure is shown as a toast. errCode must be non-null here,
                                    // since equals is called on it.
                                    if (resultData1.errCode.equals("80041")) {
                                        new ConfirmDialog(LeaseMySubscribeActivity.this).builder().setMsg(resultData1
                                                .errMessage.toString()).setNegativeButton("去支付", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //去支付
                                                Intent intent = new Intent(LeaseMySubscribeActivity
                                                        .this, LeaseOrderListActivity.class);
                                                startActivity(intent);

                                            }
                                        }).setCancelable(false).show();
                                    } else {
                                        ToastUtil.show(resultData1.errMessage.toString());
                                    }
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures only dismiss the dialog; no message is shown.
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                    }
                });
        MyApplication.requestQueue.add(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in initViews.
        helper.removeActivity(this);
    }
}
