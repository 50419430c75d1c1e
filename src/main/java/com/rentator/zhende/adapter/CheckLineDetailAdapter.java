/*
 * Shows logistics route entries as a timeline in a ListView, recycling each row view through a
 * holder stored in its tag. Row 0 is styled as the latest step with the colored dot, dark text and
 * a 40-pixel top margin on its connecting line, while every other row gets the plain dot and grey
 * text. Each row then displays the entry's time and status message.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.WuLiuCheckBean;

import java.util.List;

/**
 * 物流详情子项适配器
 */
public class CheckLineDetailAdapter extends BaseAdapter {

    /**
     * Route entries in display order, index 0 being the highlighted step; must be non-null since
     * getCount reads its size.
     */
    private List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routes;
    private Context context;

    public CheckLineDetailAdapter(Context context, List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routes){

        this.routes = routes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckLineViewHolder checkLineViewHolder;
        View view = null;
        // Views are inflated and looked up only once; recycled views bring their holder back
        // through getTag.
        if(convertView==null){
            checkLineViewHolder = new CheckLineViewHolder();
            view = View.inflate(context, R.layout.item_checkline_detail,null);
            checkLineViewHolder.messageText = (TextView) view.findViewById(R.id.tv_wuliu);
            checkLineViewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
            checkLineViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            checkLineViewHolder.lineView = view.findViewById(R.id.V_line);
            view.setTag(checkLineViewHolder);
        }else{
            view=convertView;
            checkLineViewHolder = (CheckLineViewHolder) view.getTag();
        }
        WuLiuCheckBean.DatasBean.ResultBean.RouterBean log = routes.get(position);
        // Only the first row gets the colored style that marks it as the latest entry.
        if(position==0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkLineViewHolder.lineView.getLayoutParams();
            // setMargins takes pixels, so 40 is not scaled for screen density.
            layoutParams.setMargins(0,40,0,0);
            checkLineViewHolder.lineView.setLayoutParams(layoutParams);
            checkLineViewHolder.iconView.setBackgroundResource(R.drawable.timeline_colorpoint);
            checkLineViewHolder.messageText.setTextColor(Color.parseColor("#3c3c3c"));
            checkLineViewHolder.timeText.setTextColor(Color.parseColor("#3c3c3c"));
        }else{
            checkLineViewHolder.iconView.setBackgroundResource(R.drawable.timeline_point);
            checkLineViewHolder.messageText.setTextColor(Color.parseColor("#c4c8c8"));
            checkLineViewHolder.timeText.setTextColor(Color.parseColor("#c4c8c8"));
        }
        checkLineViewHolder.timeText.setText(log.getTime());
        checkLineViewHolder.messageText.setText(log.getStatue_message());

        return view;
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls.
     */
    private class CheckLineViewHolder {
        TextView timeText;
        TextView messageText;
        ImageView iconView;
        View lineView;
    }
    
}
