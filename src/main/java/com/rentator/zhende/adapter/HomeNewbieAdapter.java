/*
 * Shows newcomer coupons in a RecyclerView. Each row is inflated from the coupon item layout, and
 * onBindViewHolder copies the name, rule, remark and whole-number price into the holder's text
 * views, plus a start-end date range when both ends are present. The row count follows the coupon
 * list and is 0 when the list is null.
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
import com.rentator.zhende.util.StringUtil;

import java.util.List;

public class HomeNewbieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CouponsBean> register_coupon;

    public HomeNewbieAdapter(Context context, List<CouponsBean> register_coupon) {
        this.context = context;
        this.register_coupon = register_coupon;
    }

    @Override
    public HomeNewbieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the layout params on the item's root are not applied against
        // the RecyclerView.
        return new HomeNewbieViewHolder(View.inflate(context, R.layout.item_coupons_newbie, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HomeNewbieViewHolder homeNewbieViewHolder = (HomeNewbieViewHolder) holder;

        CouponsBean couponBean = register_coupon.get(position);
        homeNewbieViewHolder.tv_couponName.setText(couponBean.coupon_name); //名称
        String coupon_price = couponBean.coupon_price;
        // Cuts the price at the first dot: "12.00" is shown as "12", and a price with no dot is
        // shown unchanged.
        int dotIndex = coupon_price.indexOf(".");
        homeNewbieViewHolder.tv_couponsPrice.setText(dotIndex >= 0 ? coupon_price.substring(0, dotIndex) : coupon_price);  //金额  例如 原来: 3.45 — 现在: 3
        homeNewbieViewHolder.tv_couponDesc.setText(couponBean.coupon_rule);  //规则
        homeNewbieViewHolder.tv_couponRemark.setText(couponBean.coupon_remark);  //备注
        // Start and end arrive as seconds in strings; appending "000" turns them into milliseconds
        // for the formatter, e.g. "1500" becomes 1500000. When either end is empty the time text
        // is not set here.
        if (!TextUtils.isEmpty(couponBean.coupon_start) && !TextUtils.isEmpty(couponBean.coupon_end)) {
            homeNewbieViewHolder.tv_couponsTime.setText(StringUtil.transferLongToPointDate(Long.parseLong(couponBean.coupon_start + "000")) + "-" + StringUtil.transferLongToPointDate(Long.parseLong(couponBean.coupon_end + "000")));  //时间
        }
    }

    @Override
    public int getItemCount() {
        return register_coupon == null ? 0 : register_coupon.size();
    }

    private class HomeNewbieViewHolder extends RecyclerView.ViewHolder {

        TextView tv_couponName;
        TextView tv_couponsPrice;
        TextView tv_couponDesc;
        TextView tv_couponsTime;
        TextView tv_couponRemark;
        ImageView iv_yiGuoQi;
        ImageView iv_yiShiYong;

        /**
         * Looks up every child view once, when the holder is created, so binding does no searches.
         */
        public HomeNewbieViewHolder(View itemView) {
            super(itemView);
            tv_couponName = (TextView) itemView.findViewById(R.id.tv_couponName);
            tv_couponsPrice = (TextView) itemView.findViewById(R.id.tv_couponsPrice);
            tv_couponDesc = (TextView) itemView.findViewById(R.id.tv_couponDesc);
            tv_couponsTime = (TextView) itemView.findViewById(R.id.tv_couponsTime);
            tv_couponRemark = (TextView) itemView.findViewById(R.id.tv_couponRemark);
            iv_yiGuoQi = (ImageView) itemView.findViewById(R.id.iv_yiGuoQi);
            iv_yiShiYong = (ImageView) itemView.findViewById(R.id.iv_yiShiYong);
        }
    }
}
