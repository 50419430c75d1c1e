/*
 * Shows a paged list of fashion rental goods fetched by POST, and opens the detail screen for a
 * tapped item with a shared image transition. initView builds the views, sets up the RecyclerView
 * and adapter, then sends the first page request. A pull to refresh resets page to 1 and repeats
 * that request, which replaces the rows; loading more posts the current page and appends to the
 * rows. Both paths share page, which each non-empty successful response advances by one. They also
 * share fashionList, the list handed to the adapter and the one onItemClick reads by position.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseGoodsFashionAdapter;
import com.rentator.zhende.bean.LeaseGoodsFashion;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 时髦货租赁商品列表
 */
public class LeaseGoodsFashionActivity extends BaseActivity implements View.OnClickListener, LeaseGoodsFashionAdapter.OnItemClickListener, OnRefreshLoadmoreListener {
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar loadingProgress;
    private RecyclerView recyclerView;
    /**
     * Next page number to request, starting at 1. It is only advanced after a non-empty successful
     * response, so a failed or empty page is asked for again next time.
     */
    private int page = 1;
    private LeaseGoodsFashionAdapter adapter;
    /**
     * List last passed to adapter.setData; onItemClick indexes it by adapter position, and it
     * stays null until a non-empty page arrives.
     */
    private List<LeaseGoodsFashion> fashionList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_goods_fashion);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        loadingProgress = (ProgressBar) findViewById(R.id.contentLoadingProgress);
        // The progress bar takes the list's place until the first response or error, when both
        // callbacks swap the two visibilities back.
        loadingProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecyclerView();
        // initRecyclerView has to run before this call because the response callbacks use adapter.
        loadGoodsList();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        refreshLayout.a(this);
        refreshLayout.c(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(LeaseGoodsFashionActivity.this));
        adapter = new LeaseGoodsFashionAdapter(LeaseGoodsFashionActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 加载时髦货数据
     */
    private void loadGoodsList() {
        // The saved user key and the page number are sent as form fields; the same request serves
        // the first load and refreshes, because onRefresh sets page to 1 before calling here.
        String key = SpUtils.getString(LeaseGoodsFashionActivity.this, "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        JsonPostRequest jsonReq = new JsonPostRequest(com.android.volley.Request.Method.POST, "https://api.example/v2rent/rent/index-fashion", map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 刷新结束
                        loadingProgress.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.d(200);
                        // A response that fails to parse, reports no success, or carries an empty
                        // list leaves the current rows and page unchanged.
                        ResultData1<List<LeaseGoodsFashion>> resultData = JsonParser.parseList(response.toString(), LeaseGoodsFashion.class);
                        if (resultData != null && resultData.success) {
                            if (resultData.data != null && resultData.data.size() > 0) {
                                // Replaces the whole list rather than appending, so after a
                                // refresh the rows are just page 1 and page becomes 2.
                                fashionList = resultData.data;
                                adapter.setData(fashionList);
                                adapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 刷新结束
                loadingProgress.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.d(200);
            }
        });
        MyApplication.requestQueue.add(jsonReq);
    }




    /**
     * 加载更多
     */
    private void loadMoreGoods() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        JsonPostRequest jsonReq = new JsonPostRequest(com.android.volley.Request.Method.POST, "https://api.example/v2rent/rent/index-fashion", map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 刷新结束
                        refreshLayout.e(200);
                        ResultData1<List<LeaseGoodsFashion>> resultData = JsonParser.parseList(response.toString(), LeaseGoodsFashion.class);
                        if (resultData != null && resultData.success) {
                            if (resultData.data != null && resultData.data.size() > 0) {
                                // Appends to the list last passed to adapter.setData, or sets
                                // it when no page has been loaded yet.
                                if (fashionList == null) {
                                    fashionList = resultData.data;
                                    adapter.setData(fashionList);
                                } else {
                                    fashionList.addAll(resultData.data);
                                }
                                adapter.notifyDataSetChanged();
                                // Example: after pages 1 and 2 have loaded, page is 3; an empty
                                // page 3 shows the no-more toast and page stays 3, so the next
                                // load-more asks for page 3 again.
                                page++;
                            } else {
                                ToastUtil.show("没有更多数据了");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 刷新结束
                refreshLayout.e(200);
            }
        });
        MyApplication.requestQueue.add(jsonReq);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMoreGoods();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before the call makes loadGoodsList fetch page 1 and replace the list.
        page = 1;
        loadGoodsList();
    }

    @Override
    public void onItemClick(View item, int position) {
        // The position comes from the adapter, so it matches fashionList only while that is the
        // adapter's list; the goods id and image go to the detail screen, and the tapped view is
        // shared under the name IMAGE for the transition.
        LeaseGoodsFashion data = fashionList.get(position);
        Intent intent = new Intent(LeaseGoodsFashionActivity.this, LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", data.goods_id);
        intent.putExtra("IMG", data.image);
        ActivityCompat.startActivity(LeaseGoodsFashionActivity.this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(LeaseGoodsFashionActivity.this, item, "IMAGE").toBundle());
    }
}
