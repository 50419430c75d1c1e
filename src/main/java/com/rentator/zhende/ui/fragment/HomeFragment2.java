/*
 * Builds the home screen: a tabbed ViewPager, a search icon and a cart icon with a count badge. On
 * view creation it registers with EventBus, wires the adapter to the tabs, then fires three
 * independent Volley requests: the home pages, a hot-search term saved to preferences, and the
 * cart list whose size becomes the badge and a sticky EventCarNum. Scroll states of the pager
 * drive the adapter's pause, resume, refresh and reload calls. When the home request fails, the
 * pager is swapped for a no-result layout that retries on click. The adapter gets this fragment as
 * both of its listeners, so page actions reload data or change tabs, and show and hide calls go on
 * to homeCallback.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomePagerAdapter2;
import com.rentator.zhende.bean.CartBean;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventSignIn;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.HomeDataBean;
import com.rentator.zhende.bean.HotSearchBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.cardview.VisibilityListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.SearchActivity1;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeFragment2 extends Fragment implements View.OnClickListener, HomePagerAdapter2.PageActionListener,VisibilityListener {

    private ImageView  searchIcon;
    private RelativeLayout cartLayout;
    private TextView cartNumText;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HomePagerAdapter2 adapter;
    private LinearLayout noResultLayout;
    private ProgressBar progressBar;
    /**
     * Re-read from preferences before each request and each cart click, so a login made after
     * creation is picked up.
     */
    private String userKey;
    /**
     * If set, it receives the data of the first home bean after each successful home load.
     */
    private DataCallback dataCallback;
    /**
     * One Intent is reused by every click, so extras put by one click stay on it for later clicks.
     */
    private Intent intent;

    public interface DataCallback {
        void onDataLoaded(HomeDataBean bean);
    }

    private VisibilityListener homeCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The fragment stays registered until onDestroy, while onViewCreated runs again whenever
        // the view is recreated. Registering twice makes EventBus throw, which this guard
        // prevents.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        intent = new Intent();
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        initViews(v);
    }

    private void initViews(View v) {
        searchIcon = (ImageView) v.findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        cartLayout = (RelativeLayout) v.findViewById(R.id.rl_home_car_fh2);
        cartLayout.setOnClickListener(this);
        cartNumText = (TextView) v.findViewById(R.id.tv_cart_goods_num);
        tabLayout = (TabLayout) v.findViewById(R.id.tl_tablayout);
        viewPager = (ViewPager) v.findViewById(R.id.vp_viewPager);
        noResultLayout = (LinearLayout) v.findViewById(R.id.ll_no_relult) ;
        noResultLayout.setOnClickListener(this) ;
        progressBar = (ProgressBar) v.findViewById(R.id.progress) ;

        adapter = new HomePagerAdapter2(getActivity());

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // The adapter holds this fragment for both callback types, so onShow, onHide, onPageStart
        // and onPageEnd are driven by the adapter's pages.
        adapter.setListener(this);
        adapter.setPageListener(this);
        // The three requests run in parallel and each response updates its own views, so they can
        // finish in any order.
        loadHome();
        requestHotSearch();
        loadCart();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Holds the latest position given by onPageScrolled. At idle this is the settled page:
            // a swipe from page 0 to page 1 reports position 0 while moving and position 1 with
            // offset 0 at the end.
            int currentPosition ;

            // state ==1的时候表示正在滑动，
            // state==2的时候表示正在自动滑向目标页；
            // state==0的时候表示什么都没做，就是停在那里
            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging pauses the pages and idle resumes them. The settling state in between
                // does neither.
                if (state == ViewPager.SCROLL_STATE_DRAGGING){
                    adapter.pausePages();
                }else if (state == ViewPager.SCROLL_STATE_IDLE){
                    adapter.resumePages();
                    adapter.refreshPage(currentPosition);
                }

                // Runs after the idle branch above, so stopping on page 1 refreshes it and then
                // also reloads the like page.
                if (currentPosition == 1){
                    if (state == 0){
                        adapter.reloadLikePage() ;
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position ;
                // onPageScrolled fires many times during a single swipe, so destroyPages is called
                // repeatedly, not once per page change.
                adapter.destroyPages();
                LogUtil.logError("onPageScrolled","position："+position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.logError("onPageSelected","position："+position);
            }

        });

    }

    private void requestHotSearch() {
        // Fetches the hot-search terms and keeps only the first one, stored under
        // "others"/"hotVocabulary". Errors are ignored, so the value saved earlier stays in place.
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.mall.example/mobile/index.php?act=v5_tag&op=hot_search", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) return;
                HotSearchBean bean = JsonParser.fromJson2(response,HotSearchBean.class) ;
                if (bean == null || bean.getDatas() == null) return;
                List<String> list = bean.getDatas().getHot_search() ;
                // The response can arrive after the fragment has left its activity, and
                // getActivity() is used as the Context for the write below.
                if (getActivity()==null||getActivity().isDestroyed()||list==null||list.size()<=0) return;
                String defHotVocabulary = list.get(0) ;
                SpUtils.putString(getActivity(),"others","hotVocabulary",defHotVocabulary);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A 30-second timeout with zero retries and a backoff of 0, so the request is tried only
        // once.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0.0f));
        MyApplication.requestQueue.add(request);
    }

    private void loadHome() {
        // The key is sent as read, so a logged-out user sends whatever SpUtils returns for a
        // missing key.
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        HashMap<String, String > params = new HashMap<>() ;
        params.put("key",userKey) ;
        ApiRequest apiRequest = new ApiRequest(
                Request.Method.POST,
                "https://apiv1.mall.example/mobile/index.php?act=v6_index&op=index",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any response whose JSON text contains "error" anywhere, as a key or
                        // inside a value, is treated as a failure and shows the no-result layout.
                        if (response.toString().contains("error")) {
                            viewPager.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE) ;
                            progressBar.setVisibility(View.GONE) ;
                            return;
                        }
                        ResultData<List<HomeBean2>>  result = JsonParser.parseResultList(response.toString(),HomeBean2.class) ;
                        if (result!=null){
                            viewPager.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE) ;
                            progressBar.setVisibility(View.GONE) ;
                            List<HomeBean2> list = result.getDatas() ;
                            // Beans are set and the change is notified before reloadTopPage, so
                            // the pages and tabs exist when the first page is refreshed.
                            adapter.setBeans(list);
                            adapter.notifyDataSetChanged();
                            adapter.reloadTopPage(); //刷新第一页数据
                            if (list!=null&&list.size()>0){
                                if (dataCallback!=null) dataCallback.onDataLoaded(list.get(0).data);
                            }
                            // Runs after notifyDataSetChanged, so the tab views are already
                            // rebuilt when the posted width change runs.
                            setupTabWidth(tabLayout);
                        } else {
                            viewPager.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE) ;
                            progressBar.setVisibility(View.GONE) ;
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The bail-out comes before the views are touched, so a late error after
                        // detach changes nothing.
                        if (getActivity()==null||getActivity().isDestroyed()) return;
                        // Clearing the beans empties the pager, so no stale pages stay behind the
                        // no-result layout.
                        adapter.setBeans(null);
                        adapter.notifyDataSetChanged();
                        viewPager.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE) ;
                        progressBar.setVisibility(View.GONE) ;
                    }
                }
        );
        MyApplication.requestQueue.add(apiRequest) ;
    }

    private void loadCart() {
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        HashMap<String, String > params = new HashMap<>() ;
        params.put("key",userKey) ;
        // The badge counts the entries in the returned cart_list, not item quantities, so it
        // reflects one page of this request.
        params.put("curpage", "1");
        params.put("page", "100");
        ApiRequest apiRequest = new ApiRequest(
                Request.Method.GET,
                "https://apiv1.mall.example/mobile/index.php?act=member_cart&op=cart_list",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!response.toString().contains("error")){
                            ResultData<CartBean> result = JsonParser.parseResult(response.toString(), CartBean.class);
                            if (result!=null){
                                List<CartListBean>  list = result.getDatas().getCart_list() ;
                                int size = 0 ;
                                if (list!=null)  size = list.size();
                                // Posted sticky, so a subscriber that registers later still gets
                                // the latest count. This fragment's own onHomeCartEvent receives
                                // it as well.
                                EventBus.getDefault().postSticky(new EventCarNum(size));
                                cartNumText.setText(size+"");
                                // A count of zero hides the badge instead of showing "0".
                                cartNumText.setVisibility(size > 0? View.VISIBLE:View.GONE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                    }
                }
        );
        MyApplication.requestQueue.add(apiRequest) ;
    }

    /**
     * Page-start action from the adapter: reloads the whole home data set.
     */
    @Override
    public void onPageStart() {
        loadHome();
    }

    // 代码修改TabLayout下划线的宽度 （两端增加）
    public void setupTabWidth(final TabLayout tabLayout) {
        // Posted so it runs after the tab strip has been laid out and the tab text views have
        // widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of TabLayout is its internal strip, which holds one view per
                    // tab.
                    LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                    int padding = MyApplication.getInstance().dpToPx(5);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        // Reads the tab view's private text field by reflection. If the field is
                        // missing, the catch below leaves the tabs at their default widths.
                        Field field = child.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);
                        TextView mTextView = (TextView) field.get(child);
                        child.setPadding(0, 0, 0, 0);
                        // 最小设置要同文字长度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) uses an unspecified spec, which gives the natural
                            // width of the text before layout.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // 设置宽度，避免tab之间距离与原来一致
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Text width plus 10dp, with a 5dp margin on each side. For example, text
                        // 60px wide at 2x density gives a width of 60+20=80px and margins of 10px
                        // each, so the slot is 100px.
                        params.width = width + MyApplication.getInstance().dpToPx(10);
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onPageEnd() {
        // Page-end action from the adapter: scrolls smoothly to the second tab, the one the scroll
        // listener reloads when it settles.
        viewPager.setCurrentItem(1,true);
    }

    @Override
    public void onShow() {
        // Show and hide calls are passed on only when homeCallback is set.
        if (homeCallback!=null) {
            homeCallback.onShow();
        }
    }

    @Override
    public void onHide() {
        if (homeCallback!=null) {
            homeCallback.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                SpUtils.putString(getActivity(),"shoppingRoot","shoppingRoot","按钮-首页左上角搜索");
                intent.setClass(getActivity(), SearchActivity1.class);
                intent.putExtra("referPage","首页");
                intent.putExtra("referModel","按钮-首页左上角搜索");
                getActivity().startActivity(intent);
                break;
            case R.id.rl_home_car_fh2:
                SpUtils.putString(getActivity(),"shoppingRoot","shoppingRoot","按钮—首页右上购物车");
                // Logs a Umeng analytics event before the login check, so every tap is counted,
                // logged in or not.
                MobclickAgent.onEvent(getActivity(),"click2");
                userKey = SpUtils.getString2(getActivity(), "user", "key");
                // Without a stored key the user is sent to login with a fade transition instead of
                // to the cart.
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), ShoppingCarActivity.class);
                    intent.putExtra("model_front_source", "首页右上角购物车");
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("INTENT_SENSORS","首页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT","按钮—首页右上购物车");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                }
                break;
            case R.id.ll_no_relult:
                // Retry: the pager and the spinner show again before loadHome runs, and loadHome
                // hides the spinner on every outcome.
                viewPager.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE) ;
                loadHome();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum eventCarNum) {
        int num = eventCarNum.size;
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        // Counts are shown only to a logged-in user, so a stale sticky count is never shown after
        // logout.
        if (!TextUtils.isEmpty(userKey)) {
            // Registration happens before initViews, so a sticky count delivered during the first
            // register() finds no badge view and is dropped. loadCart then sets the badge.
            if (cartNumText==null) return;
            if (num > 0) {
                cartNumText.setVisibility(View.VISIBLE);
                cartNumText.setText(num + "");
            } else {
                cartNumText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void signInSuccess(EventSignIn signInSuccess) {
        // Non-sticky, so only sign-ins that happen while the fragment is registered refresh the
        // top page.
        adapter.refreshTopPage();
    }

}
