package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.view.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品类下拉列表（GuanFangZhiFaActivity、SearchGoodsFragment 用）：每行一个一级品类的标题，下面是它的
 * 子品类网格（{@link PinLeiContentAdapter}）。点子品类时由网格在默认 EventBus 上发出 EventPinLei，
 * 调用方在那里处理选择。
 */
public class PinLeiAdapter extends BaseAdapter {
    private List<ClassListBean> class_list;
    private Context context;

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public PinLeiAdapter(Context context, List<ClassListBean> class_list) {
        this.context = context;
        this.class_list = class_list;
    }

    @Override
    public int getCount() {
        return class_list == null ? 0 : class_list.size();
    }

    @Override
    public Object getItem(int position) {
        return class_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_pinlei, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.gv_commodity_double = (ShowAllGridView) view.findViewById(R.id.gv_commodity_double);
            view.setTag(holder);
        }
        ClassListBean classBean = class_list.get(i);
        // The title drops every "类" from the type name, e.g. "箱包类" shows as "箱包".
        String typeName = classBean.type_name;
        holder.tv_title.setText(typeName == null ? "" : typeName.replace("类", ""));
        // A new grid adapter on every bind, because a recycled row may have shown another
        // category's children.
        List<ChildClassBean> children = classBean.child_class;
        if (children == null) {
            children = new ArrayList<>();
        }
        holder.gv_commodity_double.setAdapter(new PinLeiContentAdapter(context, children));
        return view;
    }

    static class ViewHolder {
        public TextView tv_title;
        public ShowAllGridView gv_commodity_double;
    }
}
