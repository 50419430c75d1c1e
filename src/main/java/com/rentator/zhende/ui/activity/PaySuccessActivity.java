/*
 * Shows the payment-success screen: initData reads the shipping details from the "paySuccess"
 * preferences and the paid amount, and gives them to the adapter as its header. It then calls
 * loadRecommendGoods, which fills the two-column grid below with goods from the backend. The
 * adapter calls back through OnPaySuccessListener: a goods tap opens that goods' detail page, and
 * the check-order tap opens the orders screen and closes this one. The adapter is created and
 * attached before the request is queued, so the response listener always has one to fill.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.rentator.zhende.adapter.PaySuccessAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;

import java.util.List;

/**
 * 支付成功页：收货信息和实付款（{@link PaySuccessAdapter} 的头部），下面是推荐商品。
 * 收货信息来自下单/付款前写入的 "paySuccess" 偏好（address、reciver_name、tel_phone、pay_amount），
 * 实付款优先用 "REAL_PAY"（int）。"查看订单" 打开我的订单的待发货页签。
 */
public class PaySuccessActivity extends BaseActivity implements PaySuccessAdapter.OnPaySuccessListener {

    private RecyclerView recyclerView;
    private TextView titleText;
    private ImageView backButton;
    private PaySuccessAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_success);
        recyclerView = (RecyclerView) findViewById(R.id.rv_orderList);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleText.setText("支付成功");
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
    public void initData() {
        String address = SpUtils.getString2(this, "paySuccess", "address");
        String name = SpUtils.getString2(this, "paySuccess", "reciver_name");
        String phone = SpUtils.getString2(this, "paySuccess", "tel_phone");
        // -1 marks a missing extra, so any value of 0 or more wins over the stored pay_amount, 0
        // included. Example: REAL_PAY 58 gives "58"; no extra and an empty pay_amount gives "0".
        int realPay = getIntent().getIntExtra("REAL_PAY", -1);
        String total = realPay >= 0 ? String.valueOf(realPay) : SpUtils.getString2(this, "paySuccess", "pay_amount");
        if (TextUtils.isEmpty(total)) {
            total = "0";
        }

        // Two columns, vertical, not reversed; the header and the goods cells share this grid
        // through the one adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        adapter = new PaySuccessAdapter(this);
        // The header values must be set before setAdapter, so the first layout pass already draws
        // them.
        adapter.setHeaderInfo(address, name, phone, total);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        loadRecommendGoods();
    }

    /**
     * 推荐商品
     */
    private void loadRecommendGoods() {
        // The key goes into the query unencoded; an empty key still sends the request.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=1&key="
                + key + "&no_sellout=1";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Any response text containing "error" anywhere is dropped, so the grid keeps only
                // the header.
                if (s.contains("error")) {
                    return;
                }
                ResultData<SearchResultBean1> result = JsonParser.parseResult(s, SearchResultBean1.class);
                if (result != null && result.getDatas() != null) {
                    List<GoodsListBean> goods = result.getDatas().goods_list;
                    // A missing or empty list leaves the adapter as it is instead of clearing it.
                    if (goods != null && goods.size() > 0) {
                        adapter.setGoodsList(goods);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored; the screen stays with just the header.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onGoodsClick(String goodsId) {
        Intent intent = new Intent(this, GoodsDetailActivity1.class);
        // The goods id from the adapter goes through unchanged as the "goods_id" extra.
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    @Override
    public void onCheckOrderClick() {
        // A paid order waits for shipping.
        Intent intent = new Intent(this, MyAllOrdersActivity.class);
        // The "mark" extra picks which tab the orders screen opens on.
        intent.putExtra("mark", "daifahuo");
        startActivity(intent);
        // finish() removes this screen, so Back from the orders screen does not return to the
        // success page.
        finish();
    }
}
