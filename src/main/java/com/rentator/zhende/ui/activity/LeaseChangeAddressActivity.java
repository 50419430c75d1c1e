/*
 * Lets the user edit a pickup address (name, phone, region and street detail) that arrives as a
 * StayBackAddrInfoBean under the intent extra "ADDRESS_BEAN", and returns the edited bean under
 * the same key. initData relies on initView having run, because it writes into the views that
 * initView looks up. initData also splits the bean's space-separated area_info into province, city
 * and district, and these preselect the region picker opened from the region field. The save click
 * checks the fields in a fixed order and stops at the first failure with a toast. Only when every
 * check passes does it set result 1001 and finish.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.StayBackAddrInfoBean;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.ToastUtil;

/**
 * 修改取件地址信息
 *
 */
public class LeaseChangeAddressActivity extends BaseActivity implements View.OnClickListener{

    private  ImageView backView;
    private TextView saveButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText cityEdit;
    private EditText detailAddressEdit;
    public StayBackAddrInfoBean addressBean;
    private ActivityRegistry activityRegistry;
    /**
     * Region parts parsed from area_info in initData. Each falls back to a default when its part
     * is missing or empty, and all three stay null when no bean arrives.
     */
    private String province,city,district;

    /**
     * True only for exactly eleven digits 0-9 with nothing else, because matches() needs the whole
     * string to fit, and empty or null gives false. For example "13800138000" passes, while
     * "1380013800" (ten digits) and "+8613800138000" fail.
     */
    public static boolean isValidPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches("\\d{11}");
        }
    }

    private void showCityPicker() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, which the tap on the region field may have raised, before the
        // picker is shown.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // 三级联动效果
        com.lljjcoder.citypickerview.widget.a cityPicker = new com.lljjcoder.citypickerview.widget.a.a_2(this).c(20).b("地址选择").a(0xFFFFFF).a("#ffffff").a(0xA0000000).f("#000000").g("#000000").c(province).d(city).e(district).b(Color.parseColor("#3c3c3c")).b(true).c(false).d(false).d(7).e(10).a(false).a();
        cityPicker.a();
        //监听方法，获取选择结果
        cityPicker.a(new com.lljjcoder.citypickerview.widget.a.b() {
            @Override
            public void a(String... citySelected) {
                // Joins the first three selected values with single spaces, the same format
                // initData splits area_info on, so a saved region parses back into the three
                // picker fields next time.
                cityEdit.setText(citySelected[0]+" "+citySelected[1]+" "+citySelected[2]);
            }
        });
    }

    @Override
    public void initView() {
        activityRegistry = ActivityRegistry.getInstance();
        // Registered here and removed in onDestroy, so the shared registry holds this screen only
        // while it exists.
        activityRegistry.add(this);
        setContentView(R.layout.activity_lease_change_address);
        backView = (ImageView)findViewById(R.id.iv__back);
        backView.setOnClickListener(this);
        saveButton = (TextView)findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        nameEdit = (EditText)findViewById(R.id.et_realName);
        phoneEdit = (EditText)findViewById(R.id.et_phonenumber);
        cityEdit = (EditText)findViewById(R.id.et_city);
        // Clicks on the region field are routed by onClick to showCityPicker.
        cityEdit.setOnClickListener(this);
        detailAddressEdit = (EditText)findViewById(R.id.et_detailAddress);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent  intent  = getIntent();
        Bundle  bundle  = intent.getExtras();
        // The caller is expected to put the bean under "ADDRESS_BEAN". When the bean is absent,
        // addressBean stays null, the fields stay empty and save creates a new bean.
        addressBean = (StayBackAddrInfoBean) bundle.get("ADDRESS_BEAN");
        if(addressBean != null){
            String cityInfo = addressBean.area_info;
            // area_info is split on single spaces, so "广东 深圳 南山区" gives three parts. "广东 深圳" gives
            // only two, and district then falls back to "东城区".
            String[] strArr = cityInfo.split(" ");
            if(strArr != null){
                province = (strArr.length < 1 || TextUtils.isEmpty(strArr[0]))?"北京":strArr[0];
                city = (strArr.length < 2 || TextUtils.isEmpty(strArr[1]))?"北京":strArr[1];
                district = (strArr.length < 3 || TextUtils.isEmpty(strArr[2]))?"东城区":strArr[2];
            }
            String name = TextUtils.isEmpty(addressBean.true_name)?"":addressBean.true_name;
            nameEdit.setText(name);
            // Moves the caret to the end of the prefilled name.
            nameEdit.setSelection(nameEdit.length());
            String phone = TextUtils.isEmpty(addressBean.tel_phone)?"":addressBean.tel_phone;
            phoneEdit.setText(phone);
            String area_info = TextUtils.isEmpty(addressBean.area_info)?"":addressBean.area_info;
            cityEdit.setText(area_info);
            String address = TextUtils.isEmpty(addressBean.address)?"":addressBean.address;
            detailAddressEdit.setText(address);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){
            case R.id.iv__back:
                finish();
                break;
            case R.id.save:
                String realName = nameEdit.getText().toString();
                String phoneNumber = phoneEdit.getText().toString();
                String cityName = cityEdit.getText().toString();
                String detailAddress = detailAddressEdit.getText().toString();

                // Checks run in order: name, phone present, phone format, region, detail present,
                // detail length. Only the first failing check is reported.
                if(TextUtils.isEmpty(realName)){
                    ToastUtil.show("请输入姓名");
                    return;
                }else if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show("请输入手机号码");
                    return;
                } else if (!isValidPhone(phoneNumber)) {
                    ToastUtil.show("请检查手机号的格式");
                    return;
                } else if (TextUtils.isEmpty(cityName)) {
                    ToastUtil.show("请选择省市区");
                    return;
                } else if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.show("请填写详细地址");
                    return;
                } else if (!TextUtils.isEmpty(detailAddress)&&detailAddress.length()<5) {
                    ToastUtil.show("详细地址至少5位");
                    return;
                }else{
                    if (addressBean == null) {
                        addressBean = new StayBackAddrInfoBean();
                    }
                    // The edits are written into the bean received in the intent, or into a new one
                    // when none came, and that bean is sent back under the same "ADDRESS_BEAN" key.
                    addressBean.true_name = realName;
                    addressBean.tel_phone = phoneNumber;
                    addressBean.address = detailAddress;
                    addressBean.area_info = cityName;

                    Intent intent = new Intent();
                    intent.putExtra("ADDRESS_BEAN",addressBean);
                    // The caller has to read the bean by result code 1001 and the key
                    // "ADDRESS_BEAN".
                    setResult(1001,intent);

                }
                // Reached only after a successful save, or in no other case, because each failed
                // check returns early and keeps the screen open.
                finish();
                break;
            case R.id.et_city:
                showCityPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add call in initView.
        activityRegistry.remove(this);
    }
}
