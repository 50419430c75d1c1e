/*
 * Shows a paged list of goods the user can sublet, fetched by POST with the stored user key and
 * the current page number. The first load in initView and every pull-to-refresh go through
 * loadGoodsList, which replaces the list. Load-more goes through loadMoreGoods, which appends to
 * it. The shared field page is only advanced after a successful, non-empty response. Tapping an
 * item opens either an agreement screen or the send-goods screen, depending on a stored flag. The
 * EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseGoodsAdapter2;
import com.rentator.zhende.analytics.EventTracker;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.bean.LeaseSendSuccessEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LeaseGoodsZhuanZuListActivity extends BaseActivity implements View.OnClickListener, LeaseGoodsAdapter2.GoodsItemClickListener, OnRefreshLoadmoreListener {

    /**
     * Next page to request: starts at 1, is reset to 1 by onRefresh, and rises by one after each
     * non-empty page. For example, after the first load shows page 1 it holds 2, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so loadMoreGoods can append to it in place.
     * onItemClick indexes into it with the adapter position.
     */
    private List<LeaseGoodsDetailed> goodsList;
    private LeaseGoodsAdapter2 adapter;
    /**
     * The item last tapped; it is sent as an extra to the next screen.
     */
    private LeaseGoodsDetailed selectedGoods;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView noDataView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_goods_zhuan_zu_list);
        // Needed so onSuccessEvent receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //返回
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.contentLoadingProgress);
        // The spinner shows and the list stays hidden until the first response; both callbacks in
        // loadGoodsList hide the spinner again.
        progressBar.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        noDataView = (ImageView) findViewById(R.id.no_data);

        setupRecyclerView();


        //请求转租物品列表
        loadGoodsList();
    }

    private void setupRecyclerView() {

        refreshLayout.a(this);
        refreshLayout.c(false);


        //设置recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaseGoodsAdapter2(this);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(this);
    }


    /**
     * Used for the initial load and for refresh. A successful empty result shows the no-data
     * image. An unsuccessful or unparsable result only hides the spinner and leaves any old rows
     * in place.
     */
    private void loadGoodsList() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", "" + page);

        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/index-sublet", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.d(200);
                ResultData1<List<LeaseGoodsDetailed>> data = JsonParser.parseList(response.toString(), LeaseGoodsDetailed.class);
                if (data != null && data.success) {
                    if (data.data != null && data.data.size() > 0) {

                        noDataView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Replaces rather than appends, so a refresh drops the rows that earlier
                        // pages added.
                        goodsList = data.data;
                        adapter.setData(goodsList);
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        // The list area is hidden here, so pull-to-refresh cannot be reached from
                        // the empty state.
                        noDataView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the current rows and leaves page unchanged, so the next
                // attempt requests the same page.
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.d(200);

            }
        });
        MyApplication.requestQueue.add(jsonPostRequest);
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
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Any posted LeaseSendSuccessEvent starts a refresh on the layout, which reloads the list from
     * page 1.
     */
    @Subscribe
    public void onSuccessEvent(LeaseSendSuccessEvent successEvent) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemExpanded(int position) {

    }

    @Override
    public void onItemClick(int position) {
        EventTracker.trackEvent(this, "一键转租页", "一键转租按钮", "");
        // Relies on goodsList being the list the adapter is showing; both are set together in the
        // load callbacks.
        selectedGoods = goodsList.get(position);

        String agree = SpUtils.getString(this, "user", "is_rent_agree");
        Intent intent;
        // The agreement flag must be exactly "1". If it is missing, empty or any other value, the
        // user goes to the protocol screen first. Both targets get the same two extras.
        if (TextUtils.isEmpty(agree) || !agree.equals("1")) {
            intent = new Intent(this, LeaseSendGoodsProtocolActivity.class);
        } else {
            intent = new Intent(this, LeaseSendGoodsActivity.class);
        }
        intent.putExtra("INTENT_DATA_SEND_GOODS", selectedGoods);
        intent.putExtra("INTENT_TAG", "FROM_ZHUAN_ZU");
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset before loading so the replacing load starts from page 1 and later load-mores
        // continue from 2.
        page = 1;
        loadGoodsList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadMoreGoods();
    }

    /**
     * Appends the next page. An empty page shows a toast and does not advance page, so another
     * load-more asks for that same page again. For example, if page 3 is empty, page stays 3.
     */
    private void loadMoreGoods() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", "" + page);

        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/index-sublet", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                refreshLayout.e(200);

                ResultData1<List<LeaseGoodsDetailed>> data = JsonParser.parseList(response.toString(), LeaseGoodsDetailed.class);
                if (data != null && data.success) {
                    if (data.data != null && data.data.size() > 0) {
                        // goodsList is still null if the first load failed or came back empty; in
                        // that case this page becomes the list and is given to the adapter.
                        if (goodsList == null) {
                            goodsList = data.data;
                            adapter.setData(goodsList);
                        } else {
                            goodsList.addAll(data.data);
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        ToastUtil.show("没有更多数据了");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.e(200);

            }
        });
        MyApplication.requestQueue.add(jsonPostRequest);
    }
}
