/*
 * Lists coupons that can still be used, with one reused row per coupon showing the name, the
 * whole-number price, the rule, the remark and a start-end date range. It fills rows the same way
 * as the expired-coupon list, but it never sets the expired or used badges, so those keep whatever
 * the item_coupons_nouse layout gives them.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponsNoUseBean;
import com.rentator.zhende.util.StringUtil;

import java.util.List;

public class CouponsNoUseAdapter extends BaseAdapter {
    private Context context;
    private List<CouponsNoUseBean.DatasBean.CouponListBean> newList;
    static class ViewHolder {
        TextView tv_couponName;
        TextView tv_couponsPrice;
        TextView tv_couponDesc;
        TextView tv_couponsTime;
        TextView tv_couponRemark;
        ImageView iv_yiGuoQi;
        ImageView iv_yiShiYong;
    }


    /**
     * Stores the caller's list; getCount and getItem read it on every call, so it must be
     * non-null.
     */
    public CouponsNoUseAdapter(Context context, List<CouponsNoUseBean.DatasBean.CouponListBean> coupon_list) {
        this.newList = coupon_list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a null convertView inflates a row; a reused row returns the ViewHolder that was set
        // as its tag when it was created.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_coupons_nouse, null);
            mViewHolder.tv_couponName = (TextView) convertView.findViewById(R.id.tv_couponName);
            mViewHolder.tv_couponsPrice = (TextView) convertView.findViewById(R.id.tv_couponsPrice);
            mViewHolder.tv_couponDesc = (TextView) convertView.findViewById(R.id.tv_couponDesc);
            mViewHolder.tv_couponsTime = (TextView) convertView.findViewById(R.id.tv_couponsTime);
            mViewHolder.tv_couponRemark = (TextView) convertView.findViewById(R.id.tv_couponRemark);
            mViewHolder.iv_yiGuoQi = (ImageView) convertView.findViewById(R.id.iv_yiGuoQi);
            mViewHolder.iv_yiShiYong = (ImageView) convertView.findViewById(R.id.iv_yiShiYong);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Coupon for this position. Its start and end times come in seconds and get "000" appended
        // to become milliseconds, so "1600000000" is read as 1600000000000.
        CouponsNoUseBean.DatasBean.CouponListBean couponListBean = newList.get(position);

        //设置优惠券名称
        mViewHolder.tv_couponName.setText(couponListBean.getCoupon_name());

        //设置优惠券价格
        String coupon_price = couponListBean.getCoupon_price();
        // Text before the first '.' only, so "15.00" shows as "15"; a price without a '.' cannot
        // be shown this way.
        mViewHolder.tv_couponsPrice.setText(coupon_price.substring(0, coupon_price.indexOf(".")));

        //设置优惠券描述
        mViewHolder.tv_couponDesc.setText(couponListBean.getCoupon_rule());

        //设置优惠券备注
        mViewHolder.tv_couponRemark.setText(couponListBean.getCoupon_remark());


        //设置优惠券时间
        mViewHolder.tv_couponsTime.setText(StringUtil.transferLongToPointDate(Long.parseLong(couponListBean.getCoupon_start() + "000")) + "-" + StringUtil.transferLongToPointDate(Long.parseLong(couponListBean.getCoupon_end() + "000")));



        return convertView;
    }


}
