/*
 * Shows a list of top-level categories in which the selected one is drawn with gold text and a
 * visible underline, and reports taps on other rows to a listener. Selection is stored in each
 * ClassListBean's isChecked flag rather than in the adapter. Binding a checked row records its
 * index in lastPosition. Tapping a different row clears the flag at lastPosition, sets the tapped
 * row's flag, calls the listener, and then redraws the whole list.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ClassListBean;

import java.util.List;

public class FatherCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClassListBean> data;
    /**
     * Index of the row whose bean is checked; it stays 0 until a checked row is bound, and then
     * follows binding and clicks.
     */
    public int lastPosition=0;
    private Context mContext;

    public FatherCategoryAdapter(Context context) {
        mContext = context;
    }

    //设置数据源
    public void setData(List<ClassListBean> categoryBeanList) {
        // Only stores the reference and does not notify, so the caller must refresh the adapter
        // for new data to appear.
        data = categoryBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //绑定view布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_father_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

       if (holder!=null){
           ClassListBean classListBean=data.get(position);
           final ViewHolder viewHolder=(ViewHolder) holder;
           String gc_name=classListBean.gc_name;
           boolean isChecked = classListBean.isChecked;
           viewHolder.tv_oneCategory.setText(gc_name);
           if (isChecked){
               viewHolder.tv_oneCategory.setTextColor(Color.parseColor("#dab35f"));
               viewHolder.v_line.setVisibility(View.VISIBLE);
               // Recording the index while binding lets the next click know which flag to clear;
               // if several beans are checked, the one bound last wins.
               lastPosition = position;
           }else {
               viewHolder.tv_oneCategory.setTextColor(Color.parseColor("#4a4a4a"));
               viewHolder.v_line.setVisibility(View.INVISIBLE);
           }
           viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Tapping the row that is already selected does nothing. Example: lastPosition
                   // 0, tap row 2, then row 0 is unchecked, row 2 is checked, the listener gets 2
                   // and lastPosition becomes 2.
                   if (lastPosition != viewHolder.getAdapterPosition()) {
                       data.get(lastPosition).isChecked=false;
                       data.get(viewHolder.getAdapterPosition()).isChecked=true;
                       if (onCategoryFatherItemClickListener != null) {
                           onCategoryFatherItemClickListener.onCategoryFatherItemlClick(viewHolder.getAdapterPosition());
                       }
                       lastPosition = viewHolder.getAdapterPosition();
                       // A full refresh rebinds both the old and the new row, so their colours and
                       // underlines swap.
                       notifyDataSetChanged();
                   }

               }
           });
       }
    }

    @Override
    public int getItemCount() {
        // Null data yields an empty list instead of an exception.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_oneCategory;
        private View v_line;

        public ViewHolder(View view) {
            super(view);
            tv_oneCategory = (TextView) itemView.findViewById(R.id.tv_oneCategory);
            v_line=itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Registers the row-tap listener; with none set, taps still move the selection.
     */
    public void setOnButtonClickListener(OnCategoryFatherItemClickListener onCategoryFatherItemClickListener) {
        this.onCategoryFatherItemClickListener = onCategoryFatherItemClickListener;
    }

    private OnCategoryFatherItemClickListener onCategoryFatherItemClickListener;

    public interface OnCategoryFatherItemClickListener {
        void onCategoryFatherItemlClick(int position);

    }
}
