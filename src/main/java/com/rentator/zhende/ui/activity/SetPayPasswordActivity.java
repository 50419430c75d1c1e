/*
 * Drives a pay-password change through one six-digit input field in three steps: verify the old
 * password, enter a new one, then repeat it. The prompt label's text is the step marker; a click
 * reads it to pick the action, and the request's getParams reads it again when the body is built.
 * The old-password request returns a pay hash, which is sent with the confirmed new password in a
 * second POST to the same endpoint. The keyboard is shown or hidden through 100 ms timers, and
 * both back paths ask for confirmation before leaving.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChangePayPassWordBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.widget.PasswordInput;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private String newPassword;
    private String confirmPassword;
    private ImageView back_button;
    private PasswordInput input_pswd;
    private Button bt_next;
    private String userKey;
    /**
     * Hash returned by the old-password check; the final request must carry it.
     */
    private String payHash;
    private TextView tv_set_password;
    private String oldPassword;
    private TextView tv_title;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_set_pay_password);
        input_pswd = (PasswordInput) findViewById(R.id.again_paypswd_pet);
        bt_next = (Button) findViewById(R.id.bt_next);
        back_button = (ImageView) findViewById(R.id.iv_guanFang_back);
        tv_set_password = (TextView) findViewById(R.id.tv_set_password);
        tv_title = (TextView)findViewById(R.id.tv_title);
    }

    @Override
    public void bindListeners() {
        bt_next.setOnClickListener(this);
        // The button starts disabled and is enabled only once exactly six digits are entered.
        bt_next.setClickable(false);
        back_button.setOnClickListener(this);

        input_pswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A length of exactly 6 enables the button; any other length, shorter or longer,
                // disables it again.
                if (input_pswd.getText().toString().length() == 6) {
                    bt_next.setBackground(getResources().getDrawable(R.drawable.btn_bg_nor));
                    bt_next.setClickable(true);
                } else {
                    bt_next.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                    bt_next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden 100 ms later on a Timer thread while the dialog opens at once.
        // super is not called, so the activity finishes only through the dialog's confirm button.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }, 100);
        showExitConfirm();
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        tv_title.setText("修改支付密码" );

        // Shows the keyboard for the password field 100 ms after setup, from a Timer thread.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        };
        timer.schedule(timerTask, 100);
    }

    private void showKeyboard() {
        Context context = input_pswd.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input_pswd, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                showExitConfirm();
                break;
            case R.id.bt_next:    //下一步    输入旧的支付密码     改-》设置新的支付密码    改-》再输一遍  校验是否等同
                // The step is picked by comparing the label text with the three prompts; a label
                // matching none of them skips to the input reset below.
                if(tv_set_password.getText().equals("输入旧的支付密码")){
                    oldPassword = input_pswd.getText().toString();
                    // The label advances to the new-password step only in the success response, so
                    // a wrong old password leaves the user on this step.
                    submitPasswordChange();
                }else if (tv_set_password.getText().equals("设置新的支付密码")) {
                    // The new password is only kept locally; nothing is sent until it is repeated.
                    newPassword = input_pswd.getText().toString();
                    tv_set_password.setText("再输入一遍");
                    bt_next.setText("完成");
                } else if (tv_set_password.getText().equals("再输入一遍")) {
                    confirmPassword = input_pswd.getText().toString();
                    // On a mismatch the label stays on the repeat step and newPassword is kept, so
                    // only the repeat has to be retyped.
                    if (!newPassword.equals(confirmPassword)) {
                        ToastUtil.showToast("两次密码不一致");
                    } else {
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        submitPasswordChange();
                    }
                }
                // clear all six digit cells, stepping back from the last one
                input_pswd.currentIndex = 5;
                // Five passes clear a cell and step back, taking currentIndex from 5 down to 0.
                for (int i = 0; i < 5; i++) {
                    input_pswd.setFilled(false);
                    input_pswd.setDigit("");
                    input_pswd.currentIndex--;
                }
                // Runs after every branch, including a mismatch, so each step starts from an empty
                // field with the button disabled.
                input_pswd.setText("");
                bt_next.setBackground(getResources().getDrawable(R.drawable.btn_bg_dis));
                bt_next.setClickable(false);
                break;


        }
    }

    private void submitPasswordChange() {
        // The same endpoint handles both the old-password check and the new-password update;
        // getParams picks the fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=v3_member&op=update_pd_password", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (null != response) {
                    // A response containing the substring "error" is shown as the server's
                    // message, and the step does not change.
                    if (response.contains("error")) {
                        OperationFailureBean obj = JsonParser.fromJson2(response, OperationFailureBean.class);
                        Toast.makeText(SetPayPasswordActivity.this, obj.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        // If the label still shows the old-password prompt, this response answers
                        // the check, so the flow moves to the new-password step and stores the
                        // returned hash.
                        if (tv_set_password.getText().equals("输入旧的支付密码")) {
                            tv_set_password.setText("设置新的支付密码");
                            ChangePayPassWordBean payHashBean = JsonParser.fromJson2(response, ChangePayPassWordBean.class);
                            payHash = payHashBean.getDatas().getPd_pay_hash();
                        }else {
                            // Any other label means the final update succeeded, so the keyboard is
                            // hidden and the screen closes.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            ToastUtil.showToast("修改完成");
                            finish();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            // Volley calls this when it builds the request body, so it reads the label as it is
            // then. On the old-password step it sends {key, old_pd_pay_password: oldPassword}. On
            // any other step it sends {key, pd_pay_hash, new_pd_pay_password: confirmPassword}.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key",userKey);
                String new_pd_pay_password;
                String new_old_pd_pay_password;
                if (tv_set_password.getText().equals("输入旧的支付密码")) {
                    new_old_pd_pay_password = "old_pd_pay_password";
                    new_pd_pay_password = oldPassword;
                }else {
                    params.put("pd_pay_hash",payHash);
                    new_old_pd_pay_password = "new_pd_pay_password";
                    new_pd_pay_password = confirmPassword;
                }

                params.put(new_old_pd_pay_password,new_pd_pay_password);
                return params;
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }


    /**
     * The dialog cannot be dismissed by touching outside it. Confirm closes the screen, and cancel
     * shows the keyboard again after 100 ms.
     */
    private void showExitConfirm() {
        new AlertDialogBuilder(this)
                .builder()
                .setMsg("确定要退出修改密码流程吗")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        };
                        timer.schedule(timerTask, 100);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
