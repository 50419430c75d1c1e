/*
 * Builds the home screen as a two-column grid that is filled by a chain of network calls. A
 * pull-to-refresh resets paging and calls refreshData, which requests the cart count and the home
 * page data. After the home data parses, loadIcons queues the icon request and starts the
 * recommendation request. Once the icons arrive, the reshaped home data is handed to the adapter.
 * The pinned TabLayout and the tab row inside the list stay in step through onSelected and
 * onTabSelected. currentPage, currentViewPager and listTabTitles set which goods list loadMoreData
 * appends to.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarizo.mobile.BfdAgent;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeFragmentAdapter1;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.GoodsBFD;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.HomeBean1;
import com.rentator.zhende.bean.IconBaseBean;
import com.rentator.zhende.bean.SearchResultBean;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.SearchActivity1;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.DynamicTimeFormat;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * The fragment is its own listener for clicks, refresh and load-more, tab choices made inside the
 * adapter's list, and the pinned TabLayout above the list.
 */
public class HomeFragment1 extends Fragment implements View.OnClickListener, OnRefreshLoadmoreListener, HomeFragmentAdapter1.OnItemTabSelectListener, TabLayout.OnTabSelectedListener {
    private TabLayout tablayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;

    private TextView tv_cart_goods_num;
    private ImageView iv_home_car;
    private LinearLayout ll_home_search;
    private TextView tv_search;
    private HomeFragmentAdapter1 fragmentAdapter1;

