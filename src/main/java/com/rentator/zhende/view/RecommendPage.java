/*
 * Shows a two-column grid of recommended goods. onHomeData takes android_key from the home payload
 * and calls requestRecommend. requestRecommend asks BfdAgent.recommend for 150 items for the
 * current member, collects each item's iid and passes them to loadGoods, which posts the ids and
 * fills RecentTopSearchAdapter with the returned goods_list. Pull-to-refresh repeats that request
 * with the stored key, a scroll listener shows a back-to-top button from position 7 onward, and
 * tapping an item records feedback with the current recommendId and opens GoodsDetailActivity1.
 * sendGoodsIds reports the shown ids, joined by "|", through a Handler.
 */
package com.rentator.zhende.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarizo.mobile.BfdAgent;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.RecentTopSearchAdapter;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.view.base.BaseTabPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPage extends BaseTabPage implements View.OnClickListener, RecentTopSearchAdapter.OnGoodsClickListener ,com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener{
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private RecentTopSearchAdapter goodsAdapter;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private ImageView toTopButton;
    /**
     * Updated on every scroll and reused by onVisibleChanged to restore the button state when the
     * page reappears.
     */
    private int firstVisiblePosition;
    /**
     * Id that came with the latest recommendation batch; it is sent with click feedback and by
     * messageHandler, so both refer to the most recent batch.
     */
    private String recommendId;
    /**
     * Message.what code set by sendGoodsIds and matched in messageHandler.
     */
    private final int initialValue = 0;
    /**
     * Key taken from the home data in onHomeData; onRefresh sends it again.
     */
    private String androidKey;
    private RequestQueue requestQueue = null;
    /**
     * Goods from the latest successful loadGoods; sendGoodsIds reads it to build its report.
     */
    private List<GoodsListBean> goodsList;

    public RecommendPage(Activity activity,RequestQueue requestQueue) {
        this.activity = activity;
        this.requestQueue = requestQueue;
    }

    private void initViews(View rootView){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        toTopButton = (ImageView) rootView.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);
    }

    /**
     * A missing member id is sent as an empty uid; num asks for 150 items.
     */
    private void requestRecommend(String androidKey){
        final Map<String, String> bodyParams = new HashMap<>();
        String memberId = SpUtils.getString2(activity, "user", "member_id");
        if(!TextUtils.isEmpty(memberId)) {
            bodyParams.put("uid", memberId);
        }else {
            bodyParams.put("uid", "");
        }
        bodyParams.put("num", "150");

        BfdAgent.recommend(activity, androidKey, bodyParams, new BfdAgent.Runnable() {
            @Override
            public void run(String recommendId, JSONArray paramArrayList) {
                // A null array ends the callback without calling loadGoods, so the grid keeps its
                // previous goods.
                if (paramArrayList == null) {
                    return;
                }
                // recommendId is stored before the goods load, so clicks on the new batch carry
                // its id.
                RecommendPage.this.recommendId = recommendId;
                ArrayList<String> list = new ArrayList<String>();
                // Each element is read as a JSON object and its "iid" as a string; an element that
                // raises JSONException is skipped and the rest are kept.
                for (int i = 0; i < paramArrayList.length(); i++) {
                    try {
                        list.add((String)((JSONObject)paramArrayList.get(i)).get("iid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // ArrayList.toString gives bracketed, comma-separated text: iids 101 and 205
                // become "[101, 205]", which is sent as goods_ids.
                loadGoods(list.toString());
            }
        });
    }

    private void setupList(View rootView){
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        goodsAdapter = new RecentTopSearchAdapter(activity);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnGoodsClickListener(this);
        refreshLayout.b(this);
        // Load-more is off, so only pull-to-refresh reloads this page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.g(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, which is why this cast works for
                // the grid set up above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // The threshold applies to adapter positions: a first visible position of 6 hides
                // the button, and 7 shows it.
                if (firstVisiblePosition >= 7) {
                    toTopButton.setVisibility(View.VISIBLE);
                }else {
                    toTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadGoods(String bdgIds) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_ids", bdgIds);
        params.put("display_count", "100");
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=v3_goods&op=bfd_goods", params, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                // A response text containing "error" anywhere skips the update, but the refresh
                // spinner is still stopped below.
                if (!response.toString().contains("error")) {
                    ResultData result = JsonParser.parseResult(response.toString(), SearchResultBean1.class);
                    if(result!=null) {
                        SearchResultBean1 searchResultBean = (SearchResultBean1)result.getDatas();
                        // The adapter keeps its old list when the payload or its goods_list is
                        // null.
                        if (searchResultBean != null && searchResultBean.goods_list != null) {
                            goodsList = ((SearchResultBean1)result.getDatas()).goods_list;
                            goodsAdapter.setGoodsList(((SearchResultBean1)result.getDatas()).goods_list);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs after both branches, so a pull-to-refresh from onRefresh always ends once
                // the response arrives; the error listener does the same for network errors.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * No data is loaded here; the grid stays empty until onHomeData supplies a key.
     */
    public View createView() {
        rootView = View.inflate(activity, R.layout.home_pager_index_1,null);
        initViews(rootView);
        setupList(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_to_top:
                recyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends recommendation feedback with the batch's recommendId, logs click45 with the goods id
     * and stores a preseat label in the "sensors" preferences before opening the detail screen for
     * that goods_id.
     */
    @Override
    public void onGoodsClick(GoodsListBean goodsListBean) {
        Analytics.trackFeedback(activity,recommendId,goodsListBean.goods_id);

        Map<String, String> params = new HashMap<String, String>();
        params.put("搜索两列商品id", goodsListBean.goods_id);
        MobclickAgent.onEvent(activity, "click45", params);
        SpUtils.putString(activity,"sensors","preseat","搜索结果列表");
        Intent intent = new Intent(activity, GoodsDetailActivity1.class);
        intent.putExtra("referPage", "首页-顶部滑动2");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goodsListBean.goods_id);
        activity.startActivity(intent);
    }

    /**
     * Nothing is requested when the payload, its data or android_key is missing; the key is saved
     * first so that onRefresh can reuse it.
     */
    public void onHomeData(HomeBean2 homeBean) {
        if (homeBean != null && homeBean.data != null) {
            androidKey = homeBean.data.android_key;
            if(!TextUtils.isEmpty(androidKey)) {
                requestRecommend(androidKey);
            }
        }
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {

    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // When the page is shown, the button state is recomputed from the last scroll position
        // with the same threshold of 7 as the scroll listener; when hidden, the button is always
        // hidden.
        if (isVisible) {
            if (firstVisiblePosition >= 7) {
                toTopButton.setVisibility(View.VISIBLE);
            }else {
                toTopButton.setVisibility(View.GONE);
            }
        }else {
            toTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHidden() {
        
    }

    /**
     * Reruns the recommendation with the saved key; the spinner is stopped in loadGoods' response
     * handlers.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        requestRecommend(androidKey);
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that created this page; there it sends the joined ids with recommendId to Analytics
     * and logs both.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == initialValue){
                String goodIds = (String) msg.obj;

                Analytics.trackProductFeedback(activity,goodIds,recommendId);
                LogUtil.logError("PercentStatistics", goodIds);
                LogUtil.logError("PercentStatistics", recommendId);
            }
        }
    };

    /**
     * Joins the ids on a new thread and passes the string to messageHandler. Example: ids 12 and
     * 34 build "12|34|", and cutting at the last "|" leaves "12|34". Nothing is sent when
     * goodsList is null or empty.
     */
    public void sendGoodsIds(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(goodsList!=null&&goodsList.size()>0){
                    String goodsId = "";
                    for (GoodsListBean goodsListBean:goodsList){
                        goodsId = goodsId+goodsListBean.goods_id+"|";
                    }
                    goodsId = goodsId.substring(0,goodsId.lastIndexOf("|"));
                    Message msg = new Message();
                    msg.what = initialValue;
                    msg.obj = goodsId;
                    messageHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Writes the sibling label to the same "shoppingRoot" key that HomeIndexPage.recordTopSlide
     * uses, so the later call wins.
     */
    public void recordRecommendSlide() {
        SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-顶部滑动模块2");
    }
}
