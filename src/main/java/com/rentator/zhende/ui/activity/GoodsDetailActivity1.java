/*
 * Shows one goods item's detail page and its actions. initActivity binds the views, reads the
 * goods id and referral extras, and builds a two-column RecyclerView backed by GoodsDetailAdapter.
 * It then starts loadGoodsDetail, whose Volley response fills goodsDetail and goodsInfo, sets the
 * favourite and contact state, marks sold-out items, and asks BfdAgent for recommendations;
 * loadRecommendGoods feeds those into the same adapter. Adapter rows call back through
 * DetailAdapterEventListener, and onClick handles the title bar and bottom bar, re-reading the
 * stored login key before the cart, buy, chat and favourite actions. The scroll listener fades the
 * title bar over the header image and reports the shown recommendation ids through a worker thread
 * and the main-thread handler.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarizo.mobile.BfdAgent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsDetailAdapter;
import com.rentator.zhende.analytics.BfdTracker;
import com.rentator.zhende.analytics.SensorsTracker;
import com.rentator.zhende.bean.ChatMsgTypeBean;
import com.rentator.zhende.bean.ChatUserInfoBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.bean.GoodsInfoBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.bean.StoreInfoBean;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.dialog.GoodsDetailDialog;
import com.rentator.zhende.ui.popup.IntroducePopup;
import com.rentator.zhende.util.GoodsDetailDialogUtils;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.LogUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own title-bar and bottom-bar views, and as the
 * DetailAdapterEventListener that GoodsDetailAdapter rows report to. The adapter is given this
 * activity both as its context and as its listener.
 */
public class GoodsDetailActivity1 extends BaseActivity implements View.OnClickListener, GoodsDetailAdapter.DetailAdapterEventListener {

    private LinearLayout addShoppingLayout;
    private TextView payAtOnceButton;
    private TextView cartCountText;
    private IntroducePopup filterPopup;
    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * Picks the first element of split price strings and comma-separated image lists; it is always
     * 0.
     */
    private final int defaultIndex = 0;
    /**
     * Price text with a yen sign, built in loadGoodsDetail and sent in the goods card of the first
     * chat message. It stays null when the detail has no goods info.
     */
    private String priceText;
    /**
     * Login key from SharedPreferences; empty means the user is logged out. Guarded actions read
     * it again first, so they see a login that finished in another screen.
     */
    private String userKey;
    private GoodsDetailAdapter goodsAdapter;
    private TextView titlePriceText;
    private TextView titleText;
    private ImageView backButton;
    /**
     * Whole detail response. It is null until the first successful load, and share, contact and
     * the scroll title all check for that.
     */
    private GoodsDetailBean1 goodsDetail;
    private RelativeLayout titleBar;
    private TextView brandNameText;
    /**
     * Set once the recommendation ids have been reported. Nothing clears it, so the scroll trigger
     * reports at most once for each activity instance.
     */
    private boolean isLoadingMore = false;
    /**
     * The logged-in user's own store id, set by loadCurrentStoreId and by the pay-now click. While
     * it is null, the contact-icon check in loadGoodsDetail leaves the icon unchanged.
     */
    private String currentStoreId;
    /**
     * Store that sells this item, taken from goods_info. Buying and chatting are refused when it
     * equals currentStoreId.
     */
    private String goodsStoreId;
    /**
     * Recommended items last loaded into the adapter. sendRecommendIds joins their ids for the
     * impression report.
     */
    private List<GoodsListBean> recommendGoods;
    /**
     * Referral page and module from the launching intent, forwarded to SensorsTracker in
     * handleGoodsState. The empty default is replaced by the extra, which is null when the caller
     * did not set it.
     */
    private String referPage = "";
    private String referModel = "";
    /**
     * Request id returned by BfdAgent.recommend. Recommendation clicks and impressions are
     * reported only after it is set.
     */
    private String recommendId;
    private LinearLayout careLayout;
    private ImageView likeButton;
    /**
     * Whether the item is currently in the user's favourites. The response sets it, and afterwards
     * it changes only on a successful add or remove.
     */
    private boolean isFavorite;
    private LinearLayout contactLayout;
    private TextView callSellerText;
    private ImageView contactIcon;
    private LinearLayout titlePriceLayout;
    private LinearLayout shopLayout;
    private View rootView;
    /**
     * The current user's chat identity, read once in initActivity and packed into the ChatUserInfo
     * attribute of the first chat message sent to the seller.
     */
    private String userAvatarUrl;
    private String userStoreName;
    private String userEasemobName;
    private FrameLayout cartLayout;
    private RecyclerView recyclerView;
    private ImageView shareButton;
    /**
     * Goods part of goodsDetail, kept separately because most handlers only need it. It is null
     * until a response with goods_info arrives.
     */
    private GoodsInfoBean goodsInfo;
    /**
     * Adapter position set through onScrollTo. Once the last completely visible item passes it,
     * the scroll listener reports recommendation impressions. It defaults to 0.
     */
    private int loadMoreIndex;

