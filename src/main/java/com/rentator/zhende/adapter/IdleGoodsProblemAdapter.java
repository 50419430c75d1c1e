/*
 * Shows goods cards in a RecyclerView with time, image, name, quality tag, stock count and a
 * whole-number price, and no action buttons. Each field is written only when its text is
 * non-empty. A card tap opens IdleGoodsDetailActivity with the goods id and the extra "state" set
 * to "problem". If the goods id is empty, the tap shows a toast instead. The list is set from
 * outside through setGoods, and the caller is responsible for notifying RecyclerView.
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
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

public class IdleGoodsProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Kept by reference; the caller must notify the adapter after setting or changing it.
     */
    private List<GoodsListBean> goods;

    public IdleGoodsProblemAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(List<GoodsListBean> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(context).inflate(R.layout.item_idlegoods_problem, parent, false);
        return new ProblemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder==null)return;
        ProblemViewHolder problemHolder= (ProblemViewHolder) holder;
        // Null entries return before any view is touched.
        final GoodsListBean bean=goods.get(position);
        if (bean==null)return;
        // When goods_addtime is empty the time view keeps its previous text. Otherwise "000" is
        // appended, scaling the value by 1000, e.g. "1500000000" becomes 1500000000000.
        if (!TextUtils.isEmpty(bean.goods_addtime))
            problemHolder.timeView.setText(DateFormatUtil.formatDateTime(Long.parseLong(bean.goods_addtime+"000")));
        if (!TextUtils.isEmpty(bean.goods_image_url))
            com.bumptech.glide.Glide.with(context).load(bean.goods_image_url).placeholder(R.drawable.default_chart).into(problemHolder.iconView);
        // Empty name, quality and storage each leave their view unchanged rather than showing an
        // empty label.
        if (!TextUtils.isEmpty(bean.goods_name))problemHolder.nameView.setText(bean.goods_name);
        if (!TextUtils.isEmpty(bean.goods_quality_name)) problemHolder.noUseView.setText("#"+bean.goods_quality_name);
        if (!TextUtils.isEmpty(bean.goods_storage))problemHolder.numView.setText("数量: "+bean.goods_storage);
        String price=bean.goods_price;
        if (!TextUtils.isEmpty(price)){
            // The fraction is dropped, so "120.5" is shown as 120.
            int newPrice=Double.valueOf(price).intValue();
            problemHolder.priceView.setText(Html
                    .fromHtml("<font <small><small><small>¥</small></small></small></font>"+newPrice));
        }
        problemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_id=bean.goods_id;
                // The id is read when the card is tapped, not at bind time. An empty id stops
                // navigation and shows a toast instead.
                if (!TextUtils.isEmpty(goods_id)){
                    Intent intent=new Intent(context,IdleGoodsDetailActivity.class);
                    intent.putExtra("goods_id",goods_id);
                    // The list type is sent under the key "state", with "problem" as its value.
                    intent.putExtra("state","problem");
                    // Allows the launch when the Context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {
                    ToastUtil.showToast("商品数据异常");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list has been supplied.
        return goods==null?0:goods.size();
    }

    private class ProblemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView timeView;
        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private LinearLayout itemLayout;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            iconView = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
