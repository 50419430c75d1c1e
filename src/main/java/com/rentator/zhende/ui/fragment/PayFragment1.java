/*
 * Builds the first pay-center page from values the PayCenterActivity host already holds: amount,
 * bank-card name and number, payment type and deadline. The host can push a new type through
 * setPayType at any time, even before onViewCreated, which is why payType is kept apart from the
 * views. The countdown first asks the server for its current time, then either starts the
 * CountdownView or reports a timeout to the host; the countdown's end listener reports it too.
 * Clicks only forward to the host: abandon dialog, page 1 to choose a method, or pay.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.TimeBean;
import com.rentator.zhende.ui.activity.PayCenterActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.CountdownView;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付中心的第一页：实付金额、支付倒计时、当前支付方式（点击进入 {@link PayFragment2} 选择）、
 * 银行汇款时的收款信息，以及"立即支付"。宿主必须是 {@link PayCenterActivity}。
 */
public class PayFragment1 extends Fragment implements View.OnClickListener {

    private ImageView backIcon;
    private TextView priceText;
    private LinearLayout countdownLayout;
    private CountdownView countdownView;
    private RelativeLayout payWayLayout;
    private TextView payWayText;
    private LinearLayout bankInfoLayout;
    private TextView bankNameText;
    private TextView bankNoText;
    private TextView payButton;

    /**
     * Server payment code such as "20" or "30"; null until the host sets it or onViewCreated reads
     * it from the host.
     */
    private String payType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backIcon = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        countdownLayout = (LinearLayout) view.findViewById(R.id.ll_message);
        countdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
        payWayLayout = (RelativeLayout) view.findViewById(R.id.rl_pay_way);
        payWayText = (TextView) view.findViewById(R.id.tv_pay_way);
        bankInfoLayout = (LinearLayout) view.findViewById(R.id.ll_bank_info);
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        bankNoText = (TextView) view.findViewById(R.id.tv_bank_no);
        payButton = (TextView) view.findViewById(R.id.tv_gopay);

        backIcon.setOnClickListener(this);
        payWayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        PayCenterActivity host = (PayCenterActivity) getActivity();
        String amount = host.getPayAmount();
        // Only the integer part is shown, by truncation: "199.99" becomes "¥199"; null, empty or
        // ".5" shows "¥0".
        if (amount != null && amount.contains(".")) {
            amount = amount.substring(0, amount.indexOf("."));
        }
        priceText.setText("¥" + (TextUtils.isEmpty(amount) ? "0" : amount));
        bankNameText.setText("开户名：" + nonNull(host.getBankCardName()));
        bankNoText.setText("账号：" + nonNull(host.getBankCardNo()));
        // A type chosen before the view existed is kept; otherwise the order's own type is shown.
        if (payType == null) {
            payType = host.getPayType();
        }
        showPayType();
        startCountdown(host.getValidTime());
    }

    /**
     * Shows the chosen payment method; may be called before the view exists.
     */
    public void setPayType(String payType) {
        this.payType = payType;
        // payWayText is null until onViewCreated, so an early call only stores the code, which
        // onViewCreated then keeps instead of the host's own type.
        if (payWayText != null) {
            showPayType();
        }
    }

    /**
     * The platform's account that a bank transfer goes to, from the pay answer.
     */
    public void showBankAccount(String bankName, String accountName, String accountNo) {
        // Overwrites the card details set in onViewCreated; needs the view to exist, since the
        // text views are used directly.
        bankNameText.setText("开户名：" + accountName);
        bankNoText.setText("账号：" + accountNo + "（" + bankName + "）");
    }

    private void showPayType() {
        payWayText.setText(payTypeName(payType) + " >");
        // "30" is bank transfer: only then is the receiving account shown and the button changed
        // to confirm the transfer.
        bankInfoLayout.setVisibility("30".equals(payType) ? View.VISIBLE : View.GONE);
        payButton.setText("30".equals(payType) ? "确认汇款" : "立即支付");
    }

    /**
     * Display name of a server payment code.
     */
    public static String payTypeName(String payType) {
        // Both "20" and "80" are shown as WeChat Pay.
        if ("20".equals(payType) || "80".equals(payType)) {
            return "微信支付";
        } else if ("30".equals(payType)) {
            return "银行汇款";
        } else if ("40".equals(payType)) {
            return "分期付款";
        } else if ("50".equals(payType)) {
            return "招商银行";
        } else if ("60".equals(payType)) {
            return "京东支付";
        } else if ("70".equals(payType)) {
            return "钱包";
        }
        // Any other code, null included, is shown as Alipay.
        return "支付宝";
    }

    /**
     * The time left is valid_time minus the server's current time, so a wrong phone clock does
     * not matter. Without a deadline the countdown row is hidden.
     */
    private void startCountdown(final String validTime) {
        // Empty or "0" means the order has no deadline.
        if (TextUtils.isEmpty(validTime) || "0".equals(validTime)) {
            countdownLayout.setVisibility(View.GONE);
            return;
        }
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // The instanceof test also covers a detached fragment, where getActivity() is
                // null.
                if (getActivity() instanceof PayCenterActivity) {
                    ((PayCenterActivity) getActivity()).onPayTimeout();
                }
            }
        });
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=v3_basic&op=current_time",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The answer can arrive after the fragment has left its activity; nothing
                        // is updated then.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            TimeBean timeBean = JsonParser.fromJson2(response, TimeBean.class);
                            long now = Long.parseLong(timeBean.getDatas().getTime());
                            // Both times are in seconds: valid_time 1000 with server time 940
                            // gives (1000 - 940) * 1000 = 60000 ms.
                            long left = (Long.parseLong(validTime) - now) * 1000L;
                            // A deadline already past at the server's time skips the countdown and
                            // reports the timeout at once.
                            if (left > 0) {
                                countdownLayout.setVisibility(View.VISIBLE);
                                countdownView.start(left);
                            } else {
                                ((PayCenterActivity) getActivity()).onPayTimeout();
                            }
                        } catch (Exception e) {
                            // Any parse problem, such as missing datas or a non-numeric time,
                            // hides the row instead of showing a wrong countdown.
                            countdownLayout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the server time the row stays hidden rather than falling back to the
                // phone clock.
                countdownLayout.setVisibility(View.GONE);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after the fragment is detached do nothing.
        PayCenterActivity host = (PayCenterActivity) getActivity();
        if (host == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                host.showAbandonDialog();
                break;
            case R.id.rl_pay_way:
                host.switchFragment(1);
                break;
            case R.id.tv_gopay:
                MobclickAgent.onEvent(getActivity(), "click122");
                host.pay();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the text "null" out of the labels when the host has no bank data.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
