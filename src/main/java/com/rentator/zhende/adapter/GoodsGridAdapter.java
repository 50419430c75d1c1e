/*
 * Shows goods as selectable grid cells in a RecyclerView. setGoods supplies the list,
 * onCreateViewHolder inflates a cell, and onBindViewHolder fills in the name, the image and the
 * selection mark. Tapping a cell flips the bean's isChecked flag in place, rebinds that cell, then
 * reports the position to the optional OnItemCheckListener. The beans themselves therefore carry
 * the selection state that the caller reads back.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;

import java.util.List;

public class GoodsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoodsListBean> goodsList;
    private final int itemWidth;
    private OnItemCheckListener listener;

    public interface OnItemCheckListener{
        void onItemChecked(int position);
    }

    public GoodsGridAdapter(Context context){
        this.context = context;
        int gridWidth = context.getResources().getDisplayMetrics().widthPixels;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Takes the screen width minus 56dp and splits it in three. For example, a width of 1080px
        // at density 3 gives (1080 - 168) / 3 = 304px. The width comes from the context's display
        // metrics and the density from the system's.
        this.itemWidth = ((int)(gridWidth - 56 *density))/3;//屏幕宽度减去56dp后三等分
    }

    public void setOnItemCheckListener(OnItemCheckListener l){
        this.listener = l;
    }

    /**
     * Stores the reference only. The caller must notify the adapter before the grid redraws.
     */
    public void setGoods(List<GoodsListBean> list){
        this.goodsList = list;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setGoods is called, shows an empty grid.
        return goodsList == null? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder != null){
            GoodsViewHolder holder = (GoodsViewHolder)viewHolder;
            final GoodsListBean bean = goodsList.get(position);
            if(bean != null){
                holder.nameText.setText(bean.goods_name);
                if(!TextUtils.isEmpty(bean.goods_image_url)){
                    // Glide shows default_chart until the image has loaded.
                    Glide.with(context).load(bean.goods_image_url).placeholder(R.drawable.default_chart).into(holder.imageView);
                }
                final boolean checked = bean.isChecked;
                holder.selectView.setSelected(checked ? true : false);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the value captured when the cell was bound. notifyItemChanged then
                        // rebinds the cell, which captures the new value for the next tap.
                        bean.isChecked = checked ? false:true;
                        notifyItemChanged(position);

                        if(listener != null){
                            listener.onItemChecked(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.griditem_main, viewGroup,false);

        return new GoodsViewHolder(itemView);
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout;
        TextView nameText;
        ImageView imageView;
        ImageView selectView;

        public GoodsViewHolder(View viewItem) {
            super(viewItem);
            itemLayout = (RelativeLayout)viewItem.findViewById(R.id.rl_item);
            nameText = (TextView) viewItem.findViewById(R.id.tv_goodsName);
            imageView = (ImageView) viewItem.findViewById(R.id.img);
            selectView = (ImageView)viewItem.findViewById(R.id.iv_select);
        }
    }
}
