/*
 * Lists goods from the shop's goods list endpoint in a two-column grid and narrows the list by
 * brand, category, sort order and a multi-field filter. Taps on the tab row or callbacks from the
 * list adapter open one of four popups, and opening one closes the others. Each choice writes into
 * filterParams or selectedIds and into the shared tabs list, redraws the tab titles, then reloads
 * page 1 through requestGoods. Pulling up appends later pages through loadMoreGoods. A floating
 * copy of the tab row appears when the list header scrolls away or a popup opens, and hides again
 * when fewer than three goods are listed.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OfficalBean;
import com.rentator.zhende.ui.popup.BrandPopupWindow;
import com.rentator.zhende.ui.popup.ClassPopupWindow;
import com.rentator.zhende.ui.popup.FilterPopup;
import com.rentator.zhende.ui.popup.PopupListDialog;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 官方直发商品列表，可按品牌、品类、排序和筛选条件查询  选中颜色#dab35f
 */


public class GuanFangZhiFaActivity1 extends BaseActivity implements View.OnClickListener, GoodsListAdapter.FilterListener,
        BrandPopupWindow.OnBrandSelectListener, ClassPopupWindow.OnClassSelectListener, FilterPopup.OnFilterConfirmListener,PopupListDialog.PopupListListener
        , com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {

    /**
     * Holds whichever goods response was parsed last, from either loader; only its has-more flag
     * and goods list are read.
     */
    private OfficalBean officalBean;
    private ImageView backButton;
    private LinearLayout tabLayout;
    private LinearLayout llBrand;
    private LinearLayout llCategory;
    private LinearLayout llOrder;
    private LinearLayout llChoose;

    private BrandPopupWindow brandPopup;
    private ClassPopupWindow categoryPopup;
    private PopupListDialog orderPopup;
    private FilterPopup filterPopup;

    private TextView brandTitle;
    private TextView categoryTitle;
    private TextView orderTitle;
    private ImageView brandClose;
    private ImageView categoryClose;
    private ImageView orderClose;

    /**
     * Tab state for brand, category, order and filter, indexed by the type constants below; the
     * same list object is handed to the adapter through a header item, so a title or selection
     * change here is seen by both tab rows.
     */
    private LinkedList<GuanFangZhiFaTabBean> tabs;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter goodsListAdapter;
    private GridLayoutManager layoutManager;
    private ClassicsFooter refreshFooter;
    private BrandAndCategoryBean brandAndCategoryBean;

    /**
     * Each constant is an index into both tabs and popups, so the order in which initTabs and
     * initViews fill those lists must match these values.
     */
    private final int typeBrand = 0;
    private final int typeCategory = 1;
    private final int typeOrder = 2;
    private final int typeFilter = 3;

    /**
     * Query fragments for the goods request, keyed pinlei, pinpai, shaixuan and paixu. All four
     * keys must always be present and non-null, because both loaders call length() on each value;
     * an empty string means the fragment is left out of the URL.
     */
    private HashMap<String, String> filterParams = new HashMap<>();
    /**
     * Page number of the last goods page requested; every filter change resets it to 1, and
     * load-more raises it before its request.
     */
    private int page = 1;
    /**
     * Server's has-more flag from the last goods response; onLoadmore checks it to decide whether
     * to ask for another page.
     */
    private boolean hasMore;

    /**
     * Alphabet groups built from the latest brand/category response and passed to the brand popup;
     * cleared and rebuilt on each response.
     */
    private ArrayList<Map<String, Object>> brandGroups = new ArrayList<>();
    /**
     * Set only for requests that are not pull-to-refresh; both goods response callbacks dismiss it
     * if it is still showing.
     */
    private Dialog loadingDialog;

    /**
     * IDs sent to the brand/category options request, where "0" means nothing selected, unlike
     * filterParams, which uses an empty string for the same state.
     */
    private Map<String,String> selectedIds = new HashMap<>();

    /**
     * Filled in initViews in the order brand, category, order, filter, so its indexes line up with
     * the type constants that dismissOtherPopups compares against.
     */
    private ArrayList<PopupWindow> popups = new ArrayList<>();

    /**
     * Count of real goods currently listed, not counting the two header items; set by requestGoods
     * and increased by loadMoreGoods.
     */
    private int goodsCount = 0;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_guan_fang_zhi_fa1);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        tabLayout = findViewById(R.id.tablayout_agfzf);
        llBrand = findViewById(R.id.ll_brand);
        llCategory = findViewById(R.id.ll_category);
        llOrder = findViewById(R.id.ll_order);
        llChoose = findViewById(R.id.ll_choose);
        brandTitle = findViewById(R.id.tv_pinPai);
        categoryTitle = findViewById(R.id.tv_pinLei);
        orderTitle = findViewById(R.id.tv_paiXu);
        brandClose = findViewById(R.id.iv_brandClose);
        categoryClose = findViewById(R.id.iv_categoryClose);
        orderClose = findViewById(R.id.iv_orderClose);

        backButton = findViewById(R.id.iv_guanFang_back);
        TextView title = findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        title.setText("官方直发");

        // Seeds every key that requestGoods reads; paixu starts with the same default fragment
        // that clearing the order tab restores.
        filterParams.put("pinlei", "");
        filterParams.put("pinpai", "");
        filterParams.put("shaixuan", "");
        filterParams.put("paixu", "&order_key=3&order=0");

        // Both IDs start at "0", so the first options request asks for all categories and all
        // brands.
        selectedIds.put("gc_id","0");
        selectedIds.put("brand_id","0");

        // Tabs must exist before the first goods response, since that response puts this list into
        // a header item.
        initTabs();
        initRecyclerView();

        brandPopup = new BrandPopupWindow(this);
        categoryPopup = new ClassPopupWindow(this);
        orderPopup = new PopupListDialog(this);
        filterPopup = new FilterPopup(this);

        // Adding order must stay brand, category, order, filter so each popup's index equals its
        // type constant.
        popups.add(brandPopup);
        popups.add(categoryPopup);
        popups.add(orderPopup);
        popups.add(filterPopup);

        brandPopup.setOnBrandSelectListener(this);
        categoryPopup.setOnClassSelectListener(this);
        orderPopup.setListener(this);
        filterPopup.setListener(this);

    }

    @Override
    public void initListeners() {
        llBrand.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llChoose.setOnClickListener(this);

        // Uses the adapter created in initRecyclerView during initViews, so initViews must run
        // before this method.
        goodsListAdapter.setFilterListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the blank header item that requestGoods puts at the front of the
                // list, so any value of 1 or more means it has left the top of the screen.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                //列表头部滚出屏幕后显示悬浮标签栏
                if (firstVisibleItemPosition >= 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

     /**
      * Brings adapter position k to the top of the screen, but only if that item is laid out.
      * getChildAt takes an index among the attached children, so k is offset by the first visible
      * position. If k is above the first visible item or below the last one, the index is out of
      * range, getChildAt returns null and nothing scrolls. For example, with position 0 first
      * visible and the child for k = 1 having top 420, the list scrolls by 420 pixels.
      */
     private void scrollToItem(int k){
         int firstPosition = layoutManager.findFirstVisibleItemPosition();  //第1个可见位置
         int tem = k-firstPosition;
        if (recyclerView.getChildAt(tem) != null) {  // 判断位置是否显示在当前屏幕
            int top = recyclerView.getChildAt(tem).getTop();  //该子Item距离列表顶部的像素值
            recyclerView.scrollBy(0,top);  // 滚动至屏幕顶部
        }
     }

    /**
     * Closes every showing popup except the one at typeIndex, so that one can stay open or be
     * opened next without two drop-downs overlapping.
     */
    private void dismissOtherPopups(int typeIndex) {
        for (int i = 0; i < popups.size(); i++) {
            if (typeIndex != i) {
                PopupWindow popup = popups.get(i);
                if(popup!=null && popup.isShowing()){
                    popup.dismiss();
                }
            }
        }
    }

    /**
     * Copies each tab's title and selected flag onto its TextView and close icon; a selected tab
     * gets the gold colour and a visible close icon, and an unselected tab gets dark grey with the
     * icon gone.
     */
    private void updateTabs(LinkedList<GuanFangZhiFaTabBean> tabBeanList) {
        for (int i = 0; i < tabBeanList.size(); i++) {
            GuanFangZhiFaTabBean tabBean = tabBeanList.get(i);
            switch (i) {
                case typeBrand:
                    brandTitle.setText(tabBean.title);
                    if (tabBean.isSelected) {
                        brandClose.setVisibility(View.VISIBLE);
                        brandTitle.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        brandClose.setVisibility(View.GONE);
                        brandTitle.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
                case typeCategory:
                    categoryTitle.setText(tabBean.title);
                    if (tabBean.isSelected) {
                        categoryClose.setVisibility(View.VISIBLE);
                        categoryTitle.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        categoryClose.setVisibility(View.GONE);
                        categoryTitle.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
                case typeOrder:
                    orderTitle.setText(tabBean.title);
                    if (tabBean.isSelected) {
                        orderClose.setVisibility(View.VISIBLE);
                        orderTitle.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        orderClose.setVisibility(View.GONE);
                        orderTitle.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
                // The filter tab at index 3 has no title or close view here, so its entry is
                // skipped.
                default:
                    break;
            }
        }
    }

    /**
     * Builds the four tabs unselected with their default titles; the clear paths in the toggle and
     * click handlers restore these same strings, so a title changed here must be changed there
     * too.
     */
    private void initTabs() {
        tabs = new LinkedList<>();
        GuanFangZhiFaTabBean bean0 = new GuanFangZhiFaTabBean();
        bean0.isSelected = false;
        bean0.title = "品牌";

        // Each add uses an index equal to the current size, so it appends and the list ends up in
        // type-constant order.
        tabs.add(typeBrand, bean0);

        GuanFangZhiFaTabBean bean1 = new GuanFangZhiFaTabBean();
        bean1.isSelected = false;
        bean1.title = "品类";
        tabs.add(typeCategory, bean1);


        GuanFangZhiFaTabBean bean2 = new GuanFangZhiFaTabBean();
        bean2.isSelected = false;
        bean2.title = "排序";
        tabs.add(typeOrder, bean2);

        GuanFangZhiFaTabBean bean3 = new GuanFangZhiFaTabBean();
        bean3.isSelected = false;
        bean3.title = "筛选";
        tabs.add(typeFilter, bean3);
    }

    /**
     * Closes all four popups; used when a tab is cleared, since no popup should stay open after
     * that.
     */
    private void dismissPopups() {
        for (PopupWindow popupWindow : popups) {
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Builds the two-column vertical grid and attaches the adapter that both goods loaders later
     * fill.
     */
    private void initRecyclerView() {
        refreshLayout.a(this);
        refreshLayout.autoRefresh();
        refreshLayout.c(false);
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.a(SpinnerStyle.FixedBehind);

        goodsListAdapter = new GoodsListAdapter(this);
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goodsListAdapter);
    }

    // 弹窗关闭后，商品不足3个时隐藏悬浮标签栏
    @Override
    public void onCancel2() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as onCancel2, applied when this popup callback fires.
     */
    @Override
    public void onCancel() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as onCancel2: with fewer than three goods the floating tab row is hidden once the
     * popup goes away.
     */
    @Override
    public void onDismissed() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule again, for the filter popup closing.
     */
    @Override
    public void onFilterDismiss() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a sort choice into the paixu fragment, marks the order tab selected with the chosen
     * label as its title, and reloads from page 1.
     */
    @Override
    public void onItemSelected(int index, String name) {
        String param;
        page = 1;
        orderPopup.dismiss();

        // Index 5 gives "&order_key=2&order=1", while index 4 gives the same key with order=0.
        // Index 0 and any index outside 1 to 5 fall to the default, which is the same fragment
        // initViews starts with.
        switch (index) {
            case 1:
                param= "&order_key=1&order=0";
                break;
            case 2:
                param= "&order_key=5&order=0";
                break;
            case 3:
                param= "&order_key=4&order=0";
                break;
            case 4:
                param= "&order_key=2&order=0";
                break;
            case 5:
                param= "&order_key=2&order=1";
                break;
            default:
                param= "&order_key=3&order=0";
                break;
        }
        filterParams.put("paixu", param);
        tabs.get(typeOrder).isSelected = true;
        tabs.get(typeOrder).title = name;
        updateTabs(tabs);
        requestGoods(false,page);

    }

    /**
     * Replaces the whole list with the first page for the current filters. isRefresh is true only
     * for pull-to-refresh, which skips the loading dialog because the refresh layout shows its own
     * progress.
     */
    private void requestGoods(boolean isRefresh,int pageIndex) {
        if(!isRefresh){
            loadingDialog = LoadingDialog.create(this, "加载中...");
        }


        // The user key stored under "user"/"key" is put into the query as is.
        String key = SpUtils.getString2(this, "user", "key");
        String categoryParern = filterParams.get("pinlei");
        String pinpaiParern = filterParams.get("pinpai");
        String orderParern = filterParams.get("paixu");
        String shaixuanParern = filterParams.get("shaixuan");
        // pageIndex goes into curpage; the page=30 value is a fixed part of the query.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + pageIndex + "&key=" + key;
        // pinlei and pinpai hold bare IDs, so their parameter names are added here; paixu and
        // shaixuan already start with "&" and their own names, so they are appended unchanged.
        if(categoryParern.length()>0){
             url = url + "&gc_id=" + categoryParern;
        }
        if(pinpaiParern.length()>0){
             url = url + "&brand_id=" + pinpaiParern;
        }
        if(orderParern.length()>0){
             url = url + orderParern;
        }

        if(shaixuanParern.length()>0){
             url = url + shaixuanParern;
        }

        // A fixed store_id always goes last, after every filter fragment.
        String params = "&store_id=22";
        String requestUrl = url + params;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // A parse failure leaves officalBean null; hasMore then keeps its previous
                        // value and the list stays as it was.
                        officalBean = JsonParser.parseResult(response, OfficalBean.class);
                        if (officalBean != null) {
                            hasMore = officalBean.isHasmore();
                        }
                        // The refresh indicator is finished only on this path, so a response with
                        // no goods list leaves finishRefresh to the error callback or a later
                        // request.
                        if (officalBean != null && officalBean.getDatas() != null && officalBean.getDatas().getGoods_list() != null) {
                            List<GoodsListBean> goods_list = officalBean.getDatas().getGoods_list();
                            // Counted before the two header items are inserted, so goodsCount
                            // holds only real goods.
                            goodsCount = goods_list.size();

                            if(goods_list.size()<3){
                                tabLayout.setVisibility(View.GONE);
                            }

                            // The item carrying the tabs list is inserted first, then an empty
                            // item is inserted at index 0 ahead of it. The blank item ends up at
                            // position 0 and the tab header at position 1, which is the position
                            // scrollToItem(1) brings to the top.
                            GoodsListBean goodsListBean = new GoodsListBean();
                            goodsListBean.titleTabs = tabs;
                            goods_list.add(0,goodsListBean);

                            goods_list.add(0,new GoodsListBean());
                            goodsListAdapter.setGoodsList(goods_list);
                            goodsListAdapter.notifyDataSetChanged();

                            refreshLayout.finishRefresh();
                        }

                    }
                }, new Response.ErrorListener() {
            // On failure the list and hasMore are left unchanged; only the indicators are stopped
            // and a network-error toast is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshLayout.finishRefresh();
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

        // 30-second timeout with no retries, so a slow request fails once instead of being sent
        // again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0, 0.0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    // 上拉加载更多
    @Override
    public void onLoadmore(RefreshLayout layout) {
        // page is raised before hasMore is checked. When hasMore is true and the request fails,
        // loadMoreGoods' error callback steps it back.
        page++;
        if (hasMore) {
            loadMoreGoods(page);
        } else {
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout layout) {
        // Always starts again from page 1 with the same filters; passing true keeps the loading
        // dialog off.
        page = 1;
        requestGoods(true,page);
    }

    /**
     * Closes the filter popup, turns the comma-separated choice string into query fragments, and
     * reloads from page 1.
     */
    @Override
    public void onFilterConfirmed(String params) {
        filterPopup.dismiss();
        // An empty choice string leaves the previous shaixuan fragment and the current list
        // untouched.
        if (!TextUtils.isEmpty(params)) {
            page = 1;
            String result = buildFilterParams(params);
            filterParams.put("shaixuan",result);
            requestGoods(false,page);
        }

    }

    /**
     * Each comma-separated position has a fixed meaning: 0 is the self-operated flag, 1 is
     * quality, 2 is price range and 3 is audience. A value that matches none of the known labels
     * adds nothing. For example, "自营商品,A级,0-1000,女性" becomes
     * "&is_self=1&goods_quality=90&min_price=0&max_price=1000&renqun=2".
     */
    private String buildFilterParams(String params) {
        String parern0;
        //未使用 &goods_quality=100 A级:&goods_quality=90 ab级:&goods_quality=85 b级:&goods_quality=80 c级:&goods_quality=70 d级:&goods_quality=60
        String parern1;
        //价格区间 如 0-1000 对应 &min_price=0&max_price=1000，100000以上 对应 &min_price=100001&max_price=1000000
        String parern2;
        //人群：1为男性,2为女性,3为中性,0为全部
        String parern3;

        String regex = ",";
        // String.split drops trailing empty strings, so "自营商品,,," yields one item and count is 1.
        // The count checks below stop the later positions from going out of bounds.
        String[] items = params.split(regex);
        final int count = items.length;
        StringBuilder builder = new StringBuilder();
        if (count >= 1) {
            String item = items[0];
            if (!TextUtils.isEmpty(item)) {
                if (item.equals("自营商品")) {
                    parern0 = "&is_self=1";
                    builder.append(parern0);
                }
            }
        }

        if (count >= 2) {
            String item = items[1];
            if (!TextUtils.isEmpty(item)) {
                if (item.equals("未使用")) {
                    parern1 = "&goods_quality=100";
                    builder.append(parern1);
                } else if (item.equals("A级")) {
                    parern1 = "&goods_quality=90";
                    builder.append(parern1);
                } else if (item.equals("AB级")) {
                    parern1 = "&goods_quality=85";
                    builder.append(parern1);
                } else if (item.equals("B级")) {
                    parern1 = "&goods_quality=80";
                    builder.append(parern1);
                } else if (item.equals("C级")) {
                    parern1 = "&goods_quality=70";
                    builder.append(parern1);
                } else if (item.equals("D级")) {
                    parern1 = "&goods_quality=60";
                    builder.append(parern1);
                }
            }
        }
        if (count >= 3) {
            String item = items[2];
            if (!TextUtils.isEmpty(item)) {
                if (item.equals("0-1000")) {
                    parern2 = "&min_price=0&max_price=1000";
                    builder.append(parern2);
                } else if (item.equals("1001-3000")) {
                    parern2 = "&min_price=1001&max_price=3000";
                    builder.append(parern2);
                } else if (item.equals("3001-5000")) {
                    parern2 = "&min_price=3001&max_price=5000";
                    builder.append(parern2);
                } else if (item.equals("5001-10000")) {
                    parern2 = "&min_price=5001&max_price=10000";
                    builder.append(parern2);
                } else if (item.equals("10001-100000")) {
                    parern2 = "&min_price=10001&max_price=100000";
                    builder.append(parern2);
                } else if (item.equals("100000以上")) {
                    parern2 = "&min_price=100001&max_price=1000000";
                    builder.append(parern2);
                }
            }
        }
        if (count >= 4) {
            String item = items[3];
            if (!TextUtils.isEmpty(item)) {
                if (item.equals("男性")) {
                    parern3 = "&renqun=1";
                    builder.append(parern3);
                } else if (item.equals("女性")) {
                    parern3 = "&renqun=2";
                    builder.append(parern3);
                } else if (item.equals("中性")) {
                    parern3 = "&renqun=3";
                    builder.append(parern3);
                } else if (item.equals("全部")) {
                    parern3 = "&renqun=0";
                    builder.append(parern3);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Fetches one more page with the same URL rules as requestGoods and appends it without header
     * items or a loading dialog. The page parameter shadows the field; it is the page this request
     * asked for.
     */
    private void loadMoreGoods(int page) {
        String key = SpUtils.getString2(this, "user", "key");
        String categoryParern = filterParams.get("pinlei");
        String pinpaiParern = filterParams.get("pinpai");
        String orderParern = filterParams.get("paixu");
        String shaixuanParern = filterParams.get("shaixuan");
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + page + "&key=" + key;
        if(categoryParern.length()>0){
            url = url + "&gc_id=" + categoryParern;
        }
        if(pinpaiParern.length()>0){
            url = url + "&brand_id=" + pinpaiParern;
        }
        if(orderParern.length()>0){
            url = url + orderParern;
        }

        if(shaixuanParern.length()>0){
            url = url + shaixuanParern;
        }

        String params = "&store_id=22";
        String requestUrl = url + params;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        officalBean = JsonParser.parseResult(response, OfficalBean.class);
                        if (officalBean != null) {
                            hasMore = officalBean.isHasmore();
                            if (officalBean.getDatas() != null && officalBean.getDatas().getGoods_list() != null) {
                                List<GoodsListBean> goods_list = officalBean.getDatas().getGoods_list();
                                // Added to the running count, because these goods are appended
                                // after the ones already listed.
                                goodsCount = goodsCount + goods_list.size();

                                goodsListAdapter.addGoods(goods_list);
                                goodsListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs whether or not the response parsed, so the load-more footer never
                        // stays spinning after a successful HTTP reply.
                        refreshLayout.finishLoadmore();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // The page number is stepped back only if the field still equals the requested
                // page. If a filter change has reset it to 1 while this request was in flight,
                // that reset is kept.
                if (GuanFangZhiFaActivity1.this.page == page) {
                    GuanFangZhiFaActivity1.this.page--;
                }
                refreshLayout.finishLoadmore();
            }
        });


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0, 0.0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * true clears the brand filter and reloads from page 1. false opens the brand popup under the
     * floating tab row, after the tab header has been scrolled to the top.
     */
    @Override
    public void onBrandToggled(boolean isClosed) {
        if (isClosed) {
            page = 1;
            selectedIds.put("brand_id", "0");
            filterParams.put("pinpai", "");
            tabs.get(typeBrand).isSelected = false;
            tabs.get(typeBrand).title = "品牌";
            dismissPopups();
            updateTabs(tabs);
            requestGoods(false,page);
        } else {
            // The floating tab row is shown first because the popup drops down from it.
            tabLayout.setVisibility(View.VISIBLE);
            scrollToItem(1);
            dismissOtherPopups(typeBrand);
            loadFilterData(typeBrand);
        }
    }

    /**
     * Same flow as onBrandToggled, applied to the category tab and its IDs.
     */
    @Override
    public void onCategoryToggled(boolean isClosed) {
        if (isClosed) {
            page = 1;
            selectedIds.put("gc_id", "0");
            filterParams.put("pinlei", "");
            tabs.get(typeCategory).isSelected = false;
            tabs.get(typeCategory).title = "品类";
            dismissPopups();
            updateTabs(tabs);
            requestGoods(false,page);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            scrollToItem(1);
            dismissOtherPopups(typeCategory);
            loadFilterData(typeCategory);
        }
    }

    // 按当前已选的品类和品牌请求可选的品牌/品类列表
    private void loadFilterData(final int type) {
        // The popup opens right away and is filled later, when this method's response arrives.
        if(type==typeBrand){
            brandPopup.showAsDropDown(tabLayout);
        }else if(type==typeCategory){
            categoryPopup.showAsDropDown(tabLayout);
        }

        String categoryParern = selectedIds.get("gc_id");
        String pinpaiParern = selectedIds.get("brand_id");
        String requestUrl = "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods_new&no_sellout=1&official=1".replaceAll(" ","");

        // For the brand list, gc_id is always the selected category. brand_id carries the selected
        // brand only when a category is also chosen. With gc_id "12" and brand_id "5" the query
        // gets "&gc_id=12&brand_id=5"; with gc_id "0" it gets "&gc_id=0&brand_id=0".
        if(type==typeBrand){
            String url = requestUrl +  "&gc_id=" +categoryParern;
            if(!categoryParern.equals("0")){
                requestUrl =  url + "&brand_id=" + pinpaiParern;
            }else {
                requestUrl =  url + "&brand_id=0";
            }
        }
        // The category list mirrors the brand case: brand_id is always sent, and gc_id carries the
        // selected category only when a brand is chosen, otherwise "0".
        if(type==typeCategory){
            String url = requestUrl +  "&brand_id=" + pinpaiParern;
            if(!pinpaiParern.equals("0")){
                requestUrl =  url + "&gc_id=" + categoryParern;
            }else {
                requestUrl =  url + "&gc_id=0";
            }
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        brandAndCategoryBean = JsonParser.parseResult(response, BrandAndCategoryBean.class);


                        // Brand groups are rebuilt even when the category popup asked, but only
                        // the popup that made the request gets updated.
                        if(brandAndCategoryBean!=null){
                            BrandAndCategoryBean.DatasBean.BrandListBean brandList = brandAndCategoryBean.getDatas().getBrand_list();
                            brandGroups.clear();
                            // Every declared field of the brand-list bean is walked, and a group
                            // is added for each field whose name is one of the letters tested
                            // below and whose getter returns a list. Groups come out in the order
                            // getDeclaredFields returns them, and letters without a test here
                            // never produce a group.
                            Field[] fields = brandList.getClass().getDeclaredFields();
                            for(int i = 0 ; i < fields.length; i++){
                                String title = fields[i].getName();

                                if("A".equals(title) && brandList.getA()!=null) {
                                    addBrandGroup(title,brandList.getA());
                                }
                                if("B".equals(title) && brandList.getB()!=null) {
                                    addBrandGroup(title,brandList.getB());
                                }
                                if("C".equals(title) && brandList.getC()!=null) {
                                    addBrandGroup(title,brandList.getC());
                                }
                                if("D".equals(title) && brandList.getD()!=null) {
                                    addBrandGroup(title,brandList.getD());
                                }
                                if("E".equals(title) && brandList.getE()!=null) {
                                    addBrandGroup(title,brandList.getE());
                                }
                                if("F".equals(title) && brandList.getF()!=null) {
                                    addBrandGroup(title,brandList.getF());
                                }
                                if("G".equals(title) && brandList.getG()!=null) {
                                    addBrandGroup(title,brandList.getG());
                                }
                                if("H".equals(title) && brandList.getH()!=null) {
                                    addBrandGroup(title,brandList.getH());
                                }
                                if("I".equals(title) && brandList.getI()!=null) {
                                    addBrandGroup(title,brandList.getI());
                                }
                                if("J".equals(title) && brandList.getJ()!=null) {
                                    addBrandGroup(title,brandList.getJ());
                                }
                                if("K".equals(title) && brandList.getK()!=null) {
                                    addBrandGroup(title,brandList.getK());
                                }
                                if("L".equals(title) && brandList.getL()!=null) {
                                    addBrandGroup(title,brandList.getL());
                                }
                                if("M".equals(title) && brandList.getM()!=null) {
                                    addBrandGroup(title,brandList.getM());
                                }
                                if("N".equals(title) && brandList.getN()!=null) {
                                    addBrandGroup(title,brandList.getN());
                                }
                                if("O".equals(title) && brandList.getO()!=null) {
                                    addBrandGroup(title,brandList.getO());
                                }
                                if("P".equals(title) && brandList.getP()!=null) {
                                    addBrandGroup(title,brandList.getP());
                                }
                                if("R".equals(title) && brandList.getR()!=null) {
                                    addBrandGroup(title,brandList.getR());
                                }
                                if("S".equals(title) && brandList.getS()!=null) {
                                    addBrandGroup(title,brandList.getS());
                                }
                                if("T".equals(title) && brandList.getT()!=null) {
                                    addBrandGroup(title,brandList.getT());
                                }
                                if("V".equals(title) && brandList.getV()!=null) {
                                    addBrandGroup(title,brandList.getV());
                                }
                                if("Z".equals(title) && brandList.getZ()!=null) {
                                    addBrandGroup(title,brandList.getZ());
                                }
                            }
                            if(type == typeBrand){
                                brandPopup.updateBrands(brandGroups);
                            }else if(type == typeCategory){
                                categoryPopup.updateClasses(brandAndCategoryBean.getDatas().getClass_list());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });

        // Sent with Volley's default retry policy, unlike the goods requests.
        MyApplication.requestQueue.add(stringRequest);
    }


    /**
     * Wraps one letter group as a map with "title" and "data" entries; brandGroups collects these
     * maps for the brand popup.
     */
    protected void addBrandGroup(String title, List brands) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("data", brands);

        brandGroups.add(map);
    }


    /**
     * Stores the brand ID in both maps, since selectedIds feeds the options request and
     * filterParams feeds the goods request. The tab title becomes the brand's brand_bieming value,
     * then page 1 is reloaded.
     */
    @Override
    public void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brand) {
        page = 1;
        brandPopup.dismiss();
        String pid = brand.getBrand_id();
        String pname = brand.getBrand_bieming();
        selectedIds.put("brand_id",pid);
        filterParams.put("pinpai",pid);
        tabs.get(typeBrand).isSelected = true;
        tabs.get(typeBrand).title = pname;
        updateTabs(tabs);
        requestGoods(false,page);
    }

    /**
     * Same steps as onBrandSelected for a category: gc_id goes into both maps and gc_name becomes
     * the tab title.
     */
    @Override
    public void onClassSelected(ChildClassBean childBean) {
        page = 1;
        categoryPopup.dismiss();
        String pid = childBean.gc_id;
        String pname = childBean.gc_name;
        selectedIds.put("gc_id",pid);
        filterParams.put("pinlei",pid);
        tabs.get(typeCategory).isSelected = true;
        tabs.get(typeCategory).title = pname;
        updateTabs(tabs);
        requestGoods(false,page);
    }

    /**
     * Same shape as the other toggles: true restores the default sort fragment and title and
     * reloads, false opens the sort list under the floating tab row.
     */
    @Override
    public void onOrderToggled(boolean isClosed) {
        if (isClosed) {
            page = 1;
            String orderParern = "&order_key=3&order=0";
            filterParams.put("paixu",orderParern);
            tabs.get(typeOrder).isSelected = false;
            tabs.get(typeOrder).title = "排序";
            dismissPopups();
            updateTabs(tabs);
            requestGoods(false,page);
        } else {
            scrollToItem(1);
            tabLayout.setVisibility(View.VISIBLE);
            dismissOtherPopups(typeOrder);
            orderPopup.showAsDropDown(tabLayout);
        }
    }

    /**
     * The filter tab has no selected state, so this always opens the filter popup, after bringing
     * the tab header to the top.
     */
    @Override
    public void onChooseClicked() {
        scrollToItem(1);
        tabLayout.setVisibility(View.VISIBLE);
        dismissOtherPopups(typeFilter);
        filterPopup.showAsDropDown(tabLayout);
    }

    /**
     * A tab that is not selected opens its popup when tapped; a tab that is selected is cleared
     * and reloaded, so tapping it again removes that filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.ll_brand:
                if (!tabs.get(typeBrand).isSelected) {
                    dismissOtherPopups(typeBrand);
                    loadFilterData(typeBrand);
                } else {
                    page = 1;
                    selectedIds.put("brand_id", "0");
                    filterParams.put("pinpai", "");
                    tabs.get(typeBrand).isSelected = false;
                    tabs.get(typeBrand).title = "品牌";
                    dismissPopups();
                    updateTabs(tabs);
                    requestGoods(false,page);
                    // goodsCount still holds the previous result's count here, since requestGoods
                    // only updates it when its response arrives.
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_category:
                if (!tabs.get(typeCategory).isSelected) {
                    dismissOtherPopups(typeCategory);
                    loadFilterData(typeCategory);
                } else {
                    page = 1;
                    selectedIds.put("gc_id", "0");
                    filterParams.put("pinlei", "");
                    tabs.get(typeCategory).isSelected = false;
                    tabs.get(typeCategory).title = "品类";
                    dismissPopups();
                    updateTabs(tabs);
                    requestGoods(false,page);
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // The order tab follows the same open-or-clear rule, but opens its list directly, with
            // no options request.
            case R.id.ll_order:
                if (!tabs.get(typeOrder).isSelected) {
                    dismissOtherPopups(typeOrder);
                    orderPopup.showAsDropDown(tabLayout);
                } else {
                    page = 1;
                    String orderParern = "&order_key=3&order=0";
                    filterParams.put("paixu",orderParern);
                    tabs.get(typeOrder).isSelected = false;
                    tabs.get(typeOrder).title = "排序";
                    dismissPopups();
                    updateTabs(tabs);
                    requestGoods(false,page);
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // The filter tab has no clear action here, so a tap always opens the filter popup.
            case R.id.ll_choose:
                dismissOtherPopups(typeFilter);
                filterPopup.showAsDropDown(tabLayout);
                break;
        }
    }

}
