/*
 * Builds the shop home screen: a pull-to-refresh list topped by banner and function header views,
 * a tab row (recommend plus four tags) that switches the goods feed, a cart badge, a search hint
 * and a register envelope. Control starts in initData, whose home response triggers three more
 * requests: requestSynthesizeData merges the first recommended page into the home data and hands
 * it to processData, requestData sets the cart count, and requestHotSearchData sets the search
 * hint. Pull-up paging runs through requestMoreData, which reads the shared isSelected, tagText
 * and recommendPage fields that onClick, setView and getTagEvent maintain. EventBus registration
 * spans onCreate to onDestroy.
 */
package com.rentator.zhende.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeFragmentAdapter;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventTagBean;
import com.rentator.zhende.bean.EventTagSelection;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.bean.HotSearchBean;
import com.rentator.zhende.bean.SearchBean;
import com.rentator.zhende.bean.SearchTagBean;
import com.rentator.zhende.ui.activity.ComplainAndAdviceActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.QuickRegisterActivityOne;
import com.rentator.zhende.ui.activity.SearchActivity1;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.widget.BannerView;
import com.rentator.zhende.widget.FunctionView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick switch handles the tabs, cart, search, envelope and iv_up views; EventBus handlers
 * below update the cart badge and tab state from other screens.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private ListView              actualListView;
    private PullToRefreshListView lv_homeFragment;
    private RelativeLayout  rl_recommend, rl_tag1, rl_tag2, rl_tag3, rl_tag4;
    private LinearLayout    ll_home_search, ll_label;
    private TextView        tv_recommend, tv_tag1, tv_tag2, tv_tag3, tv_tag4, tv_search;
    private View            line1, line2, line3, line4, line5;
    /**
     * Login key read from SharedPreferences under "user"/"key"; empty means logged out. It is
     * appended to every authenticated request URL and re-read before most uses, since login can
     * change while the fragment lives.
     */
    private String          key = "";
    private HomeFragmentAdapter adapter;
    /**
     * Name of the selected tab, always one of "tv_recommend" or "tv_tag1" to "tv_tag4"; compared
     * as a string in onClick, setView and requestMoreData.
     */
    private String  isSelected     = "tv_recommend";
    private BannerView          bannerView;
    private ImageView    iv_home_car, iv_up, iv_envelopes;
    private List<String> hot_search;
    private TextView     tv_cart_goods_num;//购物车里面的数量
    private int          currentPage = 1;//记录当前页 为了请求推荐商品
    private List<SearchBean.DatasBean.GoodsListBean> newList      = new ArrayList<>();
    private List<HomeBean.Recent_top_search>         goods_recommend;
    private float mActListViewLastY;
    private View  bannerView1;
    private View  functionView1;
    /**
     * Paging flags from the last response: hasmore for the recommend feed, otherHasmore for tag
     * feeds. Pull-up proceeds when either is true.
     */
    private boolean hasmore;
    private boolean otherHasmore;
    private List<HomeBean.Datas> list;
    /**
     * Page number for pull-up loading; reset to 1 by pull-down and by setView, so the first
     * pull-up after either asks for page 2.
     */
    private int  recommendPage = 1;
    /**
     * Count of home data entries, taken before processData removes the banner entry, used as a
     * list position. With 5 entries, positions 0 and 1 are the two headers and adapter items 0..3
     * sit at 2..5, so setSelection(5) shows item 3.
     */
    private int  size;
    private HomeBean homeBean;
    private boolean  needToTop;

    /**
     * Binds views and listeners, applies the login state, replays any sticky cart event, starts
     * the home request, then wires pull-to-refresh and scroll handling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        key = SPUtil.readString(getActivity(), "user", "key");
        lv_homeFragment = ((PullToRefreshListView) view.findViewById(R.id.lv_homefragment));
        ll_home_search = ((LinearLayout) view.findViewById(R.id.ll_home_search));
        ll_label = ((LinearLayout) view.findViewById(R.id.ll_label));
        tv_recommend = ((TextView) view.findViewById(R.id.tv_recommend));
        tv_tag1 = ((TextView) view.findViewById(R.id.tv_tag1));
        tv_tag2 = ((TextView) view.findViewById(R.id.tv_tag2));
        tv_tag3 = ((TextView) view.findViewById(R.id.tv_tag3));
        tv_tag4 = ((TextView) view.findViewById(R.id.tv_tag4));
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);
        line5 = view.findViewById(R.id.line5);
        rl_recommend = (RelativeLayout) view.findViewById(R.id.rl_recommend);
        rl_tag1 = (RelativeLayout) view.findViewById(R.id.rl_tag1);
        rl_tag2 = (RelativeLayout) view.findViewById(R.id.rl_tag2);
        rl_tag3 = (RelativeLayout) view.findViewById(R.id.rl_tag3);
        rl_tag4 = (RelativeLayout) view.findViewById(R.id.rl_tag4);
        tv_search = ((TextView) view.findViewById(R.id.tv_search));
        iv_home_car = ((ImageView) view.findViewById(R.id.iv_home_car));
        tv_cart_goods_num = (TextView) view.findViewById(R.id.tv_cart_goods_num);
        iv_envelopes = (ImageView) view.findViewById(R.id.iv_envelopes);
        iv_up = (ImageView) view.findViewById(R.id.iv_up);
        iv_up.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        iv_envelopes.setOnClickListener(this);
        rl_tag1.setOnClickListener(this);
        rl_tag2.setOnClickListener(this);
        rl_tag3.setOnClickListener(this);
        rl_tag4.setOnClickListener(this);
        ll_home_search.setOnClickListener(this);
        iv_home_car.setOnClickListener(this);
        // BOTH enables pull-down, which reloads everything from page 1, and pull-up, which loads
        // the next page of the current tab.
        lv_homeFragment.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = lv_homeFragment.getRefreshableView();
        actualListView.setVerticalScrollBarEnabled(false);
        // Fully transparent cache hint so scrolling doesn't paint a solid background behind the
        // rows.
        actualListView.setCacheColorHint(Color.parseColor("#00ffffff"));
        actualListView.setDividerHeight(0);
        actualListView.setDivider(null);
        key = SPUtil.readString(getActivity(), "user", "key");
        if (!TextUtils.isEmpty(key)) {
            iv_envelopes.setVisibility(View.GONE);
        }
        // Runs before the sticky replay so a logged-out user gets the envelope shown and the badge
        // hidden, which onHomeCartEvent leaves untouched when the key is empty.
        updataHome();
        // EventBus delivers sticky events at registration in onCreate, before tv_cart_goods_num
        // exists, and onHomeCartEvent ignores that call, so the last cart count is replayed here
        // once views are bound.
        EventCarNum stickyCarNum = EventBus.getDefault().getStickyEvent(EventCarNum.class);
        if (stickyCarNum != null) {
            onHomeCartEvent(stickyCarNum);
        }
        initData();
        // Shows the refresh indicator 200 ms after creation while the initData request started
        // above is pending; the response handlers end it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_homeFragment.setRefreshing(true);
            }
        }, 200);

        lv_homeFragment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_homeFragment.setRefreshing(true);
                recommendPage = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If neither feed reports more pages, no request is made and the indicator is
                // closed.
                if (hasmore || otherHasmore) {
                    lv_homeFragment.setRefreshing(true);
                    recommendPage++;
                    requestMoreData(recommendPage);
                } else {
                    ToastUtil.showToast("没有更多数据了！！");
                    // The refresh is ended 100 ms later rather than inside this callback, after
                    // the pull-up has begun.
                    actualListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_homeFragment.onRefreshComplete();
                        }
                    }, 100);
                }
            }
        });
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Flinging slides iv_envelopes 135 px right; settling to idle slides it back after
                // 100 ms. mScrollChanged makes each direction run once per cycle, and re-checking
                // mIsRealIdle inside the delayed runnable keeps it hidden if a new fling starts
                // within those 100 ms.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //listView处于闲置状态
                        mIsRealIdle = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mScrollChanged && mIsRealIdle) {
                                    ObjectAnimator showAnimator = ObjectAnimator.ofFloat(iv_envelopes, "translationX", 135, 0);
                                    showAnimator.start();
                                    mScrollChanged = false;
                                }
                            }
                        }, 100);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        mIsRealIdle = false;
                        //listView处于惯性滑动状态
                        if (!mScrollChanged) {
                            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(iv_envelopes, "translationX", 0, 135);
                            hideAnimator.start();
                            mScrollChanged = true;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first three list positions are treated as non-adapter rows, so position 3
                // maps to adapter item 0; e.g. firstVisibleItem 5 asks the adapter for the type of
                // item 2.
                int position = 0;               //判断当前屏幕显示的item 类型
                if (firstVisibleItem <= 2) {
                    position = 0;
                } else {
                    position = adapter.getItemViewType(firstVisibleItem - 3);
                }
                // When the top visible item has adapter view type 20 or 22, the label row and the
                // activity's go-top view are shown; any other type hides both.
                if (position == 20 || position == 22) {
                    ll_label.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).showGoTopView(true);
                } else {
                    ((MainActivity) getActivity()).showGoTopView(false);
                    ll_label.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    //请求推荐模块更多数据
    private void requestMoreData(int recommendPage) {
        // Recommend uses an empty keyword with order_key=0; a tag tab uses tagText, which setView
        // copies from the selected label, with order_key=3. Each page asks for 30 goods.
        if (isSelected.equals("tv_recommend")) {
            url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage="
                    + recommendPage + "&order_key=0&order=0&no_sellout=1&key=" + key;
        } else {
            url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword="
                    + tagText + "&curpage=" + recommendPage + "&no_sellout=1&key=" + key + "&order_key=3";
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An unparseable response ends the refresh without changing the paging flags or
                // the list.
                SearchTagBean searchBean = JsonUtil.parseJsonToBean(response, SearchTagBean.class);
                if (searchBean == null) {
                    lv_homeFragment.onRefreshComplete();
                    return;
                }
                if (isSelected.equals("tv_recommend")) {
                    hasmore = searchBean.isHasmore();
                } else {
                    otherHasmore = searchBean.isHasmore();
                }
                lv_homeFragment.onRefreshComplete();
                // The append runs 10 ms after the refresh is ended; the adapter adds the goods to
                // the feed named by isSelected.
                lv_homeFragment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<HomeBean.Recent_top_search> goods_list = searchBean.getDatas().getGoods_list();
                        adapter.jointRecentTopSearchData(goods_list, isSelected);
                        lv_homeFragment.requestFocusFromTouch();
                    }
                }, 10);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_homeFragment.onRefreshComplete();
            }
        });
        // All requests share the Volley queue held by MyApplication, which delivers responses on
        // the main thread.
        MyApplication.requestQueue.add(request);
    }

    //初始化homelistview数据，刷新时用
    private void processData(HomeBean homeBean) {
        // Old headers are removed first so repeated refreshes don't stack duplicate banner and
        // function headers; this happens before the null check, so a failed load leaves the list
        // without headers.
        if (bannerView1 != null) {
            actualListView.removeHeaderView(bannerView1);
        }
        if (functionView1 != null) {
            actualListView.removeHeaderView(functionView1);
        }
        if (homeBean == null) {
            return;
        }
        bannerView = new BannerView(getActivity(), R.layout.category_home_banner);
        bannerView1 = bannerView.getView();
        // The first data entry feeds the banner and is then removed, so the adapter only sees the
        // remaining entries; datas must hold at least one entry here.
        bannerView.setData(homeBean.datas.get(0));
        actualListView.addHeaderView(bannerView1);
        homeBean.datas.remove(0);
        FunctionView functionView = new FunctionView(getActivity(), R.layout.function_view);
        functionView1 = functionView.getView();
        actualListView.addHeaderView(functionView1);
        List<HomeBean.Datas> recommend = homeBean.datas;
        lv_homeFragment.onRefreshComplete();
        // The first load creates the adapter over homeBean.datas; later loads push the new entries
        // into the existing adapter.
        if (adapter != null) {
            adapter.updateGoodsList(recommend);
            adapter.updateRecentTopSearch("recommend", "tag");
        } else {
            list = homeBean.datas;
            adapter = new HomeFragmentAdapter(list, this);
            actualListView.setAdapter(adapter);
        }
    }

    private String tagText;

    //为首页标签筛选赋值
    public void setHomeTagNames(List<String> list) {
        if (list != null) {
            tv_tag1.setText(list.get(0));
            tv_tag2.setText(list.get(1));
            tv_tag3.setText(list.get(2));
            tv_tag4.setText(list.get(3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recommend:
                //防止连续点击同一控件
                if (!isSelected.equals("tv_recommend")) {
                    isSelected = "tv_recommend";
                    actualListView.setSelection(size);
                    setView();
                    adapter.updateTagView(isSelected);
                    adapter.updateRecentTopSearch("recommend", "home");
                }
                break;
            case R.id.rl_tag1:
                if (!isSelected.equals("tv_tag1")) {
                    isSelected = "tv_tag1";
                    actualListView.setSelection(size);
                    setView();
                    // The request keyword is the label text read directly from the tab, the same
                    // value setView stores in tagText for later pages.
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword="
                            + tv_tag1.getText().toString() + "&curpage=1&no_sellout=1&key=" + key + "&order_key=3";
                    adapter.updateRecentTopSearch(url, "home");
                    adapter.updateTagView(isSelected);
                }
                break;
            case R.id.rl_tag2:
                if (!isSelected.equals("tv_tag2")) {
                    isSelected = "tv_tag2";
                    actualListView.setSelection(size);
                    setView();
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword="
                            + tv_tag2.getText().toString() + "&curpage=1&no_sellout=1&key=" + key + "&order_key=3";
                    adapter.updateRecentTopSearch(url, "home");
                    adapter.updateTagView(isSelected);
                }
                break;
            case R.id.rl_tag3:
                if (!isSelected.equals("tv_tag3")) {
                    isSelected = "tv_tag3";
                    actualListView.setSelection(size);
                    setView();
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword="
                            + tv_tag3.getText().toString() + "&curpage=1&no_sellout=1&key=" + key + "&order_key=3";
                    adapter.updateRecentTopSearch(url, "home");
                    adapter.updateTagView(isSelected);
                }
                break;
            case R.id.rl_tag4:
                if (!isSelected.equals("tv_tag4")) {
                    isSelected = "tv_tag4";
                    actualListView.setSelection(size);
                    setView();
                    String url = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword="
                            + tv_tag4.getText().toString() + "&curpage=1&no_sellout=1&key=" + key + "&order_key=3";
                    adapter.updateRecentTopSearch(url, "home");
                    adapter.updateTagView(isSelected);
                }
                break;
            case R.id.iv_home_car:
                //友盟统计点击购物车
                MobclickAgent.onEvent(getActivity(), "click2");
                key = SPUtil.readString(getActivity(), "user", "key");
                if (!TextUtils.isEmpty(key)) {
                    startActivity(new Intent(getActivity(), ShoppingCarActivity.class));
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_home_search:
                //友盟统计搜索
                MobclickAgent.onEvent(getActivity(), "click1");
                String hot_search = tv_search.getText().toString();//将热搜词传递给搜索页面
                Intent intent = new Intent(getActivity(), SearchActivity1.class);
                intent.putExtra("hot_search", hot_search);
                startActivity(intent);
                break;
            case R.id.iv_envelopes:
                Intent intent1 = new Intent(getActivity(), QuickRegisterActivityOne.class);
                startActivity(intent1);
                break;
            case R.id.iv_up:
                Intent intent2 = new Intent(getActivity(), ComplainAndAdviceActivity.class);
                startActivity(intent2);
                break;
        }
    }

    //待选择的控件颜色改变
    private void setView() {
        recommendPage = 1;
        if (isSelected.equals("tv_recommend")) {
            isSelected = "tv_recommend";
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            tv_recommend.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelected.equals("tv_tag1")) {
            isSelected = "tv_tag1";
            tagText = tv_tag1.getText().toString();
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelected.equals("tv_tag2")) {
            isSelected = "tv_tag2";
            tagText = tv_tag2.getText().toString();
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelected.equals("tv_tag3")) {
            isSelected = "tv_tag3";
            tagText = tv_tag3.getText().toString();
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);
            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#4a4a4a"));
            tv_tag4.setTextColor(Color.parseColor("#969b9b"));
        } else if (isSelected.equals("tv_tag4")) {
            isSelected = "tv_tag4";
            tagText = tv_tag4.getText().toString();
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.VISIBLE);
            tv_recommend.setTextColor(Color.parseColor("#969b9b"));
            tv_tag1.setTextColor(Color.parseColor("#969b9b"));
            tv_tag2.setTextColor(Color.parseColor("#969b9b"));
            tv_tag3.setTextColor(Color.parseColor("#969b9b"));
            tv_tag4.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }

    //综合界面数据请求
    private void requestSynthesizeData(final String homeResponse) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=&curpage=" + currentPage + "&order_key=0&order=0&no_sellout=1&key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SearchTagBean searchBean = JsonUtil.parseJsonToBean(response, SearchTagBean.class);
                if (searchBean != null) {
                    // hasmore is set from this first recommend page, so pull-up knows whether page
                    // 2 exists.
                    hasmore = searchBean.isHasmore();
                    List<HomeBean.Recent_top_search> recommend = searchBean.getDatas().getGoods_list();
                    homeBean = JsonUtil.parseJsonToBean(homeResponse, HomeBean.class);
                    List<HomeBean.Datas> datas = homeBean != null ? homeBean.datas : new ArrayList<HomeBean.Datas>();
                    size = datas.size();
                    for (HomeBean.Datas data : datas) {
                        // Every entry of type 230 gets the fetched goods appended to its
                        // goods_recommend list, so the first recommend page appears inside that
                        // entry.
                        if (data.type == 230) {
                            goods_recommend = data.goods_recommend;
                            goods_recommend.addAll(recommend);
                        }
                    }
                }
                processData(homeBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null activity means the fragment is detached, so no UI work is done; otherwise
                // the home data is still shown, without recommended goods.
                if (getActivity() != null) {
                    homeBean = JsonUtil.parseJsonToBean(homeResponse, HomeBean.class);
                    if (homeBean != null && homeBean.datas != null) {
                        size = homeBean.datas.size();
                    }
                    processData(homeBean);
                    lv_homeFragment.onRefreshComplete();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any view exists, which is why onHomeCartEvent guards against a
        // null badge view.
        EventBus.getDefault().register(this);
    }

    private String url;

    //首页数据请求
    private void initData() {
        key = SPUtil.readString(getActivity(), "user", "key");
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=index&op=new&key=" + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestSynthesizeData(response);
                requestData();
                requestHotSearchData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                    lv_homeFragment.onRefreshComplete();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Envelope animation flags: mIsRealIdle is true only while the list is idle, and
     * mScrollChanged is true while the envelope is slid out.
     */
    public boolean mIsRealIdle;
    public boolean mScrollChanged = false;
    public boolean mScrollUp = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.getmHandler().removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    //更改购物车里面的数量
    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum eventCarNum) {
        if (tv_cart_goods_num == null) {
            return;
        }
        int num = eventCarNum.size;
        key = SPUtil.readString(getActivity(), "user", "key");
        if (!TextUtils.isEmpty(key)) {
            if (num > 0) {
                tv_cart_goods_num.setVisibility(View.VISIBLE);
                tv_cart_goods_num.setText("" + num);
            } else {
                tv_cart_goods_num.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void getTagEvent(EventTagBean eventTagBean) {
        // Another screen can set the selected tab; only the tab row and paging are updated, no
        // data is loaded and the list isn't moved.
        isSelected = eventTagBean.isSelected;
        setView();
    }

    //设置标签默认条目
    @Subscribe
    public void setTagSelection(EventTagSelection eventTagSelection) {
        // Both branches jump to position size.
        if (eventTagSelection.getIsHome().equals("isHome")) {
            actualListView.setSelection(size);
        } else {
            actualListView.setSelection(size);
        }
    }

    //根据登录状态修改信封状态
    public void updataHome() {
        // Local key leaves the field untouched. Logged in hides the envelope; logged out shows it
        // and hides the cart badge.
        String key = SPUtil.readString(getActivity(), "user", "key");
        if (!TextUtils.isEmpty(key)) {
            iv_envelopes.setVisibility(View.GONE);
        } else {
            iv_envelopes.setVisibility(View.VISIBLE);
            tv_cart_goods_num.setVisibility(View.GONE);
        }
    }

    //显示购物车中数量
    private void requestData() {
        key = SPUtil.readString(getActivity(), "user", "key");
        // Cart count is the number of rows returned on the first page of up to 100.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=member_cart&op=cart_list&key=" + key + "&curpage=1&page=100", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CartItem cartItem = JsonUtil.parseJsonToBean(response, CartItem.class);
                if (cartItem != null) {
                    List<CartListBean> list = cartItem.getDatas().getCart_list();
                    int size = 0;
                    if (list != null) {
                        size = list.size();
                    }
                    // Sticky, so subscribers registered later, including this fragment when
                    // recreated, get the latest count; the badge here is also set directly.
                    EventBus.getDefault().postSticky(new EventCarNum(size));   //发送购物车数量事件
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
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    //请求热搜词汇数据
    private void requestHotSearchData() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.mall.example/mobile/index.php?act=v5_tag&op=hot_search", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    HotSearchBean hotSearchBean = JsonUtil.parseJsonToBean(response, HotSearchBean.class);
                    if (hotSearchBean != null) {
                        // The first hot term becomes the search hint and is saved under
                        // "others"/"hotVocabulary"; an empty list leaves the current hint.
                        hot_search = hotSearchBean.getDatas().getHot_search();
                        if (hot_search.size() > 0) {
                            String hot_search_one = hot_search.get(0);//获取热搜榜第一个搜索词
                            tv_search.setText(hot_search_one);
                            SPUtil.write(getActivity(), "others", "hotVocabulary", hot_search.get(0));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    public void goToTop() {
        // Position 0 is the first row of the list, above the banner header.
        actualListView.setSelection(0);
    }
}
