/*
 * Lists a user's sold-out goods as RecyclerView rows built from GoodsListBean entries. Each row
 * shows the add time, image, name, quality, storage and truncated price. The relist button is
 * shown only when storage is above zero. Relist and delete taps are reported to
 * SoldOutActionListener with the row position, and a tap on the row itself opens
 * IdleGoodsDetailActivity for that goods id in "soldOut" mode. setGoodsList only swaps the list,
 * so the row count follows it the next time the RecyclerView asks.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.ui.activity.IdleGoodsDetailActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class SoldOutGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GoodsListBean> goodsList;
    private SoldOutActionListener listener;

    /**
     * Both callbacks receive the adapter position captured at bind time, so the receiver looks the
     * goods up in its own list.
     */
    public interface SoldOutActionListener{
        public void onSaleClicked(int position);
        public void onDeleteClicked(int position);
    }

    public SoldOutGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SoldOutActionListener listener) {
        this.listener = listener;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        return goodsList==null ? 0 :  goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if ( holder != null ) {
            SoldOutViewHolder viewHolder = (SoldOutViewHolder) holder;
            final GoodsListBean goodsBean = goodsList.get(position);
            // A null entry is skipped, so its recycled holder keeps the text and click handlers
            // from its previous bind.
            if (goodsBean != null) {
                String goodsAddTime = goodsBean.goods_addtime;
                // Converts the seconds string to milliseconds by appending three zeros, for
                // example "1500000000" becomes 1500000000000.
                viewHolder.timeText.setText(DateFormatUtil.formatDateTime(Long.parseLong(goodsAddTime + "000")));

                String goodsImageUrl = goodsBean.goods_image_url;
                if (!TextUtils.isEmpty(goodsImageUrl)) {
                    com.bumptech.glide.Glide.with(this.context)
                            .load(goodsImageUrl)
                            .placeholder(R.drawable.default_chart)
                            .into(viewHolder.goodsIcon);
                }

                viewHolder.nameText.setText(goodsBean.goods_name);
                viewHolder.noUseText.setText("#"+goodsBean.goods_quality_name);
                viewHolder.numText.setText("数量: " + goodsBean.goods_storage);
                // Parses the price as a double and drops the fraction, so "88.5" is shown as
                // "¥88".
                int  goodsPrice = Double.valueOf(goodsBean.goods_price).intValue();
                viewHolder.priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodsPrice));

                // Both branches set the visibility and the enabled flag, so a recycled row never
                // keeps the relist state of the goods it showed before.
                int goodsStorage = Integer.parseInt(goodsBean.goods_storage);
                if ( goodsStorage > 0 ) {
                    viewHolder.onSaleButton.setVisibility(View.VISIBLE);
                    viewHolder.onSaleButton.setEnabled(true);
                }
                else{
                    viewHolder.onSaleButton.setVisibility(View.GONE);
                    viewHolder.onSaleButton.setEnabled(false);
                }

                // The click handlers are replaced on every bind, so the captured position and bean
                // always match the row currently shown.
                viewHolder.onSaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( listener != null ){
                            listener.onSaleClicked(position);
                        }
                    }
                });

                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( listener != null ){
                            listener.onDeleteClicked(position);
                        }
                    }
                });

                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goods_id = goodsBean.goods_id;
                        // The extras pass the goods id and the "soldOut" mode to the detail
                        // screen.
                        Intent intent = new Intent(SoldOutGoodsAdapter.this.context, IdleGoodsDetailActivity.class);
                        intent.putExtra("goods_id",goods_id);
                        intent.putExtra("btnState", "soldOut");
                        // The new-task flag lets startActivity work when the stored context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SoldOutGoodsAdapter.this.context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idlegoods_soldout, parent, false);
        SoldOutViewHolder viewHolder = new SoldOutViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the row views of item_idlegoods_soldout; the two action buttons are TextViews.
     */
    private class SoldOutViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView nameText;
        private TextView noUseText;
        private TextView numText;
        private TextView priceText;
        private TextView onSaleButton;
        private TextView deleteButton;
        private ImageView goodsIcon;
        private LinearLayout itemLayout;

        public SoldOutViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            nameText = view.findViewById(R.id.tv_name);
            noUseText = view.findViewById(R.id.tv_no_use);
            numText = view.findViewById(R.id.tv_num);
            priceText = view.findViewById(R.id.tv_price);
            onSaleButton = view.findViewById(R.id.btn_onSale);
            deleteButton = view.findViewById(R.id.btn_delete);
            goodsIcon = view.findViewById(R.id.goods_icon);
            itemLayout = view.findViewById(R.id.ll_item);
        }
    }
}
