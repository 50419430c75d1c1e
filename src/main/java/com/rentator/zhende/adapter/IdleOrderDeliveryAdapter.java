/*
 * Shows orders awaiting delivery one row per order, flattening every group's order list the same
 * way as the completed-orders adapter: getCount refills myList and getView reads it by flattened
 * position. Each row nests an IdleOrderDeliveyContentAdapter for the order's goods, given the full
 * group list too, and routes clicks on its deliver and contact-buyer buttons through this adapter
 * to the IdleOrderDelivery callback.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderDeliveryAdapter extends BaseAdapter implements View.OnClickListener {
    private final List<OrderBean.DatasBean.OrderGroupListBean> newList;
    private Context context;
    private IdleOrderDelivery idleOrderDelivery;
    private List<ExtendOrderGoodsBean> list = new ArrayList<>();
    private List<Object> myList = new ArrayList<Object>();
    /**
     * Not read by any method here.
     */
    private List<OrderListBean> order_list;

    public IdleOrderDeliveryAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> orderGroup, IdleOrderDelivery idleOrderDelivery) {
        newList = orderGroup;
        this.idleOrderDelivery = idleOrderDelivery;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons of every row, so the view id picks the callback; clicks
        // on any other view are ignored.
        switch (v.getId()){
            case R.id.btn_relation_buyer:
                idleOrderDelivery.relationBuyer(v);
                break;
            case R.id.btn_delivery:
                idleOrderDelivery.delivery(v);
                break;
        }
    }
    @Override
    public int getCount() {
        // The count is the total of orders across groups, so groups with empty order lists add no
        // rows.
        int length = 0;
        for(OrderBean.DatasBean.OrderGroupListBean orderGroupListBean:newList){
            length+=orderGroupListBean.getOrder_list().size();
        }
        // Rebuilt on every count so it matches newList; getView depends on this having run first.
        myList.clear();
        for(OrderBean.DatasBean.OrderGroupListBean orderGroupListBean:newList){
            for (int i=0;i<orderGroupListBean.getOrder_list().size();i++){
                myList.add(orderGroupListBean.getOrder_list().get(i));
            }
        }
        return length;
    }

    @Override
    public Object getItem(int position) {
            return newList.get(position);
        }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_order_delivery,null);
            holder.showAllList = (ShowAllListView) convertView.findViewById(R.id.showAllList);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_delivery = (Button) convertView.findViewById(R.id.btn_delivery);
            holder.btn_relation_buyer = (TextView) convertView.findViewById(R.id.btn_relation_buyer);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderListBean orderListBean = (OrderListBean) myList.get(position);
        // The whole group list goes to the goods adapter so its rows can pass it on when opening
        // order details.
        holder.showAllList.setAdapter(new IdleOrderDeliveyContentAdapter(context, newList, orderListBean.getExtend_order_goods(),orderListBean.getOrder_id(),orderListBean.getState_desc()));
        String add_time = orderListBean.getAdd_time();
        // Seconds text becomes milliseconds by appending "000", e.g. "1600" gives 1600000.
        final String time = StringUtil.transferLongToTime(Long.parseLong(add_time+"000"));
        holder.tv_time.setText(time);
        holder.btn_delivery.setOnClickListener(this);
        holder.btn_relation_buyer.setOnClickListener(this);
        // The deliver button carries the order id for the callback; the contact-buyer view gets no
        // tag, so its callback sees only the view.
        holder.btn_delivery.setTag(orderListBean.getOrder_id());
        return convertView;
    }

    static class ViewHolder {
        ShowAllListView showAllList;
        TextView tv_time;
        Button btn_delivery;
        TextView btn_relation_buyer;
    }
    public interface IdleOrderDelivery{
        void delivery(View view);
        void relationBuyer(View view);
    }

}
