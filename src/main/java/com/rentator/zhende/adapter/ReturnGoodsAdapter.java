/*
 * Lists return-and-exchange orders in a RecyclerView. Each row shows the order time, a fixed state
 * label, the paid amount cut to whole units, the summed goods quantity, and a nested goods list
 * via OrderGoodsAdapter4. Rows with pay type "40", a non-empty renmai_order_id and
 * renmai_is_accept "0" hide both buttons and show the wait-audit label. Other rows offer logistics
 * and status buttons that log a MobclickAgent event and then call the optional
 * ReturnGoodsListener. setOrderList only stores the list.
 */
package com.rentator.zhende.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.TuiHuanHuoActivity;
import com.rentator.zhende.util.DateFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReturnGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TuiHuanHuoActivity activity;
    private ArrayList<OrderListBean> orderList;

    /**
     * onViewLogistics is called with shipping_code, shipping_company and shipping_code_1 in that
     * order; onViewStatus gets the order id.
     */
    public interface ReturnGoodsListener {
        void onViewLogistics(String order_sn, String name_1, String order_sn_1);

        void onViewStatus(String orderId);
    }

    private ReturnGoodsListener listener;

    public void setListener(ReturnGoodsListener listener) {
        this.listener = listener;
    }

    public ReturnGoodsAdapter(TuiHuanHuoActivity activity) {
        this.activity = activity;
    }

    public void setOrderList(ArrayList<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListBean orderListBean = orderList.get(position);
        ReturnGoodsViewHolder viewHolder = (ReturnGoodsViewHolder) holder;
        String s = orderListBean.getPay_amount();
        // Seconds become milliseconds by appending "000" as text, so "1500000000" turns into
        // 1500000000000 before formatting.
        long times = Long.parseLong(orderListBean.getAdd_time() + "000");
        String time = DateFormatUtil.formatDateTime(times);
        String price = s;
        // Truncates at the first dot, so "99.90" shows as 99.
        if (s.contains(".")) {
            price = s.substring(0, s.indexOf("."));
        }

        viewHolder.timeView.setText(time);
        viewHolder.stateView.setText("退换货");
        // Concatenation turns the Spanned into a plain String, so the small-tag markup does not
        // reach the view as styling.
        viewHolder.payAmountView.setText("实付款: " + Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));

        List<ExtendOrderGoodsBean> list = orderListBean.getExtend_order_goods();

        int goodNum = 0;
        // Each goods_num must parse as an int; quantities 3 and 2 give 合计数量：5.
        for (int i = 0; i < list.size(); i++) {
            int num = Integer.parseInt(list.get(i).getGoods_num());
            goodNum += num;
        }
        viewHolder.totalNumView.setText("合计数量：" + goodNum);

        // The layout manager and nested adapter are rebuilt on every bind because holders are
        // recycled across orders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        viewHolder.goodsListView.setLayoutManager(layoutManager);
        viewHolder.goodsListView.setHasFixedSize(true);
        OrderGoodsAdapter4 adapter = new OrderGoodsAdapter4(list, activity);
        viewHolder.goodsListView.setAdapter(adapter);

        String pay_type = orderListBean.getPay_type();
        String renmai_is_accept = orderListBean.getRenmai_is_accept();
        String renmai_order_id = orderListBean.getRenmai_order_id();

        final String orderId = orderListBean.getOrder_id();
        final String shippingCode = orderListBean.getShipping_code();
        final String shippingCompany = orderListBean.getShipping_company();
        final String shippingCode1 = orderListBean.getShipping_code_1();

        // pay_type must be non-null. renmai_is_accept is read only when pay_type is "40" and
        // renmai_order_id is non-empty. Both branches set all three views so a recycled holder
        // keeps no earlier state.
        if (pay_type.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0")) {
            viewHolder.btnLogistics.setVisibility(View.GONE);
            viewHolder.btnStatus.setVisibility(View.GONE);
            viewHolder.waitAuditView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.btnLogistics.setText("查看物流");
            viewHolder.btnStatus.setText("查看状态");
            viewHolder.btnLogistics.setVisibility(View.VISIBLE);
            viewHolder.btnStatus.setVisibility(View.VISIBLE);
            viewHolder.waitAuditView.setVisibility(View.GONE);
        }


        // Handlers are attached in both branches; while the buttons are GONE they receive no taps.
        viewHolder.btnLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("退换货", orderId);
                map.put("shipping_code", shippingCode);
                map.put("shipping_company", shippingCompany);
                map.put("shipping_code_1", shippingCode1);
                // Logistics taps log event click89 and status taps log click94, each keyed by the
                // state label.
                MobclickAgent.onEvent(activity, "click89", map);

                if (listener != null) {
                    listener.onViewLogistics(shippingCode, shippingCompany, shippingCode1);
                }
            }
        });

        viewHolder.btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("退换货", orderId);
                MobclickAgent.onEvent(activity, "click94", map);

                if (listener != null) {
                    listener.onViewStatus(orderId);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_order_all layout as the completed list; btn2 acts as the status
        // button here.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
        ReturnGoodsViewHolder viewHolder = new ReturnGoodsViewHolder(view);
        return viewHolder;
    }

    private class ReturnGoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView stateView;
        private TextView totalNumView;
        private TextView payAmountView;
        private TextView btnLogistics;
        private TextView btnStatus;
        private TextView waitAuditView;
        private RecyclerView goodsListView;

        public ReturnGoodsViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
            payAmountView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
            btnLogistics = (TextView) itemView.findViewById(R.id.btn1);
            btnStatus = (TextView) itemView.findViewById(R.id.btn2);
            waitAuditView = (TextView) itemView.findViewById(R.id.wait_audit);
            goodsListView = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }
}
