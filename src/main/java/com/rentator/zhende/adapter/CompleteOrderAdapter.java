/*
 * Builds the rows of a list of completed idle-goods order groups. getView inflates
 * item_order_complete once per recycled row and keeps its views in a ViewHolder. It then fills in
 * the time, a fixed 已完成 state, a nested RecyclerView of every order's goods, the summed goods
 * count and the paid amount. The group list is shared by reference with the caller, so getCount
 * and getView read its current contents. Tapping 查看物流 starts CheckLineActivity with the first
 * order's shipping fields, and tapping 删除 goes to the OnOrderClickListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.util.StringUtil;

import java.util.List;

/**
 * 已完成的闲置订单（IdleOrderCompletedFragment 用）：每行一个支付单组，显示时间、状态、组内所有商品、合计数量和实付款，
 * 带“查看物流”和“删除”两个按钮。删除交给 {@link OnOrderClickListener}，被点按钮的 tag 是该组的位置。
 */
public class CompleteOrderAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build the nested layout manager and start the tracking activity; the
     * intent gets FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start it too.
     */
    private Context context;
    /**
     * Owned by the caller and may be null, in which case getCount reports no rows.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> orderGroups;
    /**
     * May be null; delete taps are then ignored.
     */
    private OnOrderClickListener listener;

    /**
     * 删除按钮的回调；v 的 tag 为该行（订单组）的位置。
     */
    public interface OnOrderClickListener {
        /**
         * Called from the button's click handler on the UI thread, with the delete TextView itself
         * as v.
         */
        void onOrderClick(View v);
    }

    /**
     * The list is kept by reference, so the caller's clear/addAll followed by notifyDataSetChanged
     * updates the rows.
     */
    public CompleteOrderAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> orderGroups, OnOrderClickListener listener) {
        this.context = context;
        this.orderGroups = orderGroups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing instead of failing.
        return orderGroups == null ? 0 : orderGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_complete, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.showAllList = (RecyclerView) convertView.findViewById(R.id.showAllList);
            holder.tv_totalNum = (TextView) convertView.findViewById(R.id.tv_totalNum);
            holder.tv_shifukuan = (TextView) convertView.findViewById(R.id.tv_shifukuan);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.checkLine = (TextView) convertView.findViewById(R.id.checkLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderBean.DatasBean.OrderGroupListBean group = orderGroups.get(position);
        // Final so the tracking click handler can still read this group's orders when tapped
        // later.
        final List<OrderListBean> orderList = group.getOrder_list();

        // add_time is in seconds; "000" makes it milliseconds.
        String addTime = group.getAdd_time();
        // For example, 1500000000 becomes 1500000000000 before formatting. A null or empty value
        // shows empty text, and any other non-digit text makes parseLong throw.
        holder.tv_time.setText(TextUtils.isEmpty(addTime) ? "" : StringUtil.transferLongToTime(Long.parseLong(addTime + "000")));
        // Every row in this adapter is a completed order, so the state text is fixed rather than
        // read from the group.
        holder.tv_state.setText("已完成");

        // The goods of every order in the group, one after another. A new layout manager and
        // adapter on each bind, since a recycled row may have shown another group.
        holder.showAllList.setLayoutManager(new LinearLayoutManager(context));
        holder.showAllList.setAdapter(new OrderGoodsAdapter(orderList, context));

        // Sums goods_num over every goods line of every order in the group; for example, two
        // orders holding 2 and 3 pieces give 合计数量：5.
        int totalNum = 0;
        for (OrderListBean order : orderList) {
            List<ExtendOrderGoodsBean> goods = order.getExtend_order_goods();
            // An order without a goods list adds nothing to the total.
            if (goods == null) {
                continue;
            }
            for (ExtendOrderGoodsBean bean : goods) {
                if (!TextUtils.isEmpty(bean.getGoods_num())) {
                    // A non-empty goods_num must be an integer string, or parseInt throws; empty
                    // counts are skipped.
                    totalNum += Integer.parseInt(bean.getGoods_num());
                }
            }
        }
        holder.tv_totalNum.setText("合计数量：" + totalNum);

        // The amount is cut at the decimal point, e.g. 128.90 shows 128.
        String payAmount = group.getPay_amount() == null ? "0" : group.getPay_amount();
        if (payAmount.contains(".")) {
            payAmount = payAmount.substring(0, payAmount.indexOf("."));
        }
        holder.tv_shifukuan.setText("实付款: " + Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + payAmount));

        // Tracking uses the group's first order.
        holder.checkLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing order list has nothing to track, so the tap does nothing.
                if (orderList == null || orderList.isEmpty()) {
                    return;
                }
                OrderListBean order = orderList.get(0);
                Intent intent = new Intent(context, CheckLineActivity.class);
                // CheckLineActivity reads these four extras by key; the two shipping codes, the
                // carrier and the order id all come from the same first order.
                intent.putExtra("shipping_code", order.getShipping_code());
                intent.putExtra("shipping_code_1", order.getShipping_code_1());
                intent.putExtra("shipping_company", order.getShipping_company());
                intent.putExtra("order_id", order.getOrder_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The tag is reset on every bind so a recycled button reports its current position.
        holder.delete.setTag(position);
        // The listener reads the tag only when tapped, so it reports the position stored by the
        // latest bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(v);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; each inflated row carries one in its tag.
     */
    static class ViewHolder {
        TextView tv_time;
        TextView tv_state;
        RecyclerView showAllList;
        TextView tv_totalNum;
        TextView tv_shifukuan;
        TextView delete;
        TextView checkLine;
    }
}
