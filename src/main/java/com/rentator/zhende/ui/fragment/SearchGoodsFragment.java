/*
 * Shows goods search results in a two-column pull-to-refresh grid and lets the user narrow them by
 * brand, category, sort order and a filter panel. onCreateView seeds two parameter maps from the
 * hosting SearchActivityResult: values feeds the goods list request and categoruAndBrandValues
 * feeds the brand and category lookup. It then calls requestAllData, which queues both requests.
 * Tab clicks, sort choices and EventBus events edit those maps, clear newList and call
 * requestAllData again. The goods response replaces or appends to newList, and the lookup response
 * fills letterList and brandAndCategoryBean, which the brand and category popups read when they
 * are built. Goods ids scrolled past collect in ids and are posted in batches as exposure
 * statistics.
 */
package com.rentator.zhende.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bakerj.backgrounddarkpopupwindow.BackgroundDarkPopupWindow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PaiXuAdapter;
import com.rentator.zhende.adapter.PinLeiAdapter;
import com.rentator.zhende.adapter.PinPaiAdapter;
import com.rentator.zhende.adapter.SearchResultGoodsAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.EventPinLei;
import com.rentator.zhende.bean.EventPinPai;
import com.rentator.zhende.bean.EventShaiXuan;
import com.rentator.zhende.bean.SearchBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchActivityResult;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.FilterPopupWindow;
import com.rentator.zhende.view.WeiboDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *更具条件搜索的结果fragment
 */
public class SearchGoodsFragment extends Fragment implements View.OnClickListener {

    private TextView tv_pinPai;
    private ImageView iv_brandClose;
    private TextView tv_pinLei;
    private ImageView iv_categoryClose;
    private TextView tv_paiXu;
    private ImageView iv_orderClose;
    private android.widget.RelativeLayout ll_brand;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    /**
     * True makes the next goods response replace newList and set currentPage back to 1; false
     * makes it append the page and advance currentPage.
     */
    private boolean isDownRefresh = true;
    private SearchBean searchBean;
    private List<SearchBean.DatasBean.GoodsListBean> list;
    /**
     * The list handed to the grid adapter in onCreateView; it is cleared and refilled in place, so
     * the adapter keeps working on the same instance.
     */
    private List<SearchBean.DatasBean.GoodsListBean> newList= new ArrayList<>();
    private SearchResultGoodsAdapter adapter;
    /**
     * Page number sent as curpage; the pull-up handler and the goods response move it together
     * (see onPullUpToRefresh).
     */
    private int currentPage = 1;
    /**
     * Copied from the last goods response that parsed with datas; gates whether a pull-up sends
     * another request.
     */
    private boolean hasmore;
    private LinearLayout ll_tabs;
    /**
     * One field shared by the brand, category and sort popups; the show methods build new content
     * only while it is null, so onClick nulls it before opening another tab's popup.
     */
    private BackgroundDarkPopupWindow popupWindow;
    private String[] items = new String[]{"综合", "店铺销量", "更新时间", "店铺等级", "按照价格由高到低", "按照价格由低到高"};
    private Dialog loadingDialog;
    /**
     * Goods request parameters keyed pinlei, pinpai, paixu, shaixuan and zaishou; requestData
     * reads all five and calls length() on each, so none may be missing.
     */
    private Map<String, String> values = new HashMap<>();
    /**
     * Lookup parameters keyed gc_id and brand_id, plus order only when the host activity's tag is
     * "tag".
     */
    private Map<String, String> categoruAndBrandValues = new HashMap<>();
    private BrandAndCategoryBean brandAndCategoryBean;
    private String mBrandName;
    /**
     * One map per brand initial, with "title" holding the letter and "data" holding that letter's
     * brand list, filled by clickList.
     */
    private ArrayList<Map<String, Object>> letterList = new ArrayList<Map<String, Object>>();
    private String chackTag = "";
    /**
     * These three flags record whether the brand, category and sort tabs currently hold an active
     * choice; each tap or event toggles them, and the labels and close icons follow.
     */
    private boolean isBrandClose = false;
    private boolean isCategoryClose = false;
    private boolean isOrderClose = false;
    private ImageView iv_empty;
    private View empty;
    /**
     * While true, the next tap on the grid only dismisses popups instead of opening goods details.
     */
    private boolean isShowPop = false;
    private String keyWords;
    private boolean isNew;
    private FilterPopupWindow filterpopupWindow;
    /**
     * Set by the host before the first load; only then does the first goods response report search
     * statistics.
     */
    private boolean isFromSearchActivity = false;
    /**
     * Goods ids seen while scrolling, waiting to be posted by sendExposure.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * A batch is posted once ids holds more than this many entries, that is, at 31 or more.
     */
    private final int IDS_COUNT_TO_SERVER = 30;//代表多少个id去向服务器发送一次
    private String pinPaiIdClicked;

