/*
 * Shows completed orders one row per order, flattening the order lists of all groups into one
 * sequence. getCount both sums each group's order list and refills myList in the same order, and
 * getView reads myList by that flattened position, so rows are correct only after getCount has run
 * since the groups last changed. Each row nests a goods adapter, a button opening
 * CheckLineActivity with the shipping fields, and a delete button whose clicks go to
 * IdleOrderCompletedDelete.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderCompletedAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Kept by reference, so changes the caller makes to these groups show up on the next getCount.
     */
    private final List<OrderBean.DatasBean.OrderGroupListBean> newList;
    private Context context;
    private IdleOrderCompletedDelete idleOrderCompletedDelete;
    private List<ExtendOrderGoodsBean> list = new ArrayList<>();
    /**
     * Filled only by getCount; getView's position indexes this list, not newList.
     */
    private List<Object> myList = new ArrayList<Object>();
    public IdleOrderCompletedAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> orderGroup,IdleOrderCompletedDelete idleOrderCompletedDelete) {
        newList = orderGroup;
        this.idleOrderCompletedDelete = idleOrderCompletedDelete;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        idleOrderCompletedDelete.delete(v);
    }

    @Override
    public int getCount() {
        // Example: groups holding 2 and 3 orders give 5, and myList holds the first group's orders
        // at 0 and 1 and the second's at 2 to 4.
        int length = 0;
        for(OrderBean.DatasBean.OrderGroupListBean orderGroupListBean:newList){
            length+=orderGroupListBean.getOrder_list().size();
        }
        // Cleared first so repeated calls do not append the same orders again.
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
            convertView=View.inflate(context, R.layout.item_order_complete,null);
            holder.showAllList = (ShowAllListView) convertView.findViewById(R.id.showAllList);
            holder.tv_totalNum = (TextView) convertView.findViewById(R.id.tv_totalNum);
            holder.tv_shifukuan = (TextView) convertView.findViewById(R.id.tv_shifukuan);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            holder.checkLine = (Button) convertView.findViewById(R.id.checkLine);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderListBean orderListBean = (OrderListBean) myList.get(position);
        // A new goods adapter is built on every bind, so a recycled row never keeps the previous
        // order's goods.
        holder.showAllList.setAdapter(new IdleOrderCompletedContentAdapter(context, orderListBean.getExtend_order_goods(),list,orderListBean.getState_desc(),orderListBean.getOrder_id()));
        holder.checkLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CheckLineActivity.class);
                intent.putExtra("shipping_code",orderListBean.getShipping_code());
                intent.putExtra("shipping_code_1",orderListBean.getShipping_code_1());
                intent.putExtra("shipping_company",orderListBean.getShipping_company());
                // NEW_TASK lets startActivity run when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(this);
        // Reset on every bind because a recycled button would otherwise carry the position of the
        // row it showed before.
        holder.delete.setTag(position);

        final String add_time = orderListBean.getAdd_time();
        // add_time is seconds as text; appending three zeros makes milliseconds, so "1600" becomes
        // 1600000. Non-numeric text makes parseLong throw.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time+"000"));
        holder.tv_time.setText(time);

        return convertView;
    }

    static class ViewHolder {
        ShowAllListView showAllList;
        TextView tv_totalNum;
        TextView tv_shifukuan;
        TextView tv_time;
        Button delete;
        Button checkLine;
    }
    public interface IdleOrderCompletedDelete{
        void delete(View view);
    }
}
