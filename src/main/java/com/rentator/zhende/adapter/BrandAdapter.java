/*
 * Shows a list of brands where each tapped row toggles its own isSelected flag, with at most ten
 * brands selected at once. A tap stores the row's position in selectedPosition and starts a
 * background thread that counts the selected brands. That thread posts message 0 to toggle the row
 * or message 1 to show the limit toast. The handler then flips the flag, tells the listener and
 * redraws that row. Selection state lives in the caller's BrandBean objects.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter {


    private final int firstType = 0, secondType = 1;
    private List<BrandBean> brands;
    private Context context;
    /**
     * Position of the last tapped row. It is written on tap and read by both the counting thread
     * and the handler.
     */
    private int selectedPosition;
    /**
     * Optional. It is told the row index after the flag has already changed.
     */
    OnBrandCheckedListener listener;

    public BrandAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnBrandCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnBrandCheckedListener {
        void onChecked(int index);
    }

    /**
     * Keeps the list by reference and does not notify, so the caller must trigger a redraw itself.
     */
    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder viewHolder = (BrandViewHolder) holder;
        BrandBean brand = brands.get(position);
        // Alias and name are joined by two spaces, e.g. alias "Foo" and name "Bar" show as "Foo
        // Bar".
        viewHolder.brandName.setText(brand.brand_bieming + "  " + brand.brand_name);
        // Both branches set the colour, icon and divider, because a recycled holder keeps the
        // previous row's style.
        if (brand.isSelected) {
            viewHolder.brandName.setTextColor(context.getResources().getColor(R.color.slidingtab_indicatorcolor));
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.brandName.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct if rows moved since binding.
                selectedPosition = viewHolder.getAdapterPosition();
                checkLimitAndNotify();
            }
        });
    }

    /**
     * This Handler is bound to the looper of the thread that builds the adapter, so the toggle and
     * redraw run there rather than on the counting thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //判断是否选择了品牌
                BrandBean brand = brands.get(selectedPosition);
                if (brand.isSelected) {
                    brand.isSelected = false;
                } else {
                    brand.isSelected = true;
                }
                if (listener != null) {
                    listener.onChecked(selectedPosition);
                }

                // Only the toggled row changes, so only that row is rebound.
                notifyItemChanged(selectedPosition);
            } else if (msg.what == 1) {
                ToastUtil.showToast("您最多可以选择10个品牌");
            }
        }
    };

    /**
     * 判断是否超过最大选择量，以及是否应该切换选择状态
     */
    private void checkLimitAndNotify() {
        // A new thread is started on each tap; it only counts and reports back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int checkCount = 0;
                for (BrandBean b1 : brands) {
                    if (b1.isSelected) {
                        checkCount++;
                    }
                }

                //判断是否选择了品牌
                BrandBean brand = brands.get(selectedPosition);
                // Deselecting is always allowed. Selecting is refused at ten: with 10 selected,
                // tapping an unselected row sends 1, while tapping a selected row sends 0.
                if (brand.isSelected == false && checkCount >= 10) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_search_brand, null);
        return new BrandViewHolder(inflate);
    }


    /**
     * Caches the three views that onBindViewHolder restyles for each row.
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView brandName;
        private ImageView selectIcon;
        private View divider;

        BrandViewHolder(View view) {
            super(view);
            brandName = (TextView) view.findViewById(R.id.brand_name);
            selectIcon = (ImageView) view.findViewById(R.id.icon_select);
            divider = view.findViewById(R.id.line);
        }
    }

}
