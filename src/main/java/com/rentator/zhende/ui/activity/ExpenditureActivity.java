/*
 * Shows the user's balance log as a paged list and opens the detail of a tapped record over it.
 * loadRecords fetches one page at a time and keeps records and recordIds aligned index for index.
 * Scrolling to the last row asks for the next page while hasMore holds and no load is pending. A
 * tap maps the record to its lg_id, loadDetail fetches the detail, and showDetail puts the
 * fragment into fl_detail on the back stack. The back stack listener shows that container and
 * switches the title whenever a detail is on the stack.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ExpenditureAdapter;
import com.rentator.zhende.bean.ExpenditureBean;
import com.rentator.zhende.bean.ExpenditureDetailBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.fragment.ExpenditureDetailFragment1;
import com.rentator.zhende.ui.fragment.ExpenditureDetailFragment2;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收支明细（好友收益明细也从这里看）。The records load page by page; tapping one loads its detail and
 * shows it over the list: ExpenditureDetailFragment1 for withdrawals (cash_apply), Fragment2 for
 * every other record. Back closes the detail first, then the screen.
 */
public class ExpenditureActivity extends BaseActivity {

    /**
     * Sent as the page-size parameter and used to guess hasMore when the reply lacks it: 20 rows
     * suggest another page, while 19 do not.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView backView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private FrameLayout detailLayout;

    private ExpenditureAdapter adapter;
    private final List<ExpenditureBean.DatasBean.LogListBean> records = new ArrayList<>();
    /** lg_id of each record, same order as records; the list bean carries no id of its own. */
    private final List<String> recordIds = new ArrayList<>();
    private String userKey;
    /**
     * The last page loaded. It is set only after a successful reply, so after a failed load the
     * next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * Starts true so that the first scroll to the end can ask for page 2.
     */
    private boolean hasMore = true;
    /**
     * Set before each request and cleared in both listeners, so the scroll listener does not queue
     * the same page twice.
     */
    private boolean loading;
    /**
     * Held so that onDestroy can close it if a detail load is still running.
     */
    private Dialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_expenditure);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_expenditure);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        detailLayout = (FrameLayout) findViewById(R.id.fl_detail);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the arrow through onBackPressed pops an open detail fragment first, as
                // the hardware back key does.
                onBackPressed();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Any entry on the back stack means a detail fragment is showing.
                boolean showingDetail = getSupportFragmentManager().getBackStackEntryCount() > 0;
                detailLayout.setVisibility(showingDetail ? View.VISIBLE : View.GONE);
                titleView.setText(showingDetail ? "明细详情" : "收支明细");
            }
        });
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpenditureAdapter(this);
        adapter.setItems(records);
        adapter.setOnItemClickListener(new ExpenditureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExpenditureBean.DatasBean.LogListBean data) {
                // The adapter hands back the bean, so its position in records finds the matching
                // id.
                int index = records.indexOf(data);
                // The range check guards recordIds; an empty id found here is ignored by
                // loadDetail.
                if (index >= 0 && index < recordIds.size()) {
                    loadDetail(recordIds.get(index));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The next page loads when the last row scrolls into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls count; for example, with 20 rows loaded, reaching position
                // 19 asks for page 2.
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadRecords(page + 1);
                }
            }
        });
        loadRecords(1);
    }

    private void loadRecords(final int targetPage) {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("curpage", String.valueOf(targetPage));
        // The server takes the page number as curpage and the page size as page.
        params.put("page", String.valueOf(PAGE_SIZE));
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_fund&op=predepositlog", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ExpenditureBean bean = JsonParser.fromJson2(response.toString(), ExpenditureBean.class);
                        List<ExpenditureBean.DatasBean.LogListBean> pageRecords =
                                bean == null || bean.getDatas() == null ? null : bean.getDatas().getLog_list();
                        // lg_id is read from the raw JSON array at the same index as the bean,
                        // since the list bean does not hold it.
                        JSONArray logArray = datas == null ? null : datas.optJSONArray("log_list");
                        // Page 1 replaces everything, and later pages append.
                        if (targetPage == 1) {
                            records.clear();
                            recordIds.clear();
                        }
                        int count = pageRecords == null ? 0 : pageRecords.size();
                        for (int i = 0; i < count; i++) {
                            records.add(pageRecords.get(i));
                            JSONObject item = logArray == null ? null : logArray.optJSONObject(i);
                            // An id is added for every record, empty when missing, so the two
                            // lists always have the same length.
                            recordIds.add(item == null ? "" : item.optString("lg_id"));
                        }
                        page = targetPage;
                        // Uses hasmore from the reply when present; otherwise a full page of 20
                        // means more may follow.
                        hasMore = response.has("hasmore") ? response.optBoolean("hasmore") : count >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void loadDetail(String lgId) {
        // A record without an id opens nothing.
        if (lgId == null || lgId.length() == 0) {
            return;
        }
        // The dialog is closed in both listeners and again in onDestroy.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("lg_id", lgId);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_fund&op=predepositlog_detail", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LoadingDialog.closeDialog(loadingDialog);
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ExpenditureDetailBean bean = JsonParser.fromJson2(response.toString(), ExpenditureDetailBean.class);
                        // lg_type must be present because showDetail chooses the fragment by it.
                        if (bean == null || bean.getDatas() == null || bean.getDatas().getLg_detail() == null
                                || bean.getDatas().getLg_detail().getLg_type() == null) {
                            ToastUtil.showToast("获取明细失败，请重试");
                            return;
                        }
                        showDetail(bean.getDatas());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.closeDialog(loadingDialog);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void showDetail(ExpenditureDetailBean.DatasBean detail) {
        // A reply that arrives after the screen starts finishing adds no fragment.
        if (isFinishing()) {
            return;
        }
        Fragment fragment;
        if ("cash_apply".equals(detail.getLg_detail().getLg_type())) {
            fragment = ExpenditureDetailFragment1.newInstance(detail);
        } else {
            fragment = ExpenditureDetailFragment2.newInstance(detail);
        }
        // replace keeps one detail at a time, and addToBackStack lets back pop it so the listener
        // hides the container; commitAllowingStateLoss does not throw when the reply arrives after
        // the state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_detail, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from a pending detail load, so it does not outlive the
        // screen.
        LoadingDialog.closeDialog(loadingDialog);
        super.onDestroy();
    }
}
