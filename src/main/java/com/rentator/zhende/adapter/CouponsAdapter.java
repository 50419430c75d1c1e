/*
 * Binds a list of voucher entries into RecyclerView rows built from a single item layout, ignoring
 * the view type. onCreateViewHolder delegates to createCouponViewHolder, whose holder caches the
 * row's views once. onBindViewHolder then fills name, amount, rule, remark and an optional
 * validity range formatted from second-based timestamps.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

/**
 * 代金券适配器
 */
public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * A null list counts as empty in getItemCount.
     */
    private List<CouponsBean> coupons;

    public CouponsAdapter(Context context, List<CouponsBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Called only from onCreateViewHolder; parent and viewType are not used.
     */
    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        View view = View.inflate(context, R.layout.item_coupons_newbie, null);
        return new CouponViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder couponHolder = (CouponViewHolder) holder;
        final CouponsBean couponsBean = coupons.get(position);

        couponHolder.couponName.setText(couponsBean.coupon_name);

        //奢侈品代金券的金额有小数点后面00 这里去掉
        String tempPrice = couponsBean.coupon_price;
        // Keeps only the digits before the first dot, so "200.00" is shown as "200".
        couponHolder.couponPrice.setText(tempPrice.substring(0, tempPrice.indexOf(".")));

        couponHolder.couponDesc.setText(couponsBean.coupon_rule);
        couponHolder.couponRemark.setText(couponsBean.coupon_remark);


        // Both start and end are needed. If either is empty, the validity line is cleared.
        if (TextUtils.isEmpty(couponsBean.coupon_start) || TextUtils.isEmpty(couponsBean.coupon_end)) {
            couponHolder.couponTime.setText("");
            // Returning here leaves couponTime's visibility as it was on the recycled row.
            return;
        }

        couponHolder.couponTime.setVisibility(View.VISIBLE);
        // The stored values are in seconds; appending "000" turns them into milliseconds, so
        // "1500000000" becomes 1500000000000 before formatting.
        String start = DateFormatUtil.formatDotDate(Long.parseLong(couponsBean.coupon_start + "000"));
        String end = DateFormatUtil.formatDotDate(Long.parseLong(couponsBean.coupon_end + "000"));
        couponHolder.couponTime.setText(start + "-" + end);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    /**
     * Looks up all views once per row, so binding avoids repeated findViewById calls.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView couponName, couponPrice, couponDesc, couponTime, couponRemark;
        ImageView expiredTag, usedTag;


        public CouponViewHolder(View view) {
            super(view);
            couponName = (TextView) view.findViewById(R.id.tv_couponName);
            couponPrice = (TextView) view.findViewById(R.id.tv_couponsPrice);
            couponDesc = (TextView) view.findViewById(R.id.tv_couponDesc);
            couponTime = (TextView) view.findViewById(R.id.tv_couponsTime);
            couponRemark = (TextView) view.findViewById(R.id.tv_couponRemark);
            expiredTag = (ImageView) view.findViewById(R.id.iv_yiGuoQi);
            usedTag = (ImageView) view.findViewById(R.id.iv_yiShiYong);
        }
    }
}
