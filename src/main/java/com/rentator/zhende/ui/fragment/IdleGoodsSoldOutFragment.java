/*
 * Shows a paged pull-to-refresh list of the user's goods for a different state filter, with
 * per-row actions: put the item on sale, delete it after confirmation, or open its details. Each
 * action finds its row through the position stored in the clicked view's tag, which indexes
 * goodsItems, the same list the adapter reads. The fragment subscribes to the default EventBus
 * while its view exists, and several event types posted elsewhere all reload page 1. A successful
 * put-on-sale removes the row and posts EventSoldOutShangJia so other subscribers can react. When
 * goodsItems ends up empty after a load or a delete, the list is hidden and emptyImage is shown
 * instead.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsSoldOutAdapter;
import com.rentator.zhende.bean.EventByPatch;
import com.rentator.zhende.bean.EventEditIdleGoodsSuccess;
import com.rentator.zhende.bean.EventIdleGoodsDetailSoldOut;
import com.rentator.zhende.bean.EventIdleGoodsDetailSoldOutShangJia;
import com.rentator.zhende.bean.EventOnSaleXiaJia;
import com.rentator.zhende.bean.EventSoldOutShangJia;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdleGoodsSoldOutFragment extends Fragment implements IdleGoodsSoldOutAdapter.SoldOutActionListener {


    private PullToRefreshListView listRefresh;
    private ListView listView;
    //分页信息
    private int curPage = 1;    //当前页
    private boolean hasMore;    //是否有下一页
    /**
     * Chosen by whichever path starts a load (pull-down, pull-up or an event) and read by the
     * response handler to decide between replacing and appending.
     */
    private boolean refreshFromTop = true;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    /**
     * Shared by reference with the adapter and indexed by the tag positions that the row actions
     * read, so removals here must be followed by notifyDataSetChanged.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private MyIdleGoodsBean goodsResponse;    //服务器返回数据对应实体类
    private IdleGoodsSoldOutAdapter adapter;
    /**
     * Made visible instead of the list whenever goodsItems is empty.
     */
    private ImageView emptyImage;
    //获取的key值
    private String userKey;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idlegoodswitcheck, container, false);
        userKey = SpUtil.getString2(getActivity(), "user", "key");

        initViews(view);
        setupRefresh();

        goodsItems.clear();

        // The first load is sent before the adapter exists; its response is delivered on the main
        // thread after this method returns.
        loadGoods(1);

        //注册事件总线
        EventBus.getDefault().register(this);

        adapter = new IdleGoodsSoldOutAdapter(getActivity(), goodsItems, this);
        listRefresh.setAdapter(adapter);


        return view;
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so a rebuilt view registers
     * again without EventBus rejecting a second registration of the same subscriber.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);   //解除事件绑定
    }

    //在对应的 fragment中接收事件
    @Subscribe
    public void onEvent(Object type) {

        if (type instanceof EventIdleGoodsDetailSoldOutShangJia) {
            refreshFromTop = true;
            loadGoods(1);
        } else if (type instanceof EventIdleGoodsDetailSoldOut) {
            refreshFromTop = true;
            loadGoods(1);
        } else if (type instanceof EventEditIdleGoodsSuccess) {
            refreshFromTop = true;
            loadGoods(1);
        } else if (type instanceof EventOnSaleXiaJia) {
            refreshFromTop = true;
            loadGoods(1);
        } else if (type instanceof EventByPatch) {
            refreshFromTop = true;
            loadGoods(1);
        }
    }


    private void setupRefresh() {
        listRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFromTop = true;
                loadGoods(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFromTop = false;
                // Load-more is only requested while the previous response said more pages exist.
                if (hasMore) {
                    loadGoods(curPage + 1);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    // With no request sent, the pull-up indicator would stay visible, so it is
                    // stopped after 500 ms.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listRefresh.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Unlike an empty-page check, emptiness here is judged on the merged goodsItems, and a
     * load-more response advances curPage even when its page is empty, e.g. 2 becomes 3.
     */
    private void loadGoods(final int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10&key=" + userKey + "&curpage=" + page + "&goods_verify=1&goods_state=0", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    return;
                }
                //判断请求是否成功
                if (response.contains("error")) {
                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    ToastUtils.show(failureBean.getDatas().getError());
                    listRefresh.onRefreshComplete();
                } else {
                    goodsResponse = GsonUtils.fromJson2(response, MyIdleGoodsBean.class);
                    hasMore = goodsResponse.isHasmore();
                    goodsList = goodsResponse.getDatas().getGoods_list();

                    listView.removeViewInLayout(emptyView);
                    // Pull-down and event-driven reloads restart from page 1 and drop all current
                    // rows before the new page is added.
                    if (refreshFromTop) {
                        curPage = 1;
                        goodsItems.clear();
                    } else {
                        curPage++;
                    }
                    goodsItems.addAll(goodsList);

                    // With zero rows in total the whole refresh view is hidden and only emptyImage
                    // remains; a later load that brings rows shows the list again.
                    if (goodsItems.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        listRefresh.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        listRefresh.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        listRefresh.onRefreshComplete();
                    }

                    adapter.notifyDataSetChanged();
                    listRefresh.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                listRefresh.onRefreshComplete();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The position was fixed when the confirmation dialog opened, and the row at that index is
     * removed only after the server reports success.
     */
    private void deleteGoods(String goods_id, final int position) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + userKey + "&goods_id=" + goods_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    ToastUtils.show(failureBean.getDatas().getError());
                } else {
                    ToastUtils.show("删除成功");
                    // Removing shifts later rows up by one, so the positions held by other rows'
                    // tags change once the adapter redraws.
                    goodsItems.remove(position);
                    if (goodsItems.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        listRefresh.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        listRefresh.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        listRefresh.onRefreshComplete();
                    }
                    adapter.notifyDataSetChanged();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        });
        // 30-second timeout, no retries and no backoff, so a timed-out delete is not re-sent by
        // Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    private void initViews(View view) {

        listRefresh = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // BOTH lets setupRefresh handle pull-down as a reload and pull-up as load-more.
        listRefresh.setMode(PullToRefreshBase.Mode.BOTH);

        listView = listRefresh.getRefreshableView();
        // Shows the refresh indicator 200 ms after setup, while the first load started in
        // onCreateView is running.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listRefresh.setRefreshing(true);
            }
        }, 200);
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);

        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);

    }

    @Override
    public void onPutOnSale(View v) {
        // The tag is read twice, once to look up the goods id and once as the position of the row
        // to remove on success.
        putOnShelf(goodsItems.get((int) v.getTag()).getGoods_id(), (int) v.getTag());
    }

    //上架
    public void putOnShelf(String goods_id, final int position) {
        // The goods id is sent as the commonid query value, and the row at position is dropped
        // locally once the server accepts it.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_onshow&key=" + userKey + "&commonid=" + goods_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    ToastUtils.show(failureBean.getDatas().getError());
                } else {
                    ToastUtils.show("上架成功");
                    // Posted before the row is removed, so subscribers on other screens hear of
                    // the change even if the list update below fails.
                    EventBus.getDefault().post(new EventSoldOutShangJia());
                    goodsItems.remove(position);
                    // When the last row goes, an inflated empty layout is set as the ListView's
                    // empty view rather than toggling emptyImage as deleteGoods does.
                    if (goodsItems.size() == 0) {
                        //当listView为空时候显示的图片
                        View view = View.inflate(getActivity(), R.layout.search_empty, null);
                        listView.setEmptyView(view);

                        adapter.notifyDataSetChanged();
                        listRefresh.onRefreshComplete();
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        });
        // Same single-attempt, 30-second policy as deleteGoods, so the request is not repeated on
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDelete(View v) {
        // The id and position are captured now, at click time, and used by the dialog's confirm
        // button later.
        final String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        final int position = (int) v.getTag();
        // The dialog cannot be dismissed by back or outside touch, so the user must pick confirm
        // or cancel; cancel does nothing.
        new ConfirmDialogBuilder(getActivity()).create().setMessage("确认要删除该商品吗?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGoods(goods_id, position);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();

    }

    @Override
    public void onItemClick(View v) {
        String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        Intent intent = new Intent(getActivity(), IdleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        //用于判断是哪个界面跳转过来
        intent.putExtra("btnState", "soldOut");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
