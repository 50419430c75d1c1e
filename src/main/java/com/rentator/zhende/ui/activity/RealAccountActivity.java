/*
 * Shows the account balance, the bound withdrawal account and a tips line. initData shows the
 * cached balance from the "user" preferences at once, then loadAccountInfo fetches fresh data,
 * replaces the view and writes the new balance back to the same key. Error answers are parsed and
 * toasted by showError, and network failures show a fixed toast.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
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
import com.rentator.zhende.bean.GetAccountInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;


/**
 * 我的账户（真的钱包）：账户余额、绑定的支付宝；"收支明细" 打开 {@link ExpenditureActivity}。
 * 余额同时写回 "user"/"available_predeposit"，"我的" 页显示的就是它。
 */
public class RealAccountActivity extends BaseActivity {

    /**
     * Base URL; each call adds its op as "&op=...".
     */
    private static final String CASH_URL = "https://api.shop.example/mobile/index.php?act=v3_member_cash";

    private ImageView backButton;
    private TextView balanceText;
    private TextView aliAccountText;
    private TextView tipsText;
    private TextView expenditureText;

    private String userKey;

    @Override
    public void initView() {
        setContentView(R.layout.activity_real_account);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        aliAccountText = (TextView) findViewById(R.id.tv_ali_account);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        expenditureText = (TextView) findViewById(R.id.tv_expenditure);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expenditureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealAccountActivity.this, ExpenditureActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // Must be read before loadAccountInfo, which puts it into the URL.
        userKey = SpUtils.getString2(this, "user", "key");
        String saved = SpUtils.getString2(this, "user", "available_predeposit");
        // The cached value stays on screen until the request answers; an empty cache leaves the
        // layout's own text.
        if (!TextUtils.isEmpty(saved)) {
            balanceText.setText(saved);
        }
        loadAccountInfo();
    }

    /**
     * 账户余额和提现账户
     */
    private void loadAccountInfo() {
        StringRequest request = new StringRequest(Request.Method.GET,
                CASH_URL + "&op=get_account_info&key=" + userKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Matches the quoted key "error", so a plain mention of the word in other text
                // does not count.
                if (response.contains("\"error\"")) {
                    showError(response);
                    return;
                }
                GetAccountInfoBean bean = JsonParser.fromJson2(response, GetAccountInfoBean.class);
                // A response that can't be parsed is ignored, and the cached balance stays.
                if (bean == null || bean.getDatas() == null) {
                    return;
                }
                GetAccountInfoBean.DatasBean datas = bean.getDatas();
                String balance = datas.getAvailable_predeposit();
                // An empty balance neither updates the view nor overwrites the cache.
                if (!TextUtils.isEmpty(balance)) {
                    balanceText.setText(balance);
                    SpUtils.putString(RealAccountActivity.this, "user", "available_predeposit", balance);
                }
                if (!TextUtils.isEmpty(datas.getAli_no())) {
                    aliAccountText.setVisibility(View.VISIBLE);
                    // The name and a space come before the number only when the name is non-null:
                    // name X and number Y give label + "X Y", and no name gives label + "Y".
                    aliAccountText.setText("支付宝：" + (datas.getAli_name() == null ? "" : datas.getAli_name() + " ") + datas.getAli_no());
                } else {
                    aliAccountText.setVisibility(View.GONE);
                }
                // The tips line is hidden whenever the backend sends none.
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

    private void showError(String response) {
        // If the error answer doesn't parse or has no datas, nothing is shown.
        OperationFailureBean failure = JsonParser.fromJson2(response, OperationFailureBean.class);
        if (failure != null && failure.getDatas() != null) {
            ToastUtil.showToast(failure.getDatas().getError());
        }
    }
}
