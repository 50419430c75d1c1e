/*
 * Shows a paged list of the fans of the store whose id arrives in the store_id extra. initData
 * loads page 1, and each Volley response appends its fans to fansList and hands that list to
 * FansAdapter. The empty layout shows while nothing is loaded, and onLoadmore requests further
 * pages only while the last response set hasMore. Tapping a row opens PersonalShopActivity1 for
 * that fan's store id.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.FansAdapter;
import com.rentator.zhende.bean.FansBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

public class FansListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private ImageView backButton;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    /**
     * Last page requested; loadFans takes it as an argument and the error handler moves it back.
     */
    private int page = 1;
    private List<FansBean.DatasBean.FansListBean> fansList;
    private String storeId;
    private FansAdapter adapter;
    private RelativeLayout emptyLayout;
    /**
     * False until a response arrives, so load more does nothing before page 1 has loaded.
     */
    private boolean hasMore;

    @Override
    public void initView() {
        setContentView(R.layout.activity_fans_list);
        backButton = findViewById(R.id.iv_guanFang_back);
        listView = findViewById(R.id.lv_fans_list);
        emptyLayout = findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRefresh();
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions match fansList because the adapter is given that same list.
                if (fansList != null) {
                    Intent intent = new Intent(FansListActivity.this, PersonalShopActivity1.class);
                    intent.putExtra("storeID", fansList.get(i).getStore_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        storeId = getIntent().getStringExtra("store_id");
        adapter = new FansAdapter(this);
        listView.setAdapter(adapter);
        loadFans(page);
    }

    private void initRefresh() {
        //刷新监听
        refreshLayout.a(this);
        refreshLayout.b(false);
        refreshLayout.c(false);
        // The cast assumes the layout's footer is a ClassicsFooter; any other footer throws
        // ClassCastException here.
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.Translate);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {

    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // Requests the next page only while the last response reported more. page is incremented
        // before the request and goes back if it fails.
        if (hasMore) {
            loadFans(++page);
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void loadFans(int page) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=v3_shop&op=fans&store_id=" + storeId + "&curpage=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null parse leaves the list and hasMore unchanged, but both spinners are still
                // stopped below.
                FansBean fansBean = JsonParser.fromJson2(response, FansBean.class);
                if (fansBean != null) {
                    hasMore = fansBean.isHasmore();
                    // The first page's list object becomes fansList itself, and later pages are
                    // appended to it.
                    if (fansList == null) {
                        fansList = fansBean.getDatas().getFans_list();
                    } else {
                        fansList.addAll(fansBean.getDatas().getFans_list());
                    }
                    emptyLayout.setVisibility(fansList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.setItems(fansList);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both spinners stop whether or not data arrived. Example: if page 3 fails, the
                // field page drops to 2 and the next load more asks for page 3 again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On error, fansList is left unchanged and page goes back to the last page loaded.
                FansListActivity.this.page = page - 1;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
