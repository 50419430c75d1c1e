/*
 * Edits the member's email using save and finishWithResult inherited from ProfileEditActivity.
 * onSave validates the trimmed input and passes it to save under the field member_email. onSaved
 * writes it to preferences and returns it to the caller.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

/**
 * 修改邮箱。Prefilled from "user"/"member_email"; on success the address is stored there and goes
 * back as "member_email" with result code 0x03.
 */
public class ChangeEmailActivity extends ProfileEditActivity {

    private EditText emailInput;
    /**
     * Kept in a field because onSaved needs the value that onSave sent.
     */
    private String newEmail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_email);
        emailInput = (EditText) findViewById(R.id.et_email);
    }

    @Override
    public void initData() {
        super.initData();
        String email = SpUtils.getString2(this, "user", "member_email");
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(emailInput.length());
        }
    }

    @Override
    protected void onSave() {
        newEmail = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(newEmail)) {
            ToastUtil.showToast("请输入邮箱地址");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            ToastUtil.showToast("请输入正确的邮箱地址");
            return;
        }
        save("https://api.shop.example/mobile/index.php?act=member_index&op=editEmail", "member_email", newEmail);
    }

    @Override
    protected void onSaved() {
        SpUtils.putString(this, "user", "member_email", newEmail);
        ToastUtil.showToast("修改成功");
        finishWithResult(0X03, "member_email", newEmail);
    }
}
