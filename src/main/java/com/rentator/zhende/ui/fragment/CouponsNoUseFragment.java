/*
 * Shows the signed-in user's unused coupons in a pull-to-refresh list that is filled by paged GET
 * requests. onCreateView reads the stored key, registers for EventBus events, queues the first
 * load, then adds a tappable header and the adapter. The loadCoupons callback merges each page
 * into the shared coupons list that the adapter draws, replacing or appending according to
 * isRefresh. Pull-down and exchange events reload page 1, and pull-up asks for page + 1 only while
 * hasMore is set. Tapping a coupon opens either a shop or a search, depending on its coupon_type.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.UnusedCouponAdapter;
import com.rentator.zhende.bean.CouponParamsBean;
import com.rentator.zhende.bean.CouponsNoUseBean;
import com.rentator.zhende.bean.EventExchangeCoupon;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.AddCouponsActivity;
import com.rentator.zhende.ui.activity.PersonalShopActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description ：代金券 --未使用
 */
public class CouponsNoUseFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to the adapter in onCreateView; loadCoupons changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CouponsNoUseBean.DatasBean.CouponListBean> coupons = new ArrayList<>();

    private ListView listView;
    private UnusedCouponAdapter adapter;
    private PullToRefreshListView refreshListView;
    // true: reload from the first page, false: append the next page
    private boolean isRefresh = true;
    private String key;
    /**
     * Copied from the hasmore flag of the last successful reply and false until one arrives, so a
     * pull-up before any page has loaded only shows the no-more toast.
     */
    private boolean hasMore;
    /**
     * Last page merged into coupons: a refresh resets it to 1 and each non-empty append increments
     * it, so after a failed pull-up the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Created in onActivityCreated and dismissed in both the success and the error callback.
     */
    private Dialog loadingDialog;

    /**
     * Queues one GET whose curpage is the argument, while the page field is updated only when a
     * non-empty result arrives. Example: with page at 2, a pull-up calls loadCoupons(3), and a
     * non-empty reply appends its rows and sets page to 3.
     */
    private void loadCoupons(int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_member_coupon&op=noused&key=" + key + "&curpage=" + page + "&page=10", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the activity check, so the dialog closes even when the rest of
                // the reply is dropped.
                LoadingDialog.dismiss(loadingDialog);
                // View.inflate below needs the activity as its context, so a reply that arrives
                // after detaching is ignored.
                if (getActivity() == null) {
                    return;
                }
                // Any body containing the text "error" is parsed as a failure and its message is
                // toasted; coupons and page stay unchanged and only the pull spinner is stopped.
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                    refreshListView.onRefreshComplete();
                } else {
                    CouponsNoUseBean couponsNoUseBean = JsonParser.fromJson2(response, CouponsNoUseBean.class);
                    hasMore = couponsNoUseBean.isHasmore();
                    List<CouponsNoUseBean.DatasBean.CouponListBean> couponList = couponsNoUseBean.getDatas().getCoupon_list();
                    // An empty first page on refresh clears coupons; an empty later page leaves
                    // them as they are. The empty view only shows while the adapter has no rows,
                    // and the header counts as a row.
                    if (couponList.size() == 0) {
                        //没有数据
                        if (isRefresh) {
                            coupons.clear();
                        }
                        final View v = View.inflate(getActivity(), R.layout.coupons_nouse_empty, null);
                        refreshListView.setEmptyView(v);
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                        // The add-coupon button sits in the freshly inflated empty view, so its
                        // clicks reach onClick, which matches on rl_addCoupons.
                        RelativeLayout rl_addCoupons = (RelativeLayout) v.findViewById(R.id.rl_addCoupons);
                        rl_addCoupons.setOnClickListener(CouponsNoUseFragment.this);
                    } else {
                        //有未使用的代金券
                        if (isRefresh) {
                            // A refresh asked for page 1, so the field is set back to 1 before the
                            // old rows are replaced.
                            CouponsNoUseFragment.this.page = 1;
                            coupons.clear();
                        } else {
                            // An append counts this page as loaded, so the next pull-up requests
                            // the page after it.
                            CouponsNoUseFragment.this.page++;
                        }
                        coupons.addAll(couponList);
                        //提醒适配器刷新
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                // Ends the pull spinner so the list can be pulled again; coupons and page keep
                // their previous values.
                refreshListView.onRefreshComplete();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void initView(View inflate) {
        // Registered here during onCreateView and unregistered in onDestroyView, so each created
        // view holds one registration.
        EventBus.getDefault().register(this);
        refreshListView = (PullToRefreshListView) inflate.findViewById(R.id.lv_refresh);
        // BOTH enables pulling in both directions, which drives onPullDownToRefresh and
        // onPullUpToRefresh below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions start two rows before the first coupon, so position i maps to
                // coupons[i - 2]; tapping position 2 opens coupons[0].
                CouponParamsBean coupon_params = coupons.get(i - 2).getCoupon_params();
                Intent intent;
                // A coupon_type of "100" opens the shop activity with keyword as storeID; every
                // other type opens a goods search with keyword and also passes coupon_type on.
                if (coupon_params.coupon_type.equals("100")) {
                    intent = new Intent(getActivity(), PersonalShopActivity1.class);
                    intent.putExtra("storeID", coupon_params.keyword);
                } else {
                    intent = new Intent(getActivity(), SearchResultActivity.class);
                    intent.putExtra("category", "goods");
                    intent.putExtra("keywords", coupon_params.keyword);
                    intent.putExtra("isFinish", false);//是否要销毁，false不销毁
                    intent.putExtra("isFromSearchActivity", false);//是否来自搜索框 false不是
                    intent.putExtra("coupon_type", coupon_params.coupon_type);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has already queued the first request; the response callbacks
        // close the dialog.
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the empty view's rl_addCoupons button is routed here; any other id falls
            // through and does nothing.
            case R.id.rl_addCoupons:
                Intent intent = new Intent(getActivity(), AddCouponsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_coupons_nouse, container, false);
        key = SpUtils.getString2(getActivity(), "user", "key");
        initView(inflate);
        // This only queues the request. Volley delivers the reply later on the main thread, after
        // this method has assigned the adapter that the callback uses.
        loadCoupons(1);
        View headerView = View.inflate(getActivity(), R.layout.coupons_nouse_empty_header, null);
        // Added as an extra list row ahead of the coupons, which is why the empty view never
        // appears while the header is present.
        listView.addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before opening the add-coupon screen.
                MobclickAgent.onEvent(getActivity(), "click127");
                Intent intent = new Intent(getActivity(), AddCouponsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        adapter = new UnusedCouponAdapter(getActivity(), coupons);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                loadCoupons(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                if (hasMore) {
                    // Requests the page after the last merged one without touching page; the
                    // success path increments it.
                    loadCoupons(page + 1);
                } else {
                    ToastUtil.showToast("没有更多数据了！！");
                    // No request is sent, so onRefreshComplete is posted 500 ms later to end the
                    // pull-up spinner.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventExchangeCoupon) {
            isRefresh = true;
            loadCoupons(1);
        }
    }
}
