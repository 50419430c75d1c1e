/*
 * Supplies a ViewPager with one card page per LeaseGoods item. Each page is built by HotGoodsCard
 * and wraps a CardView found by id. instantiateItem first looks the position up in viewCache and
 * builds a page only when none is there. Each built CardView is stored in cardViews, so the
 * CardAdapter methods can give a page transformer that card and the base elevation. setGoods must
 * run before the pager creates pages, because instantiateItem reads goods by position.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoods;
import com.rentator.zhende.cardview.CardAdapter;
import com.rentator.zhende.view.HotGoodsCard;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private ArrayList<LeaseGoods> goods;

    /**
     * Keyed by pager position, so getCardViewAt returns null for a position whose page has not
     * been built yet.
     */
    private LinkedHashMap<Integer, CardView> cardViews = new LinkedHashMap<>();
    private LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    private Context context;
    /**
     * Stays zero until the first card is built, then holds that card's elevation for all later
     * cards.
     */
    private float elevation;

    CardClickListener listener;

    @Override
    public float getBaseElevation() {
        return elevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return cardViews.get(position);
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(ArrayList<LeaseGoods> goods) {
        this.goods = goods;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = viewCache.get(position);
        if (view == null) {
            HotGoodsCard viewContainer = new HotGoodsCard(context, goods.get(position));
            view = viewContainer.getView();
            CardView cardView = (CardView) view.findViewById(R.id.card_ilbhi);
            // Only the first built card sets the base; e.g. a base of 4 gives every card a maximum
            // elevation of 20.
            if (elevation == 0) {
                elevation = cardView.getCardElevation();
            }
            cardView.setMaxCardElevation(elevation * 5);
            cardViews.put(position, cardView);
            final View clickedView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after pages exist
                    // still receives clicks.
                    if (listener != null) {
                        listener.onCardClick(clickedView, position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    public interface CardClickListener {
        void onCardClick(View cardView, int index);
    }
}
