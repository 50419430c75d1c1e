/*
 * Shows one store's page: its details and coupons, plus a two-column grid of its goods that can be
 * narrowed by brand, category, sort order and filters, with a separately paged list of sold-out
 * goods. The flow starts with initView, which registers for EventBus and binds the views. initData
 * then reads the store id, checks the follow state, builds the tab models and the four popups, and
 * calls loadShopDetail, which chains into loadShopGoods for page 1. filterParams and selectedIds
 * are shared state: every selection callback edits them, resets pageNumber to 1 and calls
 * loadGoods, and loadGoods, loadMoreGoods and loadShopGoods read them back to build the goods URL.
 * Placeholder rows are appended when the list is short, so the tab row can be scrolled to the top
 * under an open popup; they are removed on the first scroll after that popup is dismissed.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.easeui.adapter.EaseUserSaver;
import com.hyphenate.easeui.adapter.MessageItemBean;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.adapter.PersonalShopAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.IfCareShopBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OfficalBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.PersonalShopBean;
import com.rentator.zhende.bean.StoreCouponsBean;
import com.rentator.zhende.bean.YiShouBean;
import com.rentator.zhende.ui.popup.BrandPopupWindow;
import com.rentator.zhende.ui.popup.ClassPopupWindow;
import com.rentator.zhende.ui.popup.FilterPopup;
import com.rentator.zhende.ui.popup.PopupListDialog;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for clicks, popup dismissal, adapter actions, the brand,
 * category, sort and filter popups, and the refresh layout, so each callback below is reached
 * through one of these interfaces.
 */
public class PersonalShopActivity1 extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, PersonalShopAdapter.OnShopActionListener, BrandPopupWindow.OnBrandSelectListener, ClassPopupWindow.OnClassSelectListener, FilterPopup.OnFilterConfirmListener, PopupListDialog.PopupListListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {
    /**
     * Re-read from SpUtils before each request that needs it, because logging in elsewhere can
     * change it while this screen stays open.
     */
    private String userKey;//登录后userkey
    /**
     * Taken from the "storeID" intent extra in initData and used in every store request; equals is
     * called on it there, so the extra must be present.
     */
    private String storeId;//标识符
    /**
     * Store id of the logged-in user; when it matches storeId the follow and chat bar is hidden.
     */
    private String ownStoreId;
    private RecyclerView recyclerView;//列表
    private PersonalShopAdapter adapter;//适配器
    private PersonalShopBean shopDetail;//店铺信息(个人)

    private BrandAndCategoryBean brandCategory;//品牌品类
    private OfficalBean officialData;//列表数据
    private String storeName;

    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter refreshFooter;

    private LinearLayout bottomBar;
    private TextView followText;
    private ImageView followIcon;//加减号
    private LinearLayout followLayout;//关注
    private TextView talkText;//聊天
    private TextView titleText;
    private ImageView backIcon;
    private TextView behaviorText;

    private String avatarUrl;//头像
    private LinkedList<GuanFangZhiFaTabBean> tabs;//tab栏
    private LinearLayout tabsLayout;//tab栏
    private LinearLayout brandLayout, categoryLayout, orderLayout, chooseLayout;
    private TextView brandText, categoryText, orderText;
    private ImageView brandCloseIcon, categoryCloseIcon, orderCloseIcon;
    private GridLayoutManager layoutManager;

