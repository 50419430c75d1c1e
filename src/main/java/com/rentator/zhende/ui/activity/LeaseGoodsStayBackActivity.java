/*
 * Shows the return details of a rental order, meaning the sender address and the receiver, and
 * leads on to on-site pickup, self return, or editing the sender address. initData reads ORDER_ID
 * and fetches the return info, keeping the whole bean and its sender address in fields. Both
 * return options forward that bean and the order id. An address edited through onActivityResult is
 * also written into the bean and flagged as modified, so it reaches the next screen. The activity
 * adds itself to ActivityRegistry on creation and removes itself in onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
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

import org.json.JSONObject;

/**
 * 租赁商品还货详情页
 */
public class LeaseGoodsStayBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;          // 返回
    private TextView senderNameText;          // 寄件联系人
    private TextView senderPhoneText;          // 寄件电话
    private TextView senderAddressText;       // 寄件地址
    private TextView receiverNameText;        // 收件联系人
    private TextView receiverPhoneText;       // 收件电话
    private TextView receiverAddressText;     // 收件地址
    private TextView onsiteButton;          // 上门取货
    private TextView selfReturnButton;      // 自行还货
    private ImageView editButton;            // 编辑

    private String orderId;                 // 订单ID
    private Dialog loadingDialog;   // 加载中
    /**
     * Sender address shown on screen; it is sent to the edit screen and replaced by the address
     * that screen returns.
     */
    private StayBackAddrInfoBean addressInfo;   // 寄件人地址信息
    /**
     * Whole return-info response, forwarded to both return options; null until the request
     * succeeds.
     */
    private StayBackBean stayBackBean;      // 还货信息
    private ActivityRegistry helper;

    @Override
    public void initView() {
        helper = ActivityRegistry.getInstance();
        helper.addActivity(this);
        setContentView(R.layout.activity_lease_goods_stay_back);

        backButton = (ImageView) findViewById(R.id.iv__back);
        backButton.setOnClickListener(this);

        senderNameText = (TextView) findViewById(R.id.tv_name_jijian);
        senderPhoneText = (TextView) findViewById(R.id.tv_phone_jijian);
        senderAddressText = (TextView) findViewById(R.id.tv_address_jijian);
        receiverNameText = (TextView) findViewById(R.id.tv_name_shoujian);
        receiverPhoneText = (TextView) findViewById(R.id.tv_phone_shoujian);
        receiverAddressText = (TextView) findViewById(R.id.tv_address_shoujian);
        onsiteButton = (TextView) findViewById(R.id.tv_shangmen);
        onsiteButton.setOnClickListener(this);
        selfReturnButton = (TextView) findViewById(R.id.tv_zixing);
        selfReturnButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("ORDER_ID");
        requestStayBackInfo();
    }

    /**
     * 请求加载所有的还货信息
     */
    private void requestStayBackInfo() {
        // The dialog is closed in both the success and the error callback.
        loadingDialog = LoadingDialogUtil.showLoadingDialog(this, "加载中...");
        String key = SpUtils.getString(LeaseGoodsStayBackActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        JsonPostRequest request = new JsonPostRequest(com.android.volley.Request.Method.POST, "https://api.example/v2rent/rent/order/reback-info", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 关闭加载框
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                        }
                        ResultData1<StayBackBean> resultData = JsonParser.parseObject(response.toString(), StayBackBean.class);
                        if (resultData != null) {
                            if (resultData.success) {
                                if (resultData.data != null) {
                                    stayBackBean = resultData.data;
                                    // Either section may be absent; each is filled only when
                                    // present, so a missing one leaves its text views as the
                                    // layout set them.
                                    addressInfo = stayBackBean.address_info;
                                    if (addressInfo != null) {
                                        // Null or empty fields are shown as empty strings.
                                        String senderNameTextv = TextUtils.isEmpty(addressInfo.true_name) ? "" : addressInfo.true_name;
                                        senderNameText.setText(senderNameTextv);
                                        String senderPhoneTextv = TextUtils.isEmpty(addressInfo.tel_phone) ? "" : addressInfo.tel_phone;
                                        senderPhoneText.setText(senderPhoneTextv);
                                        String area = TextUtils.isEmpty(addressInfo.area_info) ? "" : addressInfo.area_info;
                                        String address = TextUtils.isEmpty(addressInfo.address) ? "" : addressInfo.address;
                                        // Area and street are joined by two spaces, so when both
                                        // are empty the view shows just those two spaces.
                                        String senderAddressStr = area + "  " + address;
                                        senderAddressText.setText(senderAddressStr);
                                    }
                                    StayBackRecieverInforBean reciverInfo = stayBackBean.reciver_info;
                                    if (reciverInfo != null) {
                                        String receiverNameTextv = TextUtils.isEmpty(reciverInfo.reciver_name) ? "" : reciverInfo.reciver_name;
                                        receiverNameText.setText(receiverNameTextv);
                                        String receiverPhoneTextv = TextUtils.isEmpty(reciverInfo.reciver_phone) ? "" : reciverInfo.reciver_phone;
                                        receiverPhoneText.setText(receiverPhoneTextv);
                                        String receiverAddressTextv = TextUtils.isEmpty(reciverInfo.reciver_address) ? "" : reciverInfo.reciver_address;
                                        receiverAddressText.setText(receiverAddressTextv);
                                    }
                                }
                            } else {
                                // The server's errMessage is shown when success is false.
                                ToastUtil.show(resultData.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    // 关闭加载框
                    LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.tv_edit:       // 编辑
                intent = new Intent(LeaseGoodsStayBackActivity.this, LeaseChangeAddressActivity.class);
                intent.putExtra("ADDRESS_BEAN", addressInfo);
                // Request code 1110 is the one onActivityResult checks before accepting an edited
                // address.
                startActivityForResult(intent, 1110);
                break;
            case R.id.tv_shangmen:   // 上门取货
                intent = new Intent(LeaseGoodsStayBackActivity.this, LeaseOnsiteActivity.class);
                // Both return options receive the same bean and order id.
                intent.putExtra("MODLE_DATA", stayBackBean);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
                break;
            case R.id.tv_zixing:     // 自行还货
                intent = new Intent(LeaseGoodsStayBackActivity.this, LeaseSelfRebackActivity.class);
                intent.putExtra("MODLE_DATA", stayBackBean);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whether a result is applied depends on this request code and a non-null ADDRESS_BEAN
        // extra, not on resultCode.
        if (requestCode != 1110) {
            return;
        } else {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                } else {
                    // The edited address comes back under the same ADDRESS_BEAN key it was sent
                    // with.
                    StayBackAddrInfoBean tempAddressInfo = (StayBackAddrInfoBean) extras.get("ADDRESS_BEAN");
                    if (tempAddressInfo == null) return;
                    addressInfo = tempAddressInfo;
                    if (stayBackBean != null) {
                        stayBackBean.address_info = addressInfo;
                        // Marks the bean as carrying a changed sender address; since this bean is
                        // what both return options forward, they receive the edit.
                        stayBackBean.is_modify = "1";
                    }
                    // Repeats the display logic used after loading, so the screen matches the
                    // edited address.
                    String senderNameTextv = TextUtils.isEmpty(addressInfo.true_name) ? "" : addressInfo.true_name;
                    senderNameText.setText(senderNameTextv);
                    String senderPhoneTextv = TextUtils.isEmpty(addressInfo.tel_phone) ? "" : addressInfo.tel_phone;
                    senderPhoneText.setText(senderPhoneTextv);
                    String area = TextUtils.isEmpty(addressInfo.area_info) ? "" : addressInfo.area_info;
                    String address = TextUtils.isEmpty(addressInfo.address) ? "" : addressInfo.address;
                    String senderAddressStr = area + "  " + address;
                    senderAddressText.setText(senderAddressStr);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initView.
        helper.removeActivity(this);
    }
}
