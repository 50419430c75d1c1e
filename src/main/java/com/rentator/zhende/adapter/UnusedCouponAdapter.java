/*
 * Fills a ListView with unused coupons in the unused-coupon layout, reusing rows through a holder
 * kept in each view's tag. Each row shows name, whole-number price, rule, remark and a dotted date
 * range. No status stamp is set.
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
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class UnusedCouponAdapter extends BaseAdapter {
	/**
	 * getCount reads its size directly, so the list passed to the constructor must not be null.
	 */
	private List<CouponsNoUseBean.DatasBean.CouponListBean> coupons;
	private Context context;

	public UnusedCouponAdapter(Context context, List<CouponsNoUseBean.DatasBean.CouponListBean> list) {
		this.coupons = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		UnusedCouponViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			holder = new UnusedCouponViewHolder();
			view = View.inflate(context, R.layout.item_coupons_nouse, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_couponName);
			holder.priceView = (TextView) view.findViewById(R.id.tv_couponsPrice);
			holder.ruleView = (TextView) view.findViewById(R.id.tv_couponDesc);
			holder.timeView = (TextView) view.findViewById(R.id.tv_couponsTime);
			holder.remarkView = (TextView) view.findViewById(R.id.tv_couponRemark);
			holder.expiredIcon = (ImageView) view.findViewById(R.id.iv_yiGuoQi);
			holder.usedIcon = (ImageView) view.findViewById(R.id.iv_yiShiYong);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (UnusedCouponViewHolder) view.getTag();
		}

		CouponsNoUseBean.DatasBean.CouponListBean bean = coupons.get(position);

		holder.nameView.setText(bean.getCoupon_name());

		String couponPriceStr = bean.getCoupon_price();
		// Keeps the part before the first dot, e.g. "10.00" shows "10"; the price string must
		// contain a dot.
		holder.priceView.setText(couponPriceStr.substring(0, couponPriceStr.indexOf(".")));
		holder.ruleView.setText(bean.getCoupon_rule());
		holder.remarkView.setText(bean.getCoupon_remark());

		// Start and end are in seconds; appending "000" turns them into milliseconds, e.g.
		// "1500000000" becomes 1500000000000.
		String startTimeStamp = bean.getCoupon_start() + "000";
		String endTimeStamp = bean.getCoupon_end() + "000";
		String startTime = DateFormatUtil.formatDotDate(Long.parseLong(startTimeStamp));
		String endTime = DateFormatUtil.formatDotDate(Long.parseLong(endTimeStamp));
		holder.timeView.setText(startTime + "-" + endTime);
		return view;
	}

	/**
	 * Caches the row's child views so recycled rows skip repeated findViewById lookups.
	 */
	private class UnusedCouponViewHolder {
		TextView nameView;
		TextView priceView;
		TextView ruleView;
		TextView timeView;
		TextView remarkView;
		ImageView expiredIcon;
		ImageView usedIcon;
	}
}
