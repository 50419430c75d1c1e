/*
 * Builds the first home tab: createView inflates a RecyclerView inside a SmartRefresh layout,
 * installs a HomeAdapter2 and registers this page for refresh and load-more callbacks. Home data
 * reaches the adapter in one of two ways: it is pushed in through setHomeData, or it is fetched by
 * loadHomeData, which posts the stored user key and shows the first parsed HomeBean2.
 * Pull-to-refresh and the end of a load-more are passed to an optional HomePageListener. Show and
 * hide events from the adapter go to an optional VisibilityListener. createView must run before
 * any method that touches adapter or refreshLayout, because both are created there.
 */
package com.rentator.zhende.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeAdapter2;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.HomeDataBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.cardview.VisibilityListener;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.view.base.BaseTabPage;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeIndexPage extends BaseTabPage implements VisibilityListener , com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private HomeAdapter2 adapter;

    /**
     * Last home payload given to the adapter; setHomeData and a successful loadHomeData both
     * replace it, and whichever finishes last wins.
     */
    private HomeDataBean homeData;
    /**
     * Receives the onShow and onHide events this page gets from the adapter; while it is null
     * those events are dropped.
     */
    private VisibilityListener listener;
    private HomePageListener pageListener;

    /**
     * Callbacks to the hosting screen: onRefreshComplete comes after a load-more finishes and the
     * layout is idle again, and onLoadMore comes when the user pulls to refresh (see onRefresh).
     */
    public interface HomePageListener {
        void onRefreshComplete();
        void onLoadMore();
    }

    private RequestQueue requestQueue = null;
    public HomeIndexPage(Activity activity,RequestQueue requestQueue) {
        this.activity = activity;
        this.requestQueue = requestQueue;
    }

    /**
     * Both views are found by id in the inflated layout; setupList dereferences them straight
     * away, so the layout must contain both ids.
     */
    private void initViews(View rootView){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) rootView.findViewById(R.id.refreshLayout);
    }

    private void setupList(View rootView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeAdapter2(activity);
        recyclerView.setAdapter(adapter);
        // The adapter reports visibility through this page, which is why onShow and onHide below
        // forward to listener.
        adapter.setCallback(this);
        refreshLayout.b(this);
        // Load-more is switched on here; RecommendPage switches it off for its grid.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.g(false);
        ((HomePagerViewRefreshFooterIndex0) refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.d refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.d refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.d refreshHeader, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.d refreshHeader, boolean isDragging) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.e refreshFooter, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.e refreshFooter, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.e refreshFooter, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.a.e refreshFooter, boolean isDragging) {

            }

            @Override
            public void a(com.scwang.smartrefresh.layout.api.RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                // Reacts only to the LoadFinish to None transition, so the host hears
                // onRefreshComplete once a load-more has ended and the layout is back to idle;
                // every other transition is ignored.
                if(oldState== RefreshState.LoadFinish&&RefreshState.None==newState){
                    if(pageListener!=null){
                        pageListener.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * Inflates and wires the page; it must be called before setHomeData, loadHomeData or
     * finishRefresh, which all dereference adapter or refreshLayout.
     */
    public View createView() {
        rootView = View.inflate(activity, R.layout.home_pager_index_0,null);
        initViews(rootView);
        setupList(rootView);
        return rootView;
    }

    /**
     * A null bean clears the adapter by passing null; otherwise the bean's data field is shown and
     * the whole list is redrawn with notifyDataSetChanged.
     */
    public void setHomeData(HomeBean2 homeBean){
        homeData = homeBean != null ? homeBean.data : null;
        adapter.setHomeData(homeData);
        adapter.notifyDataSetChanged();
    }

    public void setListener(VisibilityListener listener){
        this.listener = listener;
    }

    public void setPageListener(HomePageListener listener){
        this.pageListener = listener;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        refreshLayout.g(500);
    }

    /**
     * Pull-to-refresh starts no request here; it is reported to the host as onLoadMore, so the
     * host decides what to load and ends the spinner through finishRefresh.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        if (pageListener != null) {
            pageListener.onLoadMore();
        }
    }

    /**
     * Guarded by isRefreshing, so a call when no refresh is running does nothing.
     */
    public void finishRefresh(){
        if(refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
    /**
     * Writes a fixed label into the "shoppingRoot" preference; RecommendPage.recordRecommendSlide
     * writes the sibling label ending in 2 to the same key, so the later call wins.
     */
    public void recordTopSlide() {
        SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-顶部滑动模块1");
    }

    /**
     * Relays the adapter's show event to the registered listener, if any.
     */
    @Override
    public void onShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onHide() {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Posts the key read from the "user" preferences. On success it replaces homeData with the
     * first HomeBean2 in the parsed list. A failed parse, an empty list or a null first element
     * leaves the current data on screen.
     */
    public void loadHomeData(){
        String key = SpUtils.getString2(activity,"user","key");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=v6_index&op=index", params, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                // The whole response text is searched for "error", so that word anywhere in the
                // payload skips the update.
                if (!response.toString().contains("error")) {
                    ResultData result = JsonParser.parseResultList(response.toString(), HomeBean2.class);
                    if(result!=null) {
                        List<HomeBean2> homeBean2List = (List<HomeBean2>) result.getDatas();
                        if (homeBean2List != null && homeBean2List.size() > 0){
                            HomeBean2 homeBean2 = homeBean2List.get(0);
                            if (homeBean2 != null) {
                                homeData = homeBean2.data;
                                adapter.setHomeData(homeData);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }
}
