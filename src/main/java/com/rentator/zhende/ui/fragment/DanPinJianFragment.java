/*
 * Shows a paged list of posts from one category in a pull-to-refresh list that supports both pull
 * directions, and opens a tapped post in ArticalActivity. loadPosts fetches one page, and its
 * response reads the refreshing flag, set by whichever gesture started the request. A pull-down
 * resets to page 1 and replaces posts; a pull-up advances page and appends. hasMore from the last
 * response gates pull-up loading, and onRefreshComplete runs on every outcome to release the
 * list's spinner.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.FashionAdapter;
import com.rentator.zhende.bean.FashionBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DanPinJianFragment extends Fragment {
    private PullToRefreshListView pullRefreshList;
    private FashionBean fashionData;
    private ListView listView;
    private List<FashionBean.DatasBean.PostsListBean> fetchedPosts;
    private FashionAdapter adapter;
    /**
     * Last page successfully loaded; only the response handler changes it, so a failed pull-up
     * asks for the same next page on retry.
     */
    private int page = 1;
    /**
     * Starts true so the first load from onCreateView replaces rather than appends.
     */
    private boolean refreshing = true;
    private boolean hasMore;
    /**
     * Backing list shared by reference with FashionAdapter; it is changed in place and never
     * reassigned.
     */
    private List<FashionBean.DatasBean.PostsListBean> posts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_shishangshuo, container, false);
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.lv_refresh);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullRefreshList.getRefreshableView();

        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        posts.clear();
        // The request is only queued here. Volley delivers its response on the main thread after
        // onCreateView returns, by which time adapter is assigned.
        loadPosts(1);
        adapter = new FashionAdapter(getActivity(), posts);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadPosts(1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                if (hasMore) {

                    loadPosts(page + 1);
                } else {
                    pullRefreshList.onRefreshComplete();
                    ToastUtil.showToast("没有更多数据了！！");
                }
            }
        });

        pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                final HashMap<String, String> map1 = new HashMap<>();
                final List<FashionBean.DatasBean.PostsListBean> posts_list = posts;
                // Positions from this listener are one ahead of posts indices, so position 1 maps
                // to posts index 0. The post link is also sent as the value of an analytics event.
                map1.put("单品荐", posts_list.get(position - 1).getPost_link());
                MobclickAgent.onEvent(getActivity(), "click53", map1);
                final Intent intent =
                        new Intent(getActivity(), ArticalActivity.class);
                intent.putExtra("data", posts.get(position - 1).getPost_link());
                final String post_thumbnail_src = posts.get(position - 1).getPost_thumbnail_src();
                // The thumbnail extra is added only when the source is non-empty.
                if (!TextUtils.isEmpty(post_thumbnail_src)) {
                    intent.putExtra("pic", post_thumbnail_src);
                }
                getActivity().startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Requests a page size of 10 at curpage index from category 4; index is 1 for a pull-down and
     * page + 1 for a pull-up.
     */
    private void loadPosts(final int index) {

        final StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.shop.example/wm-api.php?act=posts&op=list&cat_id=4&page=10&curpage=" + index,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String s) {

                        fashionData = JsonParser.fromJson2(s, FashionBean.class);
                        if (fashionData != null) {
                            hasMore = fashionData.isHasmore();
                            fetchedPosts = fashionData.getDatas().getPosts_list();
                            // Example: after pages 1 and 2 are loaded, page is 2. A pull-up then
                            // requests 3 and sets page to 3 here, while a pull-down requests 1,
                            // resets page to 1 and clears posts before adding.
                            if (refreshing) {
                                page = 1;
                                posts.clear();
                            } else {
                                page = page + 1;
                            }

                            posts.addAll(fetchedPosts);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs whether or not the body parsed, so a null FashionBean still ends
                        // the spinner but leaves posts and hasMore unchanged.
                        pullRefreshList.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                        pullRefreshList.onRefreshComplete();
                    }
                });
        // 30-second timeout, no retries and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
