/*
 * Shows a pull-to-refresh, paged list of the user's goods loaded with Volley, and opens a detail
 * screen when a row is clicked. onCreateView reads the user key from SpUtil, sets up the views and
 * the refresh listener, starts loading page 1, then attaches an adapter that reads goodsItems
 * directly. loadGoods is the only code that fills goodsItems: its response handler uses
 * refreshFromTop to either replace the list or append a page, and it updates curPage and hasMore
 * for the next pull-up.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsProblemAdapter;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IdleGoodsProblemFragment extends Fragment implements IdleGoodsProblemAdapter.OnItemClickListener {

    private PullToRefreshListView listRefresh;
    private ListView listView;
    private RelativeLayout emptyLayout;
    //分页信息
    private int curPage = 1;    //当前页
    private boolean hasMore;    //是否有下一页
    /**
     * Set by the refresh listener before each load; true makes the response handler reset curPage
     * to 1 and clear goodsItems, false makes it append and advance curPage.
     */
    private boolean refreshFromTop = true;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than reassigned, and notifyDataSetChanged makes the rows redraw.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private MyIdleGoodsBean goodsResponse;    //服务器返回数据对应实体类
    private IdleGoodsProblemAdapter adapter;
    //获取的key值
    private String userKey;
    private View emptyView;

    /**
     * Pull-down always reloads page 1, while pull-up asks for curPage + 1 only when the last
     * response reported more pages.
     */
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
                if (hasMore) {
                    loadGoods(curPage + 1);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    // No request is sent on this branch, so nothing else would end the pull-up
                    // gesture; the indicator is stopped here after 500 ms.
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
     * The page argument only goes into the query; curPage is changed from the response instead, so
     * a failed load-more leaves curPage as it was and the next pull-up asks for the same page
     * again.
     */
    private void loadGoods(final int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10&key=" + userKey + "&curpage=" + page + "&goods_verify=1&goods_state=10", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    return;
                }
                //判断请求是否成功
                if (response.contains("error")) {
                    // Reached when the raw body contains "error" anywhere; it is then parsed as a
                    // failure bean and the server's message is shown.
                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    ToastUtils.show(failureBean.getDatas().getError());
                    listRefresh.onRefreshComplete();
                } else {
                    goodsResponse = GsonUtils.fromJson2(response, MyIdleGoodsBean.class);
                    // hasMore comes from each response, so it always reflects the latest page
                    // fetched.
                    hasMore = goodsResponse.isHasmore();
                    goodsList = goodsResponse.getDatas().getGoods_list();
                    // An empty load-more page leaves goodsItems untouched, so it keeps the rows
                    // already shown.
                    if (goodsList.size() == 0) {
                        // A pull-down that returns nothing resets paging and empties the list; the
                        // old rows disappear when notifyDataSetChanged runs below.
                        if (refreshFromTop) {
                            curPage = 1;
                            goodsItems.clear();
                        }
                        //当listView为空时候显示的图片
                        emptyView = View.inflate(getActivity(), R.layout.search_empty, null);
                        listView.setEmptyView(emptyView);
                    } else {
                        listView.removeViewInLayout(emptyView);
                        if (refreshFromTop) {
                            curPage = 1;
                            goodsItems.clear();
                        } else {
                            // Only a non-empty load-more page advances the counter, e.g. with
                            // curPage 2 a pull-up requests page 3 and, on rows arriving, curPage
                            // becomes 3.
                            curPage++;
                        }
                        goodsItems.addAll(goodsList);
                    }
                    // Runs on every parsed success, whether the page was empty or not.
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

    private void initViews(View view) {
        listRefresh = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // BOTH enables pull-down and pull-up, which setupRefresh maps to reload and load-more.
        listRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        listView = listRefresh.getRefreshableView();
        // Shows the refresh indicator 200 ms after the views are set up, while the first load
        // started in onCreateView is in progress.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listRefresh.setRefreshing(true);
            }
        }, 200);
        // A fully transparent cache colour hint, with no divider between rows.
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.iv_empty);

    }

    @Override
    public void onItemClick(View v) {
        // The adapter stores each row's position in the clicked view's tag, which indexes
        // goodsItems.
        String goods_id = goodsItems.get((int) v.getTag()).getGoods_id();
        Intent intent = new Intent(getActivity(), IdleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        //用于判断是哪个界面跳转过来
        intent.putExtra("state", "problem");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daifukuan, container, false);
        userKey = SpUtil.getString2(getActivity(), "user", "key");

        initViews(view);
        setupRefresh();

        // onCreateView can run again for the same fragment instance while this field keeps its
        // rows, so the list is emptied before the first load.
        goodsItems.clear();
        // Volley delivers the response later on the main thread, after this method has returned,
        // so the adapter created below already exists when the handler calls it.
        loadGoods(1);
        adapter = new IdleGoodsProblemAdapter(getActivity(), goodsItems, this);
        listRefresh.setAdapter(adapter);

        return view;
    }

}
