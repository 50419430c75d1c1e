/*
 * Lists coupons for choosing one, marking the row whose index equals selectedPosition. Rows are
 * recycled through a holder kept in the view tag, and each bind sets the selected state, name,
 * whole-number price, rule, remark and the start-to-end validity range. setSelectedPosition only
 * stores the index, so the caller must refresh the list for the mark to move.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ConfirmSuccessBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class CouponChooseAdapter extends BaseAdapter {

    private Context context;
    private List<ConfirmSuccessBean.DatasBean.CouponListBean> coupons;
    /**
     * -1 matches no row; the constructor replaces it with the caller's value.
     */
    private int selectedPosition = -1;

    public CouponChooseAdapter(Context context, List<ConfirmSuccessBean.DatasBean.CouponListBean> coupons, int selectedPosition) {
        this.coupons = coupons;
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        // No notify call here, so notifyDataSetChanged is needed afterwards.
        this.selectedPosition = selectedPosition;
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
        CouponViewHolder couponHolder;
        View view = null;
        // A recycled view brings back its holder through the tag, skipping inflation and lookups.
        if (convertView != null) {
            couponHolder = (CouponViewHolder) convertView.getTag();
            view = convertView;
        } else {
            couponHolder = new CouponViewHolder();
            view = View.inflate(context, R.layout.item_coupons_nouse_choose, null);
            couponHolder.nameText = (TextView) view.findViewById(R.id.tv_couponName);
            couponHolder.priceText = (TextView) view.findViewById(R.id.tv_couponsPrice);
            couponHolder.ruleText = (TextView) view.findViewById(R.id.tv_couponDesc);
            couponHolder.timeText = (TextView) view.findViewById(R.id.tv_couponsTime);
            couponHolder.expiredIcon = (ImageView) view.findViewById(R.id.iv_yiGuoQi);
            couponHolder.usedIcon = (ImageView) view.findViewById(R.id.iv_yiShiYong);
            couponHolder.selectedIcon = (ImageView) view.findViewById(R.id.iv_is_selected);
            couponHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            couponHolder.remarkText = (TextView) view.findViewById(R.id.tv_couponRemark);
            view.setTag(couponHolder);
        }
        ConfirmSuccessBean.DatasBean.CouponListBean coupon = coupons.get(position);
        // Set on every bind so a recycled row never keeps a previous row's selection.
        if (position == selectedPosition) {
            couponHolder.selectedIcon.setSelected(true);
        } else {
            couponHolder.selectedIcon.setSelected(false);
        }
        couponHolder.nameText.setText(coupon.getCoupon_name());
        String price = coupon.getCoupon_price();
        // Keeps only the text before the first ".", e.g. "50.00" shows "50"; a price without "."
        // makes indexOf return -1 and substring throw.
        couponHolder.priceText.setText(price.substring(0, price.indexOf(".")));
        couponHolder.ruleText.setText(coupon.getCoupon_rule());
        couponHolder.remarkText.setText(coupon.getCoupon_remark());
        // Start and end are second-based strings turned into milliseconds by appending "000", e.g.
        // "1234" becomes 1234000, then formatted and joined with "-".
        String couponTime = DateFormatUtil.formatDotDate(Long.parseLong(coupon.getCoupon_start() + "000")) +
                "-" +
                DateFormatUtil.formatDotDate(Long.parseLong(coupon.getCoupon_end() + "000"));
        couponHolder.timeText.setText(couponTime);
        return view;
    }

    /**
     * Caches the row's views so each bind only sets values.
     */
    private class CouponViewHolder {
        ImageView selectedIcon;
        LinearLayout itemLayout;
        TextView nameText;
        TextView priceText;
        TextView ruleText;
        TextView timeText;
        TextView remarkText;
        ImageView expiredIcon;
        ImageView usedIcon;
    }
}
