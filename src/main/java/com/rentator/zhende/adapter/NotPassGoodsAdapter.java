package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyIdleGoodsBean;

import java.util.List;

/**
 * 审核未通过的闲置商品列表（IdleGoodsNotPassFragment 用），布局 item_idlegoods_notpass：
 * 上架时间、图片、名称、成色、数量、价格和“删除”按钮。点整项和删除都交给
 * {@link NotPassActionListener}，参数是被点的 View，它的 tag 是该行的位置。
 */
public class NotPassGoodsAdapter extends IdleGoodsRowAdapter<NotPassGoodsAdapter.ViewHolder> {

    /**
     * The clicked view's tag holds the row position as an Integer.
     */
    public interface NotPassActionListener {
        //删除
        void onDelete(View v);

        //点击条目，查看详情
        void onItemClick(View v);
    }

    private NotPassActionListener listener;

    /**
     * The list is kept by reference and must be non-null; the caller refills it and calls
     * notifyDataSetChanged.
     */
    public NotPassGoodsAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList,
                               NotPassActionListener listener) {
        super(context, goodsList, R.layout.item_idlegoods_notpass);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_item:
                listener.onItemClick(v);
                break;
            case R.id.btn_delete:
                listener.onDelete(v);
                break;
        }
    }

    @Override
    protected ViewHolder createHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.btn_delete = (TextView) row.findViewById(R.id.btn_delete);
        return holder;
    }

    @Override
    protected void bindButtons(ViewHolder holder, MyIdleGoodsBean.DatasBean.GoodsListBean goods, int position) {
        holder.btn_delete.setTag(position);
        holder.btn_delete.setOnClickListener(this);
    }

    static class ViewHolder extends IdleGoodsRowAdapter.RowHolder {
        TextView btn_delete; // 删除按钮
    }
}
