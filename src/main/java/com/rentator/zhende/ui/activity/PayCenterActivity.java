/*
 * Runs checkout for one payment number. Page 0 summarizes the payment and triggers pay(); page 1
 * picks a method and hands it back through onPaymentSelected. pay() POSTs pay_sn and the current
 * pay_type, and startPayment routes the reply by that type. Types 10 and 90 go to Alipay on a
 * worker thread whose result comes back through payHandler; 20 and 80 go to a WeChat PayReq whose
 * outcome arrives as an EventPaySuccessBean plus a stored code; 30 shows bank-transfer details;
 * any other type opens a web page. Both success paths end in onPaid, which finishedPaying lets run
 * once; the EventBus registration made in initView is removed in onDestroy.
 */
package com.rentator.zhende.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.factory.PayFragmentFactory;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.fragment.PayFragment1;
import com.rentator.zhende.ui.fragment.PayFragment2;
import com.rentator.zhende.util.PayResult;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 支付中心（普通商品订单）。页面 0 是 {@link PayFragment1}（金额、倒计时、当前支付方式、立即支付），
 * 页面 1 是 {@link PayFragment2}（选择支付方式），两者都由 {@link PayFragmentFactory} 创建。
 * Extras: pay_sn, pay_amount, pay_type（String 或 int）, canFenQi（"1" 可分期）, valid_time（秒）,
 * bank_card_name, bank_card_no, certificate_img（银行汇款凭证）, TAG（来源页）, ORDER_ID,
 * PERCENT_GOODSID / PERCENT_PRICE / PERCENT_QUANTITY, REAL_PAY, OrderListBean。
 * 支付宝走 PayTask，微信走 MyApplication.wxApi，银行汇款之后在 {@link TransferInforTwo} 填汇款卡和凭证；
 * 支付成功打开 {@link PaySuccessActivity}。
 */
public class PayCenterActivity extends BaseActivity implements PayFragment2.PaymentSelectListener {

    /**
     * POST target of pay(); the form carries key, pay_sn and pay_type.
     */
    private static final String PAY_URL = "https://api.shop.example/mobile/index.php?act=v3_member_payment&op=pay";
    /**
     * Message what for Alipay results posted from the payment thread.
     */
    private static final int MSG_ALIPAY = 1;

    private Fragment[] fragments;
    /**
     * -1 until the first switchFragment, so that call has no page to hide.
     */
    private int currentIndex = -1;
    private PayFragment1 payFragment1;
    private PayFragment2 payFragment2;
    private Dialog loadingDialog;

