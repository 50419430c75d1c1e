/*
 * Entry page of the login flow. Clicks close the host, switch to a sibling page through the host's
 * ItemSelectListener, or start WeChat authorisation. The host later passes the returned code to
 * fetchWxAccessToken, which posts it to the server. If the answer carries a session key, the login
 * is finished through LoginFragment2.completeLogin and the flow moves to page 2. Otherwise
 * LoginAndBoundActivity opens to link the WeChat identity. A loading dialog is held in a field for
 * the life of that one request.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.LoginAndBoundActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录首页（LoginActivity 第 0 页）：微信登录、手机号登录/注册（第 1 页）、账号密码登录（第 3 页）。
 * 微信授权回来的 code 由宿主在 onResume 交给 {@link #fetchWxAccessToken(String)}：服务器用 code 换取
 * 微信身份，已绑定账号直接登录（新用户送的券交给 {@link CouponsListener}），未绑定则去绑定已有账号。
 */
public class LoginFragment1 extends Fragment implements View.OnClickListener {

    private ImageView closeButton;
    private Button wxLoginButton;
    private Button phoneLoginButton;
    private TextView passwordLoginText;

    /**
     * Receives the parsed coupons after a WeChat login; while it is null the coupons are dropped.
     */
    private CouponsListener couponsListener;
    private String sensorsSource;
    private String sensorsRoot;
    /**
     * Non-null only while a WeChat login request is in flight; dismissLoading clears it.
     */
    private android.app.Dialog loadingDialog;

    /**
     * 微信登录后新用户领到的优惠券
     */
    public interface CouponsListener {
        void updateCoupons(List<CouponsBean> list);
    }

    public void setLoginCallback(CouponsListener listener) {
        this.couponsListener = listener;
    }

    public void setSource(String source, String root) {
        this.sensorsSource = source;
        this.sensorsRoot = root;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        wxLoginButton = (Button) view.findViewById(R.id.btn_wx_login);
        phoneLoginButton = (Button) view.findViewById(R.id.btn_phone_login);
        passwordLoginText = (TextView) view.findViewById(R.id.tv_password_login);
        closeButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                getActivity().finish();
                break;
            case R.id.btn_wx_login:
                MobclickAgent.onEvent(getActivity(), "click177");
                startWxAuth();
                break;
            case R.id.btn_phone_login:
                // Page indices belong to the host: 1 is code login, 3 is password login, 2 is the
                // success page.
                switchPage(1);
                break;
            case R.id.tv_password_login:
                switchPage(3);
                break;
            default:
                break;
        }
    }

    private void switchPage(int index) {
        // If the host does not implement ItemSelectListener, every page switch does nothing.
        if (getActivity() instanceof ItemSelectListener) {
            ((ItemSelectListener) getActivity()).onItemSelected(index);
        }
    }

    /**
     * Opens WeChat for authorisation; the code comes back through "login"/"code".
     */
    private void startWxAuth() {
        // The shared API handle is checked first so sendReq is never called on null; without the
        // WeChat app the user gets a toast and no request is made.
        if (MyApplication.wxApi == null || !MyApplication.wxApi.isWXAppInstalled()) {
            ToastUtil.showToast("您还没有安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info, not just a silent base login, and the state string is
        // returned unchanged with the result.
        req.scope = "snsapi_userinfo";
        req.state = "zhende_wx_login";
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * 用微信授权码登录。
     */
    public void fetchWxAccessToken(String code) {
        // An empty code or a detached fragment means no dialog and no request.
        if (TextUtils.isEmpty(code) || getActivity() == null) {
            return;
        }
        loadingDialog = LoadingDialog.show(getActivity(), "登录中...");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("client", "android");
        // channel_id comes from the "others" preferences, the same store that updateChannel reads.
        params.put("channel_id", SpUtils.getString2(getActivity(), "others", "channelId"));
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=v5_login&op=wx_login", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so every response path, including the early returns
                        // below, closes the dialog.
                        dismissLoading();
                        // When isError returns true it has already shown the server's message as a
                        // toast.
                        if (getActivity() == null || LoginFragment2.isError(response.toString())) {
                            return;
                        }
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas == null) {
                            return;
                        }
                        String key = datas.optString("key");
                        // A non-empty key means the WeChat identity already has an account;
                        // otherwise datas carries WeChat profile fields for binding.
                        if (!TextUtils.isEmpty(key)) {
                            onWxLoggedIn(key, datas.optJSONArray("coupon_list"));
                        } else {
                            openBindAccount(datas);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastUtil.showToast("对不起，网络错误，请检查网络");
            }
        });
        // 30 s timeout and zero retries, so a login code is posted at most once per call.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    private void onWxLoggedIn(String key, final JSONArray couponArray) {
        // The callback runs after completeLogin has stored the key and profile, or after its
        // profile request failed.
        LoginFragment2.completeLogin(getActivity(), key, new Runnable() {
            @Override
            public void run() {
                // Coupons arrive as raw JSON, and Gson with a TypeToken turns the array into
                // List<CouponsBean>; a null array or missing listener skips this step but not the
                // page switch.
                if (couponArray != null && couponsListener != null) {
                    List<CouponsBean> coupons = new Gson().fromJson(couponArray.toString(),
                            new TypeToken<List<CouponsBean>>() {
                            }.getType());
                    couponsListener.updateCoupons(coupons);
                }
                // The success page offers binding a phone when the account has none.
                switchPage(2);
            }
        });
    }

    /**
     * A WeChat identity without an account: bind it to an existing account.
     */
    private void openBindAccount(JSONObject datas) {
        // unionid is used when that key is present; openid is the fallback only when unionid is
        // absent.
        String openId = datas.optString("unionid", datas.optString("openid"));
        if (TextUtils.isEmpty(openId)) {
            ToastUtil.showToast("微信登录失败，请重试");
            return;
        }
        Intent intent = new Intent(getActivity(), LoginAndBoundActivity.class);
        intent.putExtra("chid", openId);
        intent.putExtra("name", datas.optString("nickname"));
        intent.putExtra("headimgurl", datas.optString("headimgurl"));
        intent.putExtra("username", datas.optString("username"));
        intent.putExtra("tag", "isWeiXin");
        startActivity(intent);
    }

    private void dismissLoading() {
        // Nulling the field makes a repeated call a no-op.
        if (loadingDialog != null) {
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }
}
