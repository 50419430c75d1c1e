/*
 * Lists pending-payment order groups, one row per group in newList. getView walks the group's
 * orders and gathers every goods item of all of them into the list field. It hands that list and
 * the order list to an IdleOrderObligationContentAdapter on the row's ShowAllListView, together
 * with the state description, pay serial and id of the group's last order. The row's time comes
 * from the group's own add_time.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderObligationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getView writes per-row values into these fields, so between calls they hold data from the
     * last order of the most recently bound group.
     */
    private OrderListBean orderListBean;
    private String order_id;
    private String address;
    private String reciver_name;
    private String tel_phone;
    private String bank_card_name;
    private String bank_card_no;
    /**
     * Cleared and refilled with the current group's goods on each getView call.
     */
    private List<ExtendOrderGoodsBean> list = new ArrayList<>();
    private ExtendOrderGoodsBean extendOrderGoodsBean;
    private String goods_name;
    private String goods_pay_price;
    private List<OrderBean.DatasBean.OrderGroupListBean> newList;
    private String pay_type;

    public IdleOrderObligationAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> newList) {
        this.newList = newList;
        this.context = context;


    }

    @Override
    public int getCount() {
        return newList.size();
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
        ViewHolder holder = null;
        // A new row inflates the layout and keeps its holder as the tag, and a recycled row takes
        // the holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_obligation, null);
            holder.showAllList = (ShowAllListView) convertView.findViewById(R.id.showAllList);
            holder.tv_totalNum = (TextView) convertView.findViewById(R.id.tv_totalNum);
            holder.tv_shifukuan = (TextView) convertView.findViewById(R.id.tv_shifukuan);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            //将holer绑定到convertView
            convertView.setTag(holder);
        } else {
            //取出holer
            holder = (ViewHolder) convertView.getTag();
        }
        //获取当前条目的数据
        List<OrderListBean> order_list = newList.get(position).getOrder_list();
        // After this loop, order_id and the other fields hold the values of the group's last
        // order, and that id is the one passed to the content adapter below.
        for (int i = 0; i < order_list.size(); i++) {
            orderListBean = order_list.get(i);
            order_id = orderListBean.getOrder_id();
            address = orderListBean.getBuyer_info().getAddress();
            reciver_name = orderListBean.getBuyer_info().getReciver_name();
            tel_phone = orderListBean.getBuyer_info().getTel_phone();
            bank_card_name = orderListBean.getBank_card_name();
            bank_card_no = orderListBean.getBank_card_no();
            List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
            for (int j = 0; j < extend_order_goods.size(); j++) {
                extendOrderGoodsBean = extend_order_goods.get(j);
                extendOrderGoodsBean.getGoods_num();

                goods_name = extendOrderGoodsBean.getGoods_name();
                goods_pay_price = extendOrderGoodsBean.getGoods_pay_price();
            }
        }
        //将新的数据都添加到集合里

        list.clear();
        // Joins the goods of every order in sequence: orders with 1 and 2 goods give a list of 3.
        for (int i = 0; i < order_list.size(); i++) {
            orderListBean = order_list.get(i);
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            list.addAll(extend_order_goods);
        }
        // orderListBean here is the last order from the loop above, so its state description and
        // pay serial stand for the whole group.
        holder.showAllList.setAdapter(new IdleOrderObligationContentAdapter(context, order_list, list, orderListBean.getState_desc(), orderListBean.getPay_sn(), order_id));

        String add_time = newList.get(position).getAdd_time();
        // The group's add_time is in seconds; appending "000" gives milliseconds, and parseLong
        // throws on text that is not all digits.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));
        holder.tv_time.setText(time);

        return convertView;

    }

    static class ViewHolder {
        TextView tv_totalNum;
        TextView tv_time;
        TextView tv_shifukuan;
        ShowAllListView showAllList;

    }
}
