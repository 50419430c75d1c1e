/*
 * Lists completed orders in a RecyclerView. Each row shows the order time, a fixed state label,
 * the paid amount cut to whole units, the summed goods quantity, and a nested goods list driven by
 * OrderGoodsAdapter4. Its two buttons first log a MobclickAgent event, then forward to the
 * optional CompletedOrderListener: logistics gets the order's shipping fields and delete gets the
 * row position and order id. setOrderList only stores the list, so the host must notify the
 * adapter itself.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompletedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentActivity activity;
    private ArrayList<OrderListBean> orderList;

    public CompletedOrderAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOrderList(ArrayList<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * onViewLogistics is called with shipping_code, shipping_company and shipping_code_1 in that
     * order, whatever its parameter names say.
     */
    public interface CompletedOrderListener {
        void onViewLogistics(String order_sn, String name_1, String order_sn_1);

        void onDelete(int position, String orderId);
    }

    private CompletedOrderListener listener;

    public void setListener(CompletedOrderListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderListBean orderListBean = orderList.get(position);
        CompletedOrderViewHolder viewHolder = (CompletedOrderViewHolder) holder;
        String s = orderListBean.getPay_amount();
        // add_time is taken as seconds; appending "000" as text multiplies by 1000 to give
        // milliseconds, so "1500000000" becomes 1500000000000. Non-numeric text throws
        // NumberFormatException.
        long times = Long.parseLong(orderListBean.getAdd_time() + "000");
        String time = DateFormatUtil.formatDateTime(times);
        String price = s;
        // Truncates at the first dot, so "358.50" becomes "358"; a value without a dot is used
        // whole.
        if (s.contains(".")) {
            price = s.substring(0, s.indexOf("."));
        }

        viewHolder.timeView.setText(time);
        viewHolder.stateView.setText("已完成");
        // Concatenating the Spanned with a String calls its toString, so the view receives plain
        // text such as 实付款: ¥358.
        viewHolder.payAmountView.setText("实付款: " + Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));

        List<ExtendOrderGoodsBean> list = orderListBean.getExtend_order_goods();

        int goodNum = 0;
        // Every goods_num must parse as an int and the list must be non-null. Example: lines with
        // 2 and 1 give 合计数量：3.
        for (int i = 0; i < list.size(); i++) {
            int num = Integer.parseInt(list.get(i).getGoods_num());
            goodNum += num;
        }
        viewHolder.totalNumView.setText("合计数量：" + goodNum);

        // A new layout manager and nested adapter are set on each bind because the holder is
        // reused for other orders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        viewHolder.goodsListView.setLayoutManager(layoutManager);
        viewHolder.goodsListView.setHasFixedSize(true);
        OrderGoodsAdapter4 adapter = new OrderGoodsAdapter4(list, activity);
        viewHolder.goodsListView.setAdapter(adapter);

        final String orderId = orderListBean.getOrder_id();

        final String shippingCode = orderListBean.getShipping_code();
        final String shippingCompany = orderListBean.getShipping_company();
        final String shippingCode1 = orderListBean.getShipping_code_1();

        // Texts and visibility are reset on every bind since the shared item_order_all layout is
        // also used elsewhere; here wait_audit is always hidden.
        viewHolder.btnLogistics.setText("查看物流");
        viewHolder.btnDelete.setText("删除");
        viewHolder.btnLogistics.setVisibility(View.VISIBLE);
        viewHolder.btnDelete.setVisibility(View.VISIBLE);
        viewHolder.waitAuditView.setVisibility(View.GONE);

        viewHolder.btnLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // The analytics map stores the order id under the state label as its key.
                map.put("已完成", orderId);
                map.put("shipping_code", shippingCode);
                map.put("shipping_company", shippingCompany);
                map.put("shipping_code_1", shippingCode1);
                MobclickAgent.onEvent(activity, "click91", map);

                if (listener != null) {
                    listener.onViewLogistics(shippingCode, shippingCompany, shippingCode1);
                }

            }
        });

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("已完成", orderId);
                MobclickAgent.onEvent(activity, "click92", map);

                if (listener != null) {
                    // Passes the position captured when this row was bound, together with the
                    // order id.
                    listener.onDelete(position, orderId);
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
        CompletedOrderViewHolder viewHolder = new CompletedOrderViewHolder(view);
        return viewHolder;
    }


    /**
     * Caches the views of item_order_all; btn1 serves as logistics and btn2 as delete here.
     */
    private class CompletedOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView stateView;
        private TextView totalNumView;
        private TextView payAmountView;
        private TextView btnLogistics;
        private TextView btnDelete;
        private TextView waitAuditView;
        private RecyclerView goodsListView;

        public CompletedOrderViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
            payAmountView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
            btnLogistics = (TextView) itemView.findViewById(R.id.btn1);
            btnDelete = (TextView) itemView.findViewById(R.id.btn2);
            waitAuditView = (TextView) itemView.findViewById(R.id.wait_audit);
            goodsListView = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }
}
