/*
 * Lists the member's expired coupons in a pull-to-refresh list that loads pages on demand.
 * onCreateView builds the list, requests page 1 and attaches CouponHasDatedAdapter to the coupons
 * list, which loadCoupons fills as responses arrive. The pull-down and pull-up callbacks set the
 * refreshing flag before each request, and the response handler uses it to decide whether to
 * replace the list or append to it. page records the last page loaded, and hasMore holds the
 * server's flag for further pages. The loading dialog created in onActivityCreated is dismissed on
 * every response.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CouponHasDatedAdapter;
import com.rentator.zhende.bean.CouponsNoUseBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券已经过期fragment
 */
public class CouponsHasDatedFragment extends Fragment {

    private ArrayList<CouponsNoUseBean.DatasBean.CouponListBean> coupons = new ArrayList<>();
    private PullToRefreshListView listView;
    private ListView contentListView;
    private boolean hasMore;
    private CouponHasDatedAdapter couponAdapter;
    private int page = 1;
    /**
     * Starts true so the initial load from onCreateView is treated as a refresh that clears the
     * list and sets page to 1.
     */
    private boolean refreshing = true;
    private Dialog loadingDialog;

    private void loadCoupons(final int curPage) {
        String key = SpUtil.getString2(getActivity(), "user", "key");
        // The page parameter stays 10 while curpage carries the requested page number; the login
        // key comes from the "user" preferences.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_member_coupon&op=fail&page=10&key=" + key + "&curpage=" + curPage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismiss(loadingDialog);
                // Any body containing the text "error" is parsed as a failure and its message is
                // shown; the list is left as it was.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = GsonUtils.fromJson2(response, OperationFailureBean.class);
                    String error = operationFailureBean.getDatas().getError();
                    ToastUtils.show(error);
                    listView.onRefreshComplete();
                } else {
                    CouponsNoUseBean couponsNoUseBean = GsonUtils.fromJson2(response, CouponsNoUseBean.class);
                    //获取是否还有数据
                    hasMore = couponsNoUseBean.isHasmore();
                    List<CouponsNoUseBean.DatasBean.CouponListBean> couponList = couponsNoUseBean.getDatas().getCoupon_list();

                    // An empty page leaves coupons and page unchanged and sets the empty-state
                    // layout as the list's empty view.
                    if (couponList.size() == 0) {
                        //服务器给的数据为空的情况
                        View view = View.inflate(getActivity(), R.layout.empty_coupons_hasdated, null);
                        listView.setEmptyView(view);
                        couponAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        // page changes only on a non-empty success. Example: page is 1, a pull-up
                        // requests curpage 2, and on success page becomes 2; if that request
                        // fails, page stays 1 and the next pull-up asks for 2 again.
                        if (refreshing) {
                            //下拉刷新
                            page = 1;
                            coupons.clear();
                        } else {
                            //上拉加载
                            page++;
                        }
                        coupons.addAll(couponList);
                        couponAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                ToastUtils.show("对不起 网络错误  请检查网络");
                listView.onRefreshComplete();
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(stringRequest);

    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // BOTH enables pull-down refresh and pull-up loading, which drive the two listener
        // callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        contentListView = listView.getRefreshableView();
        //去掉listView滑动的阴影
        contentListView.setCacheColorHint(Color.parseColor("#00ffffff"));
        //去掉listView分割线
        contentListView.setDividerHeight(0);
        contentListView.setDivider(null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = LoadingDialog.createDialog(getActivity(), "加载中...");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons_hasdated, container, false);
        initViews(view);
        //加载优惠券已经失效数据
        loadCoupons(1);
        //设置适配器
        couponAdapter = new CouponHasDatedAdapter(getActivity(), coupons);
        listView.setAdapter(couponAdapter);
        //设置下拉刷新，上拉加载监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadCoupons(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                if (hasMore) {
                    // Asks for the page after the last one loaded, for example 3 after pages 1 and
                    // 2.
                    int curPage = page + 1;
                    loadCoupons(curPage);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    // With no more data no request is made, so the refresh indicator is closed
                    // here, after a 500 ms delay rather than at once.
                    contentListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        return view;
    }
}
