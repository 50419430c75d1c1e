/*
 * Builds the home screen as a RecyclerView of sections, each a HomeBean3 whose type string selects
 * one of six row layouts (banner, today-new strip, lease recommendation, paged shop, single shop,
 * goods grid) or an empty row. setItems takes the section list and pads some nested lists.
 * getItemViewType maps type strings to view types and records the banner section in headerBean.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it, sizes it from
 * the screen width and wires its clicks. Most clicks end in openTarget, which turns a link type
 * code and value into an Intent for one of several activities.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.HomeBean3;
import com.rentator.zhende.bean.HomeContentBean;
import com.rentator.zhende.bean.HomeDataBean;
import com.rentator.zhende.bean.HomeLinkContentItemBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LeaseBarListActivity;
import com.rentator.zhende.ui.activity.LeaseGoodsDetailActivity;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SearchWithHeaderActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.zhpan.viewpager.view.CircleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so each bind casts the holder to the class that
 * onCreateViewHolder built for the same view type. The int codes in getItemViewType,
 * onCreateViewHolder and onBindViewHolder must therefore stay in step, or a cast fails.
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Host activity, used for inflating rows, reading the WindowManager for screen width, Glide
     * loads and starting every target activity.
     */
    private Activity activity;
    /**
     * Home sections in display order. It is null until setItems is called, and while it is null
     * getItemCount reports 0.
     */
    private List<HomeBean3> items;
    /**
     * The type "1" section last seen by getItemViewType. The banner holder's constructor reads it
     * to build the indicator dots, and the type 1 bind reads it to supply the pages.
     */
    private HomeBean3 headerBean;

    public HomeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps a link type code to an activity and starts it. type must be non-null because equals is
     * called on it. vals carries an id, keyword or sort value depending on the code, while image,
     * name and title are only used by the 55/65/85/95 group. Any code not listed reaches the final
     * else, and nothing is started.
     */
    private void openTarget(String type, String vals, String image, String name, String title) {
        Intent i = null;

        if (type.equals("10")) {//专题
            i = new Intent(activity, SubjectActivity1.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("data", vals);
        } else if (type.equals("20")) {//产品id
            i = new Intent(activity, GoodsDetailActivity1.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("goods_id", vals);
        } else if (type.equals("30")) {//文章id
            i = new Intent(activity, ArticalActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("data", vals);
        } else if (type.equals("50")) {
            i = new Intent(activity, SearchResultActivity.class);
            i.putExtra("keywords", vals);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("category", "goods");
        } else if (type.equals("60")) {
            i = new Intent(activity, SearchResultActivity.class);
            i.putExtra("keywords", vals);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("category", "goods");
        } else if (type.equals("70")) {
            // Code 70 opens the list with no extras and, unlike the other branches, without
            // FLAG_ACTIVITY_NEW_TASK.
            i = new Intent(activity, LeaseBarListActivity.class);
        } else if (type.equals("80")) {
            // Code 80 passes vals as paixu_id instead of as keywords.
            i = new Intent(activity, SearchResultActivity.class);
            i.putExtra("paixu_id", vals);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("category", "goods");
        } else if (type.equals("90")) {
            // Code 90 ignores vals and sends the fixed paixu_id "2".
            i = new Intent(activity, SearchResultActivity.class);
            i.putExtra("paixu_id", "2");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("category", "goods");
        } else if (type.equals("55") || type.equals("65") || type.equals("85") || type.equals("95")) {
            // The four grouped codes wrap the link in a HomeBean2 sent as a single extra. The
            // caller's name argument (link_type or more_type) goes into HomeBean2.type, and title
            // goes into HomeBean2.name.
            HomeDataBean dataBean = new HomeDataBean();
            dataBean.image = image;
            dataBean.value = vals;

            HomeBean2 homeBean2 = new HomeBean2();
            homeBean2.type = name;
            homeBean2.data = dataBean;
            homeBean2.name = title;
            i = new Intent(activity, SearchWithHeaderActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("INTENT_EXTRA", homeBean2);
        } else {
            // Returning here keeps startActivity from being reached with a null intent.
            return;
        }
        activity.startActivity(i);
    }

    /**
     * Stores the list by reference and then edits it in place: the loop below appends to nested
     * lists inside the caller's beans. No notify call is made here, so the caller must refresh the
     * adapter afterwards. A null list leaves the adapter empty.
     */
    public void setItems(List<HomeBean3> items) {
        this.items = items;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                HomeBean3 homeBean3 = this.items.get(i);
                // sections with more content get an extra trailing item of type 2
                if (homeBean3.type.equals("2") && homeBean3.is_more.equals("1")) {
                    HomeLinkContentItemBean homeLinkContentItemBean = new HomeLinkContentItemBean();
                    homeLinkContentItemBean.type = 2;
                    homeBean3.content.get(0).link_content.list.add(homeLinkContentItemBean);
                }
                // Same padding for type "3". Both branches read type and is_more with equals, and
                // they append to content.get(0).link_content.list, so those values have to be
                // present.
                if (homeBean3.type.equals("3") && homeBean3.is_more.equals("1")) {
                    HomeLinkContentItemBean homeLinkContentItemBean = new HomeLinkContentItemBean();
                    homeLinkContentItemBean.type = 2;
                    homeBean3.content.get(0).link_content.list.add(homeLinkContentItemBean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Besides classifying the position, this stores a type "1" section in headerBean as a side
        // effect. RecyclerView asks for the view type before creating a holder, so the banner
        // constructor sees the header bean.
        HomeBean3 homeBean3 = items.get(position);
        if (homeBean3.type.equals("1")) {
            headerBean = homeBean3;
            return 1;

        } else if (homeBean3.type.equals("2")) {
            return 2;

        } else if (homeBean3.type.equals("3")) {
            return 3;

        } else if (homeBean3.type.equals("4")) {
            return 4;

        } else if (homeBean3.type.equals("5")) {
            return 5;

        } else if (homeBean3.type.equals("9999")) {
            // Section type "9999" is the goods grid and becomes view type 6. Any other string gets
            // 7, which onCreateViewHolder turns into an empty NullViewHolder and onBindViewHolder
            // skips.
            return 6;
        }
        return 7;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The type is recomputed here rather than read from the holder. This also refreshes
        // headerBean just before case 1 reads it.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                BannerViewHolder holder = (BannerViewHolder) holder1;
                // Pages come from headerBean, not from items.get(position). With a single type "1"
                // section, both are the same bean.
                final List<HomeContentBean> list = headerBean.content;
                // The factory callback hands the pager a new BannerItemHolder each time it is
                // invoked.
                holder.viewPager.setPages(list, new com.zhpan.viewpager.b.a<com.zhpan.viewpager.b.b>() {
                    @Override
                    public com.zhpan.viewpager.b.b a() {
                        return holder.createItemHolder();
                    }
                });
                // The click callback receives a page index, looks that page up in the pager's own
                // list and forwards the bean's link fields to openTarget.
                holder.viewPager.setOnPageClickListener(new CircleViewPager.b() {
                    @Override
                    public void a(int i) {
                        HomeContentBean bean = (HomeContentBean) holder.viewPager.getList().get(i);
                        String type = bean.link_type_id;
                        String vals = bean.link_content.vals;
                        String image = bean.link_image;
                        String name = bean.link_type;
                        String title = bean.title;
                        openTarget(type, vals, image, name, title);
                    }
                });
                break;

            case 2:
                TodayNewViewHolder todayNewViewHolder = (TodayNewViewHolder) holder1;
                // The final local is captured by the more-button listener below, so a click uses
                // the section bound at this moment.
                final HomeBean3 homeBean3 = items.get(todayNewViewHolder.getAdapterPosition());
                List<HomeContentBean> content = homeBean3.content;
                // A null or empty content list skips every update, so a recycled holder keeps the
                // title, subtitle, strip and more-button state from its previous section.
                if (content != null && content.size() > 0) {
                    HomeContentBean bean = content.get(0);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.title)) {
                            todayNewViewHolder.title.setVisibility(View.VISIBLE);
                            todayNewViewHolder.title.setText(bean.title);
                        } else {
                            todayNewViewHolder.title.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.subtitle)) {
                            todayNewViewHolder.subTitle.setVisibility(View.VISIBLE);
                            todayNewViewHolder.subTitle.setText(bean.subtitle);
                        } else {
                            todayNewViewHolder.subTitle.setVisibility(View.GONE);
                        }

                        // When is_more is "1", this list already ends with the type 2 entry that
                        // setItems appended.
                        ArrayList<HomeLinkContentItemBean> list1 = bean.link_content.list;
                        todayNewViewHolder.bindItems(list1, homeBean3);
                    }

                    // The more button uses the section's more_* fields, not the content entry's
                    // link fields.
                    if (homeBean3.is_more.equals("1")) {
                        todayNewViewHolder.more.setVisibility(View.VISIBLE);
                        todayNewViewHolder.more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openTarget(homeBean3.more_type_id, homeBean3.more_value, homeBean3.more_image, homeBean3.more_type, homeBean3.more_title);
                            }
                        });
                    } else {
                        todayNewViewHolder.more.setVisibility(View.GONE);
                    }
                }
                break;

            case 3:
                LeaseRecViewHolder leaseRecViewHolder = (LeaseRecViewHolder) holder1;
                final HomeBean3 bean = items.get(leaseRecViewHolder.getAdapterPosition());
                // Row size is recomputed on every bind from the display width, with height = width
                // / 1.25. For example, a 1080 px wide screen gives 1080 / 1.25 = 864 px.
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                if (wm != null) {
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = (int) (width / 1.25);

                    ViewGroup.LayoutParams layoutParams = leaseRecViewHolder.container.getLayoutParams();
                    // Without existing layout params a new object is built. Otherwise the existing
                    // one is edited and passed back through setLayoutParams so the new size takes
                    // effect.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(width, height);
                    } else {
                        layoutParams.height = height;
                        layoutParams.width = width;
                    }
                    leaseRecViewHolder.container.setLayoutParams(layoutParams);
                }

                if (bean.content != null && bean.content.size() > 0) {
                    HomeContentBean homeContentBean = bean.content.get(0);

                    // An empty image URL skips the load, so the image view keeps whatever it last
                    // showed.
                    if (!TextUtils.isEmpty(homeContentBean.image)) {
                        com.bumptech.glide.Glide.with(activity).load(homeContentBean.image).
                                placeholder(R.drawable.icon_home_n).
                                into(leaseRecViewHolder.image);
                    }

                    // The nested list is rebound only when link_content and its list both exist.
                    // Otherwise the holder keeps its previous bean and items.
                    if (homeContentBean.link_content != null && homeContentBean.link_content.list != null) {
                        ArrayList<HomeLinkContentItemBean> list1 = homeContentBean.link_content.list;
                        leaseRecViewHolder.bindItems(list1, bean);
                    }
                }

                // Tapping the header image follows the section's more_* link, the same target the
                // nested list's more callback opens.
                leaseRecViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(bean.more_type_id, bean.more_value, bean.more_image, bean.more_type, bean.more_title);
                    }
                });
                break;

            case 4:
                ShopPagerViewHolder shopPagerViewHolder = (ShopPagerViewHolder) holder1;
                final HomeBean3 bean1 = items.get(position);
                WindowManager wm4 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                if (wm4 != null) {
                    // The pager is narrower than the screen and taller than it is wide. For a 1080
                    // px screen, w = (int)(1080 / 1.34) = 805 and h = (int)(805 * 1.25) = 1006.
                    int width = wm4.getDefaultDisplay().getWidth();
                    int w = (int) (width / 1.34);
                    int h = (int) (w * 1.25);

                    ViewGroup.LayoutParams layoutParams = shopPagerViewHolder.viewPager.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(w, h);
                    } else {
                        layoutParams.height = h;
                        layoutParams.width = w;
                    }
                    shopPagerViewHolder.viewPager.setLayoutParams(layoutParams);
                }

                // Binding also moves the pager to index 1; see bindData.
                shopPagerViewHolder.bindData(bean1.content);

                shopPagerViewHolder.shopNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The index is the last one reported to onPageSelected, and it is used
                        // directly on bean1.content. The pager adapter's pages must therefore
                        // match the content list one to one.
                        int pos = shopPagerViewHolder.getCurrentPage();
                        HomeContentBean homeContentBean = bean1.content.get(pos);
                        String type = homeContentBean.link_type_id;
                        String vals = homeContentBean.link_content.vals;
                        String image = homeContentBean.link_image;
                        String name = homeContentBean.link_type;
                        String title = homeContentBean.title;
                        openTarget(type, vals, image, name, title);
                    }
                });
                break;

            case 5:
                ShopNormalViewHolder shopNormalViewHolder = (ShopNormalViewHolder) holder1;
                HomeBean3 bean3 = items.get(position);
                WindowManager wm5 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                if (wm5 != null) {
                    int width = wm5.getDefaultDisplay().getWidth();
                    // Same width-to-height ratio of 1 to 1.25 as the lease row, applied to the
                    // image instead of a container.
                    int height = (int) (width / 1.25);

                    ViewGroup.LayoutParams layoutParams = shopNormalViewHolder.image.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(width, height);
                    } else {
                        layoutParams.height = height;
                        layoutParams.width = width;
                    }
                    shopNormalViewHolder.image.setLayoutParams(layoutParams);
                }

                if (bean3.content != null && bean3.content.size() > 0) {
                    HomeContentBean homeContentBean = bean3.content.get(0);

                    if (!TextUtils.isEmpty(homeContentBean.image)) {
                        com.bumptech.glide.Glide.with(activity).load(homeContentBean.image).
                                placeholder(R.drawable.icon_home_n).into(shopNormalViewHolder.image);
                    }

                    if (!TextUtils.isEmpty(homeContentBean.title)) {
                        shopNormalViewHolder.title.setVisibility(View.VISIBLE);
                        shopNormalViewHolder.title.setText(homeContentBean.title);
                    } else {
                        shopNormalViewHolder.title.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(homeContentBean.subtitle)) {
                        shopNormalViewHolder.subTitle.setVisibility(View.VISIBLE);
                        shopNormalViewHolder.subTitle.setText(homeContentBean.subtitle);
                    } else {
                        shopNormalViewHolder.subTitle.setVisibility(View.GONE);
                    }
                }

                // Both the image and the shop-now button open this first content entry's link.
                final HomeContentBean shopContent = bean3.content.get(0);
                shopNormalViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(shopContent.link_type_id, shopContent.link_content.vals, shopContent.link_image, shopContent.link_type, shopContent.title);
                    }
                });
                shopNormalViewHolder.shopNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(shopContent.link_type_id, shopContent.link_content.vals, shopContent.link_image, shopContent.link_type, shopContent.title);
                    }
                });
                break;

            case 6:
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder1;
                HomeBean3 bean2 = items.get(position);

                WindowManager wm6 = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                if (wm6 != null) {
                    // The goods container's width is pinned to the screen width, and its height is
                    // set to MATCH_PARENT.
                    int width = wm6.getDefaultDisplay().getWidth();

                    ViewGroup.LayoutParams layoutParams = goodsViewHolder.container.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = width;
                    }
                    goodsViewHolder.container.setLayoutParams(layoutParams);
                }

                if (bean2.content != null && bean2.content.size() > 0) {
                    HomeContentBean homeContentBean = bean2.content.get(0);

                    if (!TextUtils.isEmpty(homeContentBean.title)) {
                        goodsViewHolder.title.setVisibility(View.VISIBLE);
                        goodsViewHolder.title.setText(homeContentBean.title);
                    } else {
                        goodsViewHolder.title.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(homeContentBean.subtitle)) {
                        goodsViewHolder.subTitle.setVisibility(View.VISIBLE);
                        goodsViewHolder.subTitle.setText(homeContentBean.subtitle);
                    } else {
                        goodsViewHolder.subTitle.setVisibility(View.GONE);
                    }
                    // The grid gets the first content entry's items. setItems pads only types "2"
                    // and "3", so no trailing entry is appended for this section.
                    ArrayList<HomeLinkContentItemBean> list1 = homeContentBean.link_content.list;
                    goodsViewHolder.bindItems(list1);
                }
                break;

            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // View inflation uses the activity with a null parent, so each holder sets any size it
        // needs itself.
        if (type == 1) {
            View view = View.inflate(activity, R.layout.item_home_header_banner, null);
            return new BannerViewHolder(view);

        } else if (type == 2) {
            View view = View.inflate(activity, R.layout.item_home_today_new, null);
            return new TodayNewViewHolder(view);

        } else if (type == 3) {
            View view = View.inflate(activity, R.layout.item_home_lease_rec, null);
            return new LeaseRecViewHolder(view);

        } else if (type == 4) {
            View view = View.inflate(activity, R.layout.item_home_shop_with_pager, null);
            return new ShopPagerViewHolder(view);

        } else if (type == 5) {
            View view = View.inflate(activity, R.layout.item_home_shop_normal, null);
            return new ShopNormalViewHolder(view);

        } else if (type == 6) {
            View view = View.inflate(activity, R.layout.item_home_goods, null);
            return new GoodsViewHolder(view);
        }
        // View type 7, and any other unhandled value, gets an empty placeholder row.
        View view = View.inflate(activity, R.layout.item_null, null);
        return new NullViewHolder(view);
    }

    /**
     * Holds the looping, auto-playing banner and a RadioGroup of dots that follows the current
     * page. The dots are built once, from headerBean at construction. Their count reflects the
     * header content at that moment and is not rebuilt on later binds.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        CircleViewPager viewPager;
        RadioGroup indicator;

        public BannerViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.vp_ihhb);
            indicator = view.findViewById(R.id.radiogroup);

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            if (wm != null) {
                int width = wm.getDefaultDisplay().getWidth();
                // Banner height is 0.91 of the screen width. For example, 1080 px wide gives (int)
                // 982.8 = 982 px.
                int height = (int) (width * 0.91);

                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                } else {
                    layoutParams.height = height;
                    layoutParams.width = width;
                }
                viewPager.setLayoutParams(layoutParams);
            }

            viewPager.a(false);
            viewPager.setInterval(3000);
            // Looping and auto-play are switched on so the banner cycles through its pages by
            // itself.
            viewPager.setCanLoop(true);
            viewPager.setAutoPlay(true);

            // Shared params that add a 6 dp left margin. The first dot is added without them, so
            // margins appear only between dots.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = MyApplication.getInstance().dpToPx(6);
            if (headerBean != null && headerBean.content != null) {
                for (int i = 0; i < headerBean.content.size(); i++) {
                    RadioButton radioButton = new RadioButton(activity);
                    // Dots are disabled so the user cannot pick one. Each dot's id equals its
                    // index, which lets check(i) in the page listener select the dot for page i.
                    radioButton.setEnabled(false);
                    radioButton.setId(i);
                    radioButton.setButtonDrawable(R.drawable.selector_shape_point);
                    if (i == 0) {
                        indicator.addView(radioButton, i);
                    } else {
                        indicator.addView(radioButton, i, layoutParams);
                    }
                }
                indicator.check(0);
            }

            // Page changes drive the indicator by relying on that id-equals-index rule.
            viewPager.setOnPageChangeListener(new CircleViewPager.a() {
                @Override
                public void a(int i) {
                    indicator.check(i);
                }
            });
        }

        public BannerItemHolder createItemHolder() {
            return new BannerItemHolder();
        }

        /**
         * Page holder for one banner image. The first a builds a full-size, center-cropped
         * ImageView and keeps it in the image field. The second loads the bean's URL into that
         * same field, so the view-building call has to run before it.
         */
        private class BannerItemHolder implements com.zhpan.viewpager.b.b<HomeContentBean> {
            ImageView image;

            @Override
            public View a(Context context, int i) {
                image = new ImageView(context);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return image;
            }

            @Override
            public void a(Context context, HomeContentBean bean, int i, int i1) {
                if (bean != null) {
                    // An empty URL loads nothing. A failed load shows default_chart, which is also
                    // the placeholder.
                    if (!TextUtils.isEmpty(bean.image)) {
                        com.bumptech.glide.Glide.with(context).
                                load(bean.image).
                                placeholder(R.drawable.default_chart).
                                error(R.drawable.default_chart).
                                into(image);
                    }
                }
            }
        }
    }

    /**
     * Lease recommendation row: a header image above a horizontal list. The nested adapter and its
     * listener are created once per holder. The listener reads the bean field, which bindItems
     * replaces, so a recycled holder opens the section it currently shows.
     */
    private class LeaseRecViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RecyclerView recyclerView;
        private RelativeLayout container;
        private HomeRecommendAdapter adapter;
        private HomeBean3 bean;

        public LeaseRecViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_header_ihlr);
            recyclerView = view.findViewById(R.id.recyclerview_ihlr);
            container = view.findViewById(R.id.rl_ihlr);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new HomeRecommendAdapter(activity);
            adapter.setListener(new HomeRecommendAdapter.OnRecommendClickListener() {
                @Override
                public void onMoreClick() {
                    openTarget(bean.more_type_id, bean.more_value, bean.more_image, bean.more_type, bean.more_title);
                }

                @Override
                public void onGoodsClick(HomeLinkContentItemBean homeLinkContentItemBean) {
                    // Goods in this row skip openTarget and open the lease detail screen, passing
                    // the item id under "ID".
                    Intent intent = new Intent(activity, LeaseGoodsDetailActivity.class);
                    intent.putExtra("ID", homeLinkContentItemBean.id);
                    activity.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }

        /**
         * The bean has to be set before any more click, because onMoreClick dereferences it. The
         * whole nested list is then redrawn.
         */
        private void bindItems(ArrayList<HomeLinkContentItemBean> list, HomeBean3 bean1) {
            this.bean = bean1;
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same structure as the lease row, with a title, subtitle and more label above the strip. Its
     * more callback likewise depends on bean having been set by bindItems.
     */
    private class TodayNewViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subTitle, more;
        private RecyclerView recyclerView;
        private TodayNewAdapter adapter;
        private HomeBean3 bean;

        public TodayNewViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_ihtn);
            subTitle = view.findViewById(R.id.subTitle_ihtn);
            more = view.findViewById(R.id.more_ihtn);
            recyclerView = view.findViewById(R.id.recyclerview_ihtn);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new TodayNewAdapter(activity);
            adapter.setItemListener(new TodayNewAdapter.TodayNewListener() {
                @Override
                public void onMoreClicked() {
                    openTarget(bean.more_type_id, bean.more_value, bean.more_image, bean.more_type, bean.more_title);
                }

                @Override
                public void onItemClicked(HomeLinkContentItemBean bean) {
                    // Item taps go straight to the goods detail screen, using the same flag and
                    // extra that openTarget uses for code "20".
                    String goods_id = bean.id;
                    Intent i = new Intent(activity, GoodsDetailActivity1.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("goods_id", goods_id);
                    activity.startActivity(i);
                }
            });
            recyclerView.setAdapter(adapter);
        }

        private void bindItems(ArrayList<HomeLinkContentItemBean> list, HomeBean3 bean1) {
            this.bean = bean1;
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages through a section's content entries. The position field mirrors the last page reported
     * by onPageSelected, so the shop-now handler in onBindViewHolder knows which entry is showing.
     */
    private class ShopPagerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private TextView shopNow;
        private HomePagerAdapter adapter;
        private int position;

        public ShopPagerViewHolder(View view) {
            super(view);

            shopNow = view.findViewById(R.id.shop_now_ihswp);
            viewPager = view.findViewById(R.id.viewpager_ihswp);

            adapter = new HomePagerAdapter(activity);
            adapter.setOnItemClickListener(new HomePagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomeContentBean bean) {
                    String type = bean.link_type_id;
                    String vals = bean.link_content.vals;
                    String image = bean.link_image;
                    String name = bean.link_type;
                    String title = bean.title;
                    openTarget(type, vals, image, name, title);
                }
            });

            viewPager.setAdapter(adapter);
            // Up to five pages on each side of the current one stay alive instead of being
            // destroyed and recreated while swiping.
            viewPager.setOffscreenPageLimit(5);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int i, float v, int i1) {
                }

                public void onPageSelected(int i) {
                    position = i;
                }

                public void onPageScrollStateChanged(int i) {
                }
            });
        }

        public int getCurrentPage() {
            return position;
        }

        public void bindData(List<HomeContentBean> list) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();

            // Starts on index 1, the second page, rather than the first.
            viewPager.setCurrentItem(1);
        }
    }

    private class ShopNormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView subTitle;
        private TextView shopNow;

        public ShopNormalViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iv_ihsn);
            title = view.findViewById(R.id.title_ihsn);
            subTitle = view.findViewById(R.id.subTitle_ihsn);
            // This row's own layout reuses the shop_now_ihswp id name that the pager row uses.
            shopNow = view.findViewById(R.id.shop_now_ihswp);
        }
    }

    /**
     * Goods grid row with a two-column nested RecyclerView. Auto-measure lets the grid take its
     * height from its items while nested in the outer list.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subTitle;
        private RecyclerView recyclerView;
        private HomeGoodsAdapter goodsAdapter;
        private LinearLayout container;

        public GoodsViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title_ihg);
            subTitle = view.findViewById(R.id.subTitle_ihg);
            recyclerView = view.findViewById(R.id.recyclerview_ihg);
            container = view.findViewById(R.id.ll_ihg);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);

            goodsAdapter = new HomeGoodsAdapter(activity);
            recyclerView.setAdapter(goodsAdapter);
        }

        /**
         * Replaces the grid items and redraws the whole grid. Unlike the other nested lists, no
         * click listener is attached here.
         */
        private void bindItems(ArrayList<HomeLinkContentItemBean> list) {
            goodsAdapter.setItems(list);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty holder for section types outside the known set; onBindViewHolder binds nothing to it.
     */
    private class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(View view) {
            super(view);
        }
    }
}
