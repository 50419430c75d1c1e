/*
 * Shows a two-column goods list for an item passed in the intent, and lets the user narrow it by
 * brand, category, sort order and a filter popup. initData picks the endpoint and starting params
 * from the item's type, then loadGoods fetches page 1 and prepends two header rows, the second
 * sharing the tabs list that the in-list tab row draws; onLoadmore appends later pages through
 * loadMoreGoods. Choosing or clearing a brand, category or sort order, from the floating tabLayout
 * through onClick or from the in-list tab row through the adapter's FilterListener callbacks,
 * edits the shared params map and tabs state, redraws the tab views and reloads page 1. The brand
 * and category popups fetch their options each time they open, narrowed by the other dimension's
 * current selection.
 */
package com.rentator.zhende.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter2;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.popup.BrandPopupWindow;
import com.rentator.zhende.ui.popup.ClassPopupWindow;
import com.rentator.zhende.ui.popup.FilterPopup;
import com.rentator.zhende.ui.popup.PopupListDialog;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialogUtil;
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

import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks, the adapter's in-list tab row, all four popups and the
 * refresh layout, so every user action arrives in one of the methods below.
 */
public class SearchWithHeaderActivity extends BaseActivity implements View.OnClickListener, GoodsListAdapter2.FilterListener, BrandPopupWindow.OnBrandSelectListener,
        ClassPopupWindow.OnClassSelectListener, FilterPopup.OnFilterConfirmListener, PopupListDialog.PopupListListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {


    private ImageView backButton;
    /**
     * Item from the intent extra. Its type picks the endpoint in initData, and its data.image
     * becomes the list header image. When it is null, initData starts no load.
     */
    private HomeBean2 homeBean;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private RecyclerView recyclerView;
    private ResultData<SearchResultBean1> searchResult;
    private GoodsListAdapter2 adapter;
    private LinearLayout tabLayout;
    private GridLayoutManager gridLayoutManager;

    private LinearLayout brandLayout;
    private LinearLayout categoryLayout;
    private LinearLayout orderLayout;
    private LinearLayout chooseLayout;

    private TextView brandText;
    private TextView categoryText;
    private TextView orderText;

    private ImageView brandClose;
    private ImageView categoryClose;
    private ImageView orderClose;
    /**
     * Set once by initData from homeBean.type. Every list request is built from it plus
     * &no_sellout=1 and any shaixuan fragment.
     */
    private String baseUrl;
    private BrandPopupWindow brandPopup;
    private ClassPopupWindow categoryPopup;
    private PopupListDialog orderPopup;
    private FilterPopup filterPopup;
    private BrandAndCategoryBean brandAndCategory;
    /**
     * Four tab states indexed by the constants below. loadGoods hands this same list object to the
     * second header row, so edits made here reach that row once the adapter redraws.
     */
    private LinkedList<GuanFangZhiFaTabBean> tabs;
    /**
     * These indexes into tabs also match the positions of the four popups in popups.
     */
    private final int brandTab = 0;
    private final int categoryTab = 1;
    private final int orderTab = 2;
    private final int filterTab = 3;
    private ImageView toTopButton;
    private int firstVisiblePosition;
    private RequestQueue requestQueue = null;
    /**
     * Query parameters shared by loadGoods and loadMoreGoods. Tab actions edit it in place, and
     * each request also writes curpage, page and key into it, so every later request reuses
     * whatever filters are set.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ProgressBar loadingProgress;
    /**
     * Shown only for loads with isRefresh false. The response and error handlers of loadGoods both
     * dismiss it.
     */
    private Dialog loadingDialog;
    private TextView titleText;

    @Override
    public void initData() {
        // This uses titleText and tabs, which findViews creates.
        homeBean = (HomeBean2) getIntent().getSerializableExtra("INTENT_EXTRA");
        if (homeBean != null) {
            titleText.setText(homeBean.name);
        }
        // The type decides both the endpoint and the starting params. A type matching none of the
        // four branches still reaches the load below, with baseUrl as it was.
        if (homeBean != null && !TextUtils.isEmpty(homeBean.type)) {
            if (homeBean.type.equals("special")) {
                baseUrl = "https://api.shop.example/mobile/index.php?act=goods&op=recommend_list";
                // special sends only recommend_id. gc_id, brand_id, order_key and shaixuan stay
                // unset, so params.get("shaixuan") later returns null and no filter fragment is
                // appended.
                params.put("recommend_id", homeBean.data.value);
            } else if (homeBean.type.equals("brand2") || homeBean.type.equals("keyword2")) {
                params.put("gc_id", "");
                params.put("brand_id", "");
                params.put("shaixuan", "");
                params.put("keyword", homeBean.data.value);
                // order_key 3 with no order value is also where the order tab's clear action would
                // not reach, since it writes order 0 as well; here only order_key is set.
                params.put("order_key", "3");
                baseUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30";
            } else if (homeBean.type.equals("orderby2")) {
                baseUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=";
                params.put("gc_id", "");
                params.put("brand_id", "");
                params.put("shaixuan", "");
                params.put("order_key", "3");
                params.put("order", "0");
                // Maps data.value to a preset sort. "1" gives order_key 3 and order 0, "2" gives
                // 6/0, "3" gives 2/1 and "4" gives 2/0, and each also marks the order tab selected
                // with a fixed title. Any other value keeps the 3/0 defaults above and leaves the
                // tab unselected.
                if (homeBean.data != null && !TextUtils.isEmpty(homeBean.data.value)) {
                    if (homeBean.data.value.equals("1")) {
                        params.put("order_key", "3");
                        params.put("order", "0");
                        tabs.get(orderTab).isSelected = true;
                        tabs.get(orderTab).title = "综合排序";
                        updateTabs(tabs);
                    }
                    if (homeBean.data.value.equals("2")) {
                        params.put("order_key", "6");
                        params.put("order", "0");
                        tabs.get(orderTab).isSelected = true;
                        tabs.get(orderTab).title = "最近更新";
                        updateTabs(tabs);
                    }
                    if (homeBean.data.value.equals("3")) {
                        params.put("order_key", "2");
                        params.put("order", "1");
                        tabs.get(orderTab).isSelected = true;
                        tabs.get(orderTab).title = "价格从低到高";
                        updateTabs(tabs);
                    }
                    if (homeBean.data.value.equals("4")) {
                        params.put("order_key", "2");
                        params.put("order", "0");
                        tabs.get(orderTab).isSelected = true;
                        tabs.get(orderTab).title = "价格从高到低";
                        updateTabs(tabs);
                    }
                }
            } else if (homeBean.type.equals("new2")) {
                baseUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=";
                params.put("gc_id", "");
                params.put("brand_id", "");
                params.put("shaixuan", "");
                params.put("order_key", "6");
                params.put("order", "0");
                // new2 starts in the same state as orderby2 with value "2": order_key 6, order 0
                // and the same order tab title.
                tabs.get(orderTab).isSelected = true;
                tabs.get(orderTab).title = "最近更新";
                updateTabs(tabs);
            }

            // The first load hides the list behind the progress bar until loadGoods' response or
            // error handler swaps them back. Passing true skips the loading dialog, because the
            // progress bar already covers the screen.
            page = 1;
            loadingProgress.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
            loadGoods(true, page);
        }

    }

    @Override
    public void initView() {
        // setContentView must come first, because findViews looks views up by id and initList
        // configures the refresh layout and recycler view found there.
        setContentView(R.layout.home_pager_index_x);
        findViews();
        initList();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1 with the current params, so active filters survive a
     * refresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadGoods(true, 1);
    }

    /**
     * page is advanced before the request is sent. loadMoreGoods' error handler steps it back, so
     * the next load-more asks for the same page again.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        loadMoreGoods(page);
    }


    /**
     * Sets up the refresh layout, its footer and a two-column grid. The adapter reports taps on
     * its in-list tab row back through FilterListener.
     */
    private void initList() {
        refreshLayout.a(this);
        refreshLayout.c(false);
        // The cast assumes the layout's refresh footer is a ClassicsFooter. Any other footer type
        // throws ClassCastException here.
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.setSpinnerStyle(SpinnerStyle.FixedBehind);
        adapter = new GoodsListAdapter2(this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setFilterListener(this);
    }

    /**
     * Besides looking up views, this seeds selectedIds, builds tabs and the four popups, and wires
     * their listeners. It must therefore run before any tab or popup method is used.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        tabLayout = (LinearLayout) findViewById(R.id.tablayout_agfzf);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choose);

        brandText = (TextView) findViewById(R.id.tv_pinPai);
        categoryText = (TextView) findViewById(R.id.tv_pinLei);
        orderText = (TextView) findViewById(R.id.tv_paiXu);

        brandClose = (ImageView) findViewById(R.id.iv_brandClose);
        categoryClose = (ImageView) findViewById(R.id.iv_categoryClose);
        orderClose = (ImageView) findViewById(R.id.iv_orderClose);
        toTopButton = (ImageView) findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);

        loadingProgress = (ProgressBar) findViewById(R.id.contentLoadingProgress);
        // The list stays hidden behind the progress bar until the first response or error arrives.
        loadingProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.INVISIBLE);

        selectedIds.put("gc_id", "0");
        selectedIds.put("brand_id", "0");

        initTabs();

        brandPopup = new BrandPopupWindow(this);
        categoryPopup = new ClassPopupWindow(this);
        orderPopup = new PopupListDialog(this);
        filterPopup = new FilterPopup(this);
        popups.add(brandPopup);
        popups.add(categoryPopup);
        popups.add(orderPopup);
        popups.add(filterPopup);

        brandPopup.setOnBrandSelectListener(this);
        categoryPopup.setOnClassSelectListener(this);
        orderPopup.setListener(this);
        filterPopup.setListener(this);

        brandLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.logError("dy", dy + "");
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the blank header row and 1 is the in-list tab row. Once row 0
                // scrolls off, the floating tabLayout appears so the tabs stay reachable, and from
                // position 7 on the back-to-top button appears.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition >= 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
                if (firstVisiblePosition >= 7) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.logError("newState", newState + "");
            }
        });
    }


    /**
     * 加载更多商品
     */
    private void loadMoreGoods(int page) {
        // Builds the same request as loadGoods for the given page, but only appends goods. It
        // never touches the header rows, the tabs or the progress views.
        String key = SpUtils.getString2(this, "user", "key");
        String shaixuan = params.get("shaixuan");
        // shaixuan is a ready-made query fragment from buildFilterQuery, so it is appended to the
        // URL text as is. Example: baseUrl + "&no_sellout=1&goods_quality=90".
        String url = baseUrl + "&no_sellout=1";
        if (!TextUtils.isEmpty(shaixuan)) {
            url = url + shaixuan;
        }
        // curpage carries the page number, while page is always "30". Because these are written
        // into the shared map, the next loadGoods overwrites curpage with its own value.
        params.put("curpage", page + "");
        params.put("page", 30 + "");
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.GET , url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The footer is released before the body is checked, so a dropped response still
                // stops the load-more spinner.
                refreshLayout.finishLoadmore();

                String result = response.toString();
                // Any response whose text contains "error" anywhere is dropped with no message.
                // The list stays as it was, and page keeps its advanced value.
                if (result.contains("error")) {
                    return;
                }

                ResultData<SearchResultBean1> loadMoreResult = JsonParser.parseResult(response.toString(), SearchResultBean1.class);
                if (loadMoreResult != null) {
                    // Goods from every page, the last one included, are appended and goodsCount
                    // grows by each appended page. When hasmore is false the toast is also shown.
                    if (loadMoreResult.getDatas() != null && loadMoreResult.getDatas().goods_list != null) {
                        List<GoodsListBean> newGoods = loadMoreResult.getDatas().goods_list;
                        goodsCount = goodsCount + newGoods.size();
                        adapter.addGoods(newGoods);
                        adapter.notifyDataSetChanged();
                    }
                    if(!loadMoreResult.hasmore){
                        ToastUtil.showToast("没有更多数据了");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                // Undoes onLoadmore's increment, so the failed page is requested again next time.
                SearchWithHeaderActivity.this.page--;
                refreshLayout.finishLoadmore();
            }
        });
        // Volley's DefaultRetryPolicy with a 30-second timeout and zero retries. A slow page goes
        // once to the error handler instead of being requested again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * 加载商品列表
     */
    private void loadGoods(boolean isRefresh, int page) {

        // isRefresh is true for the first load and for pull-to-refresh, which show the progress
        // bar or the refresh header. Tab and popup actions pass false and get a modal loading
        // dialog instead.
        if (!isRefresh) {
            loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        }
        String key = SpUtils.getString2(this, "user", "key");
        String shaixuan = params.get("shaixuan");
        String url = baseUrl + "&no_sellout=1";
        if (!TextUtils.isEmpty(shaixuan)) {
            url = url + shaixuan;
        }
        params.put("curpage", page + "");
        params.put("page", 30 + "");
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.GET , url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress bar, refresh header and dialog are cleared before the body is
                // checked, so they close even when the response is dropped below.
                loadingProgress.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                String result = response.toString();
                if (result.contains("error")) {
                    return;
                }
                // Replaces the whole list. A null parse or a missing goods_list leaves the adapter
                // showing the previous results.
                searchResult = JsonParser.parseResult(result, SearchResultBean1.class);
                if (searchResult != null && searchResult.getDatas() != null && searchResult.getDatas().goods_list != null) {
                    SearchResultBean1 resultBean = searchResult.getDatas();
                    List<GoodsListBean> goodsList = resultBean.goods_list;

                    // goodsCount counts only real goods, taken before the two header rows are
                    // inserted. With fewer than 3 goods the floating tab bar is hidden.
                    goodsCount = goodsList.size();
                    if (goodsList.size() < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                    // 在列表前插入两个头部项，第二项携带标签栏数据
                    GoodsListBean titleTabGoods0 = new GoodsListBean();
                    GoodsListBean titleTabGoods = new GoodsListBean();
                    // titleTabs refers to the tabs list itself, not a copy, so later tab edits
                    // show in this row.
                    titleTabGoods.titleTabs = tabs;
                    // Inserting the tab row first and then the blank row, both at index 0, gives
                    // [blank, tabs, goods...]. With 30 goods the adapter holds 32 items, and
                    // position 1 is the row that scrollToItem(1) and the to-top button aim at.
                    goodsList.add(0, titleTabGoods);
                    goodsList.add(0, titleTabGoods0);
                    adapter.setGoodsList(goodsList);
                    if (homeBean != null && homeBean.data != null) {
                        adapter.setHeaderImageUrl(homeBean.data.image);
                    }
                    adapter.notifyDataSetChanged();

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The server's first matched brand and class, when present, mark those tabs
                    // selected with the matched name. Nothing here clears a tab when the match
                    // lists are empty.
                    if (resultBean.match_brand != null && resultBean.match_brand.size() > 0) {
                        tabs.get(0).isSelected = true;
                        tabs.get(0).title = resultBean.match_brand.get(0);
                    }
                    if (resultBean.match_class != null && resultBean.match_class.size() > 0) {
                        tabs.get(1).isSelected = true;
                        tabs.get(1).title = resultBean.match_class.get(0);
                    }
                    updateTabs(tabs);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                loadingProgress.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    /**
     * The titles set here are the same defaults that the clear actions restore. Each add(index,
     * ...) goes onto a list that has exactly index items, so the tabs land at brandTab through
     * filterTab.
     */
    private void initTabs() {
        tabs = new LinkedList<>();
        GuanFangZhiFaTabBean bean1 = new GuanFangZhiFaTabBean();
        bean1.isSelected = false;
        bean1.title = "品牌";
        tabs.add(brandTab, bean1);

        GuanFangZhiFaTabBean bean2 = new GuanFangZhiFaTabBean();
        bean2.isSelected = false;
        bean2.title = "品类";
        tabs.add(categoryTab, bean2);

        GuanFangZhiFaTabBean bean3 = new GuanFangZhiFaTabBean();
        bean3.isSelected = false;
        bean3.title = "排序";
        tabs.add(orderTab, bean3);

        GuanFangZhiFaTabBean bean4 = new GuanFangZhiFaTabBean();
        bean4.isSelected = false;
        bean4.title = "筛选";
        tabs.add(filterTab, bean4);
    }

    /**
     * Handles the floating tabLayout. Tapping an unselected tab closes the other popups and opens
     * its own; tapping a selected tab clears that selection and reloads page 1.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_brand:
                //品牌
                if (!tabs.get(brandTab).isSelected) {
                    dismissPopupsExcept(0);
                    showPopup(0);
                } else {
                    page = 1;
                    selectedIds.put("brand_id", "0");
                    // Removing keyword also drops the keyword that initData set for brand2 and
                    // keyword2 entries, so later loads run without it.
                    params.remove("keyword");
                    params.put("brand_id", "");
                    tabs.get(brandTab).isSelected = false;
                    tabs.get(brandTab).title = "品牌";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, page);
                    // goodsCount still holds the previous load's count here, because loadGoods
                    // only queues the request. The response handler checks it again.
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_category:
                //品类
                if (!tabs.get(categoryTab).isSelected) {
                    dismissPopupsExcept(1);
                    showPopup(1);
                } else {
                    page = 1;
                    selectedIds.put("gc_id", "0");
                    params.put("gc_id", "");
                    params.remove("keyword");
                    tabs.get(categoryTab).isSelected = false;
                    tabs.get(categoryTab).title = "品类";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, page);
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_order:
                //排序
                if (!tabs.get(orderTab).isSelected) {
                    dismissPopupsExcept(2);
                    // The order popup is opened directly, because showPopup only fetches data for
                    // brand and category.
                    orderPopup.showAsDropDown(tabLayout);
                } else {
                    page = 1;
                    // 3 and 0 are the same defaults initData sets for the tag-list types.
                    params.put("order_key", 3 + "");
                    params.put("order", 0 + "");
                    tabs.get(orderTab).isSelected = false;
                    tabs.get(orderTab).title = "排序";
                    dismissAllPopups();
                    updateTabs(tabs);
                    loadGoods(false, page);
                    if (goodsCount < 3) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_choose:
                //筛选
                dismissPopupsExcept(3);
                filterPopup.showAsDropDown(tabLayout);
                break;
            case R.id.iv_to_top:
                // Scrolls to the tab row at position 1 instead of the blank row at position 0.
                gridLayoutManager.scrollToPosition(1);
                break;
        }
    }

    /**
     * Indexes follow the order in which findViews added the popups (brand 0, category 1, order 2,
     * filter 3), which matches the tab constants.
     */
    private void dismissPopupsExcept(int expectPopupIndex) {
        // An index outside 0 to 3 dismisses every showing popup.
        for (int i = 0; i < popups.size(); i++) {
            if (expectPopupIndex != i && popups.get(i) != null && popups.get(i).isShowing()) {
                popups.get(i).dismiss();
            }
        }
    }

    /**
     * Copies each tab's title and selected state to the floating tab bar. Selected tabs show their
     * close icon and the highlight color, and unselected ones hide the icon. filterTab (index 3)
     * has no case, so its state never reaches these views. Only the floating bar is updated; the
     * in-list row changes when the adapter redraws.
     */
    private void updateTabs(LinkedList<GuanFangZhiFaTabBean> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            GuanFangZhiFaTabBean bean = tabs.get(i);
            switch (i) {
                case brandTab:
                    //品牌
                    brandText.setText(bean.title);
                    if (bean.isSelected) {
                        brandClose.setVisibility(View.VISIBLE);
                        brandText.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        brandClose.setVisibility(View.GONE);
                        brandText.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
                case categoryTab:
                    //品类
                    categoryText.setText(bean.title);
                    if (bean.isSelected) {
                        categoryClose.setVisibility(View.VISIBLE);
                        categoryText.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        categoryClose.setVisibility(View.GONE);
                        categoryText.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
                case orderTab:
                    //排序
                    orderText.setText(bean.title);
                    if (bean.isSelected) {
                        orderClose.setVisibility(View.VISIBLE);
                        orderText.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        orderClose.setVisibility(View.GONE);
                        orderText.setTextColor(Color.parseColor("#3c3c3c"));
                    }
                    break;
            }
        }
    }

    private ArrayList<PopupWindow> popups = new ArrayList<>();

    /**
     * PopupWindow.isAttachedInDecor exists only from API 22. Older versions therefore dismiss
     * every popup unconditionally, and newer ones dismiss only the popups that are attached and
     * showing.
     */
    public void dismissAllPopups() {
        for (PopupWindow popup : popups) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                popup.dismiss();
            } else {
                if (popup.isAttachedInDecor() && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }
    }

    /**
     * Number of real goods loaded: loadGoods resets it to page 1's size and loadMoreGoods adds
     * each appended page. It is read only by the fewer-than-3 checks that hide tabLayout.
     */
    private int goodsCount = 0;

    /**
     * Tag 0 opens the brand popup and tag 1 the category popup, then fetches options for whichever
     * opened. The popup appears first and is filled when the response arrives. Any other tag shows
     * nothing but still sends the request.
     */
    private void showPopup(int tag) {
        if (tag == 0) {
            brandPopup.showAsDropDown(tabLayout);
        } else if (tag == 1) {
            categoryPopup.showAsDropDown(tabLayout);
        }
        // selectedIds uses "0" for "nothing selected", while params uses "" for the same state.
        // Both must be reset together when a selection is cleared. These reads rely on findViews
        // seeding both keys.
        String gcId = selectedIds.get("gc_id");
        String brandId = selectedIds.get("brand_id");
        String url = "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods_new&no_sellout=1&official=1".replaceAll(" ", "");
        // Each list is narrowed by the other dimension's selection. For example, tag 0 with gc_id
        // "12" and brand_id "7" gives &gc_id=12&brand_id=7, while gc_id "0" gives
        // &gc_id=0&brand_id=0 whatever the brand. Tag 1 mirrors this with the roles swapped.
        if (tag == 0) {
            url = url + "&gc_id=" + gcId;
            if (!gcId.equals("0")) {
                url = url + "&brand_id=" + brandId;
            } else {
                url = url + "&brand_id=0";
            }
        }
        if (tag == 1) {
            url = url + "&brand_id=" + brandId;
            if (!brandId.equals("0")) {
                url = url + "&gc_id=" + gcId;
            } else {
                url = url + "&gc_id=0";
            }
        }
        StringRequest request = new StringRequest(Request.Method.GET , url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                brandAndCategory = JsonParser.fromJson2(response, BrandAndCategoryBean.class);
                if (brandAndCategory != null) {
                    BrandAndCategoryBean.DatasBean.BrandListBean brand_list = brandAndCategory.getDatas().getBrand_list();
                    // filterItems is rebuilt on every response, so it holds the latest brand
                    // groups even when the category popup made the request.
                    filterItems.clear();
                    // 按首字母字段名分组收集品牌
                    Field[] declaredFields = brand_list.getClass().getDeclaredFields();
                    for (int i = 0; i < declaredFields.length; i++) {
                        Field field = declaredFields[i];
                        String fieldName = field.getName();

                        if ("A".equals(fieldName) && brand_list.getA() != null) {
                            addFilterItem(fieldName, brand_list.getA());
                        }
                        if ("B".equals(fieldName) && brand_list.getB() != null) {
                            addFilterItem(fieldName, brand_list.getB());
                        }
                        if ("C".equals(fieldName) && brand_list.getC() != null) {
                            addFilterItem(fieldName, brand_list.getC());
                        }
                        if ("D".equals(fieldName) && brand_list.getD() != null) {
                            addFilterItem(fieldName, brand_list.getD());
                        }
                        if ("E".equals(fieldName) && brand_list.getE() != null) {
                            addFilterItem(fieldName, brand_list.getE());
                        }
                        if ("F".equals(fieldName) && brand_list.getF() != null) {
                            addFilterItem(fieldName, brand_list.getF());
                        }
                        if ("G".equals(fieldName) && brand_list.getG() != null) {
                            addFilterItem(fieldName, brand_list.getG());
                        }
                        if ("H".equals(fieldName) && brand_list.getH() != null) {
                            addFilterItem(fieldName, brand_list.getH());
                        }
                        if ("I".equals(fieldName) && brand_list.getI() != null) {
                            addFilterItem(fieldName, brand_list.getI());
                        }
                        if ("J".equals(fieldName) && brand_list.getJ() != null) {
                            addFilterItem(fieldName, brand_list.getJ());
                        }
                        if ("K".equals(fieldName) && brand_list.getK() != null) {
                            addFilterItem(fieldName, brand_list.getK());
                        }
                        if ("L".equals(fieldName) && brand_list.getL() != null) {
                            addFilterItem(fieldName, brand_list.getL());
                        }
                        if ("M".equals(fieldName) && brand_list.getM() != null) {
                            addFilterItem(fieldName, brand_list.getM());
                        }
                        if ("N".equals(fieldName) && brand_list.getN() != null) {
                            addFilterItem(fieldName, brand_list.getN());
                        }
                        if ("O".equals(fieldName) && brand_list.getO() != null) {
                            addFilterItem(fieldName, brand_list.getO());
                        }
                        if ("P".equals(fieldName) && brand_list.getP() != null) {
                            addFilterItem(fieldName, brand_list.getP());
                        }

                        if ("R".equals(fieldName) && brand_list.getR() != null) {
                            addFilterItem(fieldName, brand_list.getR());
                        }
                        if ("S".equals(fieldName) && brand_list.getS() != null) {
                            addFilterItem(fieldName, brand_list.getS());
                        }
                        if ("T".equals(fieldName) && brand_list.getT() != null) {
                            addFilterItem(fieldName, brand_list.getT());
                        }

                        if ("V".equals(fieldName) && brand_list.getV() != null) {
                            addFilterItem(fieldName, brand_list.getV());
                        }
                        if ("Z".equals(fieldName) && brand_list.getZ() != null) {
                            addFilterItem(fieldName, brand_list.getZ());
                        }
                    }
                    if (tag == 0) {
                        brandPopup.updateBrands(filterItems);
                    } else if (tag == 1) {
                        // The category popup takes the class list directly, and the brand groups
                        // built above are not passed to it.
                        categoryPopup.updateClasses(brandAndCategory.getDatas().getClass_list());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Stores the id in both selectedIds, which the next popup fetch reads, and params, which the
     * goods list uses. It titles the tab with brand_bieming and reloads page 1.
     */
    @Override
    public void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brand) {
        page = 1;
        brandPopup.dismiss();
        String brand_id = brand.getBrand_id();
        String brandName = brand.getBrand_bieming();
        selectedIds.put("brand_id", brand_id);
        params.put("brand_id", brand_id);

        tabs.get(brandTab).isSelected = true;
        tabs.get(brandTab).title = brandName;
        updateTabs(tabs);
        loadGoods(false, page);
    }

    /**
     * Same as onBrandSelected for the category. Selecting, unlike clearing, leaves any keyword in
     * params.
     */
    @Override
    public void onClassSelected(ChildClassBean category) {
        page = 1;
        categoryPopup.dismiss();
        String gc_id = category.gc_id;
        selectedIds.put("gc_id", gc_id);
        params.put("gc_id", gc_id);

        tabs.get(categoryTab).isSelected = true;
        tabs.get(categoryTab).title = category.gc_name;
        updateTabs(tabs);
        loadGoods(false, page);
    }

    /**
     * Positions 1 to 5 map to the order_key/order pairs 1/0, 5/0, 4/0, 2/0 and 2/1. Any other
     * position, 0 included, uses the 3/0 defaults. The tab title comes from the popup, not from
     * this table.
     */
    @Override
    public void onItemSelected(int position, String tabTitle) {
        page = 1;
        orderPopup.dismiss();

        switch (position) {
            case 1:
                params.put("order_key", 1 + "");
                params.put("order", 0 + "");
                break;
            case 2:
                params.put("order_key", 5 + "");
                params.put("order", 0 + "");
                break;
            case 3:
                params.put("order_key", 4 + "");
                params.put("order", 0 + "");
                break;
            case 4:
                params.put("order_key", 2 + "");
                params.put("order", 0 + "");
                break;
            case 5:
                params.put("order_key", 2 + "");
                params.put("order", 1 + "");
                break;
            default:
                params.put("order_key", 3 + "");
                params.put("order", 0 + "");
                break;
        }
        tabs.get(orderTab).isSelected = true;
        tabs.get(orderTab).title = tabTitle;
        updateTabs(tabs);
        loadGoods(false, page);
    }

    /**
     * 1-based page sent as curpage. Every new query resets it to 1 before calling loadGoods.
     */
    private int page = 1;

    /**
     * An empty filter only closes the popup and keeps the previous shaixuan. Otherwise the built
     * fragment replaces it and page 1 reloads. No tab is marked, since updateTabs ignores
     * filterTab.
     */
    @Override
    public void onFilterConfirmed(String filter) {
        filterPopup.dismiss();
        if (!TextUtils.isEmpty(filter)) {
            page = 1;
            String shaixuan = buildFilterQuery(filter);
            params.put("shaixuan", shaixuan);
            loadGoods(false, page);
        }
    }


    /**
     * Brand groups for the brand popup. Each entry is a map with "title" set to a field name and
     * "data" set to that field's list.
     */
    private ArrayList<Map<String, Object>> filterItems = new ArrayList<>();
    /**
     * Read by showPopup to narrow each option fetch.
     */
    private Map<String, String> selectedIds = new HashMap<>();

    protected void addFilterItem(String label, List data) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", label);
        map.put("data", data);
        filterItems.add(map);
    }

    /**
     * Callback from the in-list tab row. When isChecked is false it scrolls the tab row to the
     * top, shows the floating tabLayout and opens the brand popup. When it is true it clears the
     * brand as onClick does for a selected brand tab, but without the goodsCount check.
     */
    @Override
    public void onBrandToggled(boolean isChecked) {
        if (!isChecked) {
            scrollToItem(1);
            tabLayout.setVisibility(View.VISIBLE);
            dismissPopupsExcept(0);
            showPopup(0);
        } else {
            page = 1;
            selectedIds.put("brand_id", "0");
            params.put("brand_id", "");
            params.remove("keyword");
            tabs.get(brandTab).isSelected = false;
            tabs.get(brandTab).title = "品牌";
            dismissAllPopups();
            updateTabs(tabs);
            loadGoods(false, page);
        }
    }

    /**
     * Same pattern as onBrandToggled for the category tab and popup index 1.
     */
    @Override
    public void onCategoryToggled(boolean isChecked) {
        if (!isChecked) {
            tabLayout.setVisibility(View.VISIBLE);
            scrollToItem(1);
            dismissPopupsExcept(1);
            showPopup(1);
        } else {
            page = 1;
            selectedIds.put("gc_id", "0");
            params.put("gc_id", "");
            params.remove("keyword");
            tabs.get(categoryTab).isSelected = false;
            tabs.get(categoryTab).title = "品类";
            dismissAllPopups();
            updateTabs(tabs);
            loadGoods(false, page);
        }
    }

    /**
     * Same pattern for the sort order. Clearing restores order_key 3 and order 0.
     */
    @Override
    public void onOrderToggled(boolean isChecked) {
        if (!isChecked) {
            scrollToItem(1);
            tabLayout.setVisibility(View.VISIBLE);
            dismissPopupsExcept(2);
            orderPopup.showAsDropDown(tabLayout);

        } else {
            page = 1;
            params.put("order_key", 3 + "");
            params.put("order", 0 + "");
            tabs.get(orderTab).isSelected = false;
            tabs.get(orderTab).title = "排序";
            dismissAllPopups();
            updateTabs(tabs);
            loadGoods(false, page);
        }
    }

    /**
     * In-list counterpart of the filter tab in onClick. It scrolls the tab row up and shows
     * tabLayout before opening the popup.
     */
    @Override
    public void onChooseClicked() {
        scrollToItem(1);
        tabLayout.setVisibility(View.VISIBLE);
        dismissPopupsExcept(3);
        filterPopup.showAsDropDown(tabLayout);
    }

    /**
     * Scrolls so the given adapter position sits at the list's top edge, using its child view's
     * top offset. Example: with first visible 0 and position 1 whose view top is 400 px, the list
     * scrolls by 400. When the position is not laid out, for instance already scrolled past so the
     * index is negative, getChildAt returns null and nothing moves.
     */
    private void scrollToItem(int position) {
        int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
        int top;
        if (recyclerView.getChildAt(position - firstVisible) != null) {
            top = recyclerView.getChildAt(position - firstVisible).getTop();
            recyclerView.scrollBy(0, top);
        }
    }

    /**
     * This and the three close callbacks below hide tabLayout again when fewer than 3 goods are
     * loaded, undoing the forced show in the toggle callbacks.
     */
    @Override
    public void onCancel2() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismissed() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterDismiss() {
        if (goodsCount < 3) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the popup's comma-separated choices (type, quality, price, gender) into a query
     * fragment. Positions are fixed, and an empty or unrecognised value adds nothing. String.split
     * drops trailing empty parts, so len can be below 4. Example: ",A级,0-1000," splits into three
     * parts and yields "&goods_quality=90&min_price=0&max_price=1000".
     */
    private String buildFilterQuery(String filter) {
        String[] split = filter.split(",");
        int len = split.length;

        StringBuilder builder = new StringBuilder();
        if (len >= 1) {
            String type = split[0];
            if (!TextUtils.isEmpty(type)) {
                // Only one type value adds anything, is_self=1; any other type string appends an
                // empty string.
                builder.append(type.equals("自营商品") ? "&is_self=" + "1" : "");
            }
        }
        if (len >= 2) {
            String quality = split[1];
            if (!TextUtils.isEmpty(quality)) {
                if (quality.equals("未使用")) {
                    builder.append("&goods_quality=" + "100");
                } else if (quality.equals("A级")) {
                    builder.append("&goods_quality=" + "90");
                } else if (quality.equals("AB级")) {
                    builder.append("&goods_quality=" + "85");
                } else if (quality.equals("B级")) {
                    builder.append("&goods_quality=" + "80");
                } else if (quality.equals("C级")) {
                    builder.append("&goods_quality=" + "70");
                } else if (quality.equals("D级")) {
                    builder.append("&goods_quality=" + "60");
                }
            }
        }
        if (len >= 3) {
            String price = split[2];
            if (!TextUtils.isEmpty(price)) {
                if (price.equals("0-1000")) {
                    builder.append("&min_price=" + "0&max_price=1000");
                } else if (price.equals("1001-3000")) {
                    builder.append("&min_price=" + "1001&max_price=3000");
                } else if (price.equals("3001-5000")) {
                    builder.append("&min_price=" + "3001&max_price=5000");
                } else if (price.equals("5001-10000")) {
                    builder.append("&min_price=" + "5001&max_price=10000");
                } else if (price.equals("10001-100000")) {
                    builder.append("&min_price=" + "10001&max_price=100000");
                } else if (price.equals("100000以上")) {
                    // The top price band is sent as the range 100001 to 1000000.
                    builder.append("&min_price=" + "100001&max_price=1000000");
                }
            }
        }
        if (len >= 4) {
            String gender = split[3];
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("男性")) {
                    builder.append("&renqun=1");
                } else if (gender.equals("女性")) {
                    builder.append("&renqun=2");
                } else if (gender.equals("中性")) {
                    builder.append("&renqun=3");
                } else if (gender.equals("全部")) {
                    builder.append("&renqun=0");
                }
            }
        }
        return builder.toString();
    }
}
