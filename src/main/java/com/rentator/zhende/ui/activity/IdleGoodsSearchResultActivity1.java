/*
 * Shows the seller's goods list, filtered by name, price range or upload date, and lets each item
 * be polished, put on or taken off shelf, deleted, edited or repriced. initViews binds the views,
 * sets up the list and refresh layout, fills the shared params map with blank filter values and
 * opens a loading dialog. onResume then calls loadGoods, which fetches page 1 and closes that
 * dialog. The filter popup's callbacks set filterType and clear params, search() copies the
 * visible inputs into params, and loadGoods and loadMoreGoods add the page, user key and order
 * before sending that same map. Shelf changes reload page 1, while polish and delete change
 * goodsList in place and notify the adapter.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.b.a;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsSearchResultAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.popup.FilterPopupWindow;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.ArrowAnimUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.rentator.zhende.zxing.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, the adapter's action listener, the filter popup's listener and
 * the refresh layout's listener, so every user event lands in a method of this one instance and
 * works on its shared fields.
 */
public class IdleGoodsSearchResultActivity1 extends BaseActivity implements View.OnClickListener,
        IdleGoodsSearchResultAdapter.SearchResultActionListener,
        FilterPopupWindow.OnFilterSelectListener, OnRefreshLoadmoreListener {

    /**
     * Clicking this row shows orderPopup below it, shifted up by 10 dp.
     */
    private LinearLayout headLayout;//筛选项LinearLayout
    private EditText searchEdit;
    private RelativeLayout priceRangeLayout;
    private RelativeLayout dateLayout;
    private ImageView backButton;
    private EditText priceStartEdit;
    private EditText priceEndEdit;

    /**
     * Replaced on every date-field click by showDatePicker. The complete button's click handler
     * reads this field, which holds the picker once the builder chain has returned.
     */
    private TimePickerView timePicker;
    private TextView dateStartText;
    private TextView dateEndText;
    private ImageView searchButton;
    private LinearLayout timeOrderLayout;
    private TextView chooseItemText;//当前筛选项TextView
    private ImageView arrowImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IdleGoodsSearchResultAdapter goodsAdapter;
    /**
     * Holds the list from the last successful first-page response and is passed to the adapter's
     * setGoods. loadMoreGoods, polishGoods and deleteGoods then change this list directly and only
     * notify the adapter. It is null until a first-page response with data arrives.
     */
    private ArrayList<GoodsListBean> goodsList;
    /**
     * Next page for loadMoreGoods to request. loadGoods sends page 1 and sets this to 2 on
     * success, and each successful load-more sends the current value and then increments it, so
     * the pages go 2, 3 and so on.
     */
    private int pageNumber = 1;
    /**
     * Copied from the server's hasmore flag after every list response; onLoadmore asks for another
     * page only when it is true.
     */
    private boolean hasMore = false;


    /**
     * Set only by the three show*Filter callbacks and read only by search().
     */
    private int filterType = 0;//0 按商品名称， 1 按价格区间， 2 按上传日期
    /**
     * The order row flips it. onResume, the shelf reloads and load-more map it to "asc" or "desc",
     * but search() sends an empty order instead.
     */
    private boolean sortAscending = false;
    /**
     * Built on the first header click and reused on later clicks.
     */
    private FilterPopupWindow orderPopup;
    /**
     * Holds only the most recently shown loading dialog: each new showLoading call overwrites it,
     * and every response handler dismisses whatever the field holds when that handler runs.
     */
    private Dialog loadingDialog;
    /**
     * Read again from SpUtils under "user" and "key" before each request, not cached once.
     */
    private String userKey;
    /**
     * Shown in place of the refresh layout when a first-page response brings an empty or missing
     * goods list.
     */
    private ImageView emptyImage;

    /**
     * Builds the yyyy-MM-dd text placed in the date fields. search() strips its dashes to compare
     * two dates, and sends the text unchanged as start_time or end_time.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String strDate = dateformat.format(date);

        return strDate;
    }


    /**
     * Builds a year-month-day picker whose callback writes the chosen date into the TextView
     * passed in, so one method serves both the start field and the end field. The lower bound is
     * set in the year 1900, and today's date is preselected.
     */
    private void showDatePicker(final TextView textView) {
        Calendar selectCal = Calendar.getInstance();

        // 起始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        // 截至时间
        Calendar endDate = Calendar.getInstance();
        // Keeps today's year, month and day, so the picker's upper limit is the current date and
        // no later day can be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));

        //时间选择器
        timePicker = new TimePickerView.a(this, new TimePickerView.b() {

            @Override
            public void a(Date date, View v) {
                textView.setText(formatDate(date));
            }
        })
                .a(selectCal)// 默认选中当前时间
                .a(startDate, endDate)// 起始终止年月日设定
                .a(R.layout.pickerview_custom_time, new a() {

                    @Override
                    public void a(View v) {
                        // The custom layout brings its own complete button, whose click calls
                        // timePicker.a() on the picker held in the field.
                        RelativeLayout rl_complete = (RelativeLayout) v.findViewById(R.id.rl_complete);
                        rl_complete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.a();
                            }
                        });

                    }
                })                                 //自定义布局及其按钮
                .a(TimePickerView.Type.YEAR_MONTH_DAY)//设置类型
                .a(false)
                .a(Color.RED)
                .a()
        ;
        // Runs on the picker just built. Since each call builds a new one, the field always
        // matches the date field clicked most recently.
        timePicker.f();

    }

    /**
     * Shared query map for the list requests. It holds the filter values from resetParams and
     * search(), plus the curpage, key and order_type entries added by loadGoods and loadMoreGoods.
     * The shelf, polish and delete methods build their own local maps and never touch this one.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Puts all six filter keys with empty values. Only initViews calls it, so early list requests
     * carry every key blank. The show*Filter callbacks later clear the map rather than reset it,
     * so after a filter switch these keys are absent until search() adds the active filter's keys.
     */
    private void resetParams() {
        params.put("order_type", "");
        params.put("goods_name", "");
        params.put("min_price", "");
        params.put("max_price", "");
        params.put("start_time", "");
        params.put("end_time", "");
    }

    /**
     * Copies the active filter's inputs into params and reloads page 1 with an empty order. Name
     * and price values go into params as typed. Only the date branch validates, and when it fails
     * it returns before any dialog is shown or request is sent. Keys from an earlier search with
     * the same filter are overwritten, not removed.
     */
    private void search() {
        if (filterType == 0) {
            loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
            String name = searchEdit.getText().toString();
            params.put("goods_name", name);
        } else if (filterType == 1) {
            loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
            String startPrice = priceStartEdit.getText().toString();
            String endPrice = priceEndEdit.getText().toString();
            params.put("min_price", startPrice);
            params.put("max_price", endPrice);

        } else if (filterType == 2) {
            String dateStart = dateStartText.getText().toString();
            String dateEnd = dateEndText.getText().toString();
            // Dropping the dashes from yyyy-MM-dd leaves an eight-digit yyyyMMdd number, so
            // numeric order equals calendar order. For example, 2024-01-31 becomes 20240131. A
            // date not yet picked does not parse, and the user is asked to pick one.
            int dateStartFormat;
            int dateEndFormat;
            try {
                dateStartFormat = Integer.parseInt(dateStart.replace("-", ""));
                dateEndFormat = Integer.parseInt(dateEnd.replace("-", ""));
            } catch (NumberFormatException e) {
                ToastUtil.showToast("请选择日期");
                return;
            }
            // Equal dates pass, so a one-day range such as 20240131 to 20240131 is searched.
            if (dateStartFormat > dateEndFormat) {
                ToastUtil.showToast("开始时间不能大于结束时间");
                return;
            }
            loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
            params.put("start_time", dateStart);
            params.put("end_time", dateEnd);
        }
        // The empty string becomes order_type, replacing any "asc" or "desc" left in params by an
        // earlier reload.
        loadGoods("");
    }

    @Override
    public void initViews() {
        // Click handlers are set only on the back button, the header row, the search button, both
        // date fields and the order row. The other views are looked up for later use.
        setContentView(R.layout.activity_idle_goods_search_result1);

        headLayout = (LinearLayout) findViewById(R.id.ll_GoodsHead);
        headLayout.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search_goods);

        priceRangeLayout = (RelativeLayout) findViewById(R.id.ll_priceRange);
        dateLayout = (RelativeLayout) findViewById(R.id.ll_uploadDate);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        priceStartEdit = (EditText) findViewById(R.id.et_priceStart);
        priceEndEdit = (EditText) findViewById(R.id.et_priceEnd);
        dateStartText = (TextView) findViewById(R.id.et_dateStart);
        dateStartText.setOnClickListener(this);
        dateEndText = (TextView) findViewById(R.id.et_dateEnd);
        dateEndText.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        timeOrderLayout = (LinearLayout) findViewById(R.id.ll_timeOrder);
        timeOrderLayout.setOnClickListener(this);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        emptyImage = (ImageView) this.findViewById(R.id.emptyView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        chooseItemText = (TextView) findViewById(R.id.tv_chooseItem);

        // setupList needs refreshLayout and recyclerView, so it must run after they are found.
        // resetParams fills params before any list request is built.
        setupList();
        resetParams();

        // No request is sent here; this dialog is dismissed by the first loadGoods response or
        // error.
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
    }

    private void setupList() {
        // Passes this activity, as an OnRefreshLoadmoreListener, to the refresh layout. Of the two
        // callbacks, only onLoadmore does any work.
        refreshLayout.a(this);

        ((ClassicsFooter)refreshLayout.getRefreshFooter()).a(SpinnerStyle.FixedBehind);

        // The adapter gets its data only later, when loadGoods calls setGoods.
        goodsAdapter = new IdleGoodsSearchResultAdapter(this);
        goodsAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(goodsAdapter);
    }

    //商品操作监听事件
    @Override
    public void onPositionAction(int action, int position, GoodsListBean goodsInfo) {
        String goodsId = goodsInfo.goods_id;

        // Action 0 polishes the item at position and action 1 puts it back on shelf. Any other
        // action code is ignored.
        if (action == 0) {
            polishGoods(goodsId, position);
        } else if (action == 1) {
            putOnShelf(goodsId);
        }
    }

    //商品菜单监听事件，如 编辑商品 或 下架商品
    @Override
    public void onTypedAction(int action, GoodsListBean goodsInfo) {
        String goodsId = goodsInfo.goods_id;

        // Action 0 opens the editor for this goods id and action 1 takes the item off shelf. No
        // result is awaited, so edits show up through the reload in onResume.
        if (action == 0) {
            Intent intent = new Intent(IdleGoodsSearchResultActivity1.this, IdleGoodsEditActivity.class);
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
        } else if (action == 1) {
            takeOffShelf(goodsId);
        }
    }

    @Override
    public void onGoodsClick(GoodsListBean goodsInfo) {
        String goodsId = goodsInfo.goods_id;
        String goodsState = goodsInfo.goods_state;
        String goodsVerify = goodsInfo.goods_verify;
        String btnState = "";

        // Items without a goods id open nothing. btnState follows the verify/state pair: verify
        // "10" gives waitCheck whatever the state; verify "1" with state "1", "0" or "10" gives
        // onSale, soldOut or notPass; verify "0" gives an empty string. Any other pair, for
        // example verify "1" with state "5", sends no btnState extra at all.
        if (!TextUtils.isEmpty(goodsId)) {

            Intent intent = new Intent(IdleGoodsSearchResultActivity1.this, IdleGoodsDetailActivity.class);
            intent.putExtra("goods_id", goodsId);

            if (goodsVerify.equals("10")) {
                btnState = "waitCheck";
                intent.putExtra("btnState", btnState);
            } else if (goodsState.equals("1") && goodsVerify.equals("1")) {
                btnState = "onSale";
                intent.putExtra("btnState", btnState);
            } else if (goodsState.equals("0") && goodsVerify.equals("1")) {
                btnState = "soldOut";
                intent.putExtra("btnState", btnState);
            } else if (goodsState.equals("10") && goodsVerify.equals("1")) {
                btnState = "notPass";
                intent.putExtra("btnState", btnState);
            } else if (goodsVerify.equals("0")) {
                btnState = "";
                intent.putExtra("btnState", btnState);
            }
            // Only this intent gets the NEW_TASK flag; the other screens opened here are started
            // without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    //上拉加载更多
    @Override
    public void onLoadmore(RefreshLayout layout) {
        // refreshLayout.e is called with 1000 here, and with 0 in loadMoreGoods' response and
        // error handlers, so each load-more gesture ends in exactly one such call.
        if (hasMore) {
            loadMoreGoods(sortAscending ? "asc" : "desc");
        } else {
            ToastUtil.showToast("没有更多数据了");
            refreshLayout.e(1000);
        }
    }

    /**
     * Fetches page 1 in the given order and replaces the list. pageNumber goes back to 1 before
     * sending and becomes 2 only on success. A response whose JSON text contains "error" leaves
     * the list, the page and hasMore unchanged.
     */
    private void loadGoods(String order) {
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");
        pageNumber = 1;
        params.put("curpage", "" + pageNumber);
        params.put("key", userKey);
        params.put("order_type", order);

        JsonPostRequest request = new JsonPostRequest(Request.Method.GET,
                "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Dismissed before any check, so the dialog closes on a server error as
                        // well as on success; the error listener below does the same for network
                        // failures.
                        LoadingDialogUtil.dismissLoading(loadingDialog);
                        String s = jsonObject.toString();
                        if (s.contains("error")) {
                            return;
                        }

                        pageNumber = 2;

                        // hasMore is updated even when datas is null, while the list and the empty
                        // view then keep their previous state.
                        ResultData resultData = JsonParser.parseResult(s, MyIdleGoodsBean.class);
                        hasMore = resultData.hasmore;
                        MyIdleGoodsBean myGoods = (MyIdleGoodsBean) resultData.getDatas();
                        if (myGoods != null) {
                            goodsList = myGoods.goods_list;

                            goodsAdapter.setGoods(goodsList);
                            goodsAdapter.notifyDataSetChanged();

                            // An empty or missing list hides the refresh layout and shows
                            // emptyImage, and a non-empty list does the reverse, so a later search
                            // with results brings the list back.
                            if (goodsList == null || goodsList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                emptyImage.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialogUtil.dismissLoading(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Requests page pageNumber with the shared params, so the last search's filters still apply
     * and only curpage, key and order change. The counter moves on only after a response without
     * "error", so after a failure the next load-more asks for the same page again.
     */
    private void loadMoreGoods(String order) {
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");
        params.put("curpage", "" + pageNumber);
        params.put("key", userKey);
        params.put("order_type", order);

        JsonPostRequest request = new JsonPostRequest(Request.Method.GET,
                "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_list&page=10", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        refreshLayout.e(0);
                        String s = jsonObject.toString();
                        if (s.contains("error")) {
                            return;
                        }
                        // Incremented before parsing, so a successful response moves the counter
                        // forward even when its datas is null.
                        pageNumber++;

                        ResultData resultData = JsonParser.parseResult(s, MyIdleGoodsBean.class);
                        hasMore = resultData.hasmore;

                        MyIdleGoodsBean myGoods = (MyIdleGoodsBean) resultData.getDatas();
                        if (myGoods != null) {
                            ArrayList<GoodsListBean> moreList = myGoods.goods_list;
                            // This appends to the same list instance that loadGoods handed to the
                            // adapter, so notifying is enough and setGoods is not needed. It
                            // requires an earlier loadGoods response that set goodsList.
                            goodsList.addAll(moreList);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshLayout.e(0);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    //下架
    public void takeOffShelf(String goodsId) {

        // Sends commonid[] and key in the body of a POST. The dialog is dismissed here only on
        // failure. On success the loadGoods call below closes it, because loadGoods opens no
        // dialog of its own and dismisses whatever the field holds.
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");

        Map<String, String> params = new HashMap<>();
        params.put("commonid[]", goodsId);
        params.put("key", userKey);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_unshow", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String s = jsonObject.toString();

                        if (s.contains("error")) {
                            LoadingDialogUtil.dismissLoading(loadingDialog);
                            return;
                        }

                        ToastUtil.showToast("下架成功");
                        // Reloads from page 1 in the current order, so any pages fetched by
                        // load-more are dropped from the list.
                        if (sortAscending) {
                            loadGoods("asc");
                        } else {
                            loadGoods("desc");
                        }



                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialogUtil.dismissLoading(loadingDialog);
            }
        });
        // A 30-second timeout with zero retries and a backoff multiplier of zero, so a request
        // that times out is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    //上架
    public void putOnShelf(String goodsId) {

        // The key is appended to the URL here, and commonid goes through the params map. On
        // failure, the toast shows the error text parsed from the response as
        // OperationFailureBean.
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");

        Map<String, String> params = new HashMap<>();
        params.put("commonid", goodsId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.GET,
                "https://api.store.example/mobile/index.php?act=store_goods_online&op=goods_onshow&key=" + userKey, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String s = jsonObject.toString();
                        if (s.contains("error")) {
                            LoadingDialogUtil.dismissLoading(loadingDialog);
                            ToastUtil.showToast(JsonParser.parseBean(s, OperationFailureBean.class).getDatas().getError());
                            return;
                        }

                        ToastUtil.showToast("上架成功");
                        if (sortAscending) {
                            loadGoods("asc");
                        } else {
                            loadGoods("desc");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialogUtil.dismissLoading(loadingDialog);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    //擦亮
    public void polishGoods(String goodsId, final int position) {
        // Success is recognized only when datas is a String. The item at position then gets
        // polished_time set to the current time in whole seconds, so 1700000000123 ms becomes
        // "1700000000", and only that row is redrawn. A datas value of any other type gives no
        // feedback.
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");

        HashMap<String, String> params = new HashMap<>();//请求数据
        params.put("goods_id", goodsId);
        params.put("key", userKey);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://api.store.example/mobile/index.php?act=v3_store&op=polished", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismissLoading(loadingDialog);
                        }
                        if (!TextUtils.isEmpty(jsonObject.toString())) {
                            String errorMsg;
                            if (jsonObject.toString().contains("error")) {
                                errorMsg = JsonParser.parseBean(jsonObject.toString(), OperationFailureBean.class).getDatas().getError().toString();
                                ToastUtil.showToast(errorMsg);
                                return;
                            }
                            try {
                                // JSONObject.get throws JSONException when datas is missing, so
                                // such a response ends in the catch block and shows the failure
                                // toast.
                                JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                Object datasObj = jsonObj.get("datas");
                                if (datasObj != null) {
                                    if (datasObj instanceof String) {
                                        ToastUtil.showToast("擦亮商品成功");

                                        //更新数据
                                        GoodsListBean myUmboundGoods = goodsList.get(position);
                                        myUmboundGoods.polished_time = System.currentTimeMillis()/1000 + "";
                                        goodsAdapter.notifyItemChanged(position);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorMsg = "擦亮商品失败";
                                ToastUtil.showToast(errorMsg);
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null){
                    LoadingDialogUtil.dismissLoading(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onPositionDelete(int action, int position, GoodsListBean goodsInfo) {
        String goodsId = goodsInfo.goods_id;
        String goodsPrice = goodsInfo.goods_price;
        // Action 0 deletes only after the user confirms in the dialog. Action 1 opens the price
        // editor with the current price and id, and the new price shows up through the reload in
        // onResume.
        if (action == 0) {
            new ConfirmDialogBuilder(this).builder().setMessage("确认要删除该商品吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteGoods(goodsId, position);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing
                }
            }).setCancelable(false).show();

        } else if (action == 1) {
            Intent intent = new Intent(IdleGoodsSearchResultActivity1.this, ChangePriceActivity.class);
            intent.putExtra("goods_price", goodsPrice);
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
        }
    }

    /**
     * Sent once, with no retry. On success it removes the row at the position captured when the
     * menu was used and animates only that removal, without a reload. Any response containing
     * "error" shows a generic failure toast, not the server's message.
     */
    private void deleteGoods(final String goodsId, final int position) {
        loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
        userKey = SpUtils.getString(IdleGoodsSearchResultActivity1.this, "user", "key");

        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.GET,
                "https://api.store.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + userKey, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LoadingDialogUtil.dismissLoading(loadingDialog);
                        String info;
                        if (!jsonObject.toString().contains("error")) {
                            goodsList.remove(position);
                            goodsAdapter.notifyItemRemoved(position);
                            info = "删除成功";

                        } else {
                            info = "删除失败";
                        }
                        ToastUtil.showToast(info);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialogUtil.dismissLoading(loadingDialog);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }


    /**
     * Resetting the filter does nothing here; params change only through the show*Filter
     * callbacks, search() and the list loaders.
     */
    @Override
    public void onFilterReset() {
    }

    //下拉刷新，此页不处理
    @Override
    public void onRefresh(RefreshLayout layout) {
    }

    /**
     * Shows only the name field and forces the keyboard up for it, then clears params and selects
     * filter 0.
     */
    @Override
    public void showNameFilter() {
        searchEdit.setVisibility(View.VISIBLE);
        priceRangeLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        chooseItemText.setText("商品名称");


        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        }

        // Clearing drops every key, including earlier filter values. Until search() runs, reloads
        // from onResume, the order row or load-more send no filter keys at all.
        params.clear();
        filterType = 0;
    }

    /**
     * Same pattern for price: after the next search, the map holds min_price and max_price but no
     * name or date keys.
     */
    @Override
    public void showPriceFilter() {
        searchEdit.setVisibility(View.GONE);
        priceRangeLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.GONE);
        chooseItemText.setText("价格区间");

        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.showSoftInput(priceStartEdit, InputMethodManager.SHOW_FORCED);
        }
        params.clear();
        filterType = 1;
    }

    @Override
    public void showDateFilter() {
        searchEdit.setVisibility(View.GONE);
        priceRangeLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);
        chooseItemText.setText("上传日期");

        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            // The keyboard is hidden rather than shown, because dates come from the picker and are
            // not typed.
            m.hideSoftInputFromWindow(dateLayout.getWindowToken(), 0);
        }
        params.clear();
        filterType = 2;
    }

    @Override
    public void onPopupDismiss() {

    }

    @Override
    public void onClick(View view) {
        TextView textView;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Flips sortAscending, reloads page 1 in the new order and rotates arrowImage to
            // match. From the starting descending state, the first click asks for "asc". The
            // params from the last search go along with the new order.
            case R.id.ll_timeOrder:
                loadingDialog = LoadingDialogUtil.showLoading(IdleGoodsSearchResultActivity1.this, "加载中...");
                String order;
                if (sortAscending) {
                    sortAscending = false;
                    order = "desc";
                } else {
                    sortAscending = true;
                    order = "asc";

                }
                loadGoods(order);
                ArrowAnimUtils.rotateArrow(arrowImage, sortAscending);
                break;
            case R.id.ll_GoodsHead:
                // The popup is anchored under headLayout, shifted up by 10 dp converted to pixels.
                // A click while it is already showing does nothing.
                if (orderPopup == null) {
                    orderPopup = new FilterPopupWindow(this);
                    orderPopup.setOnFilterSelectListener(IdleGoodsSearchResultActivity1.this);
                }
                if (!orderPopup.isShowing()) {
                    PopupWindowCompat.showAsDropDown(orderPopup, headLayout, 0, DensityUtils.dip2px(this, -10), Gravity.BOTTOM);
                }
                break;
            case R.id.iv_search:
                search();
                break;

            // Both date fields share showDatePicker; only the TextView that receives the date
            // differs.
            case R.id.et_dateStart:
                textView = dateStartText;//时间控件
                showDatePicker(textView);
                break;

            case R.id.et_dateEnd:
                textView = dateEndText;
                showDatePicker(textView);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads page 1 in the current sort order every time the screen returns, so edits, price
        // changes and shelf changes made elsewhere appear. It also closes the dialog opened in
        // initViews.
        loadGoods(sortAscending ? "asc" : "desc");
    }
}
