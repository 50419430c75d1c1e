/*
 * Renders a home feed in a RecyclerView from one HomeBean1.DatasBean. Each entry of datas.index
 * becomes a section row: a banner header, curated image blocks, a horizontal goods strip, a
 * hot-sale list, a title and a tab bar. Positions past those rows become product grid cells.
 * getItemViewType maps a position to an ITEM_TYPE code, onCreateViewHolder builds the matching
 * inner holder, and onBindViewHolder fills it and wires clicks that send analytics events, store
 * "sensors" labels in preferences and start activities, often through intentActivity. setDatas
 * must run before the first layout, because positionWithoutList turns adapter positions into grid
 * indices. The grid reads goodsBFDs on tab 0 and the last index entry's goods_recommend on the
 * other tabs.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsBFD;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.HomeBean1;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.horizonallistview.HorizontalListView;
import com.rentator.zhende.horizonallistview.HorizontalListViewAdapter1;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.GuanFangZhiFaActivity1;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.HotSellBrandActivity;
import com.rentator.zhende.ui.activity.InviteGetGiftActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.ui.activity.TalkFashionActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.DrawableUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no view state of its own beyond the holders. Every bind reads datas, goodsBFDs and
 * datas.currentPager as they are at that moment. None of setDatas, refreshTabData or setGoodsBFDs
 * notifies the adapter, so callers must trigger a refresh themselves after changing data.
 */
