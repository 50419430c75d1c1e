/*
 * Edits the store name through ProfileEditActivity. onSave requires a non-empty trimmed name that
 * differs from the one passed in, then calls save under the field store_name. onSaved records the
 * name and the changed marker, then returns the name.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

/**
 * 修改用户名（店铺名），只能改一次。The current name comes in under "userName". On success the new name
 * and is_change_name "1" are stored under "user", and the name goes back as "store_name" with
 * result code 0x01.
 */
public class ChangeUserNameActivity extends ProfileEditActivity {

    private EditText nameInput;
    /**
     * Holds the value that was sent, so onSaved can store it and return it.
     */
    private String newName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_user_name);
        nameInput = (EditText) findViewById(R.id.et_user_name);
    }

    @Override
    public void initData() {
        super.initData();
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            nameInput.setText(userName);
            nameInput.setSelection(nameInput.length());
        }
    }

    @Override
    protected void onSave() {
        newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast("请输入用户名");
            return;
        }
        // This is an exact, case-sensitive comparison with the extra. When no userName extra was
        // passed, any non-empty name passes.
        if (newName.equals(getIntent().getStringExtra("userName"))) {
            ToastUtil.showToast("新用户名不能与原用户名相同");
            return;
        }
        save("https://api.shop.example/mobile/index.php?act=v3_store&op=change_store_name", "store_name", newName);
    }

    @Override
    protected void onSaved() {
        SpUtils.putString(this, "user", "store_name", newName);
        SpUtils.putString(this, "user", "is_change_name", "1");
        ToastUtil.showToast("修改成功");
        finishWithResult(0X01, "store_name", newName);
    }
}
