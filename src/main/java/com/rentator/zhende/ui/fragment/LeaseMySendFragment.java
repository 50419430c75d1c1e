/*
 * Shows the signed-in user's own rental listings in a paged list and handles the row actions the
 * adapter reports back. loadFirstPage replaces goodsList with page 1 from the my-goods endpoint
 * and toggles the empty view. Load more raises page, and loadGoods appends the next page to the
 * same list. Cancel and delete ask for confirmation and post to their own endpoints, while recall,
 * price change, details and user send open other activities. The cancel, delete, recall and
 * price-change results, plus two EventBus events, end by resetting page to 1 and reloading.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseMySendAdapter;
import com.rentator.zhende.bean.EventUserSendSuccessBean;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.bean.LeaseMySendGoodsBean;
import com.rentator.zhende.bean.LeaseSendSuccessEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.activity.LeaseChangeGoodsMoneyActivity;
import com.rentator.zhende.ui.activity.LeaseSendGoodsActivity;
import com.rentator.zhende.ui.activity.LeaseUserSendGoodsActivity;
import com.rentator.zhende.ui.activity.LeaseWantBackAddressActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ConfirmDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我上架的
 */

public class LeaseMySendFragment extends Fragment implements LeaseMySendAdapter.OnItemOperateListener, OnRefreshLoadmoreListener {

    private RecyclerView recyclerView;
    private LeaseMySendAdapter adapter;
    private RefreshLayout refreshLayout;
    private ClassicsFooter refreshFooter;
    /**
     * Backing list shared with the adapter. loadFirstPage replaces it whole, loadGoods grows it,
     * and every row callback indexes it directly, so an index must still be valid in it.
     */
    private List<LeaseMySendGoodsBean> goodsList;
    /**
     * Index of the row last handed to recall, details, price change or user send.
     */
    private int position;

    /**
     * One-based number of the last page requested. onLoadmore raises it before loading, and every
     * full reload resets it to 1.
     */
    private int page = 1;

    /**
     * Set only by showLoadingAndLoad. Both loadFirstPage callbacks pass it to
     * LoadingDialogUtil.dismiss whenever it is non-null.
     */
    private Dialog loadingDialog;
    /**
     * Shown when the first page comes back empty and hidden when it has rows; loadGoods never
     * changes it.
     */
    private RelativeLayout emptyLayout;

