package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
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
 * 修改用户名（店铺名），只能改一次。The current name comes in under "userName". On success the new name
 * and is_change_name "1" are stored under "user", and the name goes back as "store_name" with
 * result code 0x01.
 */
public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView saveView;
    private EditText nameInput;
    private String userKey;
    private String newName;
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_user_name);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        saveView = (TextView) findViewById(R.id.tv_save);
        nameInput = (EditText) findViewById(R.id.et_user_name);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            nameInput.setText(userName);
            nameInput.setSelection(nameInput.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_save:
                newName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showToast("请输入用户名");
                    return;
                }
                if (newName.equals(getIntent().getStringExtra("userName"))) {
                    ToastUtil.showToast("新用户名不能与原用户名相同");
                    return;
                }
                saveName();
                break;
            default:
                break;
        }
    }

    private void saveName() {
        if (saving) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("store_name", newName);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=v3_store&op=change_store_name", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        SpUtils.putString(ChangeUserNameActivity.this, "user", "store_name", newName);
                        SpUtils.putString(ChangeUserNameActivity.this, "user", "is_change_name", "1");
                        ToastUtil.showToast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("store_name", newName);
                        setResult(0X01, intent);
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
