/*
 * Coupon redemption screen. The exchange button trims the entered code, rejects an empty one with
 * a toast, and otherwise sends it with the member key read in initData. The exchanging flag lets
 * only one request be in flight, and both listeners clear it. A reply whose "datas" object carries
 * "error" shows that text and keeps the screen open for another try.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventExchangeCoupon;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加优惠券：输入兑换码兑换平台优惠券。On success EventExchangeCoupon(true) is posted, which makes the
 * unused-coupon list reload, and the screen closes.
 */
public class AddCouponsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private EditText codeInput;
    private Button exchangeButton;
    private String userKey;
    /**
     * Set while an exchange request is in flight; further taps are ignored until a listener clears
     * it.
     */
    private boolean exchanging;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_coupons);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        codeInput = (EditText) findViewById(R.id.et_coupon_code);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read once when the screen opens; a login made later is not picked up here.
        userKey = SpUtils.getString2(this, "user", "key");
        exchangeButton.setBackgroundResource(R.drawable.btn_bg_nor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn_exchange:
                // Trimmed first, so a code of only spaces counts as empty.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入优惠券兑换码");
                    return;
                }
                exchange(code);
                break;
            default:
                break;
        }
    }

    private void exchange(String code) {
        if (exchanging) {
            return;
        }
        exchanging = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("coupon_code", code);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=v3_member_coupon&op=exchange", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        exchanging = false;
                        JSONObject datas = response.optJSONObject("datas");
                        // Only an "error" key inside "datas" counts as failure; a reply without
                        // "datas" at all takes the success path.
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("兑换成功");
                        EventBus.getDefault().post(new EventExchangeCoupon(true));
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                exchanging = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // 10-second timeout, no retries and no backoff, so Volley does not send the exchange a
        // second time and a slow reply ends in the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        // Sent through the app-wide Volley queue held by MyApplication.
        MyApplication.requestQueue.add(request);
    }
}
