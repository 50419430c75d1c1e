/*
 * Verifies the member by SMS before a new pay password is set. requestCode and checkCode each post
 * the stored login key. A successful code request starts a 60-second countdown on the get-code
 * view. A successful check opens SetPayPasswordFirstActivity and closes this screen. With no
 * mobile passed in, both actions are disabled and only back works.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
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
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记支付密码：先用绑定手机（extra "mobile"）收到的短信验证码验证身份，验证通过后进入设置支付密码。
 */
public class CheckPhoneNumActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView mobileText;
    private EditText codeInput;
    private TextView getCodeView;
    private Button nextButton;
    private String userKey;
    /**
     * Used only for the masked display and to decide whether the actions are enabled; it is not
     * sent in any request.
     */
    private String mobile;
    /**
     * Created only after a code request succeeds, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Blocks a second check while one is pending. Code requests are guarded by disabling their
     * view instead.
     */
    private boolean checking;

    @Override
    public void initView() {
        setContentView(R.layout.activity_check_phone_num);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        mobile = getIntent().getStringExtra("mobile");
        nextButton.setBackgroundResource(R.drawable.btn_bg_nor);
        if (TextUtils.isEmpty(mobile)) {
            mobileText.setText("您还没有绑定手机号，无法通过短信找回支付密码");
            getCodeView.setEnabled(false);
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.btn_bg_dis);
        } else {
            mobileText.setText("验证码将发送到您绑定的手机：" + maskMobile(mobile));
        }
    }

    /**
     * Numbers shorter than 11 characters are shown unmasked. Otherwise the first three and last
     * four characters stay, so 13900001111 becomes 139****1111.
     */
    private static String maskMobile(String mobile) {
        if (mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_get_code:
                requestCode();
                break;
            case R.id.btn_next:
                String code = codeInput.getText().toString().trim();
                // Only emptiness is checked here; whether the code is right is decided by the
                // server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入短信验证码");
                    return;
                }
                checkCode(code);
                break;
            default:
                break;
        }
    }

    /**
     * The server sends the code to the member's bound mobile, found from the key.
     */
    private void requestCode() {
        // Disabled before sending so repeated taps cannot queue extra SMS requests. Every failure
        // path turns it back on, while success leaves it off until the countdown ends.
        getCodeView.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_account&op=modify_paypwd_step2", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            getCodeView.setEnabled(true);
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("验证码已发送");
                        // 60000 ms in 1000 ms ticks. The label shows whole seconds by integer
                        // division, so 45500 ms reads "45s".
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getCodeView.setText((millisUntilFinished / 1000) + "s后重新获取");
                            }

                            @Override
                            public void onFinish() {
                                getCodeView.setText("获取验证码");
                                getCodeView.setEnabled(true);
                            }
                        }.start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCodeView.setEnabled(true);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // No retries, so one tap never triggers a second SMS.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    private void checkCode(String code) {
        if (checking) {
            return;
        }
        checking = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("auth_code", code);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_account&op=modify_paypwd_step3", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        checking = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        // Verified: the member now sets a new pay password without the old one.
                        startActivity(new Intent(CheckPhoneNumActivity.this, SetPayPasswordFirstActivity.class));
                        // Finishing after the start means back from the password screen does not
                        // return to code entry.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checking = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was sent. Cancelling it stops ticks from updating the
        // view after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
