/*
 * Loads posts from one category of a remote posts API, shows them in a pull-to-refresh list and
 * opens a tapped post in ArticalActivity. onCreateView builds the list, starts loading page 1 and
 * attaches pull-down and pull-up handlers. Both handlers go through loadPosts, whose Volley
 * callback merges each result into the shared posts list that the adapter displays. The refreshing
 * flag, set by a handler before each request, tells the callback whether to replace the list and
 * reset pageNumber or to append and advance it. hasMore from the last response decides whether a
 * pull-up requests anything.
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

public class QuWeiXiuFragment extends Fragment {

    private PullToRefreshListView refreshList;
    private ListView listView;
    private FashionAdapter adapter;

    /**
     * The adapter holds this exact list, so it is cleared and filled in place and never
     * reassigned; postsList only holds the page from the latest response.
     */
    private List<FashionBean.DatasBean.PostsListBean> posts = new ArrayList<>();
    private List<FashionBean.DatasBean.PostsListBean> postsList;
    /**
     * The last page merged into posts; a pull-up asks for pageNumber + 1.
     */
    private int pageNumber = 1;
    private boolean hasMore;
    /**
     * Starts true so the first load from onCreateView replaces the list instead of appending.
     */
    private boolean refreshing = true;
    private FashionBean fashionBean;

    /**
     * Volley delivers callbacks on the main thread, so the callback runs only after onCreateView
     * returns and adapter is already set, even though onCreateView calls this first.
     */
    private void loadPosts(int page) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.fashion-mall.example/wm-api.php?act=posts&op=list&cat_id=5&page=10&curpage=" + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        fashionBean = JsonParser.fromJson2(response, FashionBean.class);
                        if (fashionBean != null && fashionBean.getDatas() != null) {
                            hasMore = fashionBean.isHasmore();
                            postsList = fashionBean.getDatas().getPosts_list();

                            // Example: pageNumber 1, a pull-up requests page 2 with refreshing
                            // false and success makes pageNumber 2; a later pull-down loads page
                            // 1, clears posts and sets pageNumber back to 1.
                            if (refreshing) {
                                pageNumber = 1;
                                posts.clear();
                            } else {
                                pageNumber++;
                            }
                            posts.addAll(postsList);
                            adapter.notifyDataSetChanged();
                        }
                        // Called after any response, parsed or not, so the pull indicator stops
                        // even when the body yields no data.
                        refreshList.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshList.onRefreshComplete();
            }
        });
        // 30 second timeout, no retries and a zero backoff multiplier, so a failed request reaches
        // the error listener after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shishangshuo, container, false);

        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // BOTH turns on pull-down refresh and pull-up load-more for the same list.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        posts.clear();
        loadPosts(1);

        adapter = new FashionAdapter(getActivity(), posts);
        listView.setAdapter(adapter);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadPosts(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                if (hasMore) {
                    loadPosts(pageNumber + 1);
                } else {
                    // No request is made here, so the indicator has to be stopped directly.
                    refreshList.onRefreshComplete();
                    ToastUtil.showToast("没有更多数据了！！");
                }
            }
        });
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos - 1 skips the pull-to-refresh header row
                HashMap<String, String> map = new HashMap<>();
                // The analytics event carries the category label as key and the post link as
                // value.
                map.put("趣味秀", posts.get(pos - 1).getPost_link());
                MobclickAgent.onEvent(getActivity(), "click53", map);
                Intent in = new Intent(getActivity(), ArticalActivity.class);
                in.putExtra("data", posts.get(pos - 1).getPost_link());
                String post_thumbnail_src = posts.get(pos - 1).getPost_thumbnail_src();
                if (!TextUtils.isEmpty(post_thumbnail_src)) {
                    in.putExtra("pic", post_thumbnail_src);
                }
                getActivity().startActivity(in);
            }
        });

        return view;
    }
}
