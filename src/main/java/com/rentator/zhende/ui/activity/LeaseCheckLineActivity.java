/*
 * Shows the shipping route of one rented item. Given shipping_code and goods_id from the intent,
 * it posts goods_id with the stored user key and fills a list of route steps from the reply. When
 * shipping_code is empty, no request is made, the empty-state image is shown instead and no
 * adapter is attached. A reply containing "error" is shown as a toast, and a route is listed only
 * when the delivery status is present and not "0". The loading dialog opened in initData is
 * dismissed by both the success and error listeners.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CheckLineAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.WuLiuCheckBean;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.rentator.zhende.widget.FullyLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 物流查询
 */
public class LeaseCheckLineActivity extends BaseActivity {


    private RecyclerView listView;
    private ImageView emptyView;
    private ImageView backView;
    private CheckLineAdapter adapter;
    /**
     * shippingCode decides whether a query happens and is handed to the adapter. Only goodsId is
     * sent to the server.
     */
    private String shippingCode,goodsId;
    private Dialog loadingDialog;

    /**
     * 查询物流信息
     */
    private void requestExpressInfo() {
        String key = SpUtils.getString(LeaseCheckLineActivity.this, "user", "key");

        HashMap<String, String> parment = new HashMap<String, String>();
        parment.put("key", key);
        parment.put("goods_id", goodsId);

        JsonPostRequest jsonObjectRequest = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/express-info", parment, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                String crowdDetail = arg0.toString();
                // Any occurrence of "error" in the reply text, not only a key of that name, sends
                // the reply down the failure path.
                if (crowdDetail.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson(crowdDetail, OperationFailureBean.class);
                    ToastUtil.show(operationFailureBean.getDatas().getError());
                } else {
                    WuLiuCheckBean wuLiuCheckBean = JsonParser.fromJson(crowdDetail, WuLiuCheckBean.class);

                    String deliveryStatus = wuLiuCheckBean.getData().getResult().getDelivery_status();
                    // An empty status or status "0" leaves the list as it was (empty on first
                    // load) and shows no message.
                    if(!TextUtils.isEmpty(deliveryStatus) && !deliveryStatus.equals("0")){
                        List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routerBeen = wuLiuCheckBean.getData().getResult().getRouter();

                        adapter.setData(routerBeen);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.show("网络异常请检查网络");
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
            }
        });

        // Sets a 30 000 ms timeout, no retries and no backoff, so a slow reply fails once after 30
        // s instead of being resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_checkline);
        listView = (RecyclerView)findViewById(R.id.rl_check_logistics);
        emptyView = (ImageView)findViewById(R.id.iv_empty);
        backView = (ImageView)findViewById(R.id.iv_guanFang_back);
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
        shippingCode = getIntent().getStringExtra("shipping_code");
        goodsId  = getIntent().getStringExtra("goods_id");
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(LeaseCheckLineActivity.this);

        listView.setLayoutManager(linearLayoutManager);
        if(TextUtils.isEmpty(shippingCode)){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            // The adapter exists only on this branch, and the response listener writes into it.
            // That is why the request is started only here.
            adapter = new CheckLineAdapter(LeaseCheckLineActivity.this,shippingCode);
            listView.setAdapter(adapter);

            //如果物流号不为空即可请求
            loadingDialog = LoadingDialogUtil.show(LeaseCheckLineActivity.this, "加载中...");
            requestExpressInfo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the reference; the dialog itself is not dismissed here.
        if(loadingDialog != null){
            loadingDialog = null;
        }
    }
}
