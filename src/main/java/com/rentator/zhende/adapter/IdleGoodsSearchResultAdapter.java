/*
 * Shows search results for goods in a RecyclerView. Each card gets time, image, name, quality tag,
 * stock count, a whole-number price, a state label and up to three buttons. goods_verify and
 * goods_state are matched as strings to choose one of five branches, which set the label, the
 * buttons' visibility and text, and their listeners. Every action goes out through
 * SearchResultActionListener, with a type code that separates buttons sharing the same callback.
 * Position-based callbacks read getAdapterPosition at tap time. The list is injected through
 * setGoods and never refreshed by the adapter.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IdleGoodsSearchResultAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored by reference; callers must notify the adapter after replacing or editing it.
     */
    private ArrayList<GoodsListBean> goods;
    /**
     * Package-private and possibly null; every click handler checks it before calling.
     */
    SearchResultActionListener listener;

    public IdleGoodsSearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchResultActionListener listener) {
        this.listener = listener;
    }

    public void setGoods(ArrayList<GoodsListBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder is cast without a null check; only a null bean is skipped.
        final SearchResultViewHolder searchHolder = (SearchResultViewHolder) holder;
        final GoodsListBean bean = goods.get(position);
        if (null != bean) {
            // goods_addtime is passed as is, without the "000" suffix the other goods adapters
            // append, to a formatter named for seconds.
            searchHolder.timeView.setText(TimeUtils.formatPatternSeconds("yyyy-MM-dd HH:mm", Long.parseLong(bean.goods_addtime)));
            if (!TextUtils.isEmpty(bean.goods_image_url))
                com.bumptech.glide.Glide.with(context).load(bean.goods_image_url).placeholder(R.drawable.default_chart).into(searchHolder.iconView);
            searchHolder.nameView.setText(bean.goods_name);
            searchHolder.noUseView.setText("#" + bean.goods_quality_name);
            searchHolder.numView.setText("数量: " + bean.goods_storage);
            // Truncates the parsed price, so "15.8" is shown as 15.
            int price = Double.valueOf(bean.goods_price).intValue();
            searchHolder.priceView.setText(Html
                    .fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));

            // Captured at bind; a card tap only reaches the listener when the id is non-empty.
            final String goodsId = bean.goods_id;
            searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(goodsId) && listener != null) listener.onGoodsClick(bean);
                }
            });
            String goods_state = bean.goods_state;
            String goods_verify = bean.goods_verify;
            // Reset on every bind because the problem-goods branch hides the row, and a recycled
            // holder would keep it hidden.
            searchHolder.buttonsLayout.setVisibility(View.VISIBLE);
            // goods_verify is tested first, so "10" takes this branch whatever goods_state holds.
            // goods_verify must be non-null, and goods_state too whenever verify is not "10".
            if (goods_verify.equals("10")) {
                //正在审核
                searchHolder.stateView.setText("待审核");
                // Only the third button stays visible here and acts as delete. The second button
                // gets a listener below, but it is hidden.
                searchHolder.firstButton.setVisibility(View.GONE);
                searchHolder.secondButton.setVisibility(View.GONE);
                searchHolder.thirdButton.setVisibility(View.VISIBLE);
                searchHolder.thirdButton.setText("删除");
                searchHolder.firstButton.setTextColor(Color.parseColor("#3c3c3c"));
                searchHolder.firstButton.setBackgroundResource(R.drawable.btn_mycare_share);
                searchHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Type code 0 on onTypedAction is shared with the edit button of the
                            // verify "0" branch.
                            listener.onTypedAction(0, bean);
                        }
                    }
                });
                searchHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read at tap time, so rows that have shifted
                            // still report their current index. It returns -1 (NO_POSITION) while
                            // the row is being removed.
                            listener.onPositionDelete(0, searchHolder.getAdapterPosition(), bean);
                        }
                    }
                });
            } else if (goods_state.equals("1") && goods_verify.equals("1")) {
                //出售中
                searchHolder.stateView.setText("出售中");
                searchHolder.firstButton.setVisibility(View.VISIBLE);
                searchHolder.secondButton.setVisibility(View.VISIBLE);
                searchHolder.thirdButton.setVisibility(View.VISIBLE);
                searchHolder.firstButton.setText("擦亮");
                searchHolder.secondButton.setText("下架");
                searchHolder.thirdButton.setText("改价格");

                // Today's yyyy-MM-dd string from the device clock is compared with the polish day
                // formatted in the same pattern.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);
                String polished_time = bean.polished_time;
                // An empty polished_time skips styling, so the first button keeps its appearance
                // and listener from the previous bind.
                if (!TextUtils.isEmpty(polished_time)) {
                    String polishedDay = TimeUtils.formatPatternSeconds("yyyy-MM-dd", Long.parseLong(polished_time));
                    // The button is active if polished_time is "0" or falls on another day.
                    // Example: a time from yesterday differs from today's string, so polishing is
                    // allowed.
                    if (polished_time.equals("0") || !today.equals(polishedDay)) {
                        searchHolder.firstButton.setTextColor(Color.parseColor("#3c3c3c"));
                        searchHolder.firstButton.setBackgroundResource(R.drawable.btn_mycare_share);
                        searchHolder.firstButton.setClickable(true);
                        searchHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // Type code 0 on onPositionAction means polish; code 1 is used
                                    // by the relist button.
                                    listener.onPositionAction(0, searchHolder.getAdapterPosition(), bean);
                                }
                            }
                        });
                    } else {
                        // The button is greyed and made unclickable for a polish already made
                        // today.
                        searchHolder.firstButton.setTextColor(Color.parseColor("#c4c8c8"));
                        searchHolder.firstButton.setBackgroundResource(R.drawable.btn_polish_not);
                        searchHolder.firstButton.setClickable(false);
                    }
                }

                searchHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Code 1 separates taking goods down from the code-0 uses of
                            // onTypedAction.
                            listener.onTypedAction(1, bean);
                        }
                    }
                });
                searchHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Here onPositionDelete carries code 1 for the change-price button,
                            // while code 0 is used by the delete buttons.
                            listener.onPositionDelete(1, searchHolder.getAdapterPosition(), bean);
                        }
                    }
                });
            } else if (goods_state.equals("0") && goods_verify.equals("1")) {
                //下架
                searchHolder.firstButton.setVisibility(View.VISIBLE);
                // The second button is hidden, leaving relist and delete.
                searchHolder.secondButton.setVisibility(View.GONE);
                searchHolder.thirdButton.setVisibility(View.VISIBLE);
                searchHolder.firstButton.setText("直接上架");
                searchHolder.thirdButton.setText("删除");
                searchHolder.stateView.setText("已下架");

                searchHolder.firstButton.setTextColor(Color.parseColor("#3c3c3c"));
                searchHolder.firstButton.setBackgroundResource(R.drawable.btn_mycare_share);

                // goods_storage must be integer text; for example "3" shows the relist button and
                // "0" hides it.
                int goodsNum = Integer.parseInt(bean.goods_storage);
                if (goodsNum > 0) {
                    searchHolder.firstButton.setVisibility(View.VISIBLE);
                    searchHolder.firstButton.setClickable(true);
                    searchHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Code 1 on onPositionAction marks relisting, as distinct from
                                // polishing.
                                listener.onPositionAction(1, searchHolder.getAdapterPosition(), bean);
                            }
                        }
                    });
                } else {
                    searchHolder.firstButton.setVisibility(View.GONE);
                    searchHolder.firstButton.setClickable(false);
                }
                searchHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Code 0 marks delete, the same as in the pending and rejected
                            // branches.
                            listener.onPositionDelete(0, searchHolder.getAdapterPosition(), bean);
                        }
                    }
                });
            } else if (goods_state.equals("10") && goods_verify.equals("1")) {
                //问题商品
                searchHolder.stateView.setText("问题商品");
                // The whole button row is hidden; the next bind of this holder makes it visible
                // again.
                searchHolder.buttonsLayout.setVisibility(View.GONE);
            } else if (goods_verify.equals("0")) {
                //未通过
                searchHolder.firstButton.setVisibility(View.GONE);
                searchHolder.stateView.setText("未通过");
                searchHolder.secondButton.setVisibility(View.VISIBLE);
                searchHolder.secondButton.setText("编辑");
                searchHolder.thirdButton.setText("删除");
                searchHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares type code 0 with the pending branch, so the listener gets the
                        // same signal for edit.
                        if (null != listener) listener.onTypedAction(0, bean);
                    }
                });
                searchHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) listener.onPositionDelete(0, searchHolder.getAdapterPosition(), bean);
                    }
                });
            } else {
                // Unmatched combinations only blank the label; buttons are not reconfigured in
                // this branch.
                searchHolder.stateView.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root attaches no parent, unlike the other goods adapters, which
        // inflate against the RecyclerView.
        View view = View.inflate(context, R.layout.item_idlegoods_searchresult, null);
        return new SearchResultViewHolder(view);
    }

    private class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView timeView;
        private TextView nameView;
        private TextView noUseView;
        private TextView numView;
        private TextView priceView;
        private TextView stateView;
        private LinearLayout buttonsLayout;
        private TextView firstButton;
        private TextView secondButton;
        private TextView thirdButton;

        SearchResultViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            iconView = (ImageView) itemView.findViewById(R.id.goods_icon);
            buttonsLayout = (LinearLayout) itemView.findViewById(R.id.ll_btns);
            firstButton = (TextView) itemView.findViewById(R.id.btn1);
            secondButton = (TextView) itemView.findViewById(R.id.btn2);
            thirdButton = (TextView) itemView.findViewById(R.id.btn3);
        }
    }

    /**
     * The type codes separate buttons sharing one callback. onPositionAction: 0 polish, 1 relist.
     * onTypedAction: 0 edit, 1 take down. onPositionDelete: 0 delete, 1 change price.
     */
    public interface SearchResultActionListener {
        void onPositionAction(int typeCode, int position, GoodsListBean bean);

        void onTypedAction(int typeCode, GoodsListBean bean);

        void onGoodsClick(GoodsListBean bean);

        void onPositionDelete(int typeCode, int position, GoodsListBean bean);
    }
}
