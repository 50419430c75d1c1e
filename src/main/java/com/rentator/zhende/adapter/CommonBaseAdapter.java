/*
 * Base for ListView adapters that bind one item type to one layout. getView obtains a
 * BaseViewHolder2 for the row from its static get with the context, recycled view, parent,
 * layoutId and position, hands it with the item to the subclass's convert, then returns the
 * holder's view. Items are kept by reference, so caller changes to the list show after
 * notifyDataSetChanged.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentator.zhende.widget.BaseViewHolder2;

import java.util.List;

/**
 * Adapter基类
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    /**
     * Must be non-null since getCount reads its size.
     */
    protected List<T> items;
    protected Context context;
    /**
     * The single row layout every item uses.
     */
    protected final int layoutId;
    protected LayoutInflater inflater;

    public CommonBaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convert runs on every call, so it must set every view in the row, since a recycled view
        // may still show another item.
        BaseViewHolder2 baseViewHolder = obtainHolder(position,convertView,parent);
        //填充需要呈现的数据
        convert(baseViewHolder,getItem(position));
        return baseViewHolder.getConvertView();
    }

    private BaseViewHolder2 obtainHolder(int position, View convertView, ViewGroup parent) {
        // All row setup is delegated to BaseViewHolder2.get using this adapter's single layoutId.
        BaseViewHolder2 holder = BaseViewHolder2.get(context,convertView,parent,layoutId,position);
        return holder;
    }

    /**
     * 在Adapter中，只负责视图展示，数据依旧保存在List中
     * @param baseViewHolder2
     * @param item
     */
    public abstract void convert(BaseViewHolder2 baseViewHolder2, T item);
}
