/*
 * Lists subcategory beans as one TextView per row. When a row is tapped, it posts an EventPinLei
 * with that row's gc_name and gc_id on the default EventBus, so any subscriber learns the chosen
 * subcategory without holding a reference to this adapter.
 */
package com.rentator.zhende.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.EventPinLei;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 分类下内容适配器
 */

public class CategoryContentAdapter extends BaseAdapter {
    /**
     * The list is stored as passed, and every count and lookup reads from it.
     */
    private List<ChildClassBean> childClassBeen;

    public CategoryContentAdapter(List<ChildClassBean> childClassBeen) {
        this.childClassBeen = childClassBeen;
    }

    @Override
    public int getCount() {
        return childClassBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return childClassBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart; listeners should go by
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so nothing from a
        // recycled row carries over.
        TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.tv_catory, null);
        tv.setText(childClassBeen.get(position).gc_name);
        //点击子类时发布所选子类的名称和id
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventPinLei(childClassBeen.get(position).gc_name,
                        childClassBeen.get(position).gc_id));
            }
        });
        return tv;
    }
}
