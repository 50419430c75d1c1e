package com.rentator.zhende.ui.activity;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ExpenditureAdapter;
import com.rentator.zhende.bean.ExpenditureBean;
import com.rentator.zhende.bean.GetAccountInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.TimeUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户（真的钱包）：账户余额、绑定的支付宝，以及分页的收支明细（{@link ExpenditureAdapter}）。
 * 余额同时写回 "user"/"available_predeposit"，"我的" 页显示的就是它。
 */
public class RealAccountActivity extends BaseActivity implements ExpenditureAdapter.OnItemClickListener {

    private static final String CASH_URL = "https://api.shop.example/mobile/index.php?act=v3_member_cash";
    private static final int PAGE_SIZE = 20;

    private ImageView backButton;
    private TextView balanceText;
    private TextView aliAccountText;
    private TextView tipsText;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    private ExpenditureAdapter adapter;

    private String userKey;
    private final List<ExpenditureBean.DatasBean.LogListBean> records = new ArrayList<>();
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public void initView() {
        setContentView(R.layout.activity_real_account);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        aliAccountText = (TextView) findViewById(R.id.tv_ali_account);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rv_expenditure);
        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= records.size() - 3) {
                    loadRecords(page + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        String saved = SpUtils.getString2(this, "user", "available_predeposit");
        if (!TextUtils.isEmpty(saved)) {
            balanceText.setText(saved);
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpenditureAdapter(this);
        adapter.setItems(records);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadAccountInfo();
        loadRecords(1);
    }

    /**
     * 账户余额和提现账户
     */
    private void loadAccountInfo() {
        StringRequest request = new StringRequest(Request.Method.GET,
                CASH_URL + "&op=get_account_info&key=" + userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("\"error\"")) {
                    showError(response);
                    return;
                }
                GetAccountInfoBean bean = JsonParser.fromJson2(response, GetAccountInfoBean.class);
                if (bean == null || bean.getDatas() == null) {
                    return;
                }
                GetAccountInfoBean.DatasBean datas = bean.getDatas();
                String balance = datas.getAvailable_predeposit();
                if (!TextUtils.isEmpty(balance)) {
                    balanceText.setText(balance);
                    SpUtils.putString(RealAccountActivity.this, "user", "available_predeposit", balance);
                }
                if (!TextUtils.isEmpty(datas.getAli_no())) {
                    aliAccountText.setVisibility(View.VISIBLE);
                    aliAccountText.setText("支付宝：" + (datas.getAli_name() == null ? "" : datas.getAli_name() + " ") + datas.getAli_no());
                } else {
                    aliAccountText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(datas.getTips())) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(datas.getTips());
                } else {
                    tipsText.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 收支明细，page 1 replaces the list, later pages append.
     */
    private void loadRecords(final int pageIndex) {
        loading = true;
        StringRequest request = new StringRequest(Request.Method.GET,
                CASH_URL + "&op=log_list&key=" + userKey + "&curpage=" + pageIndex + "&page=" + PAGE_SIZE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading = false;
                        if (response.contains("\"error\"")) {
                            showError(response);
                            return;
                        }
                        ExpenditureBean bean = JsonParser.fromJson2(response, ExpenditureBean.class);
                        List<ExpenditureBean.DatasBean.LogListBean> list = null;
                        if (bean != null && bean.getDatas() != null) {
                            list = bean.getDatas().getLog_list();
                        }
                        if (pageIndex == 1) {
                            records.clear();
                        }
                        if (list != null) {
                            records.addAll(list);
                        }
                        page = pageIndex;
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onItemClick(ExpenditureBean.DatasBean.LogListBean data) {
        StringBuilder message = new StringBuilder();
        message.append("金额：").append(data.getLg_av_amount() == null ? "" : data.getLg_av_amount());
        String time = !TextUtils.isEmpty(data.getApply_time()) ? data.getApply_time() : data.getLg_add_time();
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            message.append("\n时间：").append(TimeUtils.formatShortTime(Long.parseLong(time)));
        }
        if ("cash_apply".equals(data.getLg_type())) {
            String status = data.getLg_status();
            message.append("\n状态：").append("1".equals(status) ? "已打款" : "2".equals(status) ? "打款失败" : "申请提现");
        }
        new AlertDialog.Builder(this).setTitle("收支详情").setMessage(message.toString())
                .setPositiveButton("确定", null).show();
    }

    private void showError(String response) {
        OperationFailureBean failure = JsonParser.fromJson2(response, OperationFailureBean.class);
        if (failure != null && failure.getDatas() != null) {
            ToastUtil.showToast(failure.getDatas().getError());
        }
    }
}
