/*
 * Shows a pull-to-refresh list of posts for one fixed category, fetched page by page from a JSON
 * endpoint through Volley, and opens a tapped post in ArticalActivity. onCreateView loads page 1
 * at once. Pulling down reloads page 1, and pulling up asks for page+1 while the server reports
 * more. Both pull handlers set isRefreshing before calling requestPage, and the shared response
 * callback reads it to decide whether to replace or extend items, so isRefreshing, page and
 * hasMore carry the paging state between calls.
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

public class AnShiShiShangFragment extends Fragment {

    /**
     * Holds the server's hasmore flag from the latest parsed response. It is false until the first
     * one arrives, so an early pull-up reports that there is no more data.
     */
    private boolean hasMore;
    /**
     * Number of the last page merged into items. After pages 1 and 2 have loaded it is 2, and the
     * next pull-up asks for page 3.
     */
    private int page=1;
    private FashionBean fashionBean;
    private boolean isRefreshing=true;
    private FashionAdapter adapter;
    private List<FashionBean. DatasBean.PostsListBean> postsList;
    /**
     * Backing list given to the adapter. It is changed in place and never replaced, so the adapter
     * always reads this same instance.
     */
    private List<FashionBean. DatasBean.PostsListBean> items=new ArrayList<>();
    private PullToRefreshListView refreshList;
    private ListView listView;

    private void requestPage(int currentPage){
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.store.example/wm-api.php?act=posts&op=list&cat_id=337&curpage="+currentPage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fashionBean = JsonParser.fromJson2(response, FashionBean.class);
                if (fashionBean != null) {
                    hasMore = fashionBean.isHasmore();
                    postsList = fashionBean.getDatas().getPosts_list();
                    // A refresh drops the old rows and resets page to 1. A load-more raises page
                    // by one, so when pages arrive in order it ends up equal to the currentPage
                    // just requested.
                    if (isRefreshing) {
                        page = 1;
                        items.clear();
                    } else {
                        page++;
                    }
                    items.addAll(postsList);
                    adapter.notifyDataSetChanged();
                    refreshList.onRefreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshList.onRefreshComplete();
            }
        });
        // Sets a 30-second timeout, zero retries and a zero backoff multiplier, so a slow request
        // fails once through the error listener instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(1000*30, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shishangshuo, container, false);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        items.clear();
        // The response comes back later through the request queue, after this method has created
        // the adapter below, which onResponse then uses.
        requestPage(1);
        adapter = new FashionAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                requestPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing=false;
                if (hasMore){
                    requestPage(page+1);

                }else {
                    ToastUtil.showToast("没有更多数据了！！");
                    // When there are no more pages, no request is made and the spinner is stopped
                    // 500 ms later.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                List<FashionBean.DatasBean.PostsListBean> posts_list = items;
                // The click position is one higher than the matching index in items, so position 1
                // reads items.get(0). The post link is sent as an analytics event with the click53
                // id.
                map.put("岸时时尚", posts_list.get(position - 1).getPost_link());
                MobclickAgent.onEvent(getActivity(), "click53", map);
                Intent intent = new Intent(getActivity(), ArticalActivity.class);
                intent.putExtra("data", items.get(position - 1).getPost_link());
                String post_thumbnail_src = items.get(position-1).getPost_thumbnail_src();
                // The thumbnail is passed as "pic" only when it is non-empty, so posts without one
                // send no such extra.
                if (!TextUtils.isEmpty(post_thumbnail_src)){
                    intent.putExtra("pic",post_thumbnail_src);
                }
                getActivity().startActivity(intent);
            }
        });
        return view;
    }
}
