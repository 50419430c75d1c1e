/*
 * Shows balance log entries as rows, each with a description and amount chosen by lg_type. Income
 * types get a "+" prefix and a red colour, while spending and cash-apply entries use dark grey
 * without a prefix. The time comes from apply_time when present, otherwise from lg_add_time, and
 * is formatted one way for today and another for older dates. setLog_list replaces the list and
 * addLog_list appends to it; neither notifies the adapter. Row taps pass the bound entry to an
 * optional listener.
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
import com.rentator.zhende.util.CashUtils;
import com.rentator.zhende.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class ExpenditrueAdapter extends RecyclerView.Adapter<ExpenditrueAdapter.ExpenditureViewHolder> {
    private Context context;
    /**
     * Null until setLog_list is called; getItemCount then returns 0.
     */
    private List<ExpenditureBean.DatasBean.LogListBean> log_list;
    OnItemClickListener onItemClickListener;

    public ExpenditrueAdapter(Context context) {
        this.context = context;
    }

    public List<ExpenditureBean.DatasBean.LogListBean> getLog_list() {
        return log_list;
    }

    public void setLog_list(List<ExpenditureBean.DatasBean.LogListBean> log_list) {
        this.log_list = log_list;
    }

    public void addLog_list(List<ExpenditureBean.DatasBean.LogListBean> log_list){
        // Needs setLog_list to have been called first with a list that supports addAll; otherwise
        // this throws.
        this.log_list.addAll(log_list);
    }

    @Override
    public ExpenditrueAdapter.ExpenditureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes of the item's root view get no
        // parent to apply to, and RecyclerView gives the row default params.
        return new ExpenditrueAdapter.ExpenditureViewHolder(View.inflate(context, R.layout.item_expenditure, null));
    }

    @Override
    public void onBindViewHolder(ExpenditrueAdapter.ExpenditureViewHolder holder, int position) {
        final ExpenditureBean.DatasBean.LogListBean logListBean = log_list.get(position);
        // A null entry skips all binding, so the recycled row keeps whatever it showed last.
        if (logListBean != null) {
            String lg_type = logListBean.getLg_type();
            // The type checks are separate ifs, but the types are distinct strings, so at most one
            // block runs; a null lg_type throws here.
            if (lg_type.equals("order_cancel")) {
                holder.content_ie.setText("购买失败返还");
                holder.coin_count.setText("+" + CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                holder.coin_count.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
            }
            if(lg_type.equals("ordercharge")){
                holder.content_ie.setText("闲置收入");
                holder.coin_count.setText("+" + CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                holder.coin_count.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
            }
            // Three spending types share one label and carry no sign prefix.
            if (lg_type.equals("order_freeze") || lg_type.equals("order_pay") || lg_type.equals("order_comb_pay")) {
                holder.content_ie.setText("购买抵扣支出");
                holder.coin_count.setText(CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                holder.coin_count.setTextColor(context.getResources().getColor(R.color.black_4a4a4a));
            }
            if (lg_type.equals("lotteryincome")) {
                holder.content_ie.setText("抽奖收入");
                holder.coin_count.setText("+" + CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                holder.coin_count.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
            }
            if (lg_type.equals("cash_apply")) {
                // The label depends on lg_status: "0", "1" and "2" each pick a label, and any
                // other non-empty status changes only the amount. An empty status clears both
                // texts.
                if(!TextUtils.isEmpty(logListBean.getLg_status())){
                    if(logListBean.getLg_status().equals("0")){
                        holder.content_ie.setText("申请提现");
                    }else if(logListBean.getLg_status().equals("1")){
                        holder.content_ie.setText("提现成功");
                    }else if(logListBean.getLg_status().equals("2")){
                        holder.content_ie.setText("提现失败");
                    }
                    holder.coin_count.setText(CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                    holder.coin_count.setTextColor(context.getResources().getColor(R.color.black_4a4a4a));
                }else{
                    holder.content_ie.setText("");
                    holder.coin_count.setText("");
                }

            }

            if (lg_type.equals("friendincome")) {
                holder.content_ie.setText("邀请收入");
                holder.coin_count.setText("+" + CashUtils.trimCashDot(logListBean.getLg_av_amount()));
                holder.coin_count.setTextColor(context.getResources().getColor(R.color.red_ff2a51));
            }

            //提现可能有时间 order可能有时间
            if(!TextUtils.isEmpty(logListBean.getApply_time())) {
                // apply_time takes priority; lg_add_time is used only when it is empty.
                String time = "";
                try {
                    // Only ParseException is caught, in which case the time stays ""; a
                    // non-numeric string still throws NumberFormatException from parseLong.
                    if(TimeUtils.IsToday(Long.parseLong(logListBean.getApply_time()))){
                        time = TimeUtils.parseLongTimeToday(Long.parseLong(logListBean.getApply_time()));
                    }else{
                        time = TimeUtils.parseLongTime(Long.parseLong(logListBean.getApply_time()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.tv_time.setText(time);
            }else if(!TextUtils.isEmpty(logListBean.getLg_add_time())){
                String time = "";
                try {
                    if(TimeUtils.IsToday(Long.parseLong(logListBean.getLg_add_time()))){
                        time = TimeUtils.parseLongTimeToday(Long.parseLong(logListBean.getLg_add_time()));
                    }else{
                        time = TimeUtils.parseLongTime(Long.parseLong(logListBean.getLg_add_time()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.tv_time.setText(time);
            }

            // The listener field is read at click time, so one set after binding still receives
            // taps.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(logListBean);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return log_list == null ? 0 : log_list.size();
    }

    /**
     * The views are looked up once per holder in the constructor, so binding only sets their
     * contents.
     */
    class ExpenditureViewHolder extends RecyclerView.ViewHolder {
        TextView content_ie;
        TextView tv_time;
        TextView coin_count;
        ImageView iv_icon;
        RelativeLayout rl_item;

        public ExpenditureViewHolder(View itemView) {
            super(itemView);
            content_ie = itemView.findViewById(R.id.content_ie);
            tv_time = itemView.findViewById(R.id.tv_time);
            coin_count = itemView.findViewById(R.id.coin_count);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the whole bound entry rather than a position, so it stays correct if the list is
     * later appended to.
     */
    public interface OnItemClickListener{
        void onItemClick(ExpenditureBean.DatasBean.LogListBean logListBean);
    }
}
