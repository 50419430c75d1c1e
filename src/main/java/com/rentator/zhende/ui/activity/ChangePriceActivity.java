/*
 * Changes the price of one listed idle item. onClick parses the entry with BigDecimal and rejects
 * empty, non-numeric, zero, negative and unchanged values. It then rounds to two decimals and
 * hands the string to changePrice, which posts it with the login key and goods id. The saving flag
 * blocks a second request until the first answers.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleChangePriceSuccess;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 闲置宝贝改价。Extras "goods_id" and "goods_price" (the current price). On success the idle goods
 * lists are told to reload (EventIdleGoodsOnSaleChangePriceSuccess and EventIdleGoodsUpdate) and
 * the screen closes.
 */
public class ChangePriceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView currentPriceText;
    private EditText priceInput;
    private Button confirmButton;
    private String userKey;
    private String goodsId;
    /**
     * Current price from the intent. It is shown on screen and compared with the new price, and it
     * may be null.
     */
    private String goodsPrice;
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_price);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        priceInput = (EditText) findViewById(R.id.et_new_price);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        goodsId = getIntent().getStringExtra("goods_id");
        goodsPrice = getIntent().getStringExtra("goods_price");
        // A null price shows the label with nothing after the currency sign.
        currentPriceText.setText("当前价格：¥" + (goodsPrice == null ? "" : goodsPrice));
        confirmButton.setBackgroundResource(R.drawable.btn_bg_nor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn_confirm:
                String input = priceInput.getText().toString().trim();
                BigDecimal price = parsePrice(input);
                // parsePrice gives null for empty or unparsable text, so "abc", "0" and "-5" all
                // end up here.
                if (price == null || price.signum() <= 0) {
                    ToastUtil.showToast("请输入正确的价格");
                    return;
                }
                BigDecimal oldPrice = parsePrice(goodsPrice);
                // compareTo ignores scale, so entering "10" when the current price is "10.00"
                // counts as unchanged. An unparsable current price skips this check entirely.
                if (oldPrice != null && oldPrice.compareTo(price) == 0) {
                    ToastUtil.showToast("新价格不能与原价格相同");
                    return;
                }
                // Rounds HALF_UP to two places: "12.345" is sent as "12.35" and "8" as "8.00", so
                // the server always receives two decimals.
                changePrice(price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for null, empty or non-numeric text instead of throwing, so the caller treats
     * every bad value the same way.
     */
    private static BigDecimal parsePrice(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void changePrice(String newPrice) {
        // Ignores the tap while a request is pending or when no goods id was passed in.
        if (saving || TextUtils.isEmpty(goodsId)) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("goods_id", goodsId);
        params.put("goods_price", newPrice);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=store_goods_online&op=edit_price", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        // An error key inside datas means the server refused the change. Its
                        // message is shown and the screen stays open for another try.
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("改价成功");
                        // Two events are posted, one specific to the price change and one general
                        // update, and finish runs after both.
                        EventBus.getDefault().post(new EventIdleGoodsOnSaleChangePriceSuccess());
                        EventBus.getDefault().post(new EventIdleGoodsUpdate());
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // One 10-second attempt with no automatic resend of the POST.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
