/*
 * Lets the user pick a payment method for one order and shows that order's installment plans. The
 * host calls setPaymentParams before the view is built. onViewCreated then binds the views, reads
 * the stored user key and installment-ban timestamp, and runs updatePaymentUi. updatePaymentUi
 * greys or enables the installment row, marks the preset method and POSTs for plan data, which
 * showInstallmentPlans renders. Tapping a method row sends a change request; only when the server
 * accepts does the highlight move and the host activity, through PaymentSelectListener, receive
 * the code. selectedIcon and payType hold the current choice across all of these paths.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.FenqiWayBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.PayCenterActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PayFragment2 extends Fragment implements View.OnClickListener {

    private ImageView backIcon;//返回

    private RelativeLayout aliPayLayout;
    private RelativeLayout mmPayLayout;
    private RelativeLayout jdPayLayout;
    private RelativeLayout bankPayLayout;//银行卡支付

    private RelativeLayout fenqiPayLayout;//分期支付

    private ImageView aliPayIcon;
    private ImageView mmPayIcon;
    private ImageView bankPayIcon;
    private ImageView jdPayIcon;
    /**
     * Always the one icon in selected state: bindViews seeds it and each change clears the old
     * icon before replacing it. It must never be null, since every switch calls setSelected on it.
     */
    public ImageView selectedIcon;

    public LinearLayout rootLayout;
    private TextView recommendText;//详情展开时对应的人脉推荐
    private RelativeLayout minimumMonthLayout;//每月最低布局
    private TextView minimumMonthText;//展示最低月供
    private TextView minimum3Text;//展示三期最低月供信息
    private TextView minimum6Text;//展示六期最低月供信息
    private TextView minimum9Text;//展示九期最低月供信息
    private TextView minimum12Text;//展示12期最低月供信息
    private TextView saveMoneyText0;//省的钱
    private TextView saveMoneyText1;
    private TextView saveMoneyText2;
    private TextView saveMoneyText3;
    private TextView saveMoneyText4;
    private ImageView unfoldIcon;//展开icon
    private LinearLayout detailsLayout;//展示明细布局的父布局
    private TextView huabeiRecommendText;//花呗推荐
    private TextView fenqiTipsText;//分期弹提示

    private ImageView fenqiPayIcon;
    private ImageView fenqiIcon;
    private TextView fenqiPayText;
    /**
     * Sent both as the pay_sn query value and as a POST field. setPaymentParams overwrites it with
     * whatever the host passes.
     */
    private String paySn = "";
    private View dividerLine;//分割线
    /**
     * Only "1" enables the installment row. updatePaymentUi calls equals on it, so
     * setPaymentParams must run before onViewCreated.
     */
    private String installmentType;//判断是否可以用分期支付，1是2否，则变灰色
    /**
     * Flips on every tap of the monthly-minimum row. true means the next tap expands the details
     * list.
     */
    private boolean isUnfold = true;//为true时点击展开明细
    private String userKey;
    /**
     * Holds the last code the server accepted, or the preset from setPaymentParams ("10" when
     * empty).
     */
    private String payType = "";
    /**
     * Seconds-based timestamp text from preferences. When non-empty, installment payment is
     * blocked and renmaiDate holds its formatted day.
     */
    private String renmaiCanUseTime;//人脉可用时间戳
    private String renmaiDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PaymentSelectListener, or this cast throws
        // ClassCastException.
        listener = (PayFragment2.PaymentSelectListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because loadUserInfo writes into fenqiTipsText and
        // updatePaymentUi touches most of the bound views. Click listeners are attached last.
        bindViews(view);
        loadUserInfo();
        bindClickListeners();
    }

    /**
     * Looks up every view from the inflated layout and seeds selectedIcon with aliPayIcon, so the
     * first deselect in updatePaymentUi has a target.
     */
    private void bindViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        backIcon = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        aliPayIcon = (ImageView) view.findViewById(R.id.iv_ali_pay);
        mmPayIcon = (ImageView) view.findViewById(R.id.iv_mm_pay);
        bankPayIcon = (ImageView) view.findViewById(R.id.iv_bank_pay);
        jdPayIcon = (ImageView) view.findViewById(R.id.iv_jd_pay);

        aliPayLayout = (RelativeLayout) view.findViewById(R.id.rl_aliPay);
        mmPayLayout = (RelativeLayout) view.findViewById(R.id.rl_mmPay);
        bankPayLayout = (RelativeLayout) view.findViewById(R.id.rl_bankPay);
        jdPayLayout = (RelativeLayout) view.findViewById(R.id.rl_jdPay);

        unfoldIcon = (ImageView) view.findViewById(R.id.iv_unfold);
        recommendText = (TextView) view.findViewById(R.id.tv_recommend);

        //选择支付方式
        fenqiPayIcon = (ImageView) view.findViewById(R.id.iv_fenqi_pay);
        fenqiIcon = (ImageView) view.findViewById(R.id.iv_fenqi_icon);
        //分期详情
        minimumMonthText = (TextView) view.findViewById(R.id.tv_month_minimum);
        minimum3Text = (TextView) view.findViewById(R.id.tv_month_minimum3);
        minimum6Text = (TextView) view.findViewById(R.id.tv_month_minimum6);
        minimum9Text = (TextView) view.findViewById(R.id.tv_month_minimum9);
        minimum12Text = (TextView) view.findViewById(R.id.tv_month_minimum12);
        //节省的钱
        saveMoneyText0 = (TextView) view.findViewById(R.id.tv_save_money0);
        saveMoneyText1 = (TextView) view.findViewById(R.id.tv_save_money1);
        saveMoneyText2 = (TextView) view.findViewById(R.id.tv_save_money2);
        saveMoneyText3 = (TextView) view.findViewById(R.id.tv_save_money3);
        saveMoneyText4 = (TextView) view.findViewById(R.id.tv_save_money4);

        fenqiPayText = (TextView) view.findViewById(R.id.tv_fenqiPay);
        fenqiPayLayout = (RelativeLayout) view.findViewById(R.id.rl_fenqiPay);
        minimumMonthLayout = (RelativeLayout) view.findViewById(R.id.rl_month_minimum);

        detailsLayout = (LinearLayout) view.findViewById(R.id.ll_details);
        fenqiTipsText = (TextView) view.findViewById(R.id.tv_fenqi_tips);
        huabeiRecommendText = (TextView) view.findViewById(R.id.tv_huabei_recommend);
        dividerLine = view.findViewById(R.id.line_fp2);

        //默认选择支付宝支付
        selectedIcon = aliPayIcon;

    }

    /**
     * Fills the installment rows from the POST result. The caller has already checked that the
     * data is non-null. If the renmai part is missing, it shows a toast and leaves all rows as
     * they were.
     */
    private void showInstallmentPlans(FenqiWayBean.DatasBean fenqiWayBean) {
        FenqiWayBean.DatasBean.RenmaiBean renmai = fenqiWayBean.getRenmai();//3/6/9/12期时间,弹框提示文字
        if (null != renmai) {
            String recommend_text = renmai.getRecommend_text();
            FenqiWayBean.DatasBean.RenmaiBean.ThreeBeanX three = renmai.getThree();
            FenqiWayBean.DatasBean.RenmaiBean.SixBeanX six = renmai.getSix();
            FenqiWayBean.DatasBean.RenmaiBean.NineBean nine4 = renmai.getNine();
            FenqiWayBean.DatasBean.RenmaiBean.TwelveBeanX twelve = renmai.getTwelve();
            String flowers_doc = fenqiWayBean.getFlowers_doc();
            String renmai_doc = fenqiWayBean.getRenmai_doc();
            // Each doc text controls its own label: shown with the text when non-empty, GONE
            // otherwise.
            if (!TextUtils.isEmpty(renmai_doc)) {
                recommendText.setVisibility(View.VISIBLE);
                recommendText.setText(renmai_doc);//推荐信息
            } else {
                recommendText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(flowers_doc)) {
                huabeiRecommendText.setVisibility(View.VISIBLE);
                huabeiRecommendText.setText(flowers_doc);//花呗
            } else {
                huabeiRecommendText.setVisibility(View.GONE);
            }

            // The four plan beans are assumed present. If any fee is empty, it returns before any
            // row text is written, so the rows keep their earlier content.
            String three_fee = three.getFee();//0手续费
            String six_fee = six.getFee();
            String nine4_fee = nine4.getFee();
            String twelve_fee = twelve.getFee();

            if (TextUtils.isEmpty(three_fee) || TextUtils.isEmpty(six_fee) || TextUtils.isEmpty(nine4_fee) || TextUtils.isEmpty(twelve_fee)) {
                ToastUtil.showToast("请求分期数据错误,请重试");
                return;
            }

            // Only the exact string "0" gives the zero-fee label. Any other value, such as "12.5",
            // gives the includes-fee label.
            String three_feeInfo = three_fee.equals("0") ? "0手续费" : "含手续费";
            String six_feeInfo = six_fee.equals("0") ? "0手续费" : "含手续费";
            String nine_feeInfo = nine4_fee.equals("0") ? "0手续费" : "含手续费";
            String twelve_feeInfo = twelve_fee.equals("0") ? "0手续费" : "含手续费";

            // Cuts at the first dot without rounding: "333.67" becomes "333". A value with no dot
            // is kept whole.
            String three_repMoney = three.getRepayment();//3
            if (three_repMoney.contains(".")) {
                three_repMoney = three_repMoney.substring(0, three_repMoney.indexOf("."));
            }
            String six_repMoney = six.getRepayment();//6
            if (six_repMoney.contains(".")) {
                six_repMoney = six_repMoney.substring(0, six_repMoney.indexOf("."));
            }
            String twelve_repMoney = twelve.getRepayment();//12
            String nine_repMoney = nine4.getRepayment();//9
            if (twelve_repMoney.contains(".")) {
                twelve_repMoney = twelve_repMoney.substring(0, twelve_repMoney.indexOf("."));
            }
            if (nine_repMoney.contains(".")) {
                nine_repMoney = nine_repMoney.substring(0, nine_repMoney.indexOf("."));
            }

            minimum3Text.setText("3期  (" + three_feeInfo + ")  ¥" + three_repMoney + "/期");
            minimum6Text.setText("6期  (" + six_feeInfo + ")  ¥" + six_repMoney + "/期");
            minimum9Text.setText("9期  (" + nine_feeInfo + ")  ¥" + nine_repMoney + "/期");
            minimum12Text.setText("12期  (" + twelve_feeInfo + ")  ¥" + twelve_repMoney + "/期");
            // The headline minimum is taken directly from the 12-period repayment, not computed
            // across the four plans.
            minimumMonthText.setText("每月最低约¥" + twelve_repMoney);

            // Savings labels appear only when recommend_text is non-empty. The 3- and 6-period
            // savings are always filled then. The 9- and 12-period ones need both values present;
            // otherwise labels 0, 3 and 4 keep their previous visibility and text.
            if (!TextUtils.isEmpty(recommend_text)) {
                saveMoneyText1.setVisibility(View.VISIBLE);
                saveMoneyText2.setVisibility(View.VISIBLE);
                //【省钱】3期
                String three_save = three.getSave();//人脉3期
                // Unlike the 9- and 12-period savings, these two values are used without an
                // emptiness check.
                if (three_save.contains(".")) {
                    three_save = three_save.substring(0, three_save.indexOf("."));
                }
                //【省钱】6期
                String six_save = six.getSave();
                if (six_save.contains(".")) {
                    six_save = six_save.substring(0, six_save.indexOf("."));
                }
                saveMoneyText1.setText("共省" + three_save);
                saveMoneyText2.setText("共省" + six_save);
                //【省钱】9期
                String nine_save = nine4.getSave();
                //【省钱】12期
                String twelve_save = twelve.getSave();
                if (!TextUtils.isEmpty(nine_save) && !TextUtils.isEmpty(twelve_save)) {
                    if (nine_save.contains(".")) {
                        nine_save = nine_save.substring(0, nine_save.indexOf("."));
                    }
                    if (twelve_save.contains(".")) {
                        twelve_save = twelve_save.substring(0, twelve_save.indexOf("."));
                    }
                    saveMoneyText0.setVisibility(View.VISIBLE);
                    saveMoneyText3.setVisibility(View.VISIBLE);
                    saveMoneyText4.setVisibility(View.VISIBLE);

                    // saveMoneyText0 repeats the 12-period saving, the same value as
                    // saveMoneyText4.
                    saveMoneyText0.setText("共省" + twelve_save);
                    saveMoneyText3.setText("共省" + nine_save);
                    saveMoneyText4.setText("共省" + twelve_save);
                }
            } else {
                // INVISIBLE keeps the labels' space in the layout, unlike GONE.
                saveMoneyText0.setVisibility(View.INVISIBLE);
                saveMoneyText1.setVisibility(View.INVISIBLE);
                saveMoneyText2.setVisibility(View.INVISIBLE);
                saveMoneyText3.setVisibility(View.INVISIBLE);
                saveMoneyText4.setVisibility(View.INVISIBLE);
            }
        } else {
            ToastUtil.showToast("请求分期数据错误,请重试");
        }
    }

    /**
     * Asks the server to switch the order to paymentType with a GET whose key, code and pay_sn are
     * joined into the query without encoding. The local highlight and the listener change only
     * inside the success branch.
     */
    private void selectPayType(final String paymentType, final ImageView imageView) {
        final String requestUrl = "https://api.shop.example/mobile/index.php?act=v3_member_order&op=change_payment&key=" + userKey + "&pay_type=" + paymentType + "&pay_sn=" + paySn;
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logError("dev", "选择支付方式返回= " + response + ",paytype = " + paymentType);
                // Any response that contains the substring "error" anywhere is handled as a
                // failure.
                if (response.contains("error")) {
                    OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    String error = bean.getDatas().getError();
                    /**
                     * 0 代表无异常
                     * 1 人脉不能用：弹弹框+分期变黑
                     */
                    String renmai_error = bean.getRenmai_error();
                    // An empty renmai_error gives a plain toast. "1" disables the installment row
                    // and shows a dialog. Any other value shows nothing.
                    if (TextUtils.isEmpty(renmai_error)) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (renmai_error.equals("1")) {
                            //人脉不可用，弹框提示语+分期都变灰
                            recommendText.setVisibility(View.GONE);
                            minimumMonthLayout.setVisibility(View.GONE);
                            // This copies the disabled styling from updatePaymentUi but leaves
                            // installmentType unchanged. A later updatePaymentUi call therefore
                            // restores the row from installmentType.
                            fenqiTipsText.setText(error);
                            fenqiTipsText.setVisibility(View.VISIBLE);
                            fenqiPayText.setTextColor(Color.parseColor("#c4c8c8"));
                            fenqiIcon.setImageResource(R.drawable.icon_fenqi_dis);
                            fenqiPayIcon.setImageResource(R.drawable.icon_selete_d);
                            //弹框提示，请重新选择支付方式
                            new AlertDialogBuilder(getActivity())
                                    .builder()
                                    .setMessage(error)//信息文本
                                    .setTitle("选择其它支付方式")
                                    .setPositiveButton("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                } else {
                    // Server success for the installment code is ignored when installmentType is
                    // "2". In that case neither the highlight nor the listener changes.
                    if (installmentType.equals("2") && paymentType.equals("40")) {
                        return;
                    } else {
                        payType = paymentType;
                        imageView.setSelected(true);
                        // Re-selecting the current icon keeps it selected, because the old icon is
                        // cleared only when it differs.
                        if (selectedIcon != imageView) {
                            selectedIcon.setSelected(false);
                        }
                        selectedIcon = imageView;

                        // The host receives the confirmed code, not just the tapped one.
                        listener.onPaymentSelected(payType);//回调
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the previous selection and payType stay as they were.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        // Uses the application-wide Volley queue, which delivers both callbacks on the main
        // thread.
        MyApplication.requestQueue.add(request);
    }

    private void loadUserInfo() {
        // Both values come from the "user" preferences store. An empty timestamp means no
        // installment ban.
        renmaiCanUseTime = SpUtils.getString2(getActivity(), "user", "renmai_can_use_time");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.isEmpty(renmaiCanUseTime)) {
            // Appending "000" turns seconds into milliseconds: "1500000000" becomes 1500000000000,
            // which is formatted as yyyy-MM-dd in the device time zone. Non-numeric text makes the
            // Long constructor throw NumberFormatException.
            renmaiDate = sdf.format(new Long(renmaiCanUseTime + "000"));
            fenqiTipsText.setText("由于分期审核资料被拒，" + renmaiDate + "前不能分期");
        } else {
            fenqiTipsText.setText("一次购买单件，实付款¥500-¥20000的商品可使用分期付款");
        }

        userKey = SpUtils.getString2(getActivity(), "user", "key");

        // Runs on every view creation, so each rebuilt view refetches plan data.
        updatePaymentUi();
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        jdPayLayout.setOnClickListener(this);
        mmPayLayout.setOnClickListener(this);
        bankPayLayout.setOnClickListener(this);
        fenqiPayLayout.setOnClickListener(this);
        // This row only toggles the details list; it does not choose a payment.
        minimumMonthLayout.setOnClickListener(this);
    }

    /**
     * POSTs pay_sn, is_free "1" and the user key as form fields built by getParams. The result
     * goes to showInstallmentPlans.
     */
    private void requestInstallmentStatus() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=staging&op=staging",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has detached. In that case it
                        // returns without touching any views.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.contains("error")) {
                            OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            String error = bean.getDatas().getError();
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        } else {
                            FenqiWayBean fenqiWayBean = JsonParser.fromJson2(response, FenqiWayBean.class);
                            FenqiWayBean.DatasBean datas = fenqiWayBean.getDatas();
                            if (datas != null) {
                                showInstallmentPlans(datas);
                            } else {
                                ToastUtil.showToast("请求分期数据错误,请重试");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are silent here, so the plan rows keep whatever text they had before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("pay_sn", paySn);
                map.put("is_free", "1");
                map.put("key", userKey);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Public so the host can refresh after calling setPaymentParams again. Every call also starts
     * a new installment request.
     */
    public void updatePaymentUi() {
        // Any value other than "1" takes the disabled branch, including "2".
        if (installmentType.equals("1")) {
            //可以分期
            recommendText.setVisibility(View.VISIBLE);
            minimumMonthLayout.setVisibility(View.VISIBLE);
            fenqiTipsText.setVisibility(View.GONE);
            fenqiPayText.setTextColor(Color.parseColor("#3c3c3c"));
            fenqiIcon.setImageResource(R.drawable.icon_fenqi);
            fenqiPayIcon.setImageResource(R.drawable.selector_car_item);
        } else {
            //灰色无法分期
            recommendText.setVisibility(View.GONE);
            minimumMonthLayout.setVisibility(View.GONE);
            fenqiTipsText.setVisibility(View.VISIBLE);
            fenqiPayText.setTextColor(Color.parseColor("#c4c8c8"));
            fenqiIcon.setImageResource(R.drawable.icon_fenqi_dis);
            fenqiPayIcon.setImageResource(R.drawable.icon_selete_d);
        }

        // Codes 10, 20, 30, 40 and 60 each map to one icon. Any other code leaves the highlight
        // where it was.
        if (payType.equals("10")) {//支付宝
            aliPayIcon.setSelected(true);
            if (selectedIcon != aliPayIcon) {
                selectedIcon.setSelected(false);
            }
            selectedIcon = aliPayIcon;
        } else if (payType.equals("20")) {//微信
            mmPayIcon.setSelected(true);
            if (selectedIcon != mmPayIcon) {
                selectedIcon.setSelected(false);
            }
            selectedIcon = mmPayIcon;
        } else if (payType.equals("30")) {//银行卡
            bankPayIcon.setSelected(true);
            if (selectedIcon != bankPayIcon) {
                selectedIcon.setSelected(false);
            }
            selectedIcon = bankPayIcon;
        } else if (payType.equals("40")) {//分期
            fenqiPayIcon.setSelected(true);
            if (selectedIcon != fenqiPayIcon) {
                selectedIcon.setSelected(false);
            }
            selectedIcon = fenqiPayIcon;
        } else if (payType.equals("60")) {//京东
            jdPayIcon.setSelected(true);
            if (selectedIcon != jdPayIcon) {
                selectedIcon.setSelected(false);
            }
            selectedIcon = jdPayIcon;
        }

//        设置分期的展示信息
        requestInstallmentStatus();

    }

    //    给该fragment的参数赋值
    public void setPaymentParams(String _installmentType, String _paySn, String _payType) {
        // Empty arguments become defaults: installmentType "1" (installments allowed) and payType
        // "10". paySn is stored exactly as passed.
        installmentType = TextUtils.isEmpty(_installmentType) ? "1" : _installmentType;
        if (!TextUtils.isEmpty(_payType)) {
            payType = _payType;
        } else {
            payType = "10";
        }
        paySn = _paySn;
    }

    @Override
    public void onClick(View v) {
        // These stay empty for the back and expand taps, so no request is sent for them.
        String _paymentType = "";
        ImageView imageView = null;
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                ((PayCenterActivity) getActivity()).switchFragment(0);
                break;
            case R.id.rl_aliPay://支付宝
                MobclickAgent.onEvent(getActivity(), "click119");
                _paymentType = "10";
                imageView = aliPayIcon;
                break;
            case R.id.rl_mmPay://微信
                MobclickAgent.onEvent(getActivity(), "click120");
                // Compares the installed client's supported API level, read through
                // MyApplication.wxApi, with a fixed minimum. A lower or missing client stops the
                // tap with a toast.
                boolean isPaySupported = MyApplication.wxApi.getWXAppSupportAPI() >= 570425345;
                if (!isPaySupported) {
                    Toast.makeText(getActivity(), "您没有安装微信或者微信版本太低", Toast.LENGTH_SHORT).show();
                    return;
                }
                _paymentType = "20";
                imageView = mmPayIcon;
                break;
            case R.id.rl_bankPay:
                MobclickAgent.onEvent(getActivity(), "click121");
                _paymentType = "30";
                imageView = bankPayIcon;
                break;
            case R.id.rl_jdPay://京东
                MobclickAgent.onEvent(getActivity(), "click119");
                _paymentType = "60";
                imageView = jdPayIcon;
                break;
            case R.id.rl_fenqiPay://分期付款
                // The ban timestamp is checked before installmentType. A banned user therefore
                // gets the dialog even when the order is eligible.
                if (!TextUtils.isEmpty(renmaiCanUseTime)) {
                    String showMsg = "审核被拒，" + renmaiDate + "前不能分期";
                    new AlertDialogBuilder(getActivity())
                            .builder()
                            .setMessage(showMsg)//信息文本
                            .setTitle("选择其它支付方式")
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                    return;
                }
                // "2" means this order is outside the installment range, so the tap ends with a
                // toast.
                if (installmentType.equals("2")) {//不支持分期
                    ToastUtil.showToast("超出分期范围");
                    return;
                }
                _paymentType = "40";
                imageView = fenqiPayIcon;
                break;
            case R.id.rl_month_minimum://点击展开布局
                // Expanding shows the details list and divider and swaps the arrow icon;
                // collapsing reverses all three.
                if (isUnfold) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    unfoldIcon.setImageResource(R.drawable.icon_fenqi_more);
                } else {
                    detailsLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    unfoldIcon.setImageResource(R.drawable.icon_more_down);
                }
                isUnfold = !isUnfold;
                break;
        }

        // Only the payment-row cases set a code, so only they reach selectPayType.
        if (!TextUtils.isEmpty(_paymentType)) {
            selectPayType(_paymentType, imageView);
        }

    }

    /**
     * Assigned in onAttach from the host activity. It is package-private, not part of the public
     * API.
     */
    PayFragment2.PaymentSelectListener listener;

    /**
     * Called only after the server accepts a change, with the accepted payment code.
     */
    public interface PaymentSelectListener {
        public void onPaymentSelected(String payType);
    }


}
