/*
 * Shows a logistics screen of at most two rows. Row 0 is a header with the tracking number and a
 * copy button. Row 1 appears only once setRouters has been given a non-null list, and embeds the
 * route entries in a ShowAllListView through CheckLineDetailAdapter. The view-type numbers 12345
 * and 10000 link getItemViewType, onCreateViewHolder and onBindViewHolder, so changing one means
 * changing all three.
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

public class LogisticsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String orderSn;
    private List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routers;


    public LogisticsAdapter2(Context context, String orderSn) {
        this.context = context;
        this.orderSn = orderSn;
    }


    public void setRouters(List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routers) {
        this.routers = routers;
    }

    @Override
    public int getItemCount() {
        // One row before routes are set, two after; an empty but non-null list still yields two
        // rows.
        return routers == null ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position is the delivery list.
        if (position == 0)
            return 12345;
        else
            return 10000;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Returns early when the holder is null, which onCreateViewHolder produces for unknown
        // view types.
        if (holder == null)
            return;

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 10000:
                DeliveryViewHolder deliveryViewHolder = (DeliveryViewHolder) holder;
                //发货信息列表
                deliveryViewHolder.listView.setAdapter(new CheckLineDetailAdapter(context, routers));
                break;
            case 12345:
                CodeViewHolder codeViewHolder = (CodeViewHolder) holder;
                codeViewHolder.orderSnView.setText("物流单号:" + orderSn);
                codeViewHolder.copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies orderSn as plain text, then confirms with a toast.
                        clipboardManager.setText(orderSn);
                        ToastUtil.showToast("复制成功");
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 10000:
                // The delivery row is inflated without a parent, so its root layout params are not
                // applied, unlike the header below.
                return new DeliveryViewHolder(View.inflate(context, R.layout.item_delivery_message, null));
            case 12345:
                View view = LayoutInflater.from(context).inflate(R.layout.item_zhende_to_buyer, parent, false);
                return new CodeViewHolder(view);
        }
        // Any view type other than the two handled yields null.
        return null;
    }

    private class DeliveryViewHolder extends RecyclerView.ViewHolder {
        ShowAllListView listView;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            listView = ((ShowAllListView) itemView.findViewById(R.id.ll_delivery_message));
        }
    }


    private class CodeViewHolder extends RecyclerView.ViewHolder {

        TextView orderSnView;
        TextView copyView;

        public CodeViewHolder(View itemView) {
            super(itemView);
            orderSnView = (TextView) itemView.findViewById(R.id.tv_ordersn);
            copyView = (TextView) itemView.findViewById(R.id.tv_copy_code);
        }
    }
}
