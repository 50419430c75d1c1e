/*
 * Payment screen for a lease order, fed the order id, amount and source tag through the intent.
 * Tapping a pay option posts to the server for a payment string: requestPayment normally, or
 * requestRenewPayment when the tag is "LeaseGoodsReletActivity". That string goes to the Alipay
 * SDK on a worker thread, or to the WeChat API. Alipay results return through paymentHandler on
 * the main thread. For non-renewal orders, a countdown from server time to valid_time runs, and
 * the order is cancelled when it ends. Success and abandonment both post EventPaySuccessBean and
 * finish. onSuccessPay, subscribed on EventBus, also finishes the screen when a stored payResult
 * code shows payment.
 */
package com.rentator.zhende.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeasePayInForBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.TimeBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.PayResult;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.TimeUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.CountdownView;
import com.rentator.zhende.view.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LeasePayCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView priceText;
    private CountdownView countdownView;
    private TextView aliPayText;
    private TextView wechatPayText;
    private RelativeLayout aliAuthLayout;

    /**
     * Expiry as a numeric string, passed through Long.parseLong in startCountdown; read from the
     * intent only outside the renewal flow.
     */
    private String validTime;
    private String orderId;
    /**
     * Defaults to true when the intent carries no IS_SHOW_ALI_AUTH extra.
     */
    private boolean showAliAuth;
    /**
     * Caller name from the "TAG" extra. "LeaseGoodsReletActivity" selects renewal: no countdown,
     * the renew-pay endpoint, and back closes directly. "LeaseOrderConfirmActivity" makes success
     * or abandonment open the order detail first.
     */
    private String sourceTag;
    /**
     * Sent as rent_date only by requestRenewPayment, and read from the intent only in the renewal
     * flow.
     */
    private String rentDate;
    private String totalAmount;
    /**
     * Assigned only in requestAliAuth; each network callback dismisses it when it is non-null.
     */
    private Dialog loadingDialog;
    private ActivityStack activityTracker;
    private int retryCount = 0;
    /**
     * Created on the main thread, so results sent from the Alipay worker threads are handled where
     * toasts and activity starts are allowed; what 1 is a payment result and what 2 a
     * pre-authorisation result.
     */
    @SuppressLint("HandlerLeak") private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errorMessage;
            switch (msg.what) {
                case 1:
                    PayResult alipayResult = new PayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String code = alipayResult.getResultStatus();
                    // Only status "9000" counts as success; any other status, null included, shows
                    // the failure toast and leaves the screen open for another try.
                    if (TextUtils.equals(code, "9000")) {
                        ToastUtil.showToast("支付成功");
                        if (sourceTag != null) {
                            if (sourceTag.equals("LeaseOrderConfirmActivity")) {
                                Intent intent = new Intent(LeasePayCenterActivity.this, LeaseOrderDetailActivity.class);
                                intent.putExtra("order_id", orderId);
                                startActivity(intent);
                            }
                        }
                        // This activity is itself registered on EventBus, so this post also
                        // reaches its own onSuccessPay before finish.
                        EventBus.getDefault().post(new EventPaySuccessBean(true));
                        finish();
                    } else {
                        errorMessage = "支付失败";
                        ToastUtil.showToast(errorMessage);
                    }
                    break;
                case 2:
                    // Handled like a payment, except that the failure toast names
                    // pre-authorisation.
                    PayResult freezeResult = new PayResult((Map<String, String>) msg.obj);
                    freezeResult.getResult();
                    String auth = freezeResult.getResultStatus();
                    if (TextUtils.equals(auth, "9000")) {
                        if (sourceTag != null) {
                            if (sourceTag.equals("LeaseOrderConfirmActivity")) {
                                Intent intent = new Intent(LeasePayCenterActivity.this, LeaseOrderDetailActivity.class);
                                intent.putExtra("order_id", orderId);
                                startActivity(intent);
                            }
                        }
                        EventBus.getDefault().post(new EventPaySuccessBean(true));
                        finish();
                    } else {
                        errorMessage = "预授权失败";
                        ToastUtil.showToast(errorMessage);
                    }
                    break;
            }
        }

    };

    /**
     * 用服务器返回的参数调起微信支付
     */
    private void startWechatPay(LeasePayInForBean firmInfo) {
        // The source tag and order id are written to the "leasePay" preferences before sendReq, so
        // they persist outside this activity's fields.
        SpUtils.putString(this, "leasePay", "TAG", sourceTag);
        SpUtils.putString(this, "leasePay", "order_id", orderId);

        PayReq leasePayReq = new PayReq();
        leasePayReq.appId = firmInfo.appid;
        leasePayReq.partnerId = firmInfo.partnerid;
        leasePayReq.prepayId = firmInfo.prepayid;
        leasePayReq.nonceStr = firmInfo.noncestr;
        leasePayReq.timeStamp = firmInfo.timestamp;
        leasePayReq.packageValue = firmInfo.packageX;
        leasePayReq.sign = firmInfo.sign;
        leasePayReq.extData = "app data";
        MyApplication.wxApi.sendReq(leasePayReq);
    }

    /**
     * Non-cancellable dialog whose single button opens the order detail for orderId and closes
     * this screen; cancelExpiredOrder uses it.
     */
    private void showResultDialog(String str) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.builder().setMsg(str).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeasePayCenterActivity.this, LeaseOrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * 请求租赁订单的支付串
     */
    private void requestPayment(final String payType) {
        // pay_type "0" means Alipay, and onResponse then calls startAlipay; any other value, in
        // practice "1", goes to startWechatPay with the whole bean.
        String key = SpUtils.getString2(LeasePayCenterActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/order/pay",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                LogUtil.logError("sjw", "租赁请求支付串返回 = " + json.toString());
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // A blank body, an unparsable reply or a null data object ends silently; only a
                // server-reported failure shows its errMessage.
                if (!TextUtils.isEmpty(json.toString())) {
                    ResultData1 data = JsonParser.parseResult1(json.toString(), LeasePayInForBean.class);
                    if (data != null) {
                        if (data.success) {
                            LeasePayInForBean payInForBean = (LeasePayInForBean) data.data;
                            if (payInForBean != null) {
                                if (payType.equals("0")) {
                                    startAlipay(payInForBean.alipay_info);
                                } else {
                                    startWechatPay(payInForBean);
                                }
                            }
                        } else {
                            ToastUtil.showToast(data.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("sjw", "LeasePayError=" + error.getMessage());
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 请求续租的支付串
     */
    private void requestRenewPayment(final String payType) {
        // Same flow as requestPayment, but it posts to the renew-pay endpoint with the extra
        // rent_date, and errors are not logged.
        String key = SpUtils.getString2(LeasePayCenterActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        params.put("rent_date", rentDate);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/order/renew-pay",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (!TextUtils.isEmpty(json.toString())) {
                    ResultData1 data = JsonParser.parseResult1(json.toString(), LeasePayInForBean.class);
                    if (data != null) {
                        if (data.success) {
                            LeasePayInForBean payInForBean = (LeasePayInForBean) data.data;
                            if (payInForBean != null) {
                                if (payType.equals("0")) {
                                    startAlipay(payInForBean.alipay_info);
                                } else {
                                    startWechatPay(payInForBean);
                                }
                            }
                        } else {
                            ToastUtil.showToast(data.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 在后台线程调起支付宝支付，结果交给 paymentHandler
     */
    private void startAlipay(final String orderinfo) {
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread and hands
        // its result map to paymentHandler as what 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(LeasePayCenterActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 在后台线程调起支付宝预授权，结果交给 paymentHandler
     */
    private void startAlipayAuth(final String orderinfo) {
        // Identical to startAlipay except for what 2, which makes the handler report a
        // pre-authorisation failure instead.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(LeasePayCenterActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(payRunnable);
        authThread.start();
    }

    @Override
    public void initView() {
        activityTracker = ActivityStack.getInstance();
        activityTracker.push(this);
        setContentView(R.layout.activity_lease_pay_center);
        // Registered here and unregistered in onDestroy, so onSuccessPay receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        priceText = (TextView) findViewById(R.id.tv_price);
        countdownView = (CountdownView) findViewById(R.id.cv_countdownView);
        aliPayText = (TextView) findViewById(R.id.tv_ali_pay);
        wechatPayText = (TextView) findViewById(R.id.tv_wechat_pay);
        aliAuthLayout = (RelativeLayout) findViewById(R.id.ll_ali_auth);
        aliAuthLayout.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        wechatPayText.setOnClickListener(this);
        // When the countdown reaches zero, the server is asked to cancel the order.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                cancelExpiredOrder();
            }
        });
    }

    @Override
    public void initData() {
        sourceTag = getIntent().getStringExtra("TAG");
        showAliAuth = getIntent().getBooleanExtra("IS_SHOW_ALI_AUTH", true);
        orderId = getIntent().getStringExtra("id");
        totalAmount = getIntent().getStringExtra("total_amount");
        // The amount is shown unformatted; a missing extra would display as "¥null".
        priceText.setText("¥" + totalAmount);
        // Renewal hides the countdown and never starts it, so cancelExpiredOrder cannot be
        // triggered in that flow.
        if (sourceTag != null && sourceTag.equals("LeaseGoodsReletActivity")) {
            rentDate = getIntent().getStringExtra("rent_date");
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
            validTime = getIntent().getStringExtra("valid_time");
            startCountdown();
        }
        if (showAliAuth) {
            aliAuthLayout.setVisibility(View.VISIBLE);
        } else {
            aliAuthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the server's clock rather than the device's. Both times are formatted to
     * second-precision strings and parsed back before subtracting. Example: if they format to
     * 10:00:00 (now) and 10:15:00 (valid), diff is 900000 ms and a 15-minute countdown starts. A
     * diff of zero or less starts nothing, so no cancellation comes from here.
     */
    private void startCountdown() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=v3_basic&op=current_time",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TimeBean timeBean = JsonParser.fromJson2(response, TimeBean.class);
                        String currentTime = timeBean.getDatas().getTime();
                        String validTimeStr = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(validTime));
                        String currentTimeStr = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(currentTime));

                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date d1 = df.parse(validTimeStr);
                            Date d2 = df.parse(currentTimeStr);
                            long diff = d1.getTime() - d2.getTime();
                            if (diff > 0) {
                                countdownView.start(diff);
                            }
                        } catch (Exception e) {
                            // 解析失败时不启动倒计时
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Shows the loading dialog, then asks the freeze endpoint for a pre-authorisation string and
     * passes it to startAlipayAuth.
     */
    private void requestAliAuth() {
        loadingDialog = LoadingDialog.show(this, "");
        String key = SpUtils.getString2(LeasePayCenterActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/freeze/index",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // The data field is parsed as a plain String, which is the order string handed to
                // payV2.
                ResultData1 data = JsonParser.parseResult1(json.toString(), String.class);
                if (data != null) {
                    if (data.success) {
                        String freezeInfo = (String) data.data;
                        startAlipayAuth(freezeInfo);
                    } else {
                        ToastUtil.showToast(data.errMessage);
                    }
                }
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("sjw", "LeasePayError=" + error.getMessage());
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 倒计时结束取消过期订单
     */
    public void cancelExpiredOrder() {
        // Any non-null parsed reply shows the expiry dialog whatever its success flag; a network
        // error does nothing, leaving the screen open with the countdown at zero.
        String key = SpUtils.getString2(LeasePayCenterActivity.this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/order/cancel",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (!TextUtils.isEmpty(json.toString())) {
                    ResultData1 data = JsonParser.fromJson2(json.toString(), ResultData1.class);
                    if (data != null) {
                        showResultDialog("支付超时,该订单已失效,请重新下单");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 放弃支付提示框
     */
    public void showAbandonDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.builder().setTitle("确认放弃支付吗？").setPositiveButton("继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        }).setNegativeButton("果断退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceTag != null) {
                    if ("LeaseOrderConfirmActivity".equals(sourceTag)) {
                        Intent intent = new Intent(LeasePayCenterActivity.this, LeaseOrderDetailActivity.class);
                        intent.putExtra("order_id", orderId);
                        startActivity(intent);
                    }
                }
                EventBus.getDefault().post(new EventPaySuccessBean(false));
                finish();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Renewal payments close directly; every other source, including a missing tag, asks for
        // confirmation first.
        if (sourceTag != null) {
            if (sourceTag.equals("LeaseGoodsReletActivity")) {
                finish();
            } else {
                showAbandonDialog();
            }
        } else {
            showAbandonDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                // Same rule as onBackPressed, so the header back arrow and the system back key
                // behave alike.
                if (sourceTag != null) {
                    if (sourceTag.equals("LeaseGoodsReletActivity")) {
                        finish();
                    } else {
                        showAbandonDialog();
                    }
                } else {
                    showAbandonDialog();
                }
                break;
            case R.id.tv_ali_pay:
                // Renewal orders pay through the renew endpoint; all others use the normal order
                // payment.
                if (sourceTag != null && sourceTag.equals("LeaseGoodsReletActivity")) {
                    requestRenewPayment("0");
                } else {
                    requestPayment("0");
                }
                break;
            case R.id.tv_wechat_pay:
                // 判断是否安装了支持支付的微信版本
                boolean isPaySupported = MyApplication.wxApi.getWXAppSupportAPI() >= 570425345;
                // Returns before the toast and the request, so nothing is sent to the server when
                // WeChat cannot take the payment.
                if (!isPaySupported) {
                    ToastUtil.showToast("您没有安装微信或者微信版本太低");
                    return;
                }
               Toast.makeText(LeasePayCenterActivity.this,"正在调起支付",Toast.LENGTH_SHORT).show();
                if (sourceTag != null && sourceTag.equals("LeaseGoodsReletActivity")) {
                    requestRenewPayment("1");
                } else {
                    requestPayment("1");
                }
                break;
            case R.id.ll_ali_auth:
                // Only reachable when showAliAuth left this row visible.
                requestAliAuth();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityTracker.finishActivity(this);
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessPay(EventPaySuccessBean event) {
        // A non-empty stored code other than the failure text counts as paid; it is cleared before
        // finishing, so the same code is not acted on again.
        String result = SpUtils.getString2(LeasePayCenterActivity.this, "payResult", "code");
        if (!TextUtils.isEmpty(result) && !result.equals("支付失败")) {
            SpUtils.putString(LeasePayCenterActivity.this, "payResult", "code", "");
            finish();
        }
    }

}
