/*
 * Lists a store's coupons in a RecyclerView, showing each as claimable, already claimed or used
 * up. The list comes from setCoupons and the row count stays zero until it is set. Taps on
 * unclaimed coupons are passed by position to the registered OnCouponClickListener, while taps on
 * claimed ones only show a toast.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.StoreCouponsBean;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;

public class StoreCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<StoreCouponsBean> coupons;

    public interface OnCouponClickListener {
        void onCouponClick(int position);
    }

    private OnCouponClickListener listener;


    public StoreCouponAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given and no change is signalled, so the caller has to notify the
     * adapter after setting or changing it.
     */
    public void setCoupons(ArrayList<StoreCouponsBean> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder == null || coupons == null) {
            return;
        }
        final StoreCouponsBean bean = coupons.get(position);
        if (bean == null) {
            return;
        }
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        final String isGet = bean.getIs_get();//状态，是否为1是有存在了已经领取了。
        String number = bean.getNumber(); //number=0,是已经领完了。
        // Each branch sets both icons and the alpha because recycled holders keep what the
        // previous coupon set; claimed takes precedence, e.g. is_get "1" with number "0" shows
        // only the claimed icon.
        if (isGet.equals("1")) {
            holder.receivedIcon.setVisibility(View.VISIBLE);
            holder.overIcon.setVisibility(View.GONE);
            holder.itemLayout.setAlpha(0.6f);
        } else {
            holder.receivedIcon.setVisibility(View.GONE);
            // Only the exact string "0" counts as used up; any other value leaves the coupon fully
            // opaque.
            if (!number.equals("0")) {
                holder.overIcon.setVisibility(View.GONE);
                holder.itemLayout.setAlpha(1.0f);
            } else {
                holder.overIcon.setVisibility(View.VISIBLE);
                holder.itemLayout.setAlpha(0.6f);
            }
        }
        holder.valueView.setText("¥" + bean.getPrice());
        // e.g. a toplimit of 100 renders as "满100元使用".
        holder.conditionView.setText("满" + bean.getToplimit() + "元使用");

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGet.equals("1")) {//已经领取过了的优惠券。
                    ToastUtils.showToast("该优惠券已经领取过了");
                    return;
                }
                // Used-up coupons are not filtered here, so a tap on one still reaches the
                // listener with the position captured at bind time.
                if (listener != null) {
                    listener.onCouponClick(position);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type is ignored, so every row uses the same layout; inflating against parent
        // without attaching applies its layout params and leaves adding the row to RecyclerView.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_store_coupon, parent, false);
        return new CouponViewHolder(itemView);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView valueView, conditionView;
        private ImageView receivedIcon, overIcon;
        private RelativeLayout itemLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.tv_coupon_num);
            conditionView = (TextView) itemView.findViewById(R.id.tv_coupon_condition);
            receivedIcon = (ImageView) itemView.findViewById(R.id.iv_received);
            overIcon = (ImageView) itemView.findViewById(R.id.iv_over);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

}
