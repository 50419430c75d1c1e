/*
 * Shows a paged two-column list of lease goods under a header. The header data comes from one POST
 * request, and the goods come from a second paged POST filtered by brandId and categoryId.
 * loadHome fills the adapter's header, brands and classes and stores the agreement flag, then
 * chains loadGoods(false) whenever a response arrives. loadGoods resets paging and replaces the
 * list, while loadMoreGoods appends the next page. The brand and category popups set the filter
 * ids and reload with a scroll to position 4. ScrollListener toggles the pinned filter bar and
 * finishes scrolls that scrollToItem left pending. Payment and login events trigger reloads.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseGoodsAdapter;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseBarHomePart1Bean;
import com.rentator.zhende.bean.LeaseBrandsBean;
import com.rentator.zhende.bean.LeaseClassBean;
import com.rentator.zhende.bean.LeaseGoods;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.analytics.EventTracker;
import com.rentator.zhende.ui.popup.LeaseMaskPopup;
import com.rentator.zhende.ui.popup.LeaseBrandPopup;
import com.rentator.zhende.ui.popup.LeaseCategoryPopup;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One object handles the adapter's item callbacks, pull-to-refresh and load-more, and both popup
 * callbacks, so every reload path ends in loadHome, loadGoods or loadMoreGoods.
 */
