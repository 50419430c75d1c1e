/*
 * Shows a paged list of store coupons for one status, which is passed through newInstance and kept
 * in the arguments. onViewCreated finds the views, and initView sets up the refresh layout and the
 * adapter. The adapter's row actions go to the host activity when the host implements
 * CouponActionListener. A refresh resets page to 1, and loadCoupons replaces the list; a load-more
 * calls loadMoreCoupons, which appends the next page while hasMore is true. Both send the stored
 * user key, the status and the current page as a GET request on the app's shared Volley queue, and
 * both advance page only after a non-empty response.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.MerchantCouponAdapter;
import com.rentator.zhende.bean.MerchantCouponBean;
import com.rentator.zhende.bean.MerchantCouponListBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * description: 显示不同状态的优惠券的fragment
 */
public class ManageCouponFragment extends Fragment implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * Bundle key for the coupon status passed to newInstance.
     */
    private static final String ARG_PARAM1 = "param1";


    /**
     * The status goes into the arguments rather than a constructor, so it survives when the system
     * recreates the fragment through the empty constructor.
     */
    public static ManageCouponFragment newInstance(int param1) {
        ManageCouponFragment fragment = new ManageCouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<MerchantCouponBean> coupons;
    private MerchantCouponAdapter adapter;
    /**
     * status is sent with each request, and initialStatus is given to the adapter; both take the
     * argument value in onCreate and stay 0 when there are no arguments.
     */
    private int status;
    private int initialStatus;

    /**
     * Next page to request, starting at 1. Refresh resets it, and each non-empty response adds
     * one. For example, a refresh asks for curpage=1 and sets page to 2, then a load-more asks for
     * curpage=2 and sets it to 3. An empty, failed or error response leaves it unchanged, so a
     * retry asks for the same page.
     */
    private int page=1;
    /**
     * Copied from the response's hasmore flag after each non-empty page; while it is false,
     * load-more sends no request.
     */
    private boolean hasMore=true;

    private CouponActionListener listener;

    private void initView() {
        refreshLayout.a(this);
        refreshLayout.autoRefresh();
        refreshLayout.c(false);

        ClassicsFooter footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);

        // onAttach runs before onViewCreated, so the adapter receives the host as listener when
        // the host implements the interface, and null otherwise.
        adapter = new MerchantCouponAdapter(getActivity(),initialStatus,listener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void loadCoupons(){
        // The stored user key goes with every request, together with the status and the page.
        String key = SpUtils.getString2(getActivity(), "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",key);
        params.put("status",""+status);
        params.put("curpage",""+page);

        ApiRequest apiRequest = new ApiRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_coupon&op=all_template", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String data = response.toString();


                // Any response whose text contains "error" anywhere is treated as a failure, and
                // the list and the empty view stay as they were.
                if (!data.contains("error")) {
                    ResultData<MerchantCouponListBean> resultData = JsonParser.parseResult(data, MerchantCouponListBean.class);
                    if (resultData != null) {
                        if (resultData.getDatas()!=null){
                            // Replaces the list held by the fragment; loadMoreCoupons later
                            // appends to this same list.
                            coupons=resultData.getDatas().coupon_list;

                            if (coupons!=null&&coupons.size()>0){
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);

                                adapter.setCoupons(coupons);
                                adapter.notifyDataSetChanged();
                                page++;
                                hasMore=resultData.hasmore;
                            }else {
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }

                // d is called only while the layout reports a refresh in progress, and this runs
                // whatever the outcome of the parse.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.d(0);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error, the refresh state is handled the same way, and the list is
                // left unchanged.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.d(0);
                }

                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        
        MyApplication.requestQueue.add(apiRequest);
    }

    private void loadMoreCoupons() {

        // When the last page reported no more data, no request is sent; the user gets a toast
        // instead.
        if (hasMore){
            String key = SpUtils.getString2(getActivity(), "user", "key");
            HashMap<String, String> params = new HashMap<>();
            params.put("key",key);
            params.put("status",""+status);
            params.put("curpage",""+page);

            ApiRequest apiRequest = new ApiRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=store_coupon&op=all_template", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String data = response.toString();
                    if (!data.contains("error")) {
                        ResultData<MerchantCouponListBean> resultData = JsonParser.parseResult(data, MerchantCouponListBean.class);
                        if (resultData != null) {
                            // Only a non-empty page is appended; an empty one changes nothing, and
                            // hasMore keeps its old value.
                            if (resultData.getDatas()!=null
                                    &&resultData.getDatas().coupon_list!=null
                                    &&resultData.getDatas().coupon_list.size()>0){

                                // Appends to the list from the last refresh and hands that same
                                // list to the adapter again.
                                coupons.addAll(resultData.getDatas().coupon_list);
                                adapter.setCoupons(coupons);
                                adapter.notifyDataSetChanged();
                                page++;
                                hasMore=resultData.hasmore;

                            }
                        }
                    }

                    // e is called only when p reports true, and this runs on success, on a skipped
                    // response and on error alike.
                    if (refreshLayout.p()){
                        refreshLayout.e(0);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (refreshLayout.p()){
                        refreshLayout.e(0);
                    }
                    ToastUtil.showToast("对不起 网络错误  请检查网络");
                }
            });
            MyApplication.requestQueue.add(apiRequest);
        }else
        {
            ToastUtil.showToast("没有更多数据了");

            if (refreshLayout.p()){
                refreshLayout.e(0);
            }

        }


    }


    public ManageCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements CouponActionListener; otherwise
        // listener stays null.
        if (context instanceof CouponActionListener){
            listener = (CouponActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialStatus = getArguments().getInt(ARG_PARAM1,0);
            status=initialStatus;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manage_coupon, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment no longer refers to the host after it detaches.
        listener=null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        initView();
    }

    /**
     * Starts a new refresh of the list through autoRefresh, the same call initView makes on first
     * display.
     */
    public void finishRefresh(){
        refreshLayout.autoRefresh();
    }

    // load more
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMoreCoupons();
    }

    // refresh
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading, so a refresh always requests the first page and replaces the list.
        page=1;
        loadCoupons();
    }

    /**
     * Row actions, each given the coupon, its status and its list position; the host activity
     * implements them, and they reach the adapter through initView.
     */
    public interface CouponActionListener{
        void offline(MerchantCouponBean coupon,int status,int position);
        void edit(MerchantCouponBean coupon,int status,int position);
        void online(MerchantCouponBean coupon,int status,int position);
        void delete(MerchantCouponBean coupon,int status,int position);

    }
}
