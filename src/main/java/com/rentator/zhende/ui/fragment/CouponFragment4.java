/*
 * Shows four coupon cards from the first four elements of a list supplied by setCoupons, with one
 * button that claims them all. onViewCreated writes each card's amount and minimum-spend text and
 * joins the four activity ids, in list order, into one comma-separated string. A tap without a
 * stored user key opens the login screen. With a key, it shows a loading dialog and posts that
 * string in a single request. The request's listeners dismiss the dialog and toast a parsed
 * outcome.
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

public class CouponFragment4 extends Fragment {
    private List<CouponListBean> coupons;
    private TextView priceView;
    private TextView detailView;
    private TextView priceView3;
    private TextView detailView3;
    private TextView priceView1;
    private TextView detailView1;
    private TextView priceView2;
    private TextView detailView2;

    private TextView getCouponView;
    /**
     * Created on each claim tap by a logged-in user; both request listeners dismiss it if it is
     * still showing.
     */
    private Dialog loadingDialog;

    /**
     * Posts the comma-joined ids as act_id with the stored user key; 1 is Volley's POST method
     * code.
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
                        // "1" counts as claimed for all four; any other value shows the server's
                        // error text. A missing key throws JSONException, which is only printed,
                        // leaving no toast.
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
     * Cuts at the first dot without rounding: "15.80" gives "15"; a value without a dot is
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
     * Must be called before the view is created, with at least four coupons, because onViewCreated
     * reads them at once.
     */
    public void setCoupons(List<CouponListBean> coupons) {
        this.coupons = coupons;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceView = (TextView) view.findViewById(R.id.tv_coupon_price);
        detailView = (TextView) view.findViewById(R.id.tv_coupon_detail);
        priceView3 = (TextView) view.findViewById(R.id.tv_coupon_price3);
        detailView3 = (TextView) view.findViewById(R.id.tv_coupon_detail3);
        priceView2 = (TextView) view.findViewById(R.id.tv_coupon_price2);
        detailView2 = (TextView) view.findViewById(R.id.tv_coupon_detail2);
        priceView1 = (TextView) view.findViewById(R.id.tv_coupon_price1);
        detailView1 = (TextView) view.findViewById(R.id.tv_coupon_detail1);
        getCouponView = (TextView) view.findViewById(R.id.tv_get_coupon);

        // Indexes 0 to 3 are all read below, so a list shorter than four throws before the click
        // listener is set.
        CouponListBean couponListBean = coupons.get(0);
        priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean.getVoucher_price())));
        detailView.setText("满" + removeDecimal(couponListBean.getVoucher_threshold()) + "元使用");

        // Here couponListBean2 holds index 3 and fills the priceView3 and detailView3 card.
        CouponListBean couponListBean2 = coupons.get(3);
        priceView3.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean2.getVoucher_price())));
        detailView3.setText("满" + removeDecimal(couponListBean2.getVoucher_threshold()) + "元使用");

        CouponListBean couponListBean1 = coupons.get(1);
        priceView1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean1.getVoucher_price())));
        detailView1.setText("满" + removeDecimal(couponListBean1.getVoucher_threshold()) + "元使用");

        // Here couponListBean3 holds index 2 and fills the priceView2 and detailView2 card.
        CouponListBean couponListBean3 = coupons.get(2);
        priceView2.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + removeDecimal(couponListBean3.getVoucher_price())));
        detailView2.setText("满" + removeDecimal(couponListBean3.getVoucher_threshold()) + "元使用");

        // The variable names differ from the indexes, but the ids still go in list order 0, 1, 2
        // (couponListBean3), 3 (couponListBean2); ids 1, 2, 3 and 4 give "1,2,3,4".
        final String actIds = couponListBean.getAct_id() + "," + couponListBean1.getAct_id() + "," + couponListBean3.getAct_id() + "," + couponListBean2.getAct_id();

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
