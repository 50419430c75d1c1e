/*
 * Drives a RecyclerView home feed from one HomeDataBean. getItemCount and getItemViewType read its
 * index list, onCreateViewHolder inflates a holder for each view type, and onBindViewHolder fills
 * sizes, images and click listeners from the entry at each position. A non-null entry at position
 * 0 is always treated as the banner header. Its holder builds the dots, the nav row, the totals
 * and the background from mHomeData while it is being constructed, and it runs its own auto-scroll
 * Handler. Operating-slot clicks record SpUtils strings and MobclickAgent events, then call
 * openTarget, which turns a numeric type id into the activity to start.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeArtical1Bean;
import com.rentator.zhende.bean.HomeBannerItemBean;
import com.rentator.zhende.bean.HomeDataBean;
import com.rentator.zhende.bean.HomeIndexBean;
import com.rentator.zhende.bean.HomeIndexNavBean;
import com.rentator.zhende.bean.HomeSpecial3Bean;
import com.rentator.zhende.bean.HomeSpecialItemBean;
import com.rentator.zhende.cardview.VisibilityListener;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.GuanFangZhiFaActivity1;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.InviteGetGiftActivity;
import com.rentator.zhende.ui.activity.LeaseBarListActivity;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.ui.activity.TalkFashionActivity;
import com.rentator.zhende.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/*
* 思路:
* 1.实现ViewPager自动循环播放
* 2.实现ViewPager和点之间的联动,即,看到第几张图,小红点就显示在第几张图下面
*
* */

