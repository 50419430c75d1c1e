/*
 * Collects a new six-digit payment password twice and posts it once the two entries match. The
 * step label's text also serves as the state: in STEP_NEW the entry is stored in firstPassword and
 * the page moves to STEP_AGAIN; in STEP_AGAIN a mismatch returns to STEP_NEW, and a match hides
 * the keyboard and calls submitPassword. A text watcher enables the button only at exactly six
 * characters, and the field is cleared after every press. On server success the "noPassword" flag
 * is set to false and the page finishes; both the back arrow and hardware back go through an exit
 * confirmation.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.widget.PasswordInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一次设置支付密码（下单用钱包抵扣而还没有支付密码时进入）。
 * 与 {@link SetPayPasswordActivity} 同一个布局，但没有"输入旧密码"这一步：
 * 输入 6 位新密码，再输一遍，一致后提交；成功后 "user"/"noPassword" 记为 false。
 */
public class SetPayPasswordFirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These strings are both the label shown to the user and the state compared in onClick, so
     * editing one changes the step logic.
     */
    private static final String STEP_NEW = "设置支付密码";
    private static final String STEP_AGAIN = "再输入一遍";

    private ImageView backButton;
    private PasswordInput passwordInput;
    private Button nextButton;
    private TextView stepText;
    private TextView titleText;
    private String userKey;
    /**
     * Holds the first entry between the two steps; cleared on a mismatch.
     */
    private String firstPassword;
    /**
     * Blocks a second set request while one is pending.
     */
    private boolean submitting;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_pay_password);
        passwordInput = (PasswordInput) findViewById(R.id.again_paypswd_pet);
        nextButton = (Button) findViewById(R.id.bt_next);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        stepText = (TextView) findViewById(R.id.tv_set_password);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button only at length 6; for example, 5 characters leaves it
                // disabled and 6 enables it.
                setNextEnabled(s.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        titleText.setText("设置支付密码");
        stepText.setText(STEP_NEW);
        nextButton.setText("下一步");
        // Starts disabled because the field is empty.
        setNextEnabled(false);
        // Focus and the soft-keyboard request run 100 ms later, after initData has returned.
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 0);
            }
        }, 100);
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        // Swaps the background between the enabled and disabled drawables so it matches the
        // enabled state.
        nextButton.setBackground(getResources().getDrawable(enabled ? R.drawable.btn_bg_nor : R.drawable.btn_bg_dis));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                showExitConfirm();
                break;
            case R.id.bt_next:
                String input = passwordInput.getText().toString();
                // Repeats the watcher's length rule, because onClick reads the text again on its
                // own.
                if (input.length() != 6) {
                    return;
                }
                // The current step is decided by comparing the label text, not by a separate flag.
                if (STEP_NEW.equals(stepText.getText().toString())) {
                    firstPassword = input;
                    stepText.setText(STEP_AGAIN);
                    nextButton.setText("完成");
                } else if (!input.equals(firstPassword)) {
                    // Back to the first step, so both entries are typed again.
                    ToastUtil.showToast("两次密码不一致，请重新设置");
                    firstPassword = null;
                    stepText.setText(STEP_NEW);
                    nextButton.setText("下一步");
                } else {
                    hideKeyboard();
                    submitPassword(input);
                }
                // Runs in every branch, so each step, including the one after submitting, starts
                // with an empty field.
                passwordInput.setText("");
                break;
            default:
                break;
        }
    }

    private void submitPassword(final String password) {
        if (submitting) {
            return;
        }
        submitting = true;
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=v3_member&op=set_pd_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        submitting = false;
                        // A response containing "error" counts as a failure: the server's message
                        // is shown and the label returns to the first step.
                        if (response != null && response.contains("error")) {
                            OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (bean != null && bean.getDatas() != null) {
                                ToastUtil.showToast(bean.getDatas().getError());
                            }
                            stepText.setText(STEP_NEW);
                            nextButton.setText("下一步");
                            return;
                        }
                        // Clears the "noPassword" flag in the "user" preferences before leaving.
                        SpUtils.putBoolean(SetPayPasswordFirstActivity.this, "user", "noPassword", false);
                        ToastUtil.showToast("支付密码设置成功");
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitting = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", userKey);
                params.put("pd_pay_password", password);
                // The same value is sent as both the password and its confirmation, since the two
                // entries were already compared on the device.
                params.put("pd_pay_password_confirm", password);
                return params;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Hardware back shows the confirmation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * Hides the keyboard first, then shows a non-cancelable dialog: only the confirm button
     * finishes the page, and the cancel button's listener does nothing.
     */
    private void showExitConfirm() {
        hideKeyboard();
        new AlertDialogBuilder(this).builder()
                .setMsg("确定要退出设置支付密码吗")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
