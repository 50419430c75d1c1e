/*
 * Lets a member edit or delete one saved shipping address. initView reuses the add-address layout.
 * initData fills the fields from intent extras and borrows the input check and button styling from
 * AddNewAddressActivity. Both actions go through send, which posts the stored login key and the
 * address id. The busy flag stops a second tap from queuing another request until the first one
 * answers. On success an EventBus event is posted and the activity finishes.
 */
package com.rentator.zhende.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventChangeAddressSuccess;
import com.rentator.zhende.bean.EventDelateAddress;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑收货地址。The address comes in as getTrue_name, getTel_phone, getArea_info, getAddress,
 * getIs_default and getAddress_id (plus an optional "tag"). Save sends the edit, delete removes
 * the address; both close the screen, and the list reloads in its onResume.
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleText;
    private TextView deleteText;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText areaInput;
    private EditText detailInput;
    private CheckBox defaultCheck;
    private Button saveButton;
    /**
     * Login key read from the "user" preferences and sent with every request to identify the
     * member.
     */
    private String userKey;
    /**
     * Id of the address being edited. send does nothing while it is null or empty, so both save
     * and delete depend on it.
     */
    private String addressId;
    /**
     * True from the moment a request is queued until its response or error arrives. Save and
     * delete share it, so neither can start while the other is pending.
     */
    private boolean busy;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_new_address);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        nameInput = (EditText) findViewById(R.id.et_realName);
        phoneInput = (EditText) findViewById(R.id.et_phonenumber);
        areaInput = (EditText) findViewById(R.id.et_city);
        detailInput = (EditText) findViewById(R.id.et_detailAddress);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        titleText.setText("编辑收货地址");
        deleteText.setVisibility(View.VISIBLE);
        // The optional tag only picks the save button's background. The request itself never uses
        // it.
        saveButton.setBackgroundResource(AddNewAddressActivity.buttonBackground(getIntent().getStringExtra("tag")));

        addressId = getIntent().getStringExtra("getAddress_id");
        setTextAtEnd(nameInput, getIntent().getStringExtra("getTrue_name"));
        setTextAtEnd(phoneInput, getIntent().getStringExtra("getTel_phone"));
        setTextAtEnd(areaInput, getIntent().getStringExtra("getArea_info"));
        setTextAtEnd(detailInput, getIntent().getStringExtra("getAddress"));
        // Only the exact string "1" checks the box. Null, "0" or any other value leaves it
        // unchecked.
        defaultCheck.setChecked("1".equals(getIntent().getStringExtra("getIs_default")));
    }

    /**
     * Null or empty text becomes an empty field. The cursor is then placed after the last
     * character, so for a seven-character name the selection lands at 7.
     */
    private static void setTextAtEnd(EditText editText, String text) {
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
        editText.setSelection(editText.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_delete:
                // Deleting asks first. Only the positive button calls deleteAddress; the negative
                // button has no listener and just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确认删除该收货地址？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.btn_save:
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String area = areaInput.getText().toString().trim();
                String detail = detailInput.getText().toString().trim();
                // checkInput returns a message when one of the four trimmed values is rejected, or
                // null when all pass. The request is sent only on null.
                String message = AddNewAddressActivity.checkInput(name, phone, area, detail);
                if (message != null) {
                    ToastUtil.showToast(message);
                    return;
                }
                // The checkbox maps to "1" or "0", the same values initData reads back from
                // getIs_default.
                editAddress(name, phone, area, detail, defaultCheck.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private void editAddress(String name, String phone, String area, String detail, String isDefault) {
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("address_id", addressId);
        params.put("true_name", name);
        params.put("mob_phone", phone);
        // The single phone field fills both mob_phone and tel_phone.
        params.put("tel_phone", phone);
        params.put("area_info", area);
        params.put("address", detail);
        params.put("is_default", isDefault);
        send("https://api.shop.example/mobile/index.php?act=member_address&op=address_edit", params, false);
    }

    private void deleteAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("address_id", addressId);
        send("https://api.shop.example/mobile/index.php?act=member_address&op=address_del", params, true);
    }

    private void send(String url, Map<String, String> params, final boolean delete) {
        // Returns without any feedback when a request is already pending or there is no address
        // id.
        if (busy || TextUtils.isEmpty(addressId)) {
            return;
        }
        busy = true;
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        busy = false;
                        // A reply whose datas holds an error key counts as a failure even though
                        // the call succeeded: its text is shown and the screen stays open. A reply
                        // without datas counts as success.
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        if (delete) {
                            ToastUtil.showToast("删除成功");
                            EventBus.getDefault().post(new EventDelateAddress(true));
                        } else {
                            ToastUtil.showToast("保存成功");
                            EventBus.getDefault().post(new EventChangeAddressSuccess(true));
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                busy = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // 10-second timeout, zero retries and no backoff, so Volley never resends the POST on its
        // own.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
