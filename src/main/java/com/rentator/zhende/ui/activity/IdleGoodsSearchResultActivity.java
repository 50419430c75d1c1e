/*
 * Shows a searchable, pull-to-refresh list of the user's goods and lets the user act on each row.
 * onCreate fills searchParams with empty values, builds the views, sends the first loadGoods(1)
 * request and attaches SearchResultGoodsAdapter to the shared goodsItems list. Search, sort and
 * pull gestures write filters into searchParams and paging state into page and isPullDown.
 * loadGoods turns that state into one GET query, and its response either replaces or extends
 * goodsItems. Row actions arrive as EventBus events in onEvent, which opens an edit or price
 * screen or calls deleteGoods, takeOffShelf or putOnShelf; of these calls, only a successful
 * delete reloads the list.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.b.a;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.adapter.SearchResultGoodsAdapter;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleChangePrice;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleEdit;
import com.rentator.zhende.bean.EventIdleGoodsOnSaleXiajia;
import com.rentator.zhende.bean.EventIdleGoodsProblemDelete;
import com.rentator.zhende.bean.EventIdleGoodsProblemEdit;
import com.rentator.zhende.bean.EventIdleGoodsSoldOutDelete;
import com.rentator.zhende.bean.EventIdleGoodsSoldOutEdit;
import com.rentator.zhende.bean.EventIdleGoodsSoldOutToSale;
import com.rentator.zhende.bean.EventIdleGoodsWaitCheckDelete;
import com.rentator.zhende.bean.EventIdleGoodsWaitCheckEdit;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.ArrowAnimUtil;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one OnClickListener for every view that initViews registers with
 * setOnClickListener(this); onClick routes each click by view id.
 */
public class IdleGoodsSearchResultActivity extends Activity implements View.OnClickListener {


    private ImageView backImage;
    private EditText searchEdit;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LinearLayout goodsHeadLayout;
    private ImageView searchImage;
    private LinearLayout timeOrderLayout;
    private ImageView arrowImage;
    private RelativeLayout dropLayout;
    private TextView chooseItemText;
    private ImageView dropImage;
    /**
     * Tracks whether the search-mode dropdown (dropLayout) is shown; every case that changes the
     * layout's visibility also updates this flag and rotates dropImage to match.
     */
    private boolean dropVisible = false;
    /**
     * Starts false, so the first tap on the time-order header switches to ascending and sends
     * "asc"; each later tap alternates.
     */
    private boolean orderAscending = false;

    /**
     * Read once in onCreate from shared preferences and appended as the key parameter of every
     * request in this class.
     */
    private String userKey;
    /**
     * Holds the most recent successfully parsed list response; only the success branch of
     * loadGoods reads and writes it.
     */
    private MyIdleGoodsBean goodsBean;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    /**
     * Server's has-more flag from the latest successful load; a pull-up only requests another page
     * while it is true.
     */
    private boolean hasMore;
    /**
     * After the first pull-up this holds the next page to request. Example: it starts at 1, the
     * pull-up bumps it to 2 and loads page 2, and success raises it to 3 for the next pull-up. A
     * successful pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Read by the loadGoods response: true replaces the shown rows and resets page, false appends
     * and advances page.
     */
    private boolean isPullDown = true;
    /**
     * The same instance is handed to the adapter in onCreate, so it is only cleared and appended
     * in place, never reassigned. Positions carried by row events index into it.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsItems = new ArrayList<>();
    private SearchResultGoodsAdapter adapter;
    /**
     * Set only when a successful load returns zero goods; loadGoods checks it for null before
     * clearing the list container's layout.
     */
    private View emptyView;
    private TextView goodsNameText;
    private TextView priceRangeText;
    private TextView uploadDateText;
    private LinearLayout priceRangeLayout;
    private EditText priceStartEdit;
    private EditText priceEndEdit;
    private LinearLayout uploadDateLayout;
    private EditText dateStartEdit;
    private EditText dateEndEdit;
    private TimePickerView startDatePicker;
    private TimePickerView endDatePicker;