    public LeaseMySendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lease_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy, so the two @Subscribe methods below can trigger
        // reloads.
        EventBus.getDefault().register(this);
        // Views and adapter must exist before the first load, since its callbacks touch
        // refreshLayout, emptyLayout and adapter.
        initViews(view);
        showLoadingAndLoad();
    }

    private void showLoadingAndLoad() {
        loadingDialog = LoadingDialogUtil.show(getActivity(), "加载中...");
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.img_default_lease_no_product);
        initRecyclerView();
    }

    /**
     * Fetches the given page and appends it to goodsList, creating the list if it is still null.
     * An empty page shows a no-more-data toast and a failed one shows the server message.
     * onLoadmore has already advanced page, and page is not stepped back when the result is empty
     * or the request fails.
     */
    private void loadGoods(String page) {

        String key = SpUtils.getString(getContext(), "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page);

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST, "https://api.store.example/v2rent/rent/my-goods",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // The load-more spinner is finished before any parsing, so it stops even when the
                // reply is unusable.
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                if (!TextUtils.isEmpty(object.toString())) {
                    ResultData1 resultData = JsonParser.parseData(object.toString(), LeaseMySendGoodsBean.class);
                    if (resultData != null) {
                        String message;
                        if (resultData.success) {
                            // parseData was given the bean class, so data is read as a list of
                            // those beans through an unchecked cast.
                            List<LeaseMySendGoodsBean> data = (List<LeaseMySendGoodsBean>) resultData.data;
                            if (data != null && data.size() > 0) {
                                if (goodsList == null) {
                                    goodsList = new ArrayList<>();
                                }
                                goodsList.addAll(data);
                                adapter.setData(goodsList);
                                adapter.notifyDataSetChanged();
                                // Returning here skips the toast below, which is reached only for
                                // empty or failed pages.
                                return;
                            } else {
                                message = "没有更多数据了";
                            }
                        } else {
                            message = resultData.errMessage;
                        }
                        ToastUtil.show(message);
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

    private void initRecyclerView() {
        refreshLayout.b(this);
        refreshLayout.g(false);
        // The layout's footer must be a ClassicsFooter, or this cast throws a ClassCastException.
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.a(SpinnerStyle.FixedBehind);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The adapter reports row actions back through the OnItemOperateListener methods
        // implemented below.
        adapter = new LeaseMySendAdapter(getActivity());
        adapter.setOnItemOperateListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always asks for page 1 and replaces goodsList instead of appending, so callers reset page to
     * 1 first to keep load more in step. Both callbacks close the loading dialog and end a running
     * pull-to-refresh. A reply with success false shows the error and leaves the old list on
     * screen.
     */
    private void loadFirstPage() {
        String key = SpUtils.getString(getContext(), "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", "1");

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST, "https://api.store.example/v2rent/rent/my-goods",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }


                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (!TextUtils.isEmpty(object.toString())) {
                    ResultData1 resultData = JsonParser.parseData(object.toString(), LeaseMySendGoodsBean.class);
                    if (resultData != null) {
                        if (resultData.success) {
                            goodsList = (List<LeaseMySendGoodsBean>) resultData.data;
                            if (goodsList != null && goodsList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setData(goodsList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A success with null data still gets an empty list, so the
                                // adapter and later appends have a list to work with, and the
                                // empty view is shown.
                                if (goodsList == null) {
                                    goodsList = new ArrayList<>();
                                }
                                emptyLayout.setVisibility(View.VISIBLE);
                                adapter.setData(goodsList);
                                adapter.notifyDataSetChanged();
                            }
                        } else
                            ToastUtil.show(resultData.errMessage);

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

        MyApplication.requestQueue.add(request);
    }

    //取消订单
    private void cancelOrder(final int index) {
        String key = SpUtils.getString(getActivity(), "user", "key");
        String goodsId = goodsList.get(index).goods_id;
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("goods_id", goodsId);

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST, "https://api.store.example/v2rent/rent/cancle-rent",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (!TextUtils.isEmpty(object.toString())) {
                    ResultData1 resultData = JsonParser.parseResult(object.toString(), ResultData1.class);
                    if (resultData != null) {
                        String message;
                        if (resultData.success) {
                            page = 1;
                            loadFirstPage();
                            message = "已取消";
                        } else {
                            message = resultData.errMessage;
                        }
                        ToastUtil.show(message);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        MyApplication.requestQueue.add(request);
    }

    //删除订单
    private void deleteOrder(final int index) {
        String key = SpUtils.getString(getActivity(), "user", "key");
        String goodsId = goodsList.get(index).goods_id;
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("goods_id", goodsId);

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST, "https://api.store.example/v2rent/rent/del-rent",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (!TextUtils.isEmpty(object.toString())) {
                    ResultData1 resultData = JsonParser.parseResult(object.toString(), ResultData1.class);
                    if (resultData != null) {
                        if (resultData.success) {
                            goodsList.remove(index);
                            adapter.notifyItemRemoved(index);
                            ToastUtil.show("已删除");
                            page = 1;
                            loadFirstPage();
                        } else {
                            ToastUtil.show(resultData.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        MyApplication.requestQueue.add(request);
    }


    @Override
    public void onCancelClick(final int index) {
        new ConfirmDialogBuilder(getActivity()).init()
                .setMessage("确认要取消订单吗？")
                .setNegativeButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(index);
                    }
                }).setCancelable(false).show();
    }

    // load more
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page++;
        loadGoods(page + "");
    }

    @Override
    public void onDeleteClick(final int index) {
        new ConfirmDialogBuilder(getActivity()).init()
                .setMessage("确认要删除当前商品吗？")
                .setNegativeButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(index);
                    }
                }).setCancelable(false).show();
    }

    // refresh
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadFirstPage();
    }

    @Override
    public void onRecycleClick(final int index) {
        final String goodsId = goodsList.get(index).goods_id;
        position = index;

        new ConfirmDialogBuilder(getActivity()).init()
                .setMessage("确认要收回宝贝吗？")
                .setNegativeButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }

                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LeaseWantBackAddressActivity.class);
                        intent.putExtra("goods_id", goodsId);
                        startActivityForResult(intent, 2234);
                    }
                }).setCancelable(false)
                .show();
    }


    @Override
    public void onDetailClick(final int index) {
        position = index;
        LeaseMySendGoodsBean leaseGoods = goodsList.get(index);
        LeaseGoodsDetailed goods = new LeaseGoodsDetailed();
        goods.gc_name_1 = leaseGoods.gc_name_1;
        goods.gc_name_2 = leaseGoods.gc_name_2;
        goods.gc_id = leaseGoods.gc_id;
        goods.brand_id = leaseGoods.brand_id;
        goods.brand_name = leaseGoods.brand_name;
        // The price string is parsed as a double and truncated to a whole number, e.g. "199.90"
        // becomes "199"; a null or non-numeric price throws here.
        goods.price = String.valueOf(Double.valueOf(leaseGoods.price).intValue());
        goods.image = leaseGoods.image;
        Intent intent = new Intent(getActivity(), LeaseSendGoodsActivity.class);
        intent.putExtra("INTENT_DATA_SEND_GOODS", goods);
        intent.putExtra("GOODS_ID", leaseGoods.goods_id);
        getActivity().startActivity(intent);
    }

    @Override
    public void onChangePriceClick(int index) {
        String goodsId = goodsList.get(index).goods_id;
        String price = goodsList.get(index).price;
        position = index;
        Intent intent = new Intent(getActivity(), LeaseChangeGoodsMoneyActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("price", price);
        startActivityForResult(intent, 1234);
    }

    @Subscribe
    public void editSuccessEvent(LeaseSendSuccessEvent event) {
        page = 1;
        loadFirstPage();
    }

    @Override
    public void onUserSendClick(int index) {
        String goodsId = goodsList.get(index).goods_id;
        position = index;
        Intent intent = new Intent(getActivity(), LeaseUserSendGoodsActivity.class);
        intent.putExtra("goods_id", goodsId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored for both request codes.
        if (data == null) return;
        switch (requestCode) {
            // Any price-change result carrying an intent reloads, whatever resultCode is.
            case 1234: {
                page = 1;
                loadFirstPage();
                break;
            }
            case 2234: {
                // Recall reloads only when the returned intent's success flag is true; a missing
                // flag counts as false.
                if (data.getBooleanExtra("success", false)) {
                    page = 1;
                    loadFirstPage();
                }
                break;
            }
        }
    }

    @Subscribe
    public void userSendEvent(EventUserSendSuccessBean event) {
        page = 1;
        loadFirstPage();

    }


}
