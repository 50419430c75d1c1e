/*
 * Shows a parcel's tracking page as up to two rows: a header with the tracking number and a copy
 * button, then one row holding the full route list. The route entries are not separate
 * RecyclerView items; the second row hosts a ShowAllListView fed by a CheckLineDetailAdapter built
 * from the routers list on each bind. Until setRouters supplies a non-null list, only the header
 * appears.
 */
package com.rentator.zhende.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.WuLiuCheckBean;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct values used only to tell the two row kinds apart.
     */
    private static final int TYPE_HEADER = 12345;
    private static final int TYPE_DELIVERY = 10000;

    private Context context;
    private String logisticsNo;
    private List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routers;

    public LogisticsAdapter(Context context, String logisticsNo) {
        this.context = context;
        this.logisticsNo = logisticsNo;
    }

    public void setRouters(List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routers) {
        this.routers = routers;
    }

    @Override
    public int getItemCount() {
        // Null routers gives 1, the header only; any list, even an empty one, gives 2.
        if (routers == null) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every later position is the delivery row, of which
        // there is at most one.
        return position == 0 ? TYPE_HEADER : TYPE_DELIVERY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    LogisticsHeaderViewHolder vh = (LogisticsHeaderViewHolder) holder;
                    // Prefixes the number with a label; the copy button below copies the bare
                    // number without it.
                    vh.orderSnText.setText("物流单号:"+logisticsNo);
                    vh.copyCodeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the framework ClipboardManager's plain-text setText, then
                            // confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(logisticsNo);
                            ToastUtil.showToast("复制成功");
                        }
                    });
                    break;
                case TYPE_DELIVERY:
                    DeliveryViewHolder deliveryVH = (DeliveryViewHolder) holder;
                    // A fresh detail adapter is created on each bind, so a rebind after setRouters
                    // picks up the current list.
                    CheckLineDetailAdapter detailAdapter = new CheckLineDetailAdapter(context, routers);
                    deliveryVH.deliveryList.setAdapter(detailAdapter);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two values, so each requested holder matches one case.
        switch (viewType) {
            case TYPE_HEADER:
                View logisticsHeaderView = LayoutInflater.from(context).inflate(R.layout.item_logistics_header, parent, false);
                LogisticsHeaderViewHolder vh1 = new LogisticsHeaderViewHolder(logisticsHeaderView);
                return vh1;
            case TYPE_DELIVERY:
                View deliveryView = LayoutInflater.from(context).inflate(R.layout.item_delivery_message, parent, false);
                DeliveryViewHolder vh2 = new DeliveryViewHolder(deliveryView);
                return vh2;
        }
        return null;
    }

    private class LogisticsHeaderViewHolder extends RecyclerView.ViewHolder{

        TextView orderSnText;
        TextView copyCodeText;

        public LogisticsHeaderViewHolder(View itemView) {
            super(itemView);
            orderSnText = (TextView) itemView.findViewById(R.id.tv_ordersn);
            copyCodeText = (TextView) itemView.findViewById(R.id.tv_copy_code);
        }
    }

    private class DeliveryViewHolder extends RecyclerView.ViewHolder{

        /**
         * Found by id in the delivery layout; its adapter is set in onBindViewHolder, not here.
         */
        ShowAllListView deliveryList;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            deliveryList = (ShowAllListView)itemView.findViewById(R.id.ll_delivery_message);
        }
    }
}
