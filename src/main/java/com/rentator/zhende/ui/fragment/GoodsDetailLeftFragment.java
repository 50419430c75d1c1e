/*
 * Shows the goods detail images as a thumbnail list. The image URLs come from a sticky EventBus
 * event rather than from arguments, so an event posted before this fragment exists is still
 * delivered once it registers.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ThumbnailAdapter;
import com.rentator.zhende.bean.EventGoodsDetailPics;
import com.rentator.zhende.view.ShowAllListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情界面上半部分的fragment
 */
public class GoodsDetailLeftFragment extends Fragment {

    private ShowAllListView listView;
    private String[] imageUrls;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsdetailup, container, false);

        listView = (ShowAllListView) view.findViewById(R.id.lv_showAll);

        // Register only after listView is assigned, because a stored sticky event can be delivered
        // during register() and onEvent uses listView at once.
        EventBus.getDefault().register(this);

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getTop();
                listView.getBottom();

                // Removing the listener makes this callback run only once, after the first layout
                // pass.
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each recreated view registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收商品图片路径数组事件
     * @param event 事件
     */
    @Subscribe(sticky = true)
    public void onEvent(Object event){
        // The parameter is typed Object, so every posted event can arrive here; only
        // EventGoodsDetailPics is handled.
        if (event instanceof EventGoodsDetailPics) {
            imageUrls = ((EventGoodsDetailPics)event).images;

            // A null image array leaves any earlier adapter in place.
            if (imageUrls != null) {
                listView.setAdapter(new ThumbnailAdapter(getActivity(), imageUrls));

                // Each new set of images starts scrolled to the first thumbnail.
                listView.setSelection(0);
            }
        }
    }

}
