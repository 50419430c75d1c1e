/*
 * Sends feedback text and an optional contact to the server and closes on success. A character
 * counter follows the advice field, and the contact field is prefilled with the stored mobile
 * number. The committing flag stops a second submit while one is pending. Server and network
 * errors show as toasts and leave the text in place.
 */
package com.rentator.zhende.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 吐槽与建议：提交意见反馈。Opens for logged-out users too; the key is then sent empty.
 */
public class ComplainAndAdviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the denominator of the counter; for example, 12 characters read "12/500".
     */
    private static final int MAX_LENGTH = 500;

    private ImageView backView;
    private EditText adviceInput;
    private EditText contactInput;
    private TextView countText;
    private Button commitButton;
    private boolean committing;

    @Override
    public void initView() {
        setContentView(R.layout.activity_complain_and_advice);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        adviceInput = (EditText) findViewById(R.id.et_advice);
        contactInput = (EditText) findViewById(R.id.et_contact);
        countText = (TextView) findViewById(R.id.tv_count);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        adviceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, spaces included, while submit uses the trimmed text.
                countText.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    public void initData() {
        commitButton.setBackgroundResource(R.drawable.btn_bg_nor);
        String mobile = SpUtils.getString2(this, "user", "member_mobile");
        // An empty stored number leaves the contact field blank for the user to fill in.
        if (!TextUtils.isEmpty(mobile)) {
            contactInput.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn_commit:
                String advice = adviceInput.getText().toString().trim();
                // Input made only of whitespace counts as empty after trim.
                if (TextUtils.isEmpty(advice)) {
                    ToastUtil.showToast("请输入您的意见或建议");
                    return;
                }
                // The contact may be empty and is then sent as an empty string.
                commit(advice, contactInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void commit(String advice, String contact) {
        // Ignores repeat taps until a listener for the pending request resets the flag.
        if (committing) {
            return;
        }
        committing = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", SpUtils.getString2(this, "user", "key"));
        params.put("feedback", advice);
        params.put("contact", contact);
        params.put("client", "android");
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_feedback&op=feedback_add", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before the checks, so an error reply allows another submit.
                        committing = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("感谢您的反馈");
                        // Success closes the screen without setting a result.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                committing = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // One attempt with a 10 second timeout, so a slow server does not receive the same
        // feedback twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
