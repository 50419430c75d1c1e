/*
 * Shows each coupon in the given list as one row, reusing recycled rows through a ViewHolder kept
 * in each row's tag. Binding sets the name and description as given, trims the last three
 * characters off the price, and shows the start and end seconds as a start-end range formatted by
 * StringUtil.
 */
package com.rentator.zhende.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.RegisterInfo;
import com.rentator.zhende.util.StringUtil;

import java.util.List;

public class RegisterSuccessAdapter extends BaseAdapter {
	/**
	 * Held by reference, so edits made to the list elsewhere appear on the next redraw; it must
	 * not be null, since getCount calls size on it.
	 */
	private List<RegisterInfo.DatasBean.CouponBean> coupon_list;
	public RegisterSuccessAdapter(List<RegisterInfo.DatasBean.CouponBean> coupon_list) {
		this.coupon_list = coupon_list;
	}
	@Override
	public int getCount() {
		return coupon_list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return coupon_list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is the id, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// saved as the tag; otherwise the holder saved earlier is read back.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(MyApplication.mContext, R.layout.item_coupons_regitser, null);
			holder.tv_couponName = (TextView) convertView.findViewById(R.id.tv_couponName);
			holder.tv_couponsPrice = (TextView) convertView.findViewById(R.id.tv_couponsPrice);
			holder.tv_couponDesc = (TextView) convertView.findViewById(R.id.tv_couponDesc);
			holder.tv_couponsTime = (TextView) convertView.findViewById(R.id.tv_couponsTime);
			holder.iv_yiGuoQi = (ImageView) convertView.findViewById( R.id.iv_yiGuoQi);
			holder.iv_yiShiYong = (ImageView) convertView.findViewById(R.id.iv_yiShiYong);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		RegisterInfo.DatasBean.CouponBean couponBean = coupon_list.get(position);
		holder.tv_couponName.setText(couponBean.getCoupon_name());
		//去掉价格后的小数点
		String coupon_price = couponBean.getCoupon_price();
		// Assumes a three-character suffix such as a point and two digits, so "100.00" becomes
		// "100"; a price shorter than three characters throws StringIndexOutOfBoundsException.
		holder.tv_couponsPrice.setText(coupon_price.substring(0,coupon_price.length() - 3));
		holder.tv_couponDesc.setText(couponBean.getCoupon_desc());
		// Appending "000" turns seconds into milliseconds as text, so "12" becomes "12000"; a null
		// or non-numeric field makes parseLong throw NumberFormatException.
		String start = StringUtil.transferLongToPointDate(Long.parseLong(couponBean.getCoupon_start() + "000"));
		String end = StringUtil.transferLongToPointDate(Long.parseLong(couponBean.getCoupon_end() + "000"));
		holder.tv_couponsTime.setText(start + "-" +  end);
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv_couponName;
		TextView tv_couponsPrice;
		TextView tv_couponDesc;
		TextView tv_couponsTime;
		ImageView iv_yiGuoQi;
		ImageView iv_yiShiYong;
	}
}
