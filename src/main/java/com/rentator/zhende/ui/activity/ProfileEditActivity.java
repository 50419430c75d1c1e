package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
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
 * 个人资料里修改一项的小页面（邮箱、用户名、真实姓名、生日）的共同部分：标题栏的返回和保存，
 * 以及带 "user"/"key" 把新值 POST 出去。The layout of each screen has iv_guanFang_back and tv_save;
 * the subclass sets it in initView, checks its input in {@link #onSave()} and, once the answer has
 * no datas.error, stores the value and finishes in {@link #onSaved()}.
 */
public abstract class ProfileEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView saveView;
    private String userKey;
    private boolean saving;

    /**
     * Runs right after the subclass's initView, so its layout is set.
     */
    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        saveView = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    /**
     * Subclasses that fill their input here call this first.
     */
    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_save:
                onSave();
                break;
            default:
                break;
        }
    }

    /**
     * Save was tapped: reads and checks the input, then calls {@link #save}, or toasts what is wrong.
     */
    protected abstract void onSave();

    /**
     * The backend took the new value.
     */
    protected abstract void onSaved();

    /**
     * POSTs key and field=value to url. A second tap while the request runs sends nothing.
     */
    protected void save(String url, String field, String value) {
        if (saving) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put(field, value);
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        onSaved();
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

    /**
     * Gives value back under name with resultCode and closes the screen.
     */
    protected void finishWithResult(int resultCode, String name, String value) {
        Intent intent = new Intent();
        intent.putExtra(name, value);
        setResult(resultCode, intent);
        finish();
    }
}
