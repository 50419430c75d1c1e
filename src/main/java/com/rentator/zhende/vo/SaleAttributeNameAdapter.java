/*
 * Lists attribute names, each row holding a title and a nested grid of that attribute's values. On
 * every bind, getView builds a new SaleAttributeAdapter, attaches it to the row's GridView and
 * fills it in full or collapsed form, chosen by the name's checked flag. Tapping a value toggles
 * it and clears every other value of the same attribute, so at most one value per attribute stays
 * checked. That state is written onto the shared value objects, and only the nested grid is
 * refreshed.
 */
package com.rentator.zhende.vo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.List;

public class SaleAttributeNameAdapter extends BaseAdapter{

    /**
     * Kept by reference, not copied; the click handler writes checked flags straight into these
     * objects.
     */
    private List<SaleAttributeNameVo> nameList;

    private Context context;

    public SaleAttributeNameAdapter(Context context, List<SaleAttributeNameVo> nameList){
        this.context = context;
        this.nameList = nameList;
    }

    @Override
    public int getCount() {
        return nameList==null?0:nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_attr_list, null);
            //商品属性名
            holder.nameView = (TextView)convertView.findViewById(R.id.attr_list_name);
            //商品属性值列表
            holder.gridView = (GridView)convertView.findViewById(R.id.attr_list_grid);
            // A transparent selector hides the grid's default press highlight, leaving the chip
            // backgrounds to show selection.
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(nameList.get(position).getName());

        // A fresh nested adapter on every bind, so a recycled row never keeps the previous
        // attribute's values.
        final SaleAttributeAdapter adapter = new SaleAttributeAdapter(context);
        holder.gridView.setAdapter(adapter);
        // If the name is not checked, only the first three values are shown.
        adapter.setItems(nameList.get(position).isNameIsChecked(), nameList.get(position).getSaleVo());
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position1 indexes the nested adapter, whose items are a prefix of getSaleVo(),
                // so the index matches the full list in both modes.
                nameList.get(position).getSaleVo().get(position1).setChecked(!nameList.get(position).getSaleVo().get(position1).isChecked());
                // Example: values A, B, C with A checked. Tapping C sets C true, then this loop
                // clears A and B, leaving only C. Tapping C again sets it false.
                for(int i=0; i<nameList.get(position).getSaleVo().size(); i++){
                    if(i!=position1){
                        nameList.get(position).getSaleVo().get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder{
        public TextView nameView;

        public GridView gridView;
    }
}
