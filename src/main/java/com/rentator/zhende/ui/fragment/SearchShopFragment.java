/*
 * Lists the shops that match the search keyword of the hosting SearchActivityResult in a
 * pull-to-refresh list, fetched page by page over Volley. onCreateView inflates the layout, reads
 * the keyword, sends the request for page 1 and binds the adapter to newList, the one list that
 * every page is merged into. Pulling down reloads page 1 and replaces newList. Pulling up asks for
 * the next page only while the server's hasmore flag is true. Tapping a row opens
 * PersonalShopActivity for that shop's store id.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ShopAdapter;
import com.rentator.zhende.bean.ShopBean;
import com.rentator.zhende.ui.activity.PersonalShopActivity;
import com.rentator.zhende.ui.activity.SearchActivityResult;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-店铺
 *
 */
public class SearchShopFragment extends Fragment {

    /**
     * Pull-to-refresh wrapper; actualListView is the ListView inside it.
     */
    private PullToRefreshListView lv_homeFragment;
    private String keyWords;
    private ShopBean shopBean;
    private List<ShopBean.DatasBean.StoreListBean> list;
    /**
     * Decides, when a response arrives, whether it replaces the list (true, for the first load or
     * a pull-down) or is appended to it (false, for a pull-up).
     */
    private boolean isDownRefresh = true;
    /**
     * Last page merged into newList; it starts at 1 and grows by one for each pull-up response
     * that has rows.
     */
    private int currentPage = 1;
    private ShopAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place with clear and addAll, so the
     * adapter sees each change.
     */
    private List<ShopBean.DatasBean.StoreListBean> newList = new ArrayList<>();
    private Dialog loadingDialog;
    private ListView actualListView;
    /**
     * Copied from each parsed response; while it is false, pulling up sends no request.
     */
    private boolean hasmore;     //是否还有下一页

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchshop, container, false);
        initViews(view);
        // The cast assumes the host is SearchActivityResult; any other host throws
        // ClassCastException here.
        SearchActivityResult activity = (SearchActivityResult) getActivity();
        keyWords = activity.getKeyWords();
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Volley delivers the response on the main thread after this method returns, so the
        // adapter created below exists by the time onResponse uses it.
        requestData(1);
        adapter = new ShopAdapter(getActivity(), newList);
        actualListView.setAdapter(adapter);
        initListener();
        return view;
    }

    private void initListener() {
        lv_homeFragment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isDownRefresh = true;
                requestData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isDownRefresh = false;
                // Example: with currentPage 2 and hasmore true, page 3 is requested, and
                // currentPage becomes 3 only once that response brings rows.
                if (hasmore) {
                    requestData(currentPage + 1);
                } else {
                    // With no more pages nothing is fetched, and the refresh indicator is closed
                    // after a 1000 ms delay.
                    adapter.notifyDataSetChanged();
                    actualListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_homeFragment.onRefreshComplete();
                        }
                    }, 1000);

                }
            }
        });
        lv_homeFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PersonalShopActivity.class);
                // Positions from the PullToRefreshListView count its header row, so the data index
                // is position minus one.
                intent.putExtra("storeID", newList.get(position - 1).getStore_id());
                startActivity(intent);
            }
        });
    }

    private void initViews(View view) {
        lv_homeFragment = (PullToRefreshListView) view.findViewById(R.id.lv_homefragment);//listview
        actualListView = lv_homeFragment.getRefreshableView();
        actualListView.setVerticalScrollBarEnabled(false);
        actualListView.setCacheColorHint(Color.parseColor("#00ffffff"));
        actualListView.setDividerHeight(0);
        actualListView.setDivider(null);
        // BOTH turns on pull-down and pull-up, which the two callbacks above handle.
        lv_homeFragment.setMode(PullToRefreshBase.Mode.BOTH); // 可以上下拉
    }


    private void requestData(int pager) {
        // The keyword is URI-encoded, and the page number goes in as curpage.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_shop&op=search&keyword=" + Uri.encode(keyWords) + "&curpage=" + pager, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                String result = response;
                shopBean = JsonUtil.parseJsonToBean(result, ShopBean.class);
                // A null bean skips everything below, so the list, the page counter and the
                // refresh indicator stay as they were.
                if (shopBean != null) {
                    list = shopBean.getDatas().getStore_list();
                    hasmore = shopBean.isHasmore();
                    // An empty page sets the empty view and leaves currentPage and newList alone;
                    // the addAll that follows adds nothing.
                    if (list.size() == 0) {
                        View empty = View.inflate(getActivity(), R.layout.empty_shop, null);
                        lv_homeFragment.setEmptyView(empty);
                        adapter.notifyDataSetChanged();
                        lv_homeFragment.onRefreshComplete();
                    } else {
                        // Example: a pull-down after three pages sets currentPage back to 1 and
                        // clears newList, so page 1 replaces all three pages.
                        if (isDownRefresh) {
                            currentPage = 1;
                            newList.clear();
                        } else {
                            currentPage++;
                        }
                    }
                    newList.addAll(list);
                    adapter.notifyDataSetChanged();
                    lv_homeFragment.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the rows and the page counter are kept; only the dialog and the
                // indicator are closed.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                WeiboDialogUtils.closeDialog(loadingDialog);
                lv_homeFragment.onRefreshComplete();
            }
        });
        // The request goes on the app-wide queue held by MyApplication.
        MyApplication.requestQueue.add(stringRequest);
    }
}
