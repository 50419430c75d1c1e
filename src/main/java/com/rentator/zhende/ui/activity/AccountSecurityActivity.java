/*
 * Account-security menu with rows for the login password, the pay password and the bound mobile.
 * initData sets the login row text once. onResume reads "noPassword" and "member_mobile" from the
 * "user" preferences each time the screen returns, and shows 未设置 or 修改 and 未绑定 or the masked
 * number. The pay-password click reads "noPassword" again at that moment, so it picks the
 * first-time setup screen or the change screen from the stored flag, not from the row text.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

/**
 * 账户安全：登录密码、支付密码和绑定手机三个入口。The rows read their state from the "user"
 * preferences again in onResume, so changes made in the sub screens show up on return.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private RelativeLayout loginPasswordLayout;
    private RelativeLayout payPasswordLayout;
    private RelativeLayout mobileLayout;
    private TextView loginPasswordText;
    private TextView payPasswordText;
    private TextView mobileText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_account_security);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        loginPasswordLayout = (RelativeLayout) findViewById(R.id.rl_login_password);
        payPasswordLayout = (RelativeLayout) findViewById(R.id.rl_pay_password);
        mobileLayout = (RelativeLayout) findViewById(R.id.rl_bound_mobile);
        loginPasswordText = (TextView) findViewById(R.id.tv_login_password);
        payPasswordText = (TextView) findViewById(R.id.tv_pay_password);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        loginPasswordLayout.setOnClickListener(this);
        payPasswordLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Fixed text; unlike the other two rows, it is not refreshed in onResume.
        loginPasswordText.setText("修改");
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean noPassword = SpUtils.getBoolean2(this, "user", "noPassword");
        payPasswordText.setText(noPassword ? "未设置" : "修改");
        String mobile = SpUtils.getString2(this, "user", "member_mobile");
        // An empty or missing number shows 未绑定; otherwise maskMobile hides the middle digits.
        mobileText.setText(TextUtils.isEmpty(mobile) ? "未绑定" : maskMobile(mobile));
    }

    /**
     * "13812345678" becomes "138****5678"; numbers shorter than 11 digits are shown as they are.
     */
    private static String maskMobile(String mobile) {
        // Strings longer than 11 characters also keep only the first three and last four
        // characters, e.g. the 15-character "008613812345678" becomes "008****5678".
        if (mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.rl_login_password:
                // Login password changes always go to the same screen, whatever any stored flag
                // says.
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_pay_password:
                // Without a pay password the member sets one first; otherwise the old one is
                // checked before the change.
                if (SpUtils.getBoolean2(this, "user", "noPassword")) {
                    startActivity(new Intent(this, SetPayPasswordFirstActivity.class));
                } else {
                    startActivity(new Intent(this, SetPayPasswordActivity.class));
                }
                break;
            case R.id.rl_bound_mobile:
                startActivity(new Intent(this, BoundMobileActivity.class));
                break;
            default:
                break;
        }
    }
}