    /**
     * Read by the goods response only when isStatisticUse is true, so it must be set before
     * onCreateView queues the first request to have any effect.
     */
    public void setFromSearchActivity(boolean fromSearchActivity) {
        isFromSearchActivity = fromSearchActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchgoods, container, false);
        iv_empty = view.findViewById(R.id.iv_empty);
        initView(view);
        // Paired with the unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);
        //初始化相关数据
        values.put("pinlei", "0");
        values.put("shaixuan", "");
        values.put("paixu", "&order=0&order_key=3");
        values.put("zaishou", "0");
        categoruAndBrandValues.put("gc_id", "0");
        categoruAndBrandValues.put("brand_id", "0");


        //在搜索过来的界面就初始化好是否筛选品牌，品类，
        SearchActivityResult searchActivityResult = (SearchActivityResult) getActivity();
        // The host must be a SearchActivityResult, or the cast above throws ClassCastException.
        String tag = searchActivityResult.getTag();
        // Only a tag equal to "tag" adds the sort string to the lookup request; otherwise that
        // request carries no order.
        if(!TextUtils.isEmpty(tag) && tag.equals("tag")){
            categoruAndBrandValues.put("order", "&order=0&order_key=3");
        }
        boolean isBrand = searchActivityResult.getIsBrand();
        // A preselected brand goes into both maps and shows as the active brand tab with its close
        // icon, so the first tap on that tab clears it instead of opening the list.
        if (isBrand) {
            String brandId = searchActivityResult.getBrandId();
            values.put("pinpai", brandId);
            categoruAndBrandValues.put("brand_id", brandId);
            String brandName = searchActivityResult.getBrandName();
            iv_brandClose.setVisibility(View.VISIBLE);
            isBrandClose = true;
            tv_pinPai.setText(brandName);
            tv_pinPai.setTextColor(Color.parseColor("#dab35f"));
        } else {
            values.put("pinpai", "0");
            categoruAndBrandValues.put("brand_id", "0");
        }

        boolean isCategory = searchActivityResult.getIsCategory();
        if (isCategory) {
            String categoryId = searchActivityResult.getCategoryId();
            String categoryName = searchActivityResult.getCategoryName();
            boolean isCategoryItem = searchActivityResult.getIsCategoryItem();
            // gc_id for the lookup is always set when a category is passed, but the goods filter
            // and the highlighted tab apply only for a category item; otherwise the goods request
            // keeps pinlei "0".
            if(isCategoryItem){
                iv_categoryClose.setVisibility(View.VISIBLE);
                isCategoryClose = true;
                tv_pinLei.setText(categoryName);
                tv_pinLei.setTextColor(Color.parseColor("#dab35f"));
                values.put("pinlei", categoryId);
            }
            categoruAndBrandValues.put("gc_id", categoryId);
        } else {
            values.put("pinlei", "0");
            categoruAndBrandValues.put("gc_id", "0");
        }

        //如果有keyWords
        keyWords = searchActivityResult.getKeyWords();

        //如果是否排序
        isNew = searchActivityResult.getIsNew();
        // Presets the same order_key=6 sort that item 2 of the sort popup applies, and marks the
        // sort tab active.
        if(isNew){
            iv_orderClose.setVisibility(View.VISIBLE);
            isOrderClose = true;
            tv_paiXu.setText("更新时间");
            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
            values.put("paixu", "&order_key=6&order=0");
        }

        // Closed by either the goods response or its error handler, not by the lookup request.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Only this first load passes true, so search statistics are reported at most once per
        // created view.
        requestAllData(true);

