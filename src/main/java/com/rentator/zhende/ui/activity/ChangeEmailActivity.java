package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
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
 * 修改邮箱。Prefilled from "user"/"member_email"; on success the address is stored there and goes
 * back as "member_email" with result code 0x03.
 */
public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView saveView;
    private EditText emailInput;
    private String userKey;
    private String newEmail;
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_email);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        saveView = (TextView) findViewById(R.id.tv_save);
        emailInput = (EditText) findViewById(R.id.et_email);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        String email = SpUtils.getString2(this, "user", "member_email");
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(emailInput.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_save:
                newEmail = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(newEmail)) {
                    ToastUtil.showToast("请输入邮箱地址");
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                    ToastUtil.showToast("请输入正确的邮箱地址");
                    return;
                }
                saveEmail();
                break;
            default:
                break;
        }
    }

    private void saveEmail() {
        if (saving) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("member_email", newEmail);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_index&op=editEmail", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        SpUtils.putString(ChangeEmailActivity.this, "user", "member_email", newEmail);
                        ToastUtil.showToast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("member_email", newEmail);
                        setResult(0X03, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