public class HomeFragmentAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes produced by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. RecyclerView's default type 0 is not among them, so any position that maps
     * to 0 is shown with HomeFragmentNoneHolder.
     */
    private final int ITEM_TYPE_HEADER = 1;//头部
    private final int ITEM_TYPE_YOUXUAN = 2;
    private final int ITEM_TYPE_ONE_IMAGE = 3;
    private final int ITEM_TYPE_HORIZONTAL = 4;
    private final int ITEM_TYPE_TUIJIAN = 5;
    private final int ITEM_TYPE_REMAI = 6;
    private final int ITEM_TYPE_RESOU_TITLE = 7;
    private final int ITEM_TYPE_RESOU_TAB = 8;
    private final int ITEM_TYPE_RESOU = 9;
    /**
     * RESOU and BFD are the two grid cell types. They are also the only types that
     * onAttachedToRecyclerView gives a span of 1; every other type spans the full row.
     */
    private final int ITEM_TYPE_BFD = 10;

    /**
     * Display width in pixels, read once in the constructor. The banner invite image, the
     * single-image rows and the mix banner all derive their heights from it.
     */
    private int width;
    private Context context;
    /**
     * Feed model shared with the caller through getDatas. currentPager and isRefreshing are read
     * on each bind and each click, so changes made by the caller take effect on the next bind or
     * tap.
     */
    private HomeBean1.DatasBean datas;
    /**
     * Index of the last datas.index entry. That entry carries the grid list instead of being a row
     * of its own. Subtracting this value from a grid position gives the list index: with 10
     * entries it is 9, so adapter position 9 shows list item 0.
     */
    private int positionWithoutList;//除了列表外item的总数量
    /**
     * Receives tab indexes from the tab bar row. It may stay null, in which case tab selections
     * are simply not forwarded.
     */
    private OnItemTabSelectListener onItemTabSelectListener;
    /**
     * Grid data for tab 0. When it is null or empty, tab 0 shows no grid cells at all, and
     * getItemCount returns only the section rows.
     */
    private ArrayList<GoodsBFD> goodsBFDs;
    /**
     * Image URL of the most recently clicked curated tile. Each tile click overwrites it before
     * routing.
     */
    private String post_thumbnail_src1;


    /**
     * Only the display width is captured here. The adapter shows nothing until setDatas supplies a
     * model, because getItemCount returns 0 while datas is null.
     */
    public HomeFragmentAdapter1(Context context) {
        this.context=context;
        // getDefaultDisplay().getWidth() gives the full display width in pixels, e.g. 1080 on a
        // 1080-pixel-wide screen. The value is not re-read later, so it keeps the width from
        // construction time.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
    }

    /**
     * Replaces the model without notifying the adapter. datas.index must hold at least one entry,
     * because position 0 is the banner; with an empty list positionWithoutList would become -1.
     */
    public void setDatas(HomeBean1.DatasBean datas) {
        this.datas = datas;
        positionWithoutList = datas.index.size() - 1;
    }

    /**
     * 刷新tab对应的数据
     */
    public void refreshTabData(List<GoodsListBean> goodsListBeen){
        // Replaces the grid list of the last index entry with the goods for the newly selected
        // tab. The replacement happens only when that entry and its current goods_recommend are
        // both non-null. Nothing is redrawn here, so the caller must notify the adapter
        // afterwards.
        if (datas.index.get(positionWithoutList)!=null&& datas.index.get(positionWithoutList).goods_recommend!=null){
            datas.index.get(positionWithoutList).goods_recommend=goodsListBeen;
        }
    }

    /**
     * Returns the live model, not a copy. Any change the caller makes, such as to currentPager or
     * isRefreshing, is seen on the next bind.
     */
    public HomeBean1.DatasBean getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setDatas has supplied a model.
        int size = 0;
        if(datas!=null){
            // Count = index size + grid list size - 1. The last index entry is not shown as a row
            // of its own; it only marks where the grid begins. E.g. 10 entries and 20 goods give
            // 29 rows, with positions 9 to 28 being cells. Off tab 0, the last entry's
            // goods_recommend must be non-null here.
            if (datas.currentPager!=0){//切换tab后
                 size = datas.index.size() + datas.index.get(datas.index.size() - 1).goods_recommend.size() - 1;
            }else{//首页
                 // On tab 0 the grid comes from goodsBFDs instead: 10 entries and 6 BFD goods give
                 // 15 rows, and positions 9 to 14 are cells.
                 if (goodsBFDs!=null&&goodsBFDs.size() > 0) {
                     size = datas.index.size() + goodsBFDs.size() - 1;
                 } else {
                     // Without BFD data only the section rows remain: 10 entries give 9 rows,
                     // positions 0 to 8, and the last entry never becomes visible.
                     size = datas.index.size() - 1;
                 }
            }
        }
        return size;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Positions inside datas.index take their type from the entry's type string. Position 0 is
        // the banner whenever its entry is non-null, whatever type it carries. Every other entry
        // must have a non-null type, since it is compared with equals.
        if(position < datas.index.size()) {
            HomeBean1.DatasBean.IndexBean indexBean = datas.index.get(position);
            if(indexBean != null) {
                String type = indexBean.type;
                if (position == 0) {//根据索引，取出焦点图片数据
                    return ITEM_TYPE_HEADER;
                } else if (type.equals("75")) {//优选
                    return ITEM_TYPE_YOUXUAN;
                } else if (type.equals("40") || type.equals("50") || type.equals("80") || type.equals("110") || type.equals("140")) {//单图位置
                    return ITEM_TYPE_ONE_IMAGE;
                } else if (type.equals("150")) {//有横条listview位置
                    return ITEM_TYPE_HORIZONTAL;
                } else if (type.equals("60")) {//推荐
                    return ITEM_TYPE_TUIJIAN;
                } else if (type.equals("220") && indexBean.hot_sale != null && indexBean.hot_sale.size() > 0) {//真的热卖位置
                    return ITEM_TYPE_REMAI;
                }else if (type.equals("209")) {//热搜标题
                    return ITEM_TYPE_RESOU_TITLE;
                } else if (type.equals("210")) {//热搜tab
                    return ITEM_TYPE_RESOU_TAB;
                } else if (type.equals("230")) {
                    return datas.currentPager == 0 ? ITEM_TYPE_BFD : ITEM_TYPE_RESOU;
                }
            }
            // Codes not listed above, and null entries, get RecyclerView's default type 0.
            // onCreateViewHolder turns that type into an empty holder.
            viewType = super.getItemViewType(position);
        }else{
            // Every position past the end of the index is a grid cell of the current tab's kind,
            // chosen the same way as for a "230" entry.
            viewType = datas.currentPager == 0 ? ITEM_TYPE_BFD : ITEM_TYPE_RESOU;
        }
        return viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // The banner holder needs the banner item count up front, because it builds one
                // indicator dot per item in its constructor.
                int binnerListSize = datas.index.get(0).banner.item.size();
                holder = new HomeFragmentHeaderHolder(LayoutInflater.from(context).inflate(R.layout.category_home_banner1, parent, false),binnerListSize);
                break;
            case ITEM_TYPE_YOUXUAN:
                holder = new HomeFragmentYouXuanHolder(LayoutInflater.from(context).inflate(R.layout.category_real_optimization, parent, false));
                break;
            case ITEM_TYPE_ONE_IMAGE:
                // View.inflate with a null parent ignores the layout_ attributes on the layout's
                // root. These rows therefore get RecyclerView's default layout params, unlike the
                // two rows above, which inflate against parent without attaching to it.
                holder = new HomeFragmentOneImageHolder(View.inflate(context,R.layout.item_home_one_imagea,null));
                break;
            case ITEM_TYPE_HORIZONTAL:
                holder = new HomeFragmentHorizontalHolder(View.inflate(context,R.layout.category_picture_commodity,null));
                break;
            case ITEM_TYPE_TUIJIAN:
                holder = new HomeFragmentTuiJianHolder(View.inflate(context,R.layout.category_real_recommend,null));
                break;
            case ITEM_TYPE_REMAI:
                holder = new HomeFragmentReMaiHolder(View.inflate(context,R.layout.category_hot_goods1,null));
                break;
            case ITEM_TYPE_RESOU_TITLE:
                holder = new HomeFragmentReSouTitleHolder(View.inflate(context,R.layout.item_home_resou_title,null));
                break;
            case ITEM_TYPE_RESOU_TAB:
                holder = new HomeFragmentReSouTabHolder(View.inflate(context,R.layout.item_home_resou_tab,null));
                break;
            case ITEM_TYPE_RESOU:
                holder = new HomeFragmentReSouHolder(View.inflate(context,R.layout.item_home_resou,null));
                break;
            case ITEM_TYPE_BFD:
                holder = new GoodsLikeHolder(View.inflate(context,R.layout.recommend_goods_detail,null));
                break;

            default:
                // Fallback for type 0 and any unknown code: an empty layout, so an unrecognised
                // entry still takes a row but shows no content.
                holder = (new HomeFragmentNoneHolder(View.inflate(context,R.layout.layout_empty,null)));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a missing holder or an absent index list.
        if(holder == null || datas.index == null)
            return ;

        // The type is recomputed from the position instead of read from the holder, so it reflects
        // the current datas and currentPager.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_HEADER:
                final List<HomeBean1.DatasBean.IndexBean.BannerBean.ItemBean> items = datas.index.get(position).banner.item;
                final HomeFragmentHeaderHolder headerHolder = (HomeFragmentHeaderHolder) holder;
                // A fresh HomeBannerAdapter1 built from the current banner list replaces any
                // previous adapter on every bind.
                headerHolder.vp_home.setAdapter(new HomeBannerAdapter1(context, items));

                //签到抽奖
                headerHolder.checkIn.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        // Each of the five shortcut handlers runs the same steps in the same
                        // order: an analytics event, the "preseat" and "root" labels written to
                        // the "sensors" preferences, a location event, then the start of the
                        // target screen.
                        MobclickAgent.onEvent(context, "click5");
                        SPUtil.write(context,"sensors","preseat","签到抽奖");
                        SPUtil.write(context,"sensors","root","横排坑位1");
                        SensorsDataStatistics.operationLocation(context,"横排坑位","最新上架","横排坑位1");
                        Intent intent=new Intent(context,H5GeneralActivity.class);
                        intent.putExtra("url","https://m.mall.example/webBrowser/lottery.html");
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                        // EXCLUDE_FROM_RECENTS keeps the started screen out of the recent-apps
                        // list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                //官方直发
                headerHolder.guanFangZhiFa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click4");
                        SPUtil.write(context,"sensors","preseat","真的直发");
                        SPUtil.write(context,"sensors","root","横排坑位2");
                        SensorsDataStatistics.operationLocation(context,"横排坑位","真的直发","横排坑位2");
                        Intent intent=new Intent(context, GuanFangZhiFaActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                //最近更新
                headerHolder.zuiXinShangJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click6");
                        SPUtil.write(context,"sensors","preseat","最近更新");
                        SPUtil.write(context,"sensors","root","横排坑位3");
                        SensorsDataStatistics.operationLocation(context,"横排坑位","真的直发","横排坑位3");

                        Intent intent1=new Intent(context, SearchResultActivity.class);
                        intent1.putExtra("category","goods");
                        // The search screen receives no keywords here, only category "goods" and
                        // the isNew flag set to true.
                        intent1.putExtra("isNew",true);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }
                });
                //热销品牌
                headerHolder.iv_hotBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click8");
                        SPUtil.write(context,"sensors","preseat","热销品牌");
                        SPUtil.write(context,"sensors","root","横排坑位4");
                        SensorsDataStatistics.operationLocation(context,"横排坑位","热销品牌","横排坑位4");
                        Intent intent=new Intent(context, HotSellBrandActivity.class);
                        // Unlike the other shortcuts, this one sets only NEW_TASK, so the brand
                        // screen is not excluded from the recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                //聊时尚
                headerHolder.iv_talk_fashion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click7");
                        SPUtil.write(context,"sensors","preseat","聊时尚（单品荐）");
                        SPUtil.write(context,"sensors","root","横排坑位5");
                        SensorsDataStatistics.operationLocation(context,"横排坑位","聊时尚","横排坑位5");
                        Intent intent=new Intent(context,TalkFashionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });





                //判断用户是否登陆,没登陆为new用户,登陆显示old_member
                String key = SPUtil.readString(context,"user","key");

                // An empty or missing user key means the user is not logged in. It decides which
                // member image and which target the invite banner gets. The height is a quarter of
                // the width less 20dp: with 1080 px width and dp2Px(20) returning 60, that gives
                // (1080 - 60) * 0.25 = 255 px. The params object is changed in place.
                ViewGroup.LayoutParams headerParams = headerHolder.iv_invite.getLayoutParams();
                headerParams.height = (int)((width - MyApplication.getInstance().dp2Px(20)) * 0.25);
                if (TextUtils.isEmpty(key)) {//未登陆

                    headerHolder.iv_invite.setImageResource(R.drawable.img_newguest);

                    // Glide replaces the drawable set just above once the new-member image
                    // arrives. It shows default_chart while loading and also on error.
                    Glide.with(context)
                            .load(datas.new_member_img)
                            .error(R.drawable.default_chart)
                            .placeholder(R.drawable.default_chart)
                            .into(headerHolder.iv_invite);
                    // The link and image are read from datas at click time, so a model swapped in
                    // after this bind is the one used.
                    headerHolder.iv_invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String data = datas.new_member_link;
                            Intent intent = new Intent(context,ArticalActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data",data);
                            String post_thumbnail_src = datas.new_member_img;
                            // The "pic" extra is added only when there is a non-empty image URL to
                            // pass along.
                            if (!TextUtils.isEmpty(post_thumbnail_src)) {
                                intent.putExtra("pic", post_thumbnail_src);
                            }
                            context.startActivity(intent);
                            //神策数据统计  新人专区
                            SensorsDataStatistics.newbornZone(context);
                        }
                    });
                } else {//已登陆

                    // Logged-in users see the old-member image, with default_chart as both
                    // placeholder and error image.
                    Glide.with(context)
                            .load(datas.old_member_img)
                            .error(R.drawable.default_chart)
                            .placeholder(R.drawable.default_chart)
                            .into(headerHolder.iv_invite);
                    headerHolder.iv_invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-in users go to the invite screen, with the old-member link
                            // passed under the "URL" key.
                            Intent intent = new Intent(context,InviteGetGiftActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("URL",datas.old_member_link);
                            context.startActivity(intent);
                        }
                    });
                }
                break;

            //真的优选
            case ITEM_TYPE_YOUXUAN:
                // special_3 must hold at least three items. Indexes 0, 1 and 2 fill the left,
                // top-right and bottom-right tiles, and the same indexes are read again in the
                // click handlers.
                HomeFragmentYouXuanHolder youXuanHolder = (HomeFragmentYouXuanHolder) holder;
                final HomeBean1.DatasBean.IndexBean.Special3Bean youXuanBean = datas.index.get(position).special_3;
                // The title is framed by dashes, e.g. title "Bags" shows as "－ Bags －".
                youXuanHolder.tv_commodity_title.setText("－ " + youXuanBean.title + " －");


                // thumbnail(0.2f) first shows a copy at 20% of full size while the full image
                // loads, then cross-fades to it.
                Glide.with(context)
                        .load(youXuanBean.item.get(0).image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(youXuanHolder.iv_optimization_left);
                Glide.with(context)
                        .load(youXuanBean.item.get(1).image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(youXuanHolder.iv_optimization_right_top);
                Glide.with(context)
                        .load(youXuanBean.item.get(2).image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(youXuanHolder.iv_optimization_right_bottom);

                // The three tile handlers differ only in item index and analytics labels. Each one
                // records the tile image in post_thumbnail_src1, sends type_id as analytics data
                // and routes through intentActivity with isFromTuiJian false.
                youXuanHolder.iv_optimization_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.write(context,"sensors","root","第一个运营位左1");
                        SensorsDataStatistics.operationLocation(context,"第一个运营位","第一个运营位左1","第一个运营位左1");
                        HomeBean1.DatasBean.IndexBean.Special3Bean.ItemBeanX itemBeanX = youXuanBean.item.get(0);
                        String data = itemBeanX.data;
                        int type_id = itemBeanX.type_id;
                        post_thumbnail_src1=itemBeanX.image;

                        //友盟统计
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的优选", itemBeanX.type_id+"");
                        MobclickAgent.onEvent(context,"click186",map);

                        // Routing depends only on type_id. data is the payload for the chosen
                        // screen: a subject, a goods id, an article or search keywords.
                        intentActivity(type_id, data,false);
                    }
                });
                youXuanHolder.iv_optimization_right_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.write(context,"sensors","root","第一个运营位右上2");
                        SensorsDataStatistics.operationLocation(context,"第一个运营位","第一个运营位右上2","第一个运营位左1");
                        HomeBean1.DatasBean.IndexBean.Special3Bean.ItemBeanX itemBeanX = youXuanBean.item.get(1);
                        String data = itemBeanX.data;
                        int type_id = itemBeanX.type_id;
                        post_thumbnail_src1=itemBeanX.image;
                        //友盟统计
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的优选", itemBeanX.type_id+"");
                        MobclickAgent.onEvent(context,"click186",map);

                        intentActivity(type_id, data,false);
                    }
                });
                youXuanHolder.iv_optimization_right_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.write(context,"sensors","root","第一个运营位右下3");
                        SensorsDataStatistics.operationLocation(context,"第一个运营位","第一个运营位右下3","第一个运营位左1");
                        HomeBean1.DatasBean.IndexBean.Special3Bean.ItemBeanX itemBeanX = youXuanBean.item.get(2);
                        String data = itemBeanX.data;
                        int type_id = itemBeanX.type_id;
                        post_thumbnail_src1=itemBeanX.image;
                        //友盟统计
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的优选", itemBeanX.type_id+"");
                        MobclickAgent.onEvent(context,"click186",map);

                        intentActivity(type_id, data,false);
                    }
                });
                break;

            case ITEM_TYPE_ONE_IMAGE:
                HomeFragmentOneImageHolder oneImageHolder = (HomeFragmentOneImageHolder) holder;

                // Single-image rows are 0.533 of the width tall, e.g. 1080 px gives 575 px after
                // the int cast truncates 575.64.
                ViewGroup.LayoutParams layoutParams2 = oneImageHolder.iv_goods_image.getLayoutParams();
                layoutParams2.height = (int)(width * 0.533);


                // Only codes "80" (article_1) and "50" (special_1) fill the image and its click
                // handler here. The two branches read different model fields but route the same
                // way.
                if (datas.index.get(position).type.equals("80")) {

                    final HomeBean1.DatasBean.IndexBean.ArticalBean artical_1 = datas.index.get(position).article_1;
                    Glide.with(context)
                            .load(artical_1.image)
                            .crossFade()
                            .placeholder(R.drawable.default_chart)
                            .into(oneImageHolder.iv_goods_image);


                    oneImageHolder.iv_goods_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the bind-time adapter position. It is looked up again in
                            // datas.index when the tile is clicked, to read specialIndex for the
                            // location labels.
                            SensorsDataStatistics.operationLocation(context,"第二个运营位","第二个运营位"+datas.index.get(position).specialIndex,"第二个运营位"+datas.index.get(position).specialIndex);
                            SPUtil.write(context,"sensors","preseat","专题列表");
                            HashMap<String,String> map = new HashMap<>();
                            map.put("普通专题", artical_1.data);
                            MobclickAgent.onEvent(context,"click9",map);
                            post_thumbnail_src1=artical_1.image;

                            intentActivity(artical_1.type_id, artical_1.data,false);
                        }
                    });


                } else if (datas.index.get(position).type.equals("50")) {
                    final HomeBean1.DatasBean.IndexBean.Special1Bean special_1 = datas.index.get(position).special_1;
                    Glide.with(context)
                            .load(special_1.image)
                            .crossFade()
                            .placeholder(R.drawable.default_chart)
                            .into(oneImageHolder.iv_goods_image);

                    oneImageHolder.iv_goods_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.write(context,"sensors","preseat","专题列表");
                            SPUtil.write(context,"sensors","root","第二个运营位"+datas.index.get(position).specialIndex);
                            SensorsDataStatistics.operationLocation(context,"第二个运营位","第二个运营位"+datas.index.get(position).specialIndex,"第二个运营位"+datas.index.get(position).specialIndex);
                            //友盟统计
                            HashMap<String,String> map = new HashMap<>();
                            map.put("普通专题", special_1.data);
                            MobclickAgent.onEvent(context,"click9",map);
                            post_thumbnail_src1=special_1.image;

                            intentActivity(special_1.type_id, special_1.data,false);
                        }
                    });

                }
                break;

            case ITEM_TYPE_HORIZONTAL:
                HomeFragmentHorizontalHolder horizontalHolder = (HomeFragmentHorizontalHolder) holder;
                // The mix entry supplies both the banner article and the goods list for the
                // horizontal strip.
                final HomeBean1.DatasBean.IndexBean.MixBean mixBean = datas.index.get(position).mix;
                ViewGroup.LayoutParams layoutParams = horizontalHolder.iv_picAndText.getLayoutParams();
                // The mix banner uses the same 0.533 width ratio as the single-image rows.
                layoutParams.height = (int)(width * 0.533);

                //设置有文字类型的banner
                Glide.with(context)
                        .load(mixBean.article.image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(horizontalHolder.iv_picAndText);

                // The banner opens the mix article directly, not through intentActivity. It adds
                // the article image as "pic" only when that URL is non-empty.
                horizontalHolder.iv_picAndText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.write(context,"sensors","root","第二个运营位"+datas.index.get(position).specialIndex);
                        SensorsDataStatistics.operationLocation(context,"第二个运营位","第二个运营位"+datas.index.get(position).specialIndex,"第二个运营位"+datas.index.get(position).specialIndex);
                        String data = mixBean.article.data;
                        Intent intent = new Intent(context,ArticalActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data",data);
                        String post_thumbnail_src = mixBean.article.image;
                        if (!TextUtils.isEmpty(post_thumbnail_src)) {
                            intent.putExtra("pic", post_thumbnail_src);
                        }
                        context.startActivity(intent);
                    }
                });

                //listview
                final List<HomeBean1.DatasBean.IndexBean.MixBean.GoodsBean.ItemBeanXX> goods = mixBean.goods.item;
                // A new HorizontalListViewAdapter1 is built from mix.goods.item on every bind. The
                // click listener reads the same list, so pos indexes it directly.
                horizontalHolder.horizon_listview.setAdapter(new HorizontalListViewAdapter1(context,goods));
                horizontalHolder.horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        SPUtil.write(context,"sensors","preseat","专题列表");
                        SPUtil.write(context,"sensors","root","第二个运营位"+datas.index.get(position).specialIndex);
                        SensorsDataStatistics.operationLocation(context,"第二个运营位","第二个运营位商品","第二个运营位");
                        Intent intent = new Intent(context,GoodsDetailActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id",goods.get(pos).goods_id);
                        context.startActivity(intent);
                    }
                });
                break;

            case ITEM_TYPE_TUIJIAN:
                HomeFragmentTuiJianHolder tuiJianHolder = (HomeFragmentTuiJianHolder) holder;
                // special_2 must hold at least two items, which fill the left and right images.
                final List<HomeBean1.DatasBean.IndexBean.Special2Bean.ItemBeanXXX> itemBean = datas.index.get(position).special_2.item;


                Glide.with(context)
                        .load(itemBean.get(0).image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(tuiJianHolder.iv_recommend_left);
                Glide.with(context)
                        .load(itemBean.get(1).image)
                        .thumbnail(0.2f)
                        .crossFade()
                        .placeholder(R.drawable.default_chart)
                        .into(tuiJianHolder.iv_recommend_right);

                tuiJianHolder.iv_recommend_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeBean1.DatasBean.IndexBean.Special2Bean.ItemBeanXXX itemBeanXXX = itemBean.get(0);
                        String data = itemBeanXXX.data;
                        int type_id = itemBeanXXX.type_id;
                        SPUtil.write(context,"sensors","root","第三个运营位左");
                        SensorsDataStatistics.operationLocation(context,"第三个运营位","第三个运营位左","第三个运营位左");
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的推荐", data);
                        post_thumbnail_src1=itemBean.get(0).image;

                        //友盟统计
                        MobclickAgent.onEvent(context,"click187",map);

                        // isFromTuiJian true makes intentActivity store the "专题入口" preseat label,
                        // but only for type 40 targets.
                        intentActivity(type_id, data,true);
                    }
                });
                tuiJianHolder.iv_recommend_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.write(context,"sensors","root","第三个运营位右");
                        SensorsDataStatistics.operationLocation(context,"第三个运营位","第三个运营位右","第三个运营位右");
                        HomeBean1.DatasBean.IndexBean.Special2Bean.ItemBeanXXX itemBeanXXX = itemBean.get(1);
                        String data = itemBeanXXX.data;
                        int type_id = itemBeanXXX.type_id;
                        post_thumbnail_src1=itemBean.get(1).image;

                        //友盟统计
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的推荐", data);
                        MobclickAgent.onEvent(context,"click187",map);

                        intentActivity(type_id, data,true);
                    }
                });
                break;

            case ITEM_TYPE_REMAI:
                HomeFragmentReMaiHolder reMaiHolder = (HomeFragmentReMaiHolder) holder;

                final List<HomeBean1.DatasBean.IndexBean.HotSaleBean> hot_sale = datas.index.get(position).hot_sale;

                // The list rows are drawn by RealHotGoodsAdapter1. Inside the click handler, the
                // position parameter shadows the adapter position and indexes hot_sale.
                reMaiHolder.listView.setAdapter(new RealHotGoodsAdapter1(context, hot_sale));
                reMaiHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //友盟统计
                        HashMap<String,String> map = new HashMap<>();
                        map.put("真的热卖商品id", hot_sale.get(position).goods_id);
                        MobclickAgent.onEvent(context,"click188",map);
                        Intent intent = new Intent(context,GoodsDetailActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id", hot_sale.get(position).goods_id);
                        context.startActivity(intent);
                    }
                });
                break;

            case ITEM_TYPE_RESOU_TITLE:
                // The title row binds no data; its layout is static.
                HomeFragmentReSouTitleHolder holder1 = (HomeFragmentReSouTitleHolder) holder;
                HomeBean1.DatasBean.IndexBean bean = datas.index.get(position);
                break;
            case ITEM_TYPE_RESOU_TAB:
                final HomeFragmentReSouTabHolder tabHolder = (HomeFragmentReSouTabHolder) holder;
                // Selects the tab that matches datas.currentPager. currentPager must therefore be
                // a valid index into the tab names the holder added at creation.
                tabHolder.tablayout.getTabAt(datas.currentPager).select();

                // While datas.isRefreshing is set, the loading overlay shows on this row, and the
                // grid cells below hide themselves in their own bind.
                if (datas.isRefreshing){
                    tabHolder.loading_layout.setVisibility(View.VISIBLE);
                }else {
                    tabHolder.loading_layout.setVisibility(View.GONE);
                }

                break;

            case ITEM_TYPE_RESOU:
                // Grid index of this cell. With 10 index entries positionWithoutList is 9, so
                // position 9 reads goods_recommend item 0.
                int realPosition = position - positionWithoutList;
                final HomeFragmentReSouHolder reSouHolder = (HomeFragmentReSouHolder) holder;
                // Refreshing hides the cell with GONE, but the row keeps its slot in the adapter
                // count.
                if (datas.isRefreshing){
                    reSouHolder.itemView.setVisibility(View.GONE);
                }else {
                    reSouHolder.itemView.setVisibility(View.VISIBLE);
                }

                List<GoodsListBean> goodsListBeen = null;
                // Goods come from the last index entry, which is also the list that refreshTabData
                // replaces.
                HomeBean1.DatasBean.IndexBean listBean = datas.index.get(positionWithoutList);
                if(listBean != null) {
                    goodsListBeen = listBean.goods_recommend;
                }

                if(goodsListBeen != null) {
                    // newestBean is final so the click and request callbacks below can read it and
                    // update its is_fav.
                    final GoodsListBean newestBean = goodsListBeen.get(realPosition);


                    //品牌名称
                    String brand_name = newestBean.brand_name;
                    reSouHolder.tv_goods_name.setText(brand_name);
                    //品牌排行
                    reSouHolder.tv_goods_rank.setText("#" + newestBean.goods_quality_name);

                    // The brand name and alias are cut out of the goods name: "Foo Classic Bag"
                    // with brand "Foo" shows "Classic Bag". goods_name must be non-null.
                    String goodsName = newestBean.goods_name;
                    String brand_bieming = newestBean.brand_bieming;
                    if(brand_name!=null) {
                        goodsName=goodsName.replace(brand_name,"").trim();
                    }
                    if(brand_bieming!=null){
                        goodsName=goodsName.replace(brand_bieming,"").trim();
                    }
                    reSouHolder.tv_goods_describe.setText(goodsName);
                    //商品原价
                    String[] goods_marketprice = newestBean.goods_marketprice.split("\\.");
                    if (goods_marketprice[0].equals("0")) {
                        reSouHolder.tv_original_price.setVisibility(View.GONE);
                    } else {
                        reSouHolder.tv_original_price.setVisibility(View.VISIBLE);
                        reSouHolder.tv_original_price.setText("¥" + goods_marketprice[0]);
                        // setFlags sets the paint flags to strike-through alone, replacing any
                        // other flags on this view's paint.
                        reSouHolder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    //特殊标签
                    Object special_store = newestBean.special_store;
                    // special_store is untyped. null or an empty string means no label. Any other
                    // value is expected to be a StringMap produced by Gson, whose "list3x" entry
                    // is the label image URL.
                    if (special_store != null && !special_store.equals("")) {
                        reSouHolder.iv_special_store.setVisibility(View.VISIBLE);

                        // If the cast fails, the stack trace is printed and the label view stays
                        // visible with whatever image it already holds.
                        try{
                            StringMap<String> special_store1 = (StringMap<String>) special_store;
                            Glide.with(context).load(special_store1.get("list3x")).placeholder(R.drawable.default_chart).crossFade().into(reSouHolder.iv_special_store);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        reSouHolder.iv_special_store.setVisibility(View.GONE);
                    }

                    //原商品标签
                    String is_sale = newestBean.is_sale;
                    // is_sale "1" marks a flash sale: the time-limit tag, a red price, and
                    // goods_sale_price shown as given, decimals included. is_sale must be
                    // non-null.
                    if (is_sale.equals("1")) {
                        reSouHolder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        reSouHolder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                        reSouHolder.discount_price.setTextColor(Color.rgb(255, 42, 81));//字体颜色为红色

                        String goods_sale_price = newestBean.goods_sale_price;//商品抢购价
                        // The yen sign is shrunk by three nested small tags; the price text that
                        // follows is shown at normal size.
                        reSouHolder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
                    } else {
                        // Off sale, the integer parts of the current and last price are compared.
                        // "899.00" against "999.00" gives 899 < 999, so the price-drop tag and a
                        // red price appear; an equal or higher price hides the tag and uses grey.
                        // Both parts must parse as int, or parseInt throws NumberFormatException.
                        String[] goods_last_price = newestBean.goods_last_price.split("\\.");
                        String[] goods_price = newestBean.goods_price.split("\\.");//商品现价

                        reSouHolder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));
                        int goodsPrice = Integer.parseInt(goods_price[0]);//商品现价
                        int lastPrice = Integer.parseInt(goods_last_price[0]);//商品上次的价格

                        if (goodsPrice < lastPrice) {//降价
                            reSouHolder.iv_recent_top_search.setVisibility(View.VISIBLE);
                            reSouHolder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                            reSouHolder.discount_price.setTextColor(Color.rgb(255, 42, 81));//字体颜色为红色
                        } else {
                            reSouHolder.iv_recent_top_search.setVisibility(View.GONE);
                            reSouHolder.discount_price.setTextColor(Color.rgb(74, 74, 74));
                        }

                    }

                    //设置商品分级标签背景
                    String is_self = newestBean.is_self;
                    // is_self "1" shows a yellow "自营" badge with white text. Any other value shows
                    // store_level on the gold-text badge.
                    if (is_self.equals("1")) {//自营
                        reSouHolder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                        reSouHolder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
                        reSouHolder.tv_seller_rank.setText("自营");
                    } else {//其他品牌
                        reSouHolder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_bg_shape);
                        reSouHolder.tv_seller_rank.setTextColor(Color.rgb(218, 179, 95));

                        String store_level = newestBean.store_level;
                        reSouHolder.tv_seller_rank.setText(store_level);

                    }

                    //商品图片
                    ImageView target = new WeakReference<ImageView>(reSouHolder.iv_goods_image).get();
                    // Image source priority: the webp URL if non-empty, then goods_image if
                    // non-empty, then goods_image_url. The first two fields must be non-null for
                    // the equals checks.
                    if (!newestBean.goods_image_webp_url.equals("")) {
                        Glide.with(context).load(newestBean.goods_image_webp_url).placeholder(R.drawable.default_chart)
                                .crossFade()
                                .into(target);
                    }else if (!newestBean.goods_image.equals("")){
                        Glide.with(context).load(newestBean.goods_image).placeholder(R.drawable.default_chart)
                                .crossFade()
                                .into(target);
                    }else{
                        Glide.with(context).load(newestBean.goods_image_url).placeholder(R.drawable.default_chart)
                                .crossFade()
                                .into(target);
                    }

                    //商品ID
                    final String goods_id = newestBean.goods_id;
                    //设置收藏状态
                    int is_fav = newestBean.is_fav;
                    // Any nonzero is_fav shows the filled icon.
                    if (is_fav == 0) {//未收藏
                        reSouHolder.iv_collect.setImageResource(R.drawable.icon_like_n);
                    } else {//已收藏
                        reSouHolder.iv_collect.setImageResource(R.drawable.icon_like_s);
                    }
                    reSouHolder.iv_collect.setTag(newestBean);


                    //商品收藏
                    reSouHolder.iv_collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login key is read again at click time, so logging in after this
                            // bind is picked up.
                            String key = SPUtil.readString(context, "user", "key");
                            //友盟统计
                            HashMap<String,String> map = new HashMap<>();
                            map.put("首页顶部商品收藏", goods_id);
                            MobclickAgent.onEvent(context,"click191",map);
                            // Without a key the user is sent to the login screen and no request is
                            // made.
                            if (TextUtils.isEmpty(key)) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                // The action follows the bean's current is_fav, which the success
                                // callbacks flip. Repeated taps therefore alternate between
                                // removing and adding.
                                if (newestBean.is_fav == 1) {//已经收藏，取消收藏
                                    StringRequest likeRequest = new StringRequest(Request.Method.POST, "https://apiv1.mall.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    // removeClected runs for every response body, before
                                                    // the body is checked for an error.
                                                    PercentStatistics.removeClected(context, goods_id);
                                                    // A body that contains "error" anywhere is treated
                                                    // as a failure. It is parsed into
                                                    // OperationFailureBean and its message is shown in a
                                                    // toast; the icon and is_fav stay unchanged.
                                                    if (response.contains("error")) {
                                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                                        String error = registerBean.getDatas().getError();
                                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // On success the icon animates to the empty heart
                                                        // and the bean is marked not favourited, so the next
                                                        // tap adds the item again.
                                                        AnimateUtil.animateZoom(reSouHolder.iv_collect, R.drawable.icon_like_n);
                                                        newestBean.is_fav = 0;
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Transport failures only show the error's text;
                                                    // is_fav is left unchanged.
                                                    ToastUtil.showToast(error + "");
                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            //在这里设置需要post的参数
                                            Map<String, String> map = new HashMap<String, String>();
                                            // key is the value read at the start of this click and
                                            // is sent as a form field with goods_id.
                                            map.put("key", key);
                                            map.put("goods_id", goods_id);
                                            return map;
                                        }
                                    };
                                    //将StringRequest对象添加到RequestQueue里面
                                    MyApplication.requestQueue.add(likeRequest);
                                } else {
                                    // The add request mirrors the removal but uses the add
                                    // operation. Its analytics calls also run before the error
                                    // check, so they fire even for an error body.
                                    StringRequest likeRequest = new StringRequest(Request.Method.POST, "https://apiv1.mall.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    if (newestBean != null) {//神策数据统计
                                                        SensorsDataStatistics.commodityCollection(context, newestBean.goods_id, newestBean.goods_name, newestBean.goods_quality_name, newestBean.goods_price);
                                                    }

                                                    PercentStatistics.onClected(context, goods_id);

                                                    if (response.contains("error")) {
                                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                                        String error = registerBean.getDatas().getError();
                                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        AnimateUtil.animateZoom(reSouHolder.iv_collect, R.drawable.icon_like_s);
                                                        // Marking the bean as favourited makes the next tap
                                                        // send the removal request.
                                                        newestBean.is_fav = 1;
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    ToastUtil.showToast(error + "");
                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            //在这里设置需要post的参数
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("key", key);
                                            map.put("goods_id", goods_id);
                                            return map;
                                        }
                                    };
                                    //将StringRequest对象添加到RequestQueue里面
                                    MyApplication.requestQueue.add(likeRequest);
                                }
                            }
                        }
                    });

                    // A cell click records a location label chosen by datas.currentPager at click
                    // time, for tabs 0 to 4. Any other tab records only "preseat" before the
                    // analytics event and the goods detail screen.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.write(context,"sensors","preseat","近期热搜");
                            if (datas.currentPager ==0){
                                SPUtil.write(context,"sensors","root","近期热搜1");
                                SensorsDataStatistics.operationLocation(context,"近期热搜","推荐","近期热搜1");
                            }else if (datas.currentPager==1){
                                SPUtil.write(context,"sensors","root","近期热搜2");
                                SensorsDataStatistics.operationLocation(context,"近期热搜","箱包","近期热搜2");
                            }else if (datas.currentPager ==2){
                                SPUtil.write(context,"sensors","root","近期热搜3");
                                SensorsDataStatistics.operationLocation(context,"近期热搜","lv","近期热搜3");
                            }else if (datas.currentPager ==3){
                                SPUtil.write(context,"sensors","root","近期热搜4");
                                SensorsDataStatistics.operationLocation(context,"近期热搜","chanel","近期热搜4");
                            }else if (datas.currentPager ==4){
                                SPUtil.write(context,"sensors","root","近期热搜5");
                                SensorsDataStatistics.operationLocation(context,"近期热搜","手表","近期热搜5");
                            }
                            //友盟统计
                            HashMap<String,String> map = new HashMap<>();
                            map.put("首页顶部商品", goods_id);
                            MobclickAgent.onEvent(context,"click190",map);
                            //查看物品详情
                            Intent intent = new Intent(context, GoodsDetailActivity1.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("goods_id", goods_id);
                            context.startActivity(intent);
                        }
                    });
                }

                break;

            case ITEM_TYPE_BFD:
                GoodsLikeHolder goodsLikeHolder = (GoodsLikeHolder) holder;
                // Same offset as the RESOU cells: the grid index of this cell in goodsBFDs.
                int pos = position - positionWithoutList;

                if(goodsBFDs != null) {
                    GoodsBFD bfd = goodsBFDs.get(pos);

                    if(!TextUtils.isEmpty(bfd.img)) {
                        // An image URL with a "!" suffix has everything from the last "!" replaced
                        // by "!640webp", e.g. "a.jpg!x" becomes "a.jpg!640webp". URLs without "!"
                        // load unchanged, and an empty img loads nothing.
                        if(bfd.img.contains("!")) {
                            String substring = bfd.img.substring(0, bfd.img.lastIndexOf("!"));
                            String imgURL = substring  + "!640webp" ;
                            Glide.with(context)
                                    .load(imgURL)
                                    .placeholder(R.drawable.default_chart)
                                    .error(R.drawable.default_chart)
                                    .into(goodsLikeHolder.iv_goods_image);
                        }else {
                            Glide.with(context)
                                    .load(bfd.img)
                                    .placeholder(R.drawable.default_chart)
                                    .error(R.drawable.default_chart)
                                    .into(goodsLikeHolder.iv_goods_image);
                        }
                    }

                    // price is shown as given, with no splitting or rounding.
                    goodsLikeHolder.discount_price.setText("¥" + bfd.price);

                    // The first brand becomes the cell title and is cut from the name to form the
                    // description. Without brands, neither the title nor the description is set on
                    // this bind.
                    if(bfd.brand != null && bfd.brand.size() > 0) {
                        String s = bfd.brand.get(0);
                        goodsLikeHolder.tv_goods_name.setText(s);

                        if(!TextUtils.isEmpty(bfd.name)) {
                            if (bfd.name.contains(s)) {
                                String trim = bfd.name.replace(s, "").trim();
                                goodsLikeHolder.tv_goods_describe.setText(trim);
                            } else {
                                goodsLikeHolder.tv_goods_describe.setText(bfd.name);
                            }
                        }
                    }

                    if(bfd.grade != null && bfd.grade.size() > 0) {
                        // Only the first grade is shown, prefixed with "#".
                        goodsLikeHolder.tv_goods_rank.setText("#" + bfd.grade.get(0));
                    }

                    // BFD cells appear only on tab 0, so the location labels are fixed to that
                    // tab's values. bfd.iid is passed as goods_id.
                    goodsLikeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.write(context,"sensors","preseat","近期热搜");
                            SPUtil.write(context,"sensors","root","近期热搜1");
                            SensorsDataStatistics.operationLocation(context,"近期热搜","推荐","近期热搜1");
                            //友盟统计
                            HashMap<String,String> map = new HashMap<>();
                            map.put("首页顶部商品", bfd.iid);
                            MobclickAgent.onEvent(context,"click190",map);
                            //查看物品详情
                            Intent intent = new Intent(context, GoodsDetailActivity1.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("goods_id", bfd.iid);
                            context.startActivity(intent);
                        }
                    });
                }

                break;



            default:
                break;
        }
    }

    /**
     * Sets the tab-0 grid data without notifying. getItemCount and later binds use it from the
     * next layout on.
     */
    public void setGoodsBFDs(ArrayList<GoodsBFD> goodsBFDs) {
        this.goodsBFDs = goodsBFDs;
    }

    //设置跳转页面
    private void intentActivity(int type_id, String data,boolean isFromTuiJian) {
        // Routes a curated tile by type_id. 10 and 40 open the subject screen, 20 opens goods
        // detail with data as goods_id, 30 opens the article, and 50 and 60 open a goods search
        // with data as keywords. Any other value starts nothing.
        if(type_id == 10){//专题
            Intent intent = new Intent(context, SubjectActivity1.class);
            // NEW_TASK is set for every target because context may be a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",data);
            context.startActivity(intent);
        }else if(type_id == 20){//商品
            Intent intent = new Intent(context, GoodsDetailActivity1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("goods_id",data);
            context.startActivity(intent);
        }else if(type_id == 30){//文章
            Intent intent = new Intent(context, ArticalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",data);
            context.startActivity(intent);

        }else if(type_id == 40){//专题
            // Only the recommend tiles store a preseat label here. Other callers leave whatever
            // label earlier clicks stored.
            if (isFromTuiJian)
            {
                SPUtil.write(context,"sensors","preseat","专题入口");
            }
            Intent intent = new Intent(context, SubjectActivity1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",data);
            context.startActivity(intent);

        }else if(type_id == 50){//标签

            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("keywords",data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("category","goods");
            context.startActivity(intent);

        }else if(type_id == 60){//品牌

            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("category","goods");
            intent.putExtra("keywords",data);
            context.startActivity(intent);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager gets a span lookup; other layout managers are left as they are.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getItemViewType(position);
                    // Grid cells take 1 span and every other row takes 2. With a span count of 2,
                    // products sit two per row under full-width sections.
                    if(itemType == ITEM_TYPE_RESOU || itemType == ITEM_TYPE_BFD) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    /**
     * The listener is read when a tab is selected, not when the tab holder is built, so it can be
     * set after the first layout.
     */
    public void setOnItemTabSelectListener(OnItemTabSelectListener onItemTabSelectListener) {
        this.onItemTabSelectListener = onItemTabSelectListener;
    }

    /**
     * Receives the zero-based index of the tab just selected in the tab bar row.
     */
    public interface OnItemTabSelectListener{
        void onSelected(int position);
    }


    /**
     * Views of one tab-0 grid cell. Image, title, description, price and rank are filled from a
     * GoodsBFD.
     */
    class GoodsLikeHolder extends RecyclerView.ViewHolder{

        private ImageView iv_goods_image;
        private TextView tv_goods_name;
        private TextView tv_goods_describe;
        private TextView discount_price;
        private TextView tv_goods_rank;

        public GoodsLikeHolder(View itemView) {
            super(itemView);

            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
        }
    }

    /**
     * Views of one grid cell on tabs other than 0. All ten are looked up once here and reused on
     * every bind.
     */
    private class HomeFragmentReSouHolder extends RecyclerView.ViewHolder {
        private TextView tv_goods_name;
        private TextView tv_goods_rank;
        private TextView tv_goods_describe;
        private TextView discount_price;
        private TextView tv_original_price;
        private TextView tv_seller_rank;
        private ImageView iv_goods_image;
        private ImageView iv_collect;
        private ImageView iv_special_store;
        private ImageView iv_recent_top_search;
        /**
         * Shadows ViewHolder.itemView with the same view passed to super.
         */
        private View itemView;
        private HomeFragmentReSouHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
            tv_seller_rank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            iv_special_store = (ImageView) itemView.findViewById(R.id.iv_special_store);
            iv_recent_top_search = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
        }
    }

    /**
     * Tab bar row. Its tab names are added once when the holder is created, so later changes to
     * tag_recommend do not reach an existing holder.
     */
    private class HomeFragmentReSouTabHolder extends RecyclerView.ViewHolder{

        private TabLayout tablayout;
        private FrameLayout loading_layout;

        private HomeFragmentReSouTabHolder(View itemView) {
            super(itemView);

            tablayout = (TabLayout) itemView.findViewById(R.id.tablayout);
            loading_layout = (FrameLayout) itemView.findViewById(R.id.loading_layout);

            // Names come from the second-to-last index entry. The index must therefore hold at
            // least two entries, and that entry needs a non-null tag_recommend.
            HomeBean1.DatasBean.IndexBean tabBean = datas.index.get(datas.index.size()-2);
            List<String> tag_recommend = tabBean.tag_recommend;

            for (String tabName : tag_recommend) {
                tablayout.addTab(tablayout.newTab().setText(tabName));
            }

            // Selections are forwarded by tab index; unselect and reselect events are not
            // reported.
            tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (onItemTabSelectListener!=null){
                        onItemTabSelectListener.onSelected(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Static title row with no views to bind.
     */
    private class HomeFragmentReSouTitleHolder extends RecyclerView.ViewHolder{

        private HomeFragmentReSouTitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Hot-sale row: a ListView whose rows come from RealHotGoodsAdapter1 on bind.
     */
    private class HomeFragmentReMaiHolder extends RecyclerView.ViewHolder{
        private TextView tv_commodity_title;
        private ListView listView;

        private HomeFragmentReMaiHolder(View itemView) {
            super(itemView);
            listView = (ListView) itemView.findViewById(R.id.lv_commodity_single);
            tv_commodity_title = (TextView) itemView.findViewById(R.id.tv_commodity_title);
            // Dividers are removed so the rows sit directly under each other.
            listView.setDivider(null);
        }
    }

    /**
     * Two-image recommend row, filled from special_2 on bind.
     */
    private class HomeFragmentTuiJianHolder extends RecyclerView.ViewHolder {
        private ImageView iv_recommend_left;
        private ImageView iv_recommend_right;

        private HomeFragmentTuiJianHolder(View itemView) {
            super(itemView);
            iv_recommend_left = (ImageView) itemView.findViewById(R.id.iv_recommend_left);
            iv_recommend_right = (ImageView) itemView.findViewById(R.id.iv_recommend_right);
        }
    }

    /**
     * Mix row: a banner image above a horizontally scrolling goods list.
     */
    private class HomeFragmentHorizontalHolder extends RecyclerView.ViewHolder {
        private ImageView iv_picAndText;
        private HorizontalListView horizon_listview;

        private HomeFragmentHorizontalHolder(View itemView) {
            super(itemView);
            iv_picAndText = (ImageView) itemView.findViewById(R.id.iv_picAndText);
            horizon_listview = (HorizontalListView) itemView.findViewById(R.id.horizon_listview);
        }
    }

    /**
     * One full-width image row, used for several entry type codes.
     */
    private class HomeFragmentOneImageHolder extends RecyclerView.ViewHolder{
        private ImageView iv_goods_image;

        private HomeFragmentOneImageHolder(View itemView) {
            super(itemView);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
        }
    }

    /**
     * Three-tile curated row plus a title, filled from special_3 on bind.
     */
    private class HomeFragmentYouXuanHolder extends RecyclerView.ViewHolder {
        private ImageView iv_optimization_left;
        private ImageView iv_optimization_right_top;
        private ImageView iv_optimization_right_bottom;
        private TextView tv_commodity_title;

        private HomeFragmentYouXuanHolder(View itemView) {
            super(itemView);
            iv_optimization_left = (ImageView) itemView.findViewById(R.id.iv_optimization_left);
            iv_optimization_right_top = (ImageView) itemView.findViewById(R.id.iv_optimization_right_top);
            iv_optimization_right_bottom = (ImageView) itemView.findViewById(R.id.iv_optimization_right_bottom);
            tv_commodity_title = (TextView) itemView.findViewById(R.id.tv_commodity_title);
        }
    }

    /**
     * Banner header. Besides finding its views, the constructor loads the shortcut icons, builds
     * the indicator dots and starts automatic paging, so all of this lives as long as the holder.
     */
    private class HomeFragmentHeaderHolder extends  RecyclerView.ViewHolder {
        private ImageView ivRedPoint;
        private LinearLayout llContainer;
        private ViewPager vp_home;
        private LinearLayout zuiXinShangJia;
        private LinearLayout guanFangZhiFa;
        private LinearLayout checkIn;
        private LinearLayout iv_hotBrand;
        private LinearLayout iv_talk_fashion;

        private ImageView zuiXinShangJia_icon;
        private ImageView guanFangZhiFa_icon;
        private ImageView checkIn_icon;
        private ImageView iv_hotBrand_icon;
        private ImageView iv_talk_fashion_icon;
        private ImageView iv_invite;

        /**
         * Pixel distance between neighbouring dots, measured after layout. It stays 0 until then,
         * which keeps the red dot at the left.
         */
        private int mPointDis;// 圆点的间距

        private HomeFragmentHeaderHolder(View itemView, int binnerListSize) {
            super(itemView);

            ivRedPoint = (ImageView) itemView.findViewById(R.id.iv_red_point);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            vp_home = (ViewPager) itemView.findViewById(R.id.vp_home);

            zuiXinShangJia = (LinearLayout) itemView.findViewById(R.id.zuiXinShangJia);
            guanFangZhiFa = (LinearLayout) itemView.findViewById(R.id.guanFangZhiFa);
            checkIn = (LinearLayout) itemView.findViewById(R.id.checkIn);
            iv_hotBrand = (LinearLayout) itemView.findViewById(R.id.iv_hotBrand);
            iv_talk_fashion = (LinearLayout) itemView.findViewById(R.id.iv_talk_fashion);

            zuiXinShangJia_icon = (ImageView) itemView.findViewById(R.id.zuiXinShangJia_icon);
            guanFangZhiFa_icon = (ImageView) itemView.findViewById(R.id.guanFangZhiFa_icon);
            checkIn_icon = (ImageView) itemView.findViewById(R.id.checkIn_icon);
            iv_hotBrand_icon = (ImageView) itemView.findViewById(R.id.iv_hotBrand_icon);
            iv_talk_fashion_icon = (ImageView) itemView.findViewById(R.id.iv_talk_fashion_icon);
            iv_invite = (ImageView) itemView.findViewById(R.id.iv_invite);


            // Each of the five icons uses its iconBean URL when that URL is present and non-empty,
            // and otherwise the bundled drawable. The same drawable also serves as Glide's
            // placeholder and error image. Icons load once at holder creation, not on bind.
            if(datas.iconBean != null && !TextUtils.isEmpty(datas.iconBean.newest)){
                //最新上架
                Glide.with(context)
                        .load(datas.iconBean.newest)
                        .crossFade()
                        .placeholder(R.drawable.icon_check_in)
                        .error(R.drawable.icon_check_in)
                        .into(checkIn_icon);
            }else{
                checkIn_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check_in));
            }

            if(datas.iconBean != null && !TextUtils.isEmpty(datas.iconBean.official)){
                //真的直发
                Glide.with(context)
                        .load(datas.iconBean.official)
                        .crossFade()
                        .placeholder(R.drawable.icon_lightning)
                        .error(R.drawable.icon_lightning)
                        .into(guanFangZhiFa_icon);
            }else{
                guanFangZhiFa_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_lightning));
            }

            if(datas.iconBean != null && !TextUtils.isEmpty(datas.iconBean.brand)){
                //品牌
                Glide.with(context)
                        .load(datas.iconBean.brand)
                        .crossFade()
                        .placeholder(R.drawable.icon_new)
                        .error(R.drawable.icon_new)
                        .into(zuiXinShangJia_icon);
            }else{
                zuiXinShangJia_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_new));
            }

            if(datas.iconBean != null && !TextUtils.isEmpty(datas.iconBean.salezone)){
                //特卖
                Glide.with(context)
                        .load(datas.iconBean.salezone)
                        .crossFade()
                        .placeholder(R.drawable.icon_brand)
                        .error(R.drawable.icon_brand)
                        .into(iv_hotBrand_icon);
            }else{
                iv_hotBrand_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_brand));
            }

            if(datas.iconBean != null && !TextUtils.isEmpty(datas.iconBean.talk)){
                //谈
                Glide.with(context)
                        .load(datas.iconBean.talk)
                        .crossFade()
                        .placeholder(R.drawable.icon_fashion)
                        .error(R.drawable.icon_fashion)
                        .into(iv_talk_fashion_icon);
            }else{
                iv_talk_fashion_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_fashion));
            }


            DrawableUtil.loadViewByRatio(context,vp_home,1.8f);



            //初始化圆点指示器
            for (int i = 0; i < binnerListSize; i++) {
                // One grey dot per banner item. Dots after the first get 16 px left and bottom
                // margins, while the first keeps default params so it sits at the start.
                ImageView point = new ImageView(context);//创建一个圆点
                point.setImageResource(R.drawable.shape_point_normal);//设置圆点
                //创建一个线性布局的参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = 10 + 6;
                    params.bottomMargin = 10 + 6;
                    point.setLayoutParams(params);
                }
                llContainer.addView(point);//向线性布局中添加“圆点”
            }

            // Paging starts at item 0 and the first automatic advance comes 3 seconds later; after
            // that, showNextPage repeats every 7 seconds. mHandler is already set here, because
            // field initializers run right after super() and before the rest of the constructor.
            vp_home.setCurrentItem(0);
            //发送一个延时三秒的消息
            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 3000);

            // Dot spacing is only known after layout, so it is measured from the left edges of the
            // first two dots. With fewer than two banner items there is no second dot, so the
            // spacing stays 0. The listener stays attached, so the spacing is measured again on every
            // layout pass.
            ivRedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //在视图执行结束后，下面的这个方法才会被调用
                    if (llContainer.getChildCount() > 1) {
                        mPointDis = llContainer.getChildAt(1).getLeft()//第n个点的左边据屏幕左边的距离
                                - llContainer.getChildAt(0).getLeft();
                        System.out.println("mPointDis:" + mPointDis);//第n个点距离第一个点距离
                    }
                }
            });

            //监听viewpager滚动
            vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                /**
                 * @param position 当前点击或者滑动的条目索引
                 * @param positionOffset 当前条目偏移的百分比
                 * @param positionOffsetPixels 偏移的像素
                 */
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is folded onto a dot index, so pager positions beyond the banner
                    // count still map to a dot: with 4 items, position 5 becomes 1.
                    position = position % binnerListSize;
                    // On the last dot the red dot does not slide further. It snaps back to the
                    // first dot once the swipe passes 90%.
                    if (position == binnerListSize - 1) {// 如果是最后一个点
                        // 不重新计算位置
                        if (positionOffset >= 0.9) {// 由于手指不容易控制
                            // position阻值从
                            // n-1,0变化时
                            // position值不准确,
                            // leftMargin不准确,
                            // 因此利用偏移百分比约(1-0
                            // ),容易控制0的值的变化
                            int leftMargin = 0;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = leftMargin;
                            // These RelativeLayout params replace the red dot's own params, so its
                            // parent is expected to be a RelativeLayout.
                            ivRedPoint.setLayoutParams(params);
                        }
                    } else {
                        // Between other dots the red dot slides in step with the swipe: leftMargin
                        // = mPointDis * (position + offset), rounded. With spacing 30, position 1
                        // and offset 0.5 that is 45.5, cast to 45.
                        int leftMargin = (int) (mPointDis * positionOffset
                                + mPointDis * position + 0.5f);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = leftMargin;
                        ivRedPoint.setLayoutParams(params);
                    }
                }

                /**
                 * 当某个页面条目被选中的时候执行该方法
                 *
                 * @param position 被选中的条目的索引
                 */
                @Override
                public void onPageSelected(int position) {
                }

                /**
                 * @param state viewpager滚动过程的各个阶段的状态指示
                 *              ViewPager.SCROLL_STATE_DRAGGING 拖拽 1 手指不停的滚动
                 *              ViewPager.SCROLL_STATE_SETTLING 滚动万中 2 viewpager自动滚动完成的那段时间
                 *              ViewPager.SCROLL_STATE_IDLE 静止状态 0 空闲,静止
                 */
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            vp_home.setOnTouchListener(new View.OnTouchListener() {//触摸时暂停自动轮播,抬起后继续
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Touching cancels the pending advance so the banner does not move
                            // under the finger.
                            mHandler.removeMessages(SHOW_NEXT_PAGE);
                            break;
                        // Releasing resumes paging after 2 seconds, shorter than the normal
                        // 7-second interval.
                        case MotionEvent.ACTION_UP:
                            //继续发送消息
                            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 2000);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moving also keeps any pending advance cleared while dragging
                            // continues.
                            mHandler.removeMessages(SHOW_NEXT_PAGE);
                            break;
                    }
                    //不消费事件,viewpager仍可滑动
                    return false;
                }
            });
        }
        /**
         * Message code for the auto-advance; it is the only code mHandler acts on.
         */
        private final int SHOW_NEXT_PAGE = 1;
        /**
         * Built with the no-argument constructor, so it runs on the looper of the thread that
         * creates the holder.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_NEXT_PAGE:
                        //改变viewpager页面
                        showNextPage();
                        break;
                }
            }
        };

        /**
         * Advances the pager by one and schedules itself again after 7 seconds. The loop therefore
         * runs until its messages are removed. Whether it wraps past the last banner depends on
         * HomeBannerAdapter1.
         */
        private void showNextPage() {
            //切换到下一页
            int currentItem = vp_home.getCurrentItem();

            vp_home.setCurrentItem(++currentItem);

            //发消息循环（无限循环，内部延时封装）
            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 7000);
        }

        /**
         * Exposes the paging handler so pending advance messages can be removed from outside the
         * holder.
         */
        public Handler getmHandler() {
            return mHandler;
        }
  }

    /**
     * Placeholder row for type 0 and any unknown type; nothing is bound into it.
     */
    private class HomeFragmentNoneHolder extends RecyclerView.ViewHolder{

        public HomeFragmentNoneHolder(View itemView) {
            super(itemView);
        }
    }



}
