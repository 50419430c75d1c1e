/*
 * Lets the user return a rented item by shipping it themselves and entering the courier tracking
 * number, typed or scanned. On Android 6.0 and later the scan icon first checks the camera
 * permission. When it is missing, the camera and storage permissions are handed with code 101 to
 * AndPermission; otherwise CaptureActivity starts with request code 111. onActivityResult copies a
 * decoded result into the input. Confirm with a non-empty number posts it with reback_type 0 to
 * the do-send endpoint, and success broadcasts EventUserSendSuccessBean so the send-goods screen
 * closes too, then finishes.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventUserSendSuccessBean;
import com.rentator.zhende.bean.LeaseRebackBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户发货
 * 自己寄出页面<br>
 * 确认提交
 */

public class LeaseUserSendSelfRebackActivity extends BaseActivity implements View.OnClickListener, PermissionListener {
    private ImageView ivBack;
    private ImageView ivScan;
    private EditText trackingNumberView;
    private TextView confirmButton;
    private String goodsId;
    //1调用Camera
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private ActivityRegistry lifecycleHelper;

    /**
     * Sends the tracking number exactly as typed or scanned; onClick calls this only when the
     * input is non-empty.
     */
    private void submitSelfReback() {
        String key = SpUtils.getString(this, "user", "key");
        //将租赁的数据提交到服务器
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("goods_id", goodsId);
        // reback_type 0 marks self-send; the pickup screen posts 1 to the same endpoint.
        params.put("reback_type", "0");
        params.put("reback_num", trackingNumberView.getText().toString());
        JsonPostRequest rebackRequest = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/do-send", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                ResultData1<LeaseRebackBean> leaseRebackBeanResultData1 = JsonParser.parseResult(s.toString(), LeaseRebackBean.class);
                if (leaseRebackBeanResultData1 != null) {
                    if (leaseRebackBeanResultData1.success) {
                        // Posting before finish lets the send-goods screen, which subscribes to
                        // this event, close too.
                        EventBus.getDefault().post(new EventUserSendSuccessBean());
                        finish();
                    } else {
                        ToastUtil.show(leaseRebackBeanResultData1.errMessage);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("");
            }
        });
        MyApplication.requestQueue.add(rebackRequest);
    }

    /**
     * Below Android 6.0 runtime permission checks do not apply, so the scanner starts directly.
     * When the camera permission is missing, this method returns without starting it.
     */
    private void startScan() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, cameraPermissions[0]);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                com.yanzhenjie.permission.AndPermission.a(this)
                        .a(101)
                        .a(android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .a();
                return;
            }
            intent = new Intent(this, CaptureActivity.class);
        } else {
            intent = new Intent(this, CaptureActivity.class);
        }
        startActivityForResult(intent, 111);
    }

    @Override
    public void initView() {
        lifecycleHelper = ActivityRegistry.getInstance();
        lifecycleHelper.add(this);
        setContentView(R.layout.activity_lease_self_reback);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivScan = (ImageView) findViewById(R.id.iv_scanning);
        ivScan.setOnClickListener(this);
        trackingNumberView = (EditText) findViewById(R.id.time_guihuan);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void a(int requestCode, List<String> perms) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void b(int requestCode, List<String> perms) {

    }

    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra("goods_id");
    }

    /**
     * Hides the soft keyboard on every finish, including after a successful submit, using the
     * decor view's window token.
     */
    @Override
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scanning:
                startScan();
                break;
            case R.id.tv_confirm:
                // Empty input is rejected here, so submitSelfReback never sends a blank number
                // from this path.
                if (!TextUtils.isEmpty(trackingNumberView.getText().toString())) {
                    //点提交
                    submitSelfReback();
                } else {
                    ToastUtil.show("快递单号不能为空哦");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 111) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                // A result without extras is ignored.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string and fills the input; 2
                // shows a decode-failure toast; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    trackingNumberView.setText(result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results to AndPermission, passing this activity as the
        // PermissionListener.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