public class HomeAdapter2 extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. Position 0 gets TYPE_BANNER whatever its server type string is.
     */
    private final int TYPE_BANNER = 1;//1是banner类型
    /**
     * Chosen for server type "75"; the bind reads exactly three entries, at indices 0, 1 and 2,
     * from special_3.item.
     */
    private final int TYPE_THREE_IMAGE = 2;//代表三张图(左+右上+右下)
    /**
     * Chosen for server type "240"; the bind reads up to four entries from special_4.item.
     */
    private final int TYPE_FOUR_IMAGE = 3;//代表四方块图(每张图等大)
    /**
     * Chosen for server type "250"; only quick_buy_alone.title is shown from the entry.
     */
    private final int TYPE_TITLE = 4;//代表商品标题
    /**
     * Chosen for server type "60"; the bind reads entries 0 and 1 of special_2.item.
     */
    private final int TYPE_TWO_IMAGE = 5;//代表两个横向等大图片
    /**
     * Covers five server type strings, but onBindViewHolder only loads an image for "80"
     * (article_1) and "50" (special_1). For the other three it only sizes the image view.
     */
    private final int TYPE_ONE_IMAGE = 6;//代表单张图片(type=40,50,80,110,140)
    /**
     * Set only through setHomeData. While it is null, getItemCount returns 0, so the RecyclerView
     * never asks for view types, holders or binds that would dereference it.
     */
    private HomeDataBean mHomeData;
    /**
     * Used as the Context for inflation, Glide, SpUtils and MobclickAgent, and as the starter of
     * every destination activity.
     */
    private Activity activity;

    /**
     * Receives onShow from the brand button and onHide from the category button in the banner
     * header. It may stay null, in which case those clicks only record the SpUtils string.
     */
    private VisibilityListener callback;
    /**
     * Screen width in pixels, read once in the constructor. Every row height below is a fixed
     * fraction of it, so rows do not follow later width changes.
     */
    private int mScreenWidth;

    public HomeAdapter2(Activity activity) {
        //1.上下文环境
        this.activity = activity;
        // On a 1080-pixel-wide display this is 1080, which makes the banner pager and the
        // single-image rows 518 px tall (1080 × 0.48 = 518.4, truncated by the int cast).
        mScreenWidth = ((WindowManager) (activity.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the list. The banner holder reads this object when it is created, so its nav row, totals and
     * background reflect the data set at that moment.
     */
    public void setHomeData(HomeDataBean homeData) {
        //2.获取首页数据
        mHomeData = homeData;
    }

    //4.设置选品牌/选品类的回调
    public void setCallback(VisibilityListener callback) {
        this.callback = callback;
    }

    /**
     * Counts every entry of index, position 0 included. The banner is therefore one of the index
     * rows, not an extra header added on top of them.
     */
    @Override
    public int getItemCount() {
        return mHomeData == null ? 0 : mHomeData.index.size();//3.返回整体数量
    }

    @Override
    public int getItemViewType(int position) {
        // Expects index to be non-null and position to be in range, which holds whenever
        // getItemCount has reported this position.
        HomeIndexBean homeIndexBean = mHomeData.index.get(position);
        if (homeIndexBean != null) {
            String indexType = homeIndexBean.type;
            // The position test runs before any type comparison, so entry 0 becomes the banner
            // even if its type string matches another case. For the later positions the type
            // string must be non-null, since equals is called on it.
            if (position == 0) {
                return TYPE_BANNER;
            } else if (indexType .equals( "75")) {
                return TYPE_THREE_IMAGE;
            } else if (indexType .equals( "240")) {
                return TYPE_FOUR_IMAGE;
            } else if (indexType .equals( "250")) {
                return TYPE_TITLE;
            } else if (indexType .equals( "60")) {
                return TYPE_TWO_IMAGE;
            } else if (indexType .equals( "40") || indexType .equals( "50") || indexType .equals( "80")
                    || indexType .equals( "110") || indexType .equals( "140")) {
                return TYPE_ONE_IMAGE;
            }
        }
        // Unmatched type strings, or a null entry, fall through to the default view type 0.
        // onCreateViewHolder then returns an EmptyViewHolder, and onBindViewHolder has no case for
        // 0, so that row stays blank.
        return super.getItemViewType(position);
    }

    /**
     * Re-derives the view type from the position instead of asking the holder, then casts the
     * holder to the matching class. This relies on getItemViewType giving the same answer as when
     * the holder was created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BANNER:
                // Replaces the pager adapter on every bind, which resets the pages to the current
                // banner items. The dot row, nav row, totals and background are not rebuilt here,
                // because the holder built them once in its constructor.
                if (mHomeData.index != null && mHomeData.index.size() > 0) {
                    if (mHomeData.index.get(0).banner != null) {
                        final List<HomeBannerItemBean> item = mHomeData.index.get(0).banner.item;
                        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                        bannerViewHolder.bannerPager.setAdapter(new BannerPagerAdapter2(activity, item));
                        // 设置第一个导航项的小红点
                        if (mHomeData.index_nav_new1 != null && mHomeData.index_nav_new1.size() > 0) {
                            // Only the first nav entry's red mark is refreshed on bind, looked up
                            // as child 0 of navContainer. The other nav items keep the visibility
                            // set when the holder was built, and is_have_red must be non-null for
                            // the equals call.
                            String is_have_red = mHomeData.index_nav_new1.get(0).is_have_red;
                            if (is_have_red.equals("1")) {
                                if (bannerViewHolder.navContainer.getChildCount() > 0) {
                                    View childAt = bannerViewHolder.navContainer.getChildAt(0);
                                    if (childAt != null) {
                                        View pointView = childAt.findViewById(R.id.iv_point);
                                        if (pointView != null) {
                                            pointView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                if (bannerViewHolder.navContainer.getChildCount() > 0) {
                                    View childAt = bannerViewHolder.navContainer.getChildAt(0);
                                    if (childAt != null) {
                                        View pointView = childAt.findViewById(R.id.iv_point);
                                        if (pointView != null) {
                                            pointView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case TYPE_THREE_IMAGE:
                // special_3.item needs at least three entries, because indices 0, 1 and 2 are read
                // without a size check.
                if (mHomeData.index != null && mHomeData.index.get(position) != null && mHomeData.index.get(position).special_3 != null) {
                    ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
                    ViewGroup.LayoutParams layoutParams = threeImageViewHolder.container.getLayoutParams();
                    layoutParams.width = mScreenWidth;
                    // Height is 53% of the width. For example, 1080 × 0.53 = 572.4, truncated to
                    // 572 px.
                    layoutParams.height = (int) (layoutParams.width * 0.53);
                    threeImageViewHolder.container.setLayoutParams(layoutParams);
                    //1.图片内容
                    final HomeSpecial3Bean special_3 = mHomeData.index.get(position).special_3;
                    //2.加载图片
                    Glide.with(activity).load(special_3.item.get(0).image).thumbnail(0.2f).crossFade().error(R.drawable.default_chart).into(threeImageViewHolder.leftImage);
                    // All three slots use a 0.2 thumbnail and the default chart drawable on error,
                    // so a failed URL still fills its slot.
                    Glide.with(activity).load(special_3.item.get(1).image).thumbnail(0.2f).crossFade().error(R.drawable.default_chart).into(threeImageViewHolder.rightTopImage);
                    Glide.with(activity).load(special_3.item.get(2).image).thumbnail(0.2f).crossFade().error(R.drawable.default_chart).into(threeImageViewHolder.rightBottomImage);
                    //3.设置点击事件
                    threeImageViewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                        // Each listener captures special_3 from this bind and reads its item at
                        // click time. It records which slot of the block was tapped before sending
                        // the event and navigating.
                        @Override
                        public void onClick(View v) {
                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-三块运营左");
                            HomeSpecialItemBean homeSpecialItemBean = special_3.item.get(0);
                            int typeId = homeSpecialItemBean.type_id;
                            String data = homeSpecialItemBean.data;
                            //来客数据,点击真的优选运营位
                            HashMap<String, String> onclick6 = new HashMap<>();
                            // The event parameter is the slot's type_id, turned into a String by
                            // concatenation with an empty string.
                            onclick6.put("真的优选", homeSpecialItemBean .type_id+"");
                            MobclickAgent.onEvent(activity, "click186", onclick6);//点击真的优选运营位
                            // Passing false means openTarget never records the extra preseat
                            // string, even for type 40.
                            openTarget(typeId, data, false);
                        }
                    });
                    threeImageViewHolder.rightTopImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-三块运营右上");
                            HomeSpecialItemBean homeSpecialItemBean = special_3.item.get(1);
                            int typeId = homeSpecialItemBean.type_id;
                            String data = homeSpecialItemBean.data;
                            //来客数据,点击真的优选运营位
                            HashMap<String, String> onclick6 = new HashMap<>();
                            onclick6.put("真的优选", homeSpecialItemBean .type_id+"");
                            MobclickAgent.onEvent(activity, "click186", onclick6);//点击真的优选运营位
                            openTarget(typeId, data, false);
                        }
                    });
                    threeImageViewHolder.rightBottomImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-三块运营右下");
                            HomeSpecialItemBean homeSpecialItemBean = special_3.item.get(2);
                            int typeId = homeSpecialItemBean.type_id;
                            String data = homeSpecialItemBean.data;
                            //来客数据,点击真的优选运营位
                            HashMap<String, String> onclick6 = new HashMap<>();
                            onclick6.put("真的优选", homeSpecialItemBean .type_id+"");
                            MobclickAgent.onEvent(activity, "click186", onclick6);//点击真的优选运营位
                            openTarget(typeId, data, false);
                        }
                    });
                }
                break;
            case TYPE_FOUR_IMAGE:
                // Unlike the three-image block, this one checks the position bound and tolerates
                // fewer than four items. It loops over the list and maps indices 0 to 3 onto the
                // four corners; any item past index 3 is ignored.
                if (mHomeData.index != null && position < mHomeData.index.size()) {
                    if (mHomeData.index.get(position).special_4 != null) {
                        //1.赋值
                        HomeSpecial3Bean special_4 = mHomeData.index.get(position).special_4;
                        FourImageViewHolder fourImageViewHolder = (FourImageViewHolder) holder;
                        ViewGroup.LayoutParams layoutParams1 = fourImageViewHolder.container.getLayoutParams();
                        layoutParams1.width = mScreenWidth;
                        // Example: 1080 × 0.54 = 583.2, truncated to 583 px.
                        layoutParams1.height = (int) (mScreenWidth * 0.54);//四方图横向比例
                        fourImageViewHolder.container.setLayoutParams(layoutParams1);
                        for (int i = 0; i < special_4.item.size(); i++) {
                            final HomeSpecialItemBean item = special_4.item.get(i);
                            // An item with an empty image string gets neither a load nor a click
                            // listener in this bind.
                            if (!TextUtils.isEmpty(item.image)) {
                                if (i == 0) {
                                    Glide.with(activity).load(item.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(fourImageViewHolder.topLeftImage);

                                    fourImageViewHolder.topLeftImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // In these four listeners, openTarget runs before the
                                            // SpUtils write, the reverse of the three-image
                                            // listeners; both still happen within the same click.
                                            openTarget(item.type_id, item.data, false);
                                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-四块运营左上");
                                        }
                                    });
                                } else if (i == 1) {
                                    Glide.with(activity).load(item.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(fourImageViewHolder.topRightImage);

                                    fourImageViewHolder.topRightImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openTarget(item.type_id, item.data, false);
                                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-四块运营右上");
                                        }
                                    });
                                } else if (i == 2) {
                                    Glide.with(activity).load(item.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(fourImageViewHolder.bottomLeftImage);

                                    fourImageViewHolder.bottomLeftImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openTarget(item.type_id, item.data, false);
                                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-四块运营左下");
                                        }
                                    });
                                } else if (i == 3) {
                                    Glide.with(activity).load(item.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(fourImageViewHolder.bottomRightImage);

                                    fourImageViewHolder.bottomRightImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openTarget(item.type_id, item.data, false);
                                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-四块运营右下");
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                break;
            case TYPE_TITLE:
                if (mHomeData.index != null && position < mHomeData.index.size()) {
                    if (mHomeData.index.get(position).quick_buy_alone != null) {
                        //1.赋值
                        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                        final HomeArtical1Bean quick_buy_alone = mHomeData.index.get(position).quick_buy_alone;
                        titleViewHolder.titleText.setText(quick_buy_alone.title);//2.标题
                        // The click uses none of quick_buy_alone's fields. It always opens the
                        // goods search with the same fixed price-range query extra, the same one
                        // nav type 5 uses.
                        titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {//3.点击跳转页面
                            @Override
                            public void onClick(View v) {
                                SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-横条板块");
                                //4.跳转页面
                                Intent intent = new Intent(activity, SearchResultActivity.class);
                                // "category" = "goods" together with the GOODS_PRICE fragment is
                                // the pair SearchResultActivity receives here and from nav type 5.
                                intent.putExtra("category", "goods");
                                intent.putExtra("GOODS_PRICE", "&min_price=500&max_price=20000");
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
                break;
            case TYPE_TWO_IMAGE:
                final TwoImageViewHolder twoImageViewHolder = (TwoImageViewHolder) holder;
                // This branch expects special_2 and an item list with at least two entries; it
                // reads them directly, without a null or size check.
                final List<HomeSpecialItemBean> item1 = mHomeData.index.get(position).special_2.item;
                ViewGroup.LayoutParams layoutParams2 = twoImageViewHolder.container.getLayoutParams();
                layoutParams2.width = mScreenWidth;
                // Example: 1080 × 0.373 = 402.84, truncated to 402 px.
                layoutParams2.height = (int) (mScreenWidth * 0.373);
                twoImageViewHolder.container.setLayoutParams(layoutParams2);

                Glide.with(activity).load(item1.get(0).image).thumbnail(0.2f).crossFade().error(R.drawable.default_chart).into(twoImageViewHolder.leftImage);
                Glide.with(activity).load(item1.get(1).image).thumbnail(0.2f).crossFade().error(R.drawable.default_chart).into(twoImageViewHolder.rightImage);

                // Both listeners read item1 at click time and pass true to openTarget, so a
                // type-40 target also records the preseat string.
                twoImageViewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeSpecialItemBean homeSpecialItemBean = item1.get(0);
                        String data = homeSpecialItemBean.data;
                        int type_id = homeSpecialItemBean.type_id;
                        //神策数据,点击真的推荐-板块内的第几个运营位点击
                        SpUtils.putString(activity, "sensors", "root", "第三个运营位左");
                        // The event parameter here is the slot's data string, not its type_id as
                        // in the three-image block. Both listeners send event click187.
                        HashMap<String, String> click199 = new HashMap<>();
                        click199.put("真的推荐", data);
                        MobclickAgent.onEvent( activity, "click187", click199 );//点击真的推荐
                        //9.跳转到需要打开的页面
                        openTarget(type_id, data, true);
                        SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-两块运营左");
                    }
                });

                twoImageViewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //神策数据,点击真的推荐-板块内的第几个运营位点击
                        SpUtils.putString(activity, "sensors", "root", "第三个运营位右");
                        HomeSpecialItemBean homeSpecialItemBean = item1.get(1);
                        String data = homeSpecialItemBean.data;
                        int type_id = homeSpecialItemBean.type_id;
                        HashMap<String, String> click199 = new HashMap<>();
                        click199.put("真的推荐", data);
                        MobclickAgent.onEvent( activity, "click187", click199 );//点击真的推荐
                        //9.跳转到需要打开的页面
                        openTarget(type_id, data, true);
                        SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-两块运营右");
                    }
                });
                break;
            case TYPE_ONE_IMAGE://单张图片
                //1.布局文件
                final GoodsImageViewHolder goodsImageViewHolder = (GoodsImageViewHolder) holder;
                //2.图片大小
                ViewGroup.LayoutParams layoutParams = goodsImageViewHolder.goodsImage.getLayoutParams();
                // Sizes goodsImage itself rather than a container, at 48% of the width, for all
                // five single-image types before the type is checked.
                layoutParams.width = mScreenWidth;
                layoutParams.height = (int) (mScreenWidth * 0.48);
                goodsImageViewHolder.goodsImage.setLayoutParams(layoutParams);
                // Type "80" reads article_1 and type "50" reads special_1. Types "40", "110" and
                // "140" match neither branch, so only the size above is applied to them.
                if (mHomeData.index.get(position).type.equals("80")) {
                    //3.图片内容对象
                    final HomeArtical1Bean article_1 = mHomeData.index.get(position).article_1;
                    // A missing object or an empty image returns from onBindViewHolder early, so
                    // no load and no listener are set for this row.
                    if (article_1 == null || TextUtils.isEmpty(article_1.image)) return;
                    //4.加载图片
                    Glide.with(activity).load(article_1.image).crossFade().error(R.drawable.default_chart).into(goodsImageViewHolder.goodsImage);

                    goodsImageViewHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "模块-一块运营");
                            //来客数据-点击普通专题的位置
                            HashMap<String, String> onclick4 = new HashMap<>();
                            onclick4.put("普通专题", article_1.data);
                            MobclickAgent.onEvent( activity, "click9", onclick4);//点击普通专题
                            //7.跳转页面
                            openTarget(article_1.type_id, article_1.data, false);
                        }
                    });
                } else if (mHomeData.index.get(position).type.equals("50")) {
                    //3.图片内容对象
                    final HomeArtical1Bean special_1 = mHomeData.index.get(position).special_1;
                    if (special_1 == null || TextUtils.isEmpty(special_1.image)) return;
                    //4.加载图片
                    Glide.with(activity).load(special_1.image).crossFade().error(R.drawable.default_chart).into(goodsImageViewHolder.goodsImage);
                    goodsImageViewHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //12.神策数据,点击专题页-运营位点击
                            SpUtils.putString(activity, "sensors", "preseat", "专题列表");
                            // Looks the entry up again by the holder's current adapter position at
                            // click time, not by the bound position. The special_1 object is
                            // appended to the text through string concatenation.
                            SpUtils.putString(activity, "sensors", "root", "第二个运营位" + mHomeData.index.get(goodsImageViewHolder.getAdapterPosition()).special_1);
                            //来客数据-点击普通专题的位置
                            HashMap<String, String> onclick4 = new HashMap<>();
                            onclick4.put("普通专题", special_1.data);
                            MobclickAgent.onEvent( activity, "click9", onclick4);//点击普通专题
                            //7.跳转页面
                            openTarget(special_1.type_id, special_1.data, false);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                //1.banner个数
                int bannerSize = mHomeData.index.get(0).banner.item.size();
                // Banner creation reads index[0].banner.item directly, so the banner entry and its
                // item list must exist before the first layout. The item count fixes how many dots
                // the holder creates.
                return new BannerViewHolder(View.inflate(activity, R.layout.category_home_banner2, null), bannerSize);
            case TYPE_THREE_IMAGE://左图+右上图+右下图
                return new ThreeImageViewHolder(View.inflate(activity, R.layout.item_home_type_three_img, null));
            case TYPE_FOUR_IMAGE://四张格子
                return new FourImageViewHolder(View.inflate(activity, R.layout.item_home_type_four_img, null));
            case TYPE_TITLE://商品标题
                return new TitleViewHolder(View.inflate(activity, R.layout.item_home_type_one_title, null));
            case TYPE_TWO_IMAGE://两张拼接
                return new TwoImageViewHolder(View.inflate(activity, R.layout.item_home_type_two_img, null));
            case TYPE_ONE_IMAGE://单张图片
                return new GoodsImageViewHolder(View.inflate(activity, R.layout.item_home_one_imagea, null));
        }
        // Reached for view type 0 from getItemViewType's fallback. This layout never gets any
        // binding.
        return new EmptyViewHolder(View.inflate(activity, R.layout.layout_empty, null));
    }

    //1.轮播图
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pixel distance between the left edges of the first two dots, measured after layout. It
         * stays 0 while there are fewer than two dots, which keeps the red point at margin 0.
         */
        private int pointDistance;//小红点和大点间距

        /**
         * Builds the whole banner header once and reads mHomeData directly. A later setHomeData
         * only reaches this holder through onBindViewHolder, which swaps the pager adapter and the
         * first red mark.
         */
        private BannerViewHolder(View itemView, final int bannerCount) {
            super(itemView);

            //1.定义控件
            redPoint = (ImageView) itemView.findViewById(R.id.iv_red_point);//小红点
            pointContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);//自动添加点的布局
            bannerPager = (ViewPager) itemView.findViewById(R.id.vp_home);//1.轮播图
            navContainer = (LinearLayout) itemView.findViewById(R.id.ll_container_icon);
            brandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_to_brand);
            categoryLayout = (RelativeLayout) itemView.findViewById(R.id.rl_to_category);
            totalOnSaleText = (TextView) itemView.findViewById(R.id.tv_total_on_sale);
            totalMoneyText = (TextView) itemView.findViewById(R.id.tv_total_money);
            bgContainer = (RelativeLayout) itemView.findViewById(R.id.rl_bg_container);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg_container);
            //2.轮播图高度
            ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
            // The pager uses the same 0.48 ratio as the single-image rows, so the banner is as
            // tall as those rows.
            double height = mScreenWidth * 0.48;//比例
            layoutParams.height = (int) height;
            bannerPager.setLayoutParams(layoutParams);
            //3.小点添加
            for (int i = 0; i < bannerCount; i++) {
                // Creates one grey dot per banner item. The red point is a separate view layered
                // over this row and moved by its left margin.
                ImageView pointView = new ImageView(activity);
                pointView.setImageResource(R.drawable.shape_point_normal);
                //调整布局参数,leftMargin
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first dot keeps its default params at the start of the row. Each later dot
                // gets a 16-pixel left margin, which, together with the dot width, is what
                // pointDistance later measures.
                if (i > 0) {
                    params.leftMargin = 16;
                    pointView.setLayoutParams(params);
                }
                //将点添加到container
                pointContainer.addView(pointView);
            }
            //4.初始化选择第一个
            bannerPager.setCurrentItem(0);
            //5.自动滚动的方法
            scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000);//3秒
            // The constructor has already posted the first scroll. These callbacks tie scrolling
            // to the window: detaching drops pending scrolls so a recycled or hidden banner stops
            // paging, and attaching clears any pending one and schedules a fresh one after 3 s.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    scrollHandler.removeMessages(MSG_AUTO_SCROLL);
                    scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    scrollHandler.removeMessages(MSG_AUTO_SCROLL);
                }
            });

            //6.获取两个点之间的距离
            redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Runs on every global layout pass of the tree, not just once, so pointDistance is
                // recomputed whenever the layout changes.
                @Override
                public void onGlobalLayout() {
                    //在onCreate不能用width=getWidth(),因为大小不是固定好的
                    //获取两个点的间距,通过layout中left点间距获取
                    if (pointContainer.getChildCount() > 1) {
                        // Example: dots 20 px wide, with the 16 px margin between them, give 36 px
                        // between left edges.
                        pointDistance = pointContainer.getChildAt(1).getLeft() - pointContainer.getChildAt(0).getLeft();
                        System.out.println("mPointDis:" + pointDistance);
                    }
                }
            });

            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //position:当前位置
                    //positionOffset:百分比
                    //positionOffsetPixels:对应偏移值
                    if (position % bannerCount != bannerCount - 1) {
                        // Places the red point between dots using the pager's scroll progress.
                        // Taking the position modulo bannerCount keeps it on the dot row even when
                        // the pager index passes the item count. Example: bannerCount 4,
                        // pointDistance 36, position 5, offset 0.5 gives 36 × 0.5 + (5 % 4) × 36 =
                        // 54; adding 0.5 before truncation rounds it to 54.
                        float leftMarin = pointDistance * positionOffset + (position % bannerCount) * pointDistance;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int) (leftMarin+0.5f);
                        redPoint.setLayoutParams(params);
                    } else {
                        // While leaving the last item there is no next dot to slide to. The point
                        // therefore stays on the last dot until the swipe passes 90%, then jumps
                        // back to the first dot at margin 0.
                        if (positionOffset >= 0.9) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 0;
                            redPoint.setLayoutParams(params);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A finger down or move cancels the pending auto-scroll so the page does not
                    // jump under the user. Lifting the finger, or a cancel, re-arms it with a
                    // shorter 2 s delay.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            //移除消息(停止)
                            scrollHandler.removeMessages(MSG_AUTO_SCROLL);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 2000);
                            break;
                    }
                    return false;//false位置,把事件传递给其他组件
                }
            });
            //选品牌和品类
            brandLayout.setOnClickListener(new View.OnClickListener() {
                // Records the button press, then asks the callback to show. The category button
                // below calls onHide instead.
                @Override
                public void onClick(View v) {
                    SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-选品牌");
                    if (callback != null) {
                        callback.onShow();
                    }
                }
            });

            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-选品类");
                    if (callback != null) {
                        callback.onHide();
                    }
                }
            });

            //设置累计上架商品
            if (mHomeData != null && mHomeData.index_count != null && !TextUtils.isEmpty(mHomeData.index_count.sum_goods)) {
                //累计上架XXW件商品
                String onSaleStr = "累计上架" + mHomeData.index_count.sum_goods + "万件商品";
                // The coloured 16 dp span covers only the inserted count: it starts after the
                // four-character prefix and ends four characters before the end, skipping the
                // four-character suffix. With sum_goods "12.5" the text has 12 characters and the
                // span covers indices 4 to 8.
                SpannableString onSaleSpan = new SpannableString(onSaleStr);
                onSaleSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_d3ab69))
                        , 4, onSaleStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onSaleSpan.setSpan(new AbsoluteSizeSpan(MyApplication.getInstance().dpToPx(16)), 4, onSaleStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalOnSaleText.setText(onSaleSpan);
            }
            //计算收入XXW
            if (mHomeData != null && mHomeData.index_count != null && !TextUtils.isEmpty(mHomeData.index_count.sum_order_amount)) {
                // The same scheme applies, but the suffix here is two characters, so the span ends
                // at length − 2. With "300" the text has 9 characters and the span covers indices
                // 4 to 7.
                String accountMoney = "累计变现" + mHomeData.index_count.sum_order_amount + "万元";
                SpannableString accountSpan = new SpannableString(accountMoney);
                accountSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_d3ab69))
                        , 4, accountMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                accountSpan.setSpan(new AbsoluteSizeSpan(MyApplication.getInstance().dpToPx(16)), 4, accountMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalMoneyText.setText(accountSpan);
            }
            //设置背景
            if (mHomeData != null && !TextUtils.isEmpty(mHomeData.index_bg_new)) {
                // A background URL from the server uses the local shape drawable as its
                // placeholder and its error image. Without a URL, that same drawable is loaded
                // through Glide by its resource id.
                Glide.with(activity).load(mHomeData.index_bg_new).placeholder(R.drawable.img_combined_shape).error(R.drawable.img_combined_shape).into(bgImage);
            }else{
                Glide.with(activity).load(Integer.valueOf(R.drawable.img_combined_shape)).error(R.drawable.img_combined_shape).into(bgImage);
            }
            //横排导航
            if (mHomeData.index_nav_new1 != null && mHomeData.index_nav_new1.size() > 0) {
                //添加子view
                navContainer.setGravity(Gravity.CENTER_VERTICAL);
                //设置权重总和
                navContainer.setWeightSum(mHomeData.index_nav_new1.size());
                // The weight sum equals the item count and each child gets weight 1, so with five
                // entries each one takes a fifth of the row width.
                for (int i = 0; i < mHomeData.index_nav_new1.size(); i++) {
                    final HomeIndexNavBean bean = mHomeData.index_nav_new1.get(i);
                    View view = View.inflate(activity, R.layout.layout_home_header_item_tag, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon_lhhit);
                    TextView name = (TextView) view.findViewById(R.id.name_lhhit);
                    ImageView ivPoint = (ImageView) view.findViewById(R.id.iv_point);

                    // Compares is_have_red with a literal, so the field must be non-null for every
                    // nav entry.
                    if (bean.is_have_red.equals("1")) {
                        ivPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivPoint.setVisibility(View.GONE);
                    }

                    // A non-empty icon URL is loaded with a placeholder chosen by list position 0
                    // to 4; positions from 5 on match no case here. Without a URL, the local icon
                    // is chosen by nav_type instead.
                    if (!TextUtils.isEmpty(bean.nav_icon)) {//小图标icon
                        switch (i) {
                            case 0:
                                Glide.with(activity).load(bean.nav_icon).placeholder(R.drawable.home_header_qiandao).into(icon);
                                break;
                            case 1:
                                Glide.with(activity).load(bean.nav_icon).placeholder(R.drawable.home_header_zhuanqian).into(icon);
                                break;
                            case 2:
                                Glide.with(activity).load(bean.nav_icon).placeholder(R.drawable.home_header_realshop).into(icon);
                                break;
                            case 3:
                                Glide.with(activity).load(bean.nav_icon).placeholder(R.drawable.home_header_fashion).into(icon);
                                break;
                            case 4:
                                Glide.with(activity).load(bean.nav_icon).placeholder(R.drawable.home_header_fenqi).into(icon);
                                break;
                        }
                    } else {
                        // nav_type must be non-null here. Types 1 to 6 map to a local drawable;
                        // any other type leaves the icon unset.
                        final String type = bean.nav_type;
                        if (type.equals("1")) {
                            icon.setImageResource(R.drawable.home_header_qiandao);
                        } else if (type.equals("2")) {
                            icon.setImageResource(R.drawable.home_header_zhuanqian);
                        } else if (type.equals("3")) {
                            icon.setImageResource(R.drawable.home_header_realshop);
                        } else if (type.equals("4")) {
                            icon.setImageResource(R.drawable.home_header_fashion);
                        } else if (type.equals("5")) {
                            icon.setImageResource(R.drawable.home_header_fenqi);
                        } else if (type.equals("6")) {
                            icon.setImageResource(R.drawable.home_header_zuba);
                        }
                    }
                    name.setText(bean.nav_name);
                    // Captured for the click listener, which picks the destination from nav_type
                    // rather than from the item's position in the row.
                    final String type = bean.nav_type;
                    //点击
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // Each branch builds its own intent and records its own preferences
                            // and events. Types outside 1 to 7 return before startActivity, so
                            // such an entry is shown but does nothing when tapped.
                            if (type.equals("1")) {
                                //签到抽奖
                                intent = new Intent();
                                MobclickAgent.onEvent( activity, "click5" );//点击签到抽奖
                                //1.神策数据,点击签到抽奖入口
                                SpUtils.putString(activity, "sensors", "preseat", "签到抽奖");
                                SpUtils.putString(activity, "sensors", "root", "横排坑位1");//(点击签到抽奖就是固定一个坑位)
                                intent.setClass(activity, H5GeneralActivity.class);
                                intent.putExtra("url", "https://m.mall.example/webBrowser/ltboxery.html?post_id=1&is_login=1");
                                // Flags differ by type: 1 and 3 also keep the page out of recents,
                                // 2 and 7 set only NEW_TASK, and 4, 5 and 6 set no flags.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            } else if (type.equals("2")) {
                                //赚钱
                                //按钮-首页赚钱
                                SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-横排功能2");
                                intent = new Intent();
                                MobclickAgent.onEvent( activity, "click215" );//点击赚钱
                                intent.setClass(activity, InviteGetGiftActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("URL", "https://m.mall.example/#/oldPullNew");
                            } else if (type.equals("3")) {
                                //按钮-官方直发
                                SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-横排功能3");
                                MobclickAgent.onEvent( activity, "click4" );//点击真的直发入口
                                //9.神策数据,点击真的直发入口
                                SpUtils.putString(activity, "sensors", "preseat", "真的直发");
                                SpUtils.putString(activity, "sensors", "root", "横排坑位2");
                                intent = new Intent(activity, GuanFangZhiFaActivity1.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            } else if (type.equals("4")) {
                                //来客数据,点击聊时尚入口
                                MobclickAgent.onEvent( activity, "click7" );//点击聊时尚入口
                                //9.神策数据,点击聊时尚入口
                                SpUtils.putString(activity, "sensors", "preseat", "聊时尚（单品荐）");
                                SpUtils.putString(activity, "sensors", "root", "横排坑位5");
                                intent = new Intent(activity, TalkFashionActivity.class);
                            } else if (type.equals("5")) {
                                SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-横排功能5");
                                //跳转价格范围的搜索结果页面
                                intent = new Intent(activity, SearchResultActivity.class);
                                intent.putExtra("category", "goods");
                                intent.putExtra("GOODS_PRICE", "&min_price=500&max_price=20000");
                            } else if (type.equals("6")) {
                                //租吧
                                intent = new Intent(activity, LeaseBarListActivity.class);
                            } else if (type.equals("7")) {
                                //专题
                                intent = new Intent(activity, SubjectActivity1.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data", "255");
                            } else {
                                return;
                            }
                            activity.startActivity(intent);
                        }
                    });
                    // A WRAP_CONTENT width combined with weight 1 lets the weight sum set above
                    // split the row evenly among the items.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    lp.weight = 1.0f;
                    view.setLayoutParams(lp);
                    navContainer.addView(view);
                }
            } else {
                // With no nav entries the row is hidden. onBindViewHolder then finds no child and
                // leaves the red mark alone.
                navContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Pages advanced on each auto-scroll tick.
         */
        private final int scrollStep = 1;

        private void autoScroll() {
            // Moves one page forward from wherever the pager stands, then schedules the next tick
            // after 7 s. The first scroll comes 3 s after creation or attach, or 2 s after a touch
            // ends; later ones come every 7 s.
            int currentPos = bannerPager.getCurrentItem();
            bannerPager.setCurrentItem(currentPos + scrollStep);

            //再次发送消息,继续轮播
            scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 7000);
        }

        /**
         * Overlay dot whose left margin onPageScrolled sets so that it tracks the current page
         * over the grey dots.
         */
        private ImageView redPoint;
        private LinearLayout pointContainer;
        private ViewPager bannerPager;
        private ImageView bgImage;
        //4.计时器
        private Handler scrollHandler = new Handler() {
            // This Handler is built with the no-argument constructor, so it runs on the looper of
            // the thread that created the holder, which for onCreateViewHolder is the UI thread.
            // It acts only on MSG_AUTO_SCROLL.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AUTO_SCROLL) {
                    autoScroll();
                }
            }
        };
        /**
         * Holds one inflated nav item per index_nav_new1 entry, in list order. onBindViewHolder
         * relies on child 0 being the first entry.
         */
        private LinearLayout navContainer;
        private RelativeLayout brandLayout;
        private RelativeLayout categoryLayout;
        private TextView totalOnSaleText;
        private TextView totalMoneyText;

        private RelativeLayout bgContainer;
    }

    //3.商品标题
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(View inflate) {
            super(inflate);
            titleText = (TextView) inflate.findViewById(R.id.tv_commodity_title);
        }
    }

    /**
     * Holder for rows whose type string matched no view type; it carries no views to bind.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View inflate) {
            super(inflate);
        }
    }

    //3.四格子图片占位
    private class FourImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Corners in reading order, filled from special_4 items 0, 1, 2 and 3.
         */
        private ImageView topLeftImage;
        private ImageView topRightImage;
        private ImageView bottomLeftImage;
        private ImageView bottomRightImage;
        private LinearLayout container;

        private FourImageViewHolder(View itemView) {
            super(itemView);
            //1.找到控件
            topLeftImage = (ImageView) itemView.findViewById(R.id.image0);
            topRightImage = (ImageView) itemView.findViewById(R.id.image1);
            bottomLeftImage = (ImageView) itemView.findViewById(R.id.image2);
            bottomRightImage = (ImageView) itemView.findViewById(R.id.image3);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    //5.单张图片
    private class GoodsImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by all five single-image server types; on bind only its size, its image and its
         * click listener are set.
         */
        private ImageView goodsImage;

        private GoodsImageViewHolder(View itemView) {
            super(itemView);
            //1.找到布局内的控件
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
        }
    }

    //--------布局设置开始.左图+右上图+右下图---------
    private class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Left, right-top and right-bottom are filled from special_3 items 0, 1 and 2.
         */
        private ImageView leftImage;
        private ImageView rightTopImage;
        private ImageView rightBottomImage;
        private LinearLayout container;

        //2.构造方法
        private ThreeImageViewHolder(View itemView) {
            super(itemView);
            //3.找到其中的三个控件
            leftImage = (ImageView) itemView.findViewById(R.id.iv_optimization_left);
            rightTopImage = (ImageView) itemView.findViewById(R.id.iv_optimization_right_top);
            rightBottomImage = (ImageView) itemView.findViewById(R.id.iv_optimization_right_bottom);
            //4.找到容器
            container = (LinearLayout) itemView.findViewById(R.id.ll_container_ihtti);
        }
    }

    //--------布局设置结束---------

    //--------布局设置开始.始于2张图一行---------
    private class TwoImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from special_2 items 0 and 1; both images sit in a container sized to 37.3% of
         * the screen width.
         */
        private ImageView leftImage;
        private ImageView rightImage;
        private LinearLayout container;

        private TwoImageViewHolder(View itemView) {
            super(itemView);
            leftImage = (ImageView) itemView.findViewById(R.id.iv_recommend_left);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_recommend_right);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container_ihtti);
        }
    }
    //--------布局设置结束--------

    /**
     * 自动播放消息
     */
    private static final int MSG_AUTO_SCROLL = 1;


    /**
     * Maps a type id to a destination activity and passes text as the id or keyword that
     * destination needs. 10 and 40 open the subject page with text as data, 20 opens goods detail
     * with text as goods_id and a fixed referPage, 30 opens the article page, and 50 and 60 both
     * open goods search with text as keywords. Any other type id returns without starting
     * anything.
     */
    private void openTarget(int type, String text, final boolean isRecommend) {
        Intent intentTarget;
        if (10 == type) {
            intentTarget = new Intent(activity, SubjectActivity1.class);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("data", text);
        } else if (20 == type) {
            intentTarget = new Intent(activity, GoodsDetailActivity1.class);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("referPage","首页-顶部滑动1");
            intentTarget.putExtra("goods_id", text);

        } else if (30 == type) {//标准文章
            intentTarget = new Intent(activity, ArticalActivity.class);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("data", text);
        } else if (40 == type) {
            // isRecommend matters only here. The two-image block passes true, so its type-40
            // clicks also record the preseat string before the subject page opens.
            if (isRecommend) {
                SpUtils.putString(activity, "sensors", "preseat", "专题入口");
            }
            intentTarget = new Intent(activity, SubjectActivity1.class);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("data", text);
        } else if (50 == type) {
            // Types 50 and 60 put the same three extras and the same flag, only in a different
            // order, so both lead to the same search.
            intentTarget = new Intent(activity, SearchResultActivity.class);
            intentTarget.putExtra("keywords", text);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("category", "goods");
        } else if (60 == type) {//搜索
            intentTarget = new Intent(activity, SearchResultActivity.class);
            intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget.putExtra("category", "goods");
            intentTarget.putExtra("keywords", text);
        } else {
            return;
        }
        // Every branch that reaches this line has set FLAG_ACTIVITY_NEW_TASK on its intent.
        activity.startActivity(intentTarget);
    }
}