    /**
     * Page number for load-more. It is reset to 1 on refresh and on every tab change, incremented
     * before each load-more request, and stepped back when that request fails.
     */
    private int currentPage = 1;
    /**
     * Last parsed home response. refreshData reshapes its index list in place, and after loadIcons
     * the adapter's data is this same datas object.
     */
    private HomeBean1 homeBean;
    private LinearLayout ll_no_relult;
    private RelativeLayout refreshViewContaner;
    private ClassicsHeader mClassicsHeader;
    /**
     * Position 0 is the first tab, the recommend tab that refreshData puts at the front. It
     * chooses which URL loadMoreData builds.
     */
    private int currentViewPager = 0;//当前TabView停留的位置
    /**
     * Text of the selected tab, sent as the search keyword by loadMoreData for any tab other than
     * 0.
     */
    private String listTabTitles;
    private OnDataResponse onDataResponse;
    private ClassicsFooter refreshFooter;
    /**
     * Login key read from preferences, where an empty value means no user is logged in. It is read
     * again before cart actions because the login state can change while the fragment lives.
     */
    private String key;
    private List<GoodsListBean> goods_recommend;
    /**
     * Recommendation results from initBFDData. While this is null, selecting tab 0 makes
     * refreshTabhData request them again.
     */
    private ArrayList<GoodsBFD> goodsBFDs;
    /**
     * Checked before load-more steps currentPage back after a failed or unparsable response.
     */
    private boolean loadSuccess = true;
    /**
     * Index position of the entry that holds the tab names once the title entry has been inserted.
     * Example: with 10 entries the tab entry is at 8; the title goes in at 8, the tab entry moves
     * to 9, the size becomes 11, and 11 - 2 = 9.
     */
    private int tabIndexInRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home1, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        key = SPUtil.readString(getActivity(), "user", "key");
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        tablayout.addOnTabSelectedListener(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        tv_cart_goods_num = (TextView) view.findViewById(R.id.tv_cart_goods_num);
        iv_home_car = (ImageView) view.findViewById(R.id.iv_home_car);
        iv_home_car.setOnClickListener(this);
        ll_home_search = (LinearLayout) view.findViewById(R.id.ll_home_search);
        ll_home_search.setOnClickListener(this);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        ll_no_relult = (LinearLayout) view.findViewById(R.id.ll_no_relult);
        ll_no_relult.setOnClickListener(this);
        refreshViewContaner = (RelativeLayout) view.findViewById(R.id.refreshViewContaner);
        // Must run after the lookups above because it uses refreshLayout, recyclerview and
        // tablayout, and it starts the first automatic refresh.
        initRefreshView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_car://右上角购物车点击事件 进入购物车
                MobclickAgent.onEvent(getActivity(), "click2");
                key = SPUtil.readString(getActivity(), "user", "key");
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                    intent.putExtra("model_front_source", "首页右上角购物车");
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_search:
                MobclickAgent.onEvent(getActivity(), "click1");
                String hot_search = tv_search.getText().toString();
                Intent intent1 = new Intent(getActivity(), SearchActivity1.class);
                intent1.putExtra("hot_search", hot_search);
                startActivity(intent1);
                break;
            case R.id.ll_no_relult:
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * autoRefresh is called only after the refresh listener is set, so the first refresh reaches
     * onRefresh and refreshData. Load-more stays off until a tab other than 0 is selected.
     */
    private void initRefreshView() {
        fragmentAdapter1 = new HomeFragmentAdapter1(getActivity());
        fragmentAdapter1.setOnItemTabSelectListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(fragmentAdapter1);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.autoRefresh();


        refreshLayout.setEnableLoadmore(false);
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int. The header therefore
        // starts with a last-update time somewhere within the past week.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = ((ClassicsHeader) refreshLayout.getRefreshHeader());
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.setSpinnerStyle(SpinnerStyle.FixedBehind);
        // The cast below works because GridLayoutManager extends LinearLayoutManager.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //如果滑动有停留tab效果 执行此处代码
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The pinned TabLayout shows once the tab entry reaches the top, or has scrolled
                // past it, and hides again above it. The go-top button needs a MainActivity host
                // and appears from the fifth item (position 4) onward.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem >= tabIndexInRecyclerView) {
                    tablayout.setVisibility(View.VISIBLE);
                } else {
                    tablayout.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 3) {
                    ((MainActivity) getActivity()).showGoTopView(true);
                } else {

                    ((MainActivity) getActivity()).showGoTopView(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * fragment更新
     */
    public void updataHome() {
        // The cart badge is only hidden here when logged out, never shown. notifyItemChanged(0)
        // rebinds just the first adapter item.
        String key = SPUtil.readString(getActivity(), "user", "key");
        if (TextUtils.isEmpty(key)) {
            tv_cart_goods_num.setVisibility(View.GONE);
        }
        fragmentAdapter1.notifyItemChanged(0);
    }

    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum eventCarNum) {
        int num = eventCarNum.size;
        key = SPUtil.readString(getActivity(), "user", "key");
        if (!TextUtils.isEmpty(key)) {
            if (tv_cart_goods_num != null) {
                if (num > 0) {
                    tv_cart_goods_num.setVisibility(View.VISIBLE);
                    tv_cart_goods_num.setText("" + num);
                } else {
                    tv_cart_goods_num.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, and loadMoreData lowers it again if the request
        // fails.
        this.currentPage++;
        loadMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        this.currentPage = 1;
        refreshData();
    }

    /*刷新数据*/
    private void refreshData() {

        String key = SPUtil.readString(getActivity(), "user", "key");
        requestShopCarData();
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=v6_index&op=androidnew&" + "key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                homeBean = JsonUtil.parseJsonToBean(response, HomeBean1.class);
                if (homeBean != null && homeBean.datas != null) {

                    if (onDataResponse != null) {
                        onDataResponse.onResponse();
                    }
                    // Numbers the entries of type 50, 80 and 150 from 1 in list order. Example:
                    // types [10, 50, 80, 20, 150] give specialIndex 1, 2 and 3 at positions 1, 2
                    // and 4.
                    int j = 1;
                    List<HomeBean1.DatasBean.IndexBean> indexBeen = homeBean.datas.index;
                    for (int i = 0; i < indexBeen.size(); i++) {
                        String type = homeBean.datas.index.get(i).type;
                        if (type.equals("50") || type.equals("80") || type.equals("150")) {
                            homeBean.datas.index.get(i).specialIndex = j;
                            j++;
                        }
                    }

                    if (homeBean.datas != null) {
                        ll_no_relult.setVisibility(View.GONE);
                        refreshViewContaner.setVisibility(View.VISIBLE);
                        if (homeBean.datas.index != null && homeBean.datas.index.size() > 0) {
                            // The second-to-last entry carries the tab names. Putting the
                            // recommend tab first makes it position 0, which every "tab 0" branch
                            // relies on. The tabs are cleared before being rebuilt so that a
                            // second refresh does not duplicate them.
                            if (homeBean.datas.index.get(homeBean.datas.index.size() - 2) != null && homeBean.datas.index.get(homeBean.datas.index.size() - 2).tag_recommend != null) {
                                //在首位添加推荐Tab
                                homeBean.datas.index.get(homeBean.datas.index.size() - 2).tag_recommend.add(0, "推荐");
                                List<String> tag_recommend = homeBean.datas.index.get(homeBean.datas.index.size() - 2).tag_recommend;
                                tablayout.removeAllTabs();
                                for (String tabName : tag_recommend) {
                                    tablayout.addTab(tablayout.newTab().setText(tabName));
                                }
                            }
                            //添加近期热搜标题条目
                            HomeBean1.DatasBean.IndexBean indexBean = new HomeBean1.DatasBean.IndexBean();
                            HomeBean1.DatasBean.IndexBean.TitleBean titleBean = new HomeBean1.DatasBean.IndexBean.TitleBean();
                            titleBean.title = "－ 近期热搜 －";
                            indexBean.titleBean = titleBean;
                            indexBean.type = "209";
                            homeBean.datas.index.add(homeBean.datas.index.size() - 2, indexBean);
                            //将推荐商品设置到最后一个条目
                            if (homeBean.datas.index.get(homeBean.datas.index.size() - 1).goods_recommend != null) {
                                homeBean.datas.index.get(homeBean.datas.index.size() - 1).goods_recommend.addAll(homeBean.datas.index_goods.goods_list);
                            }
                            goods_recommend = homeBean.datas.index.get(homeBean.datas.index.size() - 1).goods_recommend;

                        }
                        //初始化搜索框
                        if (homeBean.datas.hot_search != null && homeBean.datas.hot_search.size() > 0) {
                            String firstHotSearch = homeBean.datas.hot_search.get(0);
                            tv_search.setText(firstHotSearch);
                            SPUtil.write(getActivity(), "others", "hotVocabulary", firstHotSearch);
                        }
                        //分期控制活动时间
                        String server_time = homeBean.datas.basic_data.server_time;
                        String staging_beging_time = homeBean.datas.basic_data.staging_beging_time;
                        String staging_end_time = homeBean.datas.basic_data.staging_end_time;
                        int server_time1 = Integer.parseInt(server_time);
                        int staging_beging_time1 = Integer.parseInt(staging_beging_time);
                        int staging_end_time1 = Integer.parseInt(staging_end_time);
                        if (server_time1 >= staging_beging_time1 && server_time1 <= staging_end_time1) {
                            SPUtil.write(getActivity(), "fenqi", "showTag", "1");
                            SPUtil.write(getActivity(), "fenqi", "staging_beging_time", staging_beging_time);
                            SPUtil.write(getActivity(), "fenqi", "staging_end_time", staging_end_time);
                        } else {
                            SPUtil.write(getActivity(), "fenqi", "showTag", "0");
                        }
                        tabIndexInRecyclerView = homeBean.datas.index.size() - 2;
                    } else {
                        ll_no_relult.setVisibility(View.VISIBLE);
                        refreshViewContaner.setVisibility(View.GONE);
                    }
                    // The adapter receives the new data only after the icons load, so the list is
                    // not redrawn until then.
                    loadIcons();
                } else {
                    // An unparsable response only stops the spinner and leaves the list that was
                    // shown before.
                    refreshLayout.finishRefresh();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The response can arrive after the fragment has detached, so nothing is touched
                // when there is no activity. On failure the no-result layout is shown, and tapping
                // it retries.
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    ll_no_relult.setVisibility(View.VISIBLE);
                    refreshViewContaner.setVisibility(View.GONE);
                }
            }
        });
        MyApplication.requestQueue.add(request);

    }

    /*加载图标数据*/
    private void loadIcons() {
        // On success the icons are attached to homeBean, and the whole data set goes to the
        // adapter before the refresh spinner stops.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=v3_basic&op=android_icon", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ll_no_relult.setVisibility(View.GONE);
                refreshViewContaner.setVisibility(View.VISIBLE);
                IconBaseBean iconBaseBean = JsonUtil.parseJsonToBean(response, IconBaseBean.class);
                if (iconBaseBean != null && iconBaseBean.datas != null) {
                    if (homeBean != null && homeBean.datas != null) {
                        homeBean.datas.iconBean = iconBaseBean.datas;
                    }
                }
                fragmentAdapter1.setDatas(homeBean.datas);
                fragmentAdapter1.notifyDataSetChanged();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    ll_no_relult.setVisibility(View.VISIBLE);
                    refreshViewContaner.setVisibility(View.GONE);
                }
            }
        });
        MyApplication.requestQueue.add(request);
        // The recommendation request starts at the same moment as the icon request, without
        // waiting for its result.
        initBFDData();

    }

    private void initBFDData() {
        Map<String, String> params = new HashMap<>();
        // An empty uid is sent when no member id is stored.
        String userID = SPUtil.readString(getActivity(), "user", "member_id");
        if (!TextUtils.isEmpty(userID)) {
            params.put("uid", userID);
        } else {
            params.put("uid", "");
        }

        BfdAgent.recommend(getActivity(), "REC_ID_PLACEHOLDER", params, new BfdAgent.Runnable() {
            @Override
            public void run(String type, JSONArray jsonArray) {
                // Each callback builds a new list by converting the org.json array to text,
                // parsing it with Gson and mapping each element to GoodsBFD, then replaces the
                // adapter's list with it.
                Gson gson = new Gson();
                goodsBFDs = new ArrayList<>();
                JsonParser parser = new JsonParser();
                JsonArray jsonArray1 = parser.parse(jsonArray.toString()).getAsJsonArray();
                for (JsonElement merchant : jsonArray1) {
                    GoodsBFD goodsBFD = gson.fromJson(merchant, GoodsBFD.class);
                    goodsBFDs.add(goodsBFD);
                }
                fragmentAdapter1.setGoodsBFDs(goodsBFDs);
                fragmentAdapter1.notifyDataSetChanged();
            }
        });
    }


    /*加载更多*/
    private void loadMoreData() {
        // Tab 0 sends an empty keyword and order_key 0. Other tabs send the selected tab's text as
        // the keyword, with order_key 3 and brand and category set to 0.
        String url = "";
        if (currentViewPager == 0) {
            url = "https://api.mall.example/mobile/index.php" + "?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + currentPage + "&order_key=" + 0 + "&order=0" + "&no_sellout=1" + "&key=" + key;
        } else {
            url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + listTabTitles + "&curpage=" + currentPage + "&brand_id=0&gc_id=0" + "&no_sellout=1" + "&key=" + key + "&order_key=3";
        }
        StringRequest loadMoreRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SearchResultBean searchBean = JsonUtil.parseJsonToBean(response, SearchResultBean.class);
                if (searchBean != null) {
                    loadSuccess = true;
                    // New goods are appended to the list held by the adapter's last entry, the
                    // same list refreshData filled and refreshTabhData works on.
                    if (searchBean != null && searchBean.datas != null && searchBean.datas.goods_list != null) {

                        List<GoodsListBean> goods_list = searchBean.datas.goods_list;
                        fragmentAdapter1.getDatas().index.get(fragmentAdapter1.getDatas().index.size() - 1).goods_recommend.addAll(goods_list);
                        fragmentAdapter1.notifyDataSetChanged();
                    }
                    if (!searchBean.hasmore) {
                        ToastUtil.showToast("没有更多数据了");
                    }
                } else {
                    // Stepping back lets the next load-more ask for the same page again. Example:
                    // a failed page 3 puts currentPage back to 2, and the next load-more raises it
                    // to 3 again. Page 1 is never lowered.
                    if (loadSuccess && currentPage != 1) {
                        currentPage--;
                    }
                }
                // finishLoadmore runs on both the success and the error path, so the footer
                // spinner always stops.
                refreshLayout.finishLoadmore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadSuccess) {
                    if (currentPage != 1) {
                        currentPage--;
                    }
                }
                refreshLayout.finishLoadmore();

            }
        });
        MyApplication.requestQueue.add(loadMoreRequest);
    }

    //请求购物车数据
    private void requestShopCarData() {
        // Reads the key again so the count matches the user logged in now, and asks for up to 100
        // items of page 1.
        key = SPUtil.readString(getActivity(), "user", "key");
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key + "&curpage=1&page=100", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CartItem cartItem = JsonUtil.parseJsonToBean(response, CartItem.class);
                if (cartItem != null) {
                    List<CartListBean> cart_list = cartItem.getDatas().getCart_list();
                    int size = 0;
                    if (cart_list != null) {
                        size = cart_list.size();
                    }
                    // A missing cart list counts as 0. The sticky post reaches other subscribers,
                    // any later registrations, and this fragment's own onHomeCartEvent.
                    EventBus.getDefault().postSticky(new EventCarNum(size));
                    tv_cart_goods_num.setText("" + size);
                    if (size > 0) {
                        tv_cart_goods_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_cart_goods_num.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed cart request only shows a toast, leaving the badge as it was.
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                }
            }
        });
        MyApplication.requestQueue.add(request);

    }

    /*goto top*/
    public void goToTop() {
        // The pinned tabs are hidden because the tab entry is off screen after the jump to the
        // top.
        recyclerview.scrollToPosition(0);
        tablayout.setVisibility(View.GONE);
    }

    /*停止列表滚动*/
    public void stopRecyclerScroll() {
        recyclerview.stopScroll();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory image cache when the system reports low memory.
        Glide.get(getActivity()).clearMemory();
    }


    /*列表内Tab选择变化时回调*/
    @Override
    public void onSelected(int selectTab) {
        // select() on the pinned tab goes through onTabSelected, which does the loading. If that
        // tab is already selected, TabLayout calls onTabReselected instead, which does nothing
        // here.
        currentPage = 1;
        tablayout.getTabAt(selectTab).select();
        this.currentViewPager = selectTab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any tab change restarts paging at page 1 and records the position and text that
        // loadMoreData will use.
        currentPage = 1;
        currentViewPager = tab.getPosition();
        listTabTitles = tab.getText().toString();
        if (fragmentAdapter1.getDatas() != null) {
            // currentPager in the shared data tells the adapter which tab is selected.
            fragmentAdapter1.getDatas().currentPager = tab.getPosition();
        }

        if (fragmentAdapter1.getDatas() != null) {
            if (tablayout.getVisibility() == View.VISIBLE) {
                // Jumps to the tab entry only while the pinned tabs are showing, which keeps the
                // new goods list in view.
                recyclerview.scrollToPosition(homeBean.datas.index.size() - 2);
            }
            // Tab 0 turns load-more off and uses the recommendation list. Other tabs turn it on,
            // set isRefreshing in the shared data, and fetch page 1 of their keyword.
            if (tab.getPosition() == 0) {
                refreshTabhData(0, "");
                fragmentAdapter1.notifyDataSetChanged();
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                fragmentAdapter1.getDatas().isRefreshing = true;
                fragmentAdapter1.notifyDataSetChanged();
                String keyWord = tab.getText().toString();
                refreshTabhData(tab.getPosition(), keyWord);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //Tab切换时刷新数据
    public void refreshTabhData(int position, String keyword) {
        // Tab 0 requests recommendations only if none have arrived yet, then clears isRefreshing.
        if (position == 0) {
            if (goodsBFDs == null) {
                initBFDData();
            }
            fragmentAdapter1.getDatas().isRefreshing = false;
            fragmentAdapter1.notifyDataSetChanged();
        } else {
            String order_key = "3";
            // Always fetches page 1, so the next load-more, which starts from currentPage 1, asks
            // for page 2.
            StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + keyword + "&curpage=1" + "&no_sellout=1" + "&order_key=" + order_key + "&key=" + key, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response whose text contains "error" anywhere is skipped, and the adapter
                    // is not touched.
                    if (!response.contains("error")) {
                        SearchResultBean searchResultBean = JsonUtil.parseJsonToBean(response, SearchResultBean.class);
                        SearchResultBean.DatasBean datas = searchResultBean.datas;
                        if (datas != null) {
                            List<GoodsListBean> goods_list = datas.goods_list;
                            fragmentAdapter1.refreshTabData(goods_list);
                            fragmentAdapter1.getDatas().isRefreshing = false;
                            fragmentAdapter1.notifyDataSetChanged();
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
    }

    /**
     * The callback is read in refreshData's success path.
     */
    public void setOnDataResponse(OnDataResponse onDataResponse) {
        this.onDataResponse = onDataResponse;
    }

    /**
     * Called after a home response parses with data, before the list entries are reshaped and
     * before the icons load.
     */
    public interface OnDataResponse {
        void onResponse();
    }
}
