/*
 * Shows a list of goods as cards, each with the time it was added, an image, a name, a quality
 * tag, a stock count and a whole-number price. The caller supplies the data with setGoodsList and
 * a delete callback with setListener. onCreateViewHolder inflates a row and GoodsViewHolder looks
 * up its views once, then onBindViewHolder fills them for each position. A tap on the delete text
 * is passed to the listener as a position, while a tap anywhere else on the card opens
 * IdleGoodsDetailActivity for that goods id.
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

/**
 * 待审核
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoodsListBean> goodsList;
    private GoodsItemClickListener listener;

    public void setListener(GoodsItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the reference and does not notify RecyclerView, so the caller has to trigger a
     * refresh after setting a new list.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public interface GoodsItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is bound.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null == holder)
            return;
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        final GoodsListBean bean = goodsList.get(position);
        if (bean == null) {
            return;
        }
        // The stored time is in seconds, and appending three zeros turns it into milliseconds:
        // "1500000000" becomes 1500000000000. The field must hold only digits, because parseLong
        // throws on anything else.
        String time = DateFormatUtil.formatDateTime(Long.parseLong(bean.goods_addtime + "000")); // 将时间戳 转换成 String
        goodsHolder.timeView.setText(time);
        if (!TextUtils.isEmpty(bean.goods_image_url)) {
            com.bumptech.glide.Glide.with(context)
                    .load(bean.goods_image_url)
                    .placeholder(R.drawable.default_chart)
                    .into(goodsHolder.iconImage);
        }
        goodsHolder.nameView.setText(bean.goods_name);
        goodsHolder.noUseView.setText("#" + bean.goods_quality_name);
        goodsHolder.numView.setText("数量: " + bean.goods_storage);
        // Parsing to double and taking intValue drops the fraction without rounding, so "12.99"
        // shows as 12. A value that is not a number makes valueOf throw.
        int intPrice = Double.valueOf(bean.goods_price).intValue();
        // The yen sign is wrapped in three small tags so it renders smaller than the number that
        // follows it.
        goodsHolder.priceView.setText(Html.fromHtml("<font <small><small><small>\u00a5</small></small></small></font>" +
                intPrice));

        // 删除
        goodsHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Hands back the position captured when this row was bound, and the listener
                    // decides what deleting means.
                    listener.onItemClick(position);
                }
            }
        });
        // 点击跳转详情
        goodsHolder.itemLayout.setOnClickListener(new View.OnClickListener() { // 进入审核中的商品详情
            @Override
            public void onClick(View v) {
                String goods_id = bean.goods_id;
                Intent intent = new Intent(context, IdleGoodsDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                // Sends the goods id together with a fixed btnState of "waitCheck" to the detail
                // screen.
                intent.putExtra("btnState", "waitCheck");
                // NEW_TASK is set because the stored context is any Context, and Android requires
                // this flag to start an activity from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving the
        // actual attaching to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_idlegoods_waitcheck, parent, false);
        return new GoodsViewHolder(itemView);
    }

    /**
     * Holds the row's views, which are found once when the row is created so that binding does not
     * search the view tree again.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private TextView deleteButton;
        private ImageView iconImage;
        private LinearLayout itemLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            deleteButton = (TextView) itemView.findViewById(R.id.btn_delete);
            iconImage = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
