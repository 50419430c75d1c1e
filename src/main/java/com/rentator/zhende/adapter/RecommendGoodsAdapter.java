package com.rentator.zhende.adapter;

import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.ui.activity.LeasePaySuccessActivity;

import java.util.List;

/**
 * 商品归还成功页（LeasePaySuccessActivity 用），即 {@link LeasePaySuccessAdapter}：
 * 头部“去租赁页”按钮、标题行，再两列显示推荐商品。点头部按钮回调 {@link ExitListener#onExit}。
 */
public class RecommendGoodsAdapter extends LeasePaySuccessAdapter {

    public interface ExitListener {
        /**
         * 点击头部按钮，全部退出
         */
        void onExit();
    }

    public RecommendGoodsAdapter(LeasePaySuccessActivity activity) {
        super(activity);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<GoodsListBean> goods) {
        setGoodsList(goods);
    }

    /**
     * A null listener makes the header button do nothing.
     */
    public void setExitListener(final ExitListener listener) {
        if (listener == null) {
            setOnLeaseHomeClickListener(null);
            return;
        }
        setOnLeaseHomeClickListener(new OnLeaseHomeClickListener() {
            @Override
            public void onLeaseHomeClick() {
                listener.onExit();
            }
        });
    }
}
