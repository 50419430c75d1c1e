/*
 * Adapts a list of brand entries into rows that each show the entry's alias and name joined by two
 * spaces, and reuses row views through a holder kept in the view tag. A tap on a row's inner
 * layout goes to the optional listener with the entry bound to that row. With no listener set, the
 * tap does nothing.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandAndCategoryBean;

import java.util.List;

public class BrandItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the list passed to the constructor by reference. getCount, getItem and getView read it
     * by position, so it must be non-null.
     */
    private List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> brandItems;
    private OnBrandItemClickListener listener;

    /**
     * The raw list is stored unchecked, so its elements must be ABean instances or getView throws
     * ClassCastException when it reads a row.
     */
    public BrandItemAdapter(Context context, List pinPaiContent) {
        this.context = context;
        this.brandItems = pinPaiContent;
    }

    public void setListener(OnBrandItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return brandItems.size();
    }

    @Override
    public Object getItem(int i) {
        return brandItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandItemViewHolder holder;
        // A recycled row already carries its holder in its tag, so the child lookups run only when
        // a row is first inflated.
        if (view != null) {
            holder = (BrandItemViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_pinpai_content, null);
            holder = new BrandItemViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.tv_content);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll);
            view.setTag(holder);
        }
        // Declared final so the click listener below captures this row's entry. A recycled row
        // gets a new listener on each bind, which replaces the one for its earlier entry.
        final BrandAndCategoryBean.DatasBean.BrandListBean.ABean item = brandItems.get(i);
        String brand_bieming = item.getBrand_bieming();
        String brand_name = item.getBrand_name();
        // For an alias "X" and a name "Y" the text reads "X  Y". A null part prints as "null".
        holder.textView.setText(brand_bieming + "  " + brand_name);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the row is tapped, so one set after binding still
                // takes effect.
                if (listener != null) {
                    listener.onBrandItemClick(item);
                }
            }
        });
        return view;
    }

    private class BrandItemViewHolder {
        public TextView textView;
        public LinearLayout layout;
    }

    public interface OnBrandItemClickListener {
        void onBrandItemClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item);
    }

}
