package com.rentator.zhende.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通用 ViewHolder（CommonBaseAdapter 用）：一行视图加上按 id 缓存的子控件。
 * 新行由 {@link #get} 填充布局并把自己存进 tag，复用的行从 tag 取回。
 */
public class BaseViewHolder2 {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private BaseViewHolder2(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row from layoutId when convertView is null. position is
     * the row being bound; the holder does not depend on it.
     */
    public static BaseViewHolder2 get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder2(context, parent, layoutId);
        }
        return (BaseViewHolder2) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The child with viewId, looked up once and cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder2 setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
