/*
 * Feeds an image carousel in which each page is an ImageView loaded by Glide from a banner's image
 * URL. Each page is wired to open a screen chosen by the banner's type. getCount reports a
 * thousand times the banner count so the pager can keep scrolling, and instantiateItem folds every
 * pager position back onto the list with a modulo. The page view is itself the key object handed
 * to the pager, which is why isViewFromObject compares identity and destroyItem removes that same
 * view. A click records the banner slot in shared preferences, logs an analytics event for most
 * types and starts the target activity.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBannerItemBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Banner图适配器(可以无限轮播)(支持的类型:专题,关键字,品牌,商品,链接)
 */
public class BannerPagerAdapter2 extends PagerAdapter {

    /**
     * Held by reference, not copied; a null list makes getCount return 0, so no page is ever
     * built.
     */
    private List<HomeBannerItemBean> banners;
    private Activity activity;

    public BannerPagerAdapter2(Activity activity, List<HomeBannerItemBean> list) {
        this.banners = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With 3 banners this returns 3000, so pages 0..2999 exist and cycle through the same 3
        // images; an empty or null list gives 0, which keeps instantiateItem from taking a modulo
        // by zero.
        return banners == null ? 0 : banners.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This identity check works because instantiateItem returns the ImageView itself as the
        // page key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 从容器中移除已销毁的页面视图
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Maps the virtual position onto the real list; for example, position 1501 with 3 banners
        // gives 1501 % 3 = 1.
        final int realPosition = position % banners.size();

        ImageView mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        com.bumptech.glide.Glide.with(activity)
                .load(banners.get(realPosition).image)
                .error(R.drawable.default_chart)
                .fitCenter()
                .thumbnail(0.1f)
                .crossFade()
                .into(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = banners.get(realPosition).type;
                String data = banners.get(realPosition).data;
                // These three preference writes run before the type check, so they happen even for
                // an unknown type that then opens nothing.
                SpUtils.putString(activity, "sensors", "root", "banner" + realPosition);
                SpUtils.putString(activity, "sensors", "preseat", "banner位");
                SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-banner");
                Intent intent = null;
                // Only the special, keyword, goods and url branches log the click3 analytics
                // event; brand opens search without one.
                if ("special".equals(type)) { // 启动特殊页面
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("category", "subject");
                    MobclickAgent.onEvent(activity, "click3", map);
                    intent = new Intent(activity, SubjectActivity1.class);
                    intent.putExtra("data", banners.get(realPosition).data);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                } else if ("keyword".equals(type)) { // 搜索结果
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("category", "searchKeywords");
                    map.put("keywords", banners.get(realPosition).data);
                    MobclickAgent.onEvent(activity, "click3", map);

                    intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("keywords", banners.get(realPosition).data);
                    intent.putExtra("category", "goods");
                } else if ("brand".equals(type)) {
                    intent = new Intent(activity, SearchResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("category", "goods");
                    intent.putExtra("keywords", data);
                } else if ("goods".equals(type)) {
                    //用户行为采集
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("category", "goodsDetail");
                    map.put("goods_id", banners.get(realPosition).data);
                    MobclickAgent.onEvent(activity, "click3", map);

                    intent = new Intent(activity, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("preseat", "banner位");
                    intent.putExtra("goods_id", banners.get(realPosition).data);
                } else if ("url".equals(type)) {

                    //用户行为采集
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("category", "artical");
                    map.put("url", banners.get(realPosition).data);
                    MobclickAgent.onEvent(activity, "click3", map);

                    intent = new Intent(activity, ArticalActivity.class);
                    intent.putExtra("referModel","模块-banner");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("state", "banner");
                    intent.putExtra("data", banners.get(realPosition).data);
                } else {
                    return;
                }
                activity.startActivity(intent);
            }
        });
        // The page is attached here because the pager expects instantiateItem to add its own view
        // to the container.
        container.addView(mImageView);
        return mImageView;
    }
}