        // The adapter is set after the requests are queued; Volley delivers responses on the main
        // thread after this method returns, so newList is not filled before the grid has its
        // adapter.
        adapter = new SearchResultGoodsAdapter(getActivity(), newList);
        mGridView.setAdapter(adapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last visible position seen on the previous scroll callback; starts at 0, so the
            // first callback with a later position counts every goods item from the top.
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state drops the shared popup, so the next tab tap builds fresh
                // content.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Exposure is tracked from the change in last visible position. Example: moving
                // from 0 to 5 adds ids of items 0 to 4; scrolling back from 5 to 3 adds items 3
                // and 4 again, so ids can hold repeats.
                int position = mGridView.getLastVisiblePosition();
                if (position >= 0) {
                    if (position != lastVisiblePosition) { //第一次：lastVisiblePosition肯定等于0
                        if (position < lastVisiblePosition) {
                            // Also bounded by newList.size because the list may have been cleared
                            // since lastVisiblePosition was stored.
                            for (int i = position; i < lastVisiblePosition && i < newList.size(); i++) {
                                SearchBean.DatasBean.GoodsListBean goodsListBean = newList.get(i);
                                ids.add(goodsListBean.getGoods_id());
                            }
                            if (ids.size() > IDS_COUNT_TO_SERVER) {
                                sendExposure();
                            }
                        } else {
                            // Covers lastVisiblePosition up to position minus one; the item at
                            // position itself is added on a later move.
                            for (int i = lastVisiblePosition; i < position; i++) {
                                SearchBean.DatasBean.GoodsListBean goodsListBean = newList.get(i);
                                ids.add(goodsListBean.getGoods_id());
                            }
                            if (ids.size() > IDS_COUNT_TO_SERVER) {
                                sendExposure();
                            }
                        }
                        // Stored only when the position changed, so repeated callbacks at the same
                        // position add nothing.
                        lastVisiblePosition = position;
                    }
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When a popup was opened from a tab, the first grid tap only closes the popups
                // and resets the flag, so the following tap opens goods details.
                if (isShowPop) {
                    isShowPop = false;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    if(filterpopupWindow != null){
                        filterpopupWindow.dismiss();
                        filterpopupWindow = null;
                    }
                } else {
                    isShowPop = false;
                    //商品详情页
                    HashMap<String, String> map = new HashMap<>();
                    // Reports the tapped goods id to Umeng before the click statistic and
                    // navigation.
                    map.put("搜索两列商品id", newList.get(i).getGoods_id());
                    MobclickAgent.onEvent(getActivity(), "click45",map);
                    // Records the entry point in shared preferences under "sensors"/"preseat"
                    // before the details screen starts.
                    SPUtil.write(getActivity(), "sensors", "preseat", "搜索结果列表");
                    //商品点击发送统计
                    sendGoodsClick(newList.get(i).getGoods_id());
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity1.class);
                    // The flag lets the activity start through the given context as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", newList.get(i).getGoods_id());
                    getActivity().startActivity(intent);
                }
            }
        });
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resets to page 1 and marks the next response as a replacement of the grid
                // contents.
                isDownRefresh = true;
                currentPage = 1;
                requestAllData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isDownRefresh = false;
                // After a first-page load currentPage is still 1, so it is raised to 2 before
                // asking. Example: page 1 loaded, pull-up requests page 2, the response raises
                // currentPage to 3, and the next pull-up requests page 3.
                if (hasmore) {
                    if (currentPage == 1) {
                        currentPage++;
                    }
                    requestAllData(false);
                } else {
                    // Without more pages nothing is requested, and the refresh indicator is ended
                    // after 500 ms through the grid's message queue; otherwise it would stay in
                    // the refreshing state.
                    ToastUtil.showToast("没有更多数据了！！");
                    mGridView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshGridView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        return view;
    }

    /**
     * Binds the tab views and routes clicks on the brand, category, order and filter containers to
     * onClick.
     */
    private void initView(View view) {
        tv_pinPai = view.findViewById(R.id.tv_pinPai);
        iv_brandClose = view.findViewById(R.id.iv_brandClose);
        tv_pinLei = view.findViewById(R.id.tv_pinLei);
        iv_categoryClose = view.findViewById(R.id.iv_categoryClose);
        tv_paiXu = view.findViewById(R.id.tv_paiXu);
        RelativeLayout ll_order = view.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        LinearLayout ll_choose = view.findViewById(R.id.ll_choose);
        ll_choose.setOnClickListener(this);
        ll_tabs = view.findViewById(R.id.ll_tabs);
        iv_orderClose = view.findViewById(R.id.iv_orderClose);
        ll_brand = view.findViewById(R.id.ll_brand);
        ll_brand.setOnClickListener(this);
        RelativeLayout ll_category = view.findViewById(R.id.ll_category);
        ll_category.setOnClickListener(this);
        mPullRefreshGridView = view.findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // Only pulling from the end of the grid is enabled, which drives paging.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    //请求数据
    private void requestAllData(boolean isStatisticUse) {
        requestData(currentPage,isStatisticUse);
        requestBrandAndCategoryData();
    }

    /**
     * Subscribes to every posted object and acts only on category, filter and brand events.
     */
    @Subscribe
    public void onEvent(Object obj) {
        if (obj instanceof EventPinLei) {
            EventPinLei event = (EventPinLei) obj;
            //点击品类统计
            HashMap<String, String> map = new HashMap<>();
            map.put("categoryName", event.text);
            map.put("gcId", event.id);
            MobclickAgent.onEvent(getActivity(), "click184",map);
            if(popupWindow != null){
                popupWindow.dismiss();
            }

            String PinLei = event.text;
            String PinLeiId = event.id;
            // 如果品类筛选没有点击
            if (!isCategoryClose) {
                iv_categoryClose.setVisibility(View.VISIBLE);
                isCategoryClose = true;
                tv_pinLei.setText(PinLei);
                tv_pinLei.setSingleLine();
                tv_pinLei.setTextColor(Color.parseColor("#dab35f"));
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                iv_categoryClose.setVisibility(View.GONE);
                isCategoryClose = false;
                tv_pinLei.setText("品类");
                tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));
            }
            values.put("pinlei", PinLeiId);
            categoruAndBrandValues.put("gc_id", PinLeiId);
            // Empties the grid at once so the old results are not shown while the new request is
            // pending.
            newList.clear();
            adapter.notifyDataSetChanged();
            loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
            requestAllData(false);
        } else if (obj instanceof EventShaiXuan) {
            EventShaiXuan event = (EventShaiXuan) obj;
            // The condition is positional: self-run flag, quality, price range, audience. Example:
            // "自营商品,A级,0-1000," splits into three parts, since split drops trailing empty strings,
            // giving "&is_self=1&goods_quality=90&min_price=0&max_price=1000", and the audience
            // check is skipped.
            String condition = event.condition;      //经过处理的条件
            String[] conditions = condition.split(",");//用逗号分割
            StringBuilder sb = new StringBuilder();
            int length = conditions.length;
            // split always yields at least one element, so this check holds even for an empty
            // condition.
            if (length >= 1) {
                String self = conditions[0];
                if (!TextUtils.isEmpty(self)) {
                    if (self.equals("自营商品")) {
                        sb.append("&is_self=1");
                        MobclickAgent.onEvent(getActivity(), "click27");
                    } else {
                        // Any other non-empty first value adds no parameter but still logs
                        // click28.
                        sb.append("");
                        MobclickAgent.onEvent(getActivity(), "click28");
                    }
                }
            }

            if (length >= 2) {
                String quality = conditions[1];
                if (!TextUtils.isEmpty(quality)) {
                    // An unmatched quality adds nothing and logs nothing; A级 and AB级 log the same
                    // event.
                    if (quality.equals("未使用")) {
                        sb.append("&goods_quality=100");
                        MobclickAgent.onEvent(getActivity(), "click29");
                    } else if (quality.equals("A级")) {
                        sb.append("&goods_quality=90");
                        MobclickAgent.onEvent(getActivity(), "click30");
                    }
                    else if (quality.equals("AB级")) {
                        sb.append("&goods_quality=85");
                        MobclickAgent.onEvent(getActivity(), "click30");
                    }else  if (quality.equals("B级")) {
                        sb.append("&goods_quality=80");
                        MobclickAgent.onEvent(getActivity(), "click31");
                    } else if (quality.equals("C级")) {
                        sb.append("&goods_quality=70");
                        MobclickAgent.onEvent(getActivity(), "click32");
                    } else if (quality.equals("D级")) {
                        sb.append("&goods_quality=60");
                        MobclickAgent.onEvent(getActivity(), "click33");
                    }

                }
            }

            if (length >= 3) {
                String price = conditions[2];
                if (!TextUtils.isEmpty(price)) {
                    // Each price label maps to a fixed min_price and max_price pair; an unmatched
                    // label adds nothing.
                    if (price.equals("0-1000")) {
                        sb.append("&min_price=0&max_price=1000");
                        MobclickAgent.onEvent(getActivity(), "click34");
                    } else if (price.equals("1001-3000")) {
                        sb.append("&min_price=1001&max_price=3000");
                        MobclickAgent.onEvent(getActivity(), "click35");
                    } else if (price.equals("3001-5000")) {
                        sb.append("&min_price=3001&max_price=5000");
                        MobclickAgent.onEvent(getActivity(), "click36");
                    } else if (price.equals("5001-10000")) {
                        sb.append("&min_price=5001&max_price=10000");
                        MobclickAgent.onEvent(getActivity(), "click37");
                    }else if (price.equals("10001-100000")){
                        sb.append("&min_price=10001&max_price=100000");
                        MobclickAgent.onEvent(getActivity(), "click38");
                    }else if (price.equals("100000以上")){
                        sb.append("&min_price=100001&max_price=1000000");
                        MobclickAgent.onEvent(getActivity(), "click39");
                    }
                }
            }

            if (length >= 4) {
                String renqun = conditions[3];
                if (!TextUtils.isEmpty(renqun)) {
                    // Audience labels map to renqun values 1, 2, 3 and 0; an unmatched label adds
                    // nothing.
                    if (renqun.equals("男性")) {
                        sb.append("&renqun=1");
                        MobclickAgent.onEvent(getActivity(), "click40");
                    } else if (renqun.equals("女性")) {
                        sb.append("&renqun=2");
                        MobclickAgent.onEvent(getActivity(), "click41");
                    } else if (renqun.equals("中性")) {
                        sb.append("&renqun=3");
                        MobclickAgent.onEvent(getActivity(), "click42");
                    } else if (renqun.equals("全部")) {
                        sb.append("&renqun=0");
                        MobclickAgent.onEvent(getActivity(), "click43");
                    }
                }
            }
            // Replaces the previous filter string completely rather than merging with it.
            values.put("shaixuan", sb.toString());
            newList.clear();
            adapter.notifyDataSetChanged();
            // Unlike the brand and category events, the filter event resets currentPage itself
            // before reloading.
            currentPage = 1;
            loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
            requestAllData(false);
        }else if (obj instanceof EventPinPai) {
            //品牌的事件
            EventPinPai eventPinPai = (EventPinPai) obj;
            //点击品牌统计
            HashMap<String, String> map = new HashMap<>();
            map.put("brandName",  eventPinPai.brandName);
            map.put("brandId",  eventPinPai.id);
            MobclickAgent.onEvent(getActivity(), "click183",map);
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            String PinPaiId = eventPinPai.id;
            // The tab shows the PinPai field while the statistics above use brandName.
            String PinPai = eventPinPai.PinPai;

            // 如果品牌筛选没有点击
            if (!isBrandClose) {
                iv_brandClose.setVisibility(View.VISIBLE);
                isBrandClose = true;
                tv_pinPai.setText(PinPai);
                tv_pinPai.setEllipsize(TextUtils.TruncateAt.END);
                tv_pinPai.setSingleLine();
                tv_pinPai.setTextColor(Color.parseColor("#dab35f"));
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                iv_brandClose.setVisibility(View.GONE);
                isBrandClose = false;
                tv_pinPai.setText("品牌");
                // Only this reset path sets the text size.
                tv_pinPai.setTextSize(16);
                tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));
            }
            values.put("pinpai", PinPaiId);
            categoruAndBrandValues.put("brand_id", PinPaiId);
            newList.clear();
            adapter.notifyDataSetChanged();
            loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
            requestAllData(false);
        }
    }

    /**
     * 网络请求
     * isStatisticUse == true 是为了搜索结果的统计使用的
     */
    public void requestData(int pager, final boolean isStatisticUse) {
        String key = SPUtil.readString(getActivity(), "user", "key");
        String pinlei = values.get("pinlei");
        String pinpai = values.get("pinpai");
        String paixu = values.get("paixu");
        String shaixuan = values.get("shaixuan");
        String zaishou = values.get("zaishou");
        String allUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=" + keyWords + "&curpage=" + pager + "&key=" + key;
        // Removes every space from the base part, including the keyword and user key. Example:
        // keyword "red bag" is sent as "redbag". Parts appended later are not stripped.
        allUrl = allUrl.replaceAll(" ", "");
        // An empty value leaves the parameter out, while "0" is sent. Example: after the brand tab
        // is cleared pinpai is "", so no brand_id is sent; at start it is "0", giving brand_id=0.
        if (pinlei.length() > 0) {
            allUrl += "&gc_id=" + pinlei;
        }
        if (pinpai.length() > 0) {
            allUrl += "&brand_id=" + pinpai;
        }
        // The sort and filter strings already start with "&", so they are appended as they are.
        if (paixu.length() > 0) {
            allUrl += paixu;
        }
        if (shaixuan.length() > 0) {
            allUrl += shaixuan;
        }
        if (zaishou.length() > 0) {
            allUrl += "&no_sellout=" + zaishou;
        }
        StringRequest request = new StringRequest(Request.Method.GET, allUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog closes before parsing, so it also closes for an unusable response.
                WeiboDialogUtils.closeDialog(loadingDialog);
                String result = response;
                searchBean = JsonUtil.parseJsonToBean(result, SearchBean.class);
                // Only a parsed response that carries datas updates hasmore and the list.
                // Anything else leaves the grid as it was, apart from the closed dialog and the
                // ended refresh.
                if (searchBean != null && searchBean.getDatas() != null) {
                    hasmore = searchBean.isHasmore();
                    List<SearchBean.DatasBean.GoodsListBean> list = searchBean.getDatas().getGoods_list();
                    // Search statistics are reported only for the first load and only when the
                    // host set isFromSearchActivity; an empty or missing list is reported with
                    // true.
                    if (isStatisticUse && isFromSearchActivity) {
                        if (TextUtils.isEmpty(keyWords)) {
                            keyWords = "";
                        }
                        if (list == null || list.size() == 0) {
                            PercentStatistics.onSearch(getActivity(), keyWords, true);
                        } else {
                            PercentStatistics.onSearch(getActivity(), keyWords, false);
                        }
                    }
                    // Replace on refresh, append on paging; currentPage advances only after a page
                    // has arrived.
                    if (isDownRefresh) {
                        currentPage = 1;
                        newList.clear();
                    } else {
                        currentPage++;
                    }
                    // A missing goods list keeps whatever newList already holds, and the empty
                    // image below follows the resulting size.
                    if (list != null) {
                        newList.addAll(list);
                    }
                    // An empty result shows the empty image and hides the grid; INVISIBLE keeps
                    // the grid's layout space.
                    if (newList.size() == 0) {
                        iv_empty.setVisibility(View.VISIBLE);
                        mPullRefreshGridView.setVisibility(View.INVISIBLE);
                    } else {
                        iv_empty.setVisibility(View.INVISIBLE);
                        mPullRefreshGridView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Ends the pull state for both usable and unusable responses.
                mPullRefreshGridView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure hasmore, currentPage and newList stay as they were, so the same page
                // is asked again on the next pull.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                WeiboDialogUtils.closeDialog(loadingDialog);
                mPullRefreshGridView.onRefreshComplete();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Builds the lookup URL for the keyword with the current category and brand ids and queues a
     * GET whose result feeds the brand and category popups.
     */
    private void requestBrandAndCategoryData() {
        String gc_id = categoruAndBrandValues.get("gc_id");   //品类的标识有无
        String brand_id = categoruAndBrandValues.get("brand_id");  //品牌的标识有无
        String order = categoruAndBrandValues.get("order");  //排序的标识
        String allUrl = "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods_new&keyword=" + keyWords;
        allUrl = allUrl.replaceAll(" ", "");
        // Unlike requestData, an empty or missing id is sent as 0 here, so a cleared tab still
        // yields gc_id=0 or brand_id=0.
        if (!TextUtils.isEmpty(gc_id)) {
            allUrl = allUrl + "&gc_id=" + gc_id;
        } else {
            allUrl = allUrl + "&gc_id=0";
        }
        if (!TextUtils.isEmpty(brand_id)) {
            allUrl = allUrl + "&brand_id=" + brand_id;
        } else {
            allUrl = allUrl + "&brand_id=0";
        }
        // The order string comes only from the "tag" case in onCreateView.
        if (!TextUtils.isEmpty(order)) {
            allUrl = allUrl + order;
        }
        StringRequest request = new StringRequest(Request.Method.GET, allUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = response;
                brandAndCategoryBean = JsonUtil.parseJsonToBean(result, BrandAndCategoryBean.class);
                if (brandAndCategoryBean != null) {
                    // Assumes datas and brand_list are present whenever the response parsed into a
                    // bean.
                    BrandAndCategoryBean.DatasBean.BrandListBean brandListBean = brandAndCategoryBean.getDatas().getBrand_list();
                    // Cleared before refilling so sections from an earlier keyword or filter do
                    // not remain.
                    letterList.clear();
                    // Walks the declared fields by reflection and adds one section per matching
                    // letter with a non-null list; fields whose names match no branch below are
                    // skipped, and the section order follows the order reflection returns.
                    Field[] fields = brandListBean.getClass().getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        String name = fields[i].getName();
                        if ("A".equals(name)) {
                            if(brandListBean.getA() != null){
                                clickList(name, brandListBean.getA());
                            }
                        }
                        if ("B".equals(name)) {
                            if(brandListBean.getB() != null) {
                                clickList(name, brandListBean.getB());
                            }
                        }
                        if ("C".equals(name)) {
                            if(brandListBean.getC() != null) {
                                clickList(name, brandListBean.getC());
                            }
                        }
                        if ("D".equals(name)) {
                            if(brandListBean.getD() != null) {
                                clickList(name, brandListBean.getD());
                            }
                        }
                        if ("E".equals(name)) {
                            if(brandListBean.getE() != null) {
                                clickList(name, brandListBean.getE());
                            }
                        }
                        if ("F".equals(name)) {
                            if(brandListBean.getF() != null) {
                                clickList(name, brandListBean.getF());
                            }
                        }
                        if ("G".equals(name)) {
                            if(brandListBean.getG() != null) {
                                clickList(name, brandListBean.getG());
                            }
                        }
                        if ("H".equals(name)) {
                            if(brandListBean.getH() != null) {
                                clickList(name, brandListBean.getH());
                            }
                        }
                        if ("I".equals(name)) {
                            if(brandListBean.getI() != null) {
                                clickList(name, brandListBean.getI());
                            }
                        }
                        if ("J".equals(name)) {
                            if(brandListBean.getJ() != null) {
                                clickList(name, brandListBean.getJ());
                            }
                        }
                        if ("K".equals(name)) {
                            if(brandListBean.getK() != null) {
                                clickList(name, brandListBean.getK());
                            }
                        }
                        if ("L".equals(name)) {
                            if(brandListBean.getL() != null) {
                                clickList(name, brandListBean.getL());
                            }
                        }
                        if ("M".equals(name)) {
                            if(brandListBean.getM() != null) {
                                clickList(name, brandListBean.getM());
                            }
                        }
                        if ("N".equals(name)) {
                            if(brandListBean.getN() != null) {
                                clickList(name, brandListBean.getN());
                            }
                        }
                        if ("O".equals(name)) {
                            if(brandListBean.getO() != null) {
                                clickList(name, brandListBean.getO());
                            }
                        }
                        if ("P".equals(name)) {
                            if(brandListBean.getP() != null) {
                                clickList(name, brandListBean.getP());
                            }
                        }
                        if ("R".equals(name)) {
                            if(brandListBean.getR() != null) {
                                clickList(name, brandListBean.getR());
                            }
                        }
                        if ("S".equals(name)) {
                            if(brandListBean.getS() != null) {
                                clickList(name, brandListBean.getS());
                            }
                        }
                        if ("T".equals(name)) {
                            if(brandListBean.getT() != null) {
                                clickList(name, brandListBean.getT());
                            }
                        }
                        if ("V".equals(name)) {
                            if(brandListBean.getV() != null) {
                                clickList(name, brandListBean.getV());
                            }
                        }
                        if ("Z".equals(name)) {
                            if(brandListBean.getZ() != null) {
                                clickList(name, brandListBean.getZ());
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so letterList and brandAndCategoryBean keep the data from the
            // last successful lookup.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Appends one section map for a brand initial, in the shape the brand adapter is given.
     */
    protected void clickList(String name, List list) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", name);
        map.put("data", list);
        letterList.add(map);
    }

    @Override
    public void onClick(View view) {
        // Every tab click resets to page 1, scrolls the grid to the top and closes both popups
        // before deciding what to show.
        switch (view.getId()) {
            case R.id.ll_brand: //品牌点击
                // Takes focus from the grid onto the tab row before the popup appears.
                ll_tabs.requestFocusFromTouch();
                MobclickAgent.onEvent(getActivity(), "click21");
                currentPage = 1;
                mGridView.setSelection(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                // An inactive brand tab opens the brand list; an active one is cleared at once and
                // the grid reloads without a brand filter.
                if (!isBrandClose) {
                    showPinPaiList();
                    isShowPop = true;
                } else {
                    tv_pinPai.setText("品牌");
                    iv_brandClose.setVisibility(View.GONE);
                    isBrandClose = false;
                    isShowPop = false;
                    tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));
                    // "" makes the goods request leave brand_id out, while the lookup request
                    // turns it into brand_id=0.
                    values.put("pinpai", "");
                    categoruAndBrandValues.put("brand_id", "");
                    newList.clear();
                    adapter.notifyDataSetChanged();
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                    requestAllData(false);
                }
                break;

            case R.id.ll_category:  //品类点击
                ll_tabs.requestFocusFromTouch();
                MobclickAgent.onEvent(getActivity(), "click22");
                currentPage = 1;
                mGridView.setSelection(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                // Same toggle as the brand tab: open the category list, or clear the category and
                // reload.
                if (!isCategoryClose) {
                    showPinLeiList();
                    isShowPop = true;
                } else {
                    iv_categoryClose.setVisibility(View.GONE);
                    isCategoryClose = false;
                    isShowPop = false;
                    tv_pinLei.setText("品类");
                    tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));
                    values.put("pinlei", "");
                    categoruAndBrandValues.put("gc_id", "");
                    newList.clear();
                    adapter.notifyDataSetChanged();
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                    requestAllData(false);
                }
                break;
            case R.id.ll_order:  //排序点击
                ll_tabs.requestFocusFromTouch();
                currentPage = 1;
                mGridView.setSelection(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                // An inactive sort tab opens the sort list; an active one returns to the default
                // sort and reloads.
                if (!isOrderClose) {
                    showPaiXuList();
                    isShowPop = true;
                } else {
                    // Same parameters as the default set in onCreateView, only in a different
                    // order.
                    values.put("paixu", "&order=0&order_key=3");
                    iv_orderClose.setVisibility(View.GONE);
                    isOrderClose = false;
                    // Set to true even though no popup is opened here, so the next grid tap only
                    // runs the dismiss branch.
                    isShowPop = true;
                    tv_paiXu.setText("排序");
                    tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                    newList.clear();
                    adapter.notifyDataSetChanged();
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                    requestAllData(false);
                }
                break;
            case R.id.ll_choose:   //筛选点击
                ll_tabs.requestFocusFromTouch();
                // chackTag only ever takes the value "shaixuan" in this code.
                if (!chackTag.equals("shaixuan")) {
                    chackTag = "shaixuan";
                }
                currentPage = 1;
                mGridView.setSelection(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                // A new filter panel is built on every tap; the chosen filter arrives later as an
                // EventShaiXuan event.
                filterpopupWindow = new FilterPopupWindow(getActivity());
                filterpopupWindow.showAsDropDown(ll_tabs);
                isShowPop = true;
                // The grid is cleared and reloaded with the current filters as soon as the panel
                // opens.
                newList.clear();
                adapter.notifyDataSetChanged();
                requestAllData(false);
                break;
        }
    }

    /**
     * Content is built only while popupWindow is null; because onClick nulls it first, each tap
     * builds the list from the current letterList.
     */
    private void showPinPaiList() {
        if (popupWindow == null) {
            View contentView = createPinPaiContentView();
            // Full display width, content height.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new BackgroundDarkPopupWindow(contentView, width, height);
        }
        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.setFocusable(false);
        popupWindow.darkBelow(ll_tabs);
        // Sets a background drawable on the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops below the tab row, offset horizontally by half of the row's right edge. Example: a
        // right edge of 1080 px gives an offset of 540 px.
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
    }

    /**
     * Wraps letterList in a PinPaiAdapter; this list's own item click only dismisses the popup.
     */
    private View createPinPaiContentView() {
        ListView listView = (ListView) View.inflate(getActivity(), R.layout.listview, null);
        PinPaiAdapter pinPaiAdapter = new PinPaiAdapter(getActivity(), letterList);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();

            }
        });
        listView.setAdapter(pinPaiAdapter);
        return listView;
    }

    /**
     * Same flow as showPinPaiList, but the content comes from the lookup's class list and the
     * popup does not take outside touches.
     */
    private void showPinLeiList() {
        if (popupWindow == null) {
            View contentView = createPinLeiContentView();
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new BackgroundDarkPopupWindow(contentView, width, height);
        }
        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkBelow(ll_tabs);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
    }

    /**
     * Returns the category list backed by brandAndCategoryBean, or null when no lookup response
     * has arrived yet.
     */
    private View createPinLeiContentView() {
        ListView listView = (ListView) View.inflate(getActivity(), R.layout.listview, null);
        PinLeiAdapter pinLeiAdapter =null;
        if(brandAndCategoryBean != null){
             pinLeiAdapter = new PinLeiAdapter(getActivity(), brandAndCategoryBean.getDatas().getClass_list());
        }else{
            listView = null;
        }
        if(pinLeiAdapter != null){
            listView.setVerticalScrollBarEnabled(false);
            listView.setSelector(new ColorDrawable());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();

                }
            });
            listView.setAdapter(pinLeiAdapter);
        }

        return listView;
    }

    /**
     * Background, focus and outside-touch settings are applied only when the popup is first
     * created; the dark overlay is applied on every show.
     */
    private void showPaiXuList() {
        if (popupWindow == null) {
            View contentView = createPaiXuContentView();
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new BackgroundDarkPopupWindow(contentView, width, height);
            // A fully transparent background.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.update();
        }
        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkBelow(ll_tabs);
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
    }

    /**
     * Positions 0 to 5 match the items array. Each item applies its sort when no sort is active;
     * when one is active, any item returns to the default sort. Example: with item 1 active,
     * choosing item 4 resets the sort instead of switching to it.
     */
    private View createPaiXuContentView() {
        ListView listView = (ListView) View.inflate(getActivity(), R.layout.listview, null);
        listView.setSelector(new ColorDrawable());
        listView.setAdapter(new PaiXuAdapter(getActivity(), items));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                popupWindow.dismiss();
                switch (position) {
                    // Sets order_key=0, or returns to the default sort when a sort is already
                    // active.
                    case 0:  // 综合排序
                        MobclickAgent.onEvent(getActivity(), "click23");

                        if (!isOrderClose) {
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setText("综合");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=0&order=0");
                        } else {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            values.put("paixu", "&order_key=3&order=0");
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setText("排序");
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                    // Sets order_key=5, or returns to the default sort.
                    case 1:
                        MobclickAgent.onEvent(getActivity(), "click24");
                        if (!isOrderClose) {
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setText("店铺销量");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=5&order=0");
                        } else {
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setText("排序");
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                            values.put("paixu", "&order_key=3&order=0");
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                    // Sets order_key=6, the same sort the host can preset with isNew.
                    case 2:
                        MobclickAgent.onEvent(getActivity(), "click25");
                        if (!isOrderClose) {
                            tv_paiXu.setText("更新时间");
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=6&order=0");
                        } else {
                            values.put("paixu", "&order_key=3&order=0");
                            tv_paiXu.setText("排序");
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                    // Sets order_key=4; logs the same event as items 2 and 4.
                    case 3:
                        MobclickAgent.onEvent(getActivity(), "click25");
                        if (!isOrderClose) {
                            tv_paiXu.setText("店铺等级");
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=4&order=0");
                        } else {
                            values.put("paixu", "&order_key=3&order=0");
                            tv_paiXu.setText("排序");
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                    // Items 4 and 5 share order_key=2 and differ only in order, 0 for item 4 and 1
                    // for item 5.
                    case 4:
                        MobclickAgent.onEvent(getActivity(), "click25");
                        if (!isOrderClose) {
                            tv_paiXu.setText("价格↓");
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=2&order=0");
                        } else {
                            values.put("paixu", "&order_key=3&order=0");
                            tv_paiXu.setText("排序");
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                    case 5:
                        MobclickAgent.onEvent(getActivity(), "click26");
                        if (!isOrderClose) {
                            tv_paiXu.setText("价格↑");
                            iv_orderClose.setVisibility(View.VISIBLE);
                            isOrderClose = true;
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=2&order=1");
                        } else {
                            values.put("paixu", "&order_key=3&order=0");
                            tv_paiXu.setText("排序");
                            iv_orderClose.setVisibility(View.GONE);
                            isOrderClose = false;
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        adapter.notifyDataSetChanged();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
                        requestAllData(false);
                        break;
                }
            }
        });
        return listView;
    }

    /**
     * Posts whatever ids remain, even an empty batch, then closes both popups; the filter panel's
     * item data is cleared before it is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendExposure();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (filterpopupWindow != null) {
            filterpopupWindow.clearItemData();
            filterpopupWindow.dismiss();
            filterpopupWindow = null;
        }
    }

    /**
     * Unregisters from EventBus and clears the goodsDetail flag in preferences, which onStart
     * checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        SPUtil.write(getActivity(), "others", "goodsDetail", false);
    }

    /**
     * When the goodsDetail flag in preferences is false, the shared selectMap in MyApplication is
     * cleared before the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean goodsDetail = SPUtil.readBoolean(getActivity(), "others", "goodsDetail");
        if (!goodsDetail) {
            MyApplication.selectMap.clear();
            SPUtil.write(getActivity(), "others", "goodsDetail", false);
        }
    }

    /**
     * Turns ids into a single string in ArrayList format, for example "[12, 15, 19]", and clears
     * ids before queueing the POST, so ids added later go into the next batch; synchronized so two
     * callers cannot send the same ids.
     */
    private synchronized void sendExposure() {
        final String goods_ids = ids.toString();
        ids.clear();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=statistics&op=exposure",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("sjw", "GOODS_EXPOSURE:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ){
            // Volley calls this later, so it uses the string taken before ids was cleared rather
            // than the live list.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                LogUtil.e("IDS_COUNT_TO_SERVER", "IDS:" + goods_ids);
                map.put("goods_ids", goods_ids);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Posts one click statistic per tapped goods id; the response is only logged and errors are
     * ignored.
     */
    private void sendGoodsClick(final String goods_id) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=statistics&op=click",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs under the same label as the exposure response.
                        LogUtil.e("sjw", "GOODS_EXPOSURE:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("goods_id", goods_id);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }
}
