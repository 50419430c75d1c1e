/*
 * Lets the user set their sex with one tap and saves it at once. The check icons switch to the
 * tapped choice before the request goes out. A server error or a network failure puts the icons
 * back to currentCode. Success stores the code, sets the result and finishes. The saving flag
 * drops taps that arrive while a request is pending.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 修改性别。The caller passes the shown text ("男"/"女") under "sex"; a tap on a row saves the code
 * ("1" 男, "2" 女) on the server, stores it under "user"/"member_sex" and returns it as
 * "member_sex" with result code 0x02.
 */
public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private String userKey;
    /** The code shown before a tap ("1", "2" or ""), restored when saving fails. */
    private String currentCode = "";
    /**
     * True from the moment a request is queued until either listener runs.
     */
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_sex);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        maleLayout = (RelativeLayout) findViewById(R.id.rl_male);
        femaleLayout = (RelativeLayout) findViewById(R.id.rl_female);
        maleIcon = (ImageView) findViewById(R.id.iv_male);
        femaleIcon = (ImageView) findViewById(R.id.iv_female);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        String sex = getIntent().getStringExtra("sex");
        if ("男".equals(sex)) {
            // Any other text, or no extra at all, leaves currentCode empty and both rows
            // unchecked.
            currentCode = "1";
        } else if ("女".equals(sex)) {
            currentCode = "2";
        }
        showSelected(currentCode);
    }

    /**
     * Checks at most one row: "1" checks the male icon and "2" the female icon.
     */
    private void showSelected(String code) {
        maleIcon.setBackgroundResource("1".equals(code) ? R.drawable.icon_seleted : R.drawable.icon_normel);
        femaleIcon.setBackgroundResource("2".equals(code) ? R.drawable.icon_seleted : R.drawable.icon_normel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.rl_male:
                saveSex("1");
                break;
            case R.id.rl_female:
                saveSex("2");
                break;
            default:
                break;
        }
    }

    private void saveSex(final String code) {
        // A second tap while a save is pending is ignored, so only one request is in flight.
        if (saving) {
            return;
        }
        if (TextUtils.isEmpty(userKey)) {
            // Nothing is sent without a user key, and the icons stay as they were.
            ToastUtil.showToast("请先登录");
            return;
        }
        saving = true;
        // Shows the tapped choice straight away; both listeners revert it if the save fails.
        showSelected(code);
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("member_sex", code);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_index&op=editSex", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        String error = errorOf(response);
                        if (error != null) {
                            // currentCode is never updated, because a successful save finishes the
                            // screen.
                            showSelected(currentCode);
                            ToastUtil.showToast(error);
                            return;
                        }
                        SpUtils.putString(ChooseSexActivity.this, "user", "member_sex", code);
                        Intent intent = new Intent();
                        intent.putExtra("member_sex", code);
                        // Result code 0x02 carries the numeric code, not the text the caller
                        // passed in.
                        setResult(0X02, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                showSelected(currentCode);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // A 10 second timeout with zero retries and no backoff, so the POST goes out at most once
        // per tap.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * The server answers {"datas": "1"} on success and {"datas": {"error": "..."}} on failure.
     */
    private static String errorOf(JSONObject response) {
        JSONObject datas = response.optJSONObject("datas");
        if (datas != null && datas.has("error")) {
            // Returns the error text; any other reply, including a plain "1" in datas, counts as
            // success.
            return datas.optString("error");
        }
        return null;
    }
}
