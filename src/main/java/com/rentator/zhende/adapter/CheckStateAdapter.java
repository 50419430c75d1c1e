/*
 * Shows order status log entries as a timeline in a ListView, recycling rows through a holder kept
 * in the view tag. Row 0 gets the colored dot and dark text, later rows the plain dot. Each row
 * shows the log message and its log_time converted to milliseconds and formatted by
 * DateFormatUtil.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CheckStateBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

/**
 * 物流状态Adapter
 */
public class CheckStateAdapter extends BaseAdapter {

    /**
     * Log entries in display order; must be non-null since getCount reads its size.
     */
    private List<CheckStateBean.DatasBean.ResultBean> logs;
    private Context context;

    public CheckStateAdapter(Context context, List<CheckStateBean.DatasBean.ResultBean> logs){

        this.logs = logs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckStateViewHolder checkStateViewHolder;
        View view = null;
        // The holder is built only when a new view is inflated; recycled views return it from
        // getTag.
        if(convertView==null){
            checkStateViewHolder = new CheckStateViewHolder();
            view = View.inflate(context, R.layout.item_checkstate,null);
            checkStateViewHolder.messageText = (TextView) view.findViewById(R.id.tv_wuliu);
            checkStateViewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
            checkStateViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(checkStateViewHolder);
        }else{
            view=convertView;
            checkStateViewHolder = (CheckStateViewHolder) view.getTag();
        }
        CheckStateBean.DatasBean.ResultBean log = logs.get(position);
        // Marks the first entry as the current status with the colored dot and dark text.
        if(position==0){
            checkStateViewHolder.iconView.setBackgroundResource(R.drawable.timeline_colorpoint);
            checkStateViewHolder.messageText.setTextColor(Color.parseColor("#3c3c3c"));
            checkStateViewHolder.timeText.setTextColor(Color.parseColor("#3c3c3c"));
        }else{
            checkStateViewHolder.iconView.setBackgroundResource(R.drawable.timeline_point);
        }

        // Appending "000" multiplies the second-based value by 1000 for milliseconds, e.g. "1234"
        // becomes 1234000; a null or non-numeric log_time makes parseLong throw
        // NumberFormatException.
        long timeLong = Long.parseLong(log.getLog_time()+"000");
        String timeString = DateFormatUtil.formatDateTime(timeLong);
        checkStateViewHolder.messageText.setText(log.getLog_msg());
        checkStateViewHolder.timeText.setText(timeString);
        return view;
    }

    /**
     * Caches the row's text and icon views for reuse across getView calls.
     */
    private class CheckStateViewHolder {
        TextView timeText;
        TextView messageText;
        ImageView iconView;
    }
    
}
