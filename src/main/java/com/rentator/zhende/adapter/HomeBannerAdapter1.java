/*
 * Drives a second looping banner pager with the same page scheme as the first: a virtual count far
 * above the list size, positions folded back by modulo, and an ImageView per page loaded through
 * Glide with a placeholder and a thumbnail. On tap it first stores the banner index and a position
 * label under the "sensors" preferences. It then branches on the item's type to open the subject,
 * search, goods detail or article screen, logging an analytics event for every type except brand.
 * Brand items open search with the item's data as the keyword, and article data gets a query
 * suffix appended.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean1;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomeBannerAdapter1 extends PagerAdapter {

    private List<HomeBean1.DatasBean.IndexBean.BannerBean.ItemBean> list;
    private Context context;

    public HomeBannerAdapter1(Context context, List<HomeBean1.DatasBean.IndexBean.BannerBean.ItemBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // 1000 virtual pages per real item; 4 items give 4000 pages, and an empty list gives none.
        return list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Maps the virtual position to a real index, e.g. position 2005 with 4 items gives index
        // 1; this index is also what the tap records below.
        final int Positions = position % list.size();
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(list.get(Positions).image)
                .placeholder(R.drawable.default_chart)  //预加载图片
                .fitCenter()
                .thumbnail(0.1f)        //缩略图
                .crossFade()            //渐入动画
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String type = list.get(Positions).type;
                String data = list.get(Positions).data;

                // Written before the type check, so both values are stored on every tap, even for
                // types that open nothing; e.g. index 2 stores "banner2".
                SPUtil.write(context, "sensors", "root", "banner" + Positions);
                SPUtil.write(context, "sensors", "preseat", "banner位");

                if ("special".equals(type)) {//专题

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "subject");
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, SubjectActivity1.class);
                    intent.putExtra("data", list.get(Positions).data);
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
                    // Brand taps open search without logging an event, passing the data as
                    // keywords and "goods" as the category.
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("category", "goods");
                    intent.putExtra("keywords", data);
                    context.startActivity(intent);
                } else if ("goods".equals(type)) {//商品详情

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("category", "goodsDetail");
                    map.put("goods_id", list.get(Positions).data);
                    MobclickAgent.onEvent(context, "click3", map);

                    Intent intent = new Intent(context, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Sends the same position label that the preferences write above stores, this
                    // time as an intent extra.
                    intent.putExtra("preseat", "banner位");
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
                    // The data is used as a URL with "?is_login=" appended and no value after it;
                    // e.g. "a/b" becomes "a/b?is_login=". The analytics event above still records
                    // the bare data.
                    String url = list.get(Positions).data + "?is_login=";
                    intent.putExtra("data", url);
                    context.startActivity(intent);
                }
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView((View) object);
    }
}
