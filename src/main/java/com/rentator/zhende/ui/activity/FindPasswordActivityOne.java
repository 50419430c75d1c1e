/*
 * Validates the phone number, SMS code and new password entered on the screen, then talks to the
 * server in two steps. onClick checks the input and dispatches to requestCode or resetPassword.
 * Both post through the shared Volley queue with a 10-second timeout and no retries. requestCode
 * keeps the get-code view disabled until a failure re-enables it or the 60-second countdown ends.
 * The committing flag lets only one reset request be in flight at a time, and onDestroy stops any
 * running countdown.
 */
package com.rentator.zhende.ui.activity;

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
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回登录密码：手机号 + 短信验证码 + 新密码。The code is requested with type 3 (find password); after
 * a successful reset the screen closes back to the login page.
 */
public class FindPasswordActivityOne extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView getCodeView;
    private Button commitButton;
    /**
     * Null until a code has been sent. While a countdown runs the get-code view stays disabled, so
     * a new timer can only start after the previous one has finished.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the moment a reset request is queued until either of its callbacks runs; both run
     * on the main thread, like onClick.
     */
    private boolean committing;

    @Override
    public void initView() {
        setContentView(R.layout.activity_find_password_one);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
        codeInput = (EditText) findViewById(R.id.et_code);
        passwordInput = (EditText) findViewById(R.id.et_password);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        commitButton.setBackgroundResource(R.drawable.btn_bg_nor);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch and shared by both validating branches; trim only strips the
        // ends.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_get_code:
                // matches needs the whole string to be exactly eleven digits, so "138 0000 0000"
                // with inner spaces or a "+86" prefix is rejected.
                if (!phone.matches("\\d{11}")) {
                    ToastUtil.showToast("请填写正确的手机号");
                    return;
                }
                requestCode(phone);
                break;
            case R.id.btn_commit:
                String code = codeInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (!phone.matches("\\d{11}")) {
                    ToastUtil.showToast("请填写正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入短信验证码");
                    return;
                }
                // The length is counted after trimming, with both bounds inclusive. "abc12" (5) is
                // refused, while "abc123" (6) and a 20-character password pass.
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtil.showToast("请设置6-20位新密码");
                    return;
                }
                // The code is only checked for being non-empty; its format is left to the server.
                resetPassword(phone, code, password);
                break;
            default:
                break;
        }
    }

    private void requestCode(String phone) {
        // Disabled at once so a second tap cannot send another message before the answer.
        getCodeView.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "3");
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=connect&op=get_sms_captcha", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject datas = response.optJSONObject("datas");
                        // On a server error no countdown starts, so the view is enabled again for
                        // an immediate retry.
                        if (datas != null && datas.has("error")) {
                            getCodeView.setEnabled(true);
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("验证码已发送");
                        startCountDown();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCodeView.setEnabled(true);
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // A 10-second timeout with zero retries and no backoff. Volley would otherwise resend a
        // timed-out POST, which here could send a second message.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * 60 seconds before another code can be requested.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time. With 42,700 ms left the view shows
                // "42s后重新获取".
                getCodeView.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                getCodeView.setText("获取验证码");
                getCodeView.setEnabled(true);
            }
        }.start();
    }

    private void resetPassword(String phone, String code, String password) {
        // A tap while a reset is pending does nothing, so the same code is not submitted twice.
        if (committing) {
            return;
        }
        committing = true;
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        params.put("password", password);
        params.put("client", "android");
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=connect&op=find_password", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before the outcome is checked, so after a server error the user
                        // can correct the input and submit again.
                        committing = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        ToastUtil.showToast("密码重置成功，请使用新密码登录");
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                committing = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // Same single-attempt policy as requestCode, so a slow answer does not lead to a second
        // reset request.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Without this the timer would keep calling setText and setEnabled on the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
