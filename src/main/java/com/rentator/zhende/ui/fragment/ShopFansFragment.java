/*
 * Shows the store's fans in a pull-to-refresh list, fetched one page at a time by Volley GET
 * requests keyed by the store id that the hosting PersonalShopActivity supplies. onCreateView sets
 * up the list, queues page 1 and installs the pull handlers. The response callback in loadFans
 * then merges each page into the shared fans list that the adapter renders. The refresh flag, set
 * by a pull handler before it calls loadFans, decides in that callback whether a page replaces the
 * list or is appended; curPage and hasMore are updated there too. Tapping a row opens that fan's
 * own shop in a new PersonalShopActivity.
 */
package com.rentator.zhende.ui.fragment;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.FansListAdapter;
import com.rentator.zhende.bean.FansBean;
import com.rentator.zhende.ui.activity.PersonalShopActivity;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopFansFragment extends Fragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private FansBean fansBean;
    /**
     * Rows of the most recently parsed page; they are copied into fans only when the page is
     * non-empty.
     */
    private List<FansBean.DatasBean.FansListBean> fansList;
    private String storeId;
    /**
     * Last page that was merged. It advances only in the response callback, so a failed or empty
     * page is requested again with the same number on the next pull.
     */
    private int curPage = 1;
    private FansListAdapter adapter;
    /**
     * Backing list given to the adapter. It is changed in place and never replaced, so the adapter
     * always sees the same instance.
     */
    private List<FansBean.DatasBean.FansListBean> fans = new ArrayList<>();
    /**
     * Read when the response arrives: true makes that page replace the list, false appends it.
     */
    private boolean refresh = true;
    private boolean hasMore;
    /**
     * Holds only the latest queued request; each loadFans call overwrites it.
     */
    private StringRequest request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_fans,container,false);

        // The cast requires PersonalShopActivity as the host; any other host throws
        // ClassCastException here.
        storeId = ((PersonalShopActivity) getActivity()).getStoreId();

        refreshListView = (PullToRefreshListView)view.findViewById(R.id.lv_homefragment);
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        // A fully transparent cache color hint stops the list from painting a solid background
        // behind rows while scrolling.
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Only the pull-up gesture is enabled, so the pull-down handler below runs only if this
        // mode is changed.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // This only queues the request; the adapter that the callback notifies is created on the
        // next lines.
        loadFans(1);

        adapter = new FansListAdapter(getActivity(),fans);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh = true;
                loadFans(1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refresh = false;
                if (hasMore){
                    // Asks for the page after the last one merged. For example, curPage 2 requests
                    // page 3, and curPage becomes 3 once that page arrives.
                    loadFans(curPage + 1);
                }else {
                    adapter.notifyDataSetChanged();
                    // Completion is posted 1000 ms later instead of inside the pull callback, so
                    // the loading footer shows briefly before it closes.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    },1000);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                HashMap<String, String> map = new HashMap<>();
                map.put("店铺粉丝id", fans.get(position-1).getStore_id());
                MobclickAgent.onEvent(getActivity(), "click148", map);

                Intent intent = new Intent(getActivity(),PersonalShopActivity.class);
                intent.putExtra("storeID",fans.get(position-1).getStore_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    private void loadFans(int curpage) {
        // Builds a GET for one page of this store's fans. Each success branch and the error branch
        // ends by calling onRefreshComplete so the pull indicator closes.
        request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_shop&op=fans&store_id=" + storeId + "&curpage=" + curpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fansBean = GsonUtils.fromJson2(response, FansBean.class);
                if (fansBean == null){
                    refreshListView.onRefreshComplete();
                    return;
                }
                fansList = fansBean.getDatas().getFans_list();
                // An empty page installs the empty view and leaves fans, curPage and hasMore as
                // they were.
                if (fansList.size() == 0){
                    View empty = View.inflate(getActivity(),R.layout.shop_fans_empty,null);
                    refreshListView.setEmptyView(empty);
                    refreshListView.onRefreshComplete();
                }else {
                    if (fansBean != null){
                        hasMore = fansBean.isHasmore();
                        if (refresh){
                            // A replacing load resets paging to 1 and drops the old rows before
                            // page 1's rows are added.
                            curPage = 1;
                            fans.clear();
                        }else {
                            curPage++;
                        }
                        fans.addAll(fansList);
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("对不起 网络错误  请检查网络");
                refreshListView.onRefreshComplete();
            }
        });

        // Queued on the application-wide queue held by MyApplication.
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the request that was stored last.
        request.cancel();
    }
}
