/*
 * Builds the on-sale idle goods rows on top of IdleGoodsRowAdapter. The parent inflates the
 * layout, calls createHolder once per new row, fills the shared views and calls bindButtons on
 * every bind. Here createHolder finds the three action buttons, and bindButtons tags each one with
 * the row position and either enables or greys out the polish button according to polishedToday.
 * Every click, including the whole-item click the parent wires, comes back to onClick, which picks
 * the listener method by view id.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 出售中的闲置商品列表（IdleGoodsOnSaleFragment 用），布局 item_idlegoods_onsale：
 * 上架时间、图片、名称、成色、数量、价格，以及“擦亮”“下架”“改价格”按钮。当天已擦亮的商品
 * “擦亮”置灰不可点。点击都交给 {@link OnSaleActionListener}，参数是被点的 View，它的 tag 是该行的位置。
 */
public class OnSaleGoodsAdapter extends IdleGoodsRowAdapter<OnSaleGoodsAdapter.ViewHolder> {

    /**
     * The clicked view's tag holds the row position as an Integer.
     */
    public interface OnSaleActionListener {
        //擦亮
        void onPolish(View v);

        //下架
        void onSoldOut(View v);

        //改价格
        void onChangePrice(View v);

        //点击条目，查看详情
        void onItemClick(View v);
    }

    /**
     * May be null, in which case onClick ignores every click.
     */
    private OnSaleActionListener listener;

    /**
     * The list is kept by reference and must be non-null; the caller refills it and calls
     * notifyDataSetChanged.
     */
    public OnSaleGoodsAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList,
                              OnSaleActionListener listener) {
        // The layout must hold every id that the parent and createHolder look up, or findViewById
        // returns null and binding fails.
        super(context, goodsList, R.layout.item_idlegoods_onsale);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Any other id falls through with no callback; the listener reads the row position from
        // the tag of v.
        switch (v.getId()) {
            case R.id.ll_item:
                listener.onItemClick(v);
                break;
            case R.id.btn_polish:
                listener.onPolish(v);
                break;
            case R.id.btn_soldOut:
                listener.onSoldOut(v);
                break;
            case R.id.btn_changePrice:
                listener.onChangePrice(v);
                break;
        }
    }

    @Override
    protected ViewHolder createHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.btn_polish = (TextView) row.findViewById(R.id.btn_polish);
        holder.btn_soldOut = (TextView) row.findViewById(R.id.btn_soldOut);
        holder.btn_changePrice = (TextView) row.findViewById(R.id.btn_changePrice);
        return holder;
    }

    @Override
    protected void bindButtons(ViewHolder holder, MyIdleGoodsBean.DatasBean.GoodsListBean goods, int position) {
        // 每天只能擦亮一次：polished_time 是秒，"0" 或空表示从未擦亮。
        if (polishedToday(goods.getPolished_time())) {
            holder.btn_polish.setTextColor(Color.parseColor("#c4c8c8"));
            holder.btn_polish.setBackgroundResource(R.drawable.btn_polish_not);
            // Clearing the listener matters because a recycled row may come from one whose polish
            // button was clickable.
            holder.btn_polish.setOnClickListener(null);
            holder.btn_polish.setClickable(false);
        } else {
            holder.btn_polish.setTextColor(Color.parseColor("#3c3c3c"));
            holder.btn_polish.setBackgroundResource(R.drawable.btn_mycare_share);
            // setOnClickListener also makes the view clickable again, which undoes
            // setClickable(false) left by a recycled greyed-out row.
            holder.btn_polish.setOnClickListener(this);
        }

        // Tagged even when greyed out, so every button in the row carries the current position.
        holder.btn_polish.setTag(position);
        holder.btn_soldOut.setTag(position);
        holder.btn_soldOut.setOnClickListener(this);
        holder.btn_changePrice.setTag(position);
        holder.btn_changePrice.setOnClickListener(this);
    }

    /**
     * True when the seconds timestamp falls on today's date in the default time zone.
     */
    private static boolean polishedToday(String polishedTime) {
        // Returning false keeps the button active, as does a string that is not a number below.
        if (TextUtils.isEmpty(polishedTime) || polishedTime.equals("0")) {
            return false;
        }
        try {
            // Appending "000" turns seconds into milliseconds, so "1500000000" parses as
            // 1500000000000; the equality only holds if formatDateOnly uses the same yyyy-MM-dd
            // pattern as the next line.
            String polishedDay = DateFormatUtil.formatDateOnly(Long.parseLong(polishedTime + "000"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            return today.equals(polishedDay);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * createHolder fills these three before the parent fills the shared views.
     */
    static class ViewHolder extends IdleGoodsRowAdapter.RowHolder {
        TextView btn_polish; // 擦亮
        TextView btn_soldOut; // 下架
        TextView btn_changePrice; // 改价格
    }
}
