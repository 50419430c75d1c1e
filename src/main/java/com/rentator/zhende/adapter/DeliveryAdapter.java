/*
 * Shows a shipment's tracking screen as one or two rows: a header with the tracking number and a
 * copy button, then, once routes are set, a row holding a nested list over the route entries.
 * Position 0 is always the header and position 1 the route list. setRoutes changes the item count
 * from 1 to 2 but does not notify the adapter, so the caller must refresh it after setting routes.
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

public class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routes;

    private Context context;

    private String trackingNumber;

    public DeliveryAdapter(Context context, String trackingNumber) {
        this.context = context;
        this.trackingNumber = trackingNumber;

    }

    public void setRoutes(List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routes) {
        this.routes = routes;
    }

    @Override
    public int getItemCount() {
        // Header only until routes are set, then header plus the route list.
        return routes == null ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type 0x3039 equals 12345 and the list type 0x2710 equals 10000, the decimal
        // values onCreateViewHolder switches on.
        if (position == 0) {
            return 0x3039;
        }
        return 0x2710;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case 0x2710:
                DeliveryListViewHolder viewHolder = (DeliveryListViewHolder) holder;
                // A new CheckLineDetailAdapter is built over the current routes on every bind.
                viewHolder.deliveryList.setAdapter(new CheckLineDetailAdapter(context, routes));
                break;
            case 0x3039:
                TrackingHeaderViewHolder viewHolder1 = (TrackingHeaderViewHolder) holder;
                viewHolder1.orderSnView.setText("物流单号:" + trackingNumber);
                // The copy button puts the tracking number on the system clipboard and then shows
                // a confirmation toast.
                viewHolder1.copyCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager systemService = (ClipboardManager) DeliveryAdapter.this.context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        systemService.setText(trackingNumber);
                        ToastUtil.showToast("复制成功");
                    }
                });
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 10000:
                holder = new DeliveryListViewHolder(View.inflate(context,
                        R.layout.item_delivery_message, null));
                break;
            case 12345:
                holder = new TrackingHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_seller_to_zhende,
                        parent, false));
                break;
        }
        return holder;
    }


    //物流
    private class DeliveryListViewHolder extends RecyclerView.ViewHolder {

        /**
         * The nested list that displays the route entries.
         */
        ShowAllListView deliveryList;

        public DeliveryListViewHolder(View view) {
            super(view);
            deliveryList = (ShowAllListView) view.findViewById(R.id.ll_delivery_message);
        }
    }

    private class TrackingHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView orderSnView;
        TextView copyCodeView;

        public TrackingHeaderViewHolder(View view) {
            super(view);
            orderSnView = (TextView) view.findViewById(R.id.tv_ordersn);
            //  复制运单号
            copyCodeView = (TextView) view.findViewById(R.id.tv_copy_code);
        }
    }
}