public class LeaseBarListActivity extends BaseActivity implements View.OnClickListener,
        LeaseGoodsAdapter.ItemClickListener, OnRefreshLoadmoreListener,
        LeaseBrandPopup.LeaseBrandCallback,
        LeaseCategoryPopup.LeaseClassCallback {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LeaseGoodsAdapter adapter;
    /**
     * Sorted in place by index on every home load; onBrandSelected looks entries up by popup
     * position, so the popup must list them in this same order.
     */
    private ArrayList<LeaseBrandsBean> brands;

    /**
     * List from the last successful first-page load; onGoodsClick indexes into it by
     * adapter-reported position.
     */
    private List<LeaseGoods> goods;
    private ArrayList<LeaseClassBean> classes;
    private GridLayoutManager layoutManager;

    private SmartRefreshLayout refreshLayout;
    private ProgressBar loadingProgress;
    private ClassicsFooter footer;
    /**
     * Null until the first successful home response; onHotGoodsClick reads hotGoods from it
     * without a null check.
     */
    private LeaseBarHomePart1Bean homeData;

    //下一次请求的页码，用于上拉加载更多
    private int page = 1;
    //用于网络请求的品牌id和类型id
    private String brandId = "", categoryId = "";

    private LeaseMaskPopup guidePopup;

    /**
     * Adapter position that onScrolled aligns to the top when a scroll is pending; nothing in this
     * class changes it from 1.
     */
    private int scrollTargetPosition = 1;
    /**
     * Set only by the third branch of scrollToItem and cleared by the next onScrolled call, so
     * each pending scroll is finished at most once.
     */
    private boolean scrollPending = false;

    private RelativeLayout filterBar;
    private TextView orderButton;
    private LeaseCategoryPopup categoryPopup;
    private LeaseBrandPopup brandPopup;
    private TextView categoryText, brandText;
    private RelativeLayout rootLayout;
    private RelativeLayout categoryLayout, brandLayout;
    private ImageView brandArrow, categoryArrow;
    private ImageView addGoodsButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_lease_bar_list);
        // Paired with the unregister in onDestroy; EventBus keeps a reference to registered
        // subscribers until then.
        EventBus.getDefault().register(this);

        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        backButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        orderButton = (TextView) findViewById(R.id.tv_to_lease_order);
        orderButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        loadingProgress = (ProgressBar) findViewById(R.id.contentLoadingProgress);
        // The spinner stays up and the list stays hidden until loadHome's success or error
        // callback swaps them.
        loadingProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        filterBar = (RelativeLayout) findViewById(R.id.rl_filter_bar);
        // Hidden until ScrollListener or a popup request shows it.
        filterBar.setVisibility(View.GONE);

        categoryText = (TextView) findViewById(R.id.category);
        brandText = (TextView) findViewById(R.id.brand);
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
        categoryLayout.setOnClickListener(this);
        brandLayout = (RelativeLayout) findViewById(R.id.rl_brand);
        brandLayout.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_id);
        brandArrow = (ImageView) findViewById(R.id.iv_filter_brand);
        categoryArrow = (ImageView) findViewById(R.id.iv_filter_category);

        addGoodsButton = (ImageView) findViewById(R.id.add_goods);
        addGoodsButton.setOnClickListener(this);

        // initList must run first, because loadHome's callbacks use adapter and refreshLayout.
        initList();
        loadHome();
    }

    private void initList() {
        refreshLayout.a(this);
        refreshLayout.c(false);

        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.setSpinnerStyle(SpinnerStyle.FixedBehind);

        // Kept in a field because scrollToItem, the dismiss callbacks and ScrollListener all query
        // its visible positions.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LeaseGoodsAdapter(LeaseBarListActivity.this);
        adapter.setItemClickListener(this);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * 首次进入页面时展示蒙版
     */
    private void showGuidePopup() {
        // An empty stored value means the guide has not been shown yet.
        String is_visited = SpUtils.getString(this, "mengban", "is_fist_lease_visit1");
        if (TextUtils.isEmpty(is_visited)) {
            guidePopup = new LeaseMaskPopup(this);
            // The show is posted to the decor view so it runs after the window is attached; the
            // flag is written inside the Runnable, so it is recorded only once the guide is
            // actually shown.
            getWindow().getDecorView().getRootView().post(new Runnable() {
                @Override
                public void run() {
                    guidePopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.NO_GRAVITY, 0, 0);
                    SpUtils.put(LeaseBarListActivity.this, "mengban",
                            "is_fist_lease_visit1", "visited");
                }
            });
        }
    }

    private void loadHome() {
        // The stored user key is sent as is; an empty key means signed out, as the click handlers
        // treat it.
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://api.rental.example/v2rent/rent/index", params,
                response -> {
                    loadingProgress.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    ResultData1 resultData = JsonParser.parseObject(response.toString(), LeaseBarHomePart1Bean.class);
                    if (resultData != null && resultData.success) {
                        homeData = (LeaseBarHomePart1Bean) resultData.data;
                        if (homeData != null) {
                            adapter.setHomeData(homeData);
                            adapter.notifyDataSetChanged();
                            brands = homeData.brands;
                            classes = homeData.classes;
                            String is_need_moments = homeData.is_need_moments;
                            SpUtils.put(LeaseBarListActivity.this, "user",
                                    "is_rent_agree", homeData.is_rent_agree);
                            // Orders brands by the natural order of their index field, in place on
                            // the list held by homeData, before any brand popup reads it.
                            Collections.sort(brands, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    LeaseBrandsBean bean1 = (LeaseBrandsBean) o1;
                                    LeaseBrandsBean bean2 = (LeaseBrandsBean) o2;
                                    return bean1.index.compareTo(bean2.index);
                                }
                            });
                            // The guide is considered only when the server sends exactly "1"; null
                            // or any other value skips it.
                            if (is_need_moments != null && is_need_moments.equals("1")) {
                                showGuidePopup();
                            }
                        }
                    }
                    // The goods list is reloaded after every home response that arrives, even one
                    // that fails to parse or reports failure, but not after a network error;
                    // pull-to-refresh therefore renews both parts.
                    loadGoods(false);
                },
                error -> {
                    loadingProgress.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.d(200);
                });
        MyApplication.requestQueue.add(request);
    }

    private void loadGoods(boolean scrollToItem) {
        String key = SpUtils.getString(this, "user", "key");
        // Always asks for page 1. For example, page is 1 and the request sends "1"; on success it
        // becomes 2 for the next load-more. On failure it stays 1, and load-more fetches page 1
        // again.
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page + "");
        params.put("brand_id", brandId);
        params.put("gc_id_2", categoryId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://api.rental.example/v2rent/rent/goods/list", params,
                response -> {
                    String jsonStr = response.toString();
                    refreshLayout.d(200);
                    ResultData1 resultData = JsonParser.parseList(jsonStr, LeaseGoods.class);
                    if (resultData != null && resultData.success) {
                        page++;
                        // Replaces rather than appends, so a new filter or refresh discards
                        // earlier pages; this field and the adapter receive the same list object.
                        goods = (List<LeaseGoods>) resultData.data;
                        adapter.setGoods(goods);
                        adapter.notifyDataSetChanged();

                        // The scroll runs only after the new data is set, so that position 4
                        // exists in the adapter when scrollToItem looks it up.
                        if (scrollToItem) {
                            scrollToItem(4);
                        }
                    }
                },
                error -> {
                    refreshLayout.d(200);
                });
        MyApplication.requestQueue.add(request);
    }

    private void loadMoreGoods() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        // Sends the page that the last successful load advanced to, with the same filters as the
        // first page.
        params.put("page", page + "");
        params.put("brand_id", brandId);
        params.put("gc_id_2", categoryId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://api.rental.example/v2rent/rent/goods/list", params,
                response -> {
                    String jsonStr = response.toString();
                    refreshLayout.e(200);
                    ResultData1 resultData = JsonParser.parseList(jsonStr, LeaseGoods.class);
                    if (resultData != null && resultData.success) {
                        List<LeaseGoods> tempGoods = (List<LeaseGoods>) resultData.data;
                        // page advances only for a non-empty result; an empty page shows the toast
                        // and leaves page unchanged, so the next load-more asks for the same page
                        // again.
                        if (tempGoods != null && tempGoods.size() > 0) {
                            page++;
                            // Appends to the adapter's own list and refreshes the whole adapter
                            // rather than a range.
                            if (adapter.getGoods() != null) {
                                adapter.getGoods().addAll(tempGoods);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show("没有更多数据了");
                        }
                    }
                },
                error -> {
                    refreshLayout.e(200);
                });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Brings a position to the top of the list using whichever of three cases applies. For
     * example, with visible positions 2 to 7 and a target of 4, it scrolls by the top of child
     * index 2. With a target of 1 it jumps directly. With visible positions 0 to 3 and a target of
     * 4, it jumps and leaves the alignment to onScrolled.
     */
    private void scrollToItem(int position) {
        //第一个可见项的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见项的位置
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            //如果跳转位置在第一个可见位置之前，用scrollToPosition直接跳转
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在第一个可见项之后，最后一个可见项之前
            //此时调用scrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // getChildAt counts from the first visible child, not from adapter position 0. In the
            // example, a child top of 300 pixels gives scrollBy(0, 300), which puts item 4 at the
            // top.
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //如果要跳转的位置在最后可见项之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
            //再在onScrolled中继续滑动
            recyclerView.scrollToPosition(position);
            // scrollToPosition only makes the item visible somewhere on screen, so the flag asks
            // the next onScrolled to pull it to the top.
            scrollPending = true;
        }
    }

    @Override
    public void onPublishClick() {
        // Records the tap for analytics before checking sign-in.
        EventTracker.track(this, "租吧首页", "一键转租按钮", "");
        // Without a stored user key the tap opens login instead of the sublet list.
        if(TextUtils.isEmpty(SpUtils.getString(this,
                "user", "key"))) {
            Intent intent=new Intent(this, LoginActivity.class);
            // NEW_TASK is set here and in the add_goods branch, but not for the order button's
            // login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        } else {
            startActivity(new Intent(this, LeaseGoodsZhuanZuListActivity.class));
        }
    }

    @Override
    public void onFashionClick() {
        startActivity(new Intent(this, LeaseGoodsFashionActivity.class));
    }

    @Override
    public void onHotGoodsClick(View originView, int position) {
        View fromView = originView.findViewById(R.id.iv_img);
        // The position indexes homeData.hotGoods, so this callback needs a completed home load.
        LeaseGoods goods = homeData.hotGoods.get(position);
        Intent intent = new Intent(this, LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", goods.id);
        intent.putExtra("IMG", goods.image);
        // The shared element name "IMAGE" must match the name the detail screen gives its image,
        // or the transition will not connect the two views.
        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, fromView, "IMAGE").toBundle());
    }

    @Override
    public void onAllBrandsSelected() {
        // Clearing the id removes the brand filter from the next goods request.
        brandId = "";
        adapter.setBrandName("");
        // Only adapter position 1 is refreshed after the name change.
        adapter.notifyItemChanged(1);

        // Passing true scrolls to position 4 after the new first page arrives.
        loadGoods(true);
        brandText.setText("品  牌");
        brandText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
        brandArrow.setImageResource(R.drawable.lease_filter_down);
    }

    @Override
    public void onAllClassesSelected() {
        // Dismissed first, so onClassesDismissed resets the bar's visibility before the reload and
        // the scroll.
        categoryPopup.dismiss();
        categoryId = "";
        adapter.setCategoryName("");
        adapter.notifyItemChanged(1);

        loadGoods(true);
        categoryText.setText("品  类");
        categoryText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
        categoryArrow.setImageResource(R.drawable.lease_filter_down);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadHome();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Fetches the page after the last one loaded, keeping the current filters.
        loadMoreGoods();
    }

    @Override
    public void onGoodsClick(View originView, int position) {
        View fromView = originView.findViewById(R.id.iv_goods_image);
        // Reads this.goods, the list set by loadGoods; loadMoreGoods appends through
        // adapter.getGoods().
        LeaseGoods goods = this.goods.get(position);
        Intent intent = new Intent(this, LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", goods.id);
        intent.putExtra("IMG", goods.image);
        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, fromView, "IMAGE").toBundle());
    }

    @Override
    public void reload() {
        loadHome();
    }

    @Override
    public void showCategoryPopup() {
        // Scrolls to position 4 and then shows the filter bar; the popup is posted so that it
        // anchors below the bar after the bar has been laid out.
        scrollToItem(4);
        filterBar.setVisibility(View.VISIBLE);
        filterBar.post(new Runnable() {
            @Override
            public void run() {
                if (categoryPopup == null) {
                    // Created once, with whatever classes holds at that time. Later home loads
                    // assign a new list to the field, but the existing popup is not rebuilt and
                    // does not receive it.
                    categoryPopup = new LeaseCategoryPopup(LeaseBarListActivity.this, classes);
                    categoryPopup.setListener(LeaseBarListActivity.this);
                }
                if (!categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(filterBar, 0, 0, Gravity.BOTTOM);
                    categoryArrow.setImageResource(R.drawable.lease_filter_up);
                }
            }
        });
    }

    @Override
    public void onBrandsDismissed() {
        // Uses a fixed threshold of 3, whereas ScrollListener uses the adapter's goods start
        // position minus one.
        filterBar.setVisibility(layoutManager.findFirstVisibleItemPosition() >= 3 ?
                View.VISIBLE : View.GONE);
        // The exact label, including its two spaces, marks "no brand chosen". It must match the
        // text set in onAllBrandsSelected.
        if (brandText.getText().toString().equals("品  牌")) {
            brandArrow.setImageResource(R.drawable.lease_filter_down);
        } else {
            brandArrow.setImageResource(R.drawable.lease_filter_selected);
        }
    }

    @Override
    public void onClassesDismissed() {
        filterBar.setVisibility(layoutManager.findFirstVisibleItemPosition() >= 3 ?
                View.VISIBLE : View.GONE);
        // The exact label, including its two spaces, marks "no category chosen". It must match the
        // text set in onAllClassesSelected.
        if (categoryText.getText().toString().equals("品  类")) {
            categoryArrow.setImageResource(R.drawable.lease_filter_down);
        } else {
            categoryArrow.setImageResource(R.drawable.lease_filter_selected);
        }
    }

    @Override
    public void showBrandPopup() {
        scrollToItem(4);
        filterBar.setVisibility(View.VISIBLE);
        filterBar.post(new Runnable() {
            @Override
            public void run() {
                if (brandPopup == null) {
                    brandPopup = new LeaseBrandPopup(LeaseBarListActivity.this, brands);
                    brandPopup.setListener(LeaseBarListActivity.this);
                }
                if (!brandPopup.isShowing()) {
                    brandPopup.showAsDropDown(filterBar, 0, 0, Gravity.BOTTOM);
                    brandArrow.setImageResource(R.drawable.lease_filter_up);
                }
            }
        });
    }

    @Override
    public void onClassSelected(int position) {
        categoryPopup.dismiss();
        // The position comes from the popup and indexes classes directly, so both must share the
        // same list and order.
        LeaseClassBean bean = classes.get(position);
        if (bean != null) {
            categoryId = bean.gc_id;
            String name = bean.gc_name;
            adapter.setCategoryName(name);
            adapter.notifyItemChanged(1);

            loadGoods(true);
            categoryText.setText(name);
            categoryText.setTextColor(getResources().getColor(R.color.red_ec4497));
            categoryArrow.setImageResource(R.drawable.lease_filter_selected);
        }
    }

    @Override
    public void onBrandSelected(int position) {
        brandPopup.dismiss();
        // The position indexes brands after the sort in loadHome; the popup was built with that
        // same list object.
        LeaseBrandsBean bean = brands.get(position);
        if (bean != null) {
            brandId = bean.brand_id;
            String name = bean.brand_name;
            adapter.setBrandName(name);
            adapter.notifyItemChanged(1);

            loadGoods(true);
            brandText.setText(name);
            brandText.setTextColor(getResources().getColor(R.color.red_ec4497));
            brandArrow.setImageResource(R.drawable.lease_filter_selected);
        }
    }

    /**
     * Empty; nothing in this class calls it.
     */
    public void onPopupDismiss() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both filter branches below repeat the lazy popup creation, but unlike showCategoryPopup
        // and showBrandPopup they neither scroll nor post before showing.
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.rl_category:
                if (categoryPopup == null) {
                    categoryPopup = new LeaseCategoryPopup(this, classes);
                    categoryPopup.setListener(this);
                }
                if (!categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(filterBar, 0, 0, Gravity.BOTTOM);
                    categoryArrow.setImageResource(R.drawable.lease_filter_up);
                }
                break;
            case R.id.rl_brand:
                if (brandPopup == null) {
                    brandPopup = new LeaseBrandPopup(this, brands);
                    brandPopup.setListener(this);
                }
                if (!brandPopup.isShowing()) {
                    brandPopup.showAsDropDown(filterBar, 0, 0, Gravity.BOTTOM);
                    brandArrow.setImageResource(R.drawable.lease_filter_up);
                }
                break;
            case R.id.tv_to_lease_order:
                // A signed-out user goes to login, with needShowCoupon set to false, instead of
                // the order list.
                if (TextUtils.isEmpty(SpUtils.getString(LeaseBarListActivity.this,
                        "user", "key"))) {
                    intent = new Intent(LeaseBarListActivity.this, LoginActivity.class);
                    intent.putExtra("needShowCoupon", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    intent = new Intent(LeaseBarListActivity.this, LeaseOrderListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.add_goods: //发布商品
                EventTracker.track(this, "租吧首页", "发布按钮", "");
                if (TextUtils.isEmpty(SpUtils.getString(LeaseBarListActivity.this,
                        "user", "key"))) {  //未登录
                    intent = new Intent(LeaseBarListActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // loadHome stores this flag. Until a home load succeeds it may be missing, and
                    // then the protocol screen opens.
                    String is_rent_agree = SpUtils.getString(LeaseBarListActivity.this,
                            "user", "is_rent_agree");
                    if (!TextUtils.isEmpty(is_rent_agree)
                            && is_rent_agree.equals("1")) {
                        //已同意协议 跳转到发布主页
                        intent = new Intent(LeaseBarListActivity.this, LeaseSendGoodsActivity.class);
                    } else {
                        //没有同意协议 跳转到协议界面
                        intent = new Intent(LeaseBarListActivity.this, LeaseSendGoodsProtocolActivity.class);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs on every scroll step. It pins the filter bar once the goods area reaches the top and
     * completes the deferred alignment started by scrollToItem.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // For example, if goods start at adapter position 4, the bar appears once position 3
            // or later is the first visible item.
            if (firstVisibleItemPosition >= adapter.getGoodsStartPosition() - 1) {
                filterBar.setVisibility(View.VISIBLE);
            } else {
                filterBar.setVisibility(View.GONE);
            }

            if (scrollPending) {
                scrollPending = false;
                // The offset from the first visible item picks the child whose top is scrolled
                // away. For example, target 1 with first visible 0 gives child index 1.
                int position = scrollTargetPosition - firstVisibleItemPosition;
                // If the target is not among the attached children, the pending scroll is dropped
                // without moving.
                if (position >= 0 && position < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(position).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep delivering to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventPaySuccessBean event) {
        LogUtil.d("dev", "支付成功组吧首页刷新");
        loadHome();
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        // Only a sign-in starts the refresh; a sign-out event leaves the list as it is.
        if (event.isLogin) {
            refreshLayout.autoRefresh();
        }
    }
}
