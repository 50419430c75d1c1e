/*
 * Drives the code-entry step of phone binding. Each time the view is created or unhidden, onShown
 * reloads the number saved under "login"/"phoneNum", and it requests a code automatically only
 * when that number differs from sentTo. A text watcher on the code field keeps the bind button
 * enabled only at four or more trimmed characters. bindPhone posts the stored user key, the number
 * and the code; on success it records the mobile and bind flag under "user", posts a LoginEvent
 * and leaves the page. The one countdown timer is cancelled before a resend, on success and when
 * the view is destroyed.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.BoundMobileActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号的第二步：给上一步（LoginFragment5 / LoginFragment7）存在 "login"/"phoneNum" 的号码发验证码，
 * 输入验证码后绑定到当前账号。"login"/"from" 是 "7"（LoginActivity）时成功去登录成功页（第 2 页）、
 * 返回去输号码页（第 4 页）；在 BoundMobileActivity 里成功就关掉页面、返回回到第 0 页。
 */
public class LoginFragment6 extends Fragment implements View.OnClickListener {

    private ImageView backButton;
    private TextView phoneText;
    private EditText codeInput;
    private TextView getCodeText;
    private Button bindButton;

    /**
     * Set by a host that pages through the login steps; when it is null, back falls through to
     * BoundMobileActivity.switchFragment(0) or finish, and success always finishes the activity.
     */
    private ItemSelectListener listener;
    private String phone;
    /**
     * Number the last code request was made for, so showing the page again for the same number
     * does not send a second code.
     */
    private String sentTo;
    /**
     * Timer returned by LoginFragment2.sendSmsCode, which counts down on getCodeText; kept so it
     * can be cancelled.
     */
    private CountDownTimer codeTimer;
    /**
     * Blocks a second bind request while one is in flight; both response callbacks clear it.
     */
    private boolean binding;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        getCodeText = (TextView) view.findViewById(R.id.tv_get_code);
        bindButton = (Button) view.findViewById(R.id.btn_login);
        backButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }
        });
        // Covers the first display; onHiddenChanged covers later ones when the fragment is shown
        // again after being hidden rather than recreated.
        onShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null before onViewCreated and after the view is destroyed, when the view
        // fields cannot be used.
        if (!hidden && getView() != null) {
            onShown();
        }
    }

    /**
     * Reads the number stored by the previous step and sends a code the first time it is shown
     * for that number.
     */
    private void onShown() {
        phone = SpUtils.getString2(getActivity(), "login", "phoneNum");
        phoneText.setText("验证码将发送至 " + phone);
        updateBindButton();
        // Example: shown for number A, a code is sent and sentTo becomes A; hidden and shown again
        // with A still stored, nothing is sent, but with B stored a new code goes out.
        if (LoginFragment2.isPhoneNumber(phone) && !phone.equals(sentTo)) {
            sendCode();
        }
        codeInput.requestFocus();
    }

    private void updateBindButton() {
        // "123" keeps the button disabled and "1234" enables it; surrounding spaces do not count
        // because of trim.
        boolean enabled = codeInput.getText().toString().trim().length() >= 4;
        bindButton.setEnabled(enabled);
        bindButton.setBackground(getResources().getDrawable(enabled ? R.drawable.btn_bg_nor : R.drawable.btn_bg_dis));
    }

    private void sendCode() {
        if (!LoginFragment2.isPhoneNumber(phone)) {
            ToastUtil.showToast("请填写正确的手机号");
            return;
        }
        // Cancelling the old timer before replacing it keeps two countdowns from writing into
        // getCodeText at once.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        // Set before the request, so a manual resend also marks this number as sent.
        sentTo = phone;
        codeTimer = LoginFragment2.sendSmsCode(getActivity(), phone, "bind", getCodeText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                goBack();
                break;
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.btn_login:
                bindPhone();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        LoginFragment2.hideKeyboard(getActivity());
        if (listener != null) {
            listener.onItemSelected(4);
        } else if (getActivity() instanceof BoundMobileActivity) {
            ((BoundMobileActivity) getActivity()).switchFragment(0);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void bindPhone() {
        String code = codeInput.getText().toString().trim();
        // Only an empty code is rejected here; length is enforced by the disabled button.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // Checked after validation, so a rejected empty code never sets the flag.
        if (binding) {
            return;
        }
        binding = true;
        LoginFragment2.hideKeyboard(getActivity());
        Map<String, String> params = new HashMap<>();
        // The account to bind is identified by the key stored under "user"/"key".
        params.put("key", SpUtils.getString2(getActivity(), "user", "key"));
        params.put("mobile", phone);
        params.put("code", code);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=v3_member&op=bind_mobile", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        binding = false;
                        // The flag is cleared first, so an error answer still allows another
                        // attempt; a detached fragment or an error answer changes nothing else.
                        if (getActivity() == null || LoginFragment2.isError(response.toString())) {
                            return;
                        }
                        SpUtils.putString(getActivity(), "user", "member_mobile", phone);
                        SpUtils.putString(getActivity(), "user", "member_mobile_bind", "1");
                        ToastUtil.showToast("绑定成功");
                        EventBus.getDefault().post(new LoginEvent(true));
                        if (codeTimer != null) {
                            codeTimer.cancel();
                        }
                        // Only the path marked from "7" with a listener goes to step 2; every
                        // other case closes the activity.
                        if (listener != null && "7".equals(SpUtils.getString2(getActivity(), "login", "from"))) {
                            listener.onItemSelected(2);
                        } else {
                            getActivity().finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                binding = false;
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });
        // 30-second timeout with zero retries, so Volley does not post the same bind twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown from updating getCodeText after the view is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
