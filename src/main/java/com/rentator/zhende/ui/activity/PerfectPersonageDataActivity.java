/*
 * Completes a Weibo or WeChat sign-up. It reads the open id, nickname, mobile, verification code
 * and avatar URL from the launching intent, lets the user confirm a store name, and posts a
 * registration request. A successful reply stores the session key in a field that every later
 * request reads, then starts the chat login and downloads the remote avatar on a worker thread.
 * The download reports back through the handler, which either uploads the avatar first or goes
 * straight to loading user info. Loading user info saves the member data to preferences, informs
 * the analytics SDKs, fires cart and channel requests, posts a login event, may open the coupon
 * dialog, and finishes the activity.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.c;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventWxLoginSuccess;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.LoginSuccessBean;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.RegisterInfo;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.analytics.BfdTracker;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.ChannelUtil;
import com.rentator.zhende.util.DeviceIdUtils;
import com.rentator.zhende.util.BitmapFileSaver;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.view.LoadingDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfectPersonageDataActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameInput;
    private ImageView backImage;
    private ImageView avatarImage;
    private Button confirmButton;
    /**
     * Absolute path of the PNG saved by downloadAvatar, written on the worker thread and read on
     * the main thread after the handler message; while it is null, uploadAvatar does nothing.
     */
    private String avatarPath;
    /**
     * Shown when the confirm button is pressed. It is dismissed by the registration response, the
     * registration error and the user info response; the user info network error leaves it as it
     * is.
     */
    private Dialog loadingDialog;
    private String password;
    private String openId;
    private String mobile;
    private String verifyCode;
    private String nickName;
    private String storeName;
    private String headImageUrl;
    /**
     * Taken from the "tag" extra. Only "isWeiBo" and "isWeiXin" choose a registration URL and the
     * open-id parameter names; any other value leaves the URL null and sends neither pair.
     */
    private String loginType;
    private LoginSuccessBean loginResult;
    private UserInfoBean userInfo;
    /**
     * Coupons from the registration reply, later passed to RegisterSuccessDialogActivity as a
     * Serializable extra.
     */
    private List<CouponsBean> couponList;
    private String deviceIdentifier;
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set only when registration succeeds. The upload, user info, cart and channel requests read
     * it, and saveMemberInfo writes it to preferences, so none of them may run before
     * registration.
     */
    private String sessionKey;
    /**
     * Static, so it lives as long as the process but is not persisted; a new process produces a
     * different value.
     */
    private static String deviceUuid;

    /**
     * 依次尝试IMEI、SIM卡串号、随机UUID、MAC地址，拼接出设备标识
     */
    public static String getUniqueDeviceId(Context context) {
        // The result is "a", then a source tag, then the first non-empty value from IMEI, SIM
        // serial, in-process UUID or MAC. For example, IMEI "123" gives "aimei123". If every
        // source is empty the result is just "a".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("a");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                stringBuilder.append("imei");
                stringBuilder.append(imei);
                return stringBuilder.toString();
            }
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                stringBuilder.append("sn");
                stringBuilder.append(sn);
                return stringBuilder.toString();
            }
            String uuid = getUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                stringBuilder.append("id");
                stringBuilder.append(uuid);
                return stringBuilder.toString();
            }
            String mac = ((WifiManager) context.getSystemService(context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                stringBuilder.append("wifi");
                stringBuilder.append(mac);
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.append("id").append(getUuid(context));
        }
        return stringBuilder.toString();
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that created the activity. What 0
     * means "avatar saved, upload it now"; 1 means "no avatar, load user info directly"; other
     * codes are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    uploadAvatar();
                    break;
                case 1:
                    loadUserInfo();
                    break;
            }
        }
    };

    /**
     * 请求存储权限
     *
     * @param activity Activity 的实例
     */
    public static void requestStoragePermission(Activity activity) {
        // Only the write permission is checked, but both read and write are requested, with
        // request code 1.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求存储权限
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * Writes the member fields as strings into the "user" preference file. The session key comes
     * from the field set at registration, not from this response.
     */
    private void saveMemberInfo(UserInfoBean.DatasBean datas) {
        MemberInfoBean member_info = datas.getMember_info();
        SpUtil.putString(this, "user", "available_predeposit", member_info.getAvailable_predeposit());
        SpUtil.putString(this, "user", "coupon_count", member_info.getCoupon_count());
        // A value of "1" means a pay password is set, so "noPassword" is stored as false; any
        // other value stores true.
        if (member_info.getIs_set_pay_password().equals("1")) {
            SpUtil.putBoolean(this, "user", "noPassword", false);
        } else {
            SpUtil.putBoolean(this, "user", "noPassword", true);
        }
        SpUtil.putString(this, "user", "key", sessionKey);
        SpUtil.putString(this, "user", "renmai_can_use_time", member_info.getRenmai_can_use_time());
        SpUtil.putString(this, "user", "member_id", member_info.getMember_id());
        SpUtil.putString(this, "user", "member_name", member_info.getMember_name());
        SpUtil.putString(this, "user", "member_nickname", member_info.getMember_nickname());
        SpUtil.putString(this, "user", "member_truename", member_info.getMember_truename());
        SpUtil.putString(this, "user", "is_change_name", member_info.getIs_change_name());
        SpUtil.putString(this, "user", "member_avatar_url", member_info.getMember_avatar_url());
        SpUtil.putString(this, "user", "member_sex", member_info.getMember_sex());
        SpUtil.putString(this, "user", "member_birthday", member_info.getMember_birthday());
        SpUtil.putString(this, "user", "member_email", member_info.getMember_email());
        SpUtil.putString(this, "user", "member_email_bind", member_info.getMember_email_bind());
        SpUtil.putString(this, "user", "member_mobile", member_info.getMember_mobile());
        SpUtil.putString(this, "user", "member_wx_name", member_info.getMember_wx_name());
        SpUtil.putString(this, "user", "member_sina_name", member_info.getMember_sina_name());
        SpUtil.putString(this, "user", "member_mobile_bind", member_info.getMember_mobile_bind());
        SpUtil.putString(this, "user", "member_login_num", member_info.getMember_login_num());
        SpUtil.putString(this, "user", "store_id", member_info.getStore_id());
        SpUtil.putString(this, "user", "store_name", member_info.getStore_name());
        SpUtil.putString(this, "user", "store_sign", member_info.getStore_sign());
        SpUtil.putString(this, "user", "easemob_username", member_info.getEasemob_username());
        SpUtil.putString(this, "user", "invite_code", member_info.getInvite_code());
        SpUtil.putString(this, "user", "commission_rate", member_info.getCommission_rate());
    }

    // 进程内只生成一次的随机UUID
    public static String getUuid(Context context) {
        // isEmpty is also true for null, so the first call creates the UUID and every later call
        // returns the same one.
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = UUID.randomUUID().toString();
        }
        return deviceUuid;
    }


    private void registerThirdPartyUser() {
        String registUrl = null;
        // The same loginType test is repeated in getParams, so the URL and the parameter names
        // always match.
        if (loginType.equals("isWeiBo")) {
            registUrl = "https://apiv1.shop.example/mobile/index.php?act=v5_login&op=sina_register";
        } else if (loginType.equals("isWeiXin")) {
            registUrl = "https://apiv1.shop.example/mobile/index.php?act=v5_login&op=wx_register";
        }
        deviceIdentifier = getUniqueDeviceId(this);
        deviceIdentifier = DeviceIdUtils.getDeviceId(this);
        // The listener and error listener run on the main thread. Both dismiss the loading dialog
        // before anything else, so the avatar download and upload that follow run with no dialog
        // shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, registUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismiss(loadingDialog);
                // Any body that contains the substring "error" is treated as a failure and shown
                // through its error text; everything else counts as success.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    Toast.makeText(PerfectPersonageDataActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    // The same body is parsed twice: RegisterInfo supplies the coupon list and
                    // LoginSuccessBean supplies the session key and the chat credentials.
                    RegisterInfo info = GsonUtils.fromJson2(response, RegisterInfo.class);
                    couponList = info.getDatas().getCoupon_list();
                    loginResult = GsonUtils.fromJson2(response, LoginSuccessBean.class);
                    // The key must be set before loginEasemob and downloadAvatar, because every
                    // request in the chain after the avatar download builds its URL or form from
                    // it.
                    sessionKey = loginResult.getDatas().getKey();

                    EventBus.getDefault().post(new EventWxLoginSuccess(true));

                    loginEasemob();
                    // A null or malformed headImageUrl makes new URL throw inside the thread. The
                    // exception is caught there, message 1 is sent, and the flow goes on to user
                    // info without an avatar.
                    downloadAvatar(headImageUrl);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismiss(loadingDialog);
                Toast.makeText(PerfectPersonageDataActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (loginType.equals("isWeiBo")) {
                    params.put("sinaopenid", openId);
                    params.put("sina_name", nickName);
                } else if (loginType.equals("isWeiXin")) {
                    params.put("wxchid", openId);
                    params.put("wx_name", nickName);
                }
                // Concatenating with "" turns a null identifier into the text "null" rather than
                // leaving the value null.
                params.put("idfa", deviceIdentifier + "");
                params.put("client", "android");
                params.put("no_password", "1");
                params.put("mobile", mobile);
                params.put("code", verifyCode);
                params.put("store_name", storeName);
                params.put("source_channel", ChannelUtil.getSourceChannel(PerfectPersonageDataActivity.this));
                // The analytics SDK's anonymous id goes to the server here, and loadUserInfo later
                // calls the SDK's login with the member id.
                params.put("shence_distinct_id", SensorsDataAPI.sharedInstance(PerfectPersonageDataActivity.this).getAnonymousId());
                return params;
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Runs on the main thread when the handler gets message 0, after downloadAvatar saved the PNG.
     */
    private void uploadAvatar() {
        if (avatarPath != null) {
            File avatarDirectory = new File(avatarPath);
            if (!avatarDirectory.exists()) {
                avatarDirectory.mkdirs();
            }
            OkGo.a("https://apiv1.shop.example/mobile/index.php?act=member_index&op=editAvatar")
                    .a("member_avatar", avatarDirectory)
                    .a("key", sessionKey)
                    .a(new c() {
                        @Override
                        public void a(String s, Call call, okhttp3.Response response) {
                            try {
                                JSONObject object = new JSONObject(s);
                                Object datas = object.get("datas");
                                if (datas != null) {
                                    if (datas instanceof String) {
                                        // This is the only path from an upload to user info, event
                                        // posting and finish, so a failed upload stops the flow.
                                        loadUserInfo();
                                    } else {
                                        OperationFailureBean operationFailureBean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                                        if (operationFailureBean != null) {
                                            String error = operationFailureBean.getDatas().getError();
                                            Toast.makeText(PerfectPersonageDataActivity.this, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void a(Call call, okhttp3.Response response, Exception e) {
                            super.a(call, response, e);
                            Toast.makeText(PerfectPersonageDataActivity.this, "对不起 网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The credentials come from the registration reply. On success the groups and conversations
     * are loaded into memory; errors and progress are ignored, and nothing in the sign-up flow
     * waits for this call.
     */
    private void loginEasemob() {
        String easemob_username = loginResult.getDatas().getMember_info().getEasemob_username();
        String easemob_password = loginResult.getDatas().getMember_info().getEasemob_password();
        EMClient.getInstance().login(easemob_username, easemob_password, new EMCallBack() {  //回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loadCartCount() {
        // Only the first page of the cart list is requested, so the posted count is the size of
        // that page.
        String url = "https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + sessionKey + "&curpage=1&page=100";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CartItem item = GsonUtils.fromJson2(response, CartItem.class);
                List<CartListBean> cart_list = item.getDatas().getCart_list();
                // A missing cart list counts as 0 so that an event is still posted.
                int count = cart_list != null ? cart_list.size() : 0;
                // The event is sticky, so subscribers that register after this post still receive
                // the latest count.
                EventBus.getDefault().postSticky(new EventCarNum(count));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    private void updateChannel() {
        // The channel id is read from the "others" preference file. The reply and any error are
        // ignored, so this is fire-and-forget.
        String channelId = SpUtil.getString2(this, "others", "channelId");
        String updateUrl = "https://apiv1.shop.example/mobile/index.php?act=index&op=update_channel&channel_id=" + channelId + "&key="
                + sessionKey;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, updateUrl, new Response.Listener<String>() {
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
     * Reached from the handler (message 1) when there is no avatar to upload, or from a successful
     * avatar upload.
     */
    private void loadUserInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=v3_member&key=" + sessionKey,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        LoadingDialog.dismiss(loadingDialog);
                        if (result.contains("error")) {
                            OperationFailureBean operationFailureBean = GsonUtils.fromJson2(result, OperationFailureBean.class);
                            Toast.makeText(PerfectPersonageDataActivity.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            userInfo = GsonUtils.fromJson2(result, UserInfoBean.class);
                            if (userInfo != null) {
                                // Preferences are written before the analytics calls and the login
                                // event, so subscribers to LoginEvent can read the saved member
                                // data.
                                saveMemberInfo(userInfo.getDatas());
                                MemberInfoBean member_info = userInfo.getDatas().getMember_info();
                                SensorsDataAPI.sharedInstance(PerfectPersonageDataActivity.this).login(member_info.getMember_id());
                                BfdTracker.addUser(PerfectPersonageDataActivity.this, member_info.getStore_name(), member_info.getMember_email(),
                                        member_info.getMember_qq(), member_info.getMember_sina_name(), member_info.getMember_mobile(), "");

                                loadCartCount();
                                updateChannel();
                                EventBus.getDefault().post(new LoginEvent(true));
                            }
                        }
                        // This check and finish run after both the error branch and the success
                        // branch, so a server error reply also closes the screen; only a Volley
                        // network error keeps it open.
                        if (couponList != null && couponList.size() >= 0) {
                            Intent intent = new Intent(PerfectPersonageDataActivity.this, RegisterSuccessDialogActivity.class);
                            intent.putExtra("coupon_list", (Serializable) couponList);
                            startActivity(intent);
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PerfectPersonageDataActivity.this, "对不起，网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    @Override
    public void initViews() {
        // findViewById needs the layout set first, and bindListeners and initData use the views
        // found here.
        setContentView(R.layout.activity_perfect_personage_data);
        userNameInput = (EditText) findViewById(R.id.et_userName);
        backImage = (ImageView) findViewById(R.id.iv_guanFang_back);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        confirmButton = (Button) findViewById(R.id.OK);
    }

    /**
     * Runs on a plain background thread; the connect timeout is 5 seconds and the read timeout is
     * left at its default.
     */
    public void downloadAvatar(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    URL fileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Only a 200 response with a saved file moves on to avatar upload. Any other
                    // outcome skips the upload and goes straight to user info and finish.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, so saved stays
                        // false in that case even if a path was produced.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // The PNG is written under the app cache directory with the name
                        // "iv_heard". uploadAvatar then sends that file.
                        avatarPath = BitmapFileSaver.saveBitmapToPng(bitmap, PerfectPersonageDataActivity.this.getCacheDir().getAbsolutePath(), "iv_heard");
                        inputStream.close();
                        saved = bitmap != null && avatarPath != null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler was created on the activity's thread, so this message moves control
                // back there; 0 leads to the upload and 1 to user info.
                messageHandler.sendEmptyMessage(saved ? 0 : 1);
            }
        }).start();
    }

    @Override
    public void bindListeners() {
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        password = getIntent().getStringExtra("password");
        // The "chid" extra is used as the open id for both Weibo and WeChat;
        // registerThirdPartyUser chooses the parameter name.
        openId = getIntent().getStringExtra("chid");
        mobile = getIntent().getStringExtra("mobile");
        nickName = getIntent().getStringExtra("name");
        verifyCode = getIntent().getStringExtra("code");
        headImageUrl = getIntent().getStringExtra("headimgurl");
        loginType = getIntent().getStringExtra("tag");

        // The nickname is pre-filled as the store name that the user confirms.
        userNameInput.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.OK:
                storeName = userNameInput.getText().toString();
                // Only the length is checked, so a name made only of spaces is accepted and sent
                // as the store name.
                if (storeName.length() > 0) {
                    loadingDialog = LoadingDialog.show(this, "加载中...");
                    // The request does not block. Registration starts at once, and the later
                    // avatar save goes to app storage, which does not need the grant.
                    requestStoragePermission(this);
                    registerThirdPartyUser();
                } else {
                    ToastUtils.show("请输入店铺名称");
                }
                break;
        }
    }
}
