/*
 * Turns a flat list of orders into cards that wait for receipt, using the same item layout as the
 * pending-payment list. Each card shows time, a fixed state label, the paid amount without its
 * fraction, and the goods quantity of that one order. A nested DaiShouHuoOrderContentAdapter lists
 * the order's goods. btn1 always asks for logistics, and btn2 confirms receipt and appears only
 * when shipping_code_1 is non-empty. Each tap logs an analytics event and then forwards the
 * shipping fields, or the position and order id, to the registered listener.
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

public class DaiShouHuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentActivity mContext;
    /**
     * Null until setData is called; getItemCount treats that as an empty list.
     */
    private ArrayList<OrderListBean> orderList;
    private OnButtonClickListener onButtonClickListener;

    public DaiShouHuoAdapter(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Stores the reference without notifying, so the host refreshes the adapter itself.
     */
    public void setData(ArrayList<OrderListBean> data){
        orderList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_all, parent, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        OrderListBean orderListBean = orderList.get(position);

        ViewHolder holder1 = (ViewHolder) holder;

        String pay_amount = orderListBean.getPay_amount();
        String add_time = orderListBean.getAdd_time();

        // Seconds to milliseconds by appending "000", e.g. "1600000000" becomes 1600000000000.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time+"000"));

        // Drops the fraction without rounding, e.g. "45.80" becomes "45".
        if(pay_amount.contains(".")){
            pay_amount = pay_amount.substring(0, pay_amount.indexOf("."));
        }

        holder1.tv_time.setText(time);
        holder1.tv_state.setText("待收货");
        holder1.tv_shifukuan.setText("实付款: "+Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + pay_amount));

        // Counts only this order's goods, e.g. quantities 1 and 2 give 3; a non-numeric goods_num
        // throws.
        int totalNum=0;
        List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
        for (int j = 0;j<extend_order_goods.size();j++){
            String goods_num = extend_order_goods.get(j).getGoods_num();
            totalNum += Integer.parseInt(goods_num);
        }

        holder1.tv_totalNum.setText("合计数量："+totalNum);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder1.showAllList.setLayoutManager(linearLayoutManager);
        holder1.showAllList.setHasFixedSize(true);
        // The nested adapter gets the same goods list used for the total above.
        holder1.showAllList.setAdapter(new DaiShouHuoOrderContentAdapter(extend_order_goods,mContext));

        // These are final so the anonymous click listeners below can capture them.
        final String order_id = orderListBean.getOrder_id();
        final String shipping_code = orderListBean.getShipping_code();//物流码
        final String shipping_company = orderListBean.getShipping_company();
        final String shipping_code_1 = orderListBean.getShipping_code_1();

        // With an empty shipping_code_1 the confirm button stays hidden, so receipt can only be
        // confirmed once that field is filled.
        if(TextUtils.isEmpty(shipping_code_1)) {
            holder1.btn2.setVisibility(View.GONE);
        }else {
            holder1.btn2.setVisibility(View.VISIBLE);
            // The label is set here because the shared item layout is also used by the
            // pending-payment list.
            holder1.btn2.setText("确认收货");
            holder1.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("待收货",order_id);
                    MobclickAgent.onEvent(mContext,"click92",map);

                    if (onButtonClickListener != null){
                        onButtonClickListener.onSureReceiveClick(position,order_id);
                    }
                }
            });
        }

        // btn1 and wait_audit are set on every bind so a recycled holder always shows the
        // logistics button and never the audit view.
        holder1.btn1.setText("查看物流");
        holder1.btn1.setVisibility(View.VISIBLE);
        holder1.wait_audit.setVisibility(View.GONE);
        holder1.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("待收货",order_id);
                // HashMap accepts null values, so missing shipping fields are still recorded as
                // keys.
                map.put("shipping_code",shipping_code);
                map.put("shipping_company",shipping_company);
                map.put("shipping_code_1",shipping_code_1);
                MobclickAgent.onEvent(mContext,"click91",map);

                if (onButtonClickListener != null){
                    // The raw shipping fields go to the host, which decides how tracking is looked
                    // up.
                    onButtonClickListener.onCheckLineClick(shipping_code,shipping_company,shipping_code_1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList==null ? 0:orderList.size();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onCheckLineClick(String shipping_code, String shipping_company, String shipping_code_1);
        /**
         * Receives both the position and the order id, so the host does not need to read the list.
         */
        void onSureReceiveClick(int position,String order_id);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time = itemView.findViewById(R.id.tv_time);
        private TextView tv_state = itemView.findViewById(R.id.tv_state);
        private TextView tv_totalNum = itemView.findViewById(R.id.tv_totalNum);
        private TextView tv_shifukuan = itemView.findViewById(R.id.tv_shifukuan);
        private Button btn1 = itemView.findViewById(R.id.btn1);
        private Button btn2 = itemView.findViewById(R.id.btn2);
        private Button wait_audit = itemView.findViewById(R.id.wait_audit);
        private RecyclerView showAllList = itemView.findViewById(R.id.showAllList);



        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
