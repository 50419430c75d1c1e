/*
 * Shows the user's followed stores in a pull-to-refresh list that loads pages from the server.
 * initView wires up the list, the adapter and both pull directions. Each pull sets the shared
 * isRefresh flag and then calls loadPage, and the response handler reads that flag to decide
 * whether to replace fanLists or append to it. The page field records the last page merged. The
 * hasmore flag from the latest response decides whether a pull-up requests page + 1 or only ends
 * the refresh. Tapping a row logs an analytics event and opens the store screen with that store's
 * id.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.MyCareShopAdapter;
import com.rentator.zhende.bean.MyCareShopBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 我关注的店铺
 */
public class MyCareShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private PullToRefreshListView lvRefresh;
    private ListView lv;
    private String userKey;
    /**
     * Last page merged into fanLists: reset to 1 on a refresh and incremented when a non-empty
     * next page arrives.
     */
    private int page = 1;
    private Dialog dialog;
    private MyCareShopBean shopBean;
    private MyCareShopAdapter mAdapter;
    /**
     * Tells the response handler whether to replace the rows (true) or append to them (false);
     * each pull listener sets it just before calling loadPage.
     */
    private boolean isRefresh=true;
    private boolean hasmore;
    /**
     * Backing list handed to mAdapter once and then changed only in place, so notifyDataSetChanged
     * is enough to show new rows.
     */
    private List<MyCareShopBean.DatasBean.FollowListBean> fanLists = new ArrayList<>();
    private List<MyCareShopBean.DatasBean.FollowListBean> follow_list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mycare);
        // Session key read from preferences and appended to every request URL.
        userKey = SpUtils.getString2(this, "user", "key");
        backBtn = (ImageView) findViewById(R.id.iv_guanFang_back);
        backBtn.setOnClickListener(this);
        lvRefresh = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        // BOTH turns on pull-down refresh and pull-up load-more, which the listener below handles
        // separately.
        lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lv = lvRefresh.getRefreshableView();
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setDividerHeight(0);
        lv.setDivider(null);
        dialog = LoadingDialog.createDialog(this, "");
        // Volley delivers responses on the main thread after initView returns, so the adapter
        // created next is already attached when the handler notifies it.
        loadPage(1);
        mAdapter = new MyCareShopAdapter(this, fanLists);
        lv.setAdapter(mAdapter);
        lvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                loadPage(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // With no further pages, no request is sent; a toast is shown and the refresh
                // animation is ended after a 1000 ms delay.
                if (hasmore) {
                    loadPage(page + 1);
                } else {
                    ToastUtil.showToast("没有更多数据了！！");
                    mAdapter.notifyDataSetChanged();
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvRefresh.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap();
                // List positions are offset by one from fanLists, so tapping position 1 reads
                // index 0.
                map.put("careShopId",fanLists.get(position-1).getStore_id());
                MobclickAgent.onEvent(MyCareShopActivity.this,"click134",map);
                Intent intent = new Intent(MyCareShopActivity.this, PersonalShopActivity1.class);
                intent.putExtra("storeID", fanLists.get(position - 1).getStore_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 加载页面
     */
    private void loadPage(final int page) {
        // The page used here is the parameter, not the field; the field only changes in the
        // response handler.
        String url = "https://apiv1.zhen-de.com/mobile/index.php?act=v3_store&op=myfollow&key=" + userKey+"&curpage="+page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoadingDialog.closeDialog(dialog);
                String respones = (String) response;
                // If parsing yields null, none of the updates below run and the list stays as it
                // was.
                shopBean = JsonParser.fromJson2(respones, MyCareShopBean.class);
                if (shopBean != null) {
                    follow_list = shopBean.getDatas().getFollow_list();
                    hasmore = shopBean.isHasmore();
                    // An empty page clears the rows only on a refresh, then installs the
                    // empty-shop layout as the list's empty view; an empty load-more keeps the
                    // existing rows.
                    if(follow_list.size()==0){
                        if (isRefresh){
                            fanLists.clear();
                        }
                        View viewEmpy = View.inflate(MyCareShopActivity.this,R.layout.empty_shop,null);
                        lvRefresh.setEmptyView(viewEmpy);
                    }else{
                          // Example: after the first load page is 1; a pull-up requests page 2,
                          // and a non-empty reply appends its rows and raises page to 2.
                          if (isRefresh){
                              MyCareShopActivity.this.page=1;
                              fanLists.clear();
                          }else{
                              MyCareShopActivity.this.page++;
                          }
                        fanLists.addAll(follow_list);}


                    mAdapter.notifyDataSetChanged();
                    lvRefresh.onRefreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the dialog is closed and the refresh is ended so the list doesn't
                // stay in its loading state; fanLists and page are unchanged.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (dialog != null) {
                    LoadingDialog.closeDialog(dialog);
                }
                lvRefresh.onRefreshComplete();
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()){
            case R.id.iv_guanFang_back:
                finish();
                break;
        }
    }
}