    /**
     * Set by onDismiss when any popup closes and cleared when placeholders are added; the scroll
     * listener calls removePlaceholders while it is true.
     */
    private boolean placeholderPending;//popup关闭后是否需要删除占位item
    /**
     * True between addPlaceholders and removePlaceholders, so removePlaceholders scans the list
     * only when rows were really added.
     */
    private boolean showingPlaceholders;//是否显示占位item
    /**
     * These indexes are used both for the tabs list (see initTabs) and for the popups list, which
     * initData fills in the same brand, category, order, choose order, so dismissOtherPopups can
     * skip the popup of the tab that was tapped.
     */
    private final int brandTab = 0;
    private final int categoryTab = 1;
    private final int orderTab = 2;
    private final int chooseTab = 3;
    private final int maxTab = 5;
    /**
     * Set from the check_follow response and flipped after each successful follow request;
     * toggleFollow reads it to decide which label and analytics event to use.
     */
    private boolean following = false;//用户是否关注；默认值为false
    /**
     * Current page of the on-sale list: reset to 1 by every filter change, raised by onLoadmore
     * and lowered again when loadMoreGoods fails.
     */
    private int pageNumber = 1;
    /**
     * Holds the four popups in tab-index order so they can be closed by index or all together.
     */
    private ArrayList<PopupWindow> popups = new ArrayList<>();
    /**
     * Four string fragments keyed "pinlei", "pinpai", "paixu" and "shaixuan"; an empty value means
     * the fragment is left out of the goods URL. "pinlei" and "pinpai" hold bare ids, while
     * "paixu" and "shaixuan" hold ready-made "&key=value" fragments.
     */
    private HashMap<String, String> filterParams = new HashMap<>();
    /**
     * "onSale" for the on-sale list; any other title from the adapter means the sold-out list,
     * which also switches which pager onLoadmore advances.
     */
    private String currentTab = "onSale";
    /**
     * From the last on-sale response; onLoadmore stops paging when false.
     */
    private boolean hasMore;
    /**
     * Replaced by the list from each page-1 response and appended to by loadMoreGoods and
     * addPlaceholders; it stays null until the first goods response arrives.
     */
    private List<GoodsListBean> goodsList;
    private List<GoodsListBean> soldOutGoods;//已售出商品
    /**
     * Page counter of the sold-out list, kept apart from pageNumber so switching tabs does not
     * reset either pager.
     */
    private int soldOutPage = 1;
    private boolean hasMoreSoldOut;//已售出值是否加载更多数据
    /**
     * Rebuilt on each brand response: one map per initial letter, with "title" holding the letter
     * and "data" holding that letter's brand list.
     */
    private ArrayList<Map<String, Object>> brandGroups = new ArrayList<>();
    /**
     * Ids sent to the brand and category endpoint, keyed "gc_id" and "brand_id"; "0" means nothing
     * selected.
     */
    private Map<String, String> selectedIds = new HashMap<>();
    private BrandPopupWindow brandPopup;
    private ClassPopupWindow categoryPopup;
    private PopupListDialog orderPopup;
    private FilterPopup choosePopup;
    private PersonalShopBean.DatasBean.StoreInfoBean storeInfo;
    private Dialog loadingDialog;
    /**
     * Count of real goods loaded so far: set to the first page's size and increased by each
     * appended page.
     */
    private int goodsCount = 0;//接口返回的数据数量

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; the registration lets onLoginEventRecieved
        // reload the page after a login.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_personalshop1);
        recyclerView = (RecyclerView) findViewById(R.id.rl_recyclerview);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        followText = (TextView) findViewById(R.id.tv_guanZhu);
        followIcon = (ImageView) findViewById(R.id.iv_add);
        followLayout = (LinearLayout) findViewById(R.id.ll_guanZhu);
        talkText = (TextView) findViewById(R.id.tv_talk);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        backIcon = (ImageView) findViewById(R.id.iv_guanFang_back);
        behaviorText = (TextView) findViewById(R.id.tv_behavior_describe);
        tabsLayout = (LinearLayout) findViewById(R.id.ll_tabs);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choose);
        brandText = (TextView) findViewById(R.id.tv_pinPai);
        categoryText = (TextView) findViewById(R.id.tv_pinLei);
        orderText = (TextView) findViewById(R.id.tv_paiXu);
        brandCloseIcon = (ImageView) findViewById(R.id.iv_brandClose);
        categoryCloseIcon = (ImageView) findViewById(R.id.iv_categoryClose);
        orderCloseIcon = (ImageView) findViewById(R.id.iv_orderClose);
        // Binding must finish before initRefreshLayout, which reads the footer from this layout.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        //初始化刷新组件
        initRefreshLayout();
    }

    @Override
    public void initListener() {
        // adapter is created in initData, so initListener has to run after initData or the
        // adapter.setListener call below fails.
        brandLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        behaviorText.setOnClickListener(this);
        //回调
        adapter.setListener(this);
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onDismiss has set this flag, and placeholders added while a popup was being
                // opened are dropped on the first scroll after it closes.
                if(placeholderPending) {
                    //因为占位是为了popup而添加的,等popup消失了,需要删除占位
                    removePlaceholders();
                }
                // The header occupies position 0, so the floating tab row appears once that header
                // starts scrolling off and only for the on-sale list.
                int position = ( (GridLayoutManager) recyclerView.getLayoutManager() ).findFirstVisibleItemPosition();
                if(position >= 1 && currentTab.equals("onSale"))
                    tabsLayout.setVisibility(View.VISIBLE);
                else
                    tabsLayout.setVisibility(View.GONE);
                // While the header at position 0 is still attached, the title fades in with its
                // scroll offset; once it has been recycled (null), the title is simply shown at
                // the end.
                View topChildView = layoutManager.findViewByPosition(0);
                if(topChildView != null) {
                    titleText.setText(storeName);
                    View titleView = recyclerView.getChildAt(0);
                    if(titleView != null) {
                        // Offset of the header's top from the list top, compared with the height
                        // of the first attached child to get a 0..1 fade ratio.
                        double scrollDistance = Math.abs(topChildView.getTop());
                        double titleDistance = titleView.getHeight();
                        LogUtil.logError("getTop", scrollDistance + "");
                        if(scrollDistance != 0 && scrollDistance < titleDistance) {
                            titleText.setVisibility(View.VISIBLE);
                            //滑动的比例
                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                            numberFormat.setMaximumFractionDigits(2);
                            // The ratio is rounded to at most two decimals, formatted with
                            // Locale.US so the decimal point parses back with Double.valueOf.
                            String result = numberFormat.format(scrollDistance / titleDistance);
                            //0-255之间变化的透明度
                            String hexAlpha = Integer.toHexString(( int ) ( 255 * Double.valueOf(result) ));
                            // Only two-digit hex values are used as the alpha byte. Ratios below
                            // about 0.07 give a value under 16, a single hex digit, and fall
                            // through so the title is hidden instead.
                            if(hexAlpha.length() == 2) {
                                //改变titleText黑色区域的alpha透明度值
                                String tranlateColor = "#" + hexAlpha + "000000";
                                titleText.setTextColor(Color.parseColor(tranlateColor));
                                return;
                            }
                        }
                        //完全显示那一项看不到了，隐藏标题
                        titleText.setVisibility(View.GONE);
                        // Reached when the header is back at offset 0, has scrolled at least its
                        // full height, or the alpha was a single hex digit.
                        return;
                    }
                }
                titleText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // The store id must arrive as the "storeID" extra; the own store id comes from the same
        // preferences file as the user key.
        userKey = SpUtils.getString2(PersonalShopActivity1.this, "user", "key");
        //获取storeId
        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeID");
        ownStoreId = SpUtils.getString2(PersonalShopActivity1.this, "user", "store_id");
        // The follow and chat bar and the behavior link are for visitors, so they are hidden on
        // the user's own store and the follow check is skipped.
        if(storeId.equals(ownStoreId)) {
            //如果是自己的店铺,隐藏关注、聊天部分
            bottomBar.setVisibility(android.view.View.GONE);
            behaviorText.setVisibility(android.view.View.GONE);
        } else {
            //不是自己的店铺进行的操作
            bottomBar.setVisibility(android.view.View.VISIBLE);
            behaviorText.setVisibility(android.view.View.VISIBLE);
            //查看是否关注
            checkFollow();
        }
        //填充tabs
        initTabs();
        //初始化选中的品类和品牌 默认都为不选择
        filterParams.put("pinlei", "");
        // All four fragments must exist before any goods load, because the URL builders call
        // length() on each value. The default "paixu" is the same fragment the sort reset and the
        // default case of onItemSelected put back.
        filterParams.put("pinpai", "");
        filterParams.put("shaixuan", "");
        filterParams.put("paixu", "&order_key=3&order=0");
        // "0" is the no-selection value that showBrandCategoryPopup checks before sending the
        // other id.
        selectedIds.put("gc_id", "0");
        selectedIds.put("brand_id", "0");
        //初始化popup
        brandPopup = new BrandPopupWindow(PersonalShopActivity1.this);
        categoryPopup = new ClassPopupWindow(PersonalShopActivity1.this);
        orderPopup = new PopupListDialog(PersonalShopActivity1.this);
        choosePopup = new FilterPopup(PersonalShopActivity1.this);
        // Insertion order must match brandTab, categoryTab, orderTab and chooseTab, because
        // dismissOtherPopups skips by index.
        popups.add(brandPopup);
        popups.add(categoryPopup);
        popups.add(orderPopup);
        popups.add(choosePopup);
        brandPopup.setOnBrandSelectListener(this);
        // All four popups report closing through onDismiss, which marks placeholders for removal.
        brandPopup.setOnDismissListener(this);
        categoryPopup.setOnClassSelectListener(this);
        categoryPopup.setOnDismissListener(this);
        orderPopup.setListener(this);
        orderPopup.setOnDismissListener(this);
        choosePopup.setListener(this);
        choosePopup.setOnDismissListener(this);
        //获取店铺信息
        loadShopDetail();
        // loadShopDetail has only queued its request, so the adapter and layout manager are in
        // place before any response callback uses them.
        adapter = new PersonalShopAdapter(PersonalShopActivity1.this);
        layoutManager = new GridLayoutManager(PersonalShopActivity1.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss() {
        // Removal is deferred to the next scroll instead of happening here, so the list does not
        // jump the moment a popup closes.
        placeholderPending = true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.tv_behavior_describe://行为规范
                intent = new Intent(this, BehaviorDescribeActivity.class);
                intent.putExtra("store_id", storeId);
                startActivity(intent);
                break;
            case R.id.ll_guanZhu://关注
                //判断登录状态
                userKey = SpUtils.getString2(PersonalShopActivity1.this, "user", "key");
                if(TextUtils.isEmpty(userKey)) {
                    //如果没登录
                    intent = new Intent(PersonalShopActivity1.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                toggleFollow();
                break;
            case R.id.tv_talk://聊天
                //判断登录状态
                userKey = SpUtils.getString2(PersonalShopActivity1.this, "user", "key");
                if(TextUtils.isEmpty(userKey)) {
                    //如果没登录
                    intent = new Intent(PersonalShopActivity1.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                // storeInfo comes from the shop detail response, so chat is not possible until
                // that response has arrived.
                if(shopDetail == null)
                    return;
                MobclickAgent.onEvent(PersonalShopActivity1.this, "click142");
                String shop_id = storeInfo.getStore_id();
                String shop_name = storeInfo.getStore_name();
                String easemob_username = storeInfo.getEasemob_username();
                //存用户
                boolean user = HxUserDao.getInstance(PersonalShopActivity1.this).hasUser(easemob_username);
                if(!user)
                    HxUserDao.getInstance(PersonalShopActivity1.this).saveUser(easemob_username, shop_name, avatarUrl, shop_id);
                Intent intent1 = new Intent(PersonalShopActivity1.this, ChatActivity.class);
                intent1.putExtra("extra_store_name", shop_name);
                intent1.putExtra("extra_store_id", shop_id);
                intent1.putExtra("userId", easemob_username);
                intent1.putExtra("chatType", 1);
                intent1.putExtra("extra_store_avatar_url", avatarUrl);
                startActivity(intent1);
                break;
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.ll_brand:
                // Tapping a tab with no selection opens its popup after closing the others;
                // tapping a selected tab clears that filter, restores the default title and
                // reloads page 1.
                if(!tabs.get(brandTab).isSelected) {
                    dismissOtherPopups(brandTab);
                    showBrandCategoryPopup(0);
                } else {
                    pageNumber = 1;
                    selectedIds.put("brand_id", "0");
                    filterParams.put("pinpai", "");
                    tabs.get(brandTab).isSelected = false;
                    tabs.get(brandTab).title = "品牌";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, pageNumber);
                }
                break;
            case R.id.ll_category:
                if(!tabs.get(categoryTab).isSelected) {
                    dismissOtherPopups(categoryTab);
                    showBrandCategoryPopup(1);
                } else {
                    pageNumber = 1;
                    selectedIds.put("gc_id", "0");
                    filterParams.put("pinlei", "");
                    tabs.get(categoryTab).isSelected = false;
                    tabs.get(categoryTab).title = "品类";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, pageNumber);
                }
                break;
            case R.id.ll_order:
                // The sort popup needs no data request, so it opens directly under the tab row.
                if(!tabs.get(orderTab).isSelected) {
                    dismissOtherPopups(orderTab);
                    orderPopup.showAsDropDown(tabsLayout);
                } else {
                    pageNumber = 1;
                    filterParams.put("paixu", "&order_key=3&order=0");
                    tabs.get(orderTab).isSelected = false;
                    tabs.get(orderTab).title = "排序";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, pageNumber);
                }
                break;
            case R.id.ll_choose:
                // The filter tab has no selected state, so a tap always opens the filter popup.
                dismissOtherPopups(chooseTab);
                choosePopup.showAsDropDown(tabsLayout);
                break;
        }
    }

    private void dismissAllPopups() {
        // Closes every open popup; each closure also fires onDismiss, so placeholders are cleared
        // on the next scroll.
        for(PopupWindow popup : popups) {
            if(popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Loads the store info first and then the first goods page. The loading dialog opened here is
     * closed by loadShopGoods, or here on a network error.
     */
    private void loadShopDetail() {
        // Re-read so that the reload after a login event sends the new key.
        userKey = SpUtils.getString2(this, "user", "key");
        loadingDialog = LoadingDialog.show(this, "加载中...");
        // The key goes in the query string, so an empty key is sent when no user is logged in.
        String url = "https://api.shop.example/mobile/index.php?act=v3_shop&op=detail&store_id=" + storeId + "&key=" + userKey;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                shopDetail = JsonParser.fromJson2(s, PersonalShopBean.class);
                storeInfo = shopDetail.getDatas().getStore_info();//所有店铺的信息
                String store_id = storeInfo.getStore_id();
                storeName = storeInfo.getStore_name();
                // An empty store id or any is_forbidden value other than "0" hides the follow and
                // chat bar and the load-more footer. The goods grid is still loaded below.
                if(TextUtils.isEmpty(store_id) || !storeInfo.getIs_forbidden().equals("0")) {
                    //店铺为止（店铺id为空--店铺被警告 店铺屏蔽）
                    bottomBar.setVisibility(View.GONE);
                    refreshFooter.setVisibility(View.GONE);
                }
                avatarUrl = storeInfo.getMember_avatar_url();
                // Follow and chat clicks are wired only here, after storeInfo is set, so taps that
                // come before the detail arrives do nothing.
                followLayout.setOnClickListener(PersonalShopActivity1.this);
                talkText.setOnClickListener(PersonalShopActivity1.this);
                // When is_rating is non-empty and the store is not the user's own, the store is
                // added to the chat contact list with the current time.
                if(!TextUtils.isEmpty(storeInfo.getIs_rating())) {
                    String easemob_username = storeInfo.getEasemob_username();
                    String nowTime = getCurrentTime();
                    if(!TextUtils.equals(ownStoreId, store_id)) {
                        //本人查看本人不能聊天
                        MessageItemBean bean = new MessageItemBean(avatarUrl, storeName, "有消息", nowTime, store_id, easemob_username);
                        EaseUserSaver.addUser(bean);
                    }
                }
                //初始化列表
                loadShopGoods(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // No retry policy is set here, so Volley's default applies, unlike the goods requests.
        MyApplication.requestQueue.add(request);
    }

    /**
     * Asks the server whether the user follows this store and sets the label, icon and following
     * flag to match; a null parse result leaves the UI unchanged.
     */
    private void checkFollow() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=v3_shop&op=check_follow", new Response.Listener<String>() {
            @Override //请求时间处理返回成功的代码块
            public void onResponse(String s) {
                IfCareShopBean ifCareShopBean = JsonParser.fromJson2(s, IfCareShopBean.class);
                if(ifCareShopBean != null) {
                    int result = ifCareShopBean.getDatas().getResult();//关注接口返回的 0 或者 1
                    // The server returns 0 for not followed, and any other value is treated as
                    // followed.
                    if(result == 0) {
                        //  0是未关注
                        followText.setText("关注TA");
                        followIcon.setBackgroundResource(R.drawable.icon_adding);
                        following = false;//表示未关注该店铺
                    } else {
                        //已关注
                        followText.setText("已关注");
                        followIcon.setBackgroundResource(R.drawable.icon_added);
                        following = true;//表示已关注该店铺
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override //请求时间处理返回错误的代码块
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {  //必须加上这个包含参数的代码块
            @Override //重写原方法
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("store_id", storeId);
                map.put("key", userKey);
                return map;
            }
        };
        //把请求加入到请求队列
        MyApplication.requestQueue.add(request);
    }

    /**
     * Sends the same request for following and unfollowing; the server flips the state, and on
     * success the client flips its own flag based on the value it held before the call.
     */
    private void toggleFollow() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=v3_shop&op=follow", new Response.Listener<String>() {
            @Override //请求时间处理返回成功的代码块
            public void onResponse(String s) {
                IfCareShopBean ifCareShopBean = JsonParser.fromJson2(s, IfCareShopBean.class);
                if(ifCareShopBean != null) {
                    int result = ifCareShopBean.getDatas().getResult(); //关注接口返回的 0 或者 1
                    // Any result other than 1 shows a generic error and leaves following
                    // unchanged.
                    if(result == 1) {//1是操作成功
                        // following still holds the state from before the request, so true here
                        // means the store has just been unfollowed.
                        if(following) {//true=已关注--->取消
                            MobclickAgent.onEvent(PersonalShopActivity1.this, "click141");
                            followText.setText("关注TA");
                            followIcon.setBackgroundResource(R.drawable.icon_adding);
                            following = false;
                        } else {
                            MobclickAgent.onEvent(PersonalShopActivity1.this, "click140");
                            followText.setText("已关注");
                            followIcon.setBackgroundResource(R.drawable.icon_added);
                            following = true;
                        }

                    } else {
                        ToastUtil.showToast("发生了一个错误...");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override //请求时间处理返回错误的代码块
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {  //必须加上这个包含参数的代码块
            @Override //重写原方法
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", userKey);
                map.put("store_id", storeId);
                return map;
            }
        };
        //把请求加入到请求队列
        MyApplication.requestQueue.add(request);
    }

    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        // "hh" is the 12-hour clock hour, so 14:05 is formatted as "02:05".
        SimpleDateFormat fulltime = new SimpleDateFormat("hh:mm");
        return fulltime.format(date);
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // Each list has its own pager: the on-sale list advances pageNumber and the sold-out list
        // advances soldOutPage.
        if(currentTab.equals("onSale")) {
            if(hasMore) {
                pageNumber++;
                loadMoreGoods(pageNumber);
                return;
            }
        } else {
            // When this list has no more pages, control drops to finishLoadmore below so the
            // footer does not stay spinning; otherwise the load callbacks finish it.
            if(hasMoreSoldOut) {
                soldOutPage++;
                loadSoldOutGoods(soldOutPage);
                return;
            }
        }
        //没有更多数据,结束加载
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {

    }

    /**
     * Claims the coupon at pos in storeInfo's coupon list, then marks it as claimed locally so the
     * adapter redraws it without reloading the store.
     */
    private void receiveCoupon(final int pos) {
        StoreCouponsBean storeCouponsBean = storeInfo.getCoupon_list().get(pos);
        final String voucher_id = storeCouponsBean.getVoucher_id();//获取优惠券
        loadingDialog = LoadingDialog.show(this, "加载中...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=v3_member_coupon&op=getStoreCoupon", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if(loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Any response containing "error" is treated as a failure and parsed for its
                // message; everything else counts as success.
                if(s.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                    Toast.makeText(PersonalShopActivity1.this, operationFailureBean.getDatas().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast("领取成功");
                    // "1" marks the coupon as claimed; the comment on this line gives "0" as the
                    // unclaimed default.
                    storeInfo.getCoupon_list().get(pos).setIs_get("1");//默认0 没有领取；1表示 已领取--设置已领取
                    adapter.setStoreInfo(storeInfo);//重新设置优惠券
                    // The data is reset with the on-sale title, so the grid shows on-sale goods
                    // after a claim.
                    adapter.setData(goodsList, "onSale", tabs);//列表
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if(loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("voucher_id", voucher_id);
                return map;
            }
        };
        // A 30000 ms timeout (5 * 6000) with zero retries and no backoff, so a slow request is not
        // sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 6000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Scrolls the item at adapter position pos to the top of the list and shows the title in solid
     * color, ready for a popup anchored below the tab row.
     */
    private void scrollItemToTop(int pos) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(storeName);
        titleText.setTextColor(Color.parseColor("#3c3c3c"));
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Converts the adapter position to an index among attached children. Example: first
        // visible position 0 and pos 1 give child 1, and if that child is not attached the result
        // is null and no scroll happens.
        View topdescView = recyclerView.getChildAt(pos - firstCompletelyVisibleItemPosition);//pos-firstCompletelyVisibleItemPosition:预期值
        if(topdescView != null) {
            int top = recyclerView.getChildAt(pos - firstCompletelyVisibleItemPosition).getTop();
            // Scrolling by the child's top offset brings its top edge to the list's top.
            recyclerView.scrollBy(0, top - 0);
        }
    }

    /**
     * position is a tab index, valid because popups was filled in tab order; a null entry is
     * skipped.
     */
    private void dismissOtherPopups(int position) {
        for(int i = 0; i < popups.size(); i++) {
            if(position == i)
                continue;
            PopupWindow popupWindow = popups.get(i);
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onCouponClick(int position) {//领券
        //判断登录状态
        String key = SpUtils.getString2(PersonalShopActivity1.this, "user", "key");
        if(TextUtils.isEmpty(key)) {
            Intent intent = new Intent(PersonalShopActivity1.this, LoginActivity.class);
            // The login screen is started with FLAG_ACTIVITY_NEW_TASK here, unlike the other login
            // redirects in onClick.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } else {
            //领取优惠卷
            receiveCoupon(position);
        }
    }

    /**
     * Fetches page pageNum with the current filters and appends it to goodsList; it relies on
     * goodsList already being set by an earlier page-1 load.
     */
    private void loadMoreGoods(int pageNum) {
        //刷新列表--排序和筛选刷新
        String key = SpUtils.getString2(this, "user", "key");
        String pinLei = filterParams.get("pinlei");
        final String pinPai = filterParams.get("pinpai");
        final String paiXu = filterParams.get("paixu");
        final String shaiXuan = filterParams.get("shaixuan");
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + pageNum + "&key=" + key;
        if(pinLei.length() > 0) {
            url += "&gc_id=" + pinLei;
        }
        if(pinPai.length() > 0) {
            url += "&brand_id=" + pinPai;
        }
        if(paiXu.length() > 0) {
            url += paiXu;
        }
        if(shaiXuan.length() > 0) {
            url += shaiXuan;
        }
        url = url + "&store_id=" + storeId;
        url = url + "&no_sellout=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                officialData = JsonParser.fromJson2(s, OfficalBean.class);
                if(officialData != null) {
                    hasMore = officialData.isHasmore();
                    if(officialData.getDatas() != null && officialData.getDatas().getGoods_list() != null) {
                        List<GoodsListBean> goods_list = officialData.getDatas().getGoods_list();
                        // Appending keeps earlier pages in place; goodsCount grows by the page
                        // size.
                        goodsList.addAll(goods_list);
                        goodsCount += goods_list.size();
                        adapter.setData(goodsList, "onSale", tabs);
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshLayout.finishLoadmore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // Rolling back the counter makes the next load-more ask for the same page again.
                pageNumber--;
                refreshLayout.finishLoadmore();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 6000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Adds one letter group in the shape the brand popup receives: the "title" key holds the
     * letter and the "data" key holds that letter's brands.
     */
    protected void addBrandGroup(String key, List data) {
        Map<String, Object> group = new HashMap<>();
        group.put("title", key);
        group.put("data", data);
        brandGroups.add(group);
    }

    @Override
    public void onGoodsTabChanged(String title) {
        currentTab = title;
        // The on-sale list is redrawn from memory. The sold-out list is fetched once, on the first
        // switch, and cached in soldOutGoods afterwards.
        if(title.equals("onSale")) {
            //在架商品
            adapter.setData(goodsList, title, tabs);
            adapter.notifyDataSetChanged();
        } else {
            //已经下架了的商品
            if(soldOutGoods == null) {
                //请求接口 刷新数据
                loadSoldOutGoods(1);
                return;
            } else {
                adapter.setData(soldOutGoods, title, tabs);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isCurrentTab true clears the brand filter and reloads, the same as tapping a selected brand
     * tab in onClick; false scrolls the tab row to the top and opens the brand popup.
     */
    @Override
    public void onBrandTabClick(boolean isCurrentTab) {
        if(!isCurrentTab) {
            tabsLayout.setVisibility(View.VISIBLE);
            // With fewer than 5 goods the grid is too short to scroll the tab row to the top, so 5
            // empty rows are appended first. Clearing the pending flag keeps the scroll listener
            // from removing them during the scroll below.
            if(goodsList != null && goodsList.size() < 5) {
                addPlaceholders();
                placeholderPending = false;
            }
            scrollItemToTop(1);
            // Posting defers the popup until after the scroll and the layout pass, so it anchors
            // to the tab row's new position.
            tabsLayout.post(new Runnable() {
                @Override
                public void run() {
                    dismissOtherPopups(brandTab);
                    //展示品牌POPUP
                    showBrandCategoryPopup(0);
                }
            });
        } else {
            //如果当前选中的是品牌,重置并重新请求数据
            pageNumber = 1;
            selectedIds.put("brand_id", "0");
            filterParams.put("pinpai", "");
            tabs.get(brandTab).isSelected = false;
            tabs.get(brandTab).title = "品牌";
            //关闭已有popup
            dismissAllPopups();
            //更新tab
            updateTabs(tabs);
            //更新商品展示
            loadGoods(false, pageNumber);
        }
    }

    /*请求品牌品类
    * type,0-品牌、1-品类
    * */
    private void showBrandCategoryPopup(final int type) {
        // The popup is shown at once and filled in when the response arrives; type 0 is the brand
        // popup and type 1 the category popup.
        if(type == 0)
            brandPopup.showAsDropDown(tabsLayout);
        else if(type == 1)
            categoryPopup.showAsDropDown(tabsLayout);
        //请求数据
        String gc_id = selectedIds.get("gc_id");//默认gc_id=0,初始值
        String brand_id = selectedIds.get("brand_id");//默认brand_id=0,初始值
        String brandCategoryUrl = "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods_new&no_sellout=1";
        brandCategoryUrl = brandCategoryUrl.replaceAll(" ", "");
        // For brands, the current category id is sent, and the current brand id is sent only while
        // a category is selected. Example: gc_id "12" and brand_id "7" give
        // "&gc_id=12&brand_id=7", while gc_id "0" gives "&gc_id=0&brand_id=0".
        if(type == 0) {
            brandCategoryUrl += "&gc_id=" + gc_id;
            if(!gc_id.equals("0"))
                brandCategoryUrl += "&brand_id=" + brand_id;
            else
                brandCategoryUrl += "&brand_id=0";
        }
        // The mirror case for categories: the category id is sent only while a brand is selected.
        // Example: brand_id "7" and gc_id "0" give "&brand_id=7&gc_id=0".
        if(type == 1) {
            brandCategoryUrl += "&brand_id=" + brand_id;
            if(!brand_id.equals("0"))
                brandCategoryUrl += "&gc_id=" + gc_id;
            else
                brandCategoryUrl += "&gc_id=0";
        }
        brandCategoryUrl += "&store_id=" + storeId;
        StringRequest request = new StringRequest(Request.Method.GET, brandCategoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                brandCategory = JsonParser.fromJson2(s, BrandAndCategoryBean.class);
                if(brandCategory != null) {
                    BrandAndCategoryBean.DatasBean.BrandListBean brand_list = brandCategory.getDatas().getBrand_list();
                    brandGroups.clear();
                    //利用反射判断字符A、B、C等等是否为空 不为空才添加到集合里面
                    Field[] declaredFields = brand_list.getClass().getDeclaredFields();
                    // Groups are appended in the order the fields come back from reflection, and
                    // any field whose name is not one of the checked letters is skipped.
                    for(int i = 0; i < declaredFields.length; i++) {
                        String name = declaredFields[i].getName();
                        if("A".equals(name)) {
                            if(brand_list.getA() != null) {
                                addBrandGroup(name, brand_list.getA());
                            }
                        }
                        if("B".equals(name)) {
                            if(brand_list.getB() != null) {
                                addBrandGroup(name, brand_list.getB());
                            }
                        }
                        if("C".equals(name)) {
                            if(brand_list.getC() != null) {
                                addBrandGroup(name, brand_list.getC());
                            }
                        }
                        if("D".equals(name)) {
                            if(brand_list.getD() != null) {
                                addBrandGroup(name, brand_list.getD());
                            }
                        }
                        if("E".equals(name)) {
                            if(brand_list.getE() != null) {
                                addBrandGroup(name, brand_list.getE());
                            }
                        }
                        if("F".equals(name)) {
                            if(brand_list.getF() != null) {
                                addBrandGroup(name, brand_list.getF());
                            }
                        }
                        if("G".equals(name)) {
                            if(brand_list.getG() != null) {
                                addBrandGroup(name, brand_list.getG());
                            }
                        }
                        if("H".equals(name)) {
                            if(brand_list.getH() != null) {
                                addBrandGroup(name, brand_list.getH());
                            }
                        }
                        if("I".equals(name)) {
                            if(brand_list.getI() != null) {
                                addBrandGroup(name, brand_list.getI());
                            }
                        }
                        if("J".equals(name)) {
                            if(brand_list.getJ() != null) {
                                addBrandGroup(name, brand_list.getJ());
                            }
                        }
                        if("K".equals(name)) {
                            if(brand_list.getK() != null) {
                                addBrandGroup(name, brand_list.getK());
                            }
                        }
                        if("L".equals(name)) {
                            if(brand_list.getL() != null) {
                                addBrandGroup(name, brand_list.getL());
                            }
                        }
                        if("M".equals(name)) {
                            if(brand_list.getM() != null) {
                                addBrandGroup(name, brand_list.getM());
                            }
                        }
                        if("N".equals(name)) {
                            if(brand_list.getN() != null) {
                                addBrandGroup(name, brand_list.getN());
                            }
                        }
                        if("O".equals(name)) {
                            if(brand_list.getO() != null) {
                                addBrandGroup(name, brand_list.getO());
                            }
                        }
                        if("P".equals(name)) {
                            if(brand_list.getP() != null) {
                                addBrandGroup(name, brand_list.getP());
                            }
                        }
                        if("R".equals(name)) {
                            if(brand_list.getR() != null) {
                                addBrandGroup(name, brand_list.getR());
                            }
                        }
                        if("S".equals(name)) {
                            if(brand_list.getS() != null) {
                                addBrandGroup(name, brand_list.getS());
                            }
                        }
                        if("T".equals(name)) {
                            if(brand_list.getT() != null) {
                                addBrandGroup(name, brand_list.getT());
                            }
                        }
                        if("V".equals(name)) {
                            if(brand_list.getV() != null) {
                                addBrandGroup(name, brand_list.getV());
                            }
                        }
                        if("Z".equals(name)) {
                            if(brand_list.getZ() != null) {
                                addBrandGroup(name, brand_list.getZ());
                            }
                        }
                    }
                    // The same response carries both lists, so only the popup that asked for the
                    // data is updated.
                    if(type == 0) {
                        brandPopup.updateBrands(brandGroups);//品牌
                    }
                    if(type == 1)
                        categoryPopup.updateClasses(brandCategory.getDatas().getClass_list());//品类
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /*点击品牌
* */
    @Override
    public void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item) {
        // Selecting a brand resets paging, stores the id both as the popup's context and as the
        // "pinpai" fragment, and shows the brand alias as the tab title.
        pageNumber = 1;
        brandPopup.dismiss();
        String brand_id = item.getBrand_id();
        String itemName = item.getBrand_bieming();
        selectedIds.put("brand_id", brand_id);
        filterParams.put("pinpai", brand_id);
        tabs.get(brandTab).isSelected = true;
        tabs.get(brandTab).title = itemName;
        updateTabs(tabs);
        loadGoods(false, pageNumber);
    }

    /*点击品类tab
    * */
    @Override
    public void onCategoryTabClick(boolean isCurrentTab) {
        // Same flow as onBrandTabClick, but for the category popup and the "pinlei" and gc_id
        // entries.
        if(!isCurrentTab) {
            tabsLayout.setVisibility(View.VISIBLE);
            if(goodsList != null && goodsList.size() < 5) {
                addPlaceholders();
                placeholderPending = false;
            }
            scrollItemToTop(1);
            tabsLayout.post(new Runnable() {
                @Override
                public void run() {
                    dismissOtherPopups(categoryTab);
                    //展示品类POPUP
                    showBrandCategoryPopup(1);
                }
            });
        } else {
            //如果当前选中的是品类,重置并重新请求数据
            pageNumber = 1;
            selectedIds.put("gc_id", "0");
            filterParams.put("pinlei", "");
            tabs.get(categoryTab).isSelected = false;
            tabs.get(categoryTab).title = "品类";
            //关闭已有popup
            dismissAllPopups();
            //更新tab
            updateTabs(tabs);
            //更新商品展示
            loadGoods(false, pageNumber);
        }
    }

    /*点击品类
    * */
    @Override
    public void onClassSelected(ChildClassBean item) {
        // The chosen gc_id becomes both the popup context and the "pinlei" fragment, and its name
        // becomes the tab title.
        pageNumber = 1;
        categoryPopup.dismiss();
        String gc_id = item.gc_id;
        selectedIds.put("gc_id", gc_id);
        filterParams.put("pinlei", gc_id);
        tabs.get(categoryTab).isSelected = true;
        tabs.get(categoryTab).title = item.gc_name;
        updateTabs(tabs);
        loadGoods(false, pageNumber);
    }

    /*排序
    * */
    @Override
    public void onOrderTabClick(boolean isCurrentTab) {
        // Same flow as onBrandTabClick for the sort popup; the reset branch restores the default
        // "paixu" fragment.
        if(!isCurrentTab) {
            tabsLayout.setVisibility(View.VISIBLE);
            if(goodsList != null && goodsList.size() < 5) {
                addPlaceholders();
                placeholderPending = false;
            }
            scrollItemToTop(1);
            tabsLayout.post(new Runnable() {
                @Override
                public void run() {
                    dismissOtherPopups(orderTab);
                    orderPopup.showAsDropDown(tabsLayout);
                }
            });
        } else {
            //如果当前选中的是排序,重置并重新请求数据
            pageNumber = 1;
            filterParams.put("paixu", "&order_key=3&order=0");
            tabs.get(orderTab).isSelected = false;
            tabs.get(orderTab).title = "排序";
            dismissAllPopups();
            updateTabs(tabs);
            loadGoods(false, pageNumber);
        }
    }

    @Override
    public void onItemSelected(int position, String title) {
        pageNumber = 1;
        orderPopup.dismiss();
        // Positions 1 to 5 each choose a fixed order_key and order pair; any other position,
        // including 0, falls back to the default fragment.
        switch(position) {
            case 1:
                filterParams.put("paixu", "&order_key=1&order=0");
                break;
            case 2:
                filterParams.put("paixu", "&order_key=5&order=0");
                break;
            case 3:
                filterParams.put("paixu", "&order_key=4&order=0");
                break;
            case 4:
                filterParams.put("paixu", "&order_key=2&order=0");
                break;
            case 5:
                filterParams.put("paixu", "&order_key=2&order=1");
                break;
            default:
                filterParams.put("paixu", "&order_key=3&order=0");
        }
        tabs.get(orderTab).isSelected = true;
        tabs.get(orderTab).title = title;
        updateTabs(tabs);
        loadGoods(false, pageNumber);
    }

    @Override
    public void onChooseTabClick() {
        // Unlike the other tab handlers, the tab row is made visible only when placeholders are
        // added.
        if(goodsList != null && goodsList.size() < 5) {
            tabsLayout.setVisibility(View.VISIBLE);
            addPlaceholders();
            placeholderPending = false;
        }
        scrollItemToTop(1);
        tabsLayout.post(new Runnable() {
            @Override
            public void run() {
                dismissOtherPopups(chooseTab);
                choosePopup.showAsDropDown(tabsLayout);
            }
        });
    }

    @Override
    public void onFilterDismiss() {
    }

    /**
     * Turns a comma-separated selection from the filter popup into query fragments. Fields are
     * taken by position: self-operated goods, condition, price range and target group.
     */
    private String buildFilterParams(String str) {
        // split drops trailing empty strings, so "自营商品,,," yields a single element and only the
        // first check runs.
        String[] array = str.split(",");
        StringBuilder sb = new StringBuilder();
        int len = array.length;
        if(len >= 1) {
            String cpSelf = array[0];
            if(!TextUtils.isEmpty(cpSelf)) {
                // A first field other than "自营商品" adds nothing.
                cpSelf = cpSelf.equals("自营商品") ? "&is_self=1" : "";
                sb.append(cpSelf);
            }
        }
        if(len >= 2) {
            //&goods_quality=100-未使用、90-A级、85-AB级、80-B级、70-C级、60-D级
            String condition = array[1];
            if(!TextUtils.isEmpty(condition)) {
                if(condition.equals("未使用"))
                    condition = "&goods_quality=100";
                else if(condition.equals("A级"))
                    condition = "&goods_quality=90";
                else if(condition.equals("AB级"))
                    condition = "&goods_quality=85";
                else if(condition.equals("B级"))
                    condition = "&goods_quality=80";
                else if(condition.equals("C级"))
                    condition = "&goods_quality=70";
                else if(condition.equals("D级"))
                    condition = "&goods_quality=60";
                else
                    condition = "";
                sb.append(condition);
            }
        }
        if(len >= 3) {
            //&min_price=数值&max_price=数值
            String pricesRange = array[2];
            if(!TextUtils.isEmpty(pricesRange)) {
                // Example: "自营商品,A级,0-1000,男性" builds
                // "&is_self=1&goods_quality=90&min_price=0&max_price=1000&renqun=1"; any label not
                // listed in a branch contributes an empty string.
                if(pricesRange.equals("0-1000"))
                    pricesRange = "&min_price=0&max_price=1000";
                else if(pricesRange.equals("1001-3000"))
                    pricesRange = "&min_price=1001&max_price=3000";
                else if(pricesRange.equals("3001-5000"))
                    pricesRange = "&min_price=3001&max_price=5000";
                else if(pricesRange.equals("5001-10000"))
                    pricesRange = "&min_price=5001&max_price=10000";
                else if(pricesRange.equals("10001-100000"))
                    pricesRange = "&min_price=10001&max_price=100000";
                else if(pricesRange.equals("100000以上"))
                    pricesRange = "&min_price=100001&max_price=1000000";
                else
                    pricesRange = "";
                sb.append(pricesRange);
            }
        }
        if(len >= 4) {
            //&renqun=1-男性、2-女性、3-中性、0-全部
            String whichAdapted = array[3];
            if(!TextUtils.isEmpty(whichAdapted)) {
                if(whichAdapted.equals("男性"))
                    whichAdapted = "&renqun=1";
                else if(whichAdapted.equals("女性"))
                    whichAdapted = "&renqun=2";
                else if(whichAdapted.equals("中性"))
                    whichAdapted = "&renqun=3";
                else if(whichAdapted.equals("全部"))
                    whichAdapted = "&renqun=0";
                else
                    whichAdapted = "";
                sb.append(whichAdapted);
            }
        }
        return sb.toString();
    }

    @Override
    public void onFilterConfirmed(String str) {
        choosePopup.dismiss();
        // An empty result only closes the popup and keeps the previous "shaixuan" filter; the
        // choose tab's title and color are not changed either way.
        if(!TextUtils.isEmpty(str)) {
            pageNumber = 1;
            String shaiXuan = buildFilterParams(str);
            filterParams.put("shaixuan", shaiXuan);
            loadGoods(false, pageNumber);
        }
    }

    @Override
    public void onCancel2() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismissed() {

    }

    private void initRefreshLayout() {
        refreshLayout.a(this);
        refreshLayout.b(false);
        refreshLayout.c(false);
        // The footer is kept so loadShopDetail can hide it for a forbidden store.
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.setSpinnerStyle(SpinnerStyle.Translate);
    }

    private void initTabs() {
        // Tab models are added at the same indexes as brandTab to chooseTab, so tabs.get(brandTab)
        // and the others refer to the right tab.
        tabs = new LinkedList<>();
        GuanFangZhiFaTabBean brand = new GuanFangZhiFaTabBean();
        brand.isSelected = false;
        brand.title = "品牌";
        tabs.add(brandTab, brand);
        GuanFangZhiFaTabBean category = new GuanFangZhiFaTabBean();
        category.isSelected = false;
        category.title = "品类";
        tabs.add(categoryTab, category);
        GuanFangZhiFaTabBean hotness = new GuanFangZhiFaTabBean();
        hotness.isSelected = false;
        hotness.title = "排序";
        tabs.add(orderTab, hotness);
        GuanFangZhiFaTabBean choose = new GuanFangZhiFaTabBean();
        choose.isSelected = false;
        choose.title = "筛选";
        tabs.add(chooseTab, choose);
    }

    //刷新品牌、品类、排序tab的标题、关闭图标和颜色
    private void updateTabs(LinkedList<GuanFangZhiFaTabBean> tabList) {
        // Only the first three tabs have a title view and close icon; the choose tab is skipped.
        for(int i = 0; i < tabList.size(); i++) {
            GuanFangZhiFaTabBean tab = tabList.get(i);
            TextView tabText;
            ImageView closeIcon;
            if(i == brandTab) {
                tabText = brandText;
                closeIcon = brandCloseIcon;
            } else if(i == categoryTab) {
                tabText = categoryText;
                closeIcon = categoryCloseIcon;
            } else if(i == orderTab) {
                tabText = orderText;
                closeIcon = orderCloseIcon;
            } else {
                // A selected tab shows its close icon in the highlight color, and an unselected
                // one shows its default title in dark grey.
                continue;
            }
            tabText.setText(tab.title);
            if(tab.isSelected) {
                closeIcon.setVisibility(View.VISIBLE);
                tabText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                closeIcon.setVisibility(View.GONE);
                tabText.setTextColor(Color.parseColor("#3c3c3c"));
            }
        }
    }

    /**
     * Loads page ps of the on-sale list with the current filters and replaces goodsList, which
     * also drops any placeholders. isRefresh false opens a loading dialog, and every call in this
     * class passes false.
     */
    private void loadGoods(final boolean isRefresh, final int ps) {
        // The dialog opened here is closed in both the success and the error callback.
        if(!isRefresh) {
            loadingDialog = LoadingDialog.show(PersonalShopActivity1.this, "加载中...");
        }
        String key = SpUtils.getString2(this, "user", "key");
        //请求参数
        String pinLei = filterParams.get("pinlei");
        final String pinPai = filterParams.get("pinpai");
        final String paiXu = filterParams.get("paixu");
        final String shaiXuan = filterParams.get("shaixuan");
        // Fragments are appended in a fixed order: gc_id, brand_id, the sort fragment, the filter
        // fragment, then store_id and no_sellout=1.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + ps + "&key=" + key;
        if(pinLei.length() > 0) {
            url += "&gc_id=" + pinLei;
        }
        if(pinPai.length() > 0) {
            url += "&brand_id=" + pinPai;
        }
        if(paiXu.length() > 0) {
            url += paiXu;
        }
        if(shaiXuan.length() > 0) {
            url += shaiXuan;
        }
        //添加店铺id
        url = url + "&store_id=" + storeId;
        //不显示已售出
        url = url + "&no_sellout=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                officialData = JsonParser.fromJson2(s, OfficalBean.class);
                if(officialData != null && officialData.getDatas() != null && officialData.getDatas().getGoods_list() != null) {
                    // A response without a goods list leaves the previous list and hasMore
                    // untouched.
                    goodsList = officialData.getDatas().getGoods_list();
                    hasMore = officialData.isHasmore();
                    goodsCount = goodsList.size();
                    adapter.setData(goodsList, "onSale", tabs);
                    adapter.notifyDataSetChanged();
                }
                //关闭刷新
                refreshLayout.finishRefresh();
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshLayout.finishRefresh();
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Same 30000 ms, no-retry policy as the other goods requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 6000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * The first goods load after the shop detail arrives. Like loadGoods, but it also hands
     * storeInfo (the coupon list) to the adapter and closes the dialog opened in loadShopDetail.
     */
    private void loadShopGoods(int pageNum) {
        String key = SpUtils.getString2(this, "user", "key");
        //请求参数
        String pinLei = filterParams.get("pinlei");
        final String pinPai = filterParams.get("pinpai");
        final String paiXu = filterParams.get("paixu");
        final String shaiXuan = filterParams.get("shaixuan");
        // This URL has no empty keyword parameter, unlike loadGoods and loadMoreGoods; the rest of
        // the query is built the same way.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&curpage=" + pageNum + "&key=" + key;
        if(pinLei.length() > 0) {
            url += "&gc_id=" + pinLei;
        }
        if(pinPai.length() > 0) {
            url += "&brand_id=" + pinPai;
        }
        if(paiXu.length() > 0) {
            url += paiXu;
        }
        if(shaiXuan.length() > 0) {
            url += shaiXuan;
        }
        //添加店铺id
        url = url + "&store_id=" + storeId;
        //不显示已售出
        url = url + "&no_sellout=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                officialData = JsonParser.fromJson2(s, OfficalBean.class);
                if(officialData != null && officialData.getDatas() != null && officialData.getDatas().getGoods_list() != null) {
                    goodsList = officialData.getDatas().getGoods_list();
                    hasMore = officialData.isHasmore();
                    goodsCount = goodsList.size();
                    // Only this first load and receiveCoupon pass storeInfo to the adapter.
                    adapter.setStoreInfo(storeInfo);//优惠券
                    adapter.setData(goodsList, "onSale", tabs);
                    adapter.notifyDataSetChanged();
                }
                //关闭刷新
                refreshLayout.finishRefresh();
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshLayout.finishRefresh();
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 6000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of sold-out goods for the store; no filters are applied.
     */
    private void loadSoldOutGoods(int page) {
        String url = "https://api.shop.example/mobile/index.php?act=v3_shop&op=sellout&store_id=" + storeId + "&curpage=" + page;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                YiShouBean yiShouBean = JsonParser.fromJson2(s, YiShouBean.class);
                hasMoreSoldOut = yiShouBean.isHasmore();
                // The first response sets the list and later pages are appended, so the order of
                // calls follows soldOutPage.
                if(soldOutGoods == null) {
                    soldOutGoods = yiShouBean.getDatas().getGoods_list();
                } else {
                    //追加商品
                    soldOutGoods.addAll(yiShouBean.getDatas().getGoods_list());
                }
                adapter.setData(soldOutGoods, "saleOff", tabs);
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadmore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshLayout.finishLoadmore();
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Appends 5 rows flagged is_place_holder = "1" to goodsList; goodsList must already be loaded,
     * since add is called on it.
     */
    private void addPlaceholders() {
        for(int i = 0; i < 5; i++) {
            GoodsListBean bean = new GoodsListBean();
            bean.is_place_holder = "1";
            goodsList.add(bean);
        }
        showingPlaceholders = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every row flagged is_place_holder = "1" from goodsList, but only while placeholders
     * are marked as showing; the adapter is notified in either case.
     */
    private void removePlaceholders() {
        if(showingPlaceholders) {
            List<GoodsListBean> tempHolders = new ArrayList<>();
            // Rows are collected first and removed afterwards, so the list is not changed while it
            // is being indexed.
            for(int i = 0; i < goodsList.size(); i++) {
                if(goodsList.get(i).is_place_holder.equals("1")) {
                    tempHolders.add(goodsList.get(i));
                }
            }
            goodsList.removeAll(tempHolders);
            showingPlaceholders = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so the event bus no longer delivers login events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        // A new login changes the key, so the store detail, its goods and the follow state are
        // fetched again; pageNumber is reset because loadShopDetail reloads page 1.
        userKey = SpUtils.getString2(PersonalShopActivity1.this, "user", "key");
        pageNumber = 1;
        loadShopDetail();
        checkFollow();
    }
}
