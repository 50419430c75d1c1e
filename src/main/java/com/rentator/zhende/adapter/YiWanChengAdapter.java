/*
 * Shows completed orders as RecyclerView rows, each with a formatted order time, a fixed completed
 * status, the paid amount without decimals, the summed item count and a nested list of the order's
 * goods. The host passes in orders through setData and a click handler through
 * setOnButtonClickListener. onCreateViewHolder inflates item_order_all into a ViewHolder that
 * caches its views, and onBindViewHolder fills that holder from the order at the given position.
 * Both row buttons first log a MobclickAgent analytics event and then, if a listener is set,
 * report either a logistics lookup or a delete request.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YiWanChengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity mContext;
    /**
     * Holds the list reference passed to setData, not a copy. It is null until then, and
     * getItemCount treats null as an empty list.
     */
    private ArrayList<OrderListBean> data;
    /**
     * Optional. If it is null, a button click only logs the analytics event and nothing else
     * happens.
     */
    private OnButtonClickListener onButtonClickListener;

    public YiWanChengAdapter(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call a notify
     * method afterwards or the list will not redraw.
     */
    public void setData(ArrayList<OrderListBean> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from the list.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_order_all, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        OrderListBean orderListBean = data.get(position);
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        String pay_amount = orderListBean.getPay_amount();
        String add_time = orderListBean.getAdd_time();//时间戳 精确到10位 需要补3个0
        // Turns seconds into milliseconds by appending digits: add_time "1500000000" parses to
        // 1500000000000. A value that is not all digits makes Long.parseLong throw
        // NumberFormatException.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));
        // Cuts off the fraction without rounding: "199.90" becomes "199" and "199.99" also becomes
        // "199". An amount with no dot is shown as it is.
        if (pay_amount.contains(".")) {
            int i = pay_amount.indexOf(".");
            pay_amount = pay_amount.substring(0, i);
        }
        viewHolder.tv_time.setText(time);
        viewHolder.tv_state.setText("已完成");
        viewHolder.tv_shifukuan.setText("实付款: " + Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + pay_amount));
        int totalNum = 0;//算出此订单的商品数

        List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
        // Adds up every goods line's quantity. For lines with goods_num "2" and "3" the total is
        // 5. A quantity that is not an integer makes Integer.parseInt throw and the bind fails.
        for (int i = 0; i < extend_order_goods.size(); i++) {
            ExtendOrderGoodsBean extendOrderGoodsBean = extend_order_goods.get(i);
            String goods_num = extendOrderGoodsBean.getGoods_num();
            int i1 = Integer.parseInt(goods_num);
            totalNum += i1;
        }
        viewHolder.tv_totalNum.setText("合计数量：" + totalNum);
        // A new layout manager and inner adapter are set on each bind because a recycled holder
        // may still show another order's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        viewHolder.showAllList.setLayoutManager(linearLayoutManager);
        viewHolder.showAllList.setHasFixedSize(true);
        viewHolder.showAllList.setAdapter(new DaiShouHuoOrderContentAdapter(extend_order_goods, mContext));

        //按键
        final String order_id = orderListBean.getOrder_id();
        // These values are copied into final locals so the click listeners below keep the values
        // of the order bound now, even after the holder is reused.
        final String shipping_code = orderListBean.getShipping_code();
        final String shipping_company = orderListBean.getShipping_company();
        final String shipping_code_1 = orderListBean.getShipping_code_1();
        viewHolder.btn1.setText("查看物流");
        viewHolder.btn2.setText("删除");
        // Visibility and labels are set again on each bind so that any reused row shows both
        // buttons and hides wait_audit.
        viewHolder.btn1.setVisibility(View.VISIBLE);
        viewHolder.btn2.setVisibility(View.VISIBLE);
        viewHolder.wait_audit.setVisibility(View.GONE);
        viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("已完成", order_id);
                map.put("shipping_code", shipping_code);
                map.put("shipping_company", shipping_company);
                map.put("shipping_code_1", shipping_code_1);
                // The analytics event is sent before the listener is called, so it is logged even
                // when no listener is set.
                MobclickAgent.onEvent(mContext, "click91", map);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCheckLineClick(shipping_code, shipping_company, shipping_code_1);
                }
            }
        });

        viewHolder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("已完成", order_id);
                MobclickAgent.onEvent(mContext, "click92", map);
                if (onButtonClickListener != null) {
                    // Passes the position captured when the row was bound, together with that
                    // order's id.
                    onButtonClickListener.onDeleteClick(position, order_id);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Caches the views looked up once from item_order_all. The outer adapter reads these private
     * fields directly, which Java allows between a nested class and the class that encloses it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_state, tv_totalNum, tv_shifukuan;
        private Button btn1, btn2, wait_audit;

        private RecyclerView showAllList;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_totalNum = (TextView) itemView.findViewById(R.id.tv_totalNum);
            tv_shifukuan = (TextView) itemView.findViewById(R.id.tv_shifukuan);
            btn1 = (Button) itemView.findViewById(R.id.btn1);
            btn2 = (Button) itemView.findViewById(R.id.btn2);
            wait_audit = (Button) itemView.findViewById(R.id.wait_audit);
            showAllList = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    /**
     * Implemented by the host. The adapter only reports which row and which order were clicked,
     * and leaves the delete and the logistics lookup to the host.
     */
    public interface OnButtonClickListener {
        void onDeleteClick(int position, String order_id);

        void onCheckLineClick(String shippingCode, String shipping_company, String shippingCode1);
    }
}
