/*
 * Phone-and-SMS-code login page, plus static helpers that other login pages reuse. Typing in
 * either field updates the clear button and enables login only for a plausible phone and code. The
 * code button calls sendSmsCode, and the returned timer is kept so onDestroyView can cancel it.
 * The login button posts the pair through codeLogin, and the loggingIn flag blocks a second
 * submission. On success, completeLogin stores the key, saves the member profile into the "user"
 * preferences, logs into chat, posts the cart count and reports the channel. It then runs a
 * callback that hands coupons to the host and switches to page 2.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.CodeLoginBean;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号 + 短信验证码登录（新手机号同时注册）。LoginActivity 的第 1 页。
 * 登录成功后保存会员资料（同 {@link LoginFragment4}），新注册送的优惠券交给宿主的
 * {@link CouponListener}，然后切到登录成功页（第 2 页）。返回回到第 0 页，"账号密码登录" 去第 3 页。
 * 这里的几个静态方法（发验证码、登录后的收尾）也给别的登录页用。
 */
public class LoginFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Base endpoint; each call appends its own "&op=" to choose the operation.
     */
    public static final String LOGIN_URL = "https://apiv1.shop.example/mobile/index.php?act=v6_login";

    private ImageView backButton;
    private EditText phoneInput;
    private ImageView clearButton;
    private EditText codeInput;
    private TextView getCodeText;
    private Button loginButton;
    private TextView passwordLoginText;

    /**
     * Set by the host; pages 0, 2 and 3 are reached only through it, so while it is null, back,
     * success and password navigation do nothing.
     */
    private ItemSelectListener pageSwitchListener;
    private String sensorsSource;
    private String sensorsRoot;
    /**
     * Latest timer from sendSmsCode, cancelled when the view goes away so its ticks stop updating
     * a dead TextView.
     */
    private CountDownTimer codeTimer;
    /**
     * True from the send until either callback fires; blocks a second code_login while one is
     * pending.
     */
    private boolean loggingIn;

    /**
     * 新注册用户领到的优惠券
     */
    public interface CouponListener {
        void onCouponsLoaded(List<CouponsBean> coupons);
    }

    public void setPageSwitchListener(ItemSelectListener listener) {
        this.pageSwitchListener = listener;
    }

    public void setSourceTags(String source, String root) {
        this.sensorsSource = source;
        this.sensorsRoot = root;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        phoneInput = (EditText) view.findViewById(R.id.et_phoneNumber);
        clearButton = (ImageView) view.findViewById(R.id.iv_clear);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        getCodeText = (TextView) view.findViewById(R.id.tv_get_code);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        passwordLoginText = (TextView) view.findViewById(R.id.tv_password_login);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);

        // One watcher shared by both fields keeps the clear button and the login button in step
        // with an edit to either field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when the phone field has text, whichever field
                // changed.
                clearButton.setVisibility(phoneInput.length() > 0 ? View.VISIBLE : View.GONE);
                updateLoginButton();
            }
        };
        phoneInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
        // Runs once at start so the button begins disabled for empty fields.
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Enabled only for an 11-character phone and a code of at least 4 characters, both
        // trimmed. For example, 11 digits with "123" leaves it off and "1234" turns it on; the
        // phone's format is checked later by isPhoneNumber.
        boolean enabled = phoneInput.getText().toString().trim().length() == 11 && codeInput.getText().toString().trim().length() >= 4;
        loginButton.setEnabled(enabled);
        loginButton.setBackground(getResources().getDrawable(enabled ? R.drawable.btn_bg_nor : R.drawable.btn_bg_dis));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                // The keyboard is hidden before switching so it does not stay over the next page.
                hideKeyboard(getActivity());
                if (pageSwitchListener != null) {
                    pageSwitchListener.onItemSelected(0);
                }
                break;
            case R.id.iv_clear:
                phoneInput.setText("");
                break;
            case R.id.tv_get_code:
                String phone = phoneInput.getText().toString().trim();
                // Checked first so an invalid number starts no countdown and sends no request.
                if (!isPhoneNumber(phone)) {
                    ToastUtil.showToast("请填写正确的手机号");
                    return;
                }
                // Replaces the held timer; the button stays disabled while a countdown runs, so
                // this cannot be clicked again until it ends.
                codeTimer = sendSmsCode(getActivity(), phone, "login", getCodeText);
                // Focus moves to the code field so the SMS code can be typed next.
                codeInput.requestFocus();
                break;
            case R.id.btn_login:
                MobclickAgent.onEvent(getActivity(), "click179");
                codeLogin();
                break;
            case R.id.tv_password_login:
                hideKeyboard(getActivity());
                if (pageSwitchListener != null) {
                    pageSwitchListener.onItemSelected(3);
                }
                break;
            default:
                break;
        }
    }

    private void codeLogin() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // Stricter than the button rule: the phone must match the pattern and the code must be
        // non-empty.
        if (!isPhoneNumber(phone)) {
            ToastUtil.showToast("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // Checked after validation, so rejected input never sets the flag.
        if (loggingIn) {
            return;
        }
        // Each callback clears this as its first step, so any response or failure allows another
        // attempt.
        loggingIn = true;
        hideKeyboard(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("client", "android");
        params.put("channel_id", SpUtils.getString2(getActivity(), "others", "channelId"));
        ApiRequest request = new ApiRequest(Request.Method.POST, LOGIN_URL + "&op=code_login", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loggingIn = false;
                        String text = response.toString();
                        if (isError(text)) {
                            return;
                        }
                        // parseResult maps datas into CodeLoginBean; a null result or a missing
                        // key ends silently, with no toast.
                        ResultData data = JsonParser.parseResult(text, CodeLoginBean.class);
                        final CodeLoginBean bean = data == null ? null : (CodeLoginBean) data.getDatas();
                        if (bean == null || TextUtils.isEmpty(bean.key) || getActivity() == null) {
                            return;
                        }
                        // onDone runs only after the key is stored and the profile request has
                        // completed or failed.
                        completeLogin(getActivity(), bean.key, new Runnable() {
                            @Override
                            public void run() {
                                // Coupons reach the host only if the activity implements
                                // CouponListener; the switch to page 2 happens either way.
                                if (bean.coupon_list != null && getActivity() instanceof CouponListener) {
                                    ((CouponListener) getActivity()).onCouponsLoaded(bean.coupon_list);
                                }
                                if (pageSwitchListener != null) {
                                    pageSwitchListener.onItemSelected(2);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loggingIn = false;
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });
        // 30 s timeout, no retry, no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so onTick and onFinish never touch this page's views after they are
        // gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    // ---- shared by the login pages ----

    public static boolean isPhoneNumber(String phone) {
        // True only for "1" followed by exactly ten digits, 11 characters in all; null, a
        // 10-character number, letters or spaces give false.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Shows the server's error message when the body is an error answer.
     */
    public static boolean isError(String response) {
        // Quick text test first: a body without the quoted word error is not parsed and counts as
        // success.
        if (response == null || !response.contains("\"error\"")) {
            return false;
        }
        OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
        // Even with an "error" key, an empty or unparsable message counts as no error, so callers
        // go on to read the body as data.
        if (bean != null && bean.getDatas() != null && !TextUtils.isEmpty(bean.getDatas().getError())) {
            ToastUtil.showToast(bean.getDatas().getError());
            return true;
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the decor view's window token so the keyboard closes whichever view has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 发送短信验证码 (type: "login", "bind" ...). The button counts down 60 s and is disabled
     * meanwhile; the returned timer must be cancelled when the page goes away.
     */
    public static CountDownTimer sendSmsCode(final Activity activity, String phone, String type, final TextView codeButton) {
        // 60 s countdown that ticks every second; the label shows whole seconds left by integer
        // division, so 42 800 ms left shows 42.
        final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setTextColor(Color.parseColor("#dab35f"));
                codeButton.setText("重新获取");
            }
        };
        // Disabled and greyed before the request leaves, so taps during the round-trip cannot send
        // a second code.
        codeButton.setEnabled(false);
        codeButton.setTextColor(Color.parseColor("#999999"));
        timer.start();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("client", "android");
        ApiRequest request = new ApiRequest(Request.Method.POST, LOGIN_URL + "&op=send_code", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On an error answer the countdown stops and onFinish is called by hand,
                        // because cancel does not run it and the button would stay disabled.
                        if (isError(response.toString())) {
                            timer.cancel();
                            timer.onFinish();
                        } else {
                            ToastUtil.showToast("验证码已发送");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                timer.cancel();
                timer.onFinish();
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
        // Returned so the caller can cancel it in its own teardown; the timer holds a reference to
        // codeButton.
        return timer;
    }

    /**
     * 登录后的收尾：存 key、拉会员资料写进 "user" 偏好、登录聊天、刷新购物车数量、上报渠道，
     * 然后在主线程执行 onDone（资料请求失败时也执行，key 已经存好）。
     */
    public static void completeLogin(final Activity activity, final String key, final Runnable onDone) {
        // Stored before the profile request, so the session survives even if that request fails.
        SpUtils.putString(activity, "user", "key", key);
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=v3_member&key=" + key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the host is finishing, nothing more runs, not even onDone.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // On an error answer the profile is not saved, but the cart count, channel
                        // update and onDone still run.
                        if (!isError(response)) {
                            UserInfoBean bean = JsonParser.fromJson2(response, UserInfoBean.class);
                            if (bean != null && bean.getDatas() != null && bean.getDatas().getMember_info() != null) {
                                MemberInfoBean info = bean.getDatas().getMember_info();
                                saveMemberInfo(activity, key, info);
                                loginChat(info.getEasemob_username(), info.getEasemob_password());
                            }
                        }
                        // These two requests are fire-and-forget; onDone does not wait for them.
                        loadCartCount(key);
                        updateChannel(activity, key);
                        onDone.run();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure shows a toast and still calls onDone, so the flow goes on with only
                // the key saved.
                ToastUtil.showToast("对不起，网络错误，请检查网络");
                if (!activity.isFinishing()) {
                    onDone.run();
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    static void saveMemberInfo(Context context, String key, MemberInfoBean bean) {
        // The key is written again so this method leaves a complete record on its own.
        SpUtils.putString(context, "user", "key", key);
        SpUtils.putString(context, "user", "available_predeposit", bean.getAvailable_predeposit());
        SpUtils.putString(context, "user", "coupon_count", bean.getCoupon_count());
        // noPassword is true unless the flag is exactly "1", so null and "0" both mean no pay
        // password is set.
        SpUtils.putBoolean(context, "user", "noPassword", !"1".equals(bean.getIs_set_pay_password()));
        SpUtils.putString(context, "user", "tips", bean.getTips());
        SpUtils.putString(context, "user", "renmai_can_use_time", bean.getRenmai_can_use_time());
        SpUtils.putString(context, "user", "member_id", bean.getMember_id());
        SpUtils.putString(context, "user", "member_name", bean.getMember_name());
        SpUtils.putString(context, "user", "member_nickname", bean.getMember_nickname());
        SpUtils.putString(context, "user", "member_truename", bean.getMember_truename());
        SpUtils.putString(context, "user", "is_change_name", bean.getIs_change_name());
        SpUtils.putString(context, "user", "member_avatar_url", bean.getMember_avatar_url());
        SpUtils.putString(context, "user", "member_sex", bean.getMember_sex());
        SpUtils.putString(context, "user", "member_birthday", bean.getMember_birthday());
        SpUtils.putString(context, "user", "member_email", bean.getMember_email());
        SpUtils.putString(context, "user", "member_email_bind", bean.getMember_email_bind());
        SpUtils.putString(context, "user", "member_mobile", bean.getMember_mobile());
        SpUtils.putString(context, "user", "member_wx_name", bean.getMember_wx_name());
        SpUtils.putString(context, "user", "member_sina_name", bean.getMember_sina_name());
        SpUtils.putString(context, "user", "member_mobile_bind", bean.getMember_mobile_bind());
        SpUtils.putString(context, "user", "member_login_num", bean.getMember_login_num());
        SpUtils.putString(context, "user", "store_id", bean.getStore_id());
        SpUtils.putString(context, "user", "store_name", bean.getStore_name());
        SpUtils.putString(context, "user", "store_sign", bean.getStore_sign());
        SpUtils.putString(context, "user", "easemob_username", bean.getEasemob_username());
        SpUtils.putString(context, "user", "invite_code", bean.getInvite_code());
        SpUtils.putString(context, "user", "commission_rate", bean.getCommission_rate());
    }

    private static void loginChat(String userName, String password) {
        // With no chat account name, chat login is skipped silently.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after a successful chat login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String message) {
                // A chat failure is only logged; the shop login is not affected.
                LogUtil.logError("login", "chat login failed: " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static void loadCartCount(String key) {
        StringRequest request = new StringRequest(
                "https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key + "&curpage=1&page=100",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The count is the number of cart_list entries, or 0 when the body does
                        // not parse or the list is missing.
                        CartItem cartItem = JsonParser.fromJson2(response, CartItem.class);
                        int count = 0;
                        if (cartItem != null && cartItem.getDatas() != null) {
                            List<CartListBean> list = cartItem.getDatas().getCart_list();
                            count = list == null ? 0 : list.size();
                        }
                        // Posted sticky so a cart badge that subscribes later still gets the
                        // latest count.
                        EventBus.getDefault().postSticky(new EventCarNum(count));
                    }
                }, new Response.ErrorListener() {
            // On failure no event is posted, so subscribers keep the last sticky count.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private static void updateChannel(Context context, String key) {
        // channel_id is read from the same "others" store that the login requests send; the answer
        // is ignored.
        String channelId = SpUtils.getString2(context, "others", "channelId");
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=index&op=update_channel&channel_id=" + channelId + "&key=" + key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
