/*
 * Shows the store's goods from the shop API's sellout operation in a pull-to-refresh grid, loading
 * one page per Volley GET with the store id from the hosting PersonalShopActivity. onCreateView
 * sets up the grid and queues page 1. The callback in loadGoods then merges each page into the
 * goods list shared with GoodsListAdapter5. It replaces or appends according to the refresh flag,
 * which the pull handlers set before calling loadGoods. Pulling up past the last page only shows a
 * toast. Tapping a cell stores an entry-page preference and logs an analytics event, then opens
 * GoodsDetailActivity1 for that cell's goods id.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rentator.zhende.adapter.GoodsListAdapter5;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.YiShouBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.PersonalShopActivity;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopYiShouFragment extends Fragment {


    private PullToRefreshGridView refreshGrid;
    private GridView gridView;
    private String storeId;
    private GoodsListAdapter5 adapter;
    /**
     * The adapter's backing list, changed in place; each entry's goods_id is what a tap passes to
     * the detail screen.
     */
    private List<GoodsListBean> goods = new ArrayList<>();
    /**
     * Last page merged. It advances only when a non-empty page arrives, so an empty or failed page
     * leaves it unchanged.
     */
    private int curPage = 1;
    /**
     * Read by the response callback when it arrives: true replaces goods, false appends.
     */
    private boolean refresh = true;
    private boolean hasMore;
    private YiShouBean yiShouBean;
    private StringRequest request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_yishou,container,false);

        // The cast requires PersonalShopActivity as the host activity.
        storeId = ((PersonalShopActivity) getActivity()).getStoreId();

        refreshGrid = (PullToRefreshGridView)view.findViewById(R.id.pull_refresh_grid);
        gridView = refreshGrid.getRefreshableView();
        // Only pull-up is enabled, so paging forward is the one gesture the user can make.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // This only queues the request; the adapter that the callback notifies is assigned just
        // below.
        loadGoods(1);
        adapter = new GoodsListAdapter5(getActivity(),goods);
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
                    // For example, after pages 1 and 2 curPage is 2, so page 3 is requested and
                    // curPage becomes 3 when it arrives.
                    loadGoods(curPage + 1);
                }else {
                    ToastUtils.show("没有更多数据了！！");
                    // Completion is posted 500 ms later instead of inline, so the footer closes
                    // after the pull callback has returned.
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

                // remember the entry page for the analytics preset
                SpUtil.putString(getActivity(), "sensors","preseat","卖家店铺");

                Intent intent = new Intent(getActivity(), GoodsDetailActivity1.class);
                HashMap<String, String> map = new HashMap<>();
                // position indexes goods with no header offset. The same goods_id is logged here
                // and passed to the detail screen.
                map.put("已售商品id", goods.get(position).goods_id);
                MobclickAgent.onEvent(getActivity(), "click146", map);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id",goods.get(position).goods_id);
                intent.putExtra("referPage","个人店铺页");

                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    private void loadGoods(int curpage) {
        request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_shop&op=sellout&store_id=" + storeId + "&curpage=" + curpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                yiShouBean = GsonUtils.fromJson2(response, YiShouBean.class);
                // hasMore is taken from every response, including an empty page, before the list
                // is checked.
                hasMore = yiShouBean.isHasmore();
                List<GoodsListBean> goods_list = yiShouBean.getDatas().getGoods_list();
                // An empty page shows the empty layout and keeps any goods already listed.
                if (goods_list.size() == 0){
                    View empty = View.inflate(getActivity(),R.layout.shop_yishou_empty,null);
                    refreshGrid.setEmptyView(empty);
                    refreshGrid.onRefreshComplete();
                }else {
                    if (yiShouBean != null){
                        if (refresh){
                            // A replacing load resets paging to 1 and clears goods before page 1's
                            // items are added.
                            curPage = 1;
                            goods.clear();
                        }else {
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
        // Cancels only the request queued last, since each loadGoods call overwrites the field.
        request.cancel();
    }
}
