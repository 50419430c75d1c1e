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
 * 修改真实姓名（个人资料页进入，请求码 0x04）。预填 "user"/"member_truename"；保存成功后写回偏好，
 * 并以结果码 0x04、extra "member_truename" 返回。
 */
public class PersonalRealNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView saveView;
    private EditText nameInput;
    private String userKey;
    private String newName;
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_real_name);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        saveView = (TextView) findViewById(R.id.tv_save);
        nameInput = (EditText) findViewById(R.id.et_real_name);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        String name = SpUtils.getString2(this, "user", "member_truename");
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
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
                    ToastUtil.showToast("请输入真实姓名");
                    return;
                }
                // Chinese names (with the middle dot of minority names) or Latin letters and spaces.
                if (!newName.matches("[\\u4e00-\\u9fa5·•]{2,20}|[A-Za-z][A-Za-z .]{1,39}")) {
                    ToastUtil.showToast("请输入正确的姓名");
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
        params.put("member_truename", newName);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_index&op=editTruename", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        SpUtils.putString(PersonalRealNameActivity.this, "user", "member_truename", newName);
                        ToastUtil.showToast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("member_truename", newName);
                        setResult(0X04, intent);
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
