/*
 * Supplies the pages of a looping banner pager. Each page is an ImageView that Glide loads from a
 * banner item's image, and a tap logs an analytics event and opens a screen chosen by the item's
 * type. getCount reports many more pages than the list holds, and instantiateItem folds every
 * position back onto the list with a modulo, so the pager can be scrolled a long way. Pages are
 * added to the container when created and removed in destroyItem. isViewFromObject matches them by
 * identity because the page itself is returned as its key.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private List<HomeBean.BannerItem> list;
    private Context context;

    public HomeBannerAdapter(Context context, List<HomeBean.BannerItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Each real item is repeated 100000 times so the pager seems endless; e.g. 3 items give
        // 300000 pages. An empty list gives 0 pages, so instantiateItem is never asked for one.
        return list.size() * 10000 * 10;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Folds the virtual position onto the list: with 3 items, position 7 gives index 1. It is
        // final so the click listener below reads the same item later.
        final int Positions = position % list.size();
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(list.get(Positions).image)
                .fitCenter()
                .crossFade()            //渐入动画
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String type = list.get(Positions).type;

                // Each branch logs the "click3" event with the item's type and a category, then
                // starts the matching activity with the item's data string. A type not listed here
                // does nothing on tap.
                if ("special".equals(type)) {//专题

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "subject");
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, SubjectActivity1.class);
                    intent.putExtra("data", list.get(Positions).data);
                    // NEW_TASK lets the activity start from a context that is not an activity;
                    // EXCLUDE_FROM_RECENTS also keeps this subject screen out of the recent-apps
                    // list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);


                } else if ("keyword".equals(type)) {//关键字

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "searchKeywords");
                    map.put("keywords", list.get(Positions).data);
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("keywords", list.get(Positions).data);
                    intent.putExtra("category", "goods");
                    context.startActivity(intent);

                } else if ("brand".equals(type)) {//品牌
                    // brand banners are not clickable here
                } else if ("goods".equals(type)) {//商品详情

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "goodsDetail");
                    map.put("goods_id", list.get(Positions).data);
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", list.get(Positions).data);
                    context.startActivity(intent);

                } else if ("url".equals(type)) {//文章

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "artical");
                    map.put("url", list.get(Positions).data);
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, ArticalActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("state", "banner");
                    intent.putExtra("data", list.get(Positions).data);
                    context.startActivity(intent);
                }
            }
        });

        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since that view was returned as the
        // key.
        container.removeView((View) object);
    }
}
