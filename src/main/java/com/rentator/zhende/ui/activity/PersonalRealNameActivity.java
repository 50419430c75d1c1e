/*
 * Edits the user's real name on top of ProfileEditActivity: initData pre-fills the stored name,
 * onSave checks it and hands it to save, and onSaved runs once the backend accepts it.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

/**
 * 修改真实姓名（个人资料页进入，请求码 0x04）。预填 "user"/"member_truename"；保存成功后写回偏好，
 * 并以结果码 0x04、extra "member_truename" 返回。
 */
public class PersonalRealNameActivity extends ProfileEditActivity {

    private EditText nameInput;
    private String newName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_real_name);
        nameInput = (EditText) findViewById(R.id.et_real_name);
    }

    @Override
    public void initData() {
        // Must run first so the base class has the user key before any save.
        super.initData();
        String name = SpUtils.getString2(this, "user", "member_truename");
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
            // Puts the cursor after the pre-filled name.
            nameInput.setSelection(nameInput.length());
        }
    }

    @Override
    protected void onSave() {
        // Kept in a field because onSaved runs later, from the response, and needs the same value.
        newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast("请输入真实姓名");
            return;
        }
        // Chinese names (with the middle dot of minority names) or Latin letters and spaces.
        if (!newName.matches("[\\u4e00-\\u9fa5·•]{2,20}|[A-Za-z][A-Za-z .]{1,39}")) {
            ToastUtil.showToast("请输入正确的姓名");
            return;
        }
        save("https://api.shop.example/mobile/index.php?act=member_index&op=editTruename", "member_truename", newName);
    }

    @Override
    protected void onSaved() {
        // The preference is updated before the screen closes, so other screens read the new name.
        SpUtils.putString(this, "user", "member_truename", newName);
        ToastUtil.showToast("修改成功");
        finishWithResult(0X04, "member_truename", newName);
    }
}