    private String paySn;
    private String payAmount;
    /**
     * Pay type code; defaults to "10" and changes when page 1 reports a new method. startPayment
     * branches on it.
     */
    private String payType;
    private String canFenQi;
    private String validTime;
    private String bankCardName;
    private String bankCardNo;
    private String sourceTag;
    private String orderId;
    /**
     * Set by onPaid. It guards both onPaid and onPayEvent, so a second success signal, from the
     * handler and the event or from a repeated event, does not open the success screen twice.
     */
    private boolean finishedPaying;

    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ALIPAY) {
                @SuppressWarnings("unchecked")
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                String status = result.getResultStatus();
                if (TextUtils.equals(status, "9000")) {
                    onPaid();
                } else if (TextUtils.equals(status, "6001")) {
                    ToastUtil.showToast("支付已取消");
                } else {
                    ToastUtil.showToast("支付失败");
                }
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_center);
        // Registered here and unregistered in onDestroy, so onPayEvent can only fire while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        paySn = intent.getStringExtra("pay_sn");
        payAmount = intent.getStringExtra("pay_amount");
        // OrderConfirmActivity may send pay_type as an int (10) rather than a String.
        Serializable type = intent.getSerializableExtra("pay_type");
        // String.valueOf accepts both forms: an Integer 10 and a String "10" both become "10".
        payType = type == null ? "" : String.valueOf(type);
        // An empty type or "0" falls back to "10", which startPayment sends to Alipay.
        if (TextUtils.isEmpty(payType) || "0".equals(payType)) {
            payType = "10";
        }
        canFenQi = intent.getStringExtra("canFenQi");
        validTime = intent.getStringExtra("valid_time");
        bankCardName = intent.getStringExtra("bank_card_name");
        bankCardNo = intent.getStringExtra("bank_card_no");
        sourceTag = intent.getStringExtra("TAG");
        orderId = intent.getStringExtra("ORDER_ID");

        // Both pages come from the factory by index, and the casts expect index 0 and 1 to give
        // these two classes.
        payFragment1 = (PayFragment1) PayFragmentFactory.createFragment(0);
        payFragment2 = (PayFragment2) PayFragmentFactory.createFragment(1);
        // Page 1 gets canFenQi, pay_sn and the starting type before either page is shown.
        payFragment2.setPaymentParams(canFenQi, paySn, payType);
        fragments = new Fragment[]{payFragment1, payFragment2};
        switchFragment(0);
    }

    /**
     * Shows page 0 (summary) or 1 (payment methods). Pages are added once and then hidden/shown.
     */
    public void switchFragment(int index) {
        // Out-of-range indexes and the page already shown are ignored, so repeated calls do not
        // stack transactions.
        if (fragments == null || index < 0 || index >= fragments.length || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each page is added on its first show only; later switches just hide the current page and
        // show the target, so both keep their views.
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fl_pay_center, fragments[index]);
        }
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        // commitAllowingStateLoss lets the switch go ahead even after the state has been saved.
        transaction.show(fragments[index]).commitAllowingStateLoss();
        currentIndex = index;
    }

    /**
     * Called by PayFragment2 after the server accepted the new method.
     */
    @Override
    public void onPaymentSelected(String payType) {
        // Stores the type for the next pay(), updates page 0's label and returns to it.
        this.payType = payType;
        payFragment1.setPayType(payType);
        switchFragment(0);
    }

    public String getPaySn() {
        return paySn;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    /**
     * 立即支付：向服务器要这笔支付单号、当前支付方式的支付参数，再交给对应的支付方式。
     */
    public void pay() {
        // Without a pay_sn no request is made.
        if (TextUtils.isEmpty(paySn)) {
            ToastUtil.showToast("订单信息有误");
            return;
        }
        // WeChat types 20 and 80 are stopped here when the installed app reports a support level
        // below the required one.
        if (("20".equals(payType) || "80".equals(payType))
                && MyApplication.wxApi.getWXAppSupportAPI() < 570425345) {
            ToastUtil.showToast("您没有安装微信或者微信版本太低");
            return;
        }
        loadingDialog = LoadingDialog.show(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("key", SpUtils.getString2(this, "user", "key"));
        params.put("pay_sn", paySn);
        params.put("pay_type", payType);
        ApiRequest request = new ApiRequest(Request.Method.POST, PAY_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                dismissLoading();
                // datas may be a String or a JSONObject; an object holding error is shown as a
                // toast and ends the call.
                Object datas = json.opt("datas");
                if (datas instanceof JSONObject && ((JSONObject) datas).has("error")) {
                    ToastUtil.showToast(((JSONObject) datas).optString("error"));
                    return;
                }
                startPayment(datas);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // 30 s timeout and no retries, as for the other requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    private void startPayment(Object datas) {
        // Alipay types take a bare string, or from an object alipay_info, then pay_info, then
        // order_string, each the fallback of the one before. Example: {"pay_info":"abc"} gives
        // "abc"; an object with none of them gives "".
        if ("10".equals(payType) || "90".equals(payType)) {
            String orderInfo = datas instanceof String ? (String) datas : null;
            if (datas instanceof JSONObject) {
                JSONObject obj = (JSONObject) datas;
                orderInfo = obj.optString("alipay_info", obj.optString("pay_info", obj.optString("order_string")));
            }
            if (TextUtils.isEmpty(orderInfo)) {
                ToastUtil.showToast("获取支付信息失败");
                return;
            }
            startAlipay(orderInfo);
        } else if ("20".equals(payType) || "80".equals(payType)) {
            // WeChat needs the object holding the PayReq fields; a string reply stops here.
            if (!(datas instanceof JSONObject)) {
                ToastUtil.showToast("获取支付信息失败");
                return;
            }
            startWechatPay((JSONObject) datas);
        } else if ("30".equals(payType)) {
            // Bank transfer is paid offline; the order waits in 待付款 until the money arrives.
            // After the transfer the buyer gives the paying card and the certificate
            // (TransferInforTwo), which the platform checks. The page shows the account to pay to.
            JSONObject account = datas instanceof JSONObject ? (JSONObject) datas : new JSONObject();
            payFragment1.showBankAccount(account.optString("bank_name"), account.optString("account_name"),
                    account.optString("account_no"));
            new AlertDialogBuilder(this).builder()
                    .setMsg("请按页面上的账户信息完成汇款，然后填写汇款的银行卡和凭证")
                    .setPositiveButton("我已汇款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PayCenterActivity.this, TransferInforTwo.class);
                            intent.putExtra("pay_sn", paySn);
                            intent.putExtra("bank_card_name", bankCardName);
                            intent.putExtra("bank_card_no", bankCardNo);
                            // certificate_img is read straight from the launching intent; no field
                            // holds it.
                            intent.putExtra("certificate_img", getIntent().getStringExtra("certificate_img"));
                            startActivity(intent);
                            // This screen closes as the transfer form opens; nothing here marks
                            // the payment done.
                            finish();
                        }
                    }).setCancelable(false).show();
        } else {
            // Installments, JD and bank payments are finished on the provider's page.
            String url = null;
            if (datas instanceof JSONObject) {
                JSONObject obj = (JSONObject) datas;
                // pay_url is preferred and url is the fallback; a String reply is used as the URL
                // itself.
                url = obj.optString("pay_url", obj.optString("url"));
            } else if (datas instanceof String) {
                url = (String) datas;
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("获取支付信息失败");
                return;
            }
            Intent intent = new Intent(this, H5GeneralActivity.class);
            intent.putExtra("url", url);
            // TAG tells the web page which screen opened it.
            intent.putExtra("TAG", "PayCenterActivity");
            startActivity(intent);
        }
    }

    private void startAlipay(final String orderInfo) {
        // payV2 blocks, so it runs on a new thread; the result map reaches the main thread only
        // through payHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayCenterActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = payHandler.obtainMessage(MSG_ALIPAY, result);
                payHandler.sendMessage(msg);
            }
        }).start();
    }

    private void startWechatPay(JSONObject info) {
        // The WeChat result does not come back here: it is written to "payResult"/"code" and
        // announced with EventPaySuccessBean (see onPayEvent).
        SpUtils.putString(this, "payResult", "code", "");
        // pay_sn and the source TAG are saved under payCenter before the app is left for WeChat.
        SpUtils.putString(this, "payCenter", "pay_sn", paySn);
        SpUtils.putString(this, "payCenter", "TAG", sourceTag);
        PayReq req = new PayReq();
        req.appId = info.optString("appid");
        req.partnerId = info.optString("partnerid");
        req.prepayId = info.optString("prepayid");
        req.nonceStr = info.optString("noncestr");
        req.timeStamp = info.optString("timestamp");
        // package falls back to Sign=WXPay when the reply omits it.
        req.packageValue = info.optString("package", "Sign=WXPay");
        req.sign = info.optString("sign");
        req.extData = "app data";
        // sendReq only hands the request to WeChat; no result comes back from this call.
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * WeChat reports back through this event; the stored code says whether it was paid.
     */
    @Subscribe
    public void onPayEvent(EventPaySuccessBean event) {
        // Ignored after success, including the EventPaySuccessBean(true) that onPaid itself posts
        // to this registered screen.
        if (finishedPaying) {
            return;
        }
        String code = SpUtils.getString2(this, "payResult", "code");
        // An empty code means no WeChat result is stored, so the event is ignored; a non-empty
        // code is used up by clearing it, and any text but 支付失败 counts as paid.
        if (!TextUtils.isEmpty(code)) {
            SpUtils.putString(this, "payResult", "code", "");
            if (!code.equals("支付失败")) {
                onPaid();
            } else {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    private void onPaid() {
        if (finishedPaying) {
            return;
        }
        // Set before the event below is posted, because that event also reaches onPayEvent on this
        // object, which must then return early.
        finishedPaying = true;
        ToastUtil.showToast("支付成功");
        Intent in = getIntent();
        Intent intent = new Intent(this, PaySuccessActivity.class);
        // The PERCENT arrays from the caller are passed on unchanged and are null when the caller
        // did not send them.
        intent.putExtra("PERCENT_GOODSID", in.getStringArrayExtra("PERCENT_GOODSID"));
        intent.putExtra("PERCENT_PRICE", in.getDoubleArrayExtra("PERCENT_PRICE"));
        intent.putExtra("PERCENT_QUANTITY", in.getIntArrayExtra("PERCENT_QUANTITY"));
        // Falls back to pay_sn when no ORDER_ID extra was given.
        intent.putExtra("ORDER_ID", TextUtils.isEmpty(orderId) ? paySn : orderId);
        // A REAL_PAY extra wins; otherwise the amount is cut to whole units, e.g. "1999.50"
        // becomes 1999.
        intent.putExtra("REAL_PAY", in.getIntExtra("REAL_PAY", parseAmount(payAmount)));
        startActivity(intent);
        // Screens waiting on this payment (order confirm, lists) close or refresh.
        EventBus.getDefault().post(new EventPaySuccessBean(true));
        finish();
    }

    /**
     * Called when the payment time limit runs out.
     */
    public void onPayTimeout() {
        // No dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialogBuilder(this).builder()
                .setMsg("支付超时，该订单已失效，请重新下单")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order list with mark "all", then closes this screen.
                        openOrders("all");
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 放弃支付提示框
     */
    public void showAbandonDialog() {
        new AlertDialogBuilder(this).builder()
                .setTitle("确认放弃支付吗？")
                .setMsg("订单会保留在待付款中，请在支付时限内完成支付")
                .setPositiveButton("继续支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("果断退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh order from the confirm screen is shown in the unpaid list.
                        if ("OrderConfirmActivity".equals(sourceTag)) {
                            openOrders("daifukuan");
                        }
                        // Screens waiting on this payment get false to mark it abandoned.
                        EventBus.getDefault().post(new EventPaySuccessBean(false));
                        finish();
                    }
                }).setCancelable(false).show();
    }

    private void openOrders(String mark) {
        Intent intent = new Intent(this, MyAllOrdersActivity.class);
        intent.putExtra("mark", mark);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on page 1 returns to page 0, and on page 0 it asks before leaving; only the first
        // press is handled here, and repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentIndex == 1) {
                switchFragment(0);
            } else {
                showAbandonDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * The int cast drops the decimal part, and empty or unparsable text gives 0.
     */
    private static int parseAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void finish() {
        // Every close, including those from the dialogs and from onPaid, uses the fade transition.
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Alipay message so handleMessage does not run after destruction, then
        // leaves the event bus.
        payHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