    /**
     * Sets the layout before any findViewById call. It then wires the views, reads the user's chat
     * identity, and creates the adapter before loadGoodsDetail, so the response always has an
     * adapter to fill.
     */
    @Override
    public void initActivity() {
        setContentView(R.layout.activity_goodsdetail1);
        // A referral extra the caller did not set comes back as null and overwrites the empty
        // default.
        goodsId = getIntent().getStringExtra("goods_id");
        referPage = getIntent().getStringExtra("referPage");
        referModel = getIntent().getStringExtra("referModel");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar_ag);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titlePriceLayout = (LinearLayout) findViewById(R.id.ll_titlePrice);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        brandNameText = (TextView) findViewById(R.id.tv_brandName);
        titlePriceText = (TextView) findViewById(R.id.tv_titlePrice);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        cartLayout = (FrameLayout) findViewById(R.id.rl_Car);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        callSellerText = (TextView) findViewById(R.id.tv_call_seler);
        contactIcon = (ImageView) findViewById(R.id.iv_contact);
        careLayout = (LinearLayout) findViewById(R.id.ll_care);
        likeButton = (ImageView) findViewById(R.id.iv_like);
        addShoppingLayout = (LinearLayout) findViewById(R.id.ll_addShopping);
        payAtOnceButton = (TextView) findViewById(R.id.tv_payAtOnce);
        cartCountText = (TextView) findViewById(R.id.tv_cart_goods_num);
        rootView = findViewById(R.id.rl_root);
        shopLayout = (LinearLayout) findViewById(R.id.ll_shop);
        userAvatarUrl = SpUtil.getString2(GoodsDetailActivity1.this, "user", "member_avatar_url");
        userStoreName = SpUtil.getString2(GoodsDetailActivity1.this, "user", "store_name");
        userEasemobName = SpUtil.getString2(GoodsDetailActivity1.this, "user", "easemob_username");
        initRecyclerView();
        loadGoodsDetail();
        // Registered here and unregistered in onDestroy. Because onHomeCartEvent is sticky, the
        // last posted EventCarNum is delivered during this call and the cart badge is filled at
        // once.
        EventBus.getDefault().register(this);
        BfdTracker.trackVisit(this, goodsId);
        // Runs after registration, so a sticky cart count delivered on register is hidden again
        // when no login key is stored.
        hideCartCountIfLoggedOut();
    }

    /**
     * Stores the threshold that the scroll listener compares against the last completely visible
     * position.
     */
    public void onScrollTo(int index) {
        loadMoreIndex = index;
    }

    @Override
    public void onViewPagerImageChanged(String content) {
        // Shows the text the adapter reports for the current header image in the title, which the
        // scroll listener shows while the bar is fading in.
        titleText.setText(content);
    }

    public void onPlaceholderClick() {

    }

    /**
     * Opens a new instance of this activity for the chosen item. The parameter shadows the goodsId
     * field. The click is attributed to a recommendation only after recommendId has been set, and
     * the new screen gets no referral extras.
     */
    @Override
    public void onRecommendItemClickListener(String goodsId) {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "模块-猜你喜欢", "商品详情页");
        if (!TextUtils.isEmpty(recommendId)) {
            BfdTracker.trackRecommendClick(GoodsDetailActivity1.this, recommendId, goodsId);
        }
        Intent intent = new Intent(GoodsDetailActivity1.this, GoodsDetailActivity1.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    public void loadCurrentStoreId() {
        currentStoreId = SpUtil.getString2(GoodsDetailActivity1.this, "user", "store_id");
    }

    /**
     * All four info buttons share one lazily created IntroducePopup and differ only in the page
     * index passed to selectPage: 0 here, then 1, 2 and 3 below. The isDestroyed check keeps
     * showAsDropDown from running after the activity has been torn down.
     */
    @Override
    public void onQuanWeiJianDingClickListener() {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-权威鉴定", "");
        if (filterPopup == null) {
            filterPopup = new IntroducePopup(GoodsDetailActivity1.this);
        }
        filterPopup.selectPage(0);
        if (!isDestroyed()) {
            filterPopup.showAsDropDown(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Same popup as above, opened on page 1.
     */
    @Override
    public void onZhengPinClickListener() {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-100%正品", "");
        if (filterPopup == null) {
            filterPopup = new IntroducePopup(GoodsDetailActivity1.this);
        }
        filterPopup.selectPage(1);
        if (!isDestroyed()) {
            filterPopup.showAsDropDown(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Same popup, opened on page 2.
     */
    @Override
    public void onQuanChengJianKongClickListener() {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-全程监控", "");
        if (filterPopup == null) {
            filterPopup = new IntroducePopup(GoodsDetailActivity1.this);
        }
        filterPopup.selectPage(2);
        if (!isDestroyed()) {
            filterPopup.showAsDropDown(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Same popup, opened on page 3.
     */
    @Override
    public void onJiaoYiLiuChengClickListener() {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-交易流程", "");
        if (filterPopup == null) {
            filterPopup = new IntroducePopup(GoodsDetailActivity1.this);
        }
        filterPopup.selectPage(3);
        if (!isDestroyed()) {
            filterPopup.showAsDropDown(rootView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void onGoodsLeveClickListener() {
        // Records the click with the condition page as its target and then opens
        // ChengSeDingYiActivity. It needs no loaded data.
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-成色", "成色页");
        /** 打开成色定义页面 */
        startActivity(new Intent(GoodsDetailActivity1.this, ChengSeDingYiActivity.class));
    }

    @Override
    public void onShopClickListener() {
        // Does nothing until goods info has loaded, because the store id comes from it.
        if (goodsInfo != null) {
            SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "模块-店铺", "个人店铺页");
            MobclickAgent.onEvent(GoodsDetailActivity1.this, "click174");
            Intent intent = new Intent(GoodsDetailActivity1.this, PersonalShopActivity1.class);
            intent.putExtra("storeID", goodsInfo.getStore_id());
            startActivity(intent);
        }
    }

    @Override
    public void onShareGoodsClickListener() {
        SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "模块-分享板块", "");
        MobclickAgent.onEvent(GoodsDetailActivity1.this, "click170");
        if (goodsInfo != null && goodsDetail != null) {
            // goods_image holds comma-separated URLs, and the first becomes the share thumbnail,
            // so "a.jpg,b.jpg" gives "a.jpg". Unlike the title-bar share button, this path does
            // not put the whole detail into the intent.
            String[] split = goodsDetail.getGoods_image().split(",");
            Intent intent = new Intent(GoodsDetailActivity1.this, ShareActivity.class);
            intent.putExtra("goods_name", goodsInfo.getGoods_name());
            intent.putExtra("goods_image_url", split[defaultIndex]);
            intent.putExtra("goods_id", goodsInfo.getGoods_id());
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    public void onShouQiClickListener() {
        // Scrolls the list straight to the fixed adapter position 7 when the adapter fires this
        // event.
        recyclerView.scrollToPosition(7);
    }

    private void initRecyclerView() {
        // A vertical grid with two spans. The header image row is read back as adapter position 0
        // in the scroll listener below.
        GridLayoutManager layoutManager = new GridLayoutManager(GoodsDetailActivity1.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsDetailAdapter(this);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setDetailAdapterEventListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // so nothing is reported then. Both lines run on the main thread, so a second
                // onScrolled call cannot run between the send and setting the flag.
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition > loadMoreIndex && !isLoadingMore) {
                    sendRecommendIds();
                    isLoadingMore = true;
                }
                // The fade is computed only while position 0 is still laid out and is a
                // RelativeLayout. findViewByPosition returns null once that row is recycled, and
                // the bar then keeps the last colour it was given.
                View firstView = manager.findViewByPosition(0);
                if (firstView != null) {
                    if (firstView instanceof RelativeLayout) {
                        RelativeLayout layout = (RelativeLayout) firstView;
                        View scrollView = layout.getChildAt(0);
                        if (scrollView != null) {
                            // getTop becomes negative as the header scrolls up, so its absolute
                            // value is how far the header has moved. The header's first child's
                            // height is the full fade distance.
                            double moveLength = Math.abs(firstView.getTop());
                            double imageLength = scrollView.getHeight();
                            if (moveLength != 0) {
                                if (moveLength < imageLength) {
                                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                                    nf.setMaximumFractionDigits(2);
                                    // Rounds the ratio to two decimals through a US-locale
                                    // formatter, so Double.valueOf always sees a dot as the
                                    // decimal separator. For example, 150 moved over a 600 image
                                    // gives 0.25, alpha 63, hex "3f" and the colour "#3fffffff".
                                    double percent = Double.valueOf(nf.format(moveLength / imageLength));
                                    int alpha = (int) (percent * 255);
                                    String alphaHex = Integer.toHexString(alpha);
                                    // Integer.toHexString gives a single digit when alpha is below
                                    // 16, which happens for ratios up to 0.06. Those frames skip
                                    // the update rather than build a seven-character colour
                                    // string.
                                    if (alphaHex.length() == 2) {
                                        titleText.setVisibility(View.VISIBLE);
                                        titlePriceLayout.setVisibility(View.INVISIBLE);
                                        String argbColor = "#" + alphaHex + "ffffff";
                                        titleBar.setBackgroundColor(Color.parseColor(argbColor));
                                    }
                                } else {
                                    // Once the header has scrolled fully out of view, the bar is
                                    // opaque white and the brand and price replace the image
                                    // title.
                                    titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
                                    titleText.setVisibility(View.INVISIBLE);
                                    titlePriceLayout.setVisibility(View.VISIBLE);
                                    if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                        GoodsInfoBean goodsInfo = goodsDetail.getGoods_info();
                                        if (!TextUtils.isEmpty(goodsInfo.getBrand_name())) {
                                            brandNameText.setText(goodsInfo.getBrand_name());
                                        }
                                        String goodsState = goodsInfo.getGoods_state();//State
                                        String auditState = goodsInfo.getGoods_verify();//Verify
                                        String kucun = goodsInfo.getGoods_storage();//Storage
                                        // These are the same sold-out rules as in
                                        // handleGoodsState: state "1" with storage "0", state "0",
                                        // or verify "1" with a state that is neither "0" nor "1".
                                        // Any other item shows its whole price, so "1999.00"
                                        // becomes "￥1999".
                                        if (goodsState.equals("1") && kucun.equals("0")) {
                                            titlePriceText.setText("已售罄");
                                        } else if (goodsState.equals("0")) {
                                            titlePriceText.setText("已售罄");
                                        } else if (auditState.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
                                            titlePriceText.setText("已售罄");
                                        } else {
                                            String goodsPrice = "￥" + stripDecimals(goodsInfo.getGoods_price());
                                            titlePriceText.setText(goodsPrice);
                                        }
                                    }
                                }
                            } else {
                                // With the header exactly at the top, the bar is fully
                                // transparent.
                                titleBar.setBackgroundColor(Color.parseColor("#00ffffff"));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * GETs the detail with the goods id and login key in the query string. It runs on start and
     * again when the order screen returns with request code 1000, and each response overwrites
     * goodsDetail, goodsInfo, the favourite state and the adapter data.
     */
    private void loadGoodsDetail() {
        userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
        String url = "https://api.mall.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goodsId + "&key=" + userKey;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Failure is decided by a plain substring test. Any body containing
                        // "error" is parsed as OperationFailureBean and its message toasted, and
                        // nothing is rendered.
                        if (response.contains("error")) {
                            OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                            String errorInfo = failureBean.getDatas().getError();
                            ToastUtils.show(errorInfo);
                        } else {
                            // When parseResult returns null, the response is dropped and the
                            // screen stays as it was.
                            ResultData<GoodsDetailBean1> json = GsonUtils.parseResult(response, GoodsDetailBean1.class);
                            if (json != null) {
                                /** 详情的 Bean */
                                goodsDetail = json.getDatas();
                                // Parameters for BfdAgent.recommend: uid is the member id, or an
                                // empty string for guests; iid is added only when the goods id is
                                // present; num is set to "60" below.
                                Map<String, Object> goodsDetailMap = new HashMap<>();
                                String userId = SpUtil.getString2(GoodsDetailActivity1.this, "user", "member_id");
                                if (!TextUtils.isEmpty(userId)) {
                                    goodsDetailMap.put("uid", userId);
                                } else {
                                    goodsDetailMap.put("uid", "");
                                }
                                // Without goods_info, the adapter still receives the detail, but
                                // the action listeners, favourite icon, contact state and sold-out
                                // handling are all skipped.
                                if (goodsDetail.getGoods_info() != null) {
                                    goodsInfo = goodsDetail.getGoods_info();
                                    if (!TextUtils.isEmpty(goodsInfo.getGoods_id())) {
                                        goodsDetailMap.put("iid", goodsInfo.getGoods_id());
                                    }
                                    goodsStoreId = json.getDatas().getGoods_info().getStore_id();

                                    // A sale flag of "1" uses the sale price as sent. Otherwise
                                    // only the part before the first dot is kept, so "2580.00"
                                    // gives "¥2580".
                                    if (goodsInfo.getIsSale().equals("1")) {
                                        priceText = "¥" + goodsInfo.getGoods_sale_price();
                                    } else {
                                        String[] getGoods_price = goodsInfo.getGoods_price().split("\\.");
                                        if (getGoods_price.length > 0) {
                                            priceText = "¥" + getGoods_price[defaultIndex];
                                        }
                                    }
                                    // Action listeners are attached only here, so the handlers
                                    // they reach can rely on goodsInfo and goodsStoreId being set.
                                    setActionListeners();
                                    userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                                    // Guests always see the empty heart. Logged-in users see the
                                    // filled heart when is_fav is "1".
                                    if (!TextUtils.isEmpty(userKey)) {
                                        if (goodsInfo.getIs_fav().equals("1")) {
                                            likeButton.setImageResource(R.drawable.icon_like_s);
                                            isFavorite = true;
                                        } else {
                                            likeButton.setImageResource(R.drawable.icon_like1);
                                            isFavorite = false;
                                        }
                                    } else {
                                        likeButton.setImageResource(R.drawable.icon_like1);
                                        isFavorite = false;
                                    }
                                    // Acts only when both store ids are known. Another seller's
                                    // item gets the active contact icon, while the user's own
                                    // listing greys the label and icon. This runs after
                                    // setActionListeners, because setOnClickListener makes a view
                                    // clickable again; in the other order the contact button would
                                    // be re-enabled.
                                    if (!TextUtils.isEmpty(goodsStoreId) && !TextUtils.isEmpty(currentStoreId)) {
                                        if (!currentStoreId.equals(goodsStoreId)) {
                                            contactIcon.setImageResource(R.drawable.icon_contact1);
                                        } else {
                                            callSellerText.setTextColor(Color.parseColor("#c4c8c8"));
                                            contactLayout.setClickable(false);
                                            contactIcon.setImageResource(R.drawable.icon_contact_d1);
                                        }
                                    }
                                    handleGoodsState(goodsDetail);
                                }
                                // Runs whether or not goods_info was present, so the adapter can
                                // render whatever the detail contains.
                                goodsAdapter.setGoodsDetailBean(goodsDetail);
                                goodsAdapter.notifyDataSetChanged();
                                goodsDetailMap.put("num", "60");

                                // Asks for recommendations for this item. The callback stores
                                // recid, collects each returned entry's iid, and hands the list's
                                // toString form, such as "[101, 102]", to loadRecommendGoods as
                                // goods_ids. Entries whose iid lookup throws JSONException are
                                // left out.
                                BfdAgent.recommend(GoodsDetailActivity1.this, "rec_9DD6541D_384A_9567_649B_53A4998CAB13", goodsDetailMap,
                                        new BfdAgent.Runnable() {
                                            @Override
                                            public void run(String recid, JSONArray goodsIds) {
                                                recommendId = recid;
                                                ArrayList<String> integers = new ArrayList<>();
                                                for (int i = 0; i < goodsIds.length(); i++) {
                                                    try {
                                                        JSONObject jsonObject = (JSONObject) goodsIds.get(i);
                                                        Object iid = jsonObject.get("iid");
                                                        integers.add((String) iid);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                loadRecommendGoods(integers.toString());
                                            }
                                        });
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast; the page stays empty until the activity
                // reloads.
                Toast.makeText(GoodsDetailActivity1.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // All requests go through the shared queue held by MyApplication, and Volley delivers
        // their callbacks on the main thread.
        MyApplication.requestQueue.add(request);
    }

    /**
     * Wires the share, cart, contact, favourite, add-to-cart, buy and shop views to onClick. It is
     * called from each successful detail load.
     */
    private void setActionListeners() {
        shareButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        careLayout.setOnClickListener(this);
        careLayout.setOnClickListener(this);
        addShoppingLayout.setOnClickListener(this);
        payAtOnceButton.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
    }

    /**
     * Shows the empty heart before the POST returns. A String in "datas" means success and clears
     * isFavorite. An object in "datas", a parse failure or a network error restores the filled
     * heart, and isFavorite stays true. The BfdTracker removal fires for every response that
     * arrives, whatever it contains.
     */
    private void removeFavorite() {
        likeButton.setImageResource(R.drawable.icon_like1);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_del",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BfdTracker.removeFavorite(GoodsDetailActivity1.this, goodsId);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // JSONObject.get throws JSONException when "datas" is missing, and the
                            // catch then restores the filled icon.
                            Object datas = jsonObject.get("datas");
                            if (datas != null) {
                                if (datas instanceof String) {
                                    isFavorite = false;
                                } else {
                                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                                    ToastUtils.show(failureBean.getDatas().getError());
                                    likeButton.setImageResource(R.drawable.icon_like_s);
                                }
                            }
                        } catch (JSONException e) {
                            likeButton.setImageResource(R.drawable.icon_like_s);
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                likeButton.setImageResource(R.drawable.icon_like_s);
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        }) {
            //            利用这个方法来传递 post请求的参数
            @Override
            protected Map<String, String> getParams() {
                // Sends the key as it was last read; the favourite click re-reads it just before
                // calling here.
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("goods_id", goodsId);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * The mirror of removeFavorite. It shows the filled heart at once and sets isFavorite only
     * when "datas" comes back as a String. Any other answer, a parse failure or a network error
     * reverts to the empty heart.
     */
    private void addFavorite() {
        likeButton.setImageResource(R.drawable.icon_like_s);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Object datas = jsonObject.get("datas");
                            if (datas != null) {
                                if (datas instanceof String) {
                                    // Reports the favourite to both trackers only on success.
                                    // SensorsTracker also needs goods info and store info.
                                    isFavorite = true;
                                    //神策收藏埋点
                                    if (goodsInfo != null && goodsDetail.getStore_info() != null) {
                                        // Category path split on ">", so "Bags>Totes" gives "Bags"
                                        // and "Totes". Without a ">", both names are sent as empty
                                        // strings.
                                        String goodsTypeName1 = goodsInfo.getGc_name();

                                        String goodsTypeName = "";
                                        String goodsTypeName2 = "";
                                        if (!TextUtils.isEmpty(goodsTypeName1) && goodsTypeName1.contains(">")) {
                                            String[] name = goodsTypeName1.split(">");
                                            goodsTypeName = name[0];
                                            goodsTypeName2 = name[1];
                                        }
                                        StoreInfoBean storeInfo = goodsDetail.getStore_info();
                                        // A missing store id or name is sent as an empty string
                                        // instead of null.
                                        String shopId = TextUtils.isEmpty(storeInfo.getStore_id()) ? "" : storeInfo.getStore_id();
                                        String shopName = TextUtils.isEmpty(storeInfo.getStore_name()) ? "" : storeInfo.getStore_name();
                                        SensorsTracker.trackFavorite(GoodsDetailActivity1.this, goodsInfo.getGoods_id(), goodsInfo.getGoods_name(), goodsInfo.getGoods_quality_name(), goodsInfo.getGoods_price(),
                                                goodsTypeName, goodsTypeName2, shopId, shopName);
                                    }
                                    /** 提交数据 */
                                    BfdTracker.addFavorite(GoodsDetailActivity1.this, goodsId);
                                } else {
                                    OperationFailureBean failureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                                    ToastUtils.show(failureBean.getDatas().getError());
                                    likeButton.setImageResource(R.drawable.icon_like1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            likeButton.setImageResource(R.drawable.icon_like1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                likeButton.setImageResource(R.drawable.icon_like1);
                ToastUtils.show("对不起 网络错误  请检查网络");
            }
        }) {
            //            利用这个方法来传递 post请求的参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("goods_id", goodsId);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * POSTs the recommended ids and asks for at most 40 items. A successful list replaces
     * recommendGoods and the adapter's list. An "error" body, a null result or a network failure
     * leaves the previous list in place with no message.
     */
    private void loadRecommendGoods(String goodsIds) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsIds);
        params.put("display_count", "40");
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=v3_goods&op=bfd_goods", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!response.toString().contains("error")) {
                            ResultData<SearchResultBean1> json = GsonUtils.parseResult(response.toString(), SearchResultBean1.class);
                            if (json != null && json.getDatas() != null) {
                                if (json.getDatas().goods_list != null) {
                                    recommendGoods = json.getDatas().goods_list;
                                    goodsAdapter.setGoodsList(recommendGoods);
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Returns the text before the first dot, so "1999.00" gives "1999". The input must contain a
     * dot: otherwise indexOf returns -1 and substring throws.
     */
    public String stripDecimals(String goodsPrice) {
        return goodsPrice.substring(0, goodsPrice.indexOf("."));
    }

    /**
     * Turns the buy button into a grey sold-out label with white text (-1 is opaque white). It
     * runs after setActionListeners, so clearing clickable here is not undone by
     * setOnClickListener.
     */
    private void showSoldOut() {
        payAtOnceButton.setText("已售罄");
        payAtOnceButton.setTextColor(-1);
        payAtOnceButton.setBackgroundColor(Color.parseColor("#A6AAAA"));
        payAtOnceButton.setClickable(false);
    }

    /**
     * 用于上传已删除的商品（已售罄）
     */
    private void removeTrackedItem() {
        // Flags this goods id as deleted in BfdAgent, so a sold-out item stops being treated as a
        // live item.
        Map<String, Object> removeItem = new HashMap<>();
        removeItem.put("del", true);
        BfdAgent.onRmItem(this, goodsId, removeItem);
    }

    /**
     * Builds the full item record for BfdAgent.onAddItem from the goods info: name, URL, first
     * spec image, price, market price, category, brand, audience, stock, quality tag and goods
     * type. It expects goods_info to be present, which handleGoodsState guarantees.
     */
    private void trackGoodsView(GoodsDetailBean1 goodsDetail) {
        String memberId = SpUtil.getString2(GoodsDetailActivity1.this, "user", "member_id");
        String uid = TextUtils.isEmpty(memberId) ? "" : memberId;

        Map<String, Object> goodsDetailMap = new HashMap<>();
        goodsDetailMap.put("uid", uid);
        goodsDetailMap.put("name", goodsDetail.getGoods_info().getGoods_name());
        goodsDetailMap.put("url", goodsDetail.getGoods_info().getGoods_url());
        if (goodsDetail.getSpec_image() != null && goodsDetail.getSpec_image().size() > 0) {
            goodsDetailMap.put("img", goodsDetail.getSpec_image().get(defaultIndex));
        }
        // Price follows the same rule as priceText, without the yen sign: the sale price when
        // isSale is "1", otherwise the part before the first dot.
        if (goodsDetail.getGoods_info().getIsSale().equals("1")) {
            goodsDetailMap.put("prc", goodsDetail.getGoods_info().getGoods_sale_price());
        } else {
            goodsDetailMap.put("prc", goodsDetail.getGoods_info().getGoods_price().split("\\.")[0]);
        }
        // An empty or "0" market price is sent as an empty string. So is a price whose whole part
        // is zero, since "0.00" becomes "0" after stripDecimals.
        if (!TextUtils.isEmpty(goodsDetail.getGoods_info().getGoods_marketprice()) && !goodsDetail.getGoods_info().getGoods_marketprice().equals("0")) {
            String newPrice = stripDecimals(goodsDetail.getGoods_info().getGoods_marketprice());
            if (newPrice.equals("0")) {
                goodsDetailMap.put("mktp", "");
            } else {
                goodsDetailMap.put("mktp", newPrice);
            }
        } else {
            goodsDetailMap.put("mktp", "");
        }
        // Category levels are joined by pipes instead of ">", so "Bags>Totes" becomes
        // "Bags|Totes".
        goodsDetailMap.put("cat", goodsDetail.getGoods_info().getGc_name().replace(">", "|"));
        goodsDetailMap.put("brd", goodsDetail.getGoods_info().getBrand_name());
        String renqun = goodsDetail.getGoods_info().getRenqun();
        // renqun "0" to "3" map to the all, men's, women's and unisex labels. Any other value
        // leaves gdr out of the record.
        if (renqun.equals("0")) {
            goodsDetailMap.put("gdr", "全部");
        } else if (renqun.equals("1")) {
            goodsDetailMap.put("gdr", "男性款式");
        } else if (renqun.equals("2")) {
            goodsDetailMap.put("gdr", "女性款式");
        } else if (renqun.equals("3")) {
            goodsDetailMap.put("gdr", "中性款式");
        }

        String goodsState = goodsDetail.getGoods_info().getGoods_state();//State
        String auditState = goodsDetail.getGoods_info().getGoods_verify();//Verify
        String kucun = goodsDetail.getGoods_info().getGoods_storage();//Storage
        // handleGoodsState only calls this method for items that are not sold out, and these are
        // the same rules on the same goods info, so del is false on that path.
        if (goodsState.equals("1") && kucun.equals("0")) {
            goodsDetailMap.put("del", true);
        } else if (goodsState.equals("0")) {
            goodsDetailMap.put("del", true);
        } else if (auditState.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
            goodsDetailMap.put("del", true);
        } else {
            goodsDetailMap.put("del", false);
        }
        goodsDetailMap.put("stk", kucun);
        goodsDetailMap.put("tag", goodsDetail.getGoods_info().getGoods_quality_name());

        // Uses "0".equals, so a null is_self gets the second label instead of throwing.
        if ("0".equals(goodsDetail.getGoods_info().getIs_self())) {
            goodsDetailMap.put("gds_typ", "全程担保");
        } else {
            goodsDetailMap.put("gds_typ", "急速发货");
        }
        BfdAgent.onAddItem(this, goodsId, goodsDetailMap);
    }

    /**
     * Sold-out items get the grey buy button and a deletion record; other items get a full item
     * record. The view event for SensorsTracker is then sent only when the category path has at
     * least two levels and the store id and name are present.
     */
    private void handleGoodsState(GoodsDetailBean1 goodsDetail) {
        String goodsState = goodsInfo.getGoods_state();//State
        String auditState = goodsInfo.getGoods_verify();//Verify
        String kucun = goodsInfo.getGoods_storage();//Storage
        if (goodsState.equals("1") && kucun.equals("0")) {
            showSoldOut();
            removeTrackedItem();
        } else if (goodsState.equals("0")) {
            showSoldOut();
            removeTrackedItem();
        } else if (auditState.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
            showSoldOut();
            removeTrackedItem();
        } else {
            trackGoodsView(goodsDetail);
        }

        StoreInfoBean storeInfo = goodsDetail.getStore_info();

        if (goodsInfo != null && storeInfo != null && storeInfo.getStore_id() != null && storeInfo.getStore_name() != null) {
            // "Bags>Totes" becomes "Bags / Totes", which splits on "/" into "Bags " and " Totes"
            // with the spaces kept. A single-level category gives one element and skips the event.
            String goodsTypeName = goodsInfo.getGc_name().replace(">", " / ");
            String[] location = goodsTypeName.split("/");
            if (location != null && location.length > 1) {
                String goodsPrice = goodsInfo.getGoods_price();
                // A price with a dot is truncated to an int, so "1999.50" gives 1999. A price
                // string without a dot leaves price at 0.
                int price = 0;
                if (goodsPrice.contains(".")) {
                    double d = Double.valueOf(goodsInfo.getGoods_price());
                    price = (int) d;
                }
                SensorsTracker.trackGoodsDetailView(GoodsDetailActivity1.this, referPage, referModel, goodsInfo.getGoods_quality_name(), goodsInfo.getGoods_id(), goodsInfo.getGoods_name(), location[0], location[1], price, storeInfo.getStore_id(), storeInfo.getStore_name());
            }
        }

    }

    /**
     * 推荐id的消息处理
     */
    Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so handleMessage runs
        // there. Message 0 carries the pipe-joined recommendation ids, and it is reported only
        // once recommendId is known.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String recommendGoodsId = (String) msg.obj;
                if (!TextUtils.isEmpty(recommendGoodsId) && !TextUtils.isEmpty(recommendId)) {
                    BfdTracker.trackRecommendShown(GoodsDetailActivity1.this, recommendGoodsId, recommendId);
                    LogUtils.d("PercentStatistics", recommendGoodsId);
                    LogUtils.d("PercentStatistics", recommendId);
                }
            }
        }
    };

    /**
     * 将推荐的商品id发送
     */
    private void sendRecommendIds() {
        // Joins the recommended goods ids on a worker thread, then posts them to the handler.
        // Three items give "101|102|103", because the last pipe is cut off. A null or empty list
        // sends nothing, and since isLoadingMore is already set, nothing is retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (recommendGoods != null && recommendGoods.size() > 0) {
                    String recommendGoodsId = "";
                    Iterator i = recommendGoods.iterator();
                    while (i.hasNext()) {
                        GoodsListBean goodsInfo = (GoodsListBean) i.next();
                        recommendGoodsId += goodsInfo.goods_id + "|";
                    }
                    recommendGoodsId = recommendGoodsId.substring(0, recommendGoodsId.lastIndexOf("|"));
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = recommendGoodsId;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Request code 1000 comes from the pay-now flow. The detail is reloaded whatever the result
     * code, so stock and sold-out state are fresh after an order attempt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                loadGoodsDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Every branch that needs a login re-reads the key from preferences and sends guests to
     * LoginActivity. The cart and buy paths also ask the login screen to show a coupon.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_share:
                MobclickAgent.onEvent(GoodsDetailActivity1.this, "click170");
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-右上角分享", "");
                if (goodsInfo != null && goodsDetail != null) {
                    String[] split = goodsDetail.getGoods_image().split(",");
                    intent = new Intent(GoodsDetailActivity1.this, ShareActivity.class);
                    intent.putExtra("goods_name", goodsInfo.getGoods_name());
                    intent.putExtra("goods_image_url", split[defaultIndex]);
                    intent.putExtra("goods_id", goodsInfo.getGoods_id());
                    // Unlike the adapter's share row, this path also passes the whole detail
                    // object to ShareActivity.
                    intent.putExtra("GOODS_DETAIL", goodsDetail);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.iv_back:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-左上角返回", "");
                finish();
                break;
            case R.id.rl_Car:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-右上角购物车", "购物车页");
                MobclickAgent.onEvent(GoodsDetailActivity1.this, "click165");
                userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                if (!TextUtils.isEmpty(userKey)) {
                    intent = new Intent(GoodsDetailActivity1.this, ShoppingCarActivity.class);
                    intent.putExtra("model_front_source", "商品详情右上角购物车");
                    startActivity(intent);
                } else {
                    intent = new Intent(GoodsDetailActivity1.this, LoginActivity.class);
                    intent.putExtra("needShowCoupon", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_payAtOnce:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-立即购买", "确认订单页");
                // The user's stored store id is compared with the listing's store, so sellers get
                // a toast instead of buying their own goods.
                currentStoreId = SpUtil.getString2(GoodsDetailActivity1.this, "user", "store_id");
                if (currentStoreId.equals(goodsStoreId)) {
                    ToastUtils.show("不能购买自己发布的商品");
                } else {
                    userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                    if (!TextUtils.isEmpty(userKey)) {
                        String telNum = SpUtil.getString2(GoodsDetailActivity1.this, "user", "member_mobile");
                        // Logged-in users without a stored mobile number must bind one before they
                        // reach order confirmation.
                        if (TextUtils.isEmpty(telNum)) {
                            startActivity(new Intent(GoodsDetailActivity1.this, BoundMobileActivity.class));
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            Intent intent1 = new Intent(GoodsDetailActivity1.this, OrderConfirmActivity.class);
                            // A single item is passed as the goods id and quantity joined by a
                            // pipe, so goods 123 gives "123|1".
                            intent1.putExtra("cart", goodsId + "|" + 1);
                            intent1.putExtra("ifCart", "0");
                            intent1.putExtra("preseat", "商品详情页");
                            intent1.putExtra("referPage", "商品详情页");
                            // Started for a result, so returning from the order screen reloads
                            // this page through onActivityResult.
                            startActivityForResult(intent1, 1000);
                        }
                    } else {
                        Intent flagLoginActivity = new Intent(GoodsDetailActivity1.this, LoginActivity.class);
                        flagLoginActivity.putExtra("needShowCoupon", true);
                        startActivity(flagLoginActivity);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
                break;
            case R.id.ll_contact:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-联系卖家", "聊天页");
                MobclickAgent.onEvent(GoodsDetailActivity1.this, "click168");
                userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                // Taps on one's own listing, or before the store id is known, do nothing. For
                // one's own listing the layout was already made non-clickable when the detail
                // loaded.
                if (!TextUtils.isEmpty(goodsStoreId) && !goodsStoreId.equals(currentStoreId)) {
                    if (!TextUtils.isEmpty(userKey)) {
                        if (goodsDetail != null) {
                            String userName = goodsDetail.getStore_info().getEasemob_username();
                            String easemobStoreName = goodsDetail.getStore_info().getStore_name();
                            String easemobStoreId = goodsDetail.getGoods_info().getStore_id();
                            String url = goodsDetail.getStore_info().getMember_avatar_url();
                            String[] split = goodsDetail.getGoods_image().split(",");
                            String easemobGoodsName = goodsDetail.getGoods_info().getGoods_name();
                            String easemobGoodsId = goodsDetail.getGoods_info().getGoods_id();
                            String imageName = split[0];
                            // Before the chat opens, the seller gets a custom text message. It
                            // carries both users' chat identities keyed by their chat usernames, a
                            // goods card under "track" with name, id, first image and priceText,
                            // and the first image again as imageName.
                            EMMessage message = EMMessage.createTxtSendMessage("商品", userName);
                            Map<String, Object> map = new HashMap<>();
                            ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(currentStoreId, userAvatarUrl, userStoreName);
                            map.put(userEasemobName, chatUserInfoBean);
                            ChatUserInfoBean chatUserInfoBean1 = new ChatUserInfoBean(easemobStoreId, url, easemobStoreName);
                            map.put(userName, chatUserInfoBean1);
                            String json = GsonUtils.mapToJson(map);
                            Map<String, Object> map1 = new HashMap<>();
                            ChatMsgTypeBean chatMsgTypeBean = new ChatMsgTypeBean(easemobGoodsName, easemobGoodsId, imageName, priceText, "商品信息");
                            map1.put("track", chatMsgTypeBean);
                            String json1 = GsonUtils.mapToJson(map1);
                            message.setAttribute("msgtype", json1);
                            message.setAttribute("ChatUserInfo", json);
                            message.setAttribute("imageName", imageName);
                            message.setAttribute("type", "custom");
                            EMClient.getInstance().chatManager().sendMessage(message);
                            // The seller's name, avatar and store are cached in HxUserDao only the
                            // first time, so the chat screen can show them.
                            if (!HxUserDao.getInstance(this).hasUser(userName)) {
                                HxUserDao.getInstance(this).saveUser(userName, easemobStoreName, url, easemobStoreId);
                            }
                            Intent intents = new Intent(this, ChatActivity.class);
                            intents.putExtra("extra_store_name", easemobStoreName);
                            intents.putExtra("extra_store_id", easemobStoreId);
                            intents.putExtra("userId", userName);
                            intents.putExtra("chatType", 1);
                            intents.putExtra("extra_store_avatar_url", url);
                            startActivity(intents);
                        }
                    } else {
                        startActivity(new Intent(GoodsDetailActivity1.this, LoginActivity.class));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
                break;
            case R.id.ll_shop:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-店铺", "个人店铺页");
                if (goodsInfo != null) {
                    Intent intents = new Intent(GoodsDetailActivity1.this, PersonalShopActivity1.class);
                    intents.putExtra("storeID", goodsInfo.getStore_id());
                    startActivity(intents);
                }
                break;
            case R.id.ll_care:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-收藏", "");
                userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                if (TextUtils.isEmpty(userKey)) {
                    likeButton.setImageResource(R.drawable.icon_like1);
                    isFavorite = false;
                    startActivity(new Intent(GoodsDetailActivity1.this, LoginActivity.class));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // Toggles from isFavorite, which only changes when the server confirms. A tap
                    // before a pending request returns sends the same request again.
                    if (isFavorite) {
                        removeFavorite();
                    } else {
                        addFavorite();
                    }
                }
                break;
            case R.id.ll_addShopping:
                SensorsTracker.trackClick(GoodsDetailActivity1.this, "商品详情页", "按钮-加入购物车", "");
                MobclickAgent.onEvent(GoodsDetailActivity1.this, "click177");
                userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
                if (!TextUtils.isEmpty(userKey)) {
                    // goodsDetail is already loaded here, because this button's listener is only
                    // attached after a detail response.
                    GoodsDetailDialogUtils.showGoodsDetailDialog(GoodsDetailActivity1.this, goodsDetail, new GoodsDetailDialog.CartAddListener() {

                    });
                } else {
                    startActivity(new Intent(GoodsDetailActivity1.this, LoginActivity.class));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
//        注意销毁掉  弹窗和 EventBus
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        super.onDestroy();
        // Unregistering matches the register call in initActivity; without it EventBus would keep
        // delivering cart counts to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /** 这个方法可以接受到  EventBus */
    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum event) {
        // A positive count shows the number on the cart badge, and zero or less hides it. Being
        // sticky, it also receives the last count posted before this screen opened.
        int num = event.size;
        if (num > 0) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText("" + num);
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the badge for guests, whatever count a sticky event delivered.
     */
    public void hideCartCountIfLoggedOut() {
        String userKey = SpUtil.getString2(GoodsDetailActivity1.this, "user", "key");
        if (TextUtils.isEmpty(userKey)) {
            cartCountText.setVisibility(View.GONE);
        }
    }

}
