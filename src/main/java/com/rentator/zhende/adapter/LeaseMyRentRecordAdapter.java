/*
 * Lists a user's rent records as rows that fold and unfold a nested list of rent entries. Each
 * bind fills in brand, name, a price with the decimals cut off and a small yen sign, and a
 * Glide-loaded image. It then gives the nested ShowAllListView a new MyRentGoodsAdapter built from
 * the record's data_list. The fold state lives in the record's isUnfold flag, so a recycled row is
 * restored from the bean rather than from the view. Tapping a row flips the flag, updates the view
 * directly, then reports the row's position to the OnUnfoldListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseMyRentDataListBean;
import com.rentator.zhende.bean.LeaseMyRentRecordBean;
import com.rentator.zhende.ui.activity.LeaseMyRentRecordActivity;
import com.rentator.zhende.view.ShowAllListView;

import java.util.List;

public class LeaseMyRentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LeaseMyRentRecordBean> records;

    public void setListener(OnUnfoldListener listener) {
        this.listener = listener;
    }

    private OnUnfoldListener listener;

    /**
     * Accepts only a LeaseMyRentRecordActivity as context, which is then used for inflating, for
     * Glide and for the nested adapter.
     */
    public LeaseMyRentRecordAdapter(LeaseMyRentRecordActivity context) {
        this.context = context;
    }

    public void setRecords(List<LeaseMyRentRecordBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null) {
            return;
        }
        RecordViewHolder viewHolder = (RecordViewHolder)holder;
        LeaseMyRentRecordBean record = records.get(position);
        if (record == null) {
            return;
        }
        String brand = record.brand_name;
        String name = record.name;
        String imagePath = record.image;
        String price = record.sums;
        //去掉价格的小数点
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        List<LeaseMyRentDataListBean> dataList = record.data_list;

        viewHolder.brandView.setText(brand);
        viewHolder.nameView.setText(name);
        //设置价格文字大小
        String str = "<font <small><small><small>¥</small></small></small></font>"+price;
        viewHolder.moneyView.setText(Html.fromHtml(str));

        //使用glide加载商品图片
        com.bumptech.glide.Glide.with(context).load(imagePath).placeholder(R.drawable.loading).into(viewHolder.goodsIcon);
        // A fresh nested adapter is built on every bind so the inner list always matches this
        // record's data_list.
        MyRentGoodsAdapter adapter = new MyRentGoodsAdapter(dataList, context);
        viewHolder.recordList.setAdapter(adapter);
        viewHolder.recordList.setVisibility(record.isUnfold ? View.VISIBLE : View.GONE);
        viewHolder.unfoldIcon.setImageResource(record.isUnfold ? R.drawable.lease_filter_up : R.drawable.lease_filter_down);

        //点击条目
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written to the bean together with the view change, so a later rebind
                // shows the same state; the listener is told only after the local toggle.
                if (record.isUnfold) {
                    record.isUnfold = false;
                    //折叠
                    viewHolder.recordList.setVisibility(View.GONE);
                    viewHolder.unfoldIcon.setImageResource(R.drawable.lease_filter_down);
                } else {
                    record.isUnfold = true;
                    //展开
                    viewHolder.recordList.setVisibility(View.VISIBLE);
                    viewHolder.unfoldIcon.setImageResource(R.drawable.lease_filter_up);
                }
                if (listener != null) {
                    listener.onUnfoldClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the XML root's layout params and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lease_my_rent_record, parent,false);
        return new RecordViewHolder(view);
    }


    private class RecordViewHolder extends RecyclerView.ViewHolder {

        private ShowAllListView recordList;
        private TextView brandView;
        private TextView nameView;
        private TextView moneyView;
        private ImageView unfoldIcon;
        private ImageView goodsIcon;
        private RelativeLayout itemLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            recordList = (ShowAllListView) itemView.findViewById(R.id.sl_rent_record);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            brandView = (TextView) itemView.findViewById(R.id.tv_brand);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            unfoldIcon = (ImageView) itemView.findViewById(R.id.iv_unfold);
        }
    }

    public interface OnUnfoldListener {
        void onUnfoldClick(int position);
    }
}
