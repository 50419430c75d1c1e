/*
 * Searches shops by keyword against a remote API and lists them in a RecyclerView inside a refresh
 * layout, with pull-to-refresh and load-more paging. onViewCreated sets up the list and calls
 * loadShops(1), which shows a loading dialog, replaces the adapter's list and switches between the
 * list container and an empty view. onRefresh reloads page 1 the same way, while onLoadmore goes
 * through loadMoreShops, which appends to the adapter's list without a dialog. Both loaders share
 * pageNumber and keyword: loadShops resets pageNumber to 2 on a non-empty result, and
 * loadMoreShops advances it by one per non-empty page. Tapping a shop opens PersonalShopActivity1
 * with its id.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.StoreListAdapter;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.StoreBean;
import com.rentator.zhende.bean.StoreListBean;
import com.rentator.zhende.ui.activity.PersonalShopActivity1;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

public class SearchShopFragment1 extends Fragment implements StoreListAdapter.OnStoreClickListener, OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout; //刷新容器
    /**
     * Holds the next page that load-more will request, not the last page loaded.
     */
    private int pageNumber = 1; //页码
    private StoreListAdapter adapter;
    /**
     * Set through setKeyword; loadShops turns a null value into an empty string.
     */
    private String keyword;
    private View emptyView;
    private FrameLayout refreshContainer;
    /**
     * Kept in a field so the response and error callbacks can dismiss the dialog that loadShops
     * opened.
     */
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_shop1, container, false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.emptyView);
        refreshContainer = (FrameLayout) view.findViewById(R.id.refreshContaner);
        initRecyclerView();
        // The first search uses whatever keyword setKeyword stored before the view was created.
        loadShops(1);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoreListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Shop taps reach onStoreClick, and refresh and load-more events reach onRefresh and
        // onLoadmore through the listener passed on the next line.
        adapter.setListener(this);
        refreshLayout.b(this);
        refreshLayout.h(false);
        // Load-more must stay enabled or onLoadmore is never called.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.g(false);
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).setSpinnerStyle(SpinnerStyle.FixedBehind);
    }

    private void loadShops(int page) {
        // Shown for every first-page load, including each pull-to-refresh.
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        // Keeps a null keyword out of the URL; Uri.encode escapes spaces and non-ASCII characters
        // so the keyword stays a single query value.
        keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.fashion-mall.example/mobile/index.php?act=v3_shop&op=search&keyword=" + Uri.encode(keyword) + "&curpage=" + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any body containing the substring "error" is parsed as a failure body
                        // and only its message is toasted; the list and pageNumber stay unchanged.
                        if (response.contains("error")) { //错误信息
                            OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (bean != null && bean.getDatas() != null) {
                                ToastUtil.showToast(bean.getDatas().getError());
                            }
                        } else {
                            ResultData<StoreListBean> data = JsonParser.parseResult(response, StoreListBean.class);
                            if (data != null && data.getDatas() != null) {
                                List<StoreBean> store_list = data.getDatas().getStore_list();
                                if (store_list != null && store_list.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    refreshContainer.setVisibility(View.VISIBLE);
                                    // Page 1 has just been shown, so the next load-more asks for
                                    // page 2, whatever pageNumber held before.
                                    pageNumber = 2;
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    // An empty or missing list hides the list container; the
                                    // adapter still receives that list on the next line.
                                    refreshContainer.setVisibility(View.GONE);
                                }
                                // Replaces the adapter's list rather than appending, so a refresh
                                // drops pages loaded earlier.
                                adapter.setStoreList(store_list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached on every success path, whether the body held an error, stores or
                        // nothing parseable.
                        LoadingDialog.dismiss(loadingDialog);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the fragment is no longer attached to an activity, it returns before
                // dismissing the dialog.
                if (getActivity() == null) return;
                LoadingDialog.dismiss(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onStoreClick(StoreBean bean) {
        Intent intent = new Intent(getActivity(), PersonalShopActivity1.class);
        // The shop's id travels under the "storeID" extra.
        intent.putExtra("storeID", bean.getStore_id());
        startActivity(intent);
    }

    // load more
    @Override
    public void onLoadmore(RefreshLayout layout) {
        // pageNumber already names the next page to fetch, so it is passed without adding one.
        loadMoreShops(pageNumber);
    }

    private void loadMoreShops(int page) {
        // Same endpoint as loadShops, but with no loading dialog and no empty-view switching; the
        // keyword is used as currently stored.
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.fashion-mall.example/mobile/index.php?act=v3_shop&op=search&keyword=" + Uri.encode(keyword) + "&curpage=" + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("error")) { //错误信息
                            OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (bean != null && bean.getDatas() != null) {
                                ToastUtil.showToast(bean.getDatas().getError());
                            }
                        } else {
                            ResultData<StoreListBean> data = JsonParser.parseResult(response, StoreListBean.class);
                            // Stores in the response are always appended. With hasmore false
                            // the toast also shows.
                            if (data != null) {
                                if (data.getDatas() != null) {
                                    List<StoreBean> store_list = data.getDatas().getStore_list();
                                    if (store_list != null && store_list.size() > 0) {
                                        // Appends in place into the list the adapter returns, so
                                        // the adapter must already hold a list from loadShops.
                                        adapter.getStoreList().addAll(store_list);
                                        adapter.notifyDataSetChanged();
                                        // Example: after the first page pageNumber is 2; this call
                                        // fetched page 2 and, because it returned stores,
                                        // pageNumber becomes 3. An empty page leaves it at 2, so
                                        // the same page is asked for next time.
                                        pageNumber += 1;
                                    }
                                }
                            }
                            // A body treated as an error skips this toast and shows its own
                            // message instead.
                            if (data == null || !data.hasmore) {
                                String error = "没有更多数据了";
                                ToastUtil.showToast(error);
                            }
                        }
                        // The success and error paths both finish load-more under the same check,
                        // so the footer leaves its loading state after each response.
                        if (refreshLayout.p()) {
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Does not start a search; the new keyword takes effect at the next loadShops or
     * loadMoreShops.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // refresh
    @Override
    public void onRefresh(RefreshLayout layout) {
        // loadShops sets pageNumber to 2 again once page 1 comes back with stores.
        pageNumber = 1;
        loadShops(pageNumber);
    }
}
