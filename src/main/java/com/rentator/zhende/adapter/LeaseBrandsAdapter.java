/*
 * Lists lease brands and reports which one the user tapped. Each row shows the brand's alias and
 * name, in red when the bean's is_selected flag is set and dark otherwise. The flag is read from
 * the beans, so the colour only changes if whoever handles onBrandSelected updates the beans and
 * refreshes the adapter. Taps deliver the row's adapter position through the
 * OnBrandSelectedListener given to setOnBrandSelectedListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseBrandsBean;

import java.util.List;

public class LeaseBrandsAdapter extends RecyclerView.Adapter {

    private final int TYPE_BRAND = 0;
    private final int TYPE_SELECTED = 1;
    /**
     * 品牌列表
     */
    private List<LeaseBrandsBean> brands;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 已选中品牌的位置
     */
    private int selectedPosition;
    /**
     * 品牌点击监听
     */
    OnBrandSelectedListener listener;

    public LeaseBrandsAdapter(Context context, List<LeaseBrandsBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    public void setOnBrandSelectedListener(OnBrandSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrandViewHolder viewHolder = (BrandViewHolder)holder;
        final LeaseBrandsBean brand = brands.get(position);
        // Alias and name are joined with two spaces, e.g. alias "A" and name "B" show as "A  B"; a
        // null field appears as the text "null".
        viewHolder.brandNameView.setText(brand.brand_bieming + "  " + brand.brand_name);
        if (brand.is_selected) {
            viewHolder.brandNameView.setTextColor(context.getResources().getColor(R.color.red_ec4497));
        } else {
            viewHolder.brandNameView.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
        }
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from the bind argument,
                // so it stays correct after rows above are inserted or removed; RecyclerView
                // returns NO_POSITION (-1) while the row is being removed.
                selectedPosition = viewHolder.getAdapterPosition();
                if (listener != null) listener.onBrandSelected(selectedPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(View.inflate(context, R.layout.item_lease_search_brand, null));
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {

        private TextView brandNameView;
        private ImageView selectIconView;
        private RelativeLayout rootLayout;

        BrandViewHolder(View view) {
            super(view);
            brandNameView = (TextView)view.findViewById(R.id.brand_name);
            selectIconView = (ImageView)view.findViewById(R.id.icon_select);
            rootLayout = (RelativeLayout)view.findViewById(R.id.rl_root_ilsb);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the adapter position of the tapped
     * brand, which it can use to index the same list.
     */
    public interface OnBrandSelectedListener {
        void onBrandSelected(int position);
    }
}
