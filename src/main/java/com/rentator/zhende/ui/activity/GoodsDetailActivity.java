/*
 * Shows one goods item's detail screen. The goods id from the launching Intent drives a Volley
 * GET, and setData spreads the parsed GoodsDetailBean over the image pager, the price block,
 * attributes, the shop card and the similar-goods rows. The image list is also posted as a sticky
 * EventBus event for whichever fragment sits in fl_container. Click handlers reuse the stored
 * goodsDetailBean, goods_info and store ids for buying, chatting with the seller, sharing, the
 * cart and favourites, and re-read the login key from SPUtil before any login-gated action.
 * Returning from order confirmation repeats the request, so setData can run more than once on the
 * same views.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarizo.mobile.BfdAgent;
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.adapter.GoodsDetailBannerAdapter;
import com.rentator.zhende.bean.ChatMsgTypeBean;
import com.rentator.zhende.bean.ChatUserInfoBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventGoodsDetailPics;
import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.dao.HXDAO;
import com.rentator.zhende.horizonallistview.GoodsDetailSameCatoryAdapter;
import com.rentator.zhende.horizonallistview.GoodsDetailSamePriceAdapter;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.dialog.GoodsDialog;
import com.rentator.zhende.ui.fragment.GoodsDetailLeftFragment;
import com.rentator.zhende.ui.fragment.GoodsDetailRightFragment;
import com.rentator.zhende.util.DialogUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.FlingScrollDetailsLayout;
import com.rentator.zhende.view.FlowLayout;
import com.rentator.zhende.view.WeiboDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for most views in initView, so onClick dispatches on view id.
 * The remaining views (the overlay, iv_like and the tag chips) get their own anonymous listeners.
 */
