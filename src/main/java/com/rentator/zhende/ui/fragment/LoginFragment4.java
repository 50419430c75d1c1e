/*
 * Runs phone-and-password login and the follow-up steps that load and store the member profile.
 * Two text watchers keep loginEnabled and the button background in line with the combined length
 * of both fields. A login click trims both values into the phone and password fields and posts
 * them through loginRequest. A successful reply stores the session key, which fetchMemberInfo then
 * sends to load the profile. That profile reply is saved to preferences and passed on to
 * analytics, chat login, the cart count and the channel update, and the listener is asked for item
 * 2. The key field is the shared state these requests read, so it must be set before any of them
 * runs.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.CodeLoginBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.FindPasswordActivityOne;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginFragment4 extends Fragment implements View.OnClickListener {
    private TextView backButton;
    private TextView findPasswordText;
    private Button loginButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView clearButton;
    private ImageView eyeButton;
    /**
     * False means the password is masked; only the eye button toggles it.
     */
    private boolean passwordVisible = false;
    /**
     * Set only by the two watchers. It stays false until either field is edited, so the login
     * button does nothing at first.
     */
    private boolean loginEnabled = false;

    /**
     * Read once from the others preferences group in onViewCreated; only updateChannel sends it.
     */
    private String channelId;
    /**
     * Trimmed copies taken at click time; loginRequest sends these rather than the live field
     * text.
     */
    private String phone;
    private String password;
    private String transferPage;
    private String transferData;
    /**
     * Session key from the login reply. saveMemberInfo, fetchMemberInfo, loadCartCount and
     * updateChannel all read it, so they must run after loginRequest's response has set it.
     */
    private String key;

    /**
     * May be null; every use checks it first.
     */
    private ItemSelectListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_login4, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies to the host activity's whole window, so the layout resizes when the keyboard
        // opens instead of being covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView(view);

        backButton.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        channelId = SpUtils.getString2(getActivity(), "others", "channelId");

        // Watchers are attached after initView because they touch eyeButton, clearButton and
        // loginButton.
        phoneInput.addTextChangedListener(createPhoneWatcher());
        passwordInput.addTextChangedListener(createPasswordWatcher());
    }

    @NonNull
    private TextWatcher createPasswordWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields rather than just s, so editing the password re-checks the
                // combined rule against the current phone text.
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    eyeButton.setVisibility(View.GONE);
                } else {
                    eyeButton.setVisibility(View.VISIBLE);
                }

                String phone = phoneInput.getText().toString();
                // Enabled when the untrimmed lengths add up to between 17 and 29 inclusive. For
                // example, lengths 11 and 6 give 17 and enable the button, while 11 and 5 give 16
                // and disable it. The phone watcher repeats this rule, so the two must change
                // together.
                if ((password.length() + phone.length() >= 17) && (password.length() + phone.length() <= 29)) {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_nor));
                    loginEnabled = true;
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                    loginEnabled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @NonNull
    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the phone field has text.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                String password = passwordInput.getText().toString();
                // Same rule as the password watcher, so an edit to either field updates
                // loginEnabled.
                if ((password.length() + phone.length() >= 17) && (password.length() + phone.length() <= 29)) {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_nor));
                    loginEnabled = true;
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                    loginEnabled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * 账号密码登录
     */
    private void loginRequest() {
        HashMap<String, String> params = new HashMap<>();
        // These values come from the fields onClick fills just before calling here.
        params.put("username", phone);
        params.put("password", password);
        params.put("client", "android");

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=v6_login",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    LogUtil.logError("login", "登录111111111response");

                    // Any reply whose text contains error anywhere is treated as a failure. Its
                    // datas.error message is shown and nothing is stored.
                    if (response.toString().contains("error")) {
                        OperationFailureBean bean = JsonParser.fromJson2(response.toString(), OperationFailureBean.class);
                        String e = bean.getDatas().getError();
                        String error = e.toString();
                        ToastUtil.showToast(error);
                    } else {
                        // Each null step below returns silently, leaving the user on this screen
                        // with no message.
                        ResultData data = JsonParser.parseResult(response.toString(), CodeLoginBean.class);
                        if (data == null) {
                            return;
                        }
                        CodeLoginBean bean = (CodeLoginBean) data.getDatas();
                        if (bean == null) {
                            return;
                        }
                        // The key is stored before the host check, so it is kept even when the
                        // activity is already gone.
                        key = bean.key;
                        // Guards against a reply that arrives after the host has closed, because
                        // the next steps need a live activity.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        // A missing member_info or an empty member_id ends the flow without
                        // fetching the profile.
                        if (bean.member_info == null || TextUtils.isEmpty(bean.member_info.getMember_id())) {
                            return;
                        }
                        fetchMemberInfo();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including the timeout set below, shows the generic network
                // message.
                ToastUtil.showToast("对不起，网络错误，请检查网络");
                LogUtil.logError("login","error=" + error);
            }
        });
        // 30-second timeout, zero retries and no backoff, so the login POST is not resent.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000 * 30,
                0,
                0.0F));
        // Volley delivers the callbacks above on the main thread by default, so they can touch
        // views and toasts directly.
        MyApplication.requestQueue.add(apiRequest);
    }

    private void saveMemberInfo(UserInfoBean.DatasBean dataBean) {
        // Every value goes into the user preferences group. member_mobile uses the same group and
        // key names LoginFragment3 reads to pick its layout.
        MemberInfoBean bean = dataBean.getMember_info();
        SpUtils.putString(getActivity(), "user", "available_predeposit", bean.getAvailable_predeposit());
        SpUtils.putString(getActivity(), "user", "coupon_count", bean.getCoupon_count());
        // noPassword is true unless is_set_pay_password is exactly "1"; for example, "0" stores
        // true.
        SpUtils.putBoolean(getActivity(), "user", "noPassword", !bean.getIs_set_pay_password().equals("1"));
        // Writes the key field, so this must run after loginRequest has set it.
        SpUtils.putString(getActivity(), "user", "key", key);
        SpUtils.putString(getActivity(), "user", "tips", bean.getTips());
        SpUtils.putString(getActivity(), "user", "member_id", bean.getMember_id());
        SpUtils.putString(getActivity(), "user", "renmai_can_use_time", bean.getRenmai_can_use_time());
        SpUtils.putString(getActivity(), "user", "member_id", bean.getMember_id());
        SpUtils.putString(getActivity(), "user", "member_name", bean.getMember_name());
        SpUtils.putString(getActivity(), "user", "member_nickname", bean.getMember_nickname());
        SpUtils.putString(getActivity(), "user", "member_truename", bean.getMember_truename());
        SpUtils.putString(getActivity(), "user", "is_change_name", bean.getIs_change_name());
        SpUtils.putString(getActivity(), "user", "member_avatar_url", bean.getMember_avatar_url());
        SpUtils.putString(getActivity(), "user", "member_sex", bean.getMember_sex());
        SpUtils.putString(getActivity(), "user", "member_birthday", bean.getMember_birthday());
        SpUtils.putString(getActivity(), "user", "member_email", bean.getMember_email());
        SpUtils.putString(getActivity(), "user", "member_email_bind", bean.getMember_email_bind());
        SpUtils.putString(getActivity(), "user", "member_mobile", bean.getMember_mobile());
        SpUtils.putString(getActivity(), "user", "member_wx_name", bean.getMember_wx_name());
        SpUtils.putString(getActivity(), "user", "member_sina_name", bean.getMember_sina_name());
        SpUtils.putString(getActivity(), "user", "member_mobile_bind", bean.getMember_mobile_bind());
        SpUtils.putString(getActivity(), "user", "member_login_num", bean.getMember_login_num());
        SpUtils.putString(getActivity(), "user", "store_id", bean.getStore_id());
        SpUtils.putString(getActivity(), "user", "store_name", bean.getStore_name());
        SpUtils.putString(getActivity(), "user", "store_sign", bean.getStore_sign());
        SpUtils.putString(getActivity(), "user", "easemob_username", bean.getEasemob_username());
        SpUtils.putString(getActivity(), "user", "invite_code", bean.getInvite_code());
        SpUtils.putString(getActivity(), "user", "commission_rate", bean.getCommission_rate());
    }

    private void loginEasemob(UserInfoBean bean) {
        // Chat credentials come from the fetched profile, not from the login form.
        String userName = bean.getDatas().getMember_info().getEasemob_username();
        String password = bean.getDatas().getMember_info().getEasemob_password();
        // The result affects only the chat client. An error is logged and the app login continues.
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载数据库中所有群组，不同步服务器
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载数据库中所有会话
                EMClient.getInstance().chatManager().loadAllConversations();

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logError("login", "message=" + s);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Loads the profile with the key from the login reply, saves it and passes it on. It then asks
     * the listener for item 2 after any reply, unless the host is gone; a network failure does not
     * reach the listener.
     */
    private void fetchMemberInfo() {
        StringRequest getCodeRequest = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=v3_member&key=" + key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.logError("login", "登录2222222222222response");
                        // Uses the same substring test as loginRequest to decide that the reply is
                        // a failure.
                        if (response.contains("error")) {
                            OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            String error = bean.getDatas().getError();
                            ToastUtil.showToast(error);
                        } else {
                            UserInfoBean bean = JsonParser.fromJson2(response, UserInfoBean.class);
                            if (bean != null) {
                                // Checked before saveMemberInfo, because every preference write
                                // needs getActivity.
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                    return;
                                }
                                saveMemberInfo(bean.getDatas());
                                MemberInfoBean member_info = bean.getDatas().getMember_info();
                                Analytics.trackUserProfile(getActivity(), member_info.getStore_name(), member_info.getMember_email(),
                                        member_info.getMember_qq(), member_info.getMember_sina_name(), member_info.getMember_mobile(),"" );
                                // The chat login is asynchronous and the next two calls only queue
                                // requests, so the order here does not fix the order of their
                                // replies.
                                loginEasemob(bean);
                                loadCartCount();
                                updateChannel();
                                reportUserInfo(bean.getDatas());
                            }
                        }
                        //登录后要跳转的页面
                        if (listener != null) {
                            // Reached after an error reply as well, because it sits outside both
                            // branches. Only the destroyed-host return skips it.
                            listener.onItemSelected(2);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });

        // Same no-retry policy as the login request.
        getCodeRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000 * 30,
                0,
                0.0F));
        MyApplication.requestQueue.add(getCodeRequest);
    }

    private void reportUserInfo(UserInfoBean.DatasBean dataBean) {
        Map<String, String> userInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(dataBean.getMember_info().getStore_name())) {
            userInfo.put("name", dataBean.getMember_info().getStore_name());
        }
        if (!TextUtils.isEmpty(dataBean.getMember_info().getMember_email())) {
            userInfo.put("em", dataBean.getMember_info().getMember_email());
        }
        if (!TextUtils.isEmpty(dataBean.getMember_info().getMember_mobile())) {
            userInfo.put("cp", dataBean.getMember_info().getMember_mobile());
        }
    }

    private void loadCartCount() {
        // Only curpage=1 is requested, so the posted count is the size of that one returned list.
        StringRequest stringRequest = new StringRequest("https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key
                + "&curpage=1&page=100",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CartItem cartItem = JsonParser.fromJson2(response, CartItem.class);
                        List<CartListBean> list = cartItem.getDatas().getCart_list();
                        int count = 0;
                        if (list != null) {
                            // A null list counts as 0.
                            count = list.size();
                        }
                        EventCarNum eventCarNum = new EventCarNum(count);
                        // Posted sticky, so a subscriber that registers later still receives the
                        // last count.
                        EventBus.getDefault().postSticky(eventCarNum);
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored and no count is posted.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // No retry policy is set here, so Volley's default applies.
        MyApplication.requestQueue.add(stringRequest);
    }

    private void updateChannel() {
        // Sends channelId and key; the reply and any failure are both ignored.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=index&op=update_channel&channel_id=" + channelId +
                        "&key=" + key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * The host passes the receiver for item indices 0 and 2 from this fragment.
     */
    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setTransferInfo(String transferPage, String transferExtra) {
        this.transferPage = transferPage;
        this.transferData = transferExtra;
    }

    private void initView(View view) {
        backButton = (TextView) view.findViewById(R.id.iv_guanFang_back);
        findPasswordText = (TextView) view.findViewById(R.id.tv_findPassword);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        eyeButton = (ImageView) view.findViewById(R.id.iv_eyes);
        phoneInput = (EditText) view.findViewById(R.id.et_phoneNumber);
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        clearButton = (ImageView) view.findViewById(R.id.iv_clear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                // Back hands item 0 to the listener instead of finishing the activity.
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                break;
            case R.id.tv_findPassword:
                // The analytics event is sent before the find-password screen opens.
                MobclickAgent.onEvent(getActivity(), "click180");
                /* 忘记密码 */
                Intent intent = new Intent(getActivity(), FindPasswordActivityOne.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // A click while the length rule fails is ignored, with no message.
                if (loginEnabled) {
                    MobclickAgent.onEvent(getActivity(), "click178");
                    // Trimming happens only here, so the watcher's length rule counts spaces that
                    // the sent values drop. The empty checks below catch whitespace-only input.
                    phone = phoneInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast("手机号不能为空");
                    } else if (TextUtils.isEmpty(password)) {
                        ToastUtil.showToast("密码不能为空");
                    } else {
                        // The request is queued first, then the keyboard is hidden using the
                        // window's decor view token.
                        loginRequest();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
                break;
            case R.id.iv_clear:
                // Setting empty text fires the phone watcher, which hides this button and
                // recomputes loginEnabled.
                phoneInput.setText("");
                break;
            case R.id.iv_eyes:
                // Switches between masked and plain text, and the icon reflects the new state.
                if (passwordVisible) {
                    eyeButton.setBackgroundResource(R.drawable.icon_coleseyes);
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    eyeButton.setBackgroundResource(R.drawable.icon_openeyes);
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor at the end after the transformation change, so typing continues
                // after the last character.
                Editable text = passwordInput.getText();
                Selection.setSelection(text, text.length());
                break;
        }
    }
}
