/*
 * Shows goods entries in a RecyclerView, one card per GoodsListBean, with add time, image, name,
 * quality tag, stock count, a whole-number price and a delete button. The caller hands in the list
 * through setGoods and a delete callback through setListener. A delete tap reports the bound
 * position to that callback. A tap elsewhere on the card opens IdleGoodsDetailActivity with the
 * goods id and btnState "notPass". The adapter itself never removes rows or refreshes the list.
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

public class IdleGoodsNotPassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference and not copied. The adapter never calls a notify method, so the caller
     * must notify after setGoods or after changing the list.
     */
    private List<GoodsListBean> goods;

    /**
     * May stay null; the delete handler checks it before calling.
     */
    private OnDeleteListener listener;

    public IdleGoodsNotPassAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public void setGoods(List<GoodsListBean> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the view itself
        // while keeping the layout's own size params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_idlegoods_notpass, parent, false);
        return new NotPassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        NotPassViewHolder viewHolder = (NotPassViewHolder) holder;
        // A null entry returns early and leaves the holder's views as they were.
        final GoodsListBean bean = goods.get(position);
        if (bean == null) return;
        // Appending "000" to the text multiplies the stored value by 1000 before formatting, e.g.
        // "1500000000" becomes 1500000000000.
        viewHolder.timeView.setText(DateFormatUtil.formatDateTime(Long.parseLong(bean.goods_addtime + "000")));
        if (!TextUtils.isEmpty(bean.goods_image_url))
            com.bumptech.glide.Glide.with(context).load(bean.goods_image_url).placeholder(R.drawable.default_chart).into(viewHolder.iconView);
        viewHolder.nameView.setText(bean.goods_name);
        viewHolder.noUseView.setText("#" + bean.goods_quality_name);
        viewHolder.numView.setText("数量: " + bean.goods_storage);
        // Parses the price text and drops the fraction, so "99.90" is shown as 99.
        int price = Double.valueOf(bean.goods_price).intValue();
        viewHolder.priceView.setText(Html
                .fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));
        // The position is captured at bind time and passed to the listener unchanged; the listener
        // must map it to its own list.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(position);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_id = bean.goods_id;
                Intent intent = new Intent(context, IdleGoodsDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("btnState", "notPass");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored Context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setGoods is called, and again if it is given null.
        return goods == null ? 0 : goods.size();
    }

    private class NotPassViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView timeView;
        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private TextView deleteButton;
        private LinearLayout itemLayout;

        public NotPassViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            deleteButton = (TextView) itemView.findViewById(R.id.btn_delete);
            iconView = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Implemented by the screen that owns the list, which decides how a delete is carried out.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
