/*
 * Lists posts of one fixed category in a pull-to-refresh view, loading them page by page from a
 * JSON endpoint through Volley, and opens a tapped post in ArticalActivity. Page 1 is requested
 * while the view is created. A pull-down reloads page 1, and a pull-up asks for page+1 only while
 * the last response said more exist. isRefreshing is set by each pull handler and read by the
 * shared response callback, which either replaces items or appends to them and advances page.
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

public class BaoShuoHuaFragment extends Fragment {

    /**
     * Latest hasmore value from the server. It stays false until a response is parsed, which
     * blocks pull-up loading until then.
     */
    private boolean hasMore;
    /**
     * Last page merged into items. A refresh sets it to 1 and each successful load-more adds one,
     * so after pages 1, 2 and 3 a pull-up requests page 4.
     */
    private int page=1;
    private FashionBean fashionBean;
    private boolean isRefreshing=true;
    private FashionAdapter adapter;
    private List<FashionBean.DatasBean.PostsListBean> postsList;
    /**
     * The adapter reads this list directly. It is only cleared and extended, never reassigned.
     */
    private List<FashionBean.DatasBean.PostsListBean> items=new ArrayList<>();
    private PullToRefreshListView refreshList;
    private ListView listView;

    private void requestPage(int currentPage){
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.store.example/wm-api.php?act=posts&op=list&cat_id=6&page=10&curpage="+currentPage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fashionBean = JsonParser.fromJson2(response, FashionBean.class);
                if (fashionBean != null) {
                    hasMore = fashionBean.isHasmore();
                    postsList = fashionBean.getDatas().getPosts_list();
                    // Chooses between replace and append from the flag that the pull handler set
                    // just before the request.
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
        // 30-second timeout with no retries and no backoff. Failures go straight to the error
        // listener, which stops the spinner.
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
        // The request's response is handled only after onCreateView has returned, by which time
        // the adapter below is set.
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
                    // With no more pages, the spinner is stopped right away without a request.
                    adapter.notifyDataSetChanged();
                    refreshList.onRefreshComplete();


                }
            }
        });
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                List<FashionBean.DatasBean.PostsListBean> posts_list = items;
                // The position is shifted down by one before indexing items, so position 1 maps to
                // items.get(0). The link is logged under the click53 event id.
                map.put("包说画", posts_list.get(position - 1).getPost_link());
                MobclickAgent.onEvent(getActivity(), "click53", map);
                Intent intent = new Intent(getActivity(), ArticalActivity.class);
                intent.putExtra("data", items.get(position - 1).getPost_link());
                String post_thumbnail_src = items.get(position - 1).getPost_thumbnail_src();
                // "pic" is added only for posts that have a thumbnail.
                if (!TextUtils.isEmpty(post_thumbnail_src)){
                    intent.putExtra("pic",post_thumbnail_src);
                }

                getActivity().startActivity(intent);
            }
        });
        return view;
    }
}