    /**
     * Holds six keys: order_type, et_search_goods_content, min_price, max_price, startDate and
     * endDate. loadGoods calls length() on each value, so every key must map to a non-null string.
     * onCreate seeds them all with "", and later code only overwrites them.
     */
    private Map<String, String> searchParams = new HashMap<>();

    /**
     * After any mode choice in onClick exactly one of these three flags is true; name search is
     * the default. The search icon copies only the active mode's inputs into searchParams.
     */
    private boolean searchByName = true;
    private boolean searchByPrice = false;
    private boolean searchByDate = false;
    /**
     * Fetched on the search-icon tap and used to hide the keyboard for each input field.
     */
    private InputMethodManager inputMethodManager;


    /**
     * Called from onCreate after the adapter is attached; wires both pull gestures and the
     * keyboard search action.
     */
    private void setListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks this load as a replace, so the response clears goodsItems and resets page
                // to 1.
                isPullDown = true;
                loadGoods(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = false;
                // Page 1 is already shown, so a first pull-up moves to 2 before loading; after
                // that the success handler has already advanced page, so it is used as is.
                if (hasMore) {
                    if (page == 1) {
                        page++;
                    }
                    loadGoods(page);
                } else {
                    ToastUtils.show("没有更多数据了！！");
                    // With nothing more to load, no request is made, so the refresh indicator has
                    // to be closed here, after a 500 ms delay.
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled; any other action returns false, so
                // the editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    String result = searchEdit.getText().toString().trim();

                    // The list and paging are reset before the request so the response starts a
                    // fresh result set.
                    goodsItems.clear();
                    page = 1;
                    isPullDown = true;
                    // Only the name filter is updated here. The price and date keys keep whatever
                    // the last search-icon tap stored, and order_type is also kept.
                    searchParams.put("et_search_goods_content", result);
                    refreshListView.setRefreshing(true);
                    loadGoods(1);
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Produces zero-padded year-month-day text for the date fields; loadGoods later sends that
     * text unchanged as start_time and end_time.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Builds the end-date picker, whose selection callback writes the formatted date into
     * dateEndEdit. onClick shows it only after this has assigned endDatePicker, so it checks the
     * field for null.
     */
    private void initEndDatePicker() {
        Calendar currentCalender = Calendar.getInstance();
        Calendar startCalender = Calendar.getInstance();
        startCalender.set(1900, 1, 1);
        Calendar endCalender = Calendar.getInstance();
        endCalender.set(2049, 11, 30);
        endDatePicker = new TimePickerView.a(this, new TimePickerView.b() {
            @Override
            public void a(Date date, View v) {
                dateEndEdit.setText(formatDate(date));
            }
        })
                .a(currentCalender)
                .a(startCalender, endCalender)
                .a(R.layout.pickerview_custom_time, new a() {
                    @Override
                    public void a(View view) {
                        // The custom picker layout must contain rl_complete; otherwise
                        // findViewById returns null and setting the listener would throw.
                        RelativeLayout complete = (RelativeLayout) view.findViewById(R.id.rl_complete);
                        complete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endDatePicker.a();
                            }
                        });
                    }
                })
                .a(TimePickerView.Type.YEAR_MONTH_DAY)
                .a(false)
                .a(0xFFFF0000)
                .a();
    }


    /**
     * Deletes one item by goods_id with a GET request carrying key and goods_id. On success it
     * clears goodsItems and notifies the adapter right away, so the old rows vanish, then reloads
     * page 1 as a replace.
     */
    private void deleteGoods(String goodId) {
        StringRequest deleteRequest = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods" +
                        "&key=" + userKey +
                        "&goods_id=" + goodId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The response is classed by a plain substring test: any body containing
                        // "error" is parsed as OperationFailureBean, and its error text is shown.
                        if (s.contains("error")) {
                            OperationFailureBean failureBean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                            String errorCode = failureBean.getDatas().getError();
                            ToastUtils.show(errorCode);
                        } else {
                            ToastUtils.show("删除成功");
                            isPullDown = true;
                            page = 1;
                            goodsItems.clear();
                            adapter.notifyDataSetChanged();
                            loadGoods(1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdleGoodsSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley policy of a 30-second timeout with zero retries, so a failed request is reported
        // once and never resent.
        deleteRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(deleteRequest);
    }

    /**
     * Mirror of initEndDatePicker that writes the chosen date into dateStartEdit and is kept in
     * startDatePicker.
     */
    private void initStartDatePicker() {
        Calendar currentCalender = Calendar.getInstance();
        Calendar startCalender = Calendar.getInstance();
        startCalender.set(1900, 1, 1);
        Calendar endCalender = Calendar.getInstance();
        endCalender.set(2049, 11, 30);
        startDatePicker = new TimePickerView.a(this, new TimePickerView.b() {
            @Override
            public void a(Date date, View v) {
                dateStartEdit.setText(formatDate(date));
            }
        })
                .a(currentCalender)
                .a(startCalender, endCalender)
                .a(R.layout.pickerview_custom_time, new a() {
                    @Override
                    public void a(View view) {
                        RelativeLayout complete = (RelativeLayout) view.findViewById(R.id.rl_complete);
                        complete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDatePicker.a();
                            }
                        });
                    }
                })
                .a(TimePickerView.Type.YEAR_MONTH_DAY)
                .a(false)
                .a(0xFFFF0000)
                .a();
    }

    /**
     * Takes an item off sale with a POST whose form body comes from getParams. Success is
     * recognised by "datas" being a JSON string. The list is not reloaded afterwards, so the row
     * keeps its old state until the next load.
     */
    public void takeOffShelf(String id) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_unshow"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // JSONObject.get throws JSONException when "datas" is absent; the catch below
                    // only prints the stack trace, so the user sees no message in that case.
                    Object datas = jsonObject.get("datas");
                    if (datas != null) {
                        // A string under "datas" means success; any other value is parsed as
                        // OperationFailureBean to show the server's error text.
                        if (datas instanceof String) {
                            ToastUtils.show("下架成功");
                        } else {
                            OperationFailureBean failureBean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                            if (failureBean != null) {
                                String errorCode = failureBean.getDatas().getError();
                                Toast.makeText(IdleGoodsSearchResultActivity.this, errorCode, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdleGoodsSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the POST body; the single id is sent under
                // the array-style name commonid[].
                params.put("commonid[]", id);
                params.put("key", userKey);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Puts an item back on sale with a GET carrying key and commonid in the query. Like
     * takeOffShelf it only shows a message and does not reload the list.
     */
    public void putOnShelf(String id) {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_onshow" +
                "&key=" + userKey +
                "&commonid=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.contains("error")) {
                    OperationFailureBean failureBean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                    String errorCode = failureBean.getDatas().getError();
                    ToastUtils.show(errorCode);
                } else {
                    ToastUtils.show("上架成功");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdleGoodsSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    //用户输入的文字要编码后才能放进url
    private String encodeParam(String value) {
        // UTF-8 is a charset every Java platform must support, so the raw-value fallback is not
        // expected to run. Only goods_name passes through here; prices and dates are appended to
        // the URL as typed.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /**
     * Builds the list query from the fixed parameters plus every non-empty entry in searchParams,
     * then sends it. The page argument shadows the field, so the response handler updates the
     * field through IdleGoodsSearchResultActivity.this.page. Example: with order_type "asc", name
     * "phone" and the rest empty, the URL ends with "&order_type=asc&goods_name=phone".
     */
    private void loadGoods(int page) {
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list" +
                "&page=" + "10" +
                "&key=" + userKey +
                "&curpage=" + page;

        // Each lookup must return a string, not null; this holds only because onCreate seeded all
        // six keys before the first call.
        String order_type = searchParams.get("order_type");
        String goods_name = searchParams.get("et_search_goods_content");
        String min_price = searchParams.get("min_price");
        String max_price = searchParams.get("max_price");
        String start_time = searchParams.get("startDate");
        String end_time = searchParams.get("endDate");

        // An empty value means no filter for that field, so the parameter is left out of the URL
        // entirely.
        if (order_type.length() > 0) {
            url = url + "&order_type=" + order_type;
        }
        if (goods_name.length() > 0) {
            url = url + "&goods_name=" + encodeParam(goods_name);
        }

        if (min_price.length() > 0) {
            url = url + "&min_price=" + min_price;
        }
        if (max_price.length() > 0) {
            url = url + "&max_price=" + max_price;
        }
        if (start_time.length() > 0) {
            url = url + "&start_time=" + start_time;
        }
        if (end_time.length() > 0) {
            url = url + "&end_time=" + end_time;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s != null) {
                    // Failure path: shows the server's error, installs an empty view, refreshes
                    // the adapter and stops the spinner. goodsItems is not touched here; callers
                    // that start a new search have already cleared it, so the empty view can
                    // appear.
                    if (s.contains("error")) {
                        OperationFailureBean failureBean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                        String errorCode = failureBean.getDatas().getError();
                        ToastUtils.show(errorCode);
                        // This local variable shadows the emptyView field, so the error path never
                        // sets the field that the success path checks.
                        View emptyView = View.inflate(IdleGoodsSearchResultActivity.this, R.layout.search_empty, null);
                        refreshListView.setEmptyView(emptyView);
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    } else {
                        goodsBean = GsonUtils.fromJson2(s, MyIdleGoodsBean.class);
                        // Stored for the next pull-up, which only requests more while this is
                        // true.
                        hasMore = goodsBean.isHasmore();
                        goodsList = goodsBean.getDatas().getGoods_list();

                        // With zero results nothing is cleared and page is not changed; the empty
                        // view shows because the list is empty.
                        if (goodsList.size() == 0) {  //所有数据都没有 才可以显示emptyView
                            emptyView = View.inflate(IdleGoodsSearchResultActivity.this, R.layout.search_empty, null);   //设置没有数据的emptyView
                            refreshListView.setEmptyView(emptyView);

                        } else {  //有数据
                            // The field is non-null only after an earlier load returned zero
                            // goods; once it is set, every later non-empty result runs this call
                            // on the pull-to-refresh view.
                            if (emptyView != null) {
                                refreshListView.removeAllViewsInLayout();

                            }

                            // A pull-down or new search resets the page field to 1 and drops the
                            // old rows; a pull-up keeps the rows and advances the field to the
                            // next page. Example: after loading page 2 by pull-up, page becomes 3.
                            if (isPullDown) {
                                IdleGoodsSearchResultActivity.this.page = 1;
                                goodsItems.clear();

                            } else {
                                ++IdleGoodsSearchResultActivity.this.page;

                            }

                        }
                        // Runs for both non-empty and empty results; with zero goods it adds
                        // nothing, and the notify still lets the empty view take effect.
                        goodsItems.addAll(goodsList);
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdleGoodsSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
                // Stops the refresh indicator on a network failure; page, hasMore and goodsItems
                // stay as they were.
                refreshListView.onRefreshComplete();
            }
        });
        // Same policy as the other requests: a 30-second timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        MyApplication.requestQueue.add(request);
    }

    /**
     * Must run after setContentView, because it looks up every view by id and registers this
     * activity as the click listener.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.et_search_goods);
        searchEdit.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        // BOTH enables the pull-down and pull-up callbacks that setListeners installs.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        new Handler().postDelayed(new Runnable() {  //刚开始进入这个页面，自动在刷新
            @Override
            public void run() {
                refreshListView.setRefreshing(true);
            }
        }, 200);

        //listview的配置
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        // Sets the divider height to zero and the divider to null, so rows are drawn with no
        // separator.
        listView.setDividerHeight(0);   //设置listview分割线高度
        listView.setDivider(null);     //不显示分割线


        goodsHeadLayout = (LinearLayout) findViewById(R.id.ll_GoodsHead);
        goodsHeadLayout.setOnClickListener(this);

        searchImage = (ImageView) findViewById(R.id.iv_search);
        searchImage.setOnClickListener(this);

        timeOrderLayout = (LinearLayout) findViewById(R.id.ll_timeOrder);
        timeOrderLayout.setOnClickListener(this);

        arrowImage = (ImageView) findViewById(R.id.iv_arrow);

        dropLayout = (RelativeLayout) findViewById(R.id.rl_drop);
        chooseItemText = (TextView) findViewById(R.id.tv_chooseItem);
        dropImage = (ImageView) findViewById(R.id.iv_drop);

        goodsNameText = (TextView) findViewById(R.id.tv_goodsName);
        goodsNameText.setOnClickListener(this);
        priceRangeText = (TextView) findViewById(R.id.tv_priceRange);
        priceRangeText.setOnClickListener(this);
        priceRangeLayout = (LinearLayout) findViewById(R.id.ll_priceRange);
        priceStartEdit = (EditText) findViewById(R.id.et_priceStart);
        priceStartEdit.clearFocus();
        priceEndEdit = (EditText) findViewById(R.id.et_priceEnd);
        uploadDateText = (TextView) findViewById(R.id.tv_uploadDate);
        uploadDateText.setOnClickListener(this);

        uploadDateLayout = (LinearLayout) findViewById(R.id.ll_uploadDate);
        dateStartEdit = (EditText) findViewById(R.id.et_dateStart);
        dateStartEdit.setOnClickListener(this);
        dateEndEdit = (EditText) findViewById(R.id.et_dateEnd);
        dateEndEdit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Handles the back button, sort toggle, dropdown, date fields, search icon and the three
        // search-mode choices.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_timeOrder:
                // Flips the sort direction and stores the matching order_type; the value then
                // persists through later searches, since the search icon never clears it.
                if (orderAscending) {
                    orderAscending = false;
                    searchParams.put("order_type", "desc");
                } else {
                    orderAscending = true;
                    searchParams.put("order_type", "asc");

                }
                // The arrow's rotation follows orderAscending, so the icon reflects the current
                // direction.
                ArrowAnimUtil.rotateArrow(arrowImage, orderAscending);

                // Clears the shown rows and restarts at page 1 so the reordered results start from
                // the top.
                page = 1;
                goodsItems.clear();
                refreshListView.setRefreshing(true);
                loadGoods(1);
                break;
            case R.id.ll_GoodsHead:
                // Toggles the search-mode dropdown and keeps dropVisible and the arrow in step
                // with its visibility.
                if (dropVisible) {
                    dropLayout.setVisibility(View.GONE);
                    dropVisible = false;
                } else {
                    dropLayout.setVisibility(View.VISIBLE);
                    dropVisible = true;
                }
                ArrowAnimUtil.rotateArrow(dropImage, dropVisible);
                break;
            case R.id.et_search_goods:
                // Makes the search field focusable and clickable again when it is tapped.
                searchEdit.setFocusable(true);
                searchEdit.setClickable(true);
                break;
            case R.id.et_dateStart:
                // The pickers are built at the end of onCreate, so the null check covers a tap
                // that arrives before they exist.
                if (startDatePicker != null) {
                    startDatePicker.f();
                }
                break;
            case R.id.et_dateEnd:
                if (endDatePicker != null) {
                    endDatePicker.f();
                }
                break;
            case R.id.iv_search:
                // Closes an open dropdown before searching so it does not cover the results.
                if (dropVisible) {
                    dropLayout.setVisibility(View.GONE);
                    dropVisible = false;
                    ArrowAnimUtil.rotateArrow(dropImage, dropVisible);
                }


                //清空之前的搜索条件，因为搜索不一定全部，如果查询条件没有这个字段，会被缓存值给替换掉
                searchParams.put("et_search_goods_content", "");
                searchParams.put("min_price", "");
                searchParams.put("max_price", "");
                searchParams.put("startDate", "");
                searchParams.put("endDate", "");


                // Hides the keyboard for every input any mode could use, since the one that has
                // focus depends on the active mode.
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                inputMethodManager.hideSoftInputFromWindow(priceStartEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(priceEndEdit.getWindowToken(), 0);

                inputMethodManager.hideSoftInputFromWindow(dateEndEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(dateStartEdit.getWindowToken(), 0);




                // Only the active mode's inputs are copied; the cleared values above keep other
                // modes' filters out of the query. Example: in price mode with "10" and an empty
                // maximum, only "&min_price=10" is added.
                if (searchByPrice) {
                    String min_price = priceStartEdit.getText().toString().trim();
                    String max_price = priceEndEdit.getText().toString().trim();
                    searchParams.put("min_price", min_price);
                    searchParams.put("max_price", max_price);
                }
                if (searchByName) {
                    String goodsName = searchEdit.getText().toString().trim();
                    searchParams.put("et_search_goods_content", goodsName);
                }
                if (searchByDate) {
                    String startDate = dateStartEdit.getText().toString().trim();
                    String endDate = dateEndEdit.getText().toString().trim();
                    searchParams.put("startDate", startDate);
                    searchParams.put("endDate", endDate);
                }
                // Starts a fresh result set: the response will replace the rows and reset paging.
                goodsItems.clear();
                page = 1;
                isPullDown = true;

                refreshListView.setRefreshing(true);
                loadGoods(1);
                break;
            case R.id.tv_goodsName:
                // Selecting a mode only switches the flags, the visible input and the label and
                // closes the dropdown; no search runs until the search icon is tapped.
                searchByName = true;
                searchByPrice = false;
                searchByDate = false;

                searchEdit.setVisibility(View.VISIBLE);
                priceRangeLayout.setVisibility(View.GONE);
                uploadDateLayout.setVisibility(View.GONE);
                dropLayout.setVisibility(View.GONE);
                chooseItemText.setText("商品名称");
                dropVisible = false;
                ArrowAnimUtil.rotateArrow(dropImage, dropVisible);
                break;
            case R.id.tv_priceRange:
                // Price mode: shows the min/max price fields and hides the name and date inputs.
                searchByName = false;
                searchByPrice = true;
                searchByDate = false;

                searchEdit.setVisibility(View.GONE);
                priceRangeLayout.setVisibility(View.VISIBLE);
                uploadDateLayout.setVisibility(View.GONE);
                dropLayout.setVisibility(View.GONE);
                chooseItemText.setText("价格区间");
                dropVisible = false;
                ArrowAnimUtil.rotateArrow(dropImage, dropVisible);
                break;
            case R.id.tv_uploadDate:
                // Date mode: shows the two date fields, whose taps open the pickers, and hides the
                // name and price inputs.
                searchByName = false;
                searchByPrice = false;
                searchByDate = true;

                searchEdit.setVisibility(View.GONE);
                priceRangeLayout.setVisibility(View.GONE);
                uploadDateLayout.setVisibility(View.VISIBLE);
                dropLayout.setVisibility(View.GONE);
                chooseItemText.setText("上传日期");
                dropVisible = false;
                ArrowAnimUtil.rotateArrow(dropImage, dropVisible);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must exist before searchParams is seeded, and the seeding must
        // happen before loadGoods, because loadGoods reads every key. Listeners are attached after
        // the adapter, and the pickers are built last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idlegoodsearchresult);
        // Registers this activity with SysApplication's activity list.
        SysApplication.getInstance().addActivity(this);
        userKey = SpUtil.getString2(this, "user", "key");
        initViews();

        // Every filter key must be present with a non-null value before the first loadGoods call;
        // empty strings mean no filter.
        searchParams.put("order_type", "");
        searchParams.put("et_search_goods_content", "");
        searchParams.put("min_price", "");
        searchParams.put("max_price", "");
        searchParams.put("startDate", "");
        searchParams.put("endDate", "");
        // Registration lets onEvent receive row actions; onDestroy unregisters it so a finished
        // activity gets no more events.
        EventBus.getDefault().register(this);


        // The request is sent before the adapter exists. Volley delivers responses later on the
        // main thread, after onCreate has finished and adapter has been assigned.
        loadGoods(1);
        adapter = new SearchResultGoodsAdapter(this, goodsItems);
        refreshListView.setAdapter(adapter);
        setListeners();

        initStartDatePicker();
        initEndDatePicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventIdleGoodsWaitCheckEdit) {  //待审核编辑
            // Opens IdleGoodsEditActivity for the given goods_id without changing the list here.
            String goods_id = ((EventIdleGoodsWaitCheckEdit) o).goods_id;
            Intent intent = new Intent(this, IdleGoodsEditActivity.class);
            intent.putExtra("goods_id", goods_id);
            startActivity(intent);
        } else if (o instanceof EventIdleGoodsWaitCheckDelete) {  //待审核删除
            // The id is read before the dialog opens, so a confirmed delete acts on the item that
            // was at this position when the event arrived.
            int position = ((EventIdleGoodsWaitCheckDelete) o).position;
            String commongoods_id = goodsItems.get(position).getGoods_id();
            new ConfirmDialogBuilder(IdleGoodsSearchResultActivity.this)
                    .builder()
                    .setMessage("确认要删除该商品吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goods_id = commongoods_id;
                            deleteGoods(goods_id);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (o instanceof EventIdleGoodsOnSaleXiajia) {  //在售下架
            // Reads the goods_id of the row at this position and passes it to takeOffShelf as its
            // commonid.
            int position = ((EventIdleGoodsOnSaleXiajia) o).position;
            String commongoods_id = goodsItems.get(position).getGoods_id();
            takeOffShelf(commongoods_id);
        } else if (o instanceof EventIdleGoodsOnSaleEdit) { //在售编辑
            String goods_id = ((EventIdleGoodsOnSaleEdit) o).goods_id;
            Intent intent = new Intent(this, IdleGoodsEditActivity.class);
            intent.putExtra("goods_id", goods_id);
            startActivity(intent);
        } else if (o instanceof EventIdleGoodsOnSaleChangePrice) { //在售改价格
            int position = ((EventIdleGoodsOnSaleChangePrice) o).position;
            // Both values come from the row at this position and are handed to ChangePriceActivity
            // as extras.
            String price = goodsItems.get(position).getGoods_price();
            String goodsId = goodsItems.get(position).getGoods_id();

            Intent intent = new Intent(this, ChangePriceActivity.class);
            intent.putExtra("goods_price", price);
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
        } else if (o instanceof EventIdleGoodsSoldOutToSale) {  //已下架上架
            // Reads the goods_id of the row and passes it to putOnShelf as commonid; no
            // confirmation dialog is shown.
            int position = ((EventIdleGoodsSoldOutToSale) o).position;
            String goodsId = goodsItems.get(position).getGoods_id();
            putOnShelf(goodsId);
        } else if (o instanceof EventIdleGoodsSoldOutEdit) {   //已下架编辑
            String goods_id = ((EventIdleGoodsSoldOutEdit) o).goods_id;
            Intent intent = new Intent(this, IdleGoodsEditActivity.class);
            intent.putExtra("goods_id", goods_id);
            startActivity(intent);
        } else if (o instanceof EventIdleGoodsSoldOutDelete) {   //已下架删除
            // Same confirm-then-delete flow as the wait-check delete, using the goods_id of the
            // row at this position.
            int position = ((EventIdleGoodsSoldOutDelete) o).position;
            String commongoods_id = goodsItems.get(position).getGoods_id();
            new ConfirmDialogBuilder(IdleGoodsSearchResultActivity.this)
                    .builder()
                    .setMessage("确认要删除该商品吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goods_id = commongoods_id;
                            deleteGoods(goods_id);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (o instanceof EventIdleGoodsProblemEdit) {  //问题编辑
            // Opens IdleGoodsEditActivity with the goods_id carried by the event.
            String goods_id = ((EventIdleGoodsProblemEdit) o).goods_id;
            Intent intent = new Intent(this, IdleGoodsEditActivity.class);
            intent.putExtra("goods_id", goods_id);
            startActivity(intent);

        } else if (o instanceof EventIdleGoodsProblemDelete) {  //问题删除
            // Same confirm-then-delete flow; deleteGoods reloads the list only if the server
            // reports success.
            int position = ((EventIdleGoodsProblemDelete) o).position;
            String commongoods_id = goodsItems.get(position).getGoods_id();
            new ConfirmDialogBuilder(IdleGoodsSearchResultActivity.this)
                    .builder()
                    .setMessage("确认要删除该商品吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goods_id = commongoods_id;
                            deleteGoods(goods_id);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

}
