/*
 * Binds a list of order records into RecyclerView cards, each showing the order time, the paid
 * amount cut to whole units, a summed item count, a nested goods list and up to two action buttons
 * chosen by order state. The host supplies data through setOrders and an OrderActionListener
 * through setListener. Each button click first logs a Umeng analytics event keyed by the state
 * label and then forwards to the listener, and the forwarding is skipped when no listener is set.
 * onBindViewHolder takes one of two paths: records with order type 0 are single orders read
 * straight from the bean, while other records wrap an order_list whose first entry decides the
 * state and the buttons. A right-button handler is chosen per state and attached once at the end
 * of binding.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.AllOrderListBean;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds one card per AllOrderListBean; no view types are declared, so every card uses the
 * item_order_all layout.
 */
public class AllOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for inflation, nested layout managers and analytics events.
     */
    private final FragmentActivity activity;
    /**
     * Held by reference; setOrders does not call notifyDataSetChanged, so the caller must notify
     * the adapter for changes to appear.
     */
    private ArrayList<AllOrderListBean> orders;
    /**
     * May stay null; every click handler checks it before calling, so clicks then only log the
     * analytics event.
     */
    private OrderActionListener listener;

    public AllOrderAdapter(FragmentActivity activity) {
        this.activity = activity;

    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public void setOrders(ArrayList<AllOrderListBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Reads from the list passed to setOrders; position must be within that list's current
        // size.
        final AllOrderListBean bean = orders.get(position);
        AllOrderViewHolder viewHolder = (AllOrderViewHolder) holder;
        // Reset first because holders are recycled; only the pending-payment waiting case turns
        // this view back on.
        viewHolder.waitAuditView.setVisibility(View.GONE);

        // Holds the right button's click handler for the states that define one through it; the
        // handler is attached after the state branches.
        View.OnClickListener clickListener2 = null;

        // Type 0 is treated as a single order whose goods sit directly on the bean; any other
        // value is treated as a group whose state and shipping fields come from order_list.
        if (bean.getOrider_type() == 0) {
            final String pay_amount = bean.getPay_amount();
            String add_time = bean.getAdd_time();
            // add_time holds whole seconds as a string; appending three zeros turns it into
            // milliseconds without arithmetic, e.g. "1500000000" becomes 1500000000000. An empty
            // or non-numeric value throws NumberFormatException.
            long delayTime = Long.parseLong(add_time + "000");
            final String time = DateFormatUtil.formatDateTime(delayTime);
            String amount;
            // Drops the fractional part by cutting at the first dot, so "12.50" shows as 12 and
            // "8" stays 8; nothing is rounded.
            if (pay_amount.contains(".")) {
                amount = pay_amount.substring(0, pay_amount.indexOf("."));
            } else {
                amount = pay_amount;
            }

            viewHolder.timeView.setText(time);
            viewHolder.payAmountView.setText("实付款: " + Html.fromHtml("<font " +
                    "<small><small><small>¥</small></small></small></font>" + amount));
            // 计算数量
            final List<ExtendOrderGoodsBean> extend_order_goods = bean.getExtend_order_goods();
            // Sums goods_num over every goods entry, e.g. entries "2" and "3" give 5; each value
            // must parse as an int, or Integer.parseInt throws.
            int totalNum = 0;
            for (int i = 0; i < extend_order_goods.size(); i++) {
                String num = extend_order_goods.get(i).getGoods_num();
                int goods_num = Integer.parseInt(num);
                totalNum += goods_num;
            }
            viewHolder.totalNumView.setText("合计数量：" + totalNum);

            // A new layout manager and nested adapter are created on every bind, so the inner list
            // shows this record's goods even when the holder was last used for another order.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            viewHolder.goodsList.setLayoutManager(manager);
            viewHolder.goodsList.setHasFixedSize(true);
            OrderGoodsAdapter4 adapter = new OrderGoodsAdapter4(extend_order_goods, activity);
            viewHolder.goodsList.setAdapter(adapter);

            // Copied into final locals so the anonymous click handlers below can read them.
            final String order_state = bean.getOrder_state();
            final String pay_type = bean.getPay_type();
            final String orderId = bean.getOrder_id();
            final String shipping_code = bean.getShipping_code();
            final String shippingCompany = bean.getShipping_company();
            final String shippingCode1 = bean.getShipping_code_1();
            // order_state is compared as a string code; by the labels each branch sets, "10" is
            // pending payment, "20" awaiting shipment, "30" awaiting receipt, "40" completed, "50"
            // return or exchange and "0" cancelled.
            if (order_state.equals("10")) {
//                待付款
                viewHolder.stateView.setText("待付款");
                // Shown again here because other states hide the whole row, and this holder may
                // have been bound to one of them before.
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);

                String renmai_is_accept = bean.getRenmai_is_accept();
                String renmai_order_id = bean.getRenmai_order_id();
                // All three conditions must hold to switch to the waiting-for-audit look: pay_type
                // "40", a non-empty renmai_order_id and renmai_is_accept equal to "0". Both
                // buttons are then hidden and the wait_audit text is shown; the handlers below are
                // still attached but cannot be clicked while the buttons are gone.
                if (pay_type.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0")) {
                    viewHolder.leftButton.setVisibility(View.GONE);
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.waitAuditView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftButton.setText("取消订单");
                    viewHolder.rightButton.setText("立即付款");
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    viewHolder.waitAuditView.setVisibility(View.GONE);
                }

                // Passes the adapter position captured at bind time; the host resolves it against
                // its own list.
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待付款", orderId);
                        MobclickAgent.onEvent(activity, "click89", hashMap);

                        if (listener != null) {
                            listener.cancelOrder(position);
                        }
                    }
                });
                // Kept in clickListener2 instead of set directly, so the attach step at the end of
                // binding installs it.
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待付款", orderId);
                        MobclickAgent.onEvent(activity, "click90", hashMap);

                        if (listener != null) {
                            listener.payOrder(position);
                        }
                    }
                };
            } else if (order_state.equals("20")) {
//                待发货
                viewHolder.stateView.setText("待发货");
                // This state has no actions, so the whole button row is hidden.
                viewHolder.buttonLayout.setVisibility(View.GONE);
            } else if (order_state.equals("30")) {
//                待收货
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("待收货");
                // Confirm receipt is offered only when shipping_code_1 is non-empty. This branch
                // sets the right-button handler directly and leaves clickListener2 null, so the
                // final step does not replace it.
                if (!TextUtils.isEmpty(shippingCode1)) {
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    viewHolder.rightButton.setText("确认收货");
                    viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("待收货", orderId);
                            MobclickAgent.onEvent(activity, "click92", hashMap);

                            if (listener != null) {
                                listener.confirmReceipt(position);
                            }
                        }
                    });
                } else {
                    viewHolder.rightButton.setVisibility(View.GONE);
                }

                // The logistics button is shown in this state whether or not the confirm button
                // is.
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText("查看物流");
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待收货", orderId);
                        // The three shipping fields go into the event attributes as well as to
                        // viewLogistics; HashMap accepts null values, so a missing field does not
                        // stop the put calls.
                        hashMap.put("shipping_code", shipping_code);
                        hashMap.put("shipping_company", shippingCompany);
                        hashMap.put("shipping_code_1", shippingCode1);
                        MobclickAgent.onEvent(activity, "click91", hashMap);

                        if (listener != null) {
                            listener.viewLogistics(shipping_code, shippingCompany, shippingCode1);
                        }
                    }
                });
            } else if (order_state.equals("40")) {
//                已完成
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("已完成");


                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText("查看物流");
                viewHolder.rightButton.setText("删除");
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已完成", orderId);
                        hashMap.put("shipping_code", shipping_code);
                        hashMap.put("shipping_company", shippingCompany);
                        hashMap.put("shipping_code_1", shippingCode1);
                        MobclickAgent.onEvent(activity, "click91", hashMap);
                        if (listener != null) {
                            listener.viewLogistics(shipping_code, shippingCompany, shippingCode1);
                        }
                    }
                });

                // Deletion passes the bound position, the same as cancel and pay.
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已完成", orderId);
                        MobclickAgent.onEvent(activity, "click93", hashMap);
                        if (listener != null) {
                            listener.deleteOrder(position);
                        }
                    }
                };
            } else if (order_state.equals("50")) {
//                退换货
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("退换货");


                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText("查看物流");
                viewHolder.rightButton.setText("查看状态");
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The attribute key here reuses the completed label, with the same click91
                        // event as the other logistics buttons.
                        hashMap.put("已完成", orderId);
                        hashMap.put("shipping_code", shipping_code);
                        hashMap.put("shipping_company", shippingCompany);
                        hashMap.put("shipping_code_1", shippingCode1);
                        MobclickAgent.onEvent(activity, "click91", hashMap);

                        if (listener != null) {
                            listener.viewLogistics(shipping_code, shippingCompany, shippingCode1);
                        }
                    }
                });
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("退换货", orderId);
                        MobclickAgent.onEvent(activity, "click94", hashMap);

                        if (listener != null) {
                            // Unlike the other actions, this one hands the host the order id
                            // rather than a position.
                            listener.applyReturn(orderId);
                        }
                    }
                };
            } else if (order_state.equals("0")) {
//                已取消
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("已取消");


                // Cancelled orders offer only deletion, so the left button is hidden.
                viewHolder.leftButton.setVisibility(View.GONE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setText("删除");
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已取消", orderId);
                        MobclickAgent.onEvent(activity, "click93", hashMap);
                        if (listener != null) {
                            listener.deleteOrder(position);
                        }
                    }
                };
            }
        } else {
            // Group path: the time and amount are formatted as in the single-order path, but goods
            // counts and state come from order_list.
            final String pay_amount = bean.getPay_amount();
            String add_time = bean.getAdd_time();
            long delayTime = Long.parseLong(add_time + "000");
            final String time = DateFormatUtil.formatDateTime(delayTime);
            String amount;
            if (pay_amount.contains(".")) {
                amount = pay_amount.substring(0, pay_amount.indexOf("."));
            } else {
                amount = pay_amount;
            }

            viewHolder.timeView.setText(time);
            viewHolder.payAmountView.setText("实付款: " + Html.fromHtml("<font " +
                    "<small><small><small>¥</small></small></small></font>" + amount));

            final List<OrderListBean> order_list = bean.getOrder_list();
            // 计算数量
            int totalNum = 0;
            // Sums goods_num across every goods entry of every order in the group, e.g. two orders
            // holding items {1, 2} and {4} give 7.
            for (int i = 0; i < order_list.size(); i++) {
                List<ExtendOrderGoodsBean> extendOrderGoods = order_list.get(i).getExtend_order_goods();
                for (int j = 0; j < extendOrderGoods.size(); j++) {
                    String num = extendOrderGoods.get(j).getGoods_num();
                    int goods_num = Integer.parseInt(num);
                    totalNum += goods_num;
                }
            }
            viewHolder.totalNumView.setText("合计数量：" + totalNum);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            viewHolder.goodsList.setLayoutManager(manager);
            viewHolder.goodsList.setHasFixedSize(true);

            // The nested adapter receives the whole order_list, while the single-order path passes
            // a flat goods list.
            OrderGoodsAdapter2 adapter = new OrderGoodsAdapter2(order_list, activity);
            viewHolder.goodsList.setAdapter(adapter);
            // The first order stands for the whole group: its state, payment type, id and shipping
            // fields drive the card. order_list must be non-empty, or get(0) throws
            // IndexOutOfBoundsException.
            final OrderListBean bean1 = order_list.get(0);
            final String order_state = bean1.getOrder_state();
            final String pay_type = bean1.getPay_type();
            final String orderId = bean1.getOrder_id();
            final String shipping_code = bean1.getShipping_code();
            final String shippingCompany = bean1.getShipping_company();
            final String shippingCode1 = bean1.getShipping_code_1();
            if (order_state.equals("10")) {
//                待付款
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("待付款");

                String renmai_is_accept = bean1.getRenmai_is_accept();
                String renmai_order_id = bean1.getRenmai_order_id();
                if (pay_type.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0")) {
                    viewHolder.leftButton.setVisibility(View.GONE);
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.waitAuditView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftButton.setText("取消订单");
                    viewHolder.rightButton.setText("立即付款");
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    viewHolder.waitAuditView.setVisibility(View.GONE);
                }

                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待付款", orderId);
                        MobclickAgent.onEvent(activity, "click89", hashMap);

                        if (listener != null) {
                            listener.cancelOrder(position);
                        }
                    }
                });
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待付款", orderId);
                        MobclickAgent.onEvent(activity, "click90", hashMap);

                        if (listener != null) {
                            listener.payOrder(position);
                        }
                    }
                };
            } else if (order_state.equals("20")) {
//                待发货
                viewHolder.stateView.setText("待发货");
                viewHolder.buttonLayout.setVisibility(View.GONE);
            } else if (order_state.equals("30")) {
//                待收货
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("待收货");
                // Same rule as the single-order path: confirm receipt appears only with a
                // non-empty shipping_code_1, and its handler is set directly.
                if (!TextUtils.isEmpty(shippingCode1)) {
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    viewHolder.rightButton.setText("确认收货");
                    viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("待收货", orderId);
                            MobclickAgent.onEvent(activity, "click92", hashMap);

                            if (listener != null) {
                                listener.confirmReceipt(position);
                            }
                        }
                    });
                } else {
                    viewHolder.rightButton.setVisibility(View.GONE);
                }

                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText("查看物流");
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("待收货", orderId);
                        hashMap.put("shipping_code", shipping_code);
                        hashMap.put("shipping_company", shippingCompany);
                        hashMap.put("shipping_code_1", shippingCode1);
                        MobclickAgent.onEvent(activity, "click91", hashMap);
                        if (listener != null) {
                            listener.viewLogistics(shipping_code, shippingCompany, shippingCode1);
                        }
                    }
                });
            } else if (order_state.equals("40")) {
//                已完成
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("已完成");

                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText("查看物流");
                viewHolder.rightButton.setText("删除");
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已完成", orderId);
                        hashMap.put("shipping_code", shipping_code);
                        hashMap.put("shipping_company", shippingCompany);
                        hashMap.put("shipping_code_1", shippingCode1);
                        MobclickAgent.onEvent(activity, "click91", hashMap);
                        if (listener != null) {
                            listener.viewLogistics(shipping_code, shippingCompany, shippingCode1);
                        }
                    }
                });
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已完成", orderId);
                        MobclickAgent.onEvent(activity, "click93", hashMap);
                        if (listener != null) {
                            listener.deleteOrder(position);
                        }
                    }
                };
            } else if (!order_state.equals("0")) {
//                其他状态
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
            } else {
//                已取消
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText("已取消");

                viewHolder.leftButton.setVisibility(View.GONE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setText("删除");
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("已取消", orderId);
                        MobclickAgent.onEvent(activity, "click93", hashMap);
                        if (listener != null) {
                            listener.deleteOrder(position);
                        }
                    }
                };
            }
        }

        // 只有设置了右侧按钮点击事件的状态才替换监听
        if (clickListener2 != null) {
            // When it is null, as in the awaiting-shipment and awaiting-receipt states, the right
            // button keeps whatever handler is already attached to it.
            viewHolder.rightButton.setOnClickListener(clickListener2);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the view itself while layout
        // params still come from the parent.
        View itemView = LayoutInflater.from(activity).inflate
                (R.layout.item_order_all, parent, false);
        return new AllOrderViewHolder(itemView);
    }

    /**
     * Looks up the card's views once per holder so that binding needs no repeated findViewById
     * calls.
     */
    private class AllOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView stateView;
        private TextView totalNumView;
        private TextView payAmountView;
        private RecyclerView goodsList;
        private RelativeLayout buttonLayout;
        private TextView leftButton;
        private TextView rightButton;
        /**
         * Hidden at the start of every bind and shown only in the pending-payment waiting case.
         */
        private TextView waitAuditView;

        public AllOrderViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
            payAmountView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
            leftButton = (TextView) itemView.findViewById(R.id.btn1);
            rightButton = (TextView) itemView.findViewById(R.id.btn2);
            waitAuditView = (TextView) itemView.findViewById(R.id.wait_audit);
            goodsList = (RecyclerView) itemView.findViewById(R.id.showAllList);

        }
    }

    /**
     * Implemented by the host to carry out the order operations; position-based calls refer to the
     * index passed to onBindViewHolder when the card was bound.
     */
    public interface OrderActionListener {
        void cancelOrder(int position);

        void payOrder(int position);

        void confirmReceipt(int position);

        /**
         * Receives shipping_code, shipping_company and shipping_code_1 of the bound order, in that
         * order.
         */
        void viewLogistics(String shipping_code, String shippingCompany, String shippingCode);

        void deleteOrder(int position);

        void applyReturn(String orderId);
    }

}
