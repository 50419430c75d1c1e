/*
 * Shows one order's processing log in a list. initData attaches the adapter to the logs list
 * first, then loadState shows a loading dialog and posts the order id with the login key. On reply
 * it replaces the list contents and refreshes. The empty text appears when no id was passed, when
 * the server returns an error, or when the log is empty.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CheckStateAdapter;
import com.rentator.zhende.bean.CheckStateBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查看（退换货）状态：按时间倒序显示一个订单的处理日志。The order id comes in under the extra name
 * "tuihuanhuostate".
 */
public class CheckStateActivity extends BaseActivity {

    private ImageView backView;
    private ListView stateListView;
    private TextView emptyText;
    /**
     * Handed to the adapter once and then cleared and refilled in place, never replaced, so the
     * adapter always sees the same list.
     */
    private final List<CheckStateBean.DatasBean.ResultBean> logs = new ArrayList<>();
    private CheckStateAdapter adapter;
    private Dialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_check_state);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        stateListView = (ListView) findViewById(R.id.lv_state);
        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The adapter is set before any request, so the response handler always has something to
        // notify.
        adapter = new CheckStateAdapter(this, logs);
        stateListView.setAdapter(adapter);
        String orderId = getIntent().getStringExtra("tuihuanhuostate");
        if (TextUtils.isEmpty(orderId)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        loadState(orderId);
    }

    private void loadState(String orderId) {
        // Kept in a field so the response, the error path and onDestroy can all close it.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("key", SpUtils.getString2(this, "user", "key"));
        params.put("order_id", orderId);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_order&op=order_log", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LoadingDialog.closeDialog(loadingDialog);
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            emptyText.setVisibility(View.VISIBLE);
                            return;
                        }
                        CheckStateBean bean = JsonParser.fromJson2(response.toString(), CheckStateBean.class);
                        // Cleared first, so the list holds only the latest reply. A bean with
                        // missing datas or result leaves the list empty.
                        logs.clear();
                        if (bean != null && bean.getDatas() != null && bean.getDatas().getResult() != null) {
                            logs.addAll(bean.getDatas().getResult());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list keeps its previous contents and the empty text is
                // left unchanged.
                LoadingDialog.closeDialog(loadingDialog);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Closed again here in case the activity is destroyed before the reply arrives.
        LoadingDialog.closeDialog(loadingDialog);
        super.onDestroy();
    }
}
