/*
 * Binds order groups into cards that show the creation time, a fixed 待发货 label and a nested goods
 * list. Each card has two buttons that start activities directly rather than calling back to the
 * host. Data comes through setGroups; the first order of each group supplies the order id for the
 * delivery screen and the member info for opening a chat.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.SendToUsActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; setGroups does not notify the adapter, so the caller must do so for
     * changes to show.
     */
    private List<OrderGroupListBean> groups;
    /**
     * Used for inflation and for starting the delivery and chat activities.
     */
    private Context context;

    public DeliveryOrderAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<OrderGroupListBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // A null holder or a null group entry is skipped and the card is left as it was.
        if (holder != null) {
            DeliveryViewHolder viewHolder = (DeliveryViewHolder) holder;
            OrderGroupListBean bean = groups.get(i);
            if (bean != null) {

                String add_time = bean.add_time;
                // Turns the seconds string into milliseconds by appending "000", e.g. "1600000000"
                // becomes 1600000000000; non-numeric values throw NumberFormatException.
                long delayTime = Long.parseLong(add_time + "000");
                String time = DateFormatUtil.formatDateTime(delayTime);

                viewHolder.timeView.setText(time);
                viewHolder.stateView.setText("待发货");

                final List<OrderListBean> order_list = bean.order_list;

                LinearLayoutManager manager = new LinearLayoutManager(context);
                viewHolder.goodsList.setLayoutManager(manager);
                viewHolder.goodsList.setHasFixedSize(true);
                OrderGoodsAdapter adapter = new OrderGoodsAdapter(order_list, context);
                viewHolder.goodsList.setAdapter(adapter);

                // order_list must be non-empty; only the first order's id is passed to
                // SendToUsActivity.
                final String orderId = order_list.get(0).getOrder_id();
                viewHolder.deliveryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SendToUsActivity.class);
                        intent.putExtra("order_id",orderId);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the stored
                        // context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // Member info is read at bind time; if it is null, the contact button does nothing
                // when tapped.
                final OrderListBean.UserMemberInfoBean info = order_list.get(0).getMember_info();
                viewHolder.contactBuyerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info != null) {
                            String easemob_username = info.getEasemob_username();
                            String store_name = info.getStore_name();
                            String store_id = info.getStore_id();
                            String member_avatar_url = info.getMember_avatar_url();
                            // Saves the chat user's store name, avatar and store id locally only
                            // when that easemob_username is not already stored, so repeated taps
                            // do not add duplicates.
                            if (!HxUserDao.getInstance(context).hasUser(easemob_username)) {
                                HxUserDao.getInstance(context).saveUser(easemob_username, store_name, member_avatar_url, store_id);
                            }
                            Intent intent1 = new Intent(context, ChatActivity.class);
                            intent1.putExtra("extra_store_name", store_name);
                            intent1.putExtra("extra_store_id", store_id);
                            intent1.putExtra("userId", easemob_username);
                            intent1.putExtra("chatType", 1);
                            intent1.putExtra("extra_store_avatar_url", member_avatar_url);
                            context.startActivity(intent1);
                        }
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_delivery, parent, false);
        return new DeliveryViewHolder(view);
    }

    /**
     * Caches the delivery card's views once per holder for reuse across binds.
     */
    private class DeliveryViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView stateView;
        private RecyclerView goodsList;
        private TextView deliveryButton;
        private TextView contactBuyerButton;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            deliveryButton = (TextView) itemView.findViewById(R.id.btn_delivery);
            contactBuyerButton = (TextView) itemView.findViewById(R.id.btn_relation_buyer);
            goodsList = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }

}
