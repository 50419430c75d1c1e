/*
 * Renders a merchant's coupons as expandable cards in a RecyclerView, styled by a mode fixed at
 * construction: 0 for online, 1 for pending and 2 for offline. setCoupons supplies the list.
 * onBindViewHolder picks colours, backgrounds and buttons by mode and by the coupon's isOpen flag,
 * then fills in the text fields. Button taps go to the CouponActionListener with the coupon, the
 * mode and the holder's current adapter position. Tapping the toggle icon flips isOpen on the bean
 * and rebinds the card, so expansion state lives in the beans rather than in the views.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.MerchantCouponBean;
import com.rentator.zhende.ui.fragment.ManageCouponFragment;

import java.util.ArrayList;

public class MerchantCouponAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Fixed for the adapter's life, so every card it binds goes through the same branch of
     * onBindViewHolder. The greys and button sets of modes 1 and 2 are simply reapplied on every
     * bind.
     */
    private int mode;//0-已上线 1-待上线 2-已下线
    private ArrayList<MerchantCouponBean> coupons;
    /**
     * May be null. Every click handler checks it before calling.
     */
    private ManageCouponFragment.CouponActionListener listener;

    public MerchantCouponAdapter(Context context, int mode, ManageCouponFragment.CouponActionListener listener){
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Keeps the reference only. The caller must notify the adapter before it redraws.
     */
    public void setCoupons(ArrayList<MerchantCouponBean> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setCoupons is called, shows no cards.
        return coupons == null? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder2, int position) {
        // The cast holds because onCreateViewHolder creates only CouponViewHolder.
        final CouponViewHolder holder = (CouponViewHolder)viewHolder2;
        // Looks the coupon up through the holder's adapter position rather than the position
        // argument. The click handlers use the same call at click time, so actions report where
        // the card is at that moment.
        final MerchantCouponBean coupon = coupons.get(holder.getAdapterPosition());

        if(mode == 0){//已上线
            // An open online card shows a yellow 下线 button, the highlighted open background, the
            // close icon and a white dash line. Edit and online are hidden, so only the offline
            // action is offered in this mode.
            if(coupon.isOpen){//展开
                holder.offlineButton.setVisibility(View.VISIBLE);
                holder.offlineButton.setTextColor(context.getResources().getColor(R.color.yellow_b59245));
                holder.offlineButton.setBackgroundResource(R.drawable.shape_coupon_xia_xian_btn);
                holder.offlineButton.setText("下线");
                holder.background.setBackgroundResource(R.drawable.bg_coupon_open_highlight);
                holder.toggleIcon.setImageResource(R.drawable.icon_close_highlight);
                holder.dashLine.setVisibility(View.VISIBLE);
                holder.dashLine.setBackgroundResource(R.drawable.shape_line_dash_white);
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.GONE);
                holder.onlineButton.setVisibility(View.GONE);
                // The handler is replaced on every bind, so it always captures the coupon this
                // card currently shows.
                holder.offlineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.offline(coupon, mode, holder.getAdapterPosition());
                        }
                    }
                });
            }else {
                // A closed online card hides the dash line and the bottom bar with its button, and
                // shows the open icon.
                holder.toggleIcon.setImageResource(R.drawable.icon_open_highlight);
                holder.dashLine.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.bg_coupon_close_highlight);
            }

            // A number of "0" shows the none icon and fades the card to 60% opacity. Any other
            // value hides the icon and sets full opacity. Both sides set alpha, so a reused card
            // does not keep the fade.
            if(coupon.number.equals("0")){
                holder.noneIcon.setVisibility(View.VISIBLE);
                holder.background.setAlpha(0.6f);
            }else {
                holder.noneIcon.setVisibility(View.GONE);
                holder.background.setAlpha(1);
            }

        }else if(mode == 1) {//待上线

            // Pending cards never show the none icon, whatever their number.
            holder.noneIcon.setVisibility(View.GONE);

            // Greys out every text and the divider. These styles are set on each bind, so they
            // hold for every card in this mode.
            holder.yuanLabel.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.limitText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.brandText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.classText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.getNumberText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.useNumberText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            // The dash line turns grey here, while mode 0 sets a white one in its open branch.
            holder.dashLine.setBackground(context.getResources().getDrawable(R.drawable.shape_line_dash_gray));

            // A pending card offers three actions: 下线, edit and online. Each is forwarded with the
            // coupon, the mode and the position at click time.
            holder.offlineButton.setVisibility(View.VISIBLE);
            holder.offlineButton.setTextColor(context.getResources().getColor(R.color.gray_969b9b));
            holder.offlineButton.setBackgroundResource(R.drawable.shape_coupon_xia_xian_btn_gray);

            holder.editButton.setVisibility(View.VISIBLE);
            holder.onlineButton.setVisibility(View.VISIBLE);
            holder.offlineButton.setText("下线");

            holder.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.offline(coupon, mode, holder.getAdapterPosition());
                    }
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.edit(coupon, mode, holder.getAdapterPosition());
                    }
                }
            });
            holder.onlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.online(coupon, mode, holder.getAdapterPosition());
                    }
                }
            });

            // Open or closed only swaps the disabled-style background and icon, and shows or hides
            // the dash line and the bottom bar.
            if(coupon.isOpen){//展开
                holder.background.setBackgroundResource(R.drawable.bg_coupon_open_dis);
                holder.toggleIcon.setImageResource(R.drawable.icon_close_dis);
                holder.dashLine.setVisibility(View.VISIBLE);
                holder.bottomBar.setVisibility(View.VISIBLE);
            }else {
                holder.background.setBackgroundResource(R.drawable.bg_coupon_close_dis);
                holder.toggleIcon.setImageResource(R.drawable.icon_open_dis);
                holder.dashLine.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.GONE);
            }

        }else {//已下线

            // Offline cards reuse the grey styling of pending cards. Their grey button reads 删除,
            // and a tap on it goes to listener.delete instead of offline.
            holder.noneIcon.setVisibility(View.GONE);

            holder.yuanLabel.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.limitText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.brandText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.classText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.getNumberText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.useNumberText.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
            holder.dashLine.setBackground(context.getResources().getDrawable(R.drawable.shape_line_dash_gray));

            holder.offlineButton.setVisibility(View.VISIBLE);
            holder.offlineButton.setTextColor(context.getResources().getColor(R.color.gray_969b9b));
            holder.offlineButton.setBackgroundResource(R.drawable.shape_coupon_xia_xian_btn_gray);
            holder.offlineButton.setText("删除");

            holder.noneIcon.setVisibility(View.GONE);
            // Only the delete button stays visible in the bottom bar here.
            holder.editButton.setVisibility(View.GONE);
            holder.onlineButton.setVisibility(View.GONE);

            // Replaced on each bind, so delete receives the coupon the card currently shows.
            holder.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.delete(coupon, mode, holder.getAdapterPosition());
                    }
                }
            });

            if(coupon.isOpen){//展开
                holder.background.setBackgroundResource(R.drawable.bg_coupon_open_dis);
                holder.toggleIcon.setImageResource(R.drawable.icon_close_dis);
                holder.dashLine.setVisibility(View.VISIBLE);
                holder.bottomBar.setVisibility(View.VISIBLE);
            }else {
                holder.background.setBackgroundResource(R.drawable.bg_coupon_close_dis);
                holder.toggleIcon.setImageResource(R.drawable.icon_open_dis);
                holder.dashLine.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.GONE);
            }
        }

        // Shared by all modes. It flips isOpen on the bean and rebinds this card, so the branch
        // above redraws it open or closed. The state survives scrolling because it sits on the
        // bean.
        holder.toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon.isOpen = coupon.isOpen? false : true;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // An empty or null price clears the text, so a reused card does not show the previous
        // coupon's price.
        if(!TextUtils.isEmpty(coupon.price)){
            holder.priceText.setText(coupon.price);
        }else {
            holder.priceText.setText("");
        }

        // Builds the spending threshold line from toplimit. For example, toplimit "100" gives
        // "满100元可用".
        if(!TextUtils.isEmpty(coupon.toplimit)){
            holder.limitText.setText("满"+ coupon.toplimit +"元可用");
        }
        holder.brandText.setText(coupon.brand_name);
        holder.classText.setText(coupon.class_name);
        holder.timeText.setText(coupon.time_str);
        // Claim and use counts are shown as given after their labels. For example, get_number 12
        // shows "领券：12".
        holder.getNumberText.setText("领券："+coupon.get_number);
        holder.useNumberText.setText("使用："+coupon.use_number);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CouponViewHolder(View.inflate(context, R.layout.item_manage_coupon, null));
    }

    /**
     * Looks up every view of item_manage_coupon once, when the holder is created, so each bind
     * only sets properties.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder{
        TextView yuanLabel;
        TextView priceText;
        TextView limitText;
        TextView brandText;
        TextView classText;
        TextView timeText;
        TextView getNumberText;
        TextView useNumberText;
        View divider;
        ImageView noneIcon;
        LinearLayout background;
        ImageView toggleIcon;
        View dashLine;
        RelativeLayout bottomBar;
        TextView offlineButton;
        TextView editButton;
        TextView onlineButton;

        public CouponViewHolder(View view) {
            super(view);

            yuanLabel = (TextView)view.findViewById(R.id.tv_renminbi);
            priceText = (TextView)view.findViewById(R.id.tv_coupon_price);
            brandText = (TextView)view.findViewById(R.id.tv_brand);
            offlineButton = (TextView)view.findViewById(R.id.tv_xia_xian);
            getNumberText = (TextView)view.findViewById(R.id.tv_ling_quan);
            useNumberText = (TextView)view.findViewById(R.id.tv_shi_yong);
            divider = view.findViewById(R.id.line);
            background = (LinearLayout)view.findViewById(R.id.ll_background);
            toggleIcon = (ImageView)view.findViewById(R.id.iv_shou_fang);
            dashLine = view.findViewById(R.id.dash_line);
            bottomBar = (RelativeLayout)view.findViewById(R.id.rl_bottom);
            limitText = (TextView)view.findViewById(R.id.tv_man_jian);
            classText = (TextView)view.findViewById(R.id.tv_category);
            timeText = (TextView)view.findViewById(R.id.tv_time);
            noneIcon = (ImageView)view.findViewById(R.id.iv_none);
            editButton = (TextView)view.findViewById(R.id.tv_edit);
            onlineButton = (TextView)view.findViewById(R.id.tv_shang_xian);
        }
    }
}
