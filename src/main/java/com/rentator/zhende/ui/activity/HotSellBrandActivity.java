/*
 * Shows hot-selling brands as up to ten tabs, each tab a two-column pull-to-refresh grid of that
 * brand's goods. initData fetches the brand list. Its response builds the grids and the pager
 * adapter, then loads the first brand's goods. Later tabs load the first time they appear, from
 * either instantiateItem or onPageSelected; requestGoodsData records the tab in pageMap before
 * sending, and both callers check pageMap first, so only one of them starts that first request.
 * Per-tab state lives in maps keyed by tab position: pageMap holds the current page, hasmoreMap
 * whether more pages exist, and adapterMap the grid's adapter once its first response has arrived.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HotSellGoodsAdapter;
import com.rentator.zhende.bean.HotSellBrandBean;
import com.rentator.zhende.bean.SearchBean;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.view.WeiboDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotSellBrandActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_guanFang_back;
    private ImageView iv_img_open;
    private PagerSlidingTabStrip psts_tabs;
    private ViewPager vp_commodity_double;
    /**
     * Grid views built once in the brand response and reused by the pager, so each tab keeps its
     * adapter and scroll position; the list index equals the tab position.
     */
    private List<PullToRefreshGridView> gridList;
    private List<HotSellBrandBean.DatasBean> datas;
    private String brand_id;
    private boolean hasmore;
    /**
     * Per tab position: the hasmore flag from that tab's latest goods response; pull-up loads
     * another page only when this is true.
     */
    private HashMap<Integer, Boolean> hasmoreMap = new HashMap<>();
    private int currentPage = 1;
    private Dialog loadingDialog;
    private HashMap<Integer, Boolean> reqFirstNote = new HashMap<>();
    private HashMap<Integer, HotSellGoodsAdapter> adapterMap = new HashMap<>();
    /**
     * Per tab position: the page last requested. A missing entry means the tab has never been
     * requested, which is exactly what both first-load checks test.
     */
    private HashMap<Integer, Integer> pageMap = new HashMap<>();
    private int lastPosition;

    @Override
    public void initView() {
        setContentView(R.layout.activity_hot_sell_branf);
        gridList = new ArrayList<>();
        iv_img_open = (ImageView) findViewById(R.id.iv_img_open);
        iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_commodity_double = (ViewPager) findViewById(R.id.vp_commodity_double);
        // At most ten pages exist, so a limit of 100 keeps every created page in the pager instead
        // of tearing off-screen ones down and rebuilding them.
        vp_commodity_double.setOffscreenPageLimit(100);
    }

    @Override
    public void initListener() {
        iv_guanFang_back.setOnClickListener(this);
        iv_img_open.setOnClickListener(this);

        vp_commodity_double.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tabs that already have a pageMap entry are skipped, so returning to a loaded tab
                // neither logs the analytics event again nor reloads it.
                if (pageMap.get(position) == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("热销品牌brand_id", datas.get(position).getBrand_id());
                    MobclickAgent.onEvent(HotSellBrandActivity.this, "click193", map);
                    brand_id = datas.get(position).getBrand_id();
                    requestGoodsData(position, brand_id);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // The loading dialog is closed by the first goods response, or directly here when the
        // brand list is empty or the request fails.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        requestBrandData();

    }

    /**
     * 热销品牌请求数据
     */
    private void requestBrandData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=brand&op=getHotBrand",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HotSellBrandBean hotSellBrandBean = JsonUtil.parseJsonToBean(response, HotSellBrandBean.class);
                        datas = hotSellBrandBean.getDatas();
                        if (datas != null) {
                            // Ten grids are built whatever the brand count; getCount caps the
                            // pager at the list size, so grids past the number of brands are never
                            // shown.
                            for (int i = 0; i < 10; i++) {
                                PullToRefreshGridView gridView = new PullToRefreshGridView(HotSellBrandActivity.this);
                                gridView.getRefreshableView().setNumColumns(2);

                                // BOTH enables pull-down, which reloads page 1, and pull-up, which
                                // loads the next page.
                                gridView.setMode(PullToRefreshBase.Mode.BOTH);
                                gridList.add(gridView);
                            }
                            // The adapter is set only after gridList is filled, because
                            // instantiateItem reads grids by position.
                            setPagerAdapter();

                            if (!datas.isEmpty()) {
                                String firstBrand_id = datas.get(0).getBrand_id();
                                // Loads page 1 for the first brand; the entry this puts in pageMap
                                // makes instantiateItem skip position 0 when it runs afterwards.
                                requestGoodsData(0, firstBrand_id);
                            } else {
                                WeiboDialogUtils.closeDialog(loadingDialog);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(stringRequest);

    }

    /**
     * 设置适配器
     */
    private void setPagerAdapter() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {

                // The brand count capped at 10, matching the ten prebuilt grids; e.g. 14 brands
                // give 10 tabs, and 6 brands give 6.
                return datas.size() <= 10 ? datas.size() : 10;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(gridList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {


                PullToRefreshGridView gridView = gridList.get(position);
                container.addView(gridView);
                lastPosition = position;
                // brand_id is one field shared by all tabs and is overwritten by each instantiated
                // page; the request below is passed this page's value directly.
                brand_id = datas.get(position).getBrand_id();
                // Same guard as onPageSelected: a tab that has a pageMap entry already has a
                // request in flight or finished.
                if (pageMap.get(position) == null) {
                    requestGoodsData(position, brand_id);
                }


                return gridView;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles are the brand names, which PagerSlidingTabStrip reads once
                // setViewPager links it to the pager below.
                return datas.get(position).getBrand_name();
            }
        };
        vp_commodity_double.setAdapter(pagerAdapter);
        psts_tabs.setViewPager(vp_commodity_double);
    }

    /**
     * 根据品牌ID请求商品数据
     *
     * @param position
     * @param requestBrand_id
     */
    private void requestGoodsData(final int position, final String requestBrand_id) {
        // A tab with no entry starts at page 1. Storing that before sending is what stops a second
        // first-load request for the same tab.
        Integer page = pageMap.get(position);
        if (page == null) {
            page = 1;
            pageMap.put(position, page);
        }
        // Captured so that the error listener undoes a page increment only while pageMap still
        // holds this page.
        final int requestedPage = page;
        String key = SPUtil.readString(this, "user", "key");
        // curpage carries the page from pageMap, and key is the user key read from the "user"
        // preferences.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30" + "&keyword=&curpage=" + page + "&brand_id=" + requestBrand_id + "&order_key=1&order=0&key=" + key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every goods response closes the loading dialog, so the first one to
                        // arrive ends the initial loading state.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        SearchBean searchBean = JsonUtil.parseJsonToBean(response, SearchBean.class);
                        if (searchBean != null) {
                            // A single field shared by all tabs. It holds the last response from
                            // any tab; pull-up reads the tab's own entry in hasmoreMap.
                            hasmore = searchBean.isHasmore();
                            hasmoreMap.put(position, searchBean.isHasmore());
                            List<SearchBean.DatasBean.GoodsListBean> goods_list = searchBean.getDatas().getGoods_list();
                            final PullToRefreshGridView gridView = gridList.get(position);
                            gridView.onRefreshComplete();
                            // The first response for a tab creates its adapter and listeners.
                            // Later responses take the else branch and only update the existing
                            // adapter.
                            if (adapterMap.get(position) == null) {
                                HotSellGoodsAdapter hotSellGoodsAdapter = new HotSellGoodsAdapter(HotSellBrandActivity.this, goods_list);
                                adapterMap.put(position, hotSellGoodsAdapter);
                                gridView.setAdapter(hotSellGoodsAdapter);
                                gridView.onRefreshComplete();
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The click looks up the item in goods_list from the
                                        // response that created the adapter, using the clicked
                                        // grid position.
                                        SearchBean.DatasBean.GoodsListBean goodsListBean = goods_list.get(position);
                                        Intent intent = new Intent(HotSellBrandActivity.this, GoodsDetailActivity1.class);
                                        intent.putExtra("goods_id", goodsListBean.getGoods_id());
                                        startActivity(intent);
                                    }
                                });

                                gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                                    @Override
                                    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                                        //清除数据 在请求
                                        pageMap.put(position, 1);
                                        // Pull-down sets the tab back to page 1 before sending the
                                        // request, so the response takes the "clear" path below
                                        // and replaces the grid's contents.
                                        requestGoodsData(position, requestBrand_id);

                                    }

                                    @Override
                                    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                                        //再请求
                                        if (Boolean.TRUE.equals(hasmoreMap.get(position))) {
                                            // Example: a tab at page 2 whose hasmore is true moves
                                            // to page 3 and requests curpage=3; the response is
                                            // then appended with "add".
                                            int page = pageMap.get(position) + 1;
                                            pageMap.put(position, page);
                                            requestGoodsData(position, requestBrand_id);
                                        } else {
                                            // No more pages: no request is sent, and the pull-up
                                            // indicator is closed after 500 ms.
                                            gridView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gridView.onRefreshComplete();
                                                }
                                            }, 500);
                                        }
                                    }
                                });
                            } else {
                                // The stored page decides between appending and replacing: any
                                // page above 1 appends, while page 1, as set by pull-down, clears
                                // the old items first.
                                if (pageMap.get(position) != 1) {
                                    adapterMap.get(position).updateData(goods_list, "add");
                                } else {
                                    adapterMap.get(position).updateData(goods_list, "clear");
                                }
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                gridList.get(position).onRefreshComplete();
                // A failed pull-up is rolled back so the next pull-up retries the same page; e.g.
                // if page 3 fails, pageMap goes back to 2. This is skipped for page 1, or when a
                // pull-down has already changed the entry.
                if (requestedPage > 1 && pageMap.get(position) == requestedPage) {
                    pageMap.put(position, requestedPage - 1);
                }
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.iv_img_open:
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels; // 屏幕宽度（像素）
                // Scrolls the tab strip horizontally to the screen width minus 70 px, e.g. 1010 on
                // a screen 1080 px wide.
                psts_tabs.smoothScrollTo(width - 70, 0);
                break;
        }
    }
}
