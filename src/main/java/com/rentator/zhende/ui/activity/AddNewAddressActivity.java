/*
 * Add-address form. onClick trims the four text fields and validates them with checkInput; when it
 * returns null, saveAddress posts them with the member key and the default checkbox as "1" or "0".
 * The saving flag blocks a second submit until a listener runs. On success the screen posts
 * EventAddAddress(true), puts the submitted values and the server's address_id into the result
 * intent, and finishes. A server "error" or a network failure only shows a toast and keeps the
 * form open.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventAddAddress;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新增收货地址。Optional extra "tag" ("LeaseOrderConfirmActivity" gives the lease button style).
 * After a successful save the new address goes back to a caller that started this for a result:
 * isGoback "no", trueName, mob_phone, address, area_info, defaultaddress ("1"/"0") and address_id.
 * Back finishes without a result.
 */
public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText areaInput;
    private EditText detailInput;
    private CheckBox defaultCheck;
    private Button saveButton;
    private String userKey;
    /**
     * True from submit until either listener runs; it blocks duplicate saves.
     */
    private boolean saving;

    /**
     * Checks the four address fields the same way for adding and editing. Returns the message to
     * show, or null when everything is filled in correctly.
     */
    static String checkInput(String name, String phone, String area, String detail) {
        // Fields are checked in order and the first failure wins, e.g. an empty name together with
        // a bad phone gives only 请输入收货人姓名.
        if (TextUtils.isEmpty(name)) {
            return "请输入收货人姓名";
        } else if (TextUtils.isEmpty(phone)) {
            return "请输入手机号码";
        } else if (!phone.matches("\\d{11}")) {
            return "请检查手机号的格式";
        } else if (TextUtils.isEmpty(area)) {
            return "请填写所在地区";
        } else if (TextUtils.isEmpty(detail)) {
            return "请填写详细地址";
        } else if (detail.length() < 5) {
            return "详细地址至少5位";
        }
        return null;
    }

    /**
     * The lease flow uses its own button background, every other caller the default one.
     */
    static int buttonBackground(String tag) {
        // A null or unknown tag falls to the default, since equals is called on the literal.
        return "LeaseOrderConfirmActivity".equals(tag) ? R.drawable.lease_btn_shape : R.drawable.btn_bg_nor;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_new_address);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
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
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        // A missing "tag" extra gives null, which buttonBackground maps to the default background.
        saveButton.setBackgroundResource(buttonBackground(getIntent().getStringExtra("tag")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.btn_save:
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String area = areaInput.getText().toString().trim();
                String detail = detailInput.getText().toString().trim();
                String message = checkInput(name, phone, area, detail);
                if (message != null) {
                    ToastUtil.showToast(message);
                    return;
                }
                // The checkbox becomes the string flag that both the server request and the result
                // intent use.
                saveAddress(name, phone, area, detail, defaultCheck.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private void saveAddress(final String name, final String phone, final String area,
                             final String detail, final String isDefault) {
        if (saving) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("true_name", name);
        params.put("mob_phone", phone);
        params.put("tel_phone", phone);
        params.put("area_info", area);
        params.put("address", detail);
        params.put("is_default", isDefault);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_address&op=address_add", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        // A "datas" object with an "error" key is a server-side refusal; its
                        // message is shown and the form stays open.
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        // Without "datas" the save still counts as done, and address_id is
                        // returned as an empty string.
                        String addressId = datas == null ? "" : datas.optString("address_id");
                        ToastUtil.showToast("添加成功");
                        // Posted for any subscriber holding an address list; the result intent
                        // below only reaches a caller that used startActivityForResult.
                        EventBus.getDefault().post(new EventAddAddress(true));
                        Intent intent = new Intent();
                        intent.putExtra("isGoback", "no");
                        intent.putExtra("trueName", name);
                        intent.putExtra("mob_phone", phone);
                        intent.putExtra("address", detail);
                        intent.putExtra("area_info", area);
                        intent.putExtra("defaultaddress", isDefault);
                        intent.putExtra("address_id", addressId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // 10-second timeout and no retries, so Volley does not resend the add after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
