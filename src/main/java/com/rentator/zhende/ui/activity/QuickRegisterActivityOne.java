/*
 * Registers or logs in with a phone number and an SMS code. A shared text watcher enables the
 * submit button only for an 11-character phone and a code of at least 4 characters. Get-code
 * checks the phone and starts a countdown through LoginFragment2, and submit posts the phone and
 * code to the code-login endpoint. When the answer has a key, the Runnable given to
 * LoginFragment2.completeLogin broadcasts a LoginEvent, shows the coupon dialog or a toast, and
 * closes the screen. The registering flag stops a second request until the first one answers, and
 * the timer is cancelled on destroy.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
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
import com.rentator.zhende.bean.CodeLoginBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.fragment.LoginFragment2;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页红包入口的快速注册：手机号 + 短信验证码注册（已注册的号码直接登录），
 * 成功后保存会员资料，送出的新人券用 {@link RegisterSuccessDialogActivity} 展示。已登录时直接提示并关闭。
 * 与登录页的验证码登录共用 fragment_login2 布局和 {@link LoginFragment2} 的发码、登录收尾方法。
 */
public class QuickRegisterActivityOne extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private EditText phoneInput;
    private ImageView clearButton;
    private EditText codeInput;
    private TextView getCodeText;
    private Button registerButton;
    private TextView loginText;

    /**
     * Countdown returned by LoginFragment2.sendSmsCode; kept so a resend or onDestroy can cancel
     * it.
     */
    private CountDownTimer codeTimer;
    /**
     * True while the register request is in flight; both the response and the error listener clear
     * it.
     */
    private boolean registering;

    @Override
    public void initView() {
        setContentView(R.layout.fragment_login2);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        registerButton = (Button) findViewById(R.id.btn_login);
        loginText = (TextView) findViewById(R.id.tv_password_login);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        // One watcher serves both fields, so an edit in either re-checks the button; the clear
        // icon depends only on the phone field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(phoneInput.length() > 0 ? View.VISIBLE : View.GONE);
                updateButton();
            }
        };
        phoneInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
    }

    @Override
    public void initData() {
        titleText.setText("注册领新人红包");
        registerButton.setText("注册并领取");
        loginText.setText("已有账号，去登录");
        // Run once so the button starts in the disabled state before any typing.
        updateButton();
        // A stored user key means the user is already logged in; the toast shows and the screen
        // closes right after setup.
        if (!TextUtils.isEmpty(SpUtils.getString2(this, "user", "key"))) {
            ToastUtil.showToast("您已经是注册用户了");
            finish();
        }
    }

    private void updateButton() {
        // Length-only check: an 11-character phone with a 4-character code enables the button, and
        // a 10-character phone or a 3-character code disables it. The real phone rule is applied
        // in register().
        boolean enabled = phoneInput.getText().toString().trim().length() == 11
                && codeInput.getText().toString().trim().length() >= 4;
        registerButton.setEnabled(enabled);
        // The background follows the enabled state, so the button looks disabled whenever it is.
        registerButton.setBackground(getResources().getDrawable(enabled ? R.drawable.btn_bg_nor : R.drawable.btn_bg_dis));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                LoginFragment2.hideKeyboard(this);
                finish();
                break;
            case R.id.iv_clear:
                phoneInput.setText("");
                break;
            case R.id.tv_get_code:
                String phone = phoneInput.getText().toString().trim();
                if (!LoginFragment2.isPhoneNumber(phone)) {
                    ToastUtil.showToast("请填写正确的手机号");
                    return;
                }
                // Cancels the running countdown before a resend, so two timers never drive the
                // same label.
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                // Sends the code with the "register" value and keeps the returned timer for
                // cancelling.
                codeTimer = LoginFragment2.sendSmsCode(this, phone, "register", getCodeText);
                codeInput.requestFocus();
                break;
            case R.id.btn_login:
                MobclickAgent.onEvent(this, "click179");
                register();
                break;
            case R.id.tv_password_login:
                // Switches to the password login screen and drops this one.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void register() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!LoginFragment2.isPhoneNumber(phone)) {
            ToastUtil.showToast("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // Checked after the input checks, so bad input still gets its toast while a request is
        // pending.
        if (registering) {
            return;
        }
        registering = true;
        LoginFragment2.hideKeyboard(this);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("client", "android");
        // The channel id comes from the "others" preferences and is sent as stored.
        params.put("channel_id", SpUtils.getString2(this, "others", "channelId"));
        // Posts to LoginFragment2.LOGIN_URL with the code_login op appended.
        ApiRequest request = new ApiRequest(Request.Method.POST, LoginFragment2.LOGIN_URL + "&op=code_login", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared first, so every outcome below, early returns included, allows a
                        // new attempt.
                        registering = false;
                        String text = response.toString();
                        // isError gets the whole JSON text; when it reports an error, this
                        // listener returns without a toast of its own.
                        if (LoginFragment2.isError(text)) {
                            return;
                        }
                        ResultData data = JsonParser.parseResult(text, CodeLoginBean.class);
                        final CodeLoginBean bean = data == null ? null : (CodeLoginBean) data.getDatas();
                        // An answer without a key counts as a failure even when no error was
                        // reported.
                        if (bean == null || TextUtils.isEmpty(bean.key)) {
                            ToastUtil.showToast("注册失败，请重试");
                            return;
                        }
                        LoginFragment2.completeLogin(QuickRegisterActivityOne.this, bean.key, new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new LoginEvent(true));
                                // The cast to Serializable needs the list's runtime type to be
                                // serializable, or it throws.
                                if (bean.coupon_list != null && !bean.coupon_list.isEmpty()) {
                                    Intent intent = new Intent(QuickRegisterActivityOne.this, RegisterSuccessDialogActivity.class);
                                    intent.putExtra("coupon_list", (Serializable) bean.coupon_list);
                                    // Tells the dialog which page opened it.
                                    intent.putExtra("transferPage", "首页红包");
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast("登录成功");
                                }
                                // Closes the screen after either branch, once the login work is
                                // done.
                                finish();
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registering = false;
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });
        // 30-second timeout and zero retries, so Volley never sends the POST a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not tick on a destroyed screen.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
