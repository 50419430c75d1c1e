/*
 * Binds a list of coupons to rows with a single-choice marker so the user can pick one coupon. The
 * constructor takes the list and the starting chosen index. getView inflates a row or reuses one
 * through its ViewHolder tag, then fills in the name, the whole-number price, the rule, the remark
 * and a start-end date range. The chosen index is the only state that changes: setSelectedPosition
 * updates it, and the markers show it the next time rows are bound.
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
import com.rentator.zhende.util.StringUtil;

import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {
    private Context context;
    private List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list_1;
    /**
     * Any value outside 0..size-1 leaves every row unselected, because getView compares this value
     * with each row's position.
     */
    private int mSelectecPostion = -1;//选中的position,-1表示没有选中
    /**
     * Holds the child views of one row so a reused row skips the findViewById calls; it is stored
     * as the row's tag.
     */
    static class ViewHolder {
        TextView tv_couponName;
        TextView tv_couponsPrice;
        TextView tv_couponDesc;
        TextView tv_couponsTime;
        TextView tv_couponRemark;
        ImageView iv_yiGuoQi;
        ImageView iv_yiShiYong;
        ImageView iv_is_selected;
        LinearLayout ll_item;
    }


    /**
     * Stores the caller's list itself, and currentItem becomes the starting selection; for
     * example, 0 pre-selects the first coupon.
     */
    public ChooseCouponAdapter(Context context, List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list, int currentItem) {
        this.coupon_list_1 = coupon_list;
        mSelectecPostion = currentItem;
        this.context = context;
    }


    @Override
    public int getCount() {
        return coupon_list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return coupon_list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A non-null convertView was built by this method earlier, so its tag is a ViewHolder, and
        // only new rows pay for inflation and lookups.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_coupons_nouse_choose, null);
            mViewHolder.tv_couponName = (TextView) convertView.findViewById(R.id.tv_couponName);
            mViewHolder.tv_couponsPrice = (TextView) convertView.findViewById(R.id.tv_couponsPrice);
            mViewHolder.tv_couponDesc = (TextView) convertView.findViewById(R.id.tv_couponDesc);
            mViewHolder.tv_couponsTime = (TextView) convertView.findViewById(R.id.tv_couponsTime);
            mViewHolder.iv_yiGuoQi = (ImageView) convertView.findViewById(R.id.iv_yiGuoQi);
            mViewHolder.iv_yiShiYong = (ImageView) convertView.findViewById(R.id.iv_yiShiYong);
            mViewHolder.iv_is_selected = (ImageView) convertView.findViewById(R.id.iv_is_selected);
            mViewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            mViewHolder.tv_couponRemark = (TextView) convertView.findViewById(R.id.tv_couponRemark);
            convertView.setTag(mViewHolder);
        }
        ConfirmSuccessBean.DatasBean.CouponListBean couponListBean = coupon_list_1.get(position);


        //设置选中状态
        if (position == mSelectecPostion) {
            mViewHolder.iv_is_selected.setSelected(true);
        } else {
            mViewHolder.iv_is_selected.setSelected(false);
        }


        //设置优惠券名称
        mViewHolder.tv_couponName.setText(couponListBean.getCoupon_name());

        //设置优惠券价格
        String coupon_price = couponListBean.getCoupon_price();
        // Keeps only the digits before the first '.', so "50.00" shows as "50"; the price string
        // must contain a '.'.
        mViewHolder.tv_couponsPrice.setText(coupon_price.substring(0, coupon_price.indexOf(".")));

        //设置优惠券描述
        mViewHolder.tv_couponDesc.setText(couponListBean.getCoupon_rule());

        //设置优惠券备注
        mViewHolder.tv_couponRemark.setText(couponListBean.getCoupon_remark());

        //设置优惠券时间
        mViewHolder.tv_couponsTime.setText(StringUtil.transferLongToPointDate(Long.parseLong(couponListBean.getCoupon_start() + "000")) + "-" + StringUtil.transferLongToPointDate(Long.parseLong(couponListBean.getCoupon_end() + "000")));


        return convertView;
    }

    /**
     * Only updates the stored index; rows already on screen change when getView runs again for
     * them, for example after the caller notifies the adapter.
     */
    public void setSelectedPosition(int position) {
        mSelectecPostion = position;
    }
}
