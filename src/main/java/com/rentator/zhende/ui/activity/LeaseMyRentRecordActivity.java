/*
 * Lists the user's rent records, fetched by POST from the my-order endpoint with the stored key.
 * initData shows a loading dialog and calls refreshRecords, which always asks for page 1 and
 * replaces the list; pull-to-refresh resets page and does the same. Load-more advances page before
 * calling loadRecords, which appends to the same list the adapter holds. Expanding an item
 * schedules a scroll to it. The ActivityRegistry entry added in initView is removed in onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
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
import com.rentator.zhende.adapter.LeaseRentRecordAdapter;
import com.rentator.zhende.bean.LeaseMyRentRecordBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 租、赁记录列表
 *
 */

public class LeaseMyRentRecordActivity extends BaseActivity implements LeaseRentRecordAdapter.RentRecordItemClickListener, OnRefreshLoadmoreListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * The last page requested. It is raised before each load-more request and is not rolled back
     * on failure or an empty result. For example, if page 2 is empty, the next load-more asks for
     * page 3.
     */
    private int page = 1;
    private LeaseRentRecordAdapter adapter;
    /**
     * Shared with the adapter: refreshRecords swaps in a new list, and loadRecords appends to the
     * current one.
     */
    private List<LeaseMyRentRecordBean> recordList;
    private ImageView backButton;
    private ClassicsFooter footer;
    /**
     * Only created in initData; both refreshRecords callbacks dismiss it if it is set.
     */
    private Dialog loadingDialog;
    private ActivityRegistry activityRegistry;

    @Override
    public void initView() {
        activityRegistry = ActivityRegistry.getInstance();
        activityRegistry.addActivity(this);
        setContentView(R.layout.activity_lease_my_rent_record);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);

        setupRecyclerView();
    }

    @Override
    public void onItemExpanded(final int position) {
        //延迟滚动到展开的条目
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
            }
        }, 200);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        loadRecords("" + page);
    }

    /**
     * Appends one page. A successful non-empty page returns early with no toast. A successful
     * empty page shows the no-more-data toast, and a failed result shows the server's errMessage.
     * An unparsable body does nothing after the footer is finished.
     */
    private void loadRecords(String pageNo) {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", pageNo);
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/my-order", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                ResultData1<List<LeaseMyRentRecordBean>> data = JsonParser.parseList(response.toString(), LeaseMyRentRecordBean.class);
                if (data != null) {
                    String msg;
                    if (data.success) {
                        List<LeaseMyRentRecordBean> list = data.data;
                        if (list != null && list.size() > 0) {
                            // recordList can be null here if the first refresh failed or came back
                            // with no data list; a fresh list is then started with this page.
                            if (recordList == null) {
                                recordList = new ArrayList<>();
                            }
                            recordList.addAll(list);
                            adapter.setData(recordList);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            msg = "没有更多数据了";
                        }
                    } else {
                        msg = data.errMessage;
                    }
                    ToastUtil.show(msg);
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
        MyApplication.requestQueue.add(jsonPostRequest);

    }

    private void setupRecyclerView() {
        refreshLayout.b(this);
        refreshLayout.g(false);

        // The cast assumes the layout's footer is a ClassicsFooter; any other footer type throws
        // ClassCastException here.
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new LeaseRentRecordAdapter(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets the counter so the next load-more continues from page 2 after refreshRecords has
        // loaded page 1.
        page = 1;
        refreshRecords();
    }

    @Override
    public void initData() {
        // The dialog is shown only for the first load; pull-to-refresh relies on the layout's own
        // indicator.
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        refreshRecords();

    }

    /**
     * Sends page "1" no matter what the page field holds. On success recordList is replaced even
     * when the response is empty or null, and the empty layout then shows. A failed result only
     * shows errMessage and keeps the old rows.
     */
    private void refreshRecords() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", "1");
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/my-order", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                // Finishing the refresh only when one is running lets this path serve both the
                // initial dialog load and pull-to-refresh.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                ResultData1<List<LeaseMyRentRecordBean>> data = JsonParser.parseList(response.toString(), LeaseMyRentRecordBean.class);
                if (data != null) {
                    if (data.success) {
                        recordList = data.data;
                        if (recordList != null && recordList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setData(recordList);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.show(data.errMessage);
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
        MyApplication.requestQueue.add(jsonPostRequest);
    }
}
