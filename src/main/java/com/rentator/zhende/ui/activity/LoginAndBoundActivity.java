/*
 * Completes a WeChat or Weibo sign-in by binding the third-party account to a shop account, using
 * the password typed here plus the third-party id, name, avatar and username from the launching
 * intent. A successful bind returns a session key, kept in the key field, which drives a chain of
 * follow-up requests: a chat-service login, a member-info fetch saved to the "user" preferences, a
 * cart count and a channel update. All requests go through the shared Volley queue, and results
 * reach other screens only through EventBus posts. The loading dialog opened on the login click
 * stays up until the bind or member-info request ends.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventWxLoginSuccess;
import com.rentator.zhende.bean.LoginAndBoundBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信/微博-登录绑定页面
 */
public class LoginAndBoundActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivEyes;
    private ImageView ivClearPwd;
    private EditText etPassword;
    private Button btnLogin;
    private String username;
    private String headimgurl;
    /**
     * Session key from the bind response; it is put into the URLs of the member-info, cart and
     * channel requests, so it must be set before any of them is built.
     */
    private String key;
    private LoginAndBoundBean loginBean;
    private UserInfoBean userInfoBean;
    /**
     * Tracks whether the password shows as plain text and must match the eye icon; it starts
     * false, as initData sets the closed-eye icon.
     */
    private boolean passwordVisible = false;
    /**
     * Third-party open id from the intent; getParams sends it as sinaopenid or wxchid depending on
     * loginType.
     */
    private String chid;
    private String password;

    private String nickname;
    /**
     * Value of the "tag" extra; only "isWeiBo" or "isWeiXin" select a bind URL and the matching
     * parameter names.
     */
    private String loginType;
    /**
     * Device identifier from getDeviceId, computed again on each login attempt and sent as the
     * "idfa" parameter.
     */
    private String idfa;
    /**
     * Opened on the login click and closed by whichever response ends the flow: a bind error, a
     * bind network failure, or the member-info reply.
     */
    private Dialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_and_bound);
        ivBack = (ImageView) findViewById(R.id.iv_guanFang_back);
        ivEyes = (ImageView) findViewById(R.id.iv_eyes);
        ivClearPwd = (ImageView) findViewById(R.id.iv_clearPwd);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        ivEyes.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both hold the same text here, so the clear icon
                // shows only while there is something to clear.
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ivClearPwd.setVisibility(View.GONE);
                } else {
                    ivClearPwd.setVisibility(View.VISIBLE);
                    // The listener is set again on every text change, each time replacing the last
                    // one; clearing the text fires this watcher again, which then hides the icon.
                    ivClearPwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etPassword.setText("");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // Expected extras are "chid", "name", "headimgurl", "username" and "tag"; a missing one
        // leaves its field null.
        chid = getIntent().getStringExtra("chid");
        nickname = getIntent().getStringExtra("name");
        headimgurl = getIntent().getStringExtra("headimgurl");
        username = getIntent().getStringExtra("username");
        loginType = getIntent().getStringExtra("tag");
        ivEyes.setBackgroundResource(R.drawable.icon_coleseyes);
    }

    /**
     * Process-wide cache for getUuid, so every call in the same process returns the same random
     * id.
     */
    private static String uniqueId;


    /**
     * Builds an id from the first available source, each tagged after a leading "a": an IMEI of
     * 12345 gives "aimei12345", and with no IMEI a SIM serial gives "asn" plus the serial.
     */
    public static String getDeviceId(Context context) {

        StringBuilder deviceId = new StringBuilder();
        deviceId.append("a");


        // Each branch appends to the builder only just before it returns, so on an exception the
        // builder still holds just "a" and the catch yields "aid" plus the cached UUID.
        try {

            //IMEI（imei）
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                return deviceId.toString();
            }


            //序列号（sn）
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                return deviceId.toString();
            }

            //如果上面都没有， 则生成一个id：随机码
            String uuid = getUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id");
                deviceId.append(uuid);
                return deviceId.toString();
            }

            //mac地址（wifi）
            //wifi需要权限
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                deviceId.append("wifi");
                deviceId.append(mac);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId.append("id").append(getUuid(context));
        }

        return deviceId.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.iv_eyes:
                // Each tap flips between the masked and plain-text transformations and swaps the
                // icon to match.
                if (passwordVisible) {
                    //当前显示想隐藏
                    ivEyes.setBackgroundResource(R.drawable.icon_coleseyes);
                    passwordVisible = false;
                    //隐藏成文本密码
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(instance);
                    //状态发生改变之后设置光标到最后
                    Editable text = etPassword.getText();
                    // Moving the cursor to the end lets the user keep typing after the existing
                    // characters once the display mode changes.
                    Selection.setSelection(text, text.length());
                } else {
                    ivEyes.setBackgroundResource(R.drawable.icon_openeyes);
                    passwordVisible = true;
                    //显示明文密码
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(instance);
                    ////状态发生改变之后设置光标到最后
                    Editable text = etPassword.getText();
                    Selection.setSelection(text, text.length());

                }
                break;
            case R.id.btn_login:
                // The dialog is opened before the request is queued, so its reference is set
                // before any response can try to close it.
                loadingDialog = LoadingDialog.showDialog(this, "加载中...");
                // Only the password is trimmed; the username comes unchanged from the intent.
                password = etPassword.getText().toString().trim();
                bindThirdParty();
                break;
        }
    }

    /**
     * Copies member fields into the "user" preferences for other screens to read, together with
     * the session key from the bind step.
     */
    private void saveUserInfo(UserInfoBean.DatasBean datasBean) {
        MemberInfoBean memberInfo = datasBean.getMember_info();
        SpUtil.putString(LoginAndBoundActivity.this, "user", "available_predeposit", memberInfo.getAvailable_predeposit());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "coupon_count", memberInfo.getCoupon_count());
        // noPassword is false only when is_set_pay_password is exactly "1"; "0" or any other
        // string stores true.
        if (memberInfo.getIs_set_pay_password().equals("1")) {
            SpUtil.putBoolean(LoginAndBoundActivity.this, "user", "noPassword", false);
        } else {
            SpUtil.putBoolean(LoginAndBoundActivity.this, "user", "noPassword", true);
        }
        SpUtil.putString(LoginAndBoundActivity.this, "user", "key", key);
        SpUtil.putString(LoginAndBoundActivity.this, "user", "renmai_can_use_time", memberInfo.getRenmai_can_use_time());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_id", memberInfo.getMember_id());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_name", memberInfo.getMember_name());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_nickname", memberInfo.getMember_nickname());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_truename", memberInfo.getMember_truename());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "is_change_name", memberInfo.getIs_change_name());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_avatar_url", memberInfo.getMember_avatar_url());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_sex", memberInfo.getMember_sex());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_birthday", memberInfo.getMember_birthday());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_email", memberInfo.getMember_email());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_email_bind", memberInfo.getMember_email_bind());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_mobile", memberInfo.getMember_mobile());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_wx_name", memberInfo.getMember_wx_name());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_sina_name", memberInfo.getMember_sina_name());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_mobile_bind", memberInfo.getMember_mobile_bind());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "member_login_num", memberInfo.getMember_login_num());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "store_id", memberInfo.getStore_id());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "store_name", memberInfo.getStore_name());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "store_sign", memberInfo.getStore_sign());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "easemob_username", memberInfo.getEasemob_username());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "invite_code", memberInfo.getInvite_code());
        SpUtil.putString(LoginAndBoundActivity.this, "user", "commission_rate", memberInfo.getCommission_rate());
    }

    /**
     * Lazily creates the cached id on first use and reuses it afterwards.
     */
    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    /**
     * 微信/微博绑定登录第三方
     */
    private void bindThirdParty() {
        String httpUrl = null;
        // Picks the bind endpoint from loginType; the same check in getParams picks the parameter
        // names, so the two must stay in step.
        if (loginType.equals("isWeiBo")) {
            //微博绑定
            httpUrl = "https://api.shop.example/mobile/index.php?act=v5_login&op=weibo_bind";
        } else if (loginType.equals("isWeiXin")) {
            //微信绑定
            httpUrl = "https://api.shop.example/mobile/index.php?act=v5_login&op=wx_bind";
        }
        //获取idfa
        idfa = getDeviceId(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsed before the error check; on the error path this result is not used.
                loginBean = GsonUtils.fromJson2(response, LoginAndBoundBean.class);
                // Any reply containing the substring "error" counts as a failure, and its message
                // is read from the OperationFailureBean shape.
                if (response.contains("error")) {
                    // 取消加载菊花
                    LoadingDialog.closeDialog(loadingDialog);
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(LoginAndBoundActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    if (loginBean != null) {
                        // EventWxLoginSuccess is posted as soon as the bind succeeds, before
                        // member info has loaded.
                        EventBus.getDefault().post(new EventWxLoginSuccess(true));
                        //如果loadingBean不为空，则代表用户登录成功，则获取用户登录信息的key
                        key = loginBean.getDatas().getKey();
                        //登录环信账号
                        loginEasemob();
                        loadMemberInfo();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the activity stays open, so the user can tap login again.
                LoadingDialog.closeDialog(loadingDialog);
                Toast.makeText(LoginAndBoundActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Weibo sends sinaopenid and sina_name; WeChat sends wxchid and wx_name; both also
                // send idfa, username, password, client and member_avatar.
                if (loginType.equals("isWeiBo")) {
                    map.put("sinaopenid", chid);
                    map.put("sina_name", nickname);
                } else if (loginType.equals("isWeiXin")) {
                    map.put("wxchid", chid);
                    map.put("wx_name", nickname);
                }
                map.put("idfa", idfa);
                map.put("username", username);
                map.put("password", password);
                map.put("client", "android");
                map.put("member_avatar", headimgurl);
                return map;
            }
        };
        //将请求添加到队列中
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * 加载购物车json数据
     */
    private void loadCartCount() {
        // Requests curpage 1 with page=100, so the count is the size of the list in this one
        // reply.
        String url = "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key + "&curpage=1&page=100";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The cart count is the size of the returned list: three entries post 3, and a
                // null list posts 0.
                CartItem cartsArray = GsonUtils.fromJson2(response, CartItem.class);
                List<CartListBean> cart_list = cartsArray.getDatas().getCart_list();
                int cartCount;
                if (cart_list != null) {
                    cartCount = cart_list.size();
                } else {
                    cartCount = 0;
                }
                // Posted as sticky so a subscriber that registers later still gets the latest
                // count; a failed request posts nothing.
                EventBus.getDefault().postSticky(new EventCarNum(cartCount));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(stringRequest);

    }

    /**
     * 更新渠道id
     */
    private void updateChannel() {
        // Uses the channel id saved in the "others" preferences; the reply and any failure are not
        // acted on.
        String channelId = SpUtil.getString2(LoginAndBoundActivity.this, "others", "channelId");
        String url = "https://api.shop.example/mobile/index.php?act=index&op=update_channel&channel_id=" + channelId + "&key=" + key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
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
     * 获取用户信息，userinfoBean,及需要的全局变量
     */
    private void loadMemberInfo() {
        // Built with the key from the bind reply, so this must run after key is assigned.
        String url = "https://api.shop.example/mobile/index.php?act=v3_member&key=" + key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消加载菊花
                LoadingDialog.closeDialog(loadingDialog);
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(LoginAndBoundActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    // On success the user info is saved before the cart and channel requests are
                    // queued, and LoginEvent is posted only when parsing gives a non-null bean.
                    userInfoBean = GsonUtils.fromJson2(response, UserInfoBean.class);
                    if (userInfoBean != null) {
                        //保存个人信息
                        saveUserInfo(userInfoBean.getDatas());
                        //加载购物车条目
                        loadCartCount();
                        updateChannel();
                        // 通知修改个人信息地址，购物车数量
                        EventBus.getDefault().post(new LoginEvent(true));
                    }
                }
                // The activity finishes after any reply, error or not, but not on a network
                // failure, which leaves the screen open.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.closeDialog(loadingDialog);
                // The bind has already succeeded at this point, so the key exists but no member
                // info has been saved.
                Toast.makeText(LoginAndBoundActivity.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });

        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * 登录环信
     */
    private void loginEasemob() {
        //环信登录
        String easemob_username = loginBean.getDatas().getMember_info().getEasemob_username();
        // Chat credentials come from the bind reply's member info, not from the later member-info
        // request.
        String easemob_password = loginBean.getDatas().getMember_info().getEasemob_password();
        EMClient.getInstance().login(easemob_username, easemob_password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // After a successful chat login, groups and conversations are loaded into the chat
                // client so later chat screens can use them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
