/*
 * Lets the user return a rented order by typing or scanning a courier tracking number and posting
 * it to the return endpoint. The order id comes from the ORDER_ID extra in initData. The confirm
 * button submits only non-empty input, and a successful response opens LeasePaySuccessActivity
 * with the goods_keyword it returns. Scanning opens CaptureActivity with request code 111, either
 * directly or from callback a, and onActivityResult fills the input from the scan result.
 */
package com.rentator.zhende.ui.activity;

import android.Manifest;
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
import com.rentator.zhende.bean.LeaseRebackBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LeaseSelfRebackActivity extends BaseActivity implements View.OnClickListener, PermissionListener {

    private ImageView backButton, scanButton;
    private EditText expressNumberInput;
    private TextView confirmButton;
    /**
     * orderId is set in initData; goodsKeyword is filled from a successful response and passed to
     * the next screen.
     */
    private String orderId, goodsKeyword;
    private ActivityRegistry registry;

    private void submitReback() {
        // The user key stored in the user preferences is sent as the key parameter of the request.
        String key = SpUtils.getString(this, "user", "key");

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        // reback_type is always "0" here; reback_num carries the tracking number field's text at
        // the moment of submission.
        params.put("reback_type", "0");
        params.put("reback_num", expressNumberInput.getText().toString());

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://api.shop.example/v2rent/rent/order/reback", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A null parse result leaves the screen unchanged with no message; otherwise
                // success opens the success screen and failure shows the server's errMessage.
                ResultData1<LeaseRebackBean> data = JsonParser.parseResult(response.toString(), LeaseRebackBean.class);
                if (data != null) {
                    if (data.success) {
                        goodsKeyword = data.data.goods_keyword;
                        Intent intent = new Intent(LeaseSelfRebackActivity.this, LeasePaySuccessActivity.class);
                        intent.putExtra("goods_keyword", goodsKeyword);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(data.errMessage);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("");
            }
        });

        // The request runs on the application-wide Volley queue, which calls both listeners back
        // on the main thread, so they can touch views and start activities.
        MyApplication.requestQueue.add(request);
    }

    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private void startScan() {
        // Before API 23 permissions are granted at install time, so the scanner opens directly;
        // from API 23 only the camera permission is checked, and if it is missing the permission
        // library is asked for all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                com.yanzhenjie.permission.AndPermission.a(this).a(101).a(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).a();
            } else {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 111);
            }
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 111);
        }
    }

    @Override
    public void initView() {
        registry = ActivityRegistry.getInstance();
        registry.addActivity(this);

        setContentView(R.layout.activity_lease_self_reback);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        scanButton = findViewById(R.id.iv_scanning);
        scanButton.setOnClickListener(this);

        expressNumberInput = findViewById(R.id.time_guihuan);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("ORDER_ID");
    }


    /**
     * Opens the scanner with the same request code 111 that onActivityResult checks.
     */
    @Override
    public void a(int requestCode, List<String> perms) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    public void b(int requestCode, List<String> perms) {

    }


    @Override
    public void finish() {
        // The keyboard is hidden after super.finish using the decor view's window token, so every
        // exit through finish, including the back button, closes it.
        super.finish();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result_type 1 puts result_string into the field in place of its old text, and 2 shows a
        // parse-failure toast; any other value, or a missing intent or bundle, is ignored.
        if (requestCode == 111) {
            if(data==null)
                return;
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                expressNumberInput.setText(result);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(LeaseSelfRebackActivity.this, "解析失败", Toast.LENGTH_LONG).show();
            }
        }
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
                // Empty input shows a toast instead of sending; text of only spaces is not empty
                // to TextUtils, so it is submitted.
                if (!TextUtils.isEmpty(expressNumberInput.getText().toString())) {
                    submitReback();
                } else {
                    ToastUtil.show("快递单号不能为空哦");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initView so the registry does not keep this instance after it
        // is destroyed.
        registry.removeActivity(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system grant result to the permission library, passing this activity as its
        // PermissionListener.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
