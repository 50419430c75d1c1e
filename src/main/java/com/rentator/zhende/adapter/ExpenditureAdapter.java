/*
 * Binds balance log entries to RecyclerView rows. onCreateViewHolder inflates item_expenditure
 * into an ExpenditureViewHolder, and onBindViewHolder uses the entry's lg_type to pick a label, a
 * signed amount and a colour, then sets a display time. setItems hands the list in and addItems
 * extends it, but the adapter never calls a notify method, so the caller must refresh the
 * RecyclerView after either call. A click on a row passes that row's entry to the listener set
 * through setOnItemClickListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExpenditureBean;
import com.rentator.zhende.util.PriceUtils;
import com.rentator.zhende.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 余额明细列表 adapter
 */
public class ExpenditureAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with the caller: setItems keeps the given reference, so addItems appends into the
     * caller's own list. It stays null until setItems runs.
     */
    private List<ExpenditureBean.DatasBean.LogListBean> items;

    /**
     * Read when the click happens, not when the row is bound, so a listener set after binding
     * still gets clicks from rows already on screen.
     */
    OnItemClickListener listener;

    public ExpenditureAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(ExpenditureBean.DatasBean.LogListBean data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Ignores viewType, so every row uses the same layout. Inflating with a null root means the
     * row gets no layout params from the RecyclerView parent.
     */
    public ExpenditureViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        return new ExpenditureViewHolder(View.inflate(context, R.layout.item_expenditure, null));
    }


    /**
     * Caches the row's child views once per inflated row, so binding doesn't repeat the
     * findViewById lookups.
     */
    class ExpenditureViewHolder extends RecyclerView.ViewHolder {


        TextView contentText;
        TextView timeText;
        TextView countText;
        ImageView iconView;
        RelativeLayout itemLayout;

        public ExpenditureViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content_ie);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            countText = (TextView) itemView.findViewById(R.id.coin_count);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ExpenditureViewHolder
        // instances.
        bindViewHolder((ExpenditureViewHolder) holder, position);
    }

    public void bindViewHolder(final ExpenditureViewHolder holder, int position) {
        final ExpenditureBean.DatasBean.LogListBean item = items.get(position);
        // A null entry is skipped: no label, amount, time or click listener is set for the row.
        if (item == null) return;
        String typeStr = item.getLg_type();

        // Each lg_type is tested in turn. Income types (order_cancel, ordercharge, lotteryincome,
        // rentgoods, friendincome) show a '+' before the formatted amount in red. Spending and
        // cash_apply show the amount as formatted in dark grey. For example, lg_type 'ordercharge'
        // gives '+' followed by PriceUtils.formatPrice(lg_av_amount).
        if (typeStr.equals("order_cancel")) {//退款
            holder.contentText.setText("购买失败返还");
            holder.countText.setText("+" + PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
        }
        if (typeStr.equals("ordercharge")) {//闲置收入
            holder.contentText.setText("闲置收入");
            holder.countText.setText("+" + PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
        }
        // These three order payment types share one label and show the amount with no added sign.
        if (typeStr.equals("order_freeze") || typeStr.equals("order_pay") || typeStr.equals("order_comb_pay")) {//购买抵扣支出
            holder.contentText.setText("购买抵扣支出");
            holder.countText.setText(PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
        }
        if (typeStr.equals("lotteryincome")) {//抽奖收入
            holder.contentText.setText("抽奖收入");
            holder.countText.setText("+"+PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
        }
        if (typeStr.equals("rentgoods")) {//租吧商品收入
            holder.contentText.setText("租吧商品收入");
            holder.countText.setText("+"+PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
        }
        // Withdrawal entries take their label from lg_status '0', '1' or '2'. Any other non-empty
        // status still sets the amount but no label. An empty status blanks both the label and the
        // amount.
        if (typeStr.equals("cash_apply")) {
            if (!TextUtils.isEmpty(item.getLg_status())) {
                if (item.getLg_status().equals("0")) {//申请提现
                    holder.contentText.setText("申请提现");
                } else if (item.getLg_status().equals("1")) {//提现成功
                    holder.contentText.setText("提现成功");
                } else if (item.getLg_status().equals("2")) {//提现失败
                    holder.contentText.setText("提现失败");
                }
                holder.countText.setText(PriceUtils.formatPrice(item.getLg_av_amount()));
                holder.countText.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
            } else {
                holder.contentText.setText("");
                holder.countText.setText("");
            }
        }

        if (typeStr.equals("friendincome")) {//邀请收入
            holder.contentText.setText("邀请收入");
            holder.countText.setText("+"+PriceUtils.formatPrice(item.getLg_av_amount()));
            holder.countText.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
        }

        //时间
        if (!TextUtils.isEmpty(item.getApply_time())) {
            String showTime = "";
            try {
                showTime = TimeUtils.isToday(Long.parseLong(item.getApply_time())) ?
                        TimeUtils.formatTodayTime(Long.parseLong(item.getApply_time()))
                        : TimeUtils.formatShortTime(Long.parseLong(item.getApply_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.timeText.setText(showTime);
        } else if (!TextUtils.isEmpty(item.getLg_add_time())) {
            String showTime = "";
            try {
                showTime = TimeUtils.isToday(Long.parseLong(item.getLg_add_time())) ?
                        TimeUtils.formatTodayTime(Long.parseLong(item.getLg_add_time()))
                        : TimeUtils.formatShortTime(Long.parseLong(item.getLg_add_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.timeText.setText(showTime);
        }


        // A new listener is set on every bind, so a recycled row reports the entry it currently
        // shows, captured as the final item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ExpenditureBean.DatasBean.LogListBean> items) {
        this.items = items;
    }

    /**
     * Needs setItems to have been called first with a list that can grow. The new entries are
     * appended to that same list.
     */
    public void addItems(List<ExpenditureBean.DatasBean.LogListBean> items) {
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        // Reports zero before setItems runs, so the adapter can be attached before any data
        // arrives.
        return items == null ? 0 : items.size();
    }
}
