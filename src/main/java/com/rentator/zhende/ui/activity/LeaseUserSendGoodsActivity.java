/*
 * Shows the return-shipment screen for one rented item. initData reads the goods_id extra and
 * posts it with the stored user key to the send-goods endpoint, and the reply fills the sender and
 * receiver views and is kept in stayBackData. The edit icon opens LeaseChangeAddressActivity with
 * request code 1110, and onActivityResult swaps the returned sender address into stayBackData and
 * marks it modified. The two shipping buttons pass goodsId to the pickup or self-send screen, and
 * the pickup screen also gets stayBackData. Registering with EventBus in initView lets a posted
 * EventUserSendSuccessBean close this screen after either of those screens submits successfully;
 * onDestroy unregisters it.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventUserSendSuccessBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.StayBackAddrInfoBean;
import com.rentator.zhende.bean.StayBackBean;
import com.rentator.zhende.bean.StayBackRecieverInforBean;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 租赁 待归还页面
 * 用户发货
 */

public class LeaseUserSendGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item identifier from the launching intent; it is sent with the load request and forwarded to
     * both shipping screens.
     */
    private String goodsId;
    private TextView senderNameView;
    private TextView senderPhoneView;
    private TextView senderAddressView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView doorToDoorButton;
    private TextView selfDeliveryButton;
    private ImageView editAddressButton;
    private ImageView ivBack;
    /**
     * Null until a successful reply arrives; the on-site button passes it on as MODLE_DATA, so an
     * edited sender address reaches the pickup submission.
     */
    private StayBackBean stayBackData;
    /**
     * Reassigned each time a load starts; both response callbacks dismiss it.
     */
    private Dialog loadingDialog;
    //数据
    private StayBackAddrInfoBean addressInfo;
    /**
     * Shared registry; this activity adds itself in initView and removes itself in onDestroy.
     */
    private ActivityRegistry lifecycleHelper;

    /**
     * Loads the return info. A reply with success false only toasts errMessage and leaves the
     * views unchanged. A null parse result or null data changes nothing.
     */
    private void requestStayBackInfo() {
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        String key = SpUtils.getString(this, "user", "key");

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("goods_id", goodsId);
        // 获取表单数据
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/send-goods", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s) {
                        // Dismissed before parsing, so the dialog closes whatever the reply
                        // contains.
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        ResultData1<StayBackBean> stayBackBeanResultData1 = JsonParser.parseResult(s.toString(), StayBackBean.class);
                        if (stayBackBeanResultData1 != null) {
                            if (stayBackBeanResultData1.success) {
                                if (stayBackBeanResultData1.data != null) {
                                    stayBackData = stayBackBeanResultData1.data;
                                    // Kept separately so the edit button can pass the current
                                    // sender address to the change-address screen.
                                    addressInfo = stayBackData.address_info;
                                    if (addressInfo != null) {
                                        // Each field falls back to an empty string. For the
                                        // address this keeps the concatenation below from
                                        // containing the text null.
                                        String sendName = TextUtils.isEmpty(addressInfo.true_name) ? "" : addressInfo.true_name;
                                        senderNameView.setText(sendName);
                                        String sendPhone = TextUtils.isEmpty(addressInfo.tel_phone) ? "" : addressInfo.tel_phone;
                                        senderPhoneView.setText(sendPhone);
                                        String areaInfo = TextUtils.isEmpty(addressInfo.area_info) ? "" : addressInfo.area_info;
                                        String address = TextUtils.isEmpty(addressInfo.address) ? "" : addressInfo.address;
                                        // Area and street are joined with two spaces. For example,
                                        // area "X District" and address "No. 5" show as "X
                                        // District  No. 5".
                                        senderAddressView.setText(areaInfo + "  " + address);
                                    }
                                    // The receiver block is filled independently, so a missing
                                    // sender address still leaves the receiver shown.
                                    StayBackRecieverInforBean reciverInfo = stayBackData.reciver_info;
                                    if (reciverInfo != null) {
                                        String recirveName = TextUtils.isEmpty(reciverInfo.reciver_name) ? "" : reciverInfo.reciver_name;
                                        receiverNameView.setText(recirveName);
                                        String receivePhone = TextUtils.isEmpty(reciverInfo.reciver_phone) ? "" : reciverInfo.reciver_phone;
                                        receiverPhoneView.setText(receivePhone);
                                        String receiveAddress = TextUtils.isEmpty(reciverInfo.reciver_address) ? "" : reciverInfo.reciver_address;
                                        receiverAddressView.setText(receiveAddress);
                                    }
                                }
                            } else {
                                ToastUtil.show(stayBackBeanResultData1.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure only the dialog is closed, and the views keep their
                // previous text.
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void initView() {
        // Registering with EventBus here, before any child screen can open, is what lets event
        // receive the success post; onDestroy keeps the matching unregister.
        lifecycleHelper = ActivityRegistry.getInstance();
        lifecycleHelper.add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_lease_goods_stay_back);
        ivBack = (ImageView) findViewById(R.id.iv__back);
        ivBack.setOnClickListener(this);
        senderNameView = (TextView) findViewById(R.id.tv_name_jijian);
        senderPhoneView = (TextView) findViewById(R.id.tv_phone_jijian);
        senderAddressView = (TextView) findViewById(R.id.tv_address_jijian);
        receiverNameView = (TextView) findViewById(R.id.tv_name_shoujian);
        receiverPhoneView = (TextView) findViewById(R.id.tv_phone_shoujian);
        receiverAddressView = (TextView) findViewById(R.id.tv_address_shoujian);
        doorToDoorButton = (TextView) findViewById(R.id.tv_shangmen);
        doorToDoorButton.setOnClickListener(this);
        selfDeliveryButton = (TextView) findViewById(R.id.tv_zixing);
        selfDeliveryButton.setOnClickListener(this);
        editAddressButton = (ImageView) findViewById(R.id.tv_edit);
        editAddressButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("用户发货");
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        // The reply writes into views bound in initView, so those must exist before a response
        // arrives.
        goodsId = getIntent().getStringExtra("goods_id");
        requestStayBackInfo();
    }

    /**
     * The pickup and self-send screens post this after a successful submission, so the user does
     * not land back on this screen.
     */
    @Subscribe
    public void event(EventUserSendSuccessBean event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1110 matches the request code used when the edit icon starts the change-address screen.
        if (requestCode == 1110) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Reads the edited address under ADDRESS_BEAN, the same key the edit intent
                    // used to send it.
                    StayBackAddrInfoBean bean = (StayBackAddrInfoBean) bundle.get("ADDRESS_BEAN");
                    if (bean != null) {
                        addressInfo = bean;
                        // Writing into stayBackData and setting is_modify to "1" means the object
                        // later handed to the pickup screen carries the new address, which that
                        // screen submits.
                        stayBackData.address_info = addressInfo;
                        stayBackData.is_modify = "1";
                        String sendName = TextUtils.isEmpty(addressInfo.true_name) ? "" : addressInfo.true_name;
                        senderNameView.setText(sendName);
                        String sendPhone = TextUtils.isEmpty(addressInfo.tel_phone) ? "" : addressInfo.tel_phone;
                        senderPhoneView.setText(sendPhone);
                        String areaInfo = TextUtils.isEmpty(addressInfo.area_info) ? "" : addressInfo.area_info;
                        String address = TextUtils.isEmpty(addressInfo.address) ? "" : addressInfo.address;
                        senderAddressView.setText(areaInfo + "  " + address);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.tv_edit:
                Intent editIntent = new Intent(this, LeaseChangeAddressActivity.class);
                // Sends the current sender address under ADDRESS_BEAN, the key onActivityResult
                // reads back.
                editIntent.putExtra("ADDRESS_BEAN", addressInfo);
                this.startActivityForResult(editIntent, 1110);
                break;
            case R.id.tv_shangmen://上门取件
                Intent doorIntent = new Intent(this, LeaseUserSendOnsiteActivity.class);
                // Only the pickup screen receives stayBackData, because it submits the sender
                // address and needs server_time for its slot check.
                doorIntent.putExtra("MODLE_DATA", stayBackData);
                doorIntent.putExtra("goods_id", goodsId);
                startActivity(doorIntent);
                break;
            case R.id.tv_zixing://自己寄出
                // The self-send screen needs only goodsId, because the tracking number is entered
                // there.
                Intent selfRebackIntent = new Intent(this, LeaseUserSendSelfRebackActivity.class);
                selfRebackIntent.putExtra("goods_id", goodsId);
                startActivity(selfRebackIntent);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        lifecycleHelper.remove(this);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }
}
