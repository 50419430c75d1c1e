/*
 * Fills six coupon cards from a list handed in through setCoupons and lets the user claim all six
 * at once. setCoupons must run before the view is created, because onViewCreated reads list
 * positions 0 through 5 at once, and a missing or shorter list throws there. The claim button
 * checks for a stored user key and sends the user to LoginActivity when it is empty. Otherwise it
 * shows a loading dialog and posts the six activity ids joined by commas, and the request
 * callbacks close that dialog and show the server's outcome as a toast.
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

import com.android.volley.Request;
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

public class CouponFragment5 extends Fragment {
    private TextView couponPrice1,
            couponDetail2,
            couponPrice3,
            couponDetail3,
            couponPrice4,
            couponDetail4,
            couponPrice5,
            couponDetail5,
            couponPrice2,
            couponDetail22,
            couponPrice12,
            couponDetail1,
            getCouponButton;
    /**
     * Supplied from outside by setCoupons; it needs at least six entries by the time onViewCreated
     * runs.
     */
    private List<CouponListBean> coupons;

    /**
     * Set by the claim button's click handler and closed by either callback in requestCoupon; it
     * stays null until the first claim.
     */
    private Dialog loadingDialog;

    /**
     * Posts the comma-joined ids as act_id together with the stored user key. On a reply, a
     * datas.result of "1" gives a fixed success toast and any other value shows datas.error. A
     * reply missing those fields only prints the JSON exception. A network error closes the dialog
     * and is logged, with nothing shown to the user.
     */
    private void requestCoupon(String couponIds) {

        HashMap<String, String> param = new HashMap<>();
        String key = SpUtils.getString(getActivity(), "user", "key");
        param.put("act_id", couponIds);
        param.put("key", key);
        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST, "https://api.store.example/mobile/index.php?act=v3_h5_activity&op=getRecommendCoupon",
                param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(object.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        String result = datas.getString("result");
                        String errorText = (result.equals("1") ? "领取成功" : datas.getString("error"));
                        ToastUtil.show(errorText);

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
                LogUtil.log("sjw", "error=" + error);
            }
        });

        MyApplication.requestQueue.add(request);

    }


    /**
     * Cuts the text at its first dot with no rounding, so "25.00" gives "25", "9.99" gives "9" and
     * "100" comes back unchanged. The argument must not be null.
     */
    public String trimDecimal(String textDecimal) {
        if (textDecimal.contains(".")) {

            return textDecimal.substring(0, textDecimal.indexOf("."));
        } else
            return textDecimal;

    }

    /**
     * Only stores the reference; the cards are filled in onViewCreated, so calling this after the
     * view exists changes nothing on screen.
     */
    public void setCoupons(List<CouponListBean> coupons) {

        this.coupons = coupons;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unnumbered ids go to couponPrice1 and couponDetail2, tv_coupon_price1 and
        // tv_coupon_detail1 go to couponPrice12 and couponDetail1, and tv_coupon_price2 and
        // tv_coupon_detail2 go to couponPrice2 and couponDetail22.
        couponPrice1 = (TextView) view.findViewById(R.id.tv_coupon_price);
        couponDetail2 = (TextView) view.findViewById(R.id.tv_coupon_detail);
        couponPrice3 = (TextView) view.findViewById(R.id.tv_coupon_price3);
        couponDetail3 = (TextView) view.findViewById(R.id.tv_coupon_detail3);
        couponPrice4 = (TextView) view.findViewById(R.id.tv_coupon_price4);
        couponDetail4 = (TextView) view.findViewById(R.id.tv_coupon_detail4);
        couponPrice5 = (TextView) view.findViewById(R.id.tv_coupon_price5);
        couponDetail5 = (TextView) view.findViewById(R.id.tv_coupon_detail5);
        couponPrice2 = (TextView) view.findViewById(R.id.tv_coupon_price2);
        couponDetail22 = (TextView) view.findViewById(R.id.tv_coupon_detail2);
        couponPrice12 = (TextView) view.findViewById(R.id.tv_coupon_price1);
        couponDetail1 = (TextView) view.findViewById(R.id.tv_coupon_detail1);
        getCouponButton = (TextView) view.findViewById(R.id.tv_get_coupon);
        CouponListBean temp;
        CouponListBean temp3;
        CouponListBean temp4;
        CouponListBean temp5;
        CouponListBean temp2;
        CouponListBean temp1;

        // Position 0 fills the unnumbered card, position 1 the card with ids ending in 1, position
        // 2 the card ending in 2, and positions 3 to 5 the cards with matching numbers.
        temp1 = coupons.get(0);
        // The yuan sign sits inside three nested small tags so it draws smaller than the amount,
        // so a voucher_price of "25.00" shows as ¥25. A voucher_threshold of "199.00" makes the
        // detail line 满199元使用.
        couponPrice1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp1.getVoucher_price())));
        couponDetail2.setText("满" + trimDecimal(temp1.getVoucher_threshold()) + "元使用");
        temp3 = coupons.get(3);
        couponPrice3.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp3.getVoucher_price())));
        couponDetail3.setText("满" + trimDecimal(temp3.getVoucher_threshold()) + "元使用");

        temp4 = coupons.get(4);
        couponPrice4.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp4.getVoucher_price())));
        couponDetail4.setText("满" + trimDecimal(temp4.getVoucher_threshold()) + "元使用");

        temp5 = coupons.get(5);
        couponPrice5.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp5.getVoucher_price())));
        couponDetail5.setText("满" + trimDecimal(temp5.getVoucher_threshold()) + "元使用");

        temp = coupons.get(1);

        couponPrice12.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp.getVoucher_price())));
        couponDetail1.setText("满" + trimDecimal(temp.getVoucher_threshold()) + "元使用");

        temp2 = coupons.get(2);

        couponPrice2.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + trimDecimal(temp2.getVoucher_price())));
        couponDetail22.setText("满" + trimDecimal(temp2.getVoucher_threshold()) + "元使用");

        // Ids are joined in list order 0 to 5 whatever the card placement, e.g.
        // "11,12,13,14,15,16". The value is final so the click listener can capture it.
        final String couponIds = temp1.getAct_id() + "," + temp.getAct_id()
                + "," + temp2.getAct_id() + "," + temp3.getAct_id()
                + "," + temp4.getAct_id() + "," + temp5.getAct_id();


        getCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored key the user goes to login and nothing is requested.
                // requestCoupon reads the key again, so it is taken at click time rather than when
                // the view was built.
                if (TextUtils.isEmpty(SpUtils.getString(getActivity(), "user", "key"))) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                // Stored in the field so the callbacks in requestCoupon can close it.
                loadingDialog = LoadingDialogUtil.show(getActivity(), "加载中...");

                requestCoupon(couponIds);
            }
        });

    }
}
