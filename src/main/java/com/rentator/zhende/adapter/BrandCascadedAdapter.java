/*
 * Shows a list of brands as tappable text rows and reports taps back by position. The owner
 * supplies the list through setBrands and the click callback through setListener, and getItemCount
 * treats a missing list as empty. onBindViewHolder builds each row's label from the bean's alias
 * and name, then forwards taps to the listener with the row's current adapter position.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandCascadedBean;

import java.util.List;

public class BrandCascadedAdapter extends RecyclerView.Adapter  {

    /**
     * Optional; taps are dropped while it is null.
     */
    OnBrandClickListener listener;
    private Context context;
    private List<BrandCascadedBean> brands;

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public void setBrands(List<BrandCascadedBean> brands) {
        this.brands = brands;
    }

    public BrandCascadedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final BrandViewHolder vh = (BrandViewHolder) holder;
        if (brands.get(i) != null) {
            // handle having brands
            BrandCascadedBean bean = brands.get(i);
            // The label is the alias, then two spaces and the brand name, each part added only if
            // non-empty: alias "X" with name "Y" gives "X  Y", no alias gives "  Y", and neither
            // gives an empty label.
            String brandName = "";

            if (!TextUtils.isEmpty(bean.brand_bieming)) {
                brandName += bean.brand_bieming; // if has alias brand
            }

            if (!TextUtils.isEmpty(bean.brand_name)) {
                brandName += "  " + bean.brand_name;
            }
            vh.nameText.setText(brandName);

            vh.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at click time rather than the bound index i, so
                    // the reported position follows later inserts or removals.
                    if (listener != null) listener.onBrandClick(vh.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BrandViewHolder holder = new BrandViewHolder(View.inflate(context, R.layout.item_lease_select_brand, null));
        return holder;
    }

    public interface OnBrandClickListener {
        void onBrandClick(int position);
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText; // alias and brand name

        public BrandViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
