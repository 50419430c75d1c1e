/*
 * Shows paged "show order" posts for one item (goods_id from the intent) in a RecyclerView with
 * pull-to-refresh and load-more. refreshMoments fetches page 1 and replaces the shared orders
 * list. loadMoments appends the next page to the same list and adjusts the page counter. Both hand
 * the list to the adapter. Adapter callbacks check for a stored user key before liking, unliking
 * or opening a chat, and send the user to LoginActivity if it is missing. A LoginEvent reloads
 * page 1. Responses touch adapter and refreshLayout, which initViews creates, so initViews must
 * run before any request's response arrives.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ShowOrderAdapter;
import com.rentator.zhende.chat.ChatManager;
import com.rentator.zhende.bean.LeaseShowOrderListBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LeaseShowOrderListActivity extends BaseActivity implements ShowOrderAdapter.ShowOrderActionListener, OnRefreshLoadmoreListener {

    private ActivityRegistry listHelper;

    /**
     * page is the last page requested, starting at 1. onLoadmore raises it before requesting,
     * failures lower it again, and refreshes reset it to 1. selectedPosition records the row of
     * the last like click.
     */
    private int page = 1,selectedPosition;
    private String goodsId;

    private ShowOrderAdapter adapter;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ClassicsFooter footer;

    private Dialog loadingDialog;
    /**
     * The list the adapter shows; positions from adapter callbacks index into it. It is null until
     * the first successful response, and refreshMoments may set it to null if the response has no
     * data.
     */
    private List<LeaseShowOrderListBean> orders;

    /**
     * Appends one page to orders. If page 3 fails on the server or the network, page drops back to
     * 2, so the next load-more asks for page 3 again. An empty successful page keeps the counter
     * and only shows a "no more data" message.
     */
    private void loadMoments(final String page) {
        String t = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",t);
        params.put("page", page);
        params.put("goods_id", goodsId);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/moments/list", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (refreshLayout.p()) {
                            refreshLayout.finishLoadmore();
                        }
                        String jsonString = jsonObject.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            ResultData1<List<LeaseShowOrderListBean>> result =
                                    JsonParser.parseList(jsonString, LeaseShowOrderListBean.class);
                            if (result != null) {
                                String message;
                                if (result.success){
                                    List<LeaseShowOrderListBean> data = result.data;
                                    if(data != null && data.size() > 0){
                                        // Creates the list when nothing has loaded yet, so addAll
                                        // does not run on a null list.
                                        if (orders == null) {
                                            orders = new ArrayList<>();
                                        }
                                        // Adds to the same list object the adapter already holds
                                        // and then notifies it, so existing rows keep their
                                        // positions.
                                        orders.addAll(data);
                                        adapter.setData(orders);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    message = "没有更多数据了";
                                }else {
                                    LeaseShowOrderListActivity.this.page--;
                                    message = result.errMessage;
                                }
                                ToastUtil.show(message);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LeaseShowOrderListActivity.this.page--;
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Sends one unlike request and does not change the adapter. Success is silent, a failed result
     * shows the server message, and network errors are ignored.
     */
    private void cancelLike(String id) {
        String t = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",t);
        params.put("moments_id", id);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/moments/cancel-like", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String jsonString = jsonObject.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            ResultData1<Object> result =
                                    JsonParser.parseObject(jsonString, Object.class);
                            if (result != null) {
                                if(result.success){
                                    return;
                                }
                                ToastUtil.show(result.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Mirrors cancelLike with the like endpoint: no local list update, a toast only on a failed
     * result, and network errors ignored.
     */
    private void like(String id) {
        String t = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",t);
        params.put("moments_id", id);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/moments/like", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String jsonString = jsonObject.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            ResultData1<Object> result =
                                    JsonParser.parseObject(jsonString, Object.class);
                            if (result != null) {
                                if(result.success){
                                    return;
                                }
                                ToastUtil.show(result.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Sets up the refresh layout, footer and a vertical list, and attaches the adapter with this
     * activity as its action listener. The cast expects the layout's footer to be a
     * ClassicsFooter; any other footer type throws ClassCastException here.
     */
    private void initRecyclerView() {
        refreshLayout.b(this);
        refreshLayout.g(false);

        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShowOrderAdapter(this);
        adapter.setOnActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always asks for page 1 and replaces orders with the result, discarding any pages appended
     * earlier. It dismisses the first-load dialog and ends the refresh animation on both success
     * and error.
     */
    private void refreshMoments() {
        String t = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params1 = new HashMap<>();
        // Concatenating with "" turns a null key into the text "null" instead of putting a null
        // value into the map.
        params1.put("key", t+"");
        params1.put("page","1");
        params1.put("goods_id", goodsId);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/moments/list", params1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if(loadingDialog != null){
                            LoadingDialogUtil.dismiss(loadingDialog);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        String jsonString = jsonObject.toString();
                        if (!TextUtils.isEmpty(jsonString)) {
                            ResultData1<List<LeaseShowOrderListBean>> result =
                                    JsonParser.parseList(jsonString, LeaseShowOrderListBean.class);
                            if (result != null) {
                                if (result.success) {
                                    // The adapter is given this exact list, so later loadMoments
                                    // appends go into the list the adapter shows.
                                    orders = result.data;
                                    adapter.setData(orders);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.show(result.errMessage);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog != null){
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void initViews() {
        // Registers this activity with the shared ActivityRegistry; onDestroy unregisters it.
        listHelper = ActivityRegistry.getInstance();
        listHelper.register(this);

        // The layout is reused from another screen, and the title is replaced with this screen's
        // own text.
        setContentView(R.layout.activity_lease_my_subscribe);
        backButton = findViewById(R.id.iv_guanFang_back);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("晒单");

        initRecyclerView();
    }

    @Override
    public void onItemImageClick(int position) {

    }

    /**
     * type "0" sends a like, and any other value sends an unlike. An empty stored key opens login
     * instead, without touching orders.
     */
    @Override
    public void onLikeClick(int position, String type) {
        selectedPosition = position;
        String t = SpUtils.getString(this, "user", "key");
        if (TextUtils.isEmpty(t)){
            startActivity(new Intent(this, LoginActivity.class));
            this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }
        // Assumes orders is loaded and position is in range, which holds while the adapter shows
        // this same list.
        String id = orders.get(position).id;
        if (type.equals("0")){
            like(id);
        }else{
            cancelLike(id);
        }
    }

    /**
     * Raises page before the request; loadMoments lowers it again if the request fails.
     */
    @Override
    public void onLoadmore(RefreshLayout layout) {
        page++;
        loadMoments(page + "");
    }

    @Override
    public void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LeaseShowOrderListActivity.this.finish();
            }
        });
    }

    /**
     * Resets the counter so a later load-more continues from page 2.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        page = 1;
        refreshMoments();
    }

    /**
     * Opens a one-to-one chat with the post's author. The user is added to ChatManager only if it
     * is not already known, so repeated taps don't add duplicates. The author's member_name is
     * passed as the store name extra.
     */
    @Override
    public void openChat(int position) {
        String t = SpUtils.getString(this, "user", "key");
        if (TextUtils.isEmpty(t)){
            startActivity(new Intent(this, LoginActivity.class));
            this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }
        LeaseShowOrderListBean shopBean = orders.get(position);
        String easeMobUserId = shopBean.easemob_username;
        String avatarUrl = shopBean.member_avatar;
        String storeId = shopBean.store_id;
        String storeName = shopBean.member_name;

        boolean hasUser = ChatManager.getInstance(this).hasUser(easeMobUserId);
        if (!hasUser){
            ChatManager.getInstance(this).addUser(easeMobUserId, storeName, avatarUrl, storeId);
        }
        Intent it = new Intent(this, ChatActivity.class);
        it.putExtra("extra_store_name", storeName);
        it.putExtra("extra_store_id", storeId);
        it.putExtra("userId", easeMobUserId);
        it.putExtra("chatType", 1);
        it.putExtra("extra_store_avatar_url", avatarUrl);

        startActivity(it);
    }

    /**
     * Reads the item id, shows the loading dialog and starts the first page-1 load; the refresh
     * success and error listeners dismiss the dialog.
     */
    @Override
    public void readIntentData() {
        goodsId =  getIntent().getStringExtra("goods_id");
        loadingDialog = LoadingDialogUtil.show(this, "加载中...");
        refreshMoments();
    }

    /**
     * Pairs with the register call in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listHelper.unregister(this);
    }

    /**
     * After a login, the list is reloaded from page 1 so it is fetched with the new user key.
     */
    @Subscribe
    public void onLoginEventRecieved(LoginEvent loginEvent){
        page = 1;
        refreshMoments();
    }
}
