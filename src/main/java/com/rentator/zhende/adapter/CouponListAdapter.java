/*
 * Renders a RecyclerView of red-packet coupons from a CouponList list. Each card shows the
 * validity date range, a label chosen from the channel code, and the face value with an enlarged
 * currency sign. Status "0" styles the card red and hides both stamps; any other status grays it
 * out, and "1" or "2" then shows the used or expired stamp. setCoupons only swaps the list, so the
 * caller refreshes the RecyclerView.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponList;
import com.rentator.zhende.util.TimeUtils;

import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Public, so callers can read the current list directly; null counts as zero items.
     */
    public ArrayList<CouponList> coupons;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    public void setCoupons(ArrayList<CouponList> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        CouponList couponItem = coupons.get(i);
        // A null entry binds nothing.
        if (couponItem != null) {
            // receive_time and deline_time are numeric strings parsed with Long.valueOf, which
            // throws NumberFormatException on blank or non-numeric text; both are formatted with
            // the yyyy.MM.dd pattern and joined with "-".
            String startTime = TimeUtils.formatPatternSeconds("yyyy.MM.dd", Long.valueOf(couponItem.receive_time));
            String endTime = TimeUtils.formatPatternSeconds("yyyy.MM.dd", Long.valueOf(couponItem.deline_time));
            holder.timeText.setText(startTime + "-" + endTime);
            String channel = couponItem.channel;
            // Only channels "1" to "4" set a label, one fixed string each; channel must be
            // non-null because equals is called on it.
            if (channel.equals("1")) {
                holder.typeText.setText("会员福利红包");
            }
            if (channel.equals("2")) {
                holder.typeText.setText("抽奖红包");
            }
            if (channel.equals("3")) {
                holder.typeText.setText("签到红包");
            }
            if (channel.equals("4")) {
                holder.typeText.setText("租吧专属红包");
            }
            if (couponItem.status.equals("0")) {
                // The price is parsed as a double and truncated toward zero, e.g. "15.9" becomes
                // the text "¥15"; the span then enlarges only index 0, the ¥ sign, to 20dp
                // converted to pixels.
                String s = "¥" + Double.valueOf(couponItem.price).intValue();
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new AbsoluteSizeSpan(MyApplication.getInstance().dpToPx(20)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(spannableString);
                holder.usedIcon.setVisibility(View.GONE);
                holder.expiredIcon.setVisibility(View.GONE);
                holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_969b9b));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.red_ff643c));
                holder.typeText.setTextColor(context.getResources().getColor(R.color.red_ff643c));
                holder.icon.setImageResource(R.drawable.img_red_package_combined);
            } else {
                // All non-zero statuses share this gray styling; only the stamp choice below
                // depends on the exact value.
                holder.icon.setImageResource(R.drawable.img_gray_package_combined);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.gray_c4c8c8));
                String s = "¥" + Double.valueOf(couponItem.price).intValue();
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new AbsoluteSizeSpan(MyApplication.getInstance().dpToPx(20)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(spannableString);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.gray_c4c8c8));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_c4c8c8));
                // Status "1" shows the used stamp and "2" the expired stamp; each branch sets both
                // icons, so the other stamp left over from a recycled card is hidden.
                if (couponItem.status.equals("1")) {
                    holder.expiredIcon.setVisibility(View.GONE);
                    holder.usedIcon.setVisibility(View.VISIBLE);
                }
                if (couponItem.status.equals("2")) {
                    holder.expiredIcon.setVisibility(View.VISIBLE);
                    holder.usedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View.inflate with a null parent creates the card without layout params from the
        // RecyclerView.
        View itemView = View.inflate(context, R.layout.item_my_red_package, null);
        return new CouponViewHolder(itemView);
    }

    /**
     * Holds the six child views of item_my_red_package, looked up once per holder, so binding
     * needs no findViewById calls.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView priceText, typeText;
        ImageView usedIcon, expiredIcon;//已使用，已过期
        TextView timeText;

        CouponViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            priceText = (TextView) itemView.findViewById(R.id.coupon_price);
            typeText = (TextView) itemView.findViewById(R.id.coupon_type);
            usedIcon = (ImageView) itemView.findViewById(R.id.iv_yishiyong);
            expiredIcon = (ImageView) itemView.findViewById(R.id.iv_yiguoqi);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
