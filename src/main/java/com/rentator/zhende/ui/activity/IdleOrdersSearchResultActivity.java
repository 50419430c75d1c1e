/*
 * Shows a searchable, pull-to-refresh, paged list of store orders fetched from a server, with one
 * active search mode (order number, goods name or a date range) plus an ascending/descending time
 * sort. Every filter lives in the shared data map: click handlers and the keyboard search action
 * write into it and then call initDate. initDate builds a GET URL from the non-empty entries and,
 * on response, either replaces or appends to orderList depending on isRefresh. Row actions arrive
 * through EventBus in onEvent, which opens other screens or confirms a delete that reloads the
 * first page.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.bigkoo.pickerview.listener.CustomListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.adapter.IdleOrderSearchAdapter;
import com.rentator.zhende.bean.EventIdleOrderSearchCancleDelete;
import com.rentator.zhende.bean.EventIdleOrderSearchCompleteCheckLine;
import com.rentator.zhende.bean.EventIdleOrderSearchCompleteDelete;
import com.rentator.zhende.bean.EventIdleOrderSearchDeliveyToSend;
import com.rentator.zhende.bean.EventIdleOrderSearchExchangeGoods;
import com.rentator.zhende.bean.EventIdleOrderSearchReceivingCheckLine;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.ArrowAnimUtil;
import com.rentator.zhende.view.ConfirmDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so one onClick switch serves every clickable view wired in initView,
 * and is registered with the default EventBus only between onCreate and onDestroy.
 */
public class IdleOrdersSearchResultActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private RelativeLayout rlDrop;
    private TimePickerView startTimePvTime;
    private TimePickerView endTimePvTime;
    /**
     * User key read once in onCreate; sent as a query parameter by initDate and as a form field by
     * deleteOrder.
     */
    private String key;

    private InputMethodManager manager;
    private ImageView ivSearch;
    private EditText etStartTime;
    private EditText etEndTime;
    private ImageView ivDrop;
    private EditText etSearchOrder;
    private EditText etSearchGoods;
    private LinearLayout llOrderTime;
    private LinearLayout llGoodsHead;
    private LinearLayout llTimeOrder;

    //订单数据
    private OrderBean orderBean;
    private List<OrderBean.DatasBean.OrderGroupListBean> order_group_list;
    /**
     * Toggled by the time-sort header: a true value means the last tap asked for "asc", a false
     * value after a tap means "desc". order_type starts empty, so the first load sends no sort at
     * all.
     */
    private boolean isTimeOrder = false;
    /**
     * Whether the advanced-search dropdown rlDrop is open; every place that changes it also
     * rotates ivDrop to match.
     */
    private boolean isGoodsHead = false;
    private ImageView ivArrow;
    /**
     * Copied from the last successful list response and read only by the pull-up handler to decide
     * whether another page is requested.
     */
    private boolean hasmore;
    private PullToRefreshListView lv_refresh;
    private ListView lv_content;
    private TextView tvOrderNum;
    private TextView tvGoodsName;
    /**
     * Next page for pull-up loading. After a refresh it holds 1; the first pull-up bumps it to 2
     * and requests page 2, and that success advances it to 3, so the next pull-up asks for page 3.
     * Failed or empty responses leave it unchanged, so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Assigned only when a successful response has an empty list; once set, a later non-empty
     * response calls removeAllViewsInLayout.
     */
    private View emptyView;
    /**
     * Backing list handed to the adapter; cleared before sort and search reloads, and appended to
     * by every successful response.
     */
    private List<OrderBean.DatasBean.OrderGroupListBean> orderList = new ArrayList<>();
    private IdleOrderSearchAdapter adapter;
    /**
     * Filter values for initDate. An empty string means the parameter is left out of the URL. All
     * five keys must be present, because initDate calls length() on each value.
     */
    private Map<String,String> data=new HashMap<String,String>();

    private TextView tvOrderTime;
    /**
     * Search-mode flags read by the search button; each mode click sets exactly one of the three
     * to true, and the order-number mode is active at start.
     */
    private boolean searchOrder=true;
    private boolean searchGoods=false;
    private boolean SearchTime=false;
    private TextView tvChooseItem;
    /**
     * True makes the next successful non-empty response clear orderList and reset page to 1.
     * False, set only by pull-up, makes it append and advance page instead.
     */
    private boolean isRefresh=true;


    /**
     * Produces a year-month-day string, such as 2020-03-07, matching the YEAR_MONTH_DAY pickers.
     * The result is shown in the date fields and later sent unchanged as start_time or end_time.
     */
    private String dateToString(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

    /**
     * Order matters: views are found before listeners attach to them, and the data map is seeded
     * before initDate reads it. initDate only queues the request; its response callback runs on
     * the main thread after this method returns, by which time adapter has been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idleorderssearchresult);
        SysApplication.getInstance().addActivity(this);
        key = SpUtil.getString2(this, "user", "key");
        initView();
        initListener();
        // Pairs with the unregister in onDestroy; while registered, onEvent receives every event
        // posted on the default bus.
        EventBus.getDefault().register(this);
        // Seeding every key with an empty string makes the first load an unfiltered, unsorted page
        // 1.
        data.put("order_type", "");
        data.put("et_search_order_content", "");
        data.put("searchGoods", "");
        data.put("startTime", "");
        data.put("endTime", "");
        //网络请求订单列表
        initDate(1);

        //适配器
        adapter = new IdleOrderSearchAdapter(this, orderList);
        lv_refresh.setAdapter(adapter);


        //初始化选择开始时间和选择结束时间空间
        initStartTime();
        initEndTime();


    }



    /**
     * Wires the two pull directions and the keyboard search action; each path ends in initDate or
     * in a direct onRefreshComplete so the indicator is always dismissed.
     */
    private void initListener() {
        //lv_refrech监听
        lv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1 and marks the load as a refresh, so a non-empty
                // response replaces the list rather than appending.
                isRefresh=true;
                initDate(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh=false;
                // With no more data no request is made, so nothing else would end the pull-up
                // indicator; it is completed here after 500 ms.
                if (hasmore) {
                    //有更多数据
                    if (page == 1) {
                        page++;
                    }
                    initDate(page);

                } else {
                    //没有更多数据
                    ToastUtils.show("没有更多数据了！！");
                    lv_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_refresh.onRefreshComplete();
                        }
                    }, 500);
                }

            }
        });


        //键盘监听
        etSearchGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (returns true); other actions return
                // false so default editor handling still runs.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchGoods.getWindowToken(), 0);
                    //第一步:获得输入的内容
                    String searchName = etSearchGoods.getText().toString().trim();
                    //第二步:移除列表中的所有数据
                    isRefresh=true;
                    orderList.clear();
                    //第三步:联网获得名称为含有内容的数据
                    data.put("searchGoods",searchName);
                    lv_refresh.setRefreshing(true);
                    initDate(1);
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * The page argument shadows the field and is used only for curpage; the field itself is
     * changed only in the response handler. Callers set isRefresh before calling, and the response
     * reads it then, not at call time.
     */
    private void initDate(int page) {
        //参数准备
        String userKey=key;
        // The fixed page value and curpage are separate query parameters; only curpage varies
        // between requests.
        String url = "https://api.shop.example/mobile/index.php?act=store_order&op=order_list&page=10&key=" + userKey+"&curpage="+page;
        String order_type = data.get("order_type");
        String order_sn = data.get("et_search_order_content");
        String goods_name = data.get("searchGoods");
        String start_time = data.get("startTime");
        String end_time = data.get("endTime");
        // Each filter is appended only when non-empty. A key missing from data would make get
        // return null and length() throw, which is why onCreate seeds all five.
        if (order_type.length() > 0) {
            url += "&order_type=" + order_type;
        }
        if (order_sn.length() > 0) {
            // User-typed values are percent-encoded so spaces or '&' cannot break the query;
            // order_type is only ever "asc" or "desc" and is appended as is.
            url += "&order_sn=" + Uri.encode(order_sn);
        }
        if (goods_name.length() > 0) {
            url += "&goods_name=" + Uri.encode(goods_name);
        }
        if (start_time.length() > 0) {
            url += "&start_time=" + Uri.encode(start_time);
        }
        if (end_time.length() > 0) {
            url += "&end_time=" + Uri.encode(end_time);
        }
        //联网请求数据
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s != null) {
                    // Any body containing the substring "error" is treated as a failure: the
                    // server message is shown and the empty view is set. page, hasmore and
                    // orderList stay as they were, and orderList may already have been cleared by
                    // the caller.
                    if (s.contains("error")) {
                        OperationFailureBean bean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                        ToastUtils.show(bean.getDatas().getError());
                        View view=View.inflate(IdleOrdersSearchResultActivity.this,R.layout.oder_empty,null);
                        lv_refresh.setEmptyView(view);
                        adapter.notifyDataSetChanged();
                        lv_refresh.onRefreshComplete();
                    } else {
                        //解析数据
                        orderBean = GsonUtils.fromJson2(s, OrderBean.class);
                        //获取数据是否还有更多条目
                        hasmore = orderBean.isHasmore();
                        //获取order_group_list数据
                        order_group_list = orderBean.getDatas().getOrder_group_list();

                        //如果size()=0  加载空界面
                        if (order_group_list.size() == 0) {
                            emptyView = View.inflate(IdleOrdersSearchResultActivity.this, R.layout.oder_empty, null);
                            lv_refresh.setEmptyView(emptyView);

                        } else {
                            //重新加载移除空界面
                            if (emptyView != null) {
                                lv_refresh.removeAllViewsInLayout();
                            }
                            //加载数据--->在主界面中 orderList
                            if (isRefresh) {
                                IdleOrdersSearchResultActivity.this.page = 1;
                                orderList.clear();
                            } else {
                                IdleOrdersSearchResultActivity.this.page += 1;
                            }
                        }

                        // Runs for both empty and non-empty results, so the adapter is notified
                        // and the indicator completed on every successful parse.
                        orderList.addAll(order_group_list);
                        adapter.notifyDataSetChanged();
                        //更新完成
                        lv_refresh.onRefreshComplete();
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network failure only the indicator is ended; page and hasmore are untouched,
                // so a retry asks for the same page.
                Toast.makeText(IdleOrdersSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
                lv_refresh.onRefreshComplete();
            }

        });
        //添加到队列
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        // Uses the application-wide Volley queue; responses are delivered on the main thread,
        // which the UI updates in the listeners rely on.
        MyApplication.requestQueue.add(stringRequest);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        //主要内容
        lv_refresh = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        //设置可以下拉刷新
        lv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content = lv_refresh.getRefreshableView();

        // Shows the refreshing indicator shortly after creation, while the first load queued in
        // onCreate is in flight.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_refresh.setRefreshing(true);
            }
        }, 200);

        // Alpha 00 makes the cache color hint fully transparent; divider height and divider are
        // cleared so rows sit with no separator.
        lv_content.setCacheColorHint(Color.parseColor("#00ffffff"));
        lv_content.setDividerHeight(0);
        lv_content.setDivider(null);

        //按住时间排序
        llTimeOrder = (LinearLayout) findViewById(R.id.ll_timeOrder);
        llTimeOrder.setOnClickListener(this);
        //时间排序的
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        //高级搜索

        //高级搜索的TextView部分的布局
        llGoodsHead = (LinearLayout) findViewById(R.id.ll_GoodsHead);
        llGoodsHead.setOnClickListener(this);
        //箭头下拉框
        rlDrop = (RelativeLayout) findViewById(R.id.rl_drop);
        //下拉框文字
        tvChooseItem = (TextView) findViewById(R.id.tv_chooseItem);
        //箭头
        ivDrop = (ImageView) findViewById(R.id.iv_drop);

        //展开的
        //订单号
        tvOrderNum = (TextView) findViewById(R.id.orderNum);
        tvOrderNum.setOnClickListener(this);
        //订单号输入框
        etSearchOrder = (EditText) findViewById(R.id.et_search_order);
        //商品名称
        tvGoodsName = (TextView) findViewById(R.id.tv_goodsName);
        tvGoodsName.setOnClickListener(this);
        //商品名称输入框
        etSearchGoods = (EditText) findViewById(R.id.et_search_goods);
        //订单时间
        tvOrderTime = (TextView) findViewById(R.id.tv_orderTime);
        tvOrderTime.setOnClickListener(this);
        //订单时间选择部分
        llOrderTime = (LinearLayout) findViewById(R.id.ll_orderTime);


        //搜索
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        //初始化选择开始时间和选择结束时间空间
        etStartTime = (EditText) findViewById(R.id.et_startTime);
        etStartTime.setOnClickListener(this);
        etEndTime = (EditText) findViewById(R.id.et_endTime);
        etEndTime.setOnClickListener(this);
    }

    /**
     * End-date picker: starts on the current time within a fixed range and writes the chosen date
     * into etEndTime. The rl_complete click handler reads the endTimePvTime field when clicked,
     * after build() has assigned it.
     */
    private void initEndTime() {
        // 时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2049, 11, 30);
        endTimePvTime = new TimePickerView.Builder(IdleOrdersSearchResultActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                etEndTime.setText(dateToString(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        RelativeLayout rlComplete = (RelativeLayout) v.findViewById(R.id.rl_complete);
                        rlComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                endTimePvTime.a();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .a(false)
                .a(Color.RED)
                .build();

    }

    /**
     * Posts key and order_id as form fields. On success it shows a toast and reloads page 1 as a
     * refresh, so the deleted order drops out of the replaced list.
     */
    public void deleteOrder(final String order_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=store_order&op=order_del", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Same "error" substring test as initDate; here the parsed bean is null-checked
                // before its message is shown.
                if (s.contains("error")) {
                    OperationFailureBean bean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                    if (bean != null) {
                        ToastUtils.show(bean.getDatas().getError());
                    }
                } else {
                    ToastUtils.show("删除成功");
                    //重新加载
                    isRefresh=true;
                    initDate(1);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdleOrdersSearchResultActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }

        }) {
            // Volley calls getParams when building the POST body; order_id is the final parameter
            // captured by this anonymous request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", key);
                map.put("order_id", order_id);
                return map;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        MyApplication.requestQueue.add(stringRequest);


    }


    /**
     * Single click dispatcher keyed by view id; only the sort and search branches start a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_timeOrder:
                //按下时间排序
                if (isTimeOrder) {
                    isTimeOrder = false;
                    data.put("order_type", "desc");
                } else {
                    isTimeOrder = true;
                    data.put("order_type", "asc");
                }

                ArrowAnimUtil.rotateArrow(ivArrow, isTimeOrder);
                isRefresh=true;
                orderList.clear();

                lv_refresh.setRefreshing(true);
                initDate(1);

                break;
            case R.id.ll_GoodsHead:
                //高级搜索
                if (isGoodsHead) {
                    rlDrop.setVisibility(View.GONE);
                    isGoodsHead = false;
                } else {
                    rlDrop.setVisibility(View.VISIBLE);
                    isGoodsHead = true;
                }
                ArrowAnimUtil.rotateArrow(ivDrop, isGoodsHead);

                break;
            case R.id.iv_search:

                //隐藏键盘
                manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etSearchOrder.getWindowToken(), 0);
                manager.hideSoftInputFromWindow(etSearchGoods.getWindowToken(), 0);
                manager.hideSoftInputFromWindow(etStartTime.getWindowToken(), 0);
                manager.hideSoftInputFromWindow(etEndTime.getWindowToken(), 0);

                //如果高级展开的话，自动缩回
                if (isGoodsHead) {
                    rlDrop.setVisibility(View.GONE);
                    isGoodsHead = false;
                    ArrowAnimUtil.rotateArrow(ivDrop, isGoodsHead);

                }
                //获取数据
                //初始化
                data.put("et_search_order_content","");
                data.put("searchGoods", "");
                data.put("startTime", "");
                data.put("endTime", "");
                if (searchOrder){
                    //获取订单号

                    String order_sn = etSearchOrder.getText().toString().trim();
                    data.put("et_search_order_content", order_sn);

                }
                if (searchGoods){
                    //获取商品名称
                    String goods_name = etSearchGoods.getText().toString().trim();
                    data.put("searchGoods", goods_name);
                }
                // Both date fields are sent; an empty one is then omitted from the URL by
                // initDate.
                if (SearchTime){
                    //获取时间
                    String start_time = etStartTime.getText().toString().trim();
                    String end_time = etEndTime.getText().toString().trim();
                    data.put("startTime", start_time);
                    data.put("endTime", end_time);
                }
                isRefresh=true;
                orderList.clear();
                //主动刷新
                lv_refresh.setRefreshing(true);
                //在网络请求
                initDate(1);
                break;

            // Switching mode shows the matching input, hides the others and closes the dropdown;
            // the new filter only applies after the search button is tapped.
            case R.id.tv_goodsName:
                //商品名称输入框
                searchOrder=false;
                searchGoods=true;
                SearchTime=false;

                etSearchOrder.setVisibility(View.GONE);
                etSearchGoods.setVisibility(View.VISIBLE);
                llOrderTime.setVisibility(View.GONE);
                tvChooseItem.setText("商品名称");

                rlDrop.setVisibility(View.GONE);
                isGoodsHead = false;
                ArrowAnimUtil.rotateArrow(ivDrop, isGoodsHead);
                break;
            case R.id.et_startTime:
                if (startTimePvTime!=null){
                    startTimePvTime.f();
                }
                break;
            case R.id.et_endTime:
                if (endTimePvTime!=null){
                    endTimePvTime.f();
                }
                break;
            case R.id.orderNum:
                //订单号输入框
                searchOrder=true;
                searchGoods=false;
                SearchTime=false;
                etSearchOrder.setVisibility(View.VISIBLE);
                etSearchGoods.setVisibility(View.GONE);
                llOrderTime.setVisibility(View.GONE);
                tvChooseItem.setText("订单号");

                rlDrop.setVisibility(View.GONE);
                isGoodsHead = false;
                ArrowAnimUtil.rotateArrow(ivDrop, isGoodsHead);
                break;
            case R.id.tv_orderTime:
                //选择下单时间
                searchOrder=false;
                searchGoods=false;
                SearchTime=true;
                etSearchOrder.setVisibility(View.GONE);
                etSearchGoods.setVisibility(View.GONE);
                llOrderTime.setVisibility(View.VISIBLE);
                tvChooseItem.setText("下单时间");

                rlDrop.setVisibility(View.GONE);
                isGoodsHead = false;
                ArrowAnimUtil.rotateArrow(ivDrop, isGoodsHead);
                break;
        }
    }

    /**
     * Start-date picker, built the same way as initEndTime but writing into etStartTime; its
     * completion handler reads startTimePvTime when clicked.
     */
    private void initStartTime() {
        // 时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2049, 11, 30);
        startTimePvTime = new TimePickerView.Builder(IdleOrdersSearchResultActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                etStartTime.setText(dateToString(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        RelativeLayout rlComplete = (RelativeLayout) v.findViewById(R.id.rl_complete);
                        rlComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startTimePvTime.a();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .a(false)
                .a(Color.RED)
                .build();

    }

    /**
     * Unregistering here stops onEvent from running after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Takes Object, so every event on the default bus reaches this method; instanceof checks pick
     * the handled types and ignore the rest.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleOrderSearchDeliveyToSend) {
            //发出去 -->戳一下

            int position = ((EventIdleOrderSearchDeliveyToSend) event).position;
            // Opens SendToUsActivity with no extras.
            Intent intent = new Intent(IdleOrdersSearchResultActivity.this, SendToUsActivity.class);
            startActivity(intent);
        } else if (event instanceof EventIdleOrderSearchReceivingCheckLine) {
            //收货中 --查看物流
            EventIdleOrderSearchReceivingCheckLine orderingCheckLine = (EventIdleOrderSearchReceivingCheckLine) event;
            String shipping_code = orderingCheckLine.shipping_code;
            String shipping_code_1 = orderingCheckLine.shipping_code_1;
            String shipping_company = orderingCheckLine.shipping_company;
            // Both check-line event types pass the same three shipping extras to
            // CheckLineActivity.
            Intent intent = new Intent(IdleOrdersSearchResultActivity.this, CheckLineActivity.class);
            intent.putExtra("shipping_code", shipping_code);
            intent.putExtra("shipping_code_1", shipping_code_1);
            intent.putExtra("shipping_company", shipping_company);
            startActivity(intent);
        } else if (event instanceof EventIdleOrderSearchCompleteCheckLine) {
            //已完成-->查看物流
            EventIdleOrderSearchCompleteCheckLine orderingCheckLine = (EventIdleOrderSearchCompleteCheckLine) event;
            String shipping_code = orderingCheckLine.shipping_code;
            String shipping_code_1 = orderingCheckLine.shipping_code_1;
            String shipping_company = orderingCheckLine.shipping_company;
            Intent intent = new Intent(IdleOrdersSearchResultActivity.this, CheckLineActivity.class);
            intent.putExtra("shipping_code", shipping_code);
            intent.putExtra("shipping_code_1", shipping_code_1);
            intent.putExtra("shipping_company", shipping_company);
            startActivity(intent);
        } else if (event instanceof EventIdleOrderSearchCompleteDelete) {
            //已完成  -->删除订单
            EventIdleOrderSearchCompleteDelete completeDelete = (EventIdleOrderSearchCompleteDelete) event;
            final String order_id = completeDelete.order_id;
            // Delete needs confirmation: the dialog cannot be cancelled, so the user must pick;
            // confirm calls deleteOrder with the captured order_id, and cancel does nothing.
            new ConfirmDialogBuilder(IdleOrdersSearchResultActivity.this)
                    .builder()
                    .setMsg("确认要删除订单吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(order_id);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setCancelable(false)
                    .show();

        } else if (event instanceof EventIdleOrderSearchCancleDelete) {
            //以取消--->删除订单
            EventIdleOrderSearchCancleDelete cancleCompleteDelete = (EventIdleOrderSearchCancleDelete) event;
            final String order_id = cancleCompleteDelete.order_id;
            new ConfirmDialogBuilder(IdleOrdersSearchResultActivity.this)
                    .builder()
                    .setMsg("确认要删除订单吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder(order_id);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (event instanceof EventIdleOrderSearchExchangeGoods) {
            //我要退换货
            EventIdleOrderSearchExchangeGoods exchangeGoods = (EventIdleOrderSearchExchangeGoods) event;
            String order_id = exchangeGoods.order_id;
            // Passes the order id under the "tuihuanhuostate" extra key to CheckStateActivity.
            Intent intent = new Intent(IdleOrdersSearchResultActivity.this, CheckStateActivity.class);
            intent.putExtra("tuihuanhuostate",order_id);
            startActivity(intent);

        }
    }
}
