/*
 * Shows goods cards in a RecyclerView with add time, image, name, quality tag, stock count, a
 * whole-number price and three actions: polish, take off sale and change price. Each action
 * reports the bound position through OnSaleActionListener. A tap on the card body opens
 * IdleGoodsDetailActivity with btnState "onSale". The polish button is styled and enabled per row
 * by comparing the goods' polished_time with today's date. The list and listener are injected by
 * the caller, and the adapter never notifies RecyclerView of changes.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IdleGoodsOnSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Stored by reference; after setGoods or any change to the list, the caller must call a notify
     * method.
     */
    private List<GoodsListBean> goods;

    private OnSaleActionListener listener;

    public IdleGoodsOnSaleAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSaleActionListener listener) {
        this.listener = listener;
    }

    public void setGoods(List<GoodsListBean> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idlegoods_onsale, parent, false);
        return new OnSaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        OnSaleViewHolder viewHolder = (OnSaleViewHolder) holder;
        // Null entries return early without touching the holder.
        final GoodsListBean bean = goods.get(position);
        if (bean == null) return;
        // The "000" suffix scales the stored value by 1000 before formatting, e.g. "1500000000"
        // becomes 1500000000000.
        viewHolder.timeView.setText(DateFormatUtil.formatDateTime(Long.parseLong(bean.goods_addtime + "000")));
        if (!TextUtils.isEmpty(bean.goods_image_url))
            com.bumptech.glide.Glide.with(context).load(bean.goods_image_url).placeholder(R.drawable.default_chart).into(viewHolder.iconView);
        viewHolder.nameView.setText(bean.goods_name);
        viewHolder.noUseView.setText("#" + bean.goods_quality_name);
        viewHolder.numView.setText("数量: " + bean.goods_storage);
        // Truncates toward zero, so "49.99" is shown as 49.
        int price = Double.valueOf(bean.goods_price).intValue();
        viewHolder.priceView.setText(Html
                .fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));

        // Today's day string comes from the device clock in yyyy-MM-dd form. It only matches
        // polishedDay when formatDateOnly produces the same form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String today = formatter.format(curDate);
        String polished_time = bean.polished_time;
        // With an empty polished_time this block is skipped, so the polish button's color,
        // background and listener are left as they were.
        if (!TextUtils.isEmpty(polished_time)) {
            String polishedDay = DateFormatUtil.formatDateOnly(Long.parseLong(polished_time + "000"));
            // The button is enabled when the value is "0" or its day differs from today. Example:
            // polished yesterday gives a different day string, so it is active; polished earlier
            // today matches, so it is greyed.
            if (polished_time.equals("0") || !today.equals(polishedDay)) {
                viewHolder.polishButton.setTextColor(Color.parseColor("#3c3c3c"));
                viewHolder.polishButton.setBackgroundResource(R.drawable.btn_mycare_share);
                viewHolder.polishButton.setClickable(true);
                viewHolder.polishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onPolish(position);
                    }
                });
            } else {
                viewHolder.polishButton.setTextColor(Color.parseColor("#c4c8c8"));
                viewHolder.polishButton.setBackgroundResource(R.drawable.btn_polish_not);
                viewHolder.polishButton.setClickable(false);
                // Clearing the listener matters because holders are recycled: a listener from an
                // earlier enabled bind would otherwise stay attached.
                viewHolder.polishButton.setOnClickListener(null);
            }
        }

        // Like the polish callback, this passes the position captured at bind time.
        viewHolder.soldOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSoldOut(position);
            }
        });
        viewHolder.changePriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChangePrice(position);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_id = bean.goods_id;
                Intent intent = new Intent(context, IdleGoodsDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("btnState", "onSale");
                // Needed so startActivity also works from a non-Activity Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set.
        return goods == null ? 0 : goods.size();
    }

    private class OnSaleViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView timeView;
        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private TextView polishButton;
        private TextView soldOutButton;
        private TextView changePriceButton;
        private LinearLayout itemLayout;

        public OnSaleViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            polishButton = (TextView) itemView.findViewById(R.id.btn_polish);
            soldOutButton = (TextView) itemView.findViewById(R.id.btn_soldOut);
            changePriceButton = (TextView) itemView.findViewById(R.id.btn_changePrice);
            iconView = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Each callback receives the adapter position of the tapped row; the implementor looks up the
     * item in the list it passed to setGoods.
     */
    public interface OnSaleActionListener {
        void onPolish(int position);

        void onSoldOut(int positoin);

        void onChangePrice(int position);
    }
}
