/*
 * Shows a pull-to-refresh list of goods loaded page by page with Volley, under a tab bar of brand,
 * category, sort and filter controls that can stick above the list. Filter choices arrive either
 * as taps on the tab bar or as EventBus events. Each change writes request parameters into the
 * values and categoruAndBrandValues maps, resets paging and calls requestAllData. requestAllData
 * fires two requests: requestData builds the goods query from values and fills newList, which
 * backs the list adapter, while requestBrandAndCategoryData rebuilds letterList for the brand
 * popup and caches the category list. The brand, category and sort lists share one dropdown
 * popupWindow, opened on odd click counts and cleared on even ones.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bakerj.backgrounddarkpopupwindow.BackgroundDarkPopupWindow;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GuanFangZhiFaAdapter;
import com.rentator.zhende.adapter.PaiXuAdapter;
import com.rentator.zhende.adapter.PinLeiAdapter;
import com.rentator.zhende.adapter.PinPaiAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.EventOfficalShaiXuan;
import com.rentator.zhende.bean.EventPinLei;
import com.rentator.zhende.bean.EventPinPai;
import com.rentator.zhende.bean.EventShockSendClickTab;
import com.rentator.zhende.bean.OfficalBean;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.OfficalFilterPopupWindow;
import com.rentator.zhende.view.WeiboDialogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuanFangZhiFaActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_homeFragment;
    private ListView actualListView;
    private OfficalBean officalBean;
    private List<OfficalBean.DatasBean.GoodsListBean> list;
    private OfficalBean.DatasBean datas;
    /**
     * Overwritten by every goods response; onPullUpToRefresh asks for the next page only while it
     * is true.
     */
    private boolean hasmore;
    /**
     * 1-based page number sent as curpage. It is reset to 1 on filter changes and pull-down,
     * raised by one per pull-up, and lowered again if that pull-up request fails.
     */
    private int currentPage = 1;
    private GuanFangZhiFaAdapter adapter;
    /**
     * Backing list handed to GuanFangZhiFaAdapter in initView. The code only ever clears and
     * refills this one instance, and the response handler then notifies the adapter.
     */
    private List<OfficalBean.DatasBean.GoodsListBean> newList = new ArrayList<>();
    /**
     * True for pull-down loads, whose response clears newList before adding the page. Only a
     * pull-up sets it to false, and after that responses append.
     */
    private boolean isDownRefresh = true;
    private int mHeadViewHeight;
    private LinearLayout ll_tabs;//顶部悬停中所按钮容器
    boolean isFirst = true;
    private Dialog loadingDialog;
    private LinearLayout ll_brand;
    private TextView tv_pinPai;
    private LinearLayout ll_category;
    private TextView tv_pinLei;
    private LinearLayout ll_order;
    private TextView tv_paiXu;
    private LinearLayout ll_choose;
    private OfficalFilterPopupWindow filterpopupWindow;
    private HashMap<String, ArrayList<String>> mBrandMap = new HashMap<>();
    private BrandAndCategoryBean.DatasBean.BrandListBean brandListBean;
    private List<ClassListBean> class_list;
    /**
     * Holds the keys pinlei, pinpai, paixu and shaixuan. requestData appends each non-empty value
     * to the goods URL, so an empty string drops that parameter.
     */
    private Map<String, String> values = new HashMap<>();//存放大部分数据参数
    /**
     * Read only by requestBrandAndCategoryData, which also sends 0 when a value is empty.
     */
    private Map<String, String> categoruAndBrandValues = new HashMap<>(); ///存放品牌和品类id   默认值给为0
    /**
     * Brand tab click counter. An odd value after a click opens the brand list and an even value
     * clears the brand filter. Both onClick and brand tab events raise it.
     */
    private int PinPaiCount = 0;//品牌点击标记
    /**
     * Brand groups, one map per letter with the keys title and data. clickList fills it and the
     * brand popup's adapter is built from it.
     */
    private ArrayList<Map<String, Object>> letterList = new ArrayList<>();
    private BrandAndCategoryBean brandAndCategoryBean;
    private int PinLeiCount = 0;
    private int PaiXuCount = 0;
    /**
     * Sort labels; each label's index is the position switched on in createPaiXuContentView.
     */
    private String[] items = {"综合", "最新上架", "按照价格由高到低", "按照价格由低到高"};
    /**
     * Single dropdown shared by the brand, category and sort lists. Tab handlers set it to null
     * before opening a list, so the next show call builds fresh content.
     */
    private BackgroundDarkPopupWindow popupWindow;
    private ImageView iv_brandClose;
    private ImageView iv_categoryClose;
    private ImageView iv_orderClose;


    @Override
    public void initView() {
        // findViews must run first, because every later step uses the views it looks up.
        setContentView(R.layout.activity_guanfangzhifa);
        findViews();
        // Paired with unregister in onDestroy; onEvent receives posted objects only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        //显示加载dialog
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

        //存放将要传递的请求参数
        values.put("pinlei", "");
        values.put("pinpai", "");
        values.put("shaixuan", "");
        // Default sort sent on the first load. The pinlei and pinpai defaults are empty, so they
        // add no parameter.
        values.put("paixu", "&order_key=1&order=0");

        //品类id
        categoruAndBrandValues.put("gc_id", "0");
        //品牌id
        categoruAndBrandValues.put("brand_id", "0");

        // The requests are asynchronous and their listeners run on the main thread, so the adapter
        // created just below exists before any response handler uses it.
        requestAllData();

        adapter = new GuanFangZhiFaAdapter(this, newList);
        actualListView.setAdapter(adapter);

        // Shows the sticky tab bar only when the adapter reports a non-zero view type for the top
        // visible row.
        lv_homeFragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int current_type = 0;
                // Positions 0 and 1 always count as type 0. From position 2 on, the position minus
                // one is checked; for example, firstVisibleItem 5 asks adapter.getItemViewType(4).
                if (firstVisibleItem <= 1) {
                    current_type = 0;
                } else if (firstVisibleItem > 1) {
                    current_type = adapter.getItemViewType(firstVisibleItem - 1);
                }
                if (current_type == 0) {
                    ll_tabs.setVisibility(View.GONE);
                } else {
                    ll_tabs.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求相关数据
     */
    private void requestAllData() {

        // Both requests run in parallel and in no fixed order. The brand/category request
        // refreshes only letterList and the cached bean.
        requestData(currentPage);
        requestBrandAndCategoryData();
    }

    /**
     * 接收EventBus发送的对象
     *
     * @param object
     */
    @Subscribe
    public void onEvent(Object object) {
        // Each branch handles one event class; any other object is ignored.
        if (object instanceof EventShockSendClickTab) {//筛选,品牌,品类,排序

            EventShockSendClickTab obj = (EventShockSendClickTab) object;
            String mTabs = obj.mTabs;
            // Expects mTabs to be brand, category, order or choose; any other value does nothing.
            if (mTabs.equals("brand")) {//品牌
                // Same odd/even toggle as a tab tap. The first event makes the count 1 and opens
                // the list; the second makes it 2 and clears the brand filter.
                PinPaiCount++;
                if (PinPaiCount % 2 != 0) {//此时应该显示选中


                    clickTabsAndToTop();
                    iv_brandClose.setVisibility(View.GONE);
                    // The list is shown on a later main-thread turn, 50 ms after clickTabsAndToTop
                    // has changed the selection and the tab bar visibility.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPinPaiList();
                        }
                    }, 50);
                } else {
                    iv_brandClose.setVisibility(View.GONE);
                    // This clear path stores "0", so requestData appends brand_id=0. The empty
                    // brand_id also makes requestBrandAndCategoryData send brand_id=0.
                    values.put("pinpai", "0");
                    categoruAndBrandValues.put("brand_id", "");
                    adapter.setTitleText(0, "品牌", true);
                    tv_pinPai.setText("品牌");
                    tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));

                    // newList is cleared here because the response clears it only when
                    // isDownRefresh is true, which may not hold after a pull-up.
                    currentPage = 1;
                    newList.clear();
                    requestAllData();

                }

            } else if (mTabs.equals("category")) {//品类
                PinLeiCount++;
                // Same toggle on PinLeiCount; the category list opens 10 ms after
                // clickTabsAndToTop.
                if (PinLeiCount % 2 != 0) {//此时应该显示选中

                    clickTabsAndToTop();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPinLeiList();
                        }
                    }, 10);
                    iv_categoryClose.setVisibility(View.GONE);
                } else {

                    iv_categoryClose.setVisibility(View.GONE);
                    // Stores "0" as in the brand branch, so the goods query carries gc_id=0.
                    values.put("pinlei", "0");
                    categoruAndBrandValues.put("gc_id", "");
                    adapter.setTitleText(1, "品类", true);
                    tv_pinLei.setText("品类");
                    tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));

                    currentPage = 1;
                    newList.clear();
                    requestAllData();

                }

            } else if (mTabs.equals("order")) {//排序

                PaiXuCount++;
                // Toggle on PaiXuCount. An even count restores the default sort pair that initView
                // sets, written here in the other order.
                if (PaiXuCount % 2 != 0) {//此时应该显示选中

                    clickTabsAndToTop();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPaiXuList();
                        }
                    }, 10);
                    iv_orderClose.setVisibility(View.GONE);
                } else {

                    iv_orderClose.setVisibility(View.GONE);
                    values.put("paixu", "&order=0&order_key=1");
                    adapter.setTitleText(2, "排序", true);
                    tv_paiXu.setText("排序");
                    tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));

                    currentPage = 1;
                    newList.clear();
                    requestAllData();

                }

            } else if (mTabs.equals("choose")) {//筛选

                // The filter tab keeps no counter. Each event closes any open list and builds a
                // new OfficalFilterPopupWindow under the tab bar.
                clickTabsAndToTop();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterpopupWindow = new OfficalFilterPopupWindow(GuanFangZhiFaActivity.this);
                        filterpopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        filterpopupWindow.setFocusable(true);
                        filterpopupWindow.setOutsideTouchable(true);
                        filterpopupWindow.showAsDropDown(ll_tabs);
                        // Closing the filter popup hides the sticky tab bar again.
                        if (filterpopupWindow != null) {
                            filterpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    ll_tabs.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                }, 1);

            }

        } else if (object instanceof EventPinLei) { //点击品类
            EventPinLei event = (EventPinLei) object;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // The tab text and close icon show the choice only while PinLeiCount is odd. In both
            // cases the id becomes gc_id for both requests.
            String PinLei = event.text;
            String PinLeiId = event.id;
            if (PinLeiCount % 2 != 0) {//此时应该显示选中
                iv_categoryClose.setVisibility(View.VISIBLE);
                tv_pinLei.setText(PinLei);
                tv_pinLei.setSingleLine();
                // #dab35f marks a tab with an active choice; #4a4a4a is the idle colour used on
                // reset.
                tv_pinLei.setTextColor(Color.parseColor("#dab35f"));
                adapter.setTitleText(1, PinLei, false);
            } else {
                adapter.setTitleText(1, PinLei, true);
                tv_pinLei.setText("品类");
                iv_categoryClose.setVisibility(View.GONE);
                tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));
            }

            categoruAndBrandValues.put("gc_id", PinLeiId);
            values.put("pinlei", PinLeiId);
            // currentPage is not reset here; it was set to 1 when the list was opened through
            // clickTabsAndToTop or the category tap.
            newList.clear();
            // A new loading dialog is assigned before the request, so the response handler closes
            // this one.
            loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
            requestAllData();

        } else if (object instanceof EventPinPai) {//点击品牌
            //点击后首先要将 currentPage 置为1
            currentPage = 1;
            // Jumps the list to position 2 and shows the sticky bar before the reload.
            actualListView.setSelection(2);
            ll_tabs.setVisibility(View.VISIBLE);

            EventPinPai eventPinPai = (EventPinPai) object;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            String PinPaiId = eventPinPai.id;
            String PinPai = eventPinPai.PinPai;

            if (PinPaiCount % 2 != 0) {//此时应该显示选中
                iv_brandClose.setVisibility(View.VISIBLE);
                tv_pinPai.setText(PinPai);
                tv_pinPai.setEllipsize(TextUtils.TruncateAt.END);
                tv_pinPai.setSingleLine();
                tv_pinPai.setTextColor(Color.parseColor("#dab35f"));
                adapter.setTitleText(0, PinPai, false);
            } else {
                adapter.setTitleText(0, PinPai, true);
                iv_brandClose.setVisibility(View.GONE);
                tv_pinPai.setText("品牌");
                // The reset branch also sets text size 16, which the selected branch leaves
                // unchanged.
                tv_pinPai.setTextSize(16);
                tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));
            }
            categoruAndBrandValues.put("brand_id", PinPaiId);
            values.put("pinpai", PinPaiId);
            newList.clear();
            loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
            requestAllData();
        } else if (object instanceof EventOfficalShaiXuan) {//筛选条件

            // mSelectStr is a comma-separated list read by position: self-run flag, quality grade,
            // price band, target group. For example, "自营商品,A级,0-1000,男性" yields
            // &is_self=1&goods_quality=90&min_price=0&max_price=1000&renqun=1.
            EventOfficalShaiXuan evet = (EventOfficalShaiXuan) object;
            String mSelectStr = evet.mSelectStr;
            // split drops trailing empty strings, so "自营商品,,," gives a count of 1 and later
            // positions are not read. Empty middle entries are skipped by the isEmpty checks.
            String[] strTotal = mSelectStr.split(",");
            StringBuilder builder = new StringBuilder();
            int count = strTotal.length;
            if (count >= 1) {

                // A label not matched in its position adds nothing, so that part of the filter is
                // left out of the URL.
                String text1 = strTotal[0];
                if (!TextUtils.isEmpty(text1)) {
                    if (text1.equals("自营商品")) {
                        builder.append("&is_self=1");
                    } else {
                        builder.append("");
                    }
                }
            }

            if (count >= 2) {

                String text2 = strTotal[1];
                if (!TextUtils.isEmpty(text2)) {
                    if (text2.equals("未使用")) {
                        builder.append("&goods_quality=100");
                    } else if(text2.equals("A级")){
                        builder.append("&goods_quality=90");
                    }else if(text2.equals("AB级")){
                        builder.append("&goods_quality=85");
                    }else if(text2.equals("B级")){
                        builder.append("&goods_quality=80");
                    }else if(text2.equals("C级")){
                        builder.append("&goods_quality=70");
                    }else if(text2.equals("D级")){
                        builder.append("&goods_quality=60");
                    }
                }
            }

            if (count >= 3) {

                String text3 = strTotal[2];
                if (!TextUtils.isEmpty(text3)) {
                    if (text3.equals("0-1000")) {
                        builder.append("&min_price=0&max_price=1000");
                    } else if (text3.equals("1001-3000")){
                        builder.append("&min_price=1001&max_price=3000");
                    }else if (text3.equals("3001-5000")){
                        builder.append("&min_price=3001&max_price=5000");
                    }else if (text3.equals("5001-10000")){
                        builder.append("&min_price=5001&max_price=10000");
                    }else if (text3.equals("10001-100000")){
                        builder.append("&min_price=10001&max_price=100000");
                    }else if (text3.equals("100000以上")){
                        builder.append("&min_price=100001&max_price=1000000");
                    }

                }
            }

            if (count >= 4) {

                String text4 = strTotal[3];
                if (!TextUtils.isEmpty(text4)) {
                    if (text4.equals("男性")) {
                        builder.append("&renqun=1");
                    } else if (text4.equals("女性")){
                        builder.append("&renqun=2");
                    }else if (text4.equals("中性")){
                        builder.append("&renqun=3");
                    }else if (text4.equals("全部")){
                        builder.append("&renqun=0");
                    }
                }
            }

            // The new filter string replaces the previous one, so any option missing from this
            // event is dropped.
            values.put("shaixuan", builder.toString());
            newList.clear();
            currentPage = 1;
            loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
            // Scrolls to the top rather than to position 2, which the other tabs use.
            actualListView.setSelection(0);
            requestAllData();

        }

    }

    /**
     * Preparation shared by tabs before opening a list. It closes and forgets the shared popup so
     * the next show builds new content, and it resets paging. With at least five loaded items it
     * jumps to position 2; with fewer it only shows the sticky tab bar.
     */
    private void clickTabsAndToTop() {

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        currentPage = 1;
        if (newList.size() >= 5) {
            actualListView.setSelection(2);
        } else {
            ll_tabs.setVisibility(View.VISIBLE);
        }

    }

    //当Activity销毁时，会回调这个方法
    @Override
    protected void onDestroy() {
        // The filter popup is cleared and dismissed with the activity, and unregistering stops
        // further onEvent calls.
        super.onDestroy();

        if (filterpopupWindow != null) {
            filterpopupWindow.clearItemData();
            filterpopupWindow.dismiss();
            filterpopupWindow = null;
        }
        EventBus.getDefault().unregister(this);

    }

    private void findViews() {
        ImageView iv_guanFang_back;
        TextView tv_title;
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        tv_title.setText("真的直发");
        iv_guanFang_back.setOnClickListener(this);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        lv_homeFragment = (PullToRefreshListView) findViewById(R.id.lv_homefragment);
        // BOTH enables the pull-down (reload page 1) and pull-up (next page) callbacks set in
        // initListener.
        lv_homeFragment.setMode(PullToRefreshBase.Mode.BOTH);
        // All selection and adapter calls go to this inner ListView, not to the pull-to-refresh
        // wrapper.
        actualListView = lv_homeFragment.getRefreshableView();
        //设置ListView不显示纵向滚动条
        actualListView.setVerticalScrollBarEnabled(false);
        //设置ListView缓存画笔颜色透明
        actualListView.setCacheColorHint(Color.parseColor("#00ffffff"));
        //设置ListView不显示分隔条
        actualListView.setDividerHeight(0);
        actualListView.setDivider(null);


        //品牌
        ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
        ll_brand.setOnClickListener(this);
        tv_pinPai = (TextView) findViewById(R.id.tv_pinPai);
        //品牌关闭图标
        iv_brandClose = (ImageView) findViewById(R.id.iv_brandClose);
        //品类
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        ll_category.setOnClickListener(this);
        tv_pinLei = (TextView) findViewById(R.id.tv_pinLei);
        //品类关闭图标
        iv_categoryClose = (ImageView) findViewById(R.id.iv_categoryClose);
        //排序
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        tv_paiXu = (TextView) findViewById(R.id.tv_paiXu);
        //排序关闭图标
        iv_orderClose = (ImageView) findViewById(R.id.iv_orderClose);
        //筛选
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        ll_choose.setOnClickListener(this);
    }


    /**
     * Builds the goods query for one page from the values map and the stored user key, then
     * replaces or extends newList depending on isDownRefresh. For example, pager 2, pinlei "12",
     * empty pinpai and shaixuan, and paixu "&order_key=2&order=1" give
     * curpage=2&key=<key>&page=30&gc_id=12&order_key=2&order=1.
     */
    private void requestData(int pager) {
        //从sp中查找用户当前key值
        String key = SPUtil.readString(this, "user", "key");
        //获取到请求对应参数赋值给pinlei，pinpai，paixu，shaixuan
        String pinlei = values.get("pinlei");
        String pinpai = values.get("pinpai");
        String paixu = values.get("paixu");
        String shaixuan = values.get("shaixuan");
        //拼接url
        String allUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=official&curpage=" + pager + "&key="
                + key + "&page=30";

        // All four values exist because initView seeds the keys. paixu and shaixuan already carry
        // their own leading ampersands.
        if (pinlei.length() > 0) {
            allUrl += "&gc_id=" + pinlei;
        }

        if (pinpai.length() > 0) {
            allUrl += "&brand_id=" + pinpai;
        }

        if (paixu.length() > 0) {
            allUrl += paixu;
        }

        if (shaixuan.length() > 0) {
            allUrl += shaixuan;
        }

        StringRequest request = new StringRequest(Request.Method.GET, allUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                WeiboDialogUtils.closeDialog(loadingDialog);//请求到数据后，关掉加载框
                officalBean = JsonUtil.parseJsonToBean(result, OfficalBean.class);//解析json
                // A null parse result leaves newList and the refresh indicator as they were.
                if (officalBean != null) {//json解析后为非空
                    hasmore = officalBean.isHasmore();//看能不能加载更多数据
                    datas = officalBean.getDatas();
                    // datas and its goods list are used without null checks, so the response must
                    // contain both.
                    list = datas.getGoods_list();
                    //下拉刷新
                    if (isDownRefresh) {
                        currentPage = 1;
                        newList.clear();//清空数据，重新加载
                    }
                    // 上拉加载：currentPage 已在发请求前加 1，这一页接在后面
                    newList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh animation for either direction.
                    lv_homeFragment.onRefreshComplete();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including the 30 s timeout, lands here.
                Toast.makeText(GuanFangZhiFaActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
                //网络出现异常时，关掉加载框
                if (loadingDialog != null) {
                    WeiboDialogUtils.closeDialog(loadingDialog);
                }
                // A failed pull-up undoes its page increment. For example, if page 3 fails,
                // currentPage returns to 2 and the next pull-up asks for 3 again.
                if (!isDownRefresh && currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                lv_homeFragment.onRefreshComplete();
            }
        });
        //设置请求超时
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        // Queued on the app-wide Volley queue shared through MyApplication.
        MyApplication.requestQueue.add(request);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Pull-down marks the load as a replacement and asks for page 1; the response then clears
        // newList.
        lv_homeFragment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当在下拉的时候会回调这个方法
                isDownRefresh = true;
                currentPage = 1;
                requestAllData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当在上拉的时候会回调这个方法
                isDownRefresh = false;
                // Pull-up advances only when the last response reported more data. For example,
                // currentPage 1 becomes 2 before requestAllData.
                if (hasmore) {
                    currentPage = currentPage + 1;
                    requestAllData();
                } else {
                    ToastUtil.showToast("没有更多数据了！！");
                    // onRefreshComplete is deferred 500 ms on the list's queue instead of being
                    // called inside the refresh callback.
                    actualListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_homeFragment.onRefreshComplete();//关闭刷新动画
                        }
                    }, 500);
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Handles the back icon and the four tab containers. Each tab case closes the open popups
        // before deciding what to show.
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;

            case R.id.ll_brand://品牌

                // clickTabsAndToTop has already set popupWindow to null, so the following check
                // finds nothing; the filter popup is closed separately.
                clickTabsAndToTop();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                PinPaiCount++;
                if (PinPaiCount % 2 != 0) {//此时应该显示选中
                    showPinPaiList();
                } else {
                    iv_brandClose.setVisibility(View.GONE);
                    tv_pinPai.setText("品牌");
                    tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));

                    // The tap path stores empty strings, so the goods URL gets no brand_id and the
                    // brand/category request sends brand_id=0.
                    values.put("pinpai", "");
                    //品牌id清空
                    categoruAndBrandValues.put("brand_id", "");

                    newList.clear();
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
                    requestAllData();

                }

                // Hides the sticky bar when the list closes; showPinPaiList has already set the
                // same listener on a popup it just opened.
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_tabs.setVisibility(View.GONE);
                        }
                    });
                }


                break;

            case R.id.ll_category://品类

                // The category and sort cases do their own reset and always jump to position 2
                // instead of calling clickTabsAndToTop.
                currentPage = 1;
                actualListView.setSelection(2);
                ll_tabs.setVisibility(View.VISIBLE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                PinLeiCount++;
                if (PinLeiCount % 2 != 0) {//此时应该显示选中
                    showPinLeiList();
                } else {
                    iv_categoryClose.setVisibility(View.GONE);
                    tv_pinLei.setText("品类");
                    tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));
                    values.put("pinlei", "");
                    //品类id清空
                    categoruAndBrandValues.put("gc_id", "");

                    newList.clear();
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
                    requestAllData();

                }
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_tabs.setVisibility(View.GONE);
                        }
                    });
                }

                break;

            case R.id.ll_order://排序

                currentPage = 1;
                actualListView.setSelection(2);
                ll_tabs.setVisibility(View.VISIBLE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (filterpopupWindow != null) {
                    filterpopupWindow.dismiss();
                    filterpopupWindow = null;
                }
                PaiXuCount++;
                if (PaiXuCount % 2 != 0) {//此时应该显示选中
                    showPaiXuList();
                } else {
                    iv_orderClose.setVisibility(View.GONE);
                    tv_paiXu.setText("排序");//取消排序
                    adapter.setTitleText(2, "排序", true);
                    tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));

                    newList.clear();
                    // Clearing the sort here sends no order parameters at all, while the event
                    // path restores the default pair.
                    values.put("paixu", "");
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
                    requestAllData();

                }
                if (popupWindow != null) {
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_tabs.setVisibility(View.GONE);
                        }
                    });
                }


                break;

            case R.id.ll_choose://筛选

                currentPage = 1;
                // This case uses a threshold of four loaded items, where clickTabsAndToTop uses
                // five.
                if (newList.size() >= 4) {
                    actualListView.setSelection(2);
                } else {
                    ll_tabs.setVisibility(View.VISIBLE);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // A new filter popup is built on each tap and replaces any earlier instance held
                // in filterpopupWindow.
                filterpopupWindow = new OfficalFilterPopupWindow(this);
                filterpopupWindow .setFocusable(true);
                filterpopupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow != null) {
                    popupWindow.setOutsideTouchable(true);
                }
                filterpopupWindow.showAsDropDown(ll_tabs);

                break;
        }

    }


    /**
     * 请求品牌和品类数据
     */
    private void requestBrandAndCategoryData() {
        // Fetches brand groups and categories for the current gc_id and brand_id, sending 0 for
        // either one when it is empty or null. For example, gc_id "" and brand_id "7" add
        // &gc_id=0&brand_id=7.
        String gc_id = categoruAndBrandValues.get("gc_id");
        String brand_id = categoruAndBrandValues.get("brand_id");

        // replaceAll strips any spaces from the literal before parameters are added.
        String allUrl = "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods_new&no_sellout=1&official=1".replaceAll(" ", "");
        if (!TextUtils.isEmpty(gc_id)) {
            allUrl += "&gc_id=" + gc_id;
        } else {
            allUrl += "&gc_id=0";
        }
        if (!TextUtils.isEmpty(brand_id)) {
            allUrl += "&brand_id=" + brand_id;
        } else {
            allUrl += "&brand_id=0";
        }
        StringRequest request = new StringRequest(Request.Method.GET, allUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The parsed bean is kept in a field; createPinLeiContentView later reads the
                // category list from it.
                brandAndCategoryBean = JsonUtil.parseJsonToBean(result, BrandAndCategoryBean.class);
                if (brandAndCategoryBean != null) {
                    //获取到品牌列表实体类
                    BrandAndCategoryBean.DatasBean.BrandListBean brandListBean = brandAndCategoryBean.getDatas().getBrand_list();
                    // letterList is emptied before refilling, so each response replaces the
                    // earlier groups instead of adding to them.
                    letterList.clear();

                    //按字母字段名把非空的品牌分组加入列表
                    Field[] fields = brandListBean.getClass().getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        String name = fields[i].getName();
                        if ("A".equals(name)) {
                            if (brandListBean.getA() != null) {
                                clickList(name, brandListBean.getA());
                            }
                        }
                        if ("B".equals(name)) {
                            if (brandListBean.getB() != null) {
                                clickList(name, brandListBean.getB());
                            }
                        }
                        if ("C".equals(name)) {
                            if (brandListBean.getC() != null) {
                                clickList(name, brandListBean.getC());
                            }
                        }
                        if ("D".equals(name)) {
                            if (brandListBean.getD() != null) {
                                clickList(name, brandListBean.getD());
                            }
                        }
                        if ("E".equals(name)) {
                            if (brandListBean.getE() != null) {
                                clickList(name, brandListBean.getE());
                            }
                        }
                        if ("F".equals(name)) {
                            if (brandListBean.getF() != null) {
                                clickList(name, brandListBean.getF());
                            }
                        }
                        if ("G".equals(name)) {
                            if (brandListBean.getG() != null) {
                                clickList(name, brandListBean.getG());
                            }
                        }
                        if ("H".equals(name)) {
                            if (brandListBean.getH() != null) {
                                clickList(name, brandListBean.getH());
                            }
                        }
                        if ("I".equals(name)) {
                            if (brandListBean.getI() != null) {
                                clickList(name, brandListBean.getI());
                            }
                        }
                        if ("J".equals(name)) {
                            if (brandListBean.getJ() != null) {
                                clickList(name, brandListBean.getJ());
                            }
                        }
                        if ("K".equals(name)) {
                            if (brandListBean.getK() != null) {
                                clickList(name, brandListBean.getK());
                            }
                        }
                        if ("L".equals(name)) {
                            if (brandListBean.getL() != null) {
                                clickList(name, brandListBean.getL());
                            }
                        }
                        if ("M".equals(name)) {
                            if (brandListBean.getM() != null) {
                                clickList(name, brandListBean.getM());
                            }
                        }
                        if ("N".equals(name)) {
                            if (brandListBean.getN() != null) {
                                clickList(name, brandListBean.getN());
                            }
                        }
                        if ("O".equals(name)) {
                            if (brandListBean.getO() != null) {
                                clickList(name, brandListBean.getO());
                            }
                        }
                        if ("P".equals(name)) {
                            if (brandListBean.getP() != null) {
                                clickList(name, brandListBean.getP());
                            }
                        }
                        if ("R".equals(name)) {
                            if (brandListBean.getR() != null) {
                                clickList(name, brandListBean.getR());
                            }
                        }
                        if ("S".equals(name)) {
                            if (brandListBean.getS() != null) {
                                clickList(name, brandListBean.getS());
                            }
                        }
                        if ("T".equals(name)) {
                            if (brandListBean.getT() != null) {
                                clickList(name, brandListBean.getT());
                            }
                        }
                        if ("V".equals(name)) {
                            if (brandListBean.getV() != null) {
                                clickList(name, brandListBean.getV());
                            }
                        }
                        if ("Z".equals(name)) {
                            if (brandListBean.getZ() != null) {
                                clickList(name, brandListBean.getZ());
                            }
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, letterList and the cached bean from the previous response stay in
                // place.
                Toast.makeText(GuanFangZhiFaActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();

            }
        });

        MyApplication.requestQueue.add(request);
    }


    /**
     * Appends one group to letterList: the letter under title and its brand list under data, the
     * shape passed to PinPaiAdapter.
     */
    protected void clickList(String name, List list) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", name);
        map.put("data", list);
        letterList.add(map);
    }

    /**
     * 显示品牌列表
     */
    private void showPinPaiList() {
        // Builds the popup only when none exists; if one is still set, it is shown again with its
        // earlier content. The width is the full display width and the height wraps the content.
        if (popupWindow == null) {

            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new BackgroundDarkPopupWindow(createPinPaiContentView(), width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Dims the screen below the tab bar with translucent black while the popup is open.
        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkBelow(ll_tabs);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below ll_tabs with an x offset of half the bar's right edge.
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_tabs.setVisibility(View.GONE);
                }
            });
        }


    }

    private View createPinPaiContentView() {
        ListView listView = (ListView) View.inflate(this, R.layout.listview, null);
        // The adapter is built from letterList as filled by the last brand/category response.
        final PinPaiAdapter listViewAdapter = new PinPaiAdapter(this, letterList);

        //设置ListView不显示纵向滚动条
        listView.setVerticalScrollBarEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap only closes the popup; onEvent applies a choice when an EventPinPai
                // arrives.
                popupWindow.dismiss();
            }
        });

        listView.setAdapter(listViewAdapter);

        return listView;

    }

    /**
     * 显示品类列表
     */
    private void showPinLeiList() {

        // Same build-once rule and dark styling as showPinPaiList, anchored at the same offset.
        if (popupWindow == null) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new BackgroundDarkPopupWindow(createPinLeiContentView(), width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkBelow(ll_tabs);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_tabs.setVisibility(View.GONE);
                }
            });
        }

    }

    private View createPinLeiContentView() {

        ListView listView = (ListView) View.inflate(this, R.layout.listview, null);

        // If the brand/category bean has not been loaded, no list is built and null is returned as
        // the popup content.
        if (brandAndCategoryBean != null) {
            // This local class_list is separate from the field of the same name.
            List<ClassListBean> class_list = brandAndCategoryBean.getDatas().getClass_list();

            PinLeiAdapter pinLeiAdapter = new PinLeiAdapter(this, class_list);
            //设置ListView不显示纵向滚动条
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();
                }
            });
            listView.setAdapter(pinLeiAdapter);

        } else {
            listView = null;
        }

        return listView;

    }

    /**
     * Only a newly built sort popup gets the transparent background, focus and disabled outside
     * touch; an existing popup is shown with its earlier settings.
     */
    private void showPaiXuList() {

        if (popupWindow == null) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new BackgroundDarkPopupWindow(createPaiXuContentView(), width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.update();
        }

        popupWindow.setDarkStyle(-1);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkBelow(ll_tabs);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(ll_tabs, ll_tabs.getRight() / 2, 0);
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_tabs.setVisibility(View.GONE);
                }
            });
        }

    }


    private View createPaiXuContentView() {

        ListView listView = (ListView) View.inflate(this, R.layout.listview, null);

        // Rows come from items, and the clicked position picks the order_key/order pair.
        PaiXuAdapter paiXuAdapter = new PaiXuAdapter(this, items);
        listView.setAdapter(paiXuAdapter);
        //设置ListView不显示纵向滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Closes the popup first; each case then reloads the list with a fresh loading
                // dialog.
                popupWindow.dismiss();

                // Positions map to parameters as follows: 0 → order_key=0&order=0, 1 →
                // order_key=1&order=0, 2 → order_key=2&order=0, 3 → order_key=2&order=1. The
                // parameters change only while PaiXuCount is odd; otherwise the tab text resets
                // and the previous paixu stays.
                switch (position) {
                    case 0://综合排序

                        if (PaiXuCount % 2 != 0) {//此时应该显示选中
                            iv_orderClose.setVisibility(View.VISIBLE);
                            tv_paiXu.setText("综合");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=0&order=0");
                            adapter.setTitleText(2, "综合", false);
                            actualListView.setSelection(0);
                        } else {

                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            tv_paiXu.setText("排序");//取消排序
                            iv_orderClose.setVisibility(View.GONE);
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        // currentPage is not reset here; it was set to 1 when the sort tab opened.
                        newList.clear();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(GuanFangZhiFaActivity.this, "加载中...");
                        requestAllData();

                        break;

                    case 1://最新上架

                        if (PaiXuCount % 2 != 0) {//此时应该显示选中
                            iv_orderClose.setVisibility(View.VISIBLE);
                            tv_paiXu.setText("最新上架");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=1&order=0");
                            adapter.setTitleText(2, "最新上架", false);
                            actualListView.setSelection(0);
                        } else {
                            iv_orderClose.setVisibility(View.GONE);
                            tv_paiXu.setText("排序");//取消排序
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(GuanFangZhiFaActivity.this, "加载中...");
                        requestAllData();

                        break;

                    case 2://按照价格由高到低
                        if (PaiXuCount % 2 != 0) {//此时应该显示选中
                            iv_orderClose.setVisibility(View.VISIBLE);
                            tv_paiXu.setText("价格↓");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=2&order=0");
                            adapter.setTitleText(2, "价格↓", false);
                            actualListView.setSelection(0);
                        } else {
                            iv_orderClose.setVisibility(View.GONE);
                            tv_paiXu.setText("排序");//取消排序
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(GuanFangZhiFaActivity.this, "加载中...");
                        requestAllData();

                        break;

                    case 3://按照价格由低到高

                        if (PaiXuCount % 2 != 0) {//此时应该显示选中
                            iv_orderClose.setVisibility(View.VISIBLE);
                            tv_paiXu.setText("价格↑");
                            tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
                            values.put("paixu", "&order_key=2&order=1");
                            adapter.setTitleText(2, "价格↑", false);
                            actualListView.setSelection(0);

                        } else {
                            iv_orderClose.setVisibility(View.GONE);
                            tv_paiXu.setText("排序");//取消排序
                            tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
                        }
                        newList.clear();
                        loadingDialog = WeiboDialogUtils.createLoadingDialog(GuanFangZhiFaActivity.this, "加载中...");
                        requestAllData();
                        break;
                }


            }
        });

        return listView;

    }

}
