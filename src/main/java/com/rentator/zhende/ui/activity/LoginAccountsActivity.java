/*
 * Signs a user in with account name and password, then loads the member profile and spreads it to
 * storage, analytics, chat and push. The login button's onClick calls fetchNetData, which POSTs
 * the credentials; on success it stores the returned key and chains fetchNetUserInfoData. That
 * second request saves the profile with setHeCongNum, signs in to Sensors, Bfd and Easemob, and
 * starts the cart-count and push-channel requests. It then posts LoginEvent(true) and closes the
 * screen. The key field is shared state: it must be set by the login response before any later
 * request or save uses it. The loading dialog opens on tap and stays up until the profile request
 * or an error closes it.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.analytics.BfdTracker;
import com.rentator.zhende.analytics.SensorsTracker;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.LoginSuccessBean;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.LogUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号登录
 */

public class LoginAccountsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_findPassword;
    private EditText et_phoneNumber;
    private Button btn_login;
    private EditText et_password;
    private ImageView iv_eyes;
    /**
     * true while the password is shown in plain text; toggled by iv_eyes.
     */
    private boolean flag = false;
    private String username;
    private String password;
    /**
     * key is set from the login response and used in the URLs of the profile, cart and channel
     * requests. setHeCongNum also saves it.
     */
    private LoginSuccessBean loginSuccessBean;
    private String key;
    private Dialog loadingDialog;
    private RelativeLayout rl_login;
    private ImageView iv_clear;
    /**
     * Recomputed by both text watchers; onClick ignores login taps while it is false.
     */
    private boolean canLogin = false;
    /**
     * Push channel id read in initViews from the "others" preferences and sent by setChannelId.
     */
    private String channelId;


    /**
     * 保存用户信息
     */
    private void setHeCongNum(UserInfoBean.DatasBean data) {
        MemberInfoBean member_info = data.getMember_info();
        SpUtil.putString(this, "user", "available_predeposit", member_info.getAvailable_predeposit());
        SpUtil.putInt(this, "user", "coupon_count", member_info.getCoupon_count());
        //是否设置支付密码
        if (member_info.getIs_set_pay_password().equals("1")) {
            SpUtil.putBoolean(this, "user", "noPassword", false);
        } else {
            SpUtil.putBoolean(this, "user", "noPassword", true);
        }
        // The key comes from the field set by fetchNetData, not from member_info, so this must run
        // after the login response.
        SpUtil.putString(this, "user", "key", key);
        SpUtil.putString(this,"user", "renmai_can_use_time", member_info.getRenmai_can_use_time());
        //用户保存部分信息
        //用户id
        SpUtil.putString(this, "user", "member_id", member_info.getMember_id());
        //用户名
        SpUtil.putString(this, "user", "member_name", member_info.getMember_name());
        //用户昵称
        SpUtil.putString(this, "user", "member_nickname", member_info.getMember_nickname());
        //会员姓名
        SpUtil.putString(this, "user", "member_truename", member_info.getMember_truename());
        SpUtil.putString(this, "user", "is_change_name", member_info.getIs_change_name());
        //会员头像
        SpUtil.putString(this, "user", "member_avatar_url", member_info.getMember_avatar_url());
        //会员性别
        SpUtil.putString(this, "user", "member_sex", member_info.getMember_sex());
        //会员生日
        SpUtil.putString(this, "user", "member_birthday", member_info.getMember_birthday());
        //会员邮箱
        SpUtil.putString(this, "user", "member_email", member_info.getMember_email());
        //会员邮箱是否绑定
        SpUtil.putString(this, "user", "member_email_bind", member_info.getMember_email_bind());
        //会员手机
        SpUtil.putString(this, "user", "member_mobile", member_info.getMember_mobile());
        //微信账号名
        SpUtil.putString(this, "user", "member_wx_name", member_info.getMember_wx_name());
        //微博账号名
        SpUtil.putString(this, "user", "member_sina_name", member_info.getMember_sina_name());
        //会员手机是否绑定
        SpUtil.putString(this, "user", "member_mobile_bind", member_info.getMember_mobile_bind());
        //登陆次数
        SpUtil.putInt(this, "user", "member_login_num", member_info.getMember_login_num());
        //用户店铺id;
        SpUtil.putString(this, "user", "store_id", member_info.getStore_id());
        //店铺名
        SpUtil.putString(this, "user", "store_name", member_info.getStore_name());
        //店招
        SpUtil.putString(this, "user", "store_sign", member_info.getStore_sign());
        //环信ID
        SpUtil.putString(this, "user", "easemob_username", member_info.getEasemob_username());
        // 邀请码
        SpUtil.putString(this, "user", "invite_code", member_info.getInvite_code());
        //佣金比例
        SpUtil.putString(this, "user", "commission_rate", member_info.getCommission_rate());
    }



    /**
     * 登录环信
     *
     */
    private void loginToEasemob(UserInfoBean userInfoBean) {
        // Signs in to Easemob with the credentials in the profile. On success it loads all groups
        // and conversations; progress and errors are ignored.
        String userName = userInfoBean.getDatas().getMember_info().getEasemob_username();
        String password = userInfoBean.getDatas().getMember_info().getEasemob_password();
        EMClient.getInstance().login(userName, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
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

    /**
     * 构建用户属性
     *
     * @param data 个人信息Bean
     */
    private void buildUserProperties(UserInfoBean.DatasBean data) {

        // Only non-empty store name, email and mobile are put, under the keys "name", "em" and
        // "cp".
        Map<String, Object> properties = new HashMap<>();

        if (!TextUtils.isEmpty(data.getMember_info().getStore_name())){
            properties.put("name",data.getMember_info().getStore_name());
        }
        //关联邮箱
        if (!TextUtils.isEmpty(data.getMember_info().getMember_email())){
            properties.put("em", data.getMember_info().getMember_email());
        }
        //关联手机号
        if (!TextUtils.isEmpty(data.getMember_info().getMember_mobile())){
            properties.put("cp", data.getMember_info().getMember_mobile());
        }
    }
    //登录请求
    private void fetchNetData() {
        // POSTs the form built by getParams. A response with an error string shows that text and
        // closes the dialog. Otherwise the key is stored and the profile request is chained,
        // leaving the dialog open.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.store.example/mobile/index.php?act=v5_login", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.logMessage("sjw", "登陆返回");

                    loginSuccessBean = GsonUtils.fromJson2(result, LoginSuccessBean.class);
                    if (loginSuccessBean != null) {
                        String error = loginSuccessBean.getDatas().getError();
                        // A non-null error string marks a failed login; its text is shown to the
                        // user unchanged.
                        if (error != null) {
                            LoadingDialog.closeDialog(loadingDialog);
                            Toast.makeText(LoginAccountsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        } else if (loginSuccessBean.getDatas() != null) {
                            key = loginSuccessBean.getDatas().getKey();
                            fetchNetUserInfoData();
                        }
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginAccountsActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
                LoadingDialog.closeDialog(loadingDialog);
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                // Volley calls getParams when building the request body; it uses the trimmed
                // username and password captured in onClick.
                Map<String,String> map = new HashMap<String,String>();
                map.put("username",username);
                map.put("password",password);
                return map;
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * 用户保存个人信息
     */
    private void fetchNetUserInfoData() {
        // Fetches the member profile with the key from the login response; the dialog is closed
        // first on every response.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.store.example/mobile/index.php?act=v3_member&key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.closeDialog(loadingDialog);
                LogUtils.logMessage("sjw","登录response");
                // Any response text containing "error" is treated as a failure and parsed as
                // OperationFailureBean, whose message is shown.
                if (response.contains("error")){
                    //解析失败数据
                    OperationFailureBean operationfailurebean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(LoginAccountsActivity.this, operationfailurebean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                }else {
                    UserInfoBean userInfoBean = GsonUtils.fromJson2(response, UserInfoBean.class);
                    if (userInfoBean !=null){
                        //解析成功数据
                        //保存数据
                        setHeCongNum(userInfoBean.getDatas());
                        MemberInfoBean data = userInfoBean.getDatas().getMember_info();
                        //神策用户登录
                        SensorsDataAPI.sharedInstance(LoginAccountsActivity.this).login(data.getMember_id());
                        SensorsTracker.setProfile(LoginAccountsActivity.this, data);
                        //上报用户信息
                        BfdTracker.addUser(LoginAccountsActivity.this, data.getStore_name(), data.getMember_email(), data.getMember_qq(), data.getMember_sina_name(), data.getMember_mobile(), "");
                        //登录环信
                        loginToEasemob(userInfoBean);
                        //跟新购物车数量
                        loadCartNum();
                        //更新推送
                        setChannelId();
                        //构建用户属性
                        buildUserProperties(userInfoBean.getDatas());
                        //发送广播，通知用户界面刷新数据
                        EventBus.getDefault().post(new LoginEvent(true));
                        finish();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginAccountsActivity.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                LoadingDialog.closeDialog(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 登录成功后跟新购物车数量
     *
     */
    private void loadCartNum() {
        // Requests the cart list with curpage=1 and page=100 and posts the list size as the cart
        // count. For example, 3 entries post EventCarNum(3), and a null list posts 0.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.store.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key + "&curpage=1&page=100", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //得到购物车数量
                CartItem cartBean = GsonUtils.fromJson2(response, CartItem.class);
                List<CartListBean> cart_list = cartBean.getDatas().getCart_list();
                int car_number = 0;
                if (cart_list != null) {
                    car_number = cart_list.size();
                }
                //发送广播，通知数量改变
                EventBus.getDefault().postSticky( new EventCarNum(car_number));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * 更新推送
     *
     */
    private void setChannelId() {
        // Sends the stored push channel id together with the key; the response and any error are
        // ignored.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.store.example/mobile/index.php?act=index&op=update_channel&channel_id=" + channelId + "&key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_accounts_login);
        //获取推送唯一标识
        channelId = SpUtil.getString2(this, "others", "channelId");
        iv_back = (ImageView) findViewById(R.id.iv_guanFang_back);

        //账号密码登录
        //找回密码
        tv_findPassword = (TextView) findViewById(R.id.tv_findPassword);

        btn_login = (Button) findViewById(R.id.btn_login);
        //眼睛
        iv_eyes = (ImageView) findViewById(R.id.iv_eyes);
        et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        et_password = (EditText) findViewById(R.id.et_password);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        //删除
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
    }


    @Override
    public void bindListeners() {
        iv_back.setOnClickListener(this);
        //找回密码
        tv_findPassword.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // Clears the phone field; its text watcher then hides this button.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phoneNumber.setText("");
            }
        });
        //整个背景
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        iv_eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the password is visible, it is masked again with the closed-eye icon;
                // otherwise HideReturnsTransformationMethod shows it in plain text.
                if (flag) {
                    //设置密文
                    iv_eyes.setBackgroundResource(R.drawable.icon_coleseyes);
                    flag = false;
                    PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    et_password.setTransformationMethod(passwordTransformationMethod);
                } else {
                    iv_eyes.setBackgroundResource(R.drawable.icon_openeyes);
                    //设置明文
                    flag = true;
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    et_password.setTransformationMethod(hideReturnsTransformationMethod);
                }
                //把光标移到文本末尾
                Editable etextable = et_password.getText();
                // Puts the cursor back at the end after the transformation is changed.
                Selection.setSelection(etextable, etextable.length());
            }
        });

        //edittext框的电话号码输入监听
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phone = et_phoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    //没有文本输入控件隐藏
                    iv_clear.setVisibility(View.GONE);
                } else {
                    //有文本输入控件显示
                    iv_clear.setVisibility(View.VISIBLE);
                }
                String password = et_password.getText().toString();
                // Enables login when the combined length is 17 to 28. For example, an 11-digit
                // phone with a 6-character password gives 17 and enables it, while 11 + 5 = 16
                // disables it. The password watcher repeats this rule, so the two must stay in
                // step.
                if (password.length() + phone.length() > 16 && password.length() + phone.length() < 29 ){
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_bg_nor));
                    canLogin = true;
                }else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                    canLogin = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String password = et_password.getText().toString();
                // The eye toggle is shown only while the password field has text.
                if (TextUtils.isEmpty(password)) {
                    //没有文本输入控件隐藏
                    iv_eyes.setVisibility(View.GONE);
                }else {
                    //有文本输入控件显示
                    iv_eyes.setVisibility(View.VISIBLE);
                }
                String phone = et_phoneNumber.getText().toString();
                // Same length window as the phone watcher, so typing in either field updates the
                // button.
                if (password.length()+phone.length() > 16 && password.length()+phone.length()<29){
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_bg_nor));
                    canLogin = true;
                }else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                    canLogin = false;
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_guanFang_back:
                finish();
                break;
            //登录按钮
            case R.id.btn_login:
                // While canLogin is false, a tap does nothing: no dialog is shown and no request
                // is sent.
                if (canLogin) {
                    MobclickAgent.onEvent(LoginAccountsActivity.this, "click178");
                    //显示对话框
                    loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
                    // The values are trimmed here, while the length check in the watchers counts
                    // untrimmed text.
                    username = et_phoneNumber.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    //请求数据
                    fetchNetData();
                    //先隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            //找回密码
            case R.id.tv_findPassword:
                MobclickAgent.onEvent(LoginAccountsActivity.this, "click180");
                Intent intent = new Intent(this, FindPasswordActivityOne.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
