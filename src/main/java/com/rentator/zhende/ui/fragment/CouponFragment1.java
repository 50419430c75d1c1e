/*
 * Shows one coupon card, filled from the first element of a list supplied through setCoupons, with
 * a button that claims it. onViewCreated writes the amount and minimum-spend text and captures
 * that coupon for the click listener, so setCoupons must be called before the view is created. A
 * tap without a stored user key opens the login screen. With a key, it shows a loading dialog and
 * posts the coupon's activity id. Both request listeners dismiss the dialog, and a parsed reply is
 * reported in a toast.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponListBean;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment1 extends Fragment {
    private List<CouponListBean> coupons;
    private TextView priceView;
    private TextView detailView;
    private TextView getCouponView;
    /**
     * Created on each claim tap by a logged-in user; both request listeners dismiss it if it is
     * still showing.
     */
    private Dialog loadingDialog;

    /**
     * Sends act_id and the stored user key as request parameters; the leading 1 is Volley's POST
     * method code, and the listeners run later, when the shared queue delivers the reply.
     */
    private void requestCoupon(String actId) {
        HashMap<String, String> params = new HashMap<>();
        String user_key = SpUtils.getString(getActivity(), "user", "key");
        params.put("act_id", actId);
        params.put("key", user_key);
        String url = "https://api.shop.example/mobile/index.php?act=v3_h5_activity&op=getRecommendCoupon";
        JsonPostRequest request = new JsonPostRequest(1, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Closes the dialog before looking at the body, so it goes away whatever the body
                // holds.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(response.toString())) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        String success = datas.getString("result");
                        // A result of "1" counts as claimed, and any other value shows the
                        // server's error text. A missing datas, result or error key throws
                        // JSONException, which is only printed, so the user gets no toast.
                        if (success.equals("1")) {
                            ToastUtil.show("领取成功");
                        } else {
                            String error = datas.getString("error");
                            ToastUtil.show(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Network failures are only logged; the user sees the dialog close with no
                // message.
                LogUtil.d("sjw", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Cuts everything from the first dot without rounding: "20.00" gives "20" and "9.99" gives
     * "9"; a string without a dot comes back unchanged.
     */
    public String removeDecimal(String value) {
        if (value.contains(".")) {
            return value.substring(0, value.indexOf("."));
        } else {
            return value;
        }
    }

    /**
     * Must be called before the view is created, because onViewCreated reads the list right away.
     */
    public void setCoupons(List<CouponListBean> coupons) {
        this.coupons = coupons;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceView = (TextView) view.findViewById(R.id.tv_coupon_price);
        detailView = (TextView) view.findViewById(R.id.tv_coupon_detail);
        getCouponView = (TextView) view.findViewById(R.id.tv_get_coupon);

        // The list needs at least one element or get(0) throws; the bean is final because the
        // click listener reads its act id.
        final CouponListBean couponListBean = coupons.get(0);
        // The currency sign is wrapped in three small tags so it renders smaller than the amount;
        // a price of "50.00" shows as ¥50.
        priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean.getVoucher_price())));
        detailView.setText("满" + removeDecimal(couponListBean.getVoucher_threshold()) + "元使用");

        getCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_key = SpUtils.getString(getActivity(), "user", "key");
                // A missing or empty key counts as logged out, so the tap opens the login screen
                // instead of claiming.
                if (TextUtils.isEmpty(user_key)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // Assigned before the request is queued so the listeners find this dialog to
                    // dismiss.
                    loadingDialog = LoadingDialogUtil.show(getActivity(), "加载中...");
                    requestCoupon(couponListBean.getAct_id());
                }
            }
        });
    }
}
