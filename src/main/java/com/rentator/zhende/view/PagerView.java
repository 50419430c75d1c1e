/*
 * Builds one page of a tabbed goods list: a two-column RecyclerView whose adapter shows
 * recent_top_search, seeded from the goods passed to the constructor and extended by a network
 * fetch. The user key is read once from the "user" preferences file at construction and sent with
 * each request. The fetch goes through the shared Volley queue, and its result is appended to the
 * same list the adapter shows. inflateView must run before onLoadMore or a direct refreshData
 * call, because both rely on the adapter it creates.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomePagerListAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.SearchResultBean;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class PagerView {
    private Context mContext;
    private List<String> titles;
   private RecyclerView recyclerview_ipv;
    private HomePagerListAdapter homeAdapter1;
    private List<GoodsListBean> goods_list1;
    /**
     * Set only after a successful parse; while it is false each refreshData call sends a request,
     * so a failed fetch can be retried.
     */
    private boolean hasInitData = false;
    /**
     * List shown by the adapter; it starts with the constructor's goods and only grows.
     */
    private List<GoodsListBean> recent_top_search = new ArrayList<>();

    private String key;

    public PagerView(Context mContext, List<String> titles, List<GoodsListBean> goods_list) {

        if (goods_list != null) {
            recent_top_search.addAll(goods_list);
        }
        this.mContext = mContext;
        this.titles = titles;


        // Empty string when nothing is stored, in which case the request carries an empty key.
        key = SPUtil.readString(mContext, "user", "key");

    }

    public View inflateView(final int position) {
        View mRootView = View.inflate(mContext, R.layout.item_pager_view, null);

        recyclerview_ipv = (RecyclerView) mRootView.findViewById(R.id.recyclerview_ipv);

        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);

        recyclerview_ipv.setLayoutManager(gridLayoutManager);
        recyclerview_ipv.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter per inflate, so homeAdapter1 and recyclerview_ipv refer to the most
        // recently inflated page.
        homeAdapter1 = new HomePagerListAdapter(mContext);
        recyclerview_ipv.setAdapter(homeAdapter1);
        // Hands the current list to the adapter before starting the fetch, so seeded goods appear
        // at once.
        if (recent_top_search != null) {
            homeAdapter1.setRecent_top_search(recent_top_search);
            refreshData(position);
        }

        return mRootView;
    }

    public void refreshData(int position) {
        if (!hasInitData) {
            String keyword;
            String order_key;
            // Page 0 requests all goods with order_key 0; any other page searches by its title
            // with order_key 3, so titles must have an entry at that position.
            if (position == 0) {
                keyword = "";
                order_key = "0";

            } else {
                keyword = titles.get(position);
                order_key = "3";
            }
            StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + keyword + "&curpage=1&no_sellout=1&order_key=" + order_key + "&key=" + key, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Any response text containing "error" is dropped without parsing.
                    if (!response.contains("error")) {
                        SearchResultBean homePagerBean = JsonUtil.parseJsonToBean(response, SearchResultBean.class);
                        SearchResultBean.DatasBean datas = homePagerBean.datas;
                        if (datas != null) {
                            goods_list1 = datas.goods_list;
                            // Fetched goods are appended after the existing ones rather than
                            // replacing them.
                            recent_top_search.addAll(goods_list1);
                            homeAdapter1.setRecent_top_search(recent_top_search);
                            homeAdapter1.notifyDataSetChanged();
                            hasInitData = true;
                        }

                    }
                }
            }, new Response.ErrorListener() {
                // Network failures are ignored, leaving hasInitData false.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // The request runs asynchronously; Volley calls the listener later on the main thread.
            MyApplication.requestQueue.add(request);


        }

    }

    // 对外开放加载更多的方法
    public void onLoadMore(List<GoodsListBean> goods_list) {

        // Needs inflateView to have run so that the adapter exists.
        recent_top_search.addAll(goods_list);
        homeAdapter1.getDatas().addAll(goods_list);
        // The insert range starts at the old size: 20 items plus 10 new gives size 30, start 20,
        // count 10.
        homeAdapter1.notifyItemRangeInserted(homeAdapter1.getDatas().size() - goods_list.size(), goods_list.size());
    }
}
