/*
 * Backs a grid of selectable attribute values: setItems copies either every value or only the
 * first three into the adapter's own list and triggers a redraw. getView shows each value as a
 * text chip whose background and text colour follow the value's checked flag.
 */
package com.rentator.zhende.vo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.ArrayList;
import java.util.List;

public class SaleAttributeAdapter extends BaseAdapter{
    /**
     * setItems clears and refills this list. The value objects inside are the caller's own, so
     * changing a checked flag elsewhere shows up after the next notifyDataSetChanged.
     */
    private List<SaleAttributeVo> items = new ArrayList<>();

    private Context context;

    public SaleAttributeAdapter(Context context){
        this.context = context;
    }

    public void setItems(boolean isExpand, List<SaleAttributeVo> saleList){
        // A null or empty list leaves the current items in place and skips the refresh, so the
        // previous values stay visible.
        if(saleList!=null&&saleList.size()!=0){
            items.clear();
            if(isExpand){
                items.addAll(saleList);
            }else{
                // Collapsed mode shows at most the first three values.
                items.addAll(saleList.subList(0, Math.min(3, saleList.size())));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so inflating and view lookup happen
        // only for new rows.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_attrs, null);
            //商品属性值
            holder.valueView = (TextView) convertView.findViewById(R.id.attr_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.valueView.setText(items.get(position).getValue());
        // Both branches set background and colour, so a recycled row never keeps the look of the
        // value it showed before.
        if(items.get(position).isChecked()){
            holder.valueView.setBackgroundResource(R.drawable.goods_attr_selected_shape);
            holder.valueView.setTextColor(Color.WHITE);
        }else{
            holder.valueView.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
            holder.valueView.setTextColor(Color.GRAY);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class ViewHolder{
        public TextView valueView;
    }
}
