/*
 * Shows two coupon cards from the first two elements of a list supplied by setCoupons, with one
 * button that claims both. onViewCreated fills each card's amount and minimum-spend text. It also
 * joins the two activity ids into one comma-separated string that the click listener keeps. A tap
 * without a stored user key opens the login screen; with one, it shows a loading dialog and posts
 * the joined ids in a single request. That request's listeners dismiss the dialog and, on a parsed
 * reply, toast the outcome.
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

public class CouponFragment2 extends Fragment {
    private List<CouponListBean> coupons;
    private TextView priceView;
    private TextView detailView;
    private TextView priceView1;
    private TextView detailView1;

    private TextView getCouponView;
    /**
     * Created on each claim tap by a logged-in user; both request listeners dismiss it if it is
     * still showing.
     */
    private Dialog loadingDialog;

    /**
     * Posts the given act_id value, here two ids joined by a comma, with the stored user key; 1 is
     * Volley's POST method code.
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
                // Closes the dialog before parsing, so it goes away whatever the body holds.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(response.toString())) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        String success = datas.getString("result");
                        // "1" counts as claimed for the whole request; any other value shows the
                        // server's error text. A missing key throws JSONException, which is only
                        // printed, leaving no toast.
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
                // Failures are only logged, so the user sees the dialog close with no message.
                LogUtil.d("sjw", "error=" + error);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Cuts at the first dot without rounding: "100.50" gives "100"; a value without a dot is
     * returned as is.
     */
    public String removeDecimal(String value) {
        if (value.contains(".")) {
            return value.substring(0, value.indexOf("."));
        } else {
            return value;
        }
    }

    /**
     * Must be called before the view is created, with at least two coupons, because onViewCreated
     * reads both at once.
     */
    public void setCoupons(List<CouponListBean> coupons) {
        this.coupons = coupons;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceView = (TextView) view.findViewById(R.id.tv_coupon_price);
        detailView = (TextView) view.findViewById(R.id.tv_coupon_detail);
        priceView1 = (TextView) view.findViewById(R.id.tv_coupon_price1);
        detailView1 = (TextView) view.findViewById(R.id.tv_coupon_detail1);
        getCouponView = (TextView) view.findViewById(R.id.tv_get_coupon);

        // get(0) and get(1) both run here, so a list shorter than two throws before the click
        // listener is set.
        CouponListBean couponListBean = coupons.get(0);
        priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean.getVoucher_price())));
        // A threshold of "99.00" becomes 满99元使用 once removeDecimal drops the fraction.
        detailView.setText("满" + removeDecimal(couponListBean.getVoucher_threshold()) + "元使用");

        CouponListBean couponListBean1 = coupons.get(1);
        priceView1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean1.getVoucher_price())));
        detailView1.setText("满" + removeDecimal(couponListBean1.getVoucher_threshold()) + "元使用");

        // With ids "12" and "15" this yields "12,15", sent as one act_id value, so one tap claims
        // both and one toast reports the server's single result.
        final String actIds = couponListBean.getAct_id() + "," + couponListBean1.getAct_id();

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
                    requestCoupon(actIds);
                }
            }
        });
    }
}
