/*
 * Shows keyword search results for goods as a two-column grid, with drop-down filters for brand,
 * category, sort order and fineness plus an on-sale toggle. When the view is created it fetches
 * the class and brand catalogue, hands it to the popups, and then loads the first results page;
 * later pages come from load-more. Every filter is kept in one shared map, and both page loaders
 * rebuild the request URL from that map, the current keyword and the stored user key. Popup
 * callbacks write to the map, often clear the keyword, reset the page counter and reload page one
 * behind a loading dialog.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter3;
import com.rentator.zhende.adapter.SearchGoodsAdapter;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.BrandAndCategoryBean1;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.popup.BrandSearchPopup;
import com.rentator.zhende.ui.popup.GoodsFinenessPopup;
import com.rentator.zhende.ui.popup.OrderSortPopup;
import com.rentator.zhende.ui.popup.SearchCategoryPopup;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both adapters, all four popups and the refresh layout, so every user action comes
 * back into this fragment's shared filter state. setSortByLatest and setPresetSort are read during
 * view creation, and setKeyword is read when the first request URL is built, so callers set them
 * before the view exists.
 */
public class SearchGoodsFragment1 extends Fragment implements View.OnClickListener, SearchGoodsAdapter.OnGoodsClickListener, GoodsListAdapter3.OnGoodsClickListener, BrandSearchPopup.BrandSearchCallback, SearchCategoryPopup.CategoryListener, GoodsFinenessPopup.GoodsFinenessListener, OrderSortPopup.OrderSortListener, OnRefreshLoadmoreListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private GoodsListAdapter3 goodsAdapter;
    /**
     * Adapter for the grid in emptyView, which replaces the result list whenever a first-page
     * search returns no goods.
     */
    private SearchGoodsAdapter emptyAdapter;
    private RecyclerView emptyView;
    /**
     * Holds the result list; its visibility is always set opposite to emptyView.
     */
    private RelativeLayout refreshContainer;
    private LinearLayout tabsLayout;
    private RelativeLayout categoryLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout finenessLayout;
    private TextView brandNumText;
    private TextView categoryNumText;
    private TextView sortText;
    private TextView finenessText;
    private TextView finenessNumText;
    private RelativeLayout brandLayout;
    private RelativeLayout onSaleLayout;
    private CheckBox onSaleCheckBox;
    /**
     * Every popup drops down below this view.
     */
    private View anchorView;
    /**
     * Concatenated into each search URL; many filter callbacks blank it so that later searches go
     * by filters alone.
     */
    private String keyword;
    /**
     * Comma-terminated category ids built by updateFilterBadges from the server's match_class;
     * onNamesConfirmed puts them in front of the user's chosen categories.
     */
    private String classIds;
    private SearchCategoryPopup categoryPopup;
    /**
     * Flat list of all catalogue brands, rebuilt by parseBrandList and scanned by
     * updateFilterBadges.
     */
    private ArrayList<BrandBean> brands;
    private OrderSortPopup orderPopup;
    private GoodsFinenessPopup finenessPopup;
    private BrandSearchPopup brandPopup;
    /**
     * Catalogue payload whose class_list is read by updateFilterBadges, so the id mapping there
     * may only run after loadClassList has parsed it.
     */
    private BrandAndCategoryBean1 brandCategory;
    private SearchResultBean1 searchResult;
    /**
     * Each reload that shows a new dialog overwrites this field, and the first-page callbacks
     * dismiss whichever dialog it holds when they run.
     */
    private Dialog loadingDialog;
    /**
     * The message handler and the String click listener report analytics only when this is
     * non-empty.
     */
    private String statKey;

    private final int sortType = 0;

    /**
     * Lets the host receive the return_keyword from each successful first-page search.
     */
    public interface KeywordCallback {
        void onReturnKeyword(String keyword);
    }

    KeywordCallback keywordListener;
    /**
     * Values are either bare ids ("pinpai", "pinlei", "zaishou") that the loaders wrap with a
     * parameter name, or ready fragments starting with '&' ("paixu", "chengse", "shaixuan") that
     * are appended as they are. An empty value leaves that filter out of the URL.
     */
    private Map<String, String> filterParams = new HashMap<>();
    private boolean brandSelected = false;

    /**
     * Next page for load-more: reset to 1 before a reload, set to 2 once a first page arrives, and
     * advanced by loadPage only when a page adds goods.
     */
    private int curPage = 1;
    /**
     * Copied from the server's hasmore flag by loadPage; onLoadmore stops requesting once it is
     * false.
     */
    private boolean hasMore = true;
    private boolean refreshing = false;

    /**
     * Code set by setPresetSort and turned into a sort order in onViewCreated.
     */
    private String presetSort;
    /**
     * Chooses the latest-update order as the starting sort; read in onViewCreated and passed to
     * OrderSortPopup.
     */
    private boolean sortByLatest;

    /**
     * Bound to the looper of the thread that constructs the fragment. A message with what 0 and a
     * String obj is reported together with statKey when both are non-empty; any other message is
     * ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String info = (String) msg.obj;
                if(!TextUtils.isEmpty(info) && !TextUtils.isEmpty(statKey)){
                    Analytics.trackProductFeedback(getActivity(), info, statKey);
                    LogUtil.logError("PercentStatistics", info);
                    LogUtil.logError("PercentStatistics", statKey);
                }

            }
        }
    };

    /**
     * Seeds every filter key so the page loaders can call length() on each value. With these
     * defaults the URL gains "&gc_id=0", the "paixu" fragment and "&no_sellout=0", while the empty
     * "pinpai" and "chengse" add nothing.
     */
    public SearchGoodsFragment1() {
        //筛选
        filterParams.put("pinpai", "");
        filterParams.put("pinlei", "0");
        filterParams.put("paixu", "&order=0&order_key=3");
        filterParams.put("chengse", "");
        filterParams.put("shaixuan", "");
        filterParams.put("zaishou", "0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchgoods1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = (RecyclerView) view.findViewById(R.id.emptyView);
        refreshContainer = (RelativeLayout) view.findViewById(R.id.refreshContaner);
        tabsLayout = (LinearLayout) view.findViewById(R.id.ll_tabs);
        categoryLayout = (RelativeLayout) view.findViewById(R.id.rl_category);
        orderLayout = (RelativeLayout) view.findViewById(R.id.rl_order);
        finenessLayout = (RelativeLayout) view.findViewById(R.id.rl_fineness);
        brandNumText = (TextView) view.findViewById(R.id.tv_brandNum);
        categoryLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        finenessLayout.setOnClickListener(this);
        categoryNumText = (TextView) view.findViewById(R.id.tv_categoryNum);
        sortText = (TextView) view.findViewById(R.id.tv_paiXu);
        // sortByLatest must already be set here. It replaces the default sort label and fragment
        // with the latest-update order before any request is built.
        if (sortByLatest) {
            sortText.setText("最近更新");
            filterParams.put("paixu", "&order_key=6&order=0");
        }
        finenessText = (TextView) view.findViewById(R.id.tv_fineness);
        finenessNumText = (TextView) view.findViewById(R.id.tv_finenessNum);
        brandLayout = (RelativeLayout) view.findViewById(R.id.ll_brand);
        brandLayout.setOnClickListener(this);
        anchorView = view.findViewById(R.id.line);
        onSaleLayout = (RelativeLayout) view.findViewById(R.id.rl_isSalling);
        onSaleLayout.setOnClickListener(this);
        onSaleCheckBox = (CheckBox) view.findViewById(R.id.cb_isSalling);

        // Shown before the catalogue request; it is closed by the callbacks of loadSearchResults,
        // which the catalogue request triggers.
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        // initAdapters must run before loadClassList, because the catalogue callback writes into
        // categoryPopup and brandPopup.
        initAdapters();
        loadClassList();

        // The preset is applied after loadClassList was queued, yet it still reaches the first
        // search. Volley's default delivery posts responses to the main thread, so the catalogue
        // callback and its loadSearchResults run after this method returns and read the updated
        // "paixu". A preset also overrides the sortByLatest choice made above. Example: preset "2"
        // maps to order "6", giving "&order_key=6&order=0". Any value other than "1" to "4" leaves
        // the sort as it is.
        if (!TextUtils.isEmpty(presetSort)) {

            if (presetSort.equals("1")) {
                applySortPreset("3");
            } else if (presetSort.equals("2")) {
                applySortPreset("6");
            } else if (presetSort.equals("3")) {
                applySortPreset("1");
            } else if (presetSort.equals("4")) {
                applySortPreset("0");
            }
        }
    }

    /**
     * Connects the two-column result grid to load-more, builds the two-column grid used when
     * nothing is found, and creates each popup with this fragment as its listener.
     */
    private void initAdapters() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsListAdapter3(getActivity());
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setClickListener(this);
        refreshLayout.b(this);
        refreshLayout.h(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.g(false);
        ClassicsFooter footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);

        emptyAdapter = new SearchGoodsAdapter(getActivity());
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 2);
        emptyView.setLayoutManager(layoutManager2);
        emptyView.setAdapter(emptyAdapter);
        emptyAdapter.setListener(this);

        categoryPopup = new SearchCategoryPopup(getActivity());
        categoryPopup.setListener(this);

        brandPopup = new BrandSearchPopup(getActivity());
        brandPopup.setListener(this);

        // The flag is a primitive passed at construction, so a later setSortByLatest call does not
        // reach this popup.
        orderPopup = new OrderSortPopup(getActivity(), sortByLatest);
        orderPopup.setListener(this);

        finenessPopup = new GoodsFinenessPopup(getActivity());
        finenessPopup.setListener(this);
    }

    //获取品牌和品类
    private void loadClassList() {

        String url = "https://api.shop.example/mobile/index.php?act=goods_class&op=all";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            /**
             *  获取品牌和品类
             */
            @Override
            public void onResponse(String response) {
                // Any response whose text contains "error" anywhere is not parsed, and the search
                // starts without server-matched filters.
                if (!response.contains("error")) {
                    //品类
                    ResultData<BrandAndCategoryBean1> Result = JsonParser.parseResult(response, BrandAndCategoryBean1.class);

                    if (Result != null) {

                        // class_list goes straight to the category popup. brand_list is parsed
                        // separately from the raw text because it is a keyed object of arrays.
                        brandCategory = Result.getDatas();
                        categoryPopup.setClassList(brandCategory.class_list);

                        parseBrandList(response);
                        loadSearchResults(curPage, true);
                    }
                } else {
                    loadSearchResults(curPage, false);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Without the catalogue the search still runs, with changeCount false so
                // updateFilterBadges skips the part that reads brands and brandCategory.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                loadSearchResults(curPage, false);
            }
        });
        MyApplication.requestQueue.add(strReq);
    }

    /**
     * Keeps at most one drop-down visible. Indexes 0 to 2 show their popup, dismiss the other two
     * of that trio, and reach the fineness dismiss after the break. Index 3 shows fineness and
     * returns early so it stays open. Index 4 closes all four and null-checks them so it also
     * works before initAdapters has created them. Any other index does nothing.
     */
    private void switchPopup(int index) {
        // 0品牌 1品类 2排序 3成色 4收起所有弹框
        switch (index) {
            case 0:
                brandPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                categoryPopup.dismiss();
                orderPopup.dismiss();
                break;
            case 1:
                categoryPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                brandPopup.dismiss();
                orderPopup.dismiss();
                break;
            case 2:
                orderPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                brandPopup.dismiss();
                categoryPopup.dismiss();
                break;
            case 3:
                finenessPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                brandPopup.dismiss();
                categoryPopup.dismiss();
                orderPopup.dismiss();
                return;
            case 4:
                if (finenessPopup != null) finenessPopup.dismiss();
                if (brandPopup != null) brandPopup.dismiss();
                if (categoryPopup != null) categoryPopup.dismiss();
                if (orderPopup != null) orderPopup.dismiss();
                return;
            default:
                return;
        }
        finenessPopup.dismiss();
    }


    /**
     * 点击商品上报
     */
    private void reportGoodsClick(final String goods_id) {
        String Url = "https://api.shop.example/mobile/index.php?act=statistics&op=click";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                LogUtil.logError("sjw", "GOODS_EXPOSURE:" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {

            /**
             * 请求参数
             */
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                Map<String, String> params = new HashMap<String, String>();

                params.put("goods_id", goods_id);

                return params;
            }


        };


        MyApplication.requestQueue.add(strReq);
    }

    /**
     * Under datas, brand_list maps group keys to arrays of brands. Each array is re-serialized and
     * decoded with Gson, and all groups are merged into one list. Example: {"A":[b1,b2],"B":[b3]}
     * yields [b1,b2,b3] in key iteration order. A JSONException stops the loop and skips
     * setBrands, while brands keeps any groups already added.
     */
    private void parseBrandList(String response) {
        // A fresh list on each call, so a second catalogue parse replaces the brands rather than
        // adding to them.
        brands = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject datas = root.getJSONObject("datas");
            JSONObject brandList = datas.getJSONObject("brand_list");
            Iterator iterator = brandList.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONArray array = brandList.getJSONArray(key);
                String strBrands = array.toString();
                ArrayList<BrandBean> itemBrands = new Gson().fromJson(strBrands, new TypeToken<ArrayList<BrandBean>>() {
                }.getType());
                brands.addAll(itemBrands);
            }
            brandPopup.setBrands(brands);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the server's matched brand and category names into ids and badges. With changeCount
     * false, as on every filter reload and after a failed catalogue load, the id mapping and
     * badges are skipped. match_brand and match_class are still passed to the popups as they are,
     * whatever the value of changeCount.
     */
    private void updateFilterBadges(SearchResultBean1 searchResultBean, boolean changeCount) {
        if (changeCount) {
            if (searchResultBean.match_brand != null && searchResultBean.match_brand.size() > 0) {
                String str = "";
                // Every brand whose alias or name contains a matched string adds its id once per
                // such string, so one brand can appear twice. Example: match_brand ["ab"] with
                // brand 7 named "abc" and brand 9 aliased "xab" gives "7,9,", and after the
                // trailing comma is cut "pinpai" becomes "7,9".
                for (BrandBean bb : brands) {
                    for (String s : searchResultBean.match_brand) {
                        if (bb.brand_bieming.contains(s) || bb.brand_name.contains(s)) {
                            str += (bb.brand_id + ",");
                        }
                    }
                }
                if (str.endsWith(",")) {
                    str = str.substring(0, str.lastIndexOf(","));
                }
                // Stored for later reloads only; the results on screen came from the request that
                // produced these matches.
                filterParams.put("pinpai", str);

                brandNumText.setVisibility(View.VISIBLE);
                // The badge counts matched names, not resolved brand ids.
                brandNumText.setText("(" + searchResultBean.match_brand.size() + ")");
            } else {
                brandNumText.setVisibility(View.GONE);
            }

            if (searchResultBean.match_class != null && searchResultBean.match_class.size() > 0) {
                // Reset only when there are matches, so an empty match_class leaves the previous
                // classIds in place.
                classIds = "";
                // First pass: top-level classes whose name equals a matched string exactly.
                for (String s : searchResultBean.match_class) {
                    for (ClassListBean cb : brandCategory.class_list) {
                        if (s.equals(cb.gc_name)) {
                            classIds += (cb.gc_id + ",");
                        }
                    }
                }
                // Second pass over every child of every top-level class. For each child and each
                // string, a trimmed parent-name match adds the parent id again, once per child,
                // and a child name that contains or is contained in the string adds the child id.
                // Example: parent 3 "bags" with children 31 "handbags" and 32 "totes", match
                // "bags": the first pass gives "3,", the second adds "3,31,3,", giving
                // "3,3,31,3,".
                for (ClassListBean cb : brandCategory.class_list) {
                    for (ChildClassBean ccb : cb.child_class) {
                        for (String s : searchResultBean.match_class) {
                            if (s.trim().equals(cb.gc_name.trim())) {
                                classIds += (cb.gc_id + ",");
                            }
                            if (s.trim().contains(ccb.gc_name.trim()) || ccb.gc_name.contains(s.trim())) {
                                classIds += (ccb.gc_id + ",");
                            }
                        }
                    }
                }

                // Unlike the brand list, the trailing comma is kept, because onNamesConfirmed
                // joins classIds directly to the chosen names. The badge counts matched names.
                categoryNumText.setVisibility(View.VISIBLE);
                categoryNumText.setText("(" + searchResultBean.match_class.size() + ")");
            } else {
                categoryNumText.setVisibility(View.GONE);
            }
        }
        // Runs for both values of changeCount so the popups' selections follow the latest matched
        // names.
        brandPopup.selectBrandsByName(searchResultBean.match_brand);
        categoryPopup.setKeywords(searchResultBean.match_class);

    }


    @Override
    public void onClear() {
        keyword = "";
        brandNumText.setVisibility(View.GONE);
    }

    /**
     * 两列的商品列表
     */
    public void loadPage(int pageNum) {
        String key = SpUtils.getString2(getActivity(), "user", "key");
        String cid = filterParams.get("pinlei");
        String bid = filterParams.get("pinpai");
        String order = filterParams.get("paixu");
        String ischeck = filterParams.get("chengse");
        String filter = filterParams.get("shaixuan");
        String iszaishou = filterParams.get("zaishou");
        // Example with the constructor defaults, keyword "red bag", page 2 and user key K:
        // "...&keyword=redbag&curpage=2&key=K&gc_id=0&order=0&order_key=3&no_sellout=0".
        // replaceAll strips every space in the whole URL, including those inside the keyword.
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&" + "keyword=" + keyword + "&curpage=" + pageNum + "&key=" + key;
        url = url.replaceAll(" ", "");
        // Every filter value except "shaixuan" must be non-null, since length() is called on it;
        // "shaixuan" is checked with isEmpty and so tolerates null.
        if (cid.length() > 0) {
            url = url + "&gc_id=" + cid;
        }
        if (bid.length() > 0) {
            url = url + "&brand_id=" + bid;
        }
        if (order.length() > 0) {
            url = url + order;
        }
        if (ischeck.length() > 0) {
            url = url + ischeck;
        }
        if (iszaishou.length() > 0) {
            url = url + "&no_sellout=" + iszaishou;
        }
        if (!TextUtils.isEmpty(filter)) {
            url = url + filter;
        }
        StringRequest strReq = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        if (response.contains("error")) {

                            OperationFailureBean failureBean = JsonParser.fromJson2(response,
                                    OperationFailureBean.class);
                            if (failureBean != null && failureBean.getDatas() != null)
                                ToastUtil.showToast(failureBean.getDatas().getError());
                        } else {

                            ResultData<SearchResultBean1> result = JsonParser.parseResult(response, SearchResultBean1.class);
                            if (result != null) {
                                // hasMore follows the reply even when the page brings no goods.
                                hasMore = result.hasmore;
                                SearchResultBean1 bean = result.getDatas();
                                if (bean != null) {
                                    List<GoodsListBean> goodsBeans = bean.goods_list;
                                    if (goodsBeans != null && goodsBeans.size() > 0 && goodsAdapter.getGoodsList() != null) {
                                        goodsAdapter.getGoodsList().addAll(goodsBeans);
                                        goodsAdapter.notifyDataSetChanged();
                                        // curPage moves on only after goods were actually
                                        // appended.
                                        curPage++;
                                    }
                                }
                            }
                        }
                        // finishLoadmore() is called only when p() reports true, on success and on error alike.
                        if (refreshLayout.p()) {
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
            }
        });


        MyApplication.requestQueue.add(strReq);
    }

    /**
     * Read each time a request URL is built, so a change applies to the next search or load-more.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * First-page path used for the initial search and every filter reload. It replaces the
     * adapter's list, switches between the result grid and the empty grid, and refreshes the
     * filter badges. pageNum only sets curpage in the URL; on success curPage becomes 2 whatever
     * was sent. It returns without a request while the fragment is detached, since the key lookup
     * needs the activity.
     */
    public void loadSearchResults(final int pageNum, final boolean changeCount) {
        if (getActivity() == null) return;
        String key = SpUtils.getString2(getActivity(), "user", "key");
        String cid = filterParams.get("pinlei");
        String bid = filterParams.get("pinpai");
        String order = filterParams.get("paixu");
        String ischeck = filterParams.get("chengse");
        String filter = filterParams.get("shaixuan");
        String iszaishou = filterParams.get("zaishou");
        String url = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&" + "keyword=" + keyword + "&curpage=" + pageNum + "&key=" + key;
        url = url.replaceAll(" ", "");
        // Same URL rules as loadPage, including the non-null requirement on every filter value
        // except "shaixuan".
        if (cid.length() > 0) {
            url = url + "&gc_id=" + cid;
        }
        if (bid.length() > 0) {
            url = url + "&brand_id=" + bid;
        }
        if (order.length() > 0) {
            url = url + order;
        }
        if (ischeck.length() > 0) {
            url = url + ischeck;
        }
        if (iszaishou.length() > 0) {
            url = url + "&no_sellout=" + iszaishou;
        }
        if (!TextUtils.isEmpty(filter)) {
            url = url + filter;
        }
        StringRequest strReq = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the reply is examined, so it also closes
                        // when the server reports an error.
                        if (getActivity() != null && !getActivity().isDestroyed())
                            LoadingDialog.dismiss(loadingDialog);
                        if (response.contains("error")) {

                            OperationFailureBean failureBean = JsonParser.fromJson2(response,
                                    OperationFailureBean.class);
                            if (failureBean != null && failureBean.getDatas() != null)
                                ToastUtil.showToast(failureBean.getDatas().getError());
                        } else {
                            ResultData<SearchResultBean1> result = JsonParser.parseResult(response, SearchResultBean1.class);
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                if (result != null) {
                                    searchResult = result.getDatas();
                                    if (searchResult != null) {
                                        List<GoodsListBean> goodsBeans = searchResult.goods_list;
                                        if (goodsBeans != null) {
                                            // An empty list shows emptyView and hides the result
                                            // container without clearing the adapter, so the old
                                            // goods stay in the hidden list. A null list changes
                                            // neither view.
                                            if (goodsBeans.size() == 0) {
                                                emptyView.setVisibility(View.VISIBLE);
                                                refreshContainer.setVisibility(View.GONE);
                                            } else {
                                                emptyView.setVisibility(View.GONE);
                                                refreshContainer.setVisibility(View.VISIBLE);
                                                goodsAdapter.setGoodsList(goodsBeans);
                                                goodsAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Set even when goods_list is null or empty, so the next
                                        // load-more asks for page 2.
                                        curPage = 2;
                                        // changeCount is true only for the search started after a
                                        // parsed catalogue.
                                        updateFilterBadges(searchResult, changeCount);
                                        recyclerView.scrollToPosition(0);
                                        // The host gets the server's return_keyword after every
                                        // successful first-page load.
                                        if (keywordListener != null)
                                            keywordListener.onReturnKeyword(searchResult.return_keyword);
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });


        MyApplication.requestQueue.add(strReq);
    }

    @Override
    public void onGoodsClick(GoodsListBean goodsBean) {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("搜索两列商品id", goodsBean.goods_id);
        MobclickAgent.onEvent(getActivity(), "click45", map);
        SpUtils.putString(getActivity(), "sensors", "preseat", "搜索结果列表");
        reportGoodsClick(goodsBean.goods_id);
        Intent intent = new Intent(getActivity(), GoodsDetailActivity1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goodsBean.goods_id);
        //上个页面名称
        intent.putExtra("referPage", "搜索结果列表页");
        getActivity().startActivity(intent);

    }

    public void setKeywordListener(KeywordCallback keywordListener) {
        this.keywordListener = keywordListener;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {

    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        if (hasMore) {
            loadPage(curPage);
        } else {
            if (refreshLayout.p()) {
                refreshLayout.finishLoadmore();
            }
            ToastUtil.showToast("没有更多数据了");
        }

    }

    @Override
    public void onGoodsClick(String goodsId) {
        if(!TextUtils.isEmpty(statKey)){
            Analytics.trackFeedback(getActivity(), statKey ,goodsId);
        }
        Intent intent = new Intent(getActivity(), GoodsDetailActivity1.class);
        SpUtils.putString(getActivity(), "sensors", "preseat", "搜索结果列表");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goodsId);
        //上个页面名称
        intent.putExtra("referPage", "搜索结果列表页");
        getActivity().startActivity(intent);
    }

    public void setSearchState(String text1, String text2, boolean bool1, boolean bool2, String bool3) {
        presetA = text1;
        presetB = text2;
        presetFlagA = bool1;
        presetFlagB = bool2;
        presetSortValue = bool3;
    }

    /**
     * 赋值筛选条件
     */
    public void setFilterAndReload(String filter, boolean reload) {
        filterParams.put("shaixuan", filter);
        if (reload) {
            curPage = 1;
            loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
            loadSearchResults(curPage, false);
        }
    }

    public void setFilterValue(String filter) {
        filterParams.put("shaixuan", filter);
    }

    public void setBrandSelected(boolean b) {
        brandSelected = b;
    }

    public void dismissAllPopups() {
        switchPopup(4);
    }

    @Override
    public void onCountChanged2(int count) {
        keyword = "";
        if (count > 0) {
            categoryNumText.setVisibility(View.VISIBLE);
            categoryNumText.setText("(" + count + ")");
        } else {
            categoryNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (count > 0) {
            finenessText.setText("成色");
            finenessNumText.setVisibility(View.VISIBLE);
            finenessNumText.setText("(" + count + ")");
        } else {
            finenessText.setText("商品成色");
            finenessNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIdsSubmitted(String ids) {
        keyword = "";
        filterParams.put("pinpai", ids);
        curPage = 1;
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        loadSearchResults(curPage, false);
    }

    public void setSortByLatest(boolean sortByLatest) {
        this.sortByLatest = sortByLatest;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        keyword = "";
        if (count == 0) {
            brandNumText.setVisibility(View.GONE);
        } else {
            brandNumText.setVisibility(View.VISIBLE);
            brandNumText.setText("(" + count + ")");
        }
    }

    @Override
    public void onNamesConfirmed(String names) {
        if (!TextUtils.isEmpty(names) && !names.equals("0")) {
            if (!TextUtils.isEmpty(classIds)) {
                names = classIds + names;
            }
            filterParams.put("pinlei", names);
            keyword = "";
        } else {
            filterParams.put("pinlei", "0");
        }
        curPage = 1;
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        loadSearchResults(curPage, false);
    }

    @Override
    public void onOrderConfirmed(String order) {
        if (order.equals("0")) {
            sortText.setText("价格");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arrow_down), null);
            filterParams.put("paixu", "&order_key=2&order=0");
        } else if (order.equals("1")) {
            sortText.setText("价格");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arrow_up), null);
            filterParams.put("paixu", "&order_key=2&order=1");
        } else if (order.equals("3")) {
            sortText.setText("综合排序");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=3&order=0");
        } else if (order.equals("4")) {
            sortText.setText("店铺等级");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=4&order=0");
        } else if (order.equals("5")) {
            sortText.setText("店铺销量");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=5&order=0");
        } else if (order.equals("6")) {
            sortText.setText("最近更新");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=6&order=0");
        }
        curPage = 1;
        // Reuses the dialog if one is still showing, so no second dialog is stacked on it.
        if (!loadingDialog.isShowing())
            loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        loadSearchResults(curPage, false);
    }

    @Override
    public void onQualityConfirmed(String ischeck) {
        filterParams.put("chengse", ischeck);
        curPage = 1;
        loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
        loadSearchResults(curPage, false);
    }

    private String presetA = "", presetB = "";
    private boolean presetFlagA = false;
    private boolean presetFlagB = false;
    private String presetSortValue = "";

    /**
     * Updates only the label and "paixu", with no reload. onViewCreated calls it before the first
     * search, which the pending catalogue request then performs.
     */
    public void applySortPreset(String order) {
        if (order.equals("0")) {
            sortText.setText("价格");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arrow_down), null);
            filterParams.put("paixu", "&order_key=2&order=0");
        } else if (order.equals("1")) {
            sortText.setText("价格");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arrow_up), null);
            filterParams.put("paixu", "&order_key=2&order=1");
        } else if (order.equals("3")) {
            sortText.setText("综合排序");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=3&order=0");
        } else if (order.equals("4")) {
            sortText.setText("店铺等级");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=4&order=0");
        } else if (order.equals("5")) {
            sortText.setText("店铺销量");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=5&order=0");
        } else if (order.equals("6")) {
            sortText.setText("最近更新");
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            filterParams.put("paixu", "&order_key=6&order=0");
        }
    }

    @Override
    public void onIdsReported(String ids) {
        keyword = "";
        filterParams.put("pinpai", ids);
    }

    @Override
    public void onStop() {
        super.onStop();
        switchPopup(4);
    }

    /**
     * Must be called before onViewCreated; "1" to "4" map to orders "3", "6", "1" and "0".
     */
    public void setPresetSort(String sort) {
        presetSort = sort;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_brand:
                brandPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                switchPopup(0);
                break;
            case R.id.rl_category:
                categoryPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                switchPopup(1);
                break;
            case R.id.rl_order:
                orderPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                switchPopup(2);
                break;
            case R.id.rl_fineness:
                finenessPopup.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
                switchPopup(3);
                break;
            case R.id.rl_isSalling:
                // The whole row takes the click, so the checkbox is flipped here. "zaishou"
                // becomes "1" or "0", is sent as no_sellout, and page one reloads.
                if (onSaleCheckBox.isChecked()) {
                    onSaleCheckBox.setChecked(false);
                    filterParams.put("zaishou", "0");
                }else {
                    onSaleCheckBox.setChecked(true);
                    filterParams.put("zaishou", "1");
                }
                curPage = 1;
                loadingDialog = LoadingDialog.show(getActivity(), "加载中...");
                loadSearchResults(curPage, false);

                break;

        }
    }
}
