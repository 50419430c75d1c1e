/*
 * Turns a list of order groups into cards that wait for payment. Each card shows the creation
 * time, a fixed state label, the paid amount with its fraction dropped, and the goods quantity
 * summed over every order in the group. A nested list of the group's orders is shown through
 * AllOrderContentAdapter. The first order in the group decides whether the two action buttons or
 * the wait_audit view is shown. Button taps log an analytics event keyed by order id, then pass
 * the adapter position to the OnButtonClickListener the host registered. setData does not notify
 * the adapter, so the host must trigger a refresh after calling it.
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
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class DaiFuKuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentActivity mContext;
    /**
     * Null until setData is called; getItemCount reports 0 in that state.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> data;
    /**
     * Optional, and each click handler checks it for null before calling it.
     */
    private OnButtonClickListener onButtonClickListener;

    public DaiFuKuanAdapter(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference as it is; later changes to that list show up only after
     * the adapter is refreshed.
     */
    public void setData(List<OrderBean.DatasBean.OrderGroupListBean> data){
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_all, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderBean.DatasBean.OrderGroupListBean orderGroupListBean = data.get(position);

        ViewHolder holder1 = (ViewHolder) holder;
        String pay_amount = orderGroupListBean.getPay_amount();
        String add_time = orderGroupListBean.getAdd_time();
        // add_time holds seconds as a string, and appending "000" turns it into milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a null or non-numeric value makes parseLong throw.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time+"000"));

        // Truncates rather than rounds: "99.90" becomes "99". A null pay_amount throws here.
        if(pay_amount.contains(".")){
            pay_amount = pay_amount.substring(0, pay_amount.indexOf("."));
        }
        holder1.tv_time.setText(time);
        holder1.tv_state.setText("待付款");
        holder1.tv_shifukuan.setText("实付款: "+Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + pay_amount));

        List<OrderListBean> order_list = orderGroupListBean.getOrder_list();
        // Sums goods_num over every goods row of every order, e.g. orders holding quantities {2}
        // and {1, 3} give 6; a non-numeric quantity makes parseInt throw.
        int totalNum=0;
        for (int i = 0;i<order_list.size();i++){
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            for (int j = 0;j<extend_order_goods.size();j++){
                String goods_num = extend_order_goods.get(j).getGoods_num();
                totalNum += Integer.parseInt(goods_num);
            }
        }
        holder1.tv_totalNum.setText("合计数量："+ totalNum);

        // The nested list's manager and adapter are replaced on every bind, so a recycled holder
        // never keeps the orders of the group it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder1.showAllList.setLayoutManager(linearLayoutManager);
        holder1.showAllList.setHasFixedSize(true);
        holder1.showAllList.setAdapter(new AllOrderContentAdapter(order_list,mContext));

        // Only the first order decides the buttons; an empty order_list throws
        // IndexOutOfBoundsException here.
        OrderListBean orderListBean = order_list.get(0);
        String pay_type= orderListBean.getPay_type();
        String renmai_is_accept= orderListBean.getRenmai_is_accept();
        String renmai_order_id= orderListBean.getRenmai_order_id();

        final String order_id = orderListBean.getOrder_id();
        // Both branches set all three views because holders are recycled, so each bind must
        // overwrite whatever visibility the previous group left behind.
        if (pay_type.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0")) {
            holder1.btn1.setVisibility(View.GONE);
            holder1.btn2.setVisibility(View.GONE);
            holder1.wait_audit.setVisibility(View.VISIBLE);
        } else {
            holder1.btn1.setVisibility(View.VISIBLE);
            holder1.btn2.setVisibility(View.VISIBLE);
            holder1.wait_audit.setVisibility(View.GONE);
        }

        // The listener captures position and order_id as they were at this bind.
        holder1.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("待付款",order_id);
                MobclickAgent.onEvent(mContext,"click89",map);

                if (onButtonClickListener != null){
                    onButtonClickListener.onCancelClick(position);
                }
            }
        });

        holder1.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("待付款",order_id);
                MobclickAgent.onEvent(mContext,"click90",map);

                if (onButtonClickListener != null){
                    onButtonClickListener.onMustPayClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data==null ? 0 :data.size();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onCancelClick(int position);
        void onMustPayClick(int position);
    }

    /**
     * The field initialisers run after super(itemView), so itemView is already set when
     * findViewById is called.
     */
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
