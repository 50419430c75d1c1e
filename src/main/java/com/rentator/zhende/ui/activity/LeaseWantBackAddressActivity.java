/*
 * Lets the user fill in and submit a return address for one rented item, identified by the
 * "goods_id" intent extra. At start, initData shows a loading dialog, and loadReturnInfo fetches
 * the saved return details. fillForm then fills the four fields and sets the province, city and
 * district fields that feed the region picker. Tapping the region field opens showCityPicker,
 * which writes the chosen region back into cityEdit as space-separated text. Confirm runs the
 * checks in onClick; when all pass, applyReturn posts the form and, on success, returns result
 * code 1001 with "success" set to true.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.StayBackAddrInfoBean;
import com.rentator.zhende.bean.StayBackBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class LeaseWantBackAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView confirmButton;
    private EditText realNameEdit,phoneEdit,cityEdit,detailAddressEdit;

    /**
     * Address block from the loaded return details. It stays null until loadReturnInfo succeeds
     * with data, and while it is null fillForm leaves the form untouched.
     */
    public StayBackAddrInfoBean addressInfo;

    private String goodsId;
    private ActivityStack activityRegistry;
    private Dialog loadingDialog;
    private StayBackBean stayBackBean;

    /**
     * Region parts that fillForm takes from the stored area text. They are null until fillForm
     * runs and are passed as they are into the picker builder.
     */
    private String province,city,district;

    @Override
    public void initView() {
        // Registers this screen in the shared activity stack; onDestroy removes it again through
        // finishActivity.
        activityRegistry = ActivityStack.getInstance();
        activityRegistry.push(this);
        setContentView(R.layout.activity_lease_wantback_address);

        backButton = findViewById(R.id.iv__back);
        backButton.setOnClickListener(this);


        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        realNameEdit = findViewById(R.id.et_realName);
        phoneEdit = findViewById(R.id.et_phonenumber);
        cityEdit = findViewById(R.id.et_city);
        cityEdit.setOnClickListener(this);
        detailAddressEdit = findViewById(R.id.et_detailAddress);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Shown before loading starts and dismissed by either listener in loadReturnInfo.
        loadingDialog = LoadingDialog.show(LeaseWantBackAddressActivity.this, "加载中...");
        goodsId = getIntent().getStringExtra("goods_id");
        loadReturnInfo();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard for this window once finishing starts. The back button, a
        // successful submit and any other finish call all pass through here.
        super.finish();
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv__back:
                finish();
                break;
            case R.id.et_city:
                showCityPicker();
                break;
            case R.id.tv_confirm:
                // The checks run in a fixed order, and only the first one that fails is shown as a
                // toast. The request is sent only when every check passes.
                String realName = realNameEdit.getText().toString();
                String phoneNumber = phoneEdit.getText().toString();
                String city = cityEdit.getText().toString();
                String detailAddress = detailAddressEdit.getText().toString();
                if (TextUtils.isEmpty(realName)){
                    ToastUtil.showToast("请输入姓名");
                }else if (TextUtils.isEmpty(phoneNumber)){
                    ToastUtil.showToast("请输入手机号码");
                }else if (!isValidPhone(phoneNumber)){
                    ToastUtil.showToast("请检查手机号的格式");
                }else if (TextUtils.isEmpty(city)){
                    ToastUtil.showToast("请选择省市区");
                }else if (TextUtils.isEmpty(detailAddress)){
                    ToastUtil.showToast("请填写详细地址");
                }else if (!TextUtils.isEmpty(detailAddress) && detailAddress.length()<5){
                    ToastUtil.showToast("详细地址至少5位");
                }else {
                    // A new dialog replaces the reference to the one shown during loading; the
                    // listeners in applyReturn dismiss this new one.
                    loadingDialog = LoadingDialog.show(this, "加载中...");
                    applyReturn(realName,phoneNumber,city,detailAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证电话号码是否合格
     */
    public static boolean isValidPhone(String phone){
        if (TextUtils.isEmpty(phone)) return false;
        // String.matches must match the whole input, and \d covers only ASCII digits by default.
        // The phone must therefore be exactly 11 digits: "+8613800138000" and "138-0013-8000" both
        // fail.
        String regex = "\\d{11}";
        return phone.matches(regex);
    }

    /**
     * Posts the form together with the user key stored in SharedPreferences under user/key and the
     * goodsId read in initData. The city argument is the picker text, sent as area_info.
     */
    private void applyReturn(String realName, String phoneNumber, String city, String detailAddress) {
        String userKey = SpUtils.getString2(this, "user", "key");
        HashMap<String,String> params = new HashMap<>();
        params.put("key",userKey);
        params.put("goods_id",goodsId);
        params.put("true_name",realName);
        params.put("area_info",city);
        params.put("address",detailAddress);
        params.put("tel_phone",phoneNumber);

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/apply-reback", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (null!=loadingDialog){
                            LoadingDialog.dismiss(loadingDialog);
                        }
                        String string = response.toString();
                        // The body is parsed into a ResultData1. If parsing gives null, no message
                        // appears and the screen stays open.
                        if (!TextUtils.isEmpty(string)){
                            ResultData1 resultData = JsonParser.fromJson2(response.toString(), ResultData1.class);
                            if (null!=resultData){
                                if (resultData.success) {
                                    ToastUtil.showToast(resultData.msg);
                                    Intent intent = new Intent();
                                    intent.putExtra("success",true);
                                    // Result code 1001 with success=true tells the calling screen
                                    // that the return was accepted; finish then closes this
                                    // screen.
                                    LeaseWantBackAddressActivity.this.setResult(1001,intent);
                                    finish();
                                }else{
                                    // If the server rejects the request, its errMessage is shown
                                    // and the form stays filled for another try.
                                    ToastUtil.showToast(resultData.errMessage);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the dialog and shows no toast, so the user can
                // tap confirm again.
                if (null!=loadingDialog){
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        // Volley's DefaultRetryPolicy with a 30000 ms timeout, zero retries and a 0 backoff
        // multiplier. The submit is sent once, and a timeout goes to the error listener instead of
        // sending a second POST.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                0.0F);
        apiRequest.setRetryPolicy(policy);
        MyApplication.requestQueue.add(apiRequest);
    }

    /**
     * Fetches the saved return details for goodsId. Unlike applyReturn, it keeps the retry policy
     * that ApiRequest uses by default.
     */
    private void loadReturnInfo() {
        String userKey = SpUtils.getString2(this, "user", "key");
        HashMap<String,String> params = new HashMap<>();
        params.put("key",userKey);
        params.put("goods_id",goodsId);

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/send-goods", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (null!=loadingDialog){
                            LoadingDialog.dismiss(loadingDialog);
                        }
                        // parseResult1 maps the data part into a StayBackBean. If parsing gives
                        // null, the only effect of the response is the dismissed dialog.
                        ResultData1<StayBackBean> resultData1 = JsonParser.parseResult1(response.toString(),StayBackBean.class);
                        if (null!=resultData1) {
                            if(resultData1.success){
                                if (resultData1.data!=null){
                                    stayBackBean = resultData1.data;
                                    addressInfo = stayBackBean.address_info;
                                    // fillForm runs only when success is true and data is present.
                                    fillForm();
                                }
                            }else{
                                ToastUtil.showToast(resultData1.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null!=loadingDialog){
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }

    private void fillForm() {

        if (null!=addressInfo){
            String area = addressInfo.area_info;
            // missing parts of the area fall back to the defaults
            String[] split = TextUtils.isEmpty(area) ? new String[0] : area.split(" ");
            province = split.length < 1 || TextUtils.isEmpty(split[0]) ? "北京" : split[0];
            city =  split.length < 2 || TextUtils.isEmpty(split[1]) ? "北京" : split[1];
            district =  split.length < 3 || TextUtils.isEmpty(split[2]) ? "东城区" : split[2];

            String trueName = TextUtils.isEmpty(addressInfo.true_name)? "" : addressInfo.true_name;
            realNameEdit.setText(trueName);
            // Puts the cursor after the filled-in name.
            realNameEdit.setSelection(realNameEdit.length());

            String telPhone = TextUtils.isEmpty(addressInfo.tel_phone)? "" : addressInfo.tel_phone;
            phoneEdit.setText(telPhone);

            String areaInfo = TextUtils.isEmpty(addressInfo.area_info)? "" : addressInfo.area_info;
            // The raw area text is shown unchanged, even where parts fell back to defaults above,
            // so the picker can start on a different region than the text shows.
            cityEdit.setText(areaInfo);

            String detailAddr = TextUtils.isEmpty(addressInfo.address)? "" : addressInfo.address;
            detailAddressEdit.setText(detailAddr);
        }

    }

    private void showCityPicker() {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),0);

        com.lljjcoder.citypickerview.widget.a cityPicker = new com.lljjcoder.citypickerview.widget.a.a_2(this)
                .c(20)
                .b("地址选择")
                .a(0xffffff)
                .a("#ffffff")
                .a(0xa0000000)
                .f("#000000")
                .g("#000000")
                .c(province)
                .d(city)
                .e(district)
                .b(Color.parseColor("#3c3c3c"))
                .b(true)
                .c(false)
                .d(false)
                .d(7)
                .e(10)
                .a(false)
                .a();
        cityPicker.a();
        cityPicker.a(new com.lljjcoder.citypickerview.widget.a.b() {
            @Override
            public void a(String... msg) {
                // Joins the first three callback values with single spaces, the same layout
                // fillForm splits on. The province, city and district fields are not updated here,
                // so reopening the picker starts again from the values fillForm loaded.
                cityEdit.setText(msg[0]+" "+msg[1]+" "+msg[2]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this screen back out of the activity stack it joined in initView.
        activityRegistry.finishActivity(this);
    }
}
