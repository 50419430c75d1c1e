/*
 * Lists goods the user has put out for rent, one row per item with time, brand, category, daily
 * price, status name and image. The status code decides which of the two action buttons, the
 * want-back link and the tips text are shown, and what each button does. Most buttons forward the
 * row's click-time position to an OnSendGoodsActionListener set through setListener. The logistics
 * button instead starts LeaseCheckLineActivity itself, passing the tracking number and the goods
 * id.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseMySendGoodsBean;
import com.rentator.zhende.ui.activity.LeaseCheckLineActivity;

import java.util.List;

public class LeaseMySendGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LeaseMySendGoodsBean> records;

    public void setListener(OnSendGoodsActionListener listener) {
        this.listener = listener;
    }

    private OnSendGoodsActionListener listener;

    public LeaseMySendGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only; the caller must notify the adapter when the list changes.
     */
    public void setRecords(List<LeaseMySendGoodsBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        SendGoodsViewHolder viewHolder = (SendGoodsViewHolder) holder;
        // Looks the bean up by the holder's adapter position instead of the position argument; the
        // two match during a normal bind.
        LeaseMySendGoodsBean bean = records.get(holder.getAdapterPosition());
        if (bean == null) {
            return;
        }
        viewHolder.timeView.setText(bean.c_time);
        viewHolder.brandView.setText(bean.brand_name);
        viewHolder.nameView.setText(bean.gc_name_2);

        List<String> images = bean.image;
        // Needs at least one URL in bean.image because get(0) throws on an empty list; only that
        // first image is shown, with loading as the placeholder.
        com.bumptech.glide.Glide.with(context).load(images.get(0)).placeholder(R.drawable.loading).into(viewHolder.goodsIcon);
        String price = bean.price;
        //去掉价格的小数点
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        viewHolder.priceView.setText("¥"+price+"/天");
        final String goodsId = bean.goods_id;
        final String sendExpressSn = bean.send_express_sn;
        final String rebackExpressSn = bean.reback_express_sn;
        final String status = bean.status;
        String statusName = bean.status_name;
        viewHolder.stateView.setText(statusName);
        //状态判断
        if (status.equals("0")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.VISIBLE);
            viewHolder.button2.setVisibility(View.VISIBLE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.GONE);
            viewHolder.button1.setText("编辑");
            viewHolder.button2.setText("删除");
            // Listeners are set again on every bind because a reused holder's buttons carry
            // different actions for different statuses.
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onEdit(holder.getAdapterPosition());
                }
            });
            viewHolder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDelete(holder.getAdapterPosition());
                }
            });
        }
        else if (status.equals("10")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.VISIBLE);
            viewHolder.button2.setVisibility(View.VISIBLE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.GONE);
            viewHolder.button1.setText("发货");
            viewHolder.button2.setText("取消订单");
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onShip(holder.getAdapterPosition());
                }
            });
            viewHolder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancelOrder(holder.getAdapterPosition());
                }
            });
        }
        else if (status.equals("30")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.VISIBLE);
            viewHolder.button2.setVisibility(View.GONE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.VISIBLE);
            viewHolder.button1.setText("调整租金");
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdjustRent(holder.getAdapterPosition());
                }
            });
            viewHolder.wantBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRequestReturn(holder.getAdapterPosition());
                }
            });
        }
        else if (status.equals("40") || status.equals("60")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.VISIBLE);
            viewHolder.button2.setVisibility(View.GONE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.GONE);
            viewHolder.button1.setText("查看物流");
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LeaseCheckLineActivity.class);
                    intent.putExtra("shipping_code", status.equals("40")?sendExpressSn:rebackExpressSn);
                    intent.putExtra("goods_id", goodsId);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        else if (status.equals("20") || status.equals("50") || status.equals("55")) {
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        else if (status.equals("51")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.tipsView.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.GONE);
            viewHolder.button2.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.GONE);
        }
        else if (status.equals("70")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.button1.setVisibility(View.VISIBLE);
            viewHolder.button2.setVisibility(View.GONE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.wantBackView.setVisibility(View.GONE);
            viewHolder.button1.setText("删除");
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDelete(holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false so the XML root's layout params are
        // kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lease_my_send_list, parent, false);
        return new SendGoodsViewHolder(view);
    }


    private class SendGoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsIcon;
        private TextView timeView;
        private TextView stateView;
        private TextView button1;
        private TextView button2;
        private TextView nameView;
        private TextView brandView;
        private TextView priceView;
        private TextView wantBackView;
        private TextView tipsView;
        private RelativeLayout buttonLayout;

        public SendGoodsViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            button1 = (TextView) itemView.findViewById(R.id.tv_bt1);
            button2 = (TextView) itemView.findViewById(R.id.tv_bt2);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            brandView = (TextView) itemView.findViewById(R.id.tv_brand);
            wantBackView = (TextView) itemView.findViewById(R.id.tv_want_back);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
            goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
        }
    }

    /**
     * Each callback receives the adapter position read at click time, which can be
     * RecyclerView.NO_POSITION during a pending update.
     */
    public interface OnSendGoodsActionListener {
        //编辑
        void onEdit(int position);
        //发货
        void onShip(int position);
        //取消订单
        void onCancelOrder(int position);
        //删除
        void onDelete(int position);
        //调整租金
        void onAdjustRent(int position);
        //要回
        void onRequestReturn(int position);
    }
}
