/*
 * Lists one kind of coupon page by page from a remote endpoint, with pull-to-refresh and
 * load-more. couponType comes from the arguments and picks the op parameter of the request.
 * loadCoupons fetches the page held in page and replaces the list; loadMoreCoupons appends the
 * next page and stops once the server reports no more. Both requests go through the app's shared
 * Volley queue, and their callbacks hide the progress bar and switch between the content and empty
 * layouts. onViewCreated wires the views and starts the first load, and refresh resets page to 1
 * before loading again.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CouponAdapter;
import com.rentator.zhende.bean.CouponData;
import com.rentator.zhende.bean.CouponList;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyRedPackageFragment extends Fragment implements View.OnClickListener, OnRefreshLoadmoreListener {


    private static final String ARG_PARAM1 = "param1";

    /**
     * 0 selects the used list; any other value selects the failed list, and the value 1 also hides
     * the collect button when that list is empty.
     */
    private int couponType;
    /**
     * Next 1-based page to request; it advances only after a response that carried at least one
     * coupon.
     */
    private int page = 1;

    private ProgressBar loadingProgress;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    private LinearLayout emptyLayout;
    private RelativeLayout contentLayout;
    private TextView collectButton;
    /**
     * Copied from the server's hasmore flag after each successful parse; while false, load-more
     * sends no request.
     */
    private boolean hasMore = true;
    /**
     * List given to the adapter: loadCoupons replaces it and loadMoreCoupons appends to it.
     */
    private ArrayList<CouponList> coupons;

    public static MyRedPackageFragment newInstance(int couponType) {
        MyRedPackageFragment fragment = new MyRedPackageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, couponType);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCoupons() {

        // The user key is read from the "user" store on every call, so each request carries the
        // current value.
        String key = SpUtils.getString(getActivity(), "user", "key");
        Map<String, String> params = new HashMap<>();
        // couponType 0 maps to redPacketUsed; any other value maps to redPacketFail.
        params.put("op", couponType == 0 ? "redPacketUsed" : "redPacketFail");
        params.put("key", key);
        // Page number sent as text, e.g. "1" on the first load or after a refresh.
        params.put("curpage", page + "");

        JsonPostRequest postRequest = new JsonPostRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=v3_member_coupon", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                refreshLayout.d(0);
                loadingProgress.setVisibility(View.GONE);
                String json = jsonObject.toString();
                // Any response whose text contains "error" is dropped after the progress bar is
                // hidden, leaving coupons, page and hasMore unchanged.
                if (json.contains("error")) {
                    return;
                }
                ResultData<CouponData> couponData = JsonParser.parseResultData(json, CouponData.class);
                // A null parse result leaves the screen as it was, apart from the hidden progress
                // bar.
                if (couponData != null) {
                    hasMore = couponData.hasmore;
                    coupons = couponData.getDatas().coupon_list;
                    // On a non-empty page, page advances and the list is shown, e.g. a first load
                    // of 10 coupons moves page from 1 to 2; the return skips the empty-state
                    // branch.
                    if (coupons != null && coupons.size() > 0) {
                        page++;
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        couponAdapter.setData(coupons);
                        couponAdapter.notifyDataSetChanged();
                        return;
                    }
                    // An empty result swaps the content layout for the empty layout; for
                    // couponType 1 the collect button is hidden too.
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (couponType == 1) {
                        collectButton.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the progress bar; page is unchanged, so the next
                // attempt asks for the same page.
                refreshLayout.d(0);
                loadingProgress.setVisibility(View.GONE);
            }
        });

        MyApplication.requestQueue.add(postRequest);
    }

    private void loadMoreCoupons() {
        // With hasMore false, the user gets a toast and no request is sent.
        if (!hasMore) {
            ToastUtil.show("没有更多数据了");
            refreshLayout.e(0);
            return;
        }
        String key = SpUtils.getString(getActivity(), "user", "key");
        Map<String, String> params0 = new HashMap<>();
        params0.put("op", couponType == 0 ? "redPacketUsed" : "redPacketFail");
        params0.put("key", key);
        // Same parameters as loadCoupons; page already points past the last page received.
        params0.put("curpage", page + "");

        JsonPostRequest postRequest = new JsonPostRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=v3_member_coupon", params0, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                refreshLayout.e(0);
                loadingProgress.setVisibility(View.GONE);

                String json = jsonObject.toString();
                if (json.contains("error")) {
                    return;
                }
                ResultData<CouponData> couponData = JsonParser.parseResultData(json, CouponData.class);
                if (couponData != null) {
                    hasMore = couponData.hasmore;
                    ArrayList<CouponList> list = couponData.getDatas().coupon_list;

                    // Appends to the current list. Continuing the example, 5 more coupons at page
                    // 2 give 15 rows and page 3. When coupons is still null, nothing is appended
                    // and the adapter is given null.
                    if (list != null && list.size() > 0) {
                        if (coupons != null) {
                            coupons.addAll(list);
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        couponAdapter.setData(coupons);
                        couponAdapter.notifyDataSetChanged();
                        page++;
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, page is not advanced, so the next load-more asks for the same page
                // again.
                refreshLayout.e(0);
                loadingProgress.setVisibility(View.GONE);
            }
        });

        MyApplication.requestQueue.add(postRequest);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadMoreCoupons();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarting at 1 makes loadCoupons fetch the first page and replace the list rather than
        // extend it.
        page = 1;

        loadCoupons();
    }

    @Override
    public void onClick(View v) {
        // Only the collect button is handled; it opens H5GeneralActivity with a url extra, in a
        // new task that is excluded from recents.
        if (v.getId() == R.id.tv_to_collect_lrppv) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), H5GeneralActivity.class);
            intent.putExtra("url", "https://m.shop.example/webBrowser/ltboxery.html?post_id=1&is_login=1");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            getActivity().startActivity(intent);
        }
    }

    public MyRedPackageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, couponType keeps its default of 0, the used list.
            couponType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so container is not used for layout parameters.
        return View.inflate(getActivity(), R.layout.layout_red_package_pager_view0, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        collectButton = (TextView) view.findViewById(R.id.tv_to_collect_lrppv);
        collectButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) view.findViewById(R.id.refreshContaner);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.b(true);
        refreshLayout.c(false);
        // Load-more is enabled so that onLoadmore can call loadMoreCoupons.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.a(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; setData in the response callbacks fills it.
        couponAdapter = new CouponAdapter(getActivity());
        recyclerView.setAdapter(couponAdapter);
        // The progress bar is shown before the first request, and both callbacks of that request
        // hide it again.
        loadingProgress.setVisibility(View.VISIBLE);
        loadCoupons();
    }
}
