package com.rentator.zhende.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomePagerListAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.bean.SearchTagBean;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部“近期热搜”商品网格（type 230）：两列商品卡片，数据先取 goods_recommend，
 * 切换标签时用 {@link #refresh(String, String)} 重新请求，上拉加载的下一页用 {@link #updateJointData(List, String)} 接在后面。
 * 点击与收藏由 HomePagerListAdapter 处理。
 */
public class RecentTopSearchView extends BaseView {

    /**
     * 推荐标签的商品：关键字为空、order_key=0 的第一页
     */
    private static final String RECOMMEND = "recommend";
    private static final String TAG_GOODS_URL = "https://api.mall.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30";

    private RecyclerView recyclerview;
    private HomePagerListAdapter adapter;
    /**
     * The cards shown, shared with the adapter.
     */
    private List<GoodsListBean> goodsList;
    /**
     * The tab request still loading, if any.
     */
    private StringRequest pendingRequest;

    public RecentTopSearchView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        // the grid is a row of the home ListView, which does the scrolling
        recyclerview.setNestedScrollingEnabled(false);
        goodsList = new ArrayList<>();
        adapter = new HomePagerListAdapter(mContext);
        adapter.setRecent_top_search(goodsList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initView() {
        goodsList.clear();
        addGoods(data.goods_recommend);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the goods with the first page from url. url "recommend" stands for the recommend tab
     * (empty keyword, order_key 0); any other value is a full goods_tag_list_new address. colName
     * names the bar that asked for the change ("home" for the fragment's floating tabs, "tag" for
     * the tag row in the list); both load the same way.
     */
    public void refresh(String url, String colName) {
        String requestUrl = url;
        if (RECOMMEND.equals(url)) {
            String key = SPUtil.readString(mContext, "user", "key");
            requestUrl = TAG_GOODS_URL + "&keyword=&curpage=1&order_key=0&order=0&no_sellout=1&key=" + key;
        }
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SearchTagBean bean = JsonUtil.parseJsonToBean(response, SearchTagBean.class);
                // An unreadable reply keeps the goods already shown.
                if (bean != null && bean.getDatas() != null) {
                    goodsList.clear();
                    addGoods(bean.getDatas().getGoods_list());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the fragment reports network errors for the home page
            }
        });
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = request;
        MyApplication.requestQueue.add(request);
    }

    /**
     * Appends the next page of the tab isSelected (the id name of the selected tab, e.g.
     * "tv_recommend"), which the fragment has just loaded.
     */
    public void updateJointData(List<HomeBean.Recent_top_search> goods_list, String isSelected) {
        int start = goodsList.size();
        addGoods(goods_list);
        adapter.notifyItemRangeInserted(start, goodsList.size() - start);
    }

    private void addGoods(List<HomeBean.Recent_top_search> goods) {
        if (goods == null) {
            return;
        }
        for (HomeBean.Recent_top_search item : goods) {
            goodsList.add(toGoodsBean(item));
        }
    }

    /**
     * HomePagerListAdapter shows GoodsListBean; the home goods carry the same keys.
     */
    private static GoodsListBean toGoodsBean(HomeBean.Recent_top_search item) {
        GoodsListBean bean = new GoodsListBean();
        bean.is_sale = item.is_sale;
        bean.is_self = item.is_self;
        bean.goods_id = item.goods_id;
        bean.goods_name = item.goods_name;
        bean.goods_marketprice = item.goods_marketprice;
        bean.goods_price = item.goods_price;
        bean.goods_last_price = item.goods_last_price;
        bean.is_fav = item.is_fav;
        bean.goods_image = item.goods_image;
        bean.goods_sale_price = item.goods_sale_price;
        bean.goods_quality_name = item.goods_quality_name;
        bean.store_level = item.store_level;
        bean.brand_name = item.brand_name;
        bean.brand_bieming = item.brand_bieming;
        bean.special_store = item.special_store;
        bean.goods_image_url = item.goods_image_url;
        bean.goods_image_webp_url = item.goods_image_webp_url;
        return bean;
    }
}
