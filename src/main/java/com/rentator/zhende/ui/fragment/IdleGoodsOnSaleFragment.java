/*
 * Shows the user's goods from the goods_list query with goods_verify=1 and goods_state=1 in a
 * pull-to-refresh list. Each row can be polished, taken off the shelf, repriced or opened in the
 * detail screen. Paging follows the same pattern as the not-pass list: a pull-down or any of five
 * EventBus event types reloads page 1 with refreshing set to true, and a pull-up appends page + 1
 * while hasMore is set. Polish and off-shelf are POST requests whose form fields come from
 * getParams. Their JSON reply is read as success when "datas" is a string and as failure
 * otherwise. A successful off-shelf removes the row locally, while the other actions rely on
 * events to trigger a reload.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.OnSaleGoodsAdapter;
import com.rentator.zhende.bean.EventByPatch;
import com.rentator.zhende.bean.EventEditIdleGoodsSuccess;
import com.rentator.zhende.bean.EventIdleGoodsDetailOnsaleToXiajiaAndPolish;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleChangePriceSuccess;
import com.rentator.zhende.bean.EventOnSaleXiaJia;
import com.rentator.zhende.bean.EventSoldOutShangJia;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.ChangePriceActivity;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description : 出售中
 */
public class IdleGoodsOnSaleFragment extends Fragment implements OnSaleGoodsAdapter.OnSaleActionListener {

    private boolean refreshing = true;
    /**
     * Starts at 0, but refreshing starts true, so the first successful load sets it to 1 before
     * any pull-up reads it.
     */
    private int page = 0;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private OnSaleGoodsAdapter adapter;
    private String key;
    private MyIdleGoodsBean goodsBean;
    private boolean hasMore;
    private ImageView emptyView;
    /**
     * Written by onSoldOut with the tapped row's index.
     */
    private int selectedPosition;

    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadGoodsList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                // Same gate as a pull-down's counterpart: with no more data, no request is sent
                // and the footer is closed after 500 ms.
                if (hasMore) {
                    loadGoodsList(page + 1);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    private void loadGoodsList(final int pageNum) {
        // The key must be set before this runs; onCreateView reads it before the first load.
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10&key=" + key + "&curpage=" + pageNum + "&goods_verify=1&goods_state=1";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A body containing "error" anywhere is shown as a failure message, and the
                    // current rows stay as they are.
                    if (response.contains("error")) {
                        OperationFailureBean xiajiaSuccessBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                        String error = xiajiaSuccessBean.getDatas().getError();
                        ToastUtils.show(error);
                        refreshListView.onRefreshComplete();
                    } else {
                        goodsBean = GsonUtils.fromJson2(response, MyIdleGoodsBean.class);
                        hasMore = goodsBean.isHasmore();
                        goodsList = goodsBean.getDatas().getGoods_list();
                        // The merge happens before the emptiness check, and the check looks at the
                        // merged list, not the new page. For example, with 10 rows shown, an empty
                        // page 2 still raises page to 2 and leaves the 10 rows visible.
                        if (refreshing) {
                            page = 1;
                            goodsItems.clear();
                        } else {
                            page++;
                        }
                        goodsItems.addAll(goodsList);

                        // The ImageView placeholder replaces the whole list view while there are
                        // no rows. Otherwise the list is shown again.
                        if (goodsItems.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                refreshListView.onRefreshComplete();
            }
        });
        // No retry policy is set here, so Volley's default timeout and retry settings apply.
        MyApplication.requestQueue.add(request);
    }

