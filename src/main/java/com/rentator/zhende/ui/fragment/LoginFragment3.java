/*
 * Shows the result screen after a login or a coupon claim, choosing between a phone-bound layout
 * and a no-phone layout from the stored member_mobile value. onViewCreated first looks up the
 * views, then reads the coupon list and the registration flag from the host LoginActivity and
 * builds a three-second timer, and then wires the buttons. On the registration path, the timer,
 * the new-user button and the back button can each open RegisterSuccessDialogActivity with the
 * coupons before the host finishes. The timer and the new-user button also open H5GeneralActivity.
 * onDestroy cancels the timer and posts a LoginEvent.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.RegisterSuccessDialogActivity;
import com.rentator.zhende.util.SpUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment3 extends Fragment {
    private ImageView backButton;

    private LinearLayout havePhoneLayout;

    private LinearLayout noPhoneLayout;

    /**
     * Created in initData but started only on the registration branch when a phone is stored. The
     * new-user button and onDestroy cancel it, so onFinish cannot launch pages after the screen
     * has been left.
     */
    private CountDownTimer countDownTimer;
    private TextView countDownText;
    private TextView successText;

    private Button boundPhoneButton;
    private Button onlineNewButton;
    private TextView titleText;

    /**
     * Taken from the host activity in initData and cast to Serializable for the intent extra, so
     * the runtime list must implement Serializable or the cast throws.
     */
    private List<CouponsBean> coupons;
    /**
     * Copied from LoginActivity.showCoupon. True selects the coupon dialog, the countdown and the
     * new-user button.
     */
    private boolean fromRegister;
    /**
     * Set only by setTransferInfo and forwarded to RegisterSuccessDialogActivity. It is null if
     * setTransferInfo was never called.
     */
    private String transferPage;
    private String transferExtra;

    /**
     * May stay null; the bound-phone click then does nothing.
     */
    private ItemSelectListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_login3, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initData, which sets visibility and text on the looked-up
        // views. bindListeners comes last because the new-user click cancels countDownTimer, which
        // exists only after initData.
        initViews(view);

        initData();

        bindListeners();
    }

    private void bindListeners() {
        boundPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is passed to the listener as-is; this fragment does not switch
                    // screens itself.
                    listener.onItemSelected(4);
                }
            }
        });

        onlineNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRegister && coupons != null && coupons.size() >= 0) {
                    // The dialog is launched with FLAG_ACTIVITY_NEW_TASK before the H5 page, so
                    // both start and the host finishes behind them.
                    Intent couponIntent = new Intent(getActivity(), RegisterSuccessDialogActivity.class);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    couponIntent.putExtra("coupon_list", (Serializable) coupons);
                    couponIntent.putExtra("transferPage", transferPage);
                    getActivity().startActivity(couponIntent);
                    getActivity().overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }

                Intent intent = new Intent(getActivity(), H5GeneralActivity.class);
                intent.putExtra("url", "https://m.shop.example/#/freshMen");
                startActivity(intent);
                // Cancelling here keeps the pending onFinish from starting the same pages a second
                // time.
                countDownTimer.cancel();
                getActivity().finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRegister && coupons != null && coupons.size() >= 0) {
                    Intent couponIntent = new Intent(getActivity(), RegisterSuccessDialogActivity.class);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    couponIntent.putExtra("coupon_list", (Serializable) coupons);
                    couponIntent.putExtra("transferPage", transferPage);
                    getActivity().startActivity(couponIntent);
                    getActivity().overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }
                // The timer is not cancelled here; onDestroy cancels it when the host is torn
                // down.
                getActivity().finish();
            }
        });
    }

    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_guanFang_back);

        havePhoneLayout = (LinearLayout) view.findViewById(R.id.ll_have_phone);
        noPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_no_phone);

        countDownText = (TextView) view.findViewById(R.id.tv_count_down);
        successText = (TextView) view.findViewById(R.id.tv_login_success);
        titleText = (TextView) view.findViewById(R.id.tv_title);

        boundPhoneButton = (Button) view.findViewById(R.id.bt_bound_phone);
        onlineNewButton = (Button) view.findViewById(R.id.bt_onle_new);
    }

    private void initData() {
        // Precondition: the host must be LoginActivity, or this cast throws ClassCastException.
        LoginActivity activity = (LoginActivity) getActivity();
        coupons = activity.getCoupons();
        fromRegister = activity.showCoupon;

        // 3000 ms in total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 2980 ms remaining shows 2, so the label
                // counts down in whole seconds.
                long second = millisUntilFinished / 1000;
                countDownText.setText(second + "秒后进入");
            }

            @Override
            public void onFinish() {
                // 跳转新人必看页面
                if (fromRegister && coupons != null && coupons.size() >= 0) {
                    // Unlike the button handlers, this path applies no transition override.
                    Intent couponIntent = new Intent(getActivity(), RegisterSuccessDialogActivity.class);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    couponIntent.putExtra("coupon_list", (Serializable) coupons);
                    couponIntent.putExtra("transferPage", transferPage);
                    getActivity().startActivity(couponIntent);
                }
                Intent intent = new Intent(getActivity(), H5GeneralActivity.class);
                intent.putExtra("url", "https://m.shop.example/#/freshMen");
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        };

        String phone = SpUtils.getString2(getActivity(), "user", "member_mobile");
        // An empty or missing member_mobile shows the no-phone layout and leaves the timer idle.
        if (TextUtils.isEmpty(phone)) {
            noPhoneLayout.setVisibility(View.VISIBLE);
            havePhoneLayout.setVisibility(View.GONE);
        } else {
            noPhoneLayout.setVisibility(View.GONE);
            havePhoneLayout.setVisibility(View.VISIBLE);
            if (fromRegister) {
                countDownText.setVisibility(View.VISIBLE);
                onlineNewButton.setVisibility(View.VISIBLE);
                titleText.setText("领取成功");
                successText.setText("领取成功");

                // Only this branch starts the countdown, so after a plain login the screen waits
                // for a button press.
                countDownTimer.start();
            } else {
                countDownText.setVisibility(View.GONE);
                onlineNewButton.setVisibility(View.GONE);

                titleText.setText("登录成功");
                successText.setText("登录成功");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onViewCreated has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Posted on every destroy, whichever path closed the screen.
        EventBus.getDefault().post(new LoginEvent(true));
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setTransferInfo(String transferPage, String transferExtra) {
        this.transferPage = transferPage;
        this.transferExtra = transferExtra;
    }
}
