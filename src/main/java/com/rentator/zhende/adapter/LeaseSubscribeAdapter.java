/*
 * Lists goods the user can pick on the subscribe screen, each row with two texts, a Glide-loaded
 * image and a daily price without decimals. is_rent sets the row's state: "1" hides the select
 * button and shows a waiting icon, while any other value shows the button. Tapping the button
 * hands the row's goods_id, captured at bind time, to the OnGoodsClickListener, so the callback
 * does not depend on list position.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoodsBean;
import com.rentator.zhende.ui.activity.LeaseMySubscribeActivity;

import java.util.List;

public class LeaseSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LeaseGoodsBean> goods;
    private OnGoodsClickListener listener;

    /**
     * Accepts only a LeaseMySubscribeActivity as context, which is used for inflating and for
     * Glide.
     */
    public LeaseSubscribeAdapter(LeaseMySubscribeActivity context) {
        this.context = context;
    }

    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public void setGoods(List<LeaseGoodsBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null) {
            return;
        }
        SubscribeViewHolder viewHolder = (SubscribeViewHolder)holder;
        LeaseGoodsBean bean = goods.get(position);
        if (bean == null) {
            return;
        }
        String nameStr = bean.name;
        String brandStr = bean.brand_name;
        String iconPath = bean.image;

        // The view held as nameView shows brand_name, and brandView shows name.
        viewHolder.nameView.setText(brandStr);
        viewHolder.brandView.setText(nameStr);


        //使用glide加载预约商品图片
        com.bumptech.glide.Glide.with(context).load(iconPath).placeholder(R.drawable.loading).into(viewHolder.goodsIcon);

        String price = bean.price;
        //去掉价格的小数点
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        viewHolder.numView.setText("¥"+price+"/天");

        final String goodsId = bean.goods_id;
        //根据是否转租这个条目显示状态
        String isRent = bean.is_rent;
        // is_rent must be non-null since equals is called on it; "1" swaps the button area for the
        // waiting icon.
        if (isRent.equals("1")) {
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.waitBackIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.waitBackIcon.setVisibility(View.GONE);
            //选择商品
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodsId is a final local copied at bind, so a reused holder's button reports
                    // the goods from its latest binding.
                    if (listener != null) listener.onGoodsSelected(goodsId);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false keeps the XML root's layout params while the RecyclerView does the
        // attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lease_goods_list, parent, false);
        return new SubscribeViewHolder(view);
    }


    private class SubscribeViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView brandView;
        private TextView numView;
        private TextView button;
        private RelativeLayout buttonLayout;
        private ImageView goodsIcon;
        private ImageView waitBackIcon;
        private LinearLayout itemLayout;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            button = (TextView) itemView.findViewById(R.id.tv_bt1);
            waitBackIcon = (ImageView) itemView.findViewById(R.id.iv_wait_back);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            brandView = (TextView) itemView.findViewById(R.id.tv_brand);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
        }
    }

    public interface OnGoodsClickListener {
        void onGoodsSelected(String goodsId);
    }
}
