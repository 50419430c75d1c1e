/*
 * Passes each incoming intent to MyApplication.wxApi, which calls back onReq or onResp, and closes
 * the activity after every callback. When the SDK does not handle an intent, the activity finishes
 * at once. Only a successful SendAuth reply leaves anything behind, its code stored under
 * "login"/"code".
 */
package com.rentator.zhende.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.util.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录授权的回调页：微信把授权结果发到这里，授权码存进 "login"/"code"，
 * 回到 LoginActivity 时由 onResume 交给 LoginFragment1.fetchWxAccessToken。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent for this reused instance before it is
        // handled.
        setIntent(intent);
        if (!MyApplication.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled replies, and replies of other types, store nothing and go straight
        // to finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SpUtils.putString(this, "login", "code", ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