public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener {

    private ScrollView scrollViewDown;
    private RelativeLayout rl_scale;
    private View indicator_scale;
    private RelativeLayout rl_fitting;
    private View indicator_fitting;
    private RecyclerView recyclerViewSamePrice, recyclerViewSameCategory;
    private LinearLayout ll_samePrice, ll_sameCategory;
    private FrameLayout fl_container;
    private RelativeLayout rl_sendDate, rl_people;
    private RelativeLayout ll_shop, rl_goodsName, rl_price;
    private LinearLayout ll_addShopping, ll_care, ll_contact;
    private int containerHeight;
    private FlingScrollDetailsLayout drag_content;
    private int drag_contentHeight;
    private ImageView iv_share, iv_car;
    private LinearLayout ll_marketPrice;
    private LinearLayout ll_fragmentIndicator;
    private NestedScrollView nestedScrollView;
    /**
     * Pixel heights of the pager, the name row and the price row. Each is filled once by a
     * global-layout listener in initListener and stays 0 until that listener fires. The scroll
     * listener adds them up to decide when the title bar switches to brand and price.
     */
    private int vpHeight;
    private int goodsNameHeight;
    private int goodsPriceHeight;
    private TextView tv_marketPrice, tv_lastPrice;
    private ImageView iv_back;
    private View indicator_pic, indicator_exchange;
    private TextView tv_pic, tv_exchange;
    private LayoutInflater mGoodsDetailInflater;
    private FlowLayout goodsTag;
    private TextView tv_brandContent;
    private TextView tv_categoryContent;
    private TextView tv_scaleContent;
    private TextView tv_fittingContent;
    private TextView tv_sendDateContent;
    private ViewPager vp_goodsDetail;
    /**
     * Pager position text such as "2/5". It is kept so the scroll listener can put it back in the
     * title after showing the price header.
     */
    private String selectPages;
    /**
     * Image URLs made by splitting goods_image on commas. The field stays null until a response
     * with a non-empty image string arrives, and the adapter, page listener and share rely on it
     * after that point.
     */
    private String[] images;
    private TextView tv_title;
    private TextView tv_goodsName;
    private TextView tv_grade;
    private TextView tv_price;
    private TextView tv_goodsDes;
    private ImageView iv_drop;
    private TextView tv_call_seler, tv_payAtOnce;
    /**
     * Tracks whether the goods is in the user's favourites and decides whether a tap on iv_like
     * removes or adds it. setData sets it from is_fav, it is forced to false when no login key
     * exists, and otherwise it changes only when a favourite request answers with a string
     * "datas".
     */
    private boolean isChecked = false;
    private String goods_id;
    private ImageView iv_like, iv_sold;
    /**
     * Holds the most recent detail request. requestData replaces it on every call, and onDestroy
     * cancels whichever one is current. The favourite requests are local to their methods and are
     * not kept here.
     */
    private StringRequest request;
    private String is_self;
    private ImageView iv_ifself;
    private TextView tv_ifself;
    private ImageView iv_shop, iv_rating;
    private TextView tv_shopName, tv_onSale, tv_sold, tv_fans;
    private GoodsDetailBean goodsDetailBean;
    private ImageView iv_contact, iv_question;
    private View indicatoe_desc;
    /**
     * Cached login token, re-read from SPUtil just before each login-gated action and sent as a
     * form field by the favourite requests. TextUtils.isEmpty treats both null and "" as logged
     * out.
     */
    private String key;
    private ImageView iv_shopSign;
    private LinearLayout ll_realGoods;
    private TextView tv_self;
    private Dialog loadingDialog;
    /**
     * Request code for OrderConfirmActivity. onActivityResult reloads the detail only when this
     * code comes back.
     */
    private static final int ORDERCONFIRM = 1000;
    private LinearLayout ll_titlePrice;
    private TextView tv_titlePrice, tv_brandName;
    /**
     * True until the exchange tab is first opened. That first switch also scrolls scrollViewDown
     * to its top.
     */
    private boolean isFirst = true;
    private TextView tv_cart_goods_num;
    private String root;
    /**
     * Seller's store id, taken from the response. It is compared with store_id, the current user's
     * own store id, to grey out contact and to refuse buying one's own goods.
     */
    private String new_store_id;
    private String store_id;
    private TextView tv_fenqi_time;
    private LinearLayout ll_shoppingStep;
    private RelativeLayout rl_fenqi_move;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        SysApplication.getInstance().addActivity(this);
        // The user's own store id is read before the request starts, because setData compares it
        // with the seller's store id as soon as data arrives.
        store_id = SPUtil.readString(this, "user", "store_id");
        // Every request and analytics call in this screen keys off this extra.
        goods_id = getIntent().getStringExtra("goods_id");
        root = SPUtil.readString(this, "sensors", "root");
        initView();

        // Registration comes after initView on purpose. EventBus delivers a sticky EventCarNum
        // during register, and its handler writes straight to tv_cart_goods_num, so that view must
        // already be bound.
        EventBus.getDefault().register(GoodsDetailActivity.this);

        // initData only starts the asynchronous request and shows the default left fragment.
        // initListener then attaches listeners to views that initView has already found, so this
        // order has to stay.
        initData();
        initListener();
        boolean firstGoodsDetail = SPUtil.readBoolean(this, "others", "firstGoodsDetail");
        // The first-visit overlay is shown until the stored flag is true. Any of its five touch
        // areas or the button hides it and writes the flag.
        if (!firstGoodsDetail) {
            ll_pop.setVisibility(View.VISIBLE);
        }

        // PercentStatistics
        PercentStatistics.onVisit(this, goods_id);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending detail response from running setData against an activity
        // that is being torn down.
        request.cancel();
        super.onDestroy();
        // 解除事件
        EventBus.getDefault().unregister(GoodsDetailActivity.this);
    }

    /**
     * Binds every view field by id and makes this activity the click listener for the actionable
     * ones. initListener, setData and onClick all assume these fields are set, so this must run
     * first.
     */
    public void initView() {
        // The five handlers below all do the same thing: each writes firstGoodsDetail=true and
        // hides ll_pop. Tapping any side of the overlay, or its button, therefore dismisses it for
        // every later visit.
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.write(GoodsDetailActivity.this, "others", "firstGoodsDetail", true);
                ll_pop.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.write(GoodsDetailActivity.this, "others", "firstGoodsDetail", true);
                ll_pop.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.write(GoodsDetailActivity.this, "others", "firstGoodsDetail", true);
                ll_pop.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.write(GoodsDetailActivity.this, "others", "firstGoodsDetail", true);
                ll_pop.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.write(GoodsDetailActivity.this, "others", "firstGoodsDetail", true);
                ll_pop.setVisibility(View.GONE);
            }
        });
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // tv_trade1 is shown only for off-sale prices whose integer part lies between 500 and
        // 20000 inclusive; see setData.
        tv_trade1 = (TextView) findViewById(R.id.tv_trade1);

        ll_titlePrice = (LinearLayout) findViewById(R.id.ll_titlePrice);
        tv_brandName = (TextView) findViewById(R.id.tv_brandName);
        tv_titlePrice = (TextView) findViewById(R.id.tv_titlePrice);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        iv_car.setOnClickListener(this);
        tv_cart_goods_num = (TextView) findViewById(R.id.tv_cart_goods_num);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        // The adapter is set in setData. Until then the pager is empty and the title has no page
        // count.
        vp_goodsDetail = (ViewPager) findViewById(R.id.vp_goodsDetail);
        iv_sold = (ImageView) findViewById(R.id.iv_sold);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        rl_goodsName = (RelativeLayout) findViewById(R.id.rl_goodsName);

        iv_shopSign = (ImageView) findViewById(R.id.iv_shopSign);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_lastPrice = (TextView) findViewById(R.id.tv_lastPrice);
        iv_drop = (ImageView) findViewById(R.id.iv_drop);
        tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice);
        ll_marketPrice = (LinearLayout) findViewById(R.id.ll_marketPrice);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);


        tv_self = (TextView) findViewById(R.id.tv_self);
        iv_ifself = (ImageView) findViewById(R.id.iv_ifself);
        tv_ifself = (TextView) findViewById(R.id.tv_ifself);

        ll_realGoods = (LinearLayout) findViewById(R.id.ll_realGoods);
        // Opens the bottom dialog that explains the guarantee or fast-delivery badge. It does
        // nothing until goods_info exists.
        ll_realGoods.setOnClickListener(this);

        goodsTag = (FlowLayout) findViewById(R.id.goodsTag);

        tv_brandContent = (TextView) findViewById(R.id.tv_brandContent);
        tv_categoryContent = (TextView) findViewById(R.id.tv_categoryContent);
        tv_scaleContent = (TextView) findViewById(R.id.tv_scaleContent);

        rl_scale = (RelativeLayout) findViewById(R.id.rl_scale);
        indicator_scale = findViewById(R.id.indicator_scale);

        tv_finenessContent = (TextView) findViewById(R.id.tv_finenessContent);
        rl_fitting = (RelativeLayout) findViewById(R.id.rl_fitting);
        tv_fittingContent = (TextView) findViewById(R.id.tv_fittingContent);
        indicator_fitting = findViewById(R.id.indicator_fitting);

        rl_people = (RelativeLayout) findViewById(R.id.rl_people);
        tv_peopleContent = (TextView) findViewById(R.id.tv_peopleContent);
        rl_sendDate = (RelativeLayout) findViewById(R.id.rl_sendDate);
        tv_sendDateContent = (TextView) findViewById(R.id.tv_sendDateContent);

        tv_goodsDes = (TextView) findViewById(R.id.tv_goodsDes);
        indicatoe_desc = findViewById(R.id.indicatoe_desc);

        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_pic.setOnClickListener(this);
        indicator_pic = findViewById(R.id.indicator_pic);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(this);
        indicator_exchange = findViewById(R.id.indicator_exchange);
        ll_fragmentIndicator = (LinearLayout) findViewById(R.id.ll_fragmentIndicator);

        drag_content = (FlingScrollDetailsLayout) findViewById(R.id.drag_content);
        // This is the scroll view that the first switch to the exchange tab scrolls back to its
        // top.
        scrollViewDown = (ScrollView) findViewById(R.id.scrollViewDown);


        ll_shoppingStep = (LinearLayout) findViewById(R.id.ll_shoppingStep);


        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_rating = (ImageView) findViewById(R.id.iv_rating);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_onSale = (TextView) findViewById(R.id.tv_onSale);
        tv_sold = (TextView) findViewById(R.id.tv_sold);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        ll_shop = (RelativeLayout) findViewById(R.id.ll_shop);
        // Opens the seller's shop page once data has loaded.
        ll_shop.setOnClickListener(this);

        recyclerViewSameCategory = (RecyclerView) findViewById(R.id.recyclerViewSameCategory);
        ll_sameCategory = (LinearLayout) findViewById(R.id.ll_sameCategory);
        recyclerViewSamePrice = (RecyclerView) findViewById(R.id.recyclerViewSamePrice);
        ll_samePrice = (LinearLayout) findViewById(R.id.ll_samePrice);


        ll_addShopping = (LinearLayout) findViewById(R.id.ll_addShopping);
        ll_addShopping.setOnClickListener(this);
        ll_care = (LinearLayout) findViewById(R.id.ll_care);
        ll_care.setOnClickListener(this);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        // Starts with the not-favourite icon. setData switches it once the login state and is_fav
        // are known.
        iv_like.setBackgroundResource(R.drawable.icon_collection_n);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_contact.setOnClickListener(this);

        tv_call_seler = (TextView) findViewById(R.id.tv_call_seler);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        tv_payAtOnce = (TextView) findViewById(R.id.tv_payAtOnce);
        // goodsSoldOut later makes this button unclickable and grey for unavailable goods. Its
        // click handler still checks ownership and login.
        tv_payAtOnce.setOnClickListener(this);

        // The period row is shown only when the stored showTag is "1" and the price lies in the
        // tv_trade1 range.
        rl_fenqi_move = (RelativeLayout) findViewById(R.id.rl_fenqi_move);
        tv_fenqi_time = (TextView) findViewById(R.id.tv_fenqi_time);
    }


    private TextView tv_trade1;
    private TextView tv_finenessContent;
    private TextView tv_peopleContent;
    private LinearLayout ll_pop;

    // 时间戳转化
    public static String formatData(String dataFormat, long timeStamp) {
        // Reads timeStamp as seconds since the epoch, multiplies by 1000 for Date, and formats
        // with the default locale and time zone. A value of 0 gives an empty string instead of the
        // epoch; for example 90000 becomes 90000000 ms before formatting.
        String result = "";
        if (timeStamp == 0) {
            result = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(dataFormat);
            result = format.format(new Date(timeStamp * 1000));
        }
        return result;
    }

    //  商品详情页面接收 商品数量 的事件
    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum eventCarNum) {
        // The subscription is sticky, so the last posted cart count arrives as soon as this
        // activity registers and again on every later post. A count of 5 shows "5"; zero or a
        // negative count hides the badge.
        int num = eventCarNum.size;
        if (num > 0) {
            tv_cart_goods_num.setVisibility(View.VISIBLE);
            tv_cart_goods_num.setText("" + num);
        } else {
            tv_cart_goods_num.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the listeners that need state: the favourite toggle, the page counter, three one-shot
     * height measurements, and on API 23+ the scroll-driven title swap.
     */
    public void initListener() {
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果是未登录，isChecked=false;已登录，但是请求失败，isChecked=false
                // 如果是已登录，但是数据库中没有收藏,isChecked=false;已登录，且数据库中早已收藏,isChecked=true
                key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
                // Logged out: forces the not-favourite state and opens login, without sending any
                // request.
                if (TextUtils.isEmpty(key)) {
                    iv_like.setBackgroundResource(R.drawable.icon_collection_n);
                    isChecked = false;
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Logged in: the current isChecked picks the request. The icon and flag change
                    // only after the server confirms, so a failed request leaves the state as it
                    // was.
                    if (isChecked) {
                        notCareGoods();
                    } else {
                        careGoods();
                    }
                }
            }
        });
        vp_goodsDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of five images shows "1/5" and the last
                // shows "5/5".
                selectPages = position + 1 + "/" + images.length;
                tv_title.setText(selectPages);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_goodsDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures the pager once after its first layout, then removes itself so later
                // layouts cost nothing. vpHeight stays 0 until this runs.
                int top = vp_goodsDetail.getTop();
                int bottom = vp_goodsDetail.getBottom();
                vpHeight = bottom - top;
                vp_goodsDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        rl_goodsName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same one-shot pattern for the name row. A name that wraps differently after data
                // loads is not measured again.
                int top = rl_goodsName.getTop();
                int bottom = rl_goodsName.getBottom();
                goodsNameHeight = bottom - top;
                rl_goodsName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        rl_price.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same one-shot pattern for the price row, which gives the last measured height in
                // the scroll threshold.
                int top = rl_price.getTop();
                int bottom = rl_price.getBottom();
                goodsPriceHeight = bottom - top;
                rl_price.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // 监听详情滚动的位置，偏移量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.OnScrollChangeListener exists only from API 23. Below that level the title
            // always shows the page counter.
            drag_content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 图片高度 + 名称高度 + 价格高度 + 32dp
                    if (scrollY >= vpHeight + goodsNameHeight + goodsPriceHeight + MyApplication.getInstance().dp2Px(32)) {

                        // Past the threshold the title shows brand and price. With heights 1080,
                        // 150 and 120 and a dp2Px(32) of 96, the swap happens at scrollY 1446.
                        // Before setData runs, goods_info is null and nothing changes.
                        if (goods_info != null) {
                            ll_titlePrice.setVisibility(View.VISIBLE);
                            tv_title.setVisibility(View.INVISIBLE);
                            tv_brandName.setText(goods_info.getBrand_name());

                            String goodsState = goods_info.getGoods_state();
                            String goodsVerify = goods_info.getGoods_verify();
                            String goodsStorage = goods_info.getGoods_storage(); //库存
                            // This three-way availability test is the same one used in setData and
                            // addGoodsInfor: state "1" with storage "0", state "0", or verify "1"
                            // with a state other than "0" and "1". Any match shows the sold-out
                            // text in place of the price.
                            if (goodsState.equals("1") && goodsStorage.equals("0")) {
                                tv_titlePrice.setText("已售罄");
                            } else if (goodsState.equals("0")) {
                                tv_titlePrice.setText("已售罄");
                            } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
                                tv_titlePrice.setText("已售罄");
                            } else {
                                // Only the integer part is shown, so "1280.00" appears as "￥1280".
                                tv_titlePrice.setText("￥" + subPrice(goods_info.getGoods_price()));
                            }
                        }
                    } else {
                        // Scrolled back above the threshold: hides the price header and puts the
                        // stored page counter back in the title.
                        ll_titlePrice.setVisibility(View.INVISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText(selectPages);
                    }
                }
            });
        }
    }

    /**
     * The current user's avatar, store name, chat username and store id. They are read once in
     * initData and become the sender's entry in the chat message's user-info map when contacting
     * the seller.
     */
    private String meAv;
    private String meNk;
    private String meEd;
    private String meSd;

    public void initData() {
        meAv = SPUtil.readString(GoodsDetailActivity.this, "user", "member_avatar_url");
        meNk = SPUtil.readString(GoodsDetailActivity.this, "user", "store_name");
        meEd = SPUtil.readString(GoodsDetailActivity.this, "user", "easemob_username");
        meSd = SPUtil.readString(GoodsDetailActivity.this, "user", "store_id");
        // The request is asynchronous, so the fragment below is placed before any goods data
        // exists. That is why the image list reaches fragments through a sticky event.
        requestData();
        //默认左侧
        replaceFragment(R.id.fl_container, new GoodsDetailLeftFragment());

    }

    private void requestData() {
        // The key is read again so each request, including the reload after order confirmation,
        // carries the login state current at that moment.
        key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
        request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goods_id + "&key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The bottom bar appears on any HTTP success, even when the body turns out to be
                // an error payload.
                rl_bottom.setVisibility(View.VISIBLE);
                WeiboDialogUtils.closeDialog(loadingDialog);
                String result = response;
                // Failure is detected by the substring "error" anywhere in the body. The message
                // then comes from OperationFailureBean and is shown as a toast, and no views are
                // filled.
                if (result.contains("error")) {
                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(result, OperationFailureBean.class);
                    String error = registerBean.getDatas().getError();
                    Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                } else {
                    goodsDetailBean = JsonUtil.parseJsonToBean(result, GoodsDetailBean.class);
                    if (goodsDetailBean != null) {
                        String goods_image = goodsDetailBean.getDatas().getGoods_image();
                        // new_store_id is assigned before setData because setData reads it for the
                        // own-goods check.
                        new_store_id = goodsDetailBean.getDatas().getGoods_info().getStore_id();
                        if (!TextUtils.isEmpty(goods_image)) {
                            images = goods_image.split(",");
                            // The event is posted sticky so a fragment that registers later still
                            // receives the image list. setData runs only when goods_image is
                            // non-empty, so a response without images leaves the detail views
                            // unfilled.
                            EventBus.getDefault().postSticky(new EventGoodsDetailPics(images));
                            setData(goods_image);
                        }

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a toast appears. The bottom bar stays hidden and no
                // views are filled.
                Toast.makeText(GoodsDetailActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley runs the request on MyApplication's shared queue and delivers both listeners on
        // the main thread, which is why they touch views directly.
        MyApplication.requestQueue.add(request);

    }

    /**
     * The goods part of the latest response, set inside setData. It is null before the first
     * response, and the scroll listener, the ll_realGoods dialog and careGoods analytics all check
     * for that.
     */
    private GoodsDetailBean.DatasBean.GoodsInfoBean goods_info;
    /**
     * Keeps the tag chips from being added to goodsTag a second time when setData runs again after
     * order confirmation.
     */
    private boolean alreadySetOver = false;

    /**
     * Fills the detail views from goodsDetailBean in a fixed order, where later blocks override
     * earlier ones. The last-price comparison resets iv_drop and the price colour chosen by the
     * sale block, and goodsSoldOut replaces the price text. It ends by reporting the goods to
     * BfdAgent and, for items with two category levels, to SensorsDataStatistics.
     */
    private void setData(String goods_image) {

        StringMap<String> special_store;
        GoodsDetailBean.DatasBean.StoreInfoBean store_info = goodsDetailBean.getDatas().getStore_info();
        // special_store is compared with "" first. Any other value is cast to a Gson StringMap and
        // its "detail3x" entry is loaded as the shop sign; a failed cast or load is caught and
        // ignored.
        Object special_store1 = store_info.special_store;
        if (!special_store1.equals("")) {
            try {
                special_store = (StringMap<String>) special_store1;
                // Glide rejects a destroyed activity, and the response can arrive after the user
                // has left, so the load is guarded.
                if (!isDestroyed()) {
                    Glide.with(this)
                            .load(special_store.get("detail3x"))
                            .centerCrop()
                            .crossFade()
                            .into(iv_shopSign);
                }
            } catch (Exception e) {
            }
        }

        //如果是自己的商品，则不可以联系卖家
        if (new_store_id != null) {
            // For one's own goods the contact label turns grey and ll_contact stops taking clicks.
            // onClick still repeats the same id comparison.
            if (new_store_id.equals(store_id)) {
                tv_call_seler.setTextColor(Color.parseColor("#c4c8c8"));
                ll_contact.setClickable(false);
                iv_contact.setBackgroundResource(R.drawable.icon_contact_d1);
            } else {
                iv_contact.setBackgroundResource(R.drawable.icon_contact1);
            }
        }


        //设置商品数据信息
        //是否降价售卖
        goods_info = goodsDetailBean.getDatas().getGoods_info();
        String isSale = goods_info.getIsSale(); // 1 -- on sale  0 -- not on sale
        // On sale: the sale price is shown exactly as delivered, decimals included, in red with
        // the drop tag, and tv_trade1 is hidden.
        if (isSale.equals("1")) {
            String goods_sale_price = goods_info.getGoods_sale_price();
            tv_price.setText("¥" + goods_sale_price);
            iv_drop.setVisibility(View.VISIBLE);
            iv_drop.setImageDrawable(getResources().getDrawable(R.drawable.tag_jiangjia));
            tv_price.setTextColor(Color.rgb(255, 42, 81));
            tv_trade1.setVisibility(View.GONE);
        } else {
            String goods_price = goods_info.getGoods_price();
            // Off sale: only the integer part is shown. For example "1280.00" splits to "1280",
            // which lies in the inclusive 500–20000 band, so tv_trade1 appears; if the stored
            // showTag is also "1", the period row is filled.
            String[] goodsPricePrice = goods_price.split("\\.");
            tv_price.setText("¥" + goodsPricePrice[0]);
            tv_price.setTextColor(Color.rgb(74, 74, 74));
            int money = Integer.parseInt(goodsPricePrice[0]);
            if (money < 500 || money > 20000) {
                tv_trade1.setVisibility(View.GONE);
            } else {
                tv_trade1.setVisibility(View.VISIBLE);
                String showTag = SPUtil.readString(GoodsDetailActivity.this, "fenqi", "showTag");
                if (showTag.equals("1")) {
                    rl_fenqi_move.setVisibility(View.VISIBLE);
                    String staging_end_time = SPUtil.readString(GoodsDetailActivity.this, "fenqi", "staging_end_time");
                    // Begin and end are stored as second timestamps. Each is formatted as MM-dd,
                    // split on "-", and rebuilt with 月 and 日 around the month and day parts.
                    String date1 = formatData("MM-dd", Long.parseLong(SPUtil.readString(GoodsDetailActivity.this, "fenqi", "staging_beging_time")));
                    String date2 = formatData("MM-dd", Long.parseLong(staging_end_time));
                    String[] split = date1.split("-");
                    String[] split2 = date2.split("-");
                    tv_fenqi_time.setText(split[0] + "月" + split[1] + "日" + "—" + split2[0] + "月" + split2[1] + "日");
                } else {
                    rl_fenqi_move.setVisibility(View.GONE);
                }
            }
        }

        // Compares the integer parts of the current and last price. This runs after the sale block
        // and decides iv_drop and the price colour for both branches. For example 800.00 against
        // 1000.00 gives 200 > 0, so the drop tag and a struck-through "¥1000" appear.
        String goods_price = goodsDetailBean.getDatas().getGoods_info().getGoods_price();
        String price = goods_price.substring(0, goods_price.indexOf("."));

        String goods_last_price = goodsDetailBean.getDatas().getGoods_info().getGoods_last_price();
        String lastPrice = goods_last_price.substring(0, goods_last_price.indexOf("."));

        int price_now = Integer.parseInt(price);
        int price_orginal = Integer.parseInt(lastPrice);
        if (price_orginal - price_now > 0) {
            iv_drop.setVisibility(View.VISIBLE);
            tv_price.setTextColor(Color.rgb(255, 42, 81));
            tv_lastPrice.setVisibility(View.VISIBLE);
            String[] goodsLastPrice = goods_info.getGoods_last_price().split("\\.");
            // A last price whose integer part is "0" hides the struck text but keeps the red price
            // and the drop tag.
            if (goodsLastPrice[0].equals("0")) {
                tv_lastPrice.setVisibility(View.GONE);
            } else {
                tv_lastPrice.setText("¥" + goodsLastPrice[0]);
                tv_lastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            // No markdown: the drop tag is hidden even if the sale block showed it, and the price
            // goes back to grey.
            iv_drop.setVisibility(View.GONE);
            tv_price.setTextColor(Color.rgb(74, 74, 74));
            tv_lastPrice.setVisibility(View.VISIBLE);
        }

        //判断是否已经登录,未登录的话，显示未收藏，已登录的话在显示是否收藏
        key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
        if (TextUtils.isEmpty(key)) {
            iv_like.setBackgroundResource(R.drawable.icon_collection_n);
            isChecked = false;
        } else {
            //判断是否被收藏
            String is_fav = goods_info.getIs_fav(); //1-收藏了
            // is_fav "1" means already favourited. isChecked follows the icon so the next tap
            // sends the removal request.
            if (is_fav.equals("1")) {
                iv_like.setBackgroundResource(R.drawable.icon_like_s);
                isChecked = true;
            } else {
                iv_like.setBackgroundResource(R.drawable.icon_collection_n);
                isChecked = false;
            }
        }

        // The adapter gets both the split array and the raw string. The title starts at "1/N", for
        // example "1/5" for five images, and onPageSelected keeps it current from then on.
        vp_goodsDetail.setAdapter(new GoodsDetailBannerAdapter(this, images, goods_image));
        selectPages = 1 + "/" + images.length;
        tv_title.setText(selectPages);

        tv_goodsName.setText(goods_info.getGoods_name());
        tv_grade.setText("#" + goods_info.getGoods_quality_name());

        String goods_marketprice = goods_info.getGoods_marketprice();
        // The market price is hidden only for the exact string "0.00". Any other value shows its
        // integer part struck through, for example "3500.00" becomes "¥3500".
        if (goods_marketprice.equals("0.00")) {
            ll_marketPrice.setVisibility(View.GONE);
        } else {
            ll_marketPrice.setVisibility(View.VISIBLE);
            tv_marketPrice.setText("¥" + subPrice(goods_marketprice));
            tv_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_marketPrice.getPaint().setAntiAlias(true);
        }

        //判断是正品是保还是急速发货,0-正品担保，1 -- 急速发货
        String is_self = goods_info.getIs_self();
        // Any value other than "0", including null, selects the fast-delivery badge, shows tv_self
        // and hides the shopping steps.
        if ("0".equals(is_self)) {
            iv_ifself.setBackgroundResource(R.drawable.icon_danbao);
            tv_ifself.setText("全程担保");
            tv_self.setVisibility(View.GONE);
            ll_shoppingStep.setVisibility(View.VISIBLE);
        } else {
            iv_ifself.setBackgroundResource(R.drawable.icon_speed_delivery);
            tv_ifself.setText("急速发货");
            tv_self.setVisibility(View.VISIBLE);
            ll_shoppingStep.setVisibility(View.GONE);
        }

        //添加onlick.加载商品tag #法国 #时尚 #新潮
        final List<String> goods_tags = goods_info.getGoods_tags();
        mGoodsDetailInflater = LayoutInflater.from(this);

        if (goods_tags != null) {
            if (!alreadySetOver) {
                // Each tag becomes a chip inflated from flowlayout_tv. finalI captures the loop
                // index, so a tap opens search results for that tag's text with category "goods"
                // and tag "tag".
                for (int i = 0; i < goods_tags.size(); i++) {
                    TextView tv = (TextView) mGoodsDetailInflater
                            .inflate(R.layout.flowlayout_tv, goodsTag, false);
                    tv.setText(goods_tags.get(i));
                    tv.setTextColor(Color.parseColor("#DAB35F"));
                    tv.setTextSize(12);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(16, 12, 16, 12);
                    tv.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    goodsTag.addView(tv);

                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(GoodsDetailActivity.this, "click166");

                            Intent intent = new Intent(GoodsDetailActivity.this, SearchResultActivity.class);
                            intent.putExtra("keywords", goods_tags.get(finalI));
                            intent.putExtra("category", "goods");
                            intent.putExtra("tag", "tag");
                            startActivity(intent);
                        }
                    });
                }
                alreadySetOver = true;
            }
        }
        // Brand name and alias are joined with " / ", even when the alias is empty.
        tv_brandContent.setText(goods_info.getBrand_name() + " / " + goods_info.getBrand_bieming());
        String gc_name = goods_info.getGc_name();
        // Category levels separated by ">" are shown with " / ", so "Bags>Handbags" becomes "Bags
        // / Handbags". The analytics block at the end splits this same string again.
        String newCategory = gc_name.replace(">", " / ");
        tv_categoryContent.setText(newCategory);
        List<GoodsDetailBean.DatasBean.GoodsInfoBean.GoodsAttrBean> myKeyValues = new ArrayList<>();
        // Each inner attribute map contributes every value except its "name" entry, in the map's
        // iteration order, joined with "、". For example {name: Size, 7: M} and {name: Colour, 9:
        // Black} give "M、Black" once the trailing mark is cut. When every entry is "name", the
        // rows keep their layout visibility.
        Map<Integer, Map<String, String>> goods_attr = goods_info.getGoods_attr();
        if (goods_attr != null) {
            StringBuilder sb = new StringBuilder();
            Set<Integer> integers = goods_attr.keySet();
            for (Integer i : integers) {
                Map<String, String> map = goods_attr.get(i);
                Set<String> strings = map.keySet();
                for (String s : strings) {
                    if (TextUtils.equals(s, "name")) {
                        continue;
                    }
                    String value = map.get(s);
                    sb.append(value + "、");


                    GoodsDetailBean.DatasBean.GoodsInfoBean.GoodsAttrBean goodsAttrBean = new GoodsDetailBean.DatasBean.GoodsInfoBean.GoodsAttrBean(s, map.get(s));
                    myKeyValues.add(goodsAttrBean);
                }


            }
            if (sb.length() > 0) {
                rl_scale.setVisibility(View.VISIBLE);
                indicator_scale.setVisibility(View.VISIBLE);
                // 去掉末尾的顿号
                String scale = sb.toString();

                tv_scaleContent.setText(scale.substring(0, scale.length() - 1));
            }
        } else {
            rl_scale.setVisibility(View.GONE);
            indicator_scale.setVisibility(View.GONE);
        }

        //成色
        tv_finenessContent.setText(goods_info.getGoods_quality_name());


        //适用场合
        List<String> fitting = goodsDetailBean.getDatas().getGoods_info().getFitting();
        StringBuilder fittingString = new StringBuilder();
        if (fitting.size() != 0) {
            for (int i = 0; i < fitting.size(); i++) {
                fittingString.append(fitting.get(i) + "、");
            }
            rl_fitting.setVisibility(View.VISIBLE);
            indicator_fitting.setVisibility(View.VISIBLE);
            tv_fittingContent.setText(fittingString.toString().substring(0, fittingString.length() - 1));

        } else {
            rl_fitting.setVisibility(View.GONE);
            indicator_fitting.setVisibility(View.GONE);
        }

        //适用人群
        String renqun = goodsDetailBean.getDatas().getGoods_info().getRenqun();
        if (renqun.equals("0")) {
            tv_peopleContent.setText("全部");
        } else if (renqun.equals("1")) {
            tv_peopleContent.setText("男性款式");
        } else if (renqun.equals("2")) {
            tv_peopleContent.setText("女性款式");
        } else if (renqun.equals("3")) {
            tv_peopleContent.setText("中性款式");
        }

        //发货
        String goods_send_date_type = goodsDetailBean.getDatas().getGoods_info().getGoods_send_date_type();
        // The shipping codes "0", "10", "20", "30" and "40" each map to a time range label. An
        // unknown code leaves the previous text.
        if ("0".equals(goods_send_date_type)) {
            tv_sendDateContent.setText("当天或次日");
        } else if ("10".equals(goods_send_date_type)) {
            tv_sendDateContent.setText("两周内");
        } else if ("20".equals(goods_send_date_type)) {
            tv_sendDateContent.setText("两周到四周");
        } else if ("30".equals(goods_send_date_type)) {
            tv_sendDateContent.setText("四周以上");
        } else if ("40".equals(goods_send_date_type)) {
            tv_sendDateContent.setText("三天到五天");
        }


        String goods_body = goods_info.getGoods_body();

        // The description row and its divider appear only for a non-empty goods_body.
        if (!TextUtils.isEmpty(goods_body)) {
            tv_goodsDes.setVisibility(View.VISIBLE);
            tv_goodsDes.setText(goods_body);
            indicatoe_desc.setVisibility(View.VISIBLE);
        } else {
            tv_goodsDes.setVisibility(View.GONE);
            indicatoe_desc.setVisibility(View.GONE);
        }

        //店铺信息

        if (!isDestroyed()) {
            // The seller avatar falls back to the default icon both while loading and on failure.
            Glide.with(this)
                    .load(store_info.getMember_avatar_url())
                    .placeholder(R.drawable.icon_me_n)
                    .error(R.drawable.icon_me_n)
                    .into(iv_shop);
        }
        //是不是新店铺，1 - 不是  0 - 是
        String is_rating = store_info.getIs_rating();
        String store_remark = store_info.getStore_remark();
        //判断是几星店铺
        if (!TextUtils.isEmpty(is_rating)) {
            if (is_rating.equals("0") && store_remark.equals("初来乍到")) {
                iv_rating.setBackgroundResource(R.drawable.tag_0);
            }
            if (is_rating.equals("1")) {
                if (store_remark.equals("1")) {
                    iv_rating.setBackgroundResource(R.drawable.tag_1);
                }
                if (store_remark.equals("2")) {
                    iv_rating.setBackgroundResource(R.drawable.tag_2);
                }
                if (store_remark.equals("3")) {
                    iv_rating.setBackgroundResource(R.drawable.tag_3);
                }
                if (store_remark.equals("4")) {
                    iv_rating.setBackgroundResource(R.drawable.tag_4);
                }
                if (store_remark.equals("5")) {
                    iv_rating.setBackgroundResource(R.drawable.tag_5);
                }
            }
            tv_onSale.setText("在售 " + store_info.getOnline_count());
            tv_sold.setText("已售 " + store_info.getSelloff_count());
            tv_fans.setText("粉丝 " + store_info.getFans_count());
            tv_shopName.setText(store_info.getStore_name());
        }
        List<GoodsDetailBean.DatasBean.SameCatGoodsBean> same_cat_goods = goodsDetailBean.getDatas().getSame_cat_goods();
        //相似分类商品
        if (same_cat_goods.size() > 0) {
            ll_sameCategory.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            recyclerViewSameCategory.setLayoutManager(linearLayoutManager);
            recyclerViewSameCategory.setAdapter(new GoodsDetailSameCatoryAdapter(this, same_cat_goods, goods_info.getBrand_name()));
        } else {
            ll_sameCategory.setVisibility(View.GONE);
        }

        //相似价格商品
        List<GoodsDetailBean.DatasBean.SamePriceGoodsBean> same_price_goods = goodsDetailBean.getDatas().getSame_price_goods();
        if (same_price_goods.size() > 0) {
            ll_samePrice.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            recyclerViewSamePrice.setLayoutManager(linearLayoutManager);
            recyclerViewSamePrice.setAdapter(new GoodsDetailSamePriceAdapter(this, same_price_goods, goods_info.getBrand_name()));
        } else {
            ll_samePrice.setVisibility(View.GONE);

        }

        //判断商品是否下架已售罄
        String goodsState = goods_info.getGoods_state();
        String goodsVerify = goods_info.getGoods_verify();
        String goodsStorage = goods_info.getGoods_storage();
        // Unavailable goods get the sold-out state and are removed from BfdAgent. Available goods
        // hide the sold mark and send the full item record through addGoodsInfor.
        if (goodsState.equals("1") && goodsStorage.equals("0")) {
            goodsSoldOut();
            deleteGoods();
        } else if (goodsState.equals("0")) {
            goodsSoldOut();
            deleteGoods();
        } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
            goodsSoldOut();
            deleteGoods();
        } else {
            iv_sold.setVisibility(View.GONE);
            addGoodsInfor(goodsDetailBean.getDatas());
        }

        // Reports the view with the first two category levels. With "Bags / Handbags" the parts
        // are "Bags " and " Handbags", surrounding spaces kept. Goods with a single category level
        // are not reported, and the price is sent as its integer part.
        if (store_info != null) {
            if (store_info.getStore_id() != null && store_info.getStore_name() != null) {
                String[] split = newCategory.split("/");
                if (split != null) {
                    if (split.length > 1) {
                        // 商品品质
                        SensorsDataStatistics.commodityDetail(this, goods_info.getGoods_quality_name(),
                                goods_info.getGoods_id(), goods_info.getGoods_name(), split[0], split[1],
                                Integer.parseInt(subPrice(goods_info.getGoods_price())), store_info.getStore_id(), store_info.getStore_name());
                    }
                }
            }
        }
    }

    /**
     * Replaces the price text with the sold-out label and disables the buy button. iv_drop and the
     * last price keep what setData chose earlier. ll_contact later reads this tv_price text as the
     * goods price for the chat message.
     */
    private void goodsSoldOut() {
        iv_sold.setVisibility(View.VISIBLE);
        tv_price.setText("已售罄");
        tv_price.setTextColor(Color.parseColor("#4a4a4a"));
        tv_payAtOnce.setText("已售罄");
        tv_payAtOnce.setTextColor(Color.WHITE);
        tv_payAtOnce.setBackgroundColor(Color.parseColor("#A6AAAA"));
        tv_payAtOnce.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                MobclickAgent.onEvent(this, "click170");
                // Sharing needs the loaded bean for the title, so taps before data arrives do
                // nothing beyond the analytics event.
                if (goodsDetailBean != null) {
                    showShare();
                }
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_payAtOnce:
                // Blocks buying goods from one's own store. Otherwise a logged-in user goes to
                // order confirmation and anyone else goes to login.
                if (store_id.equals(new_store_id)) {
                    ToastUtil.showToast("不能购买自己发布的商品");
                } else {
                    key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
                    if (!TextUtils.isEmpty(key)) {
                        Intent intent = new Intent(this, OrderConfirmActivity.class);
                        // The cart extra is the goods id with "|1" appended, for example "1234|1".
                        // The answer comes back through ORDERCONFIRM to onActivityResult.
                        intent.putExtra("cart", goods_id + "|1");
                        intent.putExtra("ifCart", "0");
                        intent.putExtra("preseat", "商品详情页");
                        startActivityForResult(intent, ORDERCONFIRM);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_contact:
                MobclickAgent.onEvent(this, "click168");
                key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
                //如果是自己的商品，则不可以联系卖家
                if (new_store_id != null && !new_store_id.equals(store_id)) {
                    if (!TextUtils.isEmpty(key)) {
                        if (goodsDetailBean != null) {
                            //保存消息的出处，关联到某一个具体的商品
                            String hxUserName = goodsDetailBean.getDatas().getStore_info().getEasemob_username();
                            String store_name = goodsDetailBean.getDatas().getStore_info().getStore_name();
                            // These locals shadow the fields: store_id here is the seller's store
                            // from goods_info, not the user's own.
                            String store_id = goodsDetailBean.getDatas().getGoods_info().getStore_id();
                            String member_avatar_url = goodsDetailBean.getDatas().getStore_info().getMember_avatar_url();
                            String[] imageName = goodsDetailBean.getDatas().getGoods_image().split(",");

                            String goods_name = goodsDetailBean.getDatas().getGoods_info().getGoods_name();
                            // The price comes from tv_price, so it carries the "¥" prefix, or the
                            // sold-out label for unavailable goods.
                            String goods_price = tv_price.getText().toString();
                            String goods_id = goodsDetailBean.getDatas().getGoods_info().getGoods_id();
                            String title = "商品信息";
                            EMMessage message = EMMessage.createTxtSendMessage("商品", hxUserName);

                            // userMap keys both sides by chat username. The current user's entry
                            // is built from the values read in initData, the seller's from the
                            // response, for example {meEd: (meSd, meAv, meNk), hxUserName:
                            // (store_id, avatar, store_name)}.
                            HashMap<String, Object> userMap = new HashMap<>();
                            ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(meSd, meAv, meNk);
                            userMap.put(meEd, chatUserInfoBean);
                            ChatUserInfoBean chatUserInfoBean2 = new ChatUserInfoBean(store_id, member_avatar_url, store_name);
                            userMap.put(hxUserName, chatUserInfoBean2);
                            String s = JsonUtil.mapToJsonString(userMap);
                            HashMap<String, Object> goodsMap = new HashMap<>();
                            // The goods card goes under "track" and uses the first image from the
                            // comma-separated goods_image.
                            ChatMsgTypeBean chatMsgTypeBean = new ChatMsgTypeBean(goods_name, goods_id, imageName[0], goods_price, title);
                            goodsMap.put("track", chatMsgTypeBean);
                            String s1 = JsonUtil.mapToJsonString(goodsMap);
                            message.setAttribute("msgtype", s1);
                            //设置当前用户的信息
                            //设置好友的唯一标识 环信ID
                            message.setAttribute("ChatUserInfo", s);
                            message.setAttribute("imageName", imageName[0]);
                            message.setAttribute("type", "custom");
                            EMClient.getInstance().chatManager().sendMessage(message);

                            // The seller's name, avatar and store id are cached under the chat
                            // username, but only the first time that username is seen.
                            if (!HXDAO.getInstance(this).isSaved(hxUserName)) {
                                HXDAO.getInstance(this).saveUser(hxUserName, store_name, member_avatar_url, store_id);
                            }
                            Intent intent = new Intent(this, ChatActivity.class);
                            intent.putExtra("extra_store_name", store_name);
                            intent.putExtra("extra_store_id", store_id);
                            intent.putExtra("userId", hxUserName);
                            intent.putExtra("chatType", 1);
                            intent.putExtra("extra_store_avatar_url", member_avatar_url);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_addShopping:
                MobclickAgent.onEvent(this, "click177");
                key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
                if (!TextUtils.isEmpty(key)) {
                    // Logged in: the whole response bean is handed to the goods dialog; logged
                    // out: login opens instead.
                    DialogUtil.showGoodsDialog(GoodsDetailActivity.this, goodsDetailBean, new GoodsDialog.OnGoodsDialogConfirmListener() {
                    });

                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_car:
                MobclickAgent.onEvent(this, "click165");
                key = SPUtil.readString(GoodsDetailActivity.this, "user", "key");
                if (!TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(this, ShoppingCarActivity.class);
                    intent.putExtra("model_front_source", "商品详情右上角购物车");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_pic:
                // Switching tabs toggles the indicators and text colours, and puts a fresh
                // fragment into fl_container each time.
                indicator_pic.setVisibility(View.VISIBLE);
                indicator_exchange.setVisibility(View.GONE);
                tv_pic.setTextColor(Color.parseColor("#4a4a4a"));
                tv_exchange.setTextColor(Color.parseColor("#969B9B"));
                replaceFragment(R.id.fl_container, new GoodsDetailLeftFragment());
                break;
            case R.id.tv_exchange:
                MobclickAgent.onEvent(this, "click172");
                // The scroll is posted so it runs after the new fragment's layout pass, and it
                // happens only on the first switch to this tab.
                if (isFirst) {
                    scrollViewDown.post(new Runnable() {
                        public void run() {
                            scrollViewDown.fullScroll(View.FOCUS_UP);
                        }
                    });
                    isFirst = false;
                }
                indicator_pic.setVisibility(View.GONE);
                indicator_exchange.setVisibility(View.VISIBLE);
                tv_exchange.setTextColor(Color.parseColor("#4a4a4a"));
                tv_pic.setTextColor(Color.parseColor("#969B9B"));
                replaceFragment(R.id.fl_container, new GoodsDetailRightFragment());
                break;
            case R.id.ll_shop:
                if (goodsDetailBean != null) {
                    MobclickAgent.onEvent(this, "click174");
                    Intent intent = new Intent(this, PersonalShopActivity.class);
                    intent.putExtra("storeID",
                            goodsDetailBean.getDatas().getGoods_info().getStore_id());
                    startActivity(intent);
                }
                break;
            case R.id.iv_question:
                //成色定议
                Intent intent = new Intent(this, ChengSeDingYiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_realGoods:
                //判断是正品是保还是急速发货,0-正品担保，1 -- 急速发货
                if (goods_info != null) {
                    String is_self = goods_info.getIs_self();
                    // Builds a bottom sheet explaining the badge. The content is stretched to the
                    // full screen width and the window is anchored at the bottom with the slide
                    // animation style.
                    Dialog bottomDialog = new Dialog(this, R.style.GoodsDetailBottomDialog);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_goodsdetail, null);
                    bottomDialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    bottomDialog.setCanceledOnTouchOutside(true);
                    bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    bottomDialog.show();

                    ImageView iv_dialog = (ImageView) contentView.findViewById(R.id.iv_dialog);
                    TextView tv_dialog_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
                    TextView tv_dialog_desc = (TextView) contentView.findViewById(R.id.tv_dialog_desc);
                    // Uses the same is_self mapping as setData, where "0" means the guarantee and
                    // anything else means fast delivery.
                    if ("0".equals(is_self)) {
                        iv_dialog.setBackgroundResource(R.drawable.icon_danbao);
                        tv_dialog_title.setText("全程担保");
                        tv_dialog_desc.setText("从下单支付到确认收货，您的资金安全、货品质量「真的」全程担保。");
                    } else {
                        iv_dialog.setBackgroundResource(R.drawable.icon_speed_delivery);
                        tv_dialog_title.setText("极速发货");
                        tv_dialog_desc.setText("通过平台鉴定的商品将会在当日发货");
                    }

                    contentView.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                        }
                    });

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from order confirmation, whatever the result code, repeats the detail request
        // so the screen shows the server's current state. alreadySetOver keeps the tags from being
        // duplicated.
        switch (requestCode) {
            case ORDERCONFIRM:
                requestData();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces whatever is in the container with the given instance. The transaction is not added
     * to the back stack, so Back leaves the activity rather than returning to the previous tab.
     */
    public void replaceFragment(int layoutid, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(layoutid, fragment);
        fragmentTransaction.commit();
    }


    private RelativeLayout rl_bottom;

    //字符串截取
    public String subPrice(String price) {
        // Returns the text before the first ".", so "1280.00" gives "1280". The input must contain
        // a "."; without one, indexOf returns -1 and substring throws.
        return price.substring(0, price.indexOf("."));
    }


    private void showShare() {
        // Shares the goods name, a fixed promotional text, the first image when images is set, and
        // an item link built from goods_id.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(goodsDetailBean.getDatas().getGoods_info().getGoods_name());
        String handleTitle = "http://sharesdk.cn";
        oks.setTitleUrl(handleTitle);
        String goods_name = goodsDetailBean.getDatas().getGoods_info().getGoods_name();
        oks.setText("我在「真的」app发现一件宝贝真的超便宜，快来捡漏吧！\n");
        if (images != null) {
            oks.setImageUrl(images[0]);
        }
        oks.setUrl("https://api.shop.example/mobile/index.php?act=goods&op=goods_item&goods_id=" + goods_id);
        oks.setSite("ShareSDK");
        oks.setSiteUrl("http://sharesdk.cn");
        oks.show(this);

    }

    //取消收藏
    private void notCareGoods() {
        // Removes the favourite by POST. The PercentStatistics removal is recorded as soon as any
        // response arrives. Success means "datas" is a JSON string; an object there is parsed for
        // its error message; a missing "datas" throws JSONException, which is only printed.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // PercentStatistics
                        PercentStatistics.removeClected(GoodsDetailActivity.this, goods_id);

                        String result = response;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Object datas = jsonObject.get("datas");
                            if (datas != null) {
                                if (datas instanceof String) {
                                    iv_like.setBackgroundResource(R.drawable.icon_collection_n);
                                    isChecked = false;
                                } else {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(result, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GoodsDetailActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these form fields when it builds the body, so they carry key and
                // goods_id as they are at send time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", key);
                map.put("goods_id", goods_id);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    //添加收藏
    private void careGoods() {
        // Adds the favourite by POST. Only a string "datas" counts as success: it turns the icon
        // on and sends both the collection analytics and the PercentStatistics event.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Object datas = jsonObject.get("datas");
                            if (datas != null) {
                                if (datas instanceof String) {
                                    iv_like.setBackgroundResource(R.drawable.icon_like_s);
                                    isChecked = true;

                                    // goods_info is null only if this is somehow tapped before
                                    // data arrives; in that case the SensorsDataStatistics event
                                    // is skipped.
                                    if (goods_info != null) {
                                        SensorsDataStatistics.commodityCollection(GoodsDetailActivity.this, goods_info.getGoods_id(), goods_info.getGoods_name(),
                                                goods_info.getGoods_quality_name(), goods_info.getGoods_price());
                                    }

                                    // PercentStatistics
                                    PercentStatistics.onClected(GoodsDetailActivity.this, goods_id);
                                } else {

                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(result, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GoodsDetailActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", key);
                map.put("goods_id", goods_id);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Builds the item record for BfdAgent.onAddItem from the response. It is called only from
     * setData's available branch, so "del" always evaluates to false on that path.
     */
    private void addGoodsInfor(GoodsDetailBean.DatasBean datasBean) {
        Map<String, Object> myMap = new HashMap<>();
        String userID = SPUtil.readString(GoodsDetailActivity.this, "user", "member_id");
        // A null member id is sent as "" so the record always contains "uid".
        if (userID == null) {
            userID = "";
        }

        myMap.put("uid", userID);
        myMap.put("name", datasBean.getGoods_info().getGoods_name());
        myMap.put("url", datasBean.getGoods_info().getGoods_url());
        if (datasBean.getSpec_image() != null) {
            if (datasBean.getSpec_image().size() > 0) {
                myMap.put("img", datasBean.getSpec_image().get(0));
            }
        }
        // "prc" mirrors the visible price rule: the sale price as delivered when on sale,
        // otherwise the integer part.
        if (datasBean.getGoods_info().getIsSale().equals("1")) {
            String goods_sale_price = datasBean.getGoods_info().getGoods_sale_price();
            myMap.put("prc", goods_sale_price);
        } else {
            myMap.put("prc", datasBean.getGoods_info().getGoods_price().split("\\.")[0]);
        }
        // "mktp" is the integer part of the market price, or "" for an empty market price, for
        // "0", or when the integer part is "0", as with "0.00".
        if (!TextUtils.isEmpty(datasBean.getGoods_info().getGoods_marketprice()) && !datasBean.getGoods_info().getGoods_marketprice().equals("0")) {
            String s = subPrice(datasBean.getGoods_info().getGoods_marketprice());
            if (s.equals("0")) {
                myMap.put("mktp", "");
            } else {
                myMap.put("mktp", s);
            }
        } else {
            myMap.put("mktp", "");
        }

        // Category levels are joined with "|" here, so "Bags>Handbags" becomes "Bags|Handbags".
        String newCategory = datasBean.getGoods_info().getGc_name().replace(">", "|");
        myMap.put("cat", newCategory);
        myMap.put("brd", datasBean.getGoods_info().getBrand_name());

        String renqun = datasBean.getGoods_info().getRenqun();
        // Besides filling "gdr", the "0" case also sets tv_peopleContent to the same label setData
        // used.
        if (renqun.equals("0")) {
            tv_peopleContent.setText("全部");
            myMap.put("gdr", "全部");
        } else if (renqun.equals("1")) {
            myMap.put("gdr", "男性款式");
        } else if (renqun.equals("2")) {
            myMap.put("gdr", "女性款式");
        } else if (renqun.equals("3")) {
            myMap.put("gdr", "中性款式");
        }


        String goodsState = datasBean.getGoods_info().getGoods_state();
        String goodsVerify = datasBean.getGoods_info().getGoods_verify();
        String goodsStorage = datasBean.getGoods_info().getGoods_storage();
        // Same availability test as setData. It is repeated here so the record's "del" flag
        // matches the sold-out state.
        if (goodsState.equals("1") && goodsStorage.equals("0")) {
            myMap.put("del", true);
        } else if (goodsState.equals("0")) {
            myMap.put("del", true);
        } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
            myMap.put("del", true);
        } else {
            myMap.put("del", false);
        }

        myMap.put("stk", goodsStorage);
        myMap.put("tag", datasBean.getGoods_info().getGoods_quality_name());

        // Reads is_self from the goods_info field, which setData set from this same response
        // before calling.
        String is_self = goods_info.getIs_self();
        if ("0".equals(is_self)) {
            myMap.put("gds_typ", "全程担保");
        } else {
            myMap.put("gds_typ", "急速发货");
        }


        //向百分点添加商品信息
        BfdAgent.onAddItem(this, goods_id, myMap);
    }

    /**
     * Tells BfdAgent to drop the item with "del" true. setData calls this for each of the three
     * sold-out cases.
     */
    private void deleteGoods() {
        Map<String, Object> myMap = new HashMap<>();
        myMap.put("del", true);
        BfdAgent.onRmItem(this, goods_id, myMap);
    }
}