    private void polishGoods(final String goodsId, final int position) {
        String url = "https://api.shop.example/mobile/index.php?act=v3_store&op=polished";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // JSONObject.get throws JSONException when "datas" is missing, and the
                    // constructor throws when the body is not JSON. In both cases the catch only
                    // prints the stack trace and the user sees nothing.
                    Object datas = object.get("datas");
                    if (datas != null) {
                        if (datas instanceof String) {
                            Toast toast = Toast.makeText(getActivity(), "擦亮商品成功", Toast.LENGTH_LONG);
                            // With time 500 and a 3000 ms period, the toast is shown once at time
                            // 0 and cancelled at 500 ms, before the first repeat would occur.
                            showRepeatingToast(toast, 500);
                            // This fragment's onEvent does not handle EventOnSaleXiaJia, so the
                            // post reaches other subscribers only.
                            EventBus.getDefault().post(new EventOnSaleXiaJia());
                        } else {
                            OperationFailureBean bean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                            if (bean != null) {
                                String error = bean.getDatas().getError();
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsId);
                params.put("key", key);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing(true);
            }
        }, 200);
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        emptyView = (ImageView) view.findViewById(R.id.iv_empty);
    }


    @Override
    public void onPolish(View v) {
        String goodsId = goodsItems.get((int) v.getTag()).getGoods_id();
        polishGoods(goodsId, (int) v.getTag());
    }

    // Re-shows the toast every 3 seconds until the given time has passed
    public void showRepeatingToast(final Toast toast, int time) {
        // Two timers run: the first shows the toast at 0 ms and then every 3000 ms, and the
        // one-shot second timer stops both after time ms. For example, with time 7000 the toast is
        // shown at 0, 3000 and 6000 ms and cancelled at 7000 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, time);
    }

    /**
     * A POST with the goods id under the "commonid[]" field plus the key. Success updates only the
     * local list and posts no event.
     */
    public void offShelfGoods(final String goodsId, final int position) {
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_unshow";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Object datas = object.get("datas");
                    if (datas != null) {
                        if (datas instanceof String) {
                            ToastUtils.show("下架成功");
                            // The row is found by its goods id, so a change to goodsItems between
                            // the tap and this response does not remove a different row.
                            for (int i = 0; i < goodsItems.size(); i++) {
                                if (goodsId.equals(goodsItems.get(i).getGoods_id())) {
                                    goodsItems.remove(i);
                                    break;
                                }
                            }
                            // The row count shrinks without calling loadGoodsList, so page and
                            // hasMore keep their earlier values.
                            adapter.notifyDataSetChanged();
                        } else {
                            OperationFailureBean bean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                            if (bean != null) {
                                String error = bean.getDatas().getError();
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The goods id is sent under the field name "commonid[]".
                params.put("commonid[]", goodsId);
                params.put("key", key);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onSoldOut(View v) {
        // Kept in a field. The asynchronous success callback finds the row by its goods id.
        selectedPosition = (int) v.getTag();
        String goodsId = goodsItems.get(selectedPosition).getGoods_id();
        offShelfGoods(goodsId, selectedPosition);
    }

    @Override
    public void onChangePrice(View v) {
        // The price and the id come from the same row, the one selected by the tapped view's tag.
        String goods_price = goodsItems.get((int) v.getTag()).getGoods_price();
        String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        Intent intent = new Intent(getActivity(), ChangePriceActivity.class);
        intent.putExtra("goods_price", goods_price);
        intent.putExtra("goods_id", goods_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemClick(View v) {
        String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        Intent intent = new Intent(getActivity(), IdleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        // Tells IdleGoodsDetailActivity that the item came from the on-sale list.
        intent.putExtra("btnState", "onSale");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idlegoodswitcheck, container, false);
        // Registered before the views are set up. onDestroyView unregisters, so each created view
        // has exactly one registration.
        EventBus.getDefault().register(this);
        key = SpUtil.getString2(getActivity(), "user", "key");
        initViews(view);
        initRefreshListener();
        // The fragment instance can outlive its view, and clearing drops rows kept from an earlier
        // view.
        goodsItems.clear();
        loadGoodsList(1);
        // Volley delivers responses on the main thread after onCreateView returns, so the adapter
        // is set before the first response uses it.
        adapter = new OnSaleGoodsAdapter(getActivity(), goodsItems, this);
        refreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleGoodsDetailOnsaleToXiajiaAndPolish) {
            refreshing = true;
            loadGoodsList(1);
        } else if (event instanceof EventIdleGoodsOnSaleChangePriceSuccess) {
            refreshing = true;
            loadGoodsList(1);
        } else if (event instanceof EventEditIdleGoodsSuccess) {
            refreshing = true;
            loadGoodsList(1);
        } else if (event instanceof EventSoldOutShangJia) {
            refreshing = true;
            loadGoodsList(1);
        } else if (event instanceof EventByPatch) {
            refreshing = true;
            loadGoodsList(1);
        }
    }
}
