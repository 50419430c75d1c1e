/*
 * Gives a RecyclerView a draggable list of goods pictures, inflating the add-photo layout for type
 * 2 items and the photo layout for type 1. convert hands each row to bindItem, which leaves the
 * inflated views as they are. When the adapter is attached to a grid, it installs a span lookup
 * that gives every item the same width.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.ui.activity.SendGoodsActivity1;

import java.util.ArrayList;

/**
 * Description: 拖动adapter
 */

public class SendGoodsAdapter extends BaseItemDraggableAdapter<PublishGoodsPicBean, BaseViewHolder> {

    private Context context;

    /**
     * Takes the sending activity itself as the context used for inflation.
     */
    public SendGoodsAdapter(ArrayList<PublishGoodsPicBean> data, SendGoodsActivity1 context) {
        super(data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder viewHolder, final PublishGoodsPicBean item) {
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsPicBean item) {
        bindItem(helper, item);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on each item picks the layout below.
        return getData().get(position).type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_rl_add_photo, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_rl_photo, parent, false);
            return new BaseViewHolder(view);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup applies only when a GridLayoutManager is already set before the adapter
        // is attached; other layout managers are left alone.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // 每一项都占2列
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every type returns 2, so with a span count of 4 each row holds two items,
                    // and with a span count of 2 each item fills its row.
                    switch (getItemViewType(position)) {
                        case 2:
                        case 1:
                        default:
                            return 2;
                    }
                }
            });
        }
    }
}
