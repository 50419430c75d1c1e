/*
 * Lets the user change the account password by entering the old and new values and posting them
 * with the stored user key. Each field has an eye icon that switches its text between masked and
 * plain and keeps the cursor at the end. On submit the trimmed inputs are copied into fields that
 * getParams reads when the request body is built, and the new value is sent both as password and
 * as password_confirm. A response whose datas is a string counts as success and closes the screen;
 * otherwise the error text from datas is shown.
 */
package com.rentator.zhende.ui.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private String userKey;
    private ImageView iv_guanFang_back;
    private EditText et_orginalPwd;
    private EditText et_nowPwd;
    private ImageView iv_eyes1;
    private ImageView iv_eyes2;
    private Button commit;
    /**
     * Tracks whether the old-password field shows plain text. It starts masked, which matches the
     * closed-eye icon set in initListener.
     */
    private boolean isShowOriginal = false;
    private boolean isShowNow = false;
    /**
     * Set on each submit click and read later by getParams, so the body carries the values from
     * the latest click.
     */
    private String originalPwd;
    private String nowPwd;

    @Override
    public void initView() {
        setContentView(R.layout.activity_changepassword);
        // The key is read once when the view is built and reused for every submit.
        userKey = SpUtils.getString2(this, "user", "key");
        //控件
        iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        iv_guanFang_back.setOnClickListener(this);

        et_orginalPwd = (EditText) findViewById(R.id.et_orginalPwd);
        et_nowPwd = (EditText) findViewById(R.id.et_nowPwd);

        iv_eyes1 = (ImageView) findViewById(R.id.iv_eyes1);
        iv_eyes2 = (ImageView) findViewById(R.id.iv_eyes2);

        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        //点击原密码眼睛
        iv_eyes1.setBackgroundResource(R.drawable.icon_coleseyes);
        iv_eyes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示隐藏，两种情况：false  true
                if (isShowOriginal) {
                    iv_eyes1.setBackgroundResource(R.drawable.icon_coleseyes);
                    isShowOriginal = false;
                    // PasswordTransformationMethod masks the characters;
                    // HideReturnsTransformationMethod in the other branch shows them as typed.
                    et_orginalPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_eyes1.setBackgroundResource(R.drawable.icon_openeyes);
                    isShowOriginal = true;
                    et_orginalPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }


                //把光标设置到文本框的最后面
                Editable editable = et_orginalPwd.getText();
                Selection.setSelection(editable, editable.length());
            }
        });

        //点击新密码眼睛
        iv_eyes2.setBackgroundResource(R.drawable.icon_coleseyes);
        iv_eyes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示隐藏，两种情况：false  true
                if (isShowNow) {
                    iv_eyes2.setBackgroundResource(R.drawable.icon_coleseyes);
                    isShowNow = false;
                    et_nowPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_eyes2.setBackgroundResource(R.drawable.icon_openeyes);
                    isShowNow = true;
                    et_nowPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                //把光标设置到文本框的最后面
                Editable editable = et_nowPwd.getText();
                Selection.setSelection(editable, editable.length());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.commit:
                // Records an analytics event under the id click81 before the request is built.
                MobclickAgent.onEvent(this, "click81"); // 修改密码-提交
                // Both values are trimmed, so leading or trailing spaces typed in either field are
                // not part of the sent password.
                originalPwd = et_orginalPwd.getText().toString().trim();
                nowPwd = et_nowPwd.getText().toString().trim();

                StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_index&op=editPassword",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    Object datas = obj.get("datas");
                                    // Success is decided by type: a string datas closes the
                                    // screen, and any other datas is parsed as an error. obj.get
                                    // throws JSONException when datas is absent, and that
                                    // exception is only logged.
                                    if (datas != null) {
                                        if (datas instanceof String) {
                                            Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            //查看错误提示信息
                                            OperationFailureBean mFailureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                                            if (mFailureBean != null) {
                                                String error = mFailureBean.getDatas().getError();
                                                Toast.makeText(ChangePasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every network or HTTP failure shows the same generic message, and the
                        // entered values stay in the fields.
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("password_old", originalPwd);
                        map.put("key", userKey);
                        map.put("password", nowPwd);
                        // The confirmation parameter is filled from the same new value, because
                        // the screen has only one new-password input.
                        map.put("password_confirm", nowPwd);
                        return map;
                    }
                };
                // Uses a 30-second timeout with zero retries and a backoff multiplier of 0, so a
                // timed-out change is not posted again.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
                MyApplication.requestQueue.add(request);
                break;
        }
    }
}
