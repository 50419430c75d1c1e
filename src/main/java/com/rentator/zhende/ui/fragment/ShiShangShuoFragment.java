/*
 * Loads posts from one category of a remote posts API, shows them in a pull-to-refresh list and
 * opens a tapped post in ArticalActivity. onCreateView calls initViews, starts loading page 1,
 * attaches the adapter to the shared posts list and then calls bindListeners. Pull-down and
 * pull-up both call loadPosts, whose callback parses the JSON response into a FashionBean.
 * Depending on the refreshing flag set just before the request, the callback either replaces posts
 * and resets pageNumber or appends and advances it. hasMore from the last response decides whether
 * a pull-up requests anything.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.FashionAdapter;
import com.rentator.zhende.bean.FashionBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShiShangShuoFragment extends Fragment {

    private PullToRefreshListView refreshList;
    private FashionAdapter adapter;
    private ListView listView;

    /**
     * The adapter holds this exact list, so it is only cleared and filled in place.
     */
    private List<FashionBean.DatasBean.PostsListBean> posts = new ArrayList<>();
    private List<FashionBean.DatasBean.PostsListBean> postsList;
    /**
     * The last page merged into posts; a pull-up requests pageNumber + 1.
     */
    private int pageNumber = 1;
    private boolean hasMore;
    /**
     * True at start so the initial load from onCreateView replaces the list.
     */
    private boolean refreshing = true;
    private FashionBean fashionBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shishangshuo, container, false);

        initViews(view);

        posts.clear();
        // The response is delivered later on the main thread, after the adapter below has been
        // set.
        loadPosts(1);

        adapter = new FashionAdapter(getActivity(), posts);
        listView.setAdapter(adapter);

        bindListeners();

        return view;
    }

    private void bindListeners() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                loadPosts(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageNumber 3 and hasMore true, page 4 is requested; on success the
                // callback appends it and pageNumber becomes 4.
                refreshing = false;
                if (hasMore) {
                    loadPosts(pageNumber + 1);
                } else {
                    ToastUtil.showToast("没有更多数据了！！");
                    // The toast shows at once, while the indicator is stopped 500 ms later through
                    // a runnable posted on listView.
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
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos - 1 skips the pull-to-refresh header row
                HashMap<String,String> map = new HashMap<>();
                map.put("时尚说",posts.get(pos-1).getPost_link());
                // The analytics event carries the category label as key and the post link as
                // value.
                MobclickAgent.onEvent(getActivity(),"click53",map);
                Intent in = new Intent(getActivity(), ArticalActivity.class);
                in.putExtra("data", posts.get(pos - 1).getPost_link());
                String post_thumbnail_src = posts.get(pos - 1).getPost_thumbnail_src();
                if (!TextUtils.isEmpty(post_thumbnail_src)){
                    in.putExtra("pic",post_thumbnail_src);
                }
                getActivity().startActivity(in);
            }
        });
    }

    private void loadPosts(final int page){
        // The listener receives a parsed JSONObject, which is turned back into a string so
        // JsonParser can build the FashionBean.
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://www.fashion-mall.example/wm-api.php?act=posts&op=list&cat_id=3&page=10&curpage=" + page, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the whole response body under the tag "test".
                        LogUtil.logError("test",response.toString());
                        fashionBean = JsonParser.fromJson2(response.toString(), FashionBean.class);

                        if (fashionBean != null){
                            hasMore = fashionBean.isHasmore();
                            postsList = fashionBean.getDatas().getPosts_list();
                            // Refreshing: pageNumber goes to 1 and posts is replaced; otherwise
                            // pageNumber goes up by one and the page is appended.
                            if (refreshing){
                                pageNumber = 1;
                                posts.clear();
                            }else{
                                pageNumber ++;
                            }
                            posts.addAll(postsList);
                            adapter.notifyDataSetChanged();
                        }
                        // Called after any response, so the indicator stops even when parsing
                        // returns null.
                        refreshList.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.logError("test","");
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                refreshList.onRefreshComplete();
            }
        });
        // 30 second timeout, no retries and a zero backoff multiplier, so a failure reaches the
        // error listener after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }

    private void initViews(View view) {
        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // Runs before bindListeners, so no refresh listener is set yet; the indicator is cleared
        // by onRefreshComplete when the first loadPosts returns.
        refreshList.setRefreshing(true);
        // BOTH turns on pull-down refresh and pull-up load-more for the same list.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(0);
        listView.setDivider(null);


    }
}
