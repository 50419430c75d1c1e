/*
 * Shows the store's goods from the shop API's online operation in a pull-to-refresh grid, one page
 * per Volley GET with the store id from the hosting PersonalShopActivity. onCreateView queues page
 * 1 first, then sets up the grid, the GoodsListAdapter6 over the shared goods list, and the pull
 * handlers. The callback in loadGoods merges each page into goods, replacing or appending
 * according to the refresh flag that a pull handler set first. Pulling up with no more pages shows
 * a toast. Tapping a cell logs an analytics event, stores an entry-page preference and opens
 * GoodsDetailActivity1 for that goods id.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter6;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.ZaiShouBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.PersonalShopActivity;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopZaiShouFragment extends Fragment {


    private String storeId;
    private ZaiShouBean zaiShouBean;
    private PullToRefreshGridView refreshGrid;
    private GridView gridView;
    private GoodsListAdapter6 adapter;
    /**
     * The adapter's backing list, changed in place and never replaced.
     */
    private List<GoodsListBean> goods = new ArrayList<>();
    /**
     * Last page merged; it advances only when a non-empty page arrives.
     */
    private int curPage = 1;
    private boolean hasMore;
    /**
     * true makes the next response replace goods, false makes it append.
     */
    private boolean refresh = true;
    private StringRequest request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_zaishou,container,false);

        // The cast requires PersonalShopActivity as the host activity.
        storeId = ((PersonalShopActivity) getActivity()).getStoreId();

        // This only queues the request. refreshGrid and adapter, which the callback uses, are
        // assigned on the lines below in this same call.
        loadGoods(1);

        refreshGrid = (PullToRefreshGridView)view.findViewById(R.id.pull_refresh_grid);
        gridView = refreshGrid.getRefreshableView();
        // Only pull-up is enabled, so the pull-down handler runs only if the mode is changed.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        adapter = new GoodsListAdapter6(getActivity(),goods);
        gridView.setAdapter(adapter);

        refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh = true;
                loadGoods(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh = false;
                if (hasMore){
                    // Requests the page after the last merged one. For example, curPage 1 requests
                    // page 2, and curPage becomes 2 once it arrives.
                    loadGoods(curPage + 1);
                }else {
                    ToastUtils.show("没有更多数据了！！");
                    // Completion is posted 500 ms later rather than called inside the pull
                    // callback.
                    gridView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshGrid.onRefreshComplete();
                        }
                    },500);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                // Logged under the same event id as the sold-goods grid, with a different map key.
                map.put("在售商品id", goods.get(position).goods_id);
                MobclickAgent.onEvent(getActivity(), "click146", map);

                // remember the entry page for the analytics preset
                SpUtil.putString(getActivity(), "sensors","preseat","卖家店铺");


                Intent intent = new Intent(getActivity(), GoodsDetailActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // position is used directly as the index into goods.
                intent.putExtra("goods_id",goods.get(position).goods_id);
                intent.putExtra("referPage","个人店铺页");

                getActivity().startActivity(intent);
            }
        });

        refreshGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    private void loadGoods(int curpage) {
        request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_shop&op=online&store_id=" + storeId + "&curpage=" + curpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                zaiShouBean = GsonUtils.fromJson2(response, ZaiShouBean.class);
                // hasMore is taken from every response, including an empty page.
                hasMore = zaiShouBean.isHasmore();
                List<GoodsListBean> goods_list = zaiShouBean.getDatas().getGoods_list();
                // An empty page shows the empty layout and leaves goods and curPage unchanged.
                if (goods_list.size() == 0){
                    View empty = View.inflate(getActivity(),R.layout.shop_zaishou_empty,null);
                    refreshGrid.setEmptyView(empty);
                    refreshGrid.onRefreshComplete();
                }else {
                    if (zaiShouBean != null){
                        if (refresh){
                            // A replacing load resets paging to 1 and clears goods before page 1's
                            // items are added.
                            curPage = 1;
                            goods.clear();
                        }else {
                            // Appending moves curPage to the page just received, which the next
                            // pull-up then increments again.
                            curPage++;
                        }
                        goods.addAll(goods_list);

                        adapter.notifyDataSetChanged();
                        refreshGrid.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                refreshGrid.onRefreshComplete();
            }
        });

        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the request that was stored last.
        request.cancel();
    }
}
