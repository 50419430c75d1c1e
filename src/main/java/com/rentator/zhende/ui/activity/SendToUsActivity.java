/*
 * Shows the platform's receiving address for this order's goods, lets the seller pick a courier
 * from a fixed list and type or scan a tracking number, then posts the shipment. initData reads
 * the order id and starts the address GET, whose answer fills the receiver and address views and
 * builds fullAddress for the copy button. Picking a courier sets companyCode; scanning goes
 * through the camera permission request, CaptureActivity and onActivityResult into the number
 * field. submit validates, raises the submitting flag and a loading dialog, and posts; both
 * callbacks clear the flag and close the dialog, and success broadcasts EventSendGoodsSuccess and
 * finishes.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventSendGoodsSuccess;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.rentator.zhende.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 卖家发货（闲置订单）：商品先寄给平台鉴定。页面显示平台收货地址（act=v3_basic&op=official_address），
 * 卖家选快递公司、填写或扫描快递单号（{@link CaptureActivity}）后提交。
 * Extra "order_id"。成功后发 {@link EventSendGoodsSuccess} 让订单列表刷新并关闭页面。
 */
public class SendToUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the scanner's result in onActivityResult apart from the camera
     * permission answer in onRequestPermissionsResult; they only need to differ from each other
     * and from other requests this activity makes.
     */
    private static final int REQUEST_SCAN = 111;
    private static final int REQUEST_CAMERA_PERMISSION = 112;

    /**
     * Display names and server codes are matched by index, because the dialog's item index picks
     * from both arrays; they must stay the same length and order. For example, choosing item 1
     * shows "EMS" and sends "ems".
     */
    private static final String[] COMPANY_NAMES = {"顺丰速运", "EMS", "中通快递", "圆通速递", "申通快递", "韵达快递", "百世快递", "京东物流", "德邦快递"};
    private static final String[] COMPANY_CODES = {"shunfeng", "ems", "zhongtong", "yuantong", "shentong", "yunda", "huitongkuaidi", "jd", "debangwuliu"};

    private ImageView backButton;
    private TextView receiverText;
    private TextView addressText;
    private TextView copyAddressText;
    private RelativeLayout companyLayout;
    private TextView companyText;
    private EditText numberInput;
    private ImageView scanButton;
    private Button submitButton;
    /**
     * Kept so dismissLoading can close it from either network callback; null whenever no dialog is
     * up.
     */
    private android.app.Dialog loadingDialog;

    private String orderId;
    /**
     * Null until the seller picks a company; submit refuses to send while it is empty.
     */
    private String companyCode;
    /**
     * Starts empty so the copy action does nothing until the address request succeeds; afterwards
     * it holds name, phone and address joined by spaces.
     */
    private String fullAddress = "";
    /**
     * Set while the ship request is in flight, so repeated taps on submit send only one request.
     */
    private boolean submitting;

    @Override
    public void initView() {
        setContentView(R.layout.activity_send_to_us);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        receiverText = (TextView) findViewById(R.id.tv_receiver);
        addressText = (TextView) findViewById(R.id.tv_address);
        copyAddressText = (TextView) findViewById(R.id.tv_copy_address);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_express_company);
        companyText = (TextView) findViewById(R.id.tv_express_company);
        numberInput = (EditText) findViewById(R.id.et_express_number);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        copyAddressText.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // May be null if the caller passed no extra; submit then stops with an error toast instead
        // of posting.
        orderId = getIntent().getStringExtra("order_id");
        loadOfficialAddress();
    }

    /**
     * 平台收货地址
     */
    private void loadOfficialAddress() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=v3_basic&op=official_address",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"datas":{"result":{...}}}; if either level is missing, the
                            // method returns and the address views stay unchanged.
                            JSONObject datas = new JSONObject(response).optJSONObject("datas");
                            JSONObject result = datas == null ? null : datas.optJSONObject("result");
                            if (result == null) {
                                return;
                            }
                            // Each field falls back to other keys when its key is absent: the name
                            // falls back to "consignee", and the phone tries "phone", then
                            // "mobile", then "service".
                            String name = result.optString("name", result.optString("consignee"));
                            String phone = result.optString("phone", result.optString("mobile", result.optString("service")));
                            // The displayed address uses the bare value first; the later
                            // assignment then replaces fullAddress with the copyable name + phone
                            // + address text, so these steps must keep this order.
                            fullAddress = result.optString("address");
                            receiverText.setText("收货人：" + name + "  " + phone);
                            addressText.setText("地址：" + fullAddress);
                            fullAddress = name + " " + phone + " " + fullAddress;
                        } catch (Exception e) {
                            // Keeps the empty address block.
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An address failure only shows a toast; the courier and number inputs still work.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_copy_address:
                // Before the address has loaded, fullAddress is empty and the tap does nothing.
                if (!TextUtils.isEmpty(fullAddress)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("address", fullAddress));
                    ToastUtil.showToast("复制成功");
                }
                break;
            case R.id.rl_express_company:
                // Choosing an item sets companyCode and the label from the same index and switches
                // the label to a fixed text color.
                new AlertDialog.Builder(this).setTitle("选择快递公司")
                        .setItems(COMPANY_NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                companyCode = COMPANY_CODES[which];
                                companyText.setText(COMPANY_NAMES[which]);
                                companyText.setTextColor(0xff3c3c3c);
                            }
                        }).show();
                break;
            case R.id.iv_scan:
                // Without camera permission, the scan waits for the system dialog; the scanner
                // starts from onRequestPermissionsResult only if permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
            } else {
                ToastUtil.showToast("没有相机权限，请手动输入单号");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a cancelled scan, in which data or its extras are null.
        if (requestCode != REQUEST_SCAN || data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // result_type 1 carries the decoded text in result_string, and 2 means decoding failed;
        // any other value is ignored. The cursor moves to the end so the seller can edit the
        // number.
        if (bundle.getInt("result_type") == 1) {
            String number = bundle.getString("result_string");
            numberInput.setText(number);
            if (number != null) {
                numberInput.setSelection(number.length());
            }
        } else if (bundle.getInt("result_type") == 2) {
            ToastUtil.showToast("解析失败");
        }
    }

    private void submit() {
        // Trimmed, so a number made only of spaces counts as empty.
        final String number = numberInput.getText().toString().trim();
        // Checks run in order (company, number, order id), and the first failure toasts and
        // returns, so only one message shows.
        if (TextUtils.isEmpty(companyCode)) {
            ToastUtil.showToast("请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast("请输入快递单号");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("订单信息有误");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        loadingDialog = LoadingDialog.show(this, "提交中...");
        // The session key comes from the "user" preferences and is sent as a POST field.
        final String key = SpUtils.getString2(this, "user", "key");
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=store_order&op=order_send",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        submitting = false;
                        dismissLoading();
                        // Any answer containing the quoted key "error" counts as a failure and is
                        // parsed for its message; every other answer is treated as success without
                        // further parsing.
                        if (response.contains("\"error\"")) {
                            OperationFailureBean failure = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (failure != null && failure.getDatas() != null) {
                                ToastUtil.showToast(failure.getDatas().getError());
                            }
                            return;
                        }
                        ToastUtil.showToast("发货成功");
                        // Posted before finish so subscribers to this event can react while this
                        // page closes.
                        EventBus.getDefault().post(new EventSendGoodsSuccess());
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitting = false;
                dismissLoading();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("order_id", orderId);
                params.put("shipping_company", companyCode);
                params.put("shipping_code", number);
                return params;
            }
        };
        // 30-second timeout with zero retries, so Volley never resends the ship request on its own
        // after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * The null check and reset make a second call do nothing, since both the success and error
     * paths call this.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }
}
