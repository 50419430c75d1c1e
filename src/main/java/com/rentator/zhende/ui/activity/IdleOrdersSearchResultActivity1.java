/*
 * Lets a user narrow a store's order list by order number, goods name or an order-date range,
 * pages through the results, and acts on single orders. A choice in the sort popup sets searchType
 * and shows the matching input. The search icon runs doSearch, which writes that input into
 * searchParams before loadOrders fetches page one. Pull-up calls loadMoreOrders, which appends
 * later pages using pageIndex and hasMore. searchParams and sortParams are shared by every
 * request, so the filter and sort order last set are the ones each reload and each later page
 * send. Row buttons open other screens, open a chat or delete an order after confirmation.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.rentator.zhende.chat.ChatManager;
import com.rentator.zhende.adapter.OrderListAdapter;
import com.rentator.zhende.bean.OrderBean1;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.popup.SortPopupWindow;
import com.rentator.zhende.util.ArrowAnimUtils;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ConfirmDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.rentator.zhende.zxing.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, the action listener for the order adapter, the
 * listener for the sort popup and the listener for the refresh layout, so all user input comes
 * back into this one class.
 */
public class IdleOrdersSearchResultActivity1 extends BaseActivity implements View.OnClickListener, OrderListAdapter.OrderActionListener, SortPopupWindow.SortPopupListener, OnRefreshLoadmoreListener {

   
    private LinearLayout goodsHeadLayout;
    private TextView chooseItemText;
    private EditText orderSnEdit;
    private EditText goodsNameEdit;
    private RelativeLayout orderTimeLayout;
    private RefreshLayout refreshLayout;
    private LinearLayout timeOrderLayout;
    private ImageView searchIcon;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView backIcon;
    private RecyclerView recyclerView;
    private ImageView arrowIcon;

    private OrderListAdapter orderAdapter;
    private ArrayList<OrderListBean> orderList;

    /**
     * Next page number to request; loadOrders resets it to 1 and sets it to 2 after a good first
     * page, and loadMoreOrders increments it after each good later page.
     */
    private int pageIndex;
    /**
     * Set from the server's hasmore flag on each parsed response; it starts false, so load-more
     * fetches nothing until a first page has set it.
     */
    private boolean hasMore;

    /**
     * Current direction of the time sort; false matches the "desc" value that initSearchParams
     * seeds into sortParams.
     */
    private boolean timeAsc;
    /**
     * Kept in a field because the custom layout's complete button in showTimePicker refers to the
     * picker from inside its click listener.
     */
    private TimePickerView timePicker;
    private SortPopupWindow sortPopup;
    /**
     * Query parameters shared by every list request; besides the filter keys it also carries key,
     * order_type and curpage, which loadOrders and loadMoreOrders write before each send.
     */
    private HashMap<String, String> searchParams = new HashMap<>();
   /**
    * Holds only order_type, which the sort toggle switches between "desc" and "asc" and which each
    * request copies into searchParams.
    */
   private HashMap<String, String> sortParams = new HashMap<>();
    // 0 订单号  1 商品名称 2 时间
    private int searchType = 0;

    /**
     * Dialog shown by doSearch, the sort toggle and initView, and dismissed in either callback of
     * loadOrders.
     */
    private Dialog loadingDialog;

    /**
     * Formats as year-month-day with dashes, which is the shape doSearch depends on when it strips
     * the dashes to compare dates.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Merges the server's order groups into one flat list for the adapter; groups keep their order
     * and so do the orders inside each group, and an empty group list gives an empty result.
     */
    private ArrayList<OrderListBean> flattenOrders(ArrayList<OrderGroupListBean> orderGroups) {
        ArrayList<OrderListBean> result = new ArrayList<>();
        for (OrderGroupListBean item : orderGroups) {
            result.addAll(item.order_list);
        }
        return result;
    }

    /**
     * Builds a fresh picker on each call and, when a date is chosen, writes it into the given text
     * view, so one method serves both the start and the end field.
     */
    private void showTimePicker(final TextView timeText) {
        Calendar selectDate = Calendar.getInstance();

        Calendar minDate = Calendar.getInstance();
        minDate.set(1900, 1, 1);

        Calendar maxDate = Calendar.getInstance();
        // Rebuilds the current year, month and day-of-month, giving the upper bound passed to the
        // picker's range.
        maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE));

        timePicker = new TimePickerView.a(this, new TimePickerView.b() {
            @Override
            public void a(Date date, View v) {
                timeText.setText(formatDate(date));
            }
        })
                .a(selectDate)
                .a(minDate, maxDate)
                .a(R.layout.pickerview_custom_time, new a() {
                    @Override
                    public void a(final View view) {
                        RelativeLayout completeButton = (RelativeLayout) view.findViewById(R.id.rl_complete);
                        completeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.a();
                            }
                        });
                    }
                })
                .a(TimePickerView.Type.YEAR_MONTH_DAY)
                .a(false)
                .a(Color.RED)
                .a();
        timePicker.f();
    }

    /**
     * Wires this activity as the refresh layout's listener and binds the adapter, with this
     * activity as its action listener, to a vertical list.
     */
    private void setupList() {
        refreshLayout.b(this);
        refreshLayout.g(false);
        ClassicsFooter refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshFooter.a(SpinnerStyle.FixedBehind);
        orderAdapter = new OrderListAdapter(this);
        orderAdapter.setActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Seeds the default descending sort and the four filter keys before any search is made.
     */
    private void initSearchParams() {
        sortParams.put("order_type", "desc");

        searchParams.put("order_sn", "");
        searchParams.put("goods_name", "");
        searchParams.put("start_time", "");
        searchParams.put("end_time", "");
    }

    /**
     * Copies the active input into searchParams according to searchType, then shows the loading
     * dialog and reloads from page one; the date case returns early with a toast, with no dialog
     * and no request.
     */
    private void doSearch() {
        InputMethodManager imm;

        switch (searchType) {
            case 0:
                String orderSn = orderSnEdit.getText().toString();
                searchParams.put("order_sn", orderSn);

                // 隐藏键盘
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(orderSnEdit.getWindowToken(), 0);
                }
                break;
            case 1:
                String goodsName = goodsNameEdit.getText().toString();
                searchParams.put("goods_name", goodsName);

                // 隐藏键盘
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(goodsNameEdit.getWindowToken(), 0);
                }
                break;
            case 2:
                String startTime = startTimeText.getText().toString();
                String endTime = endTimeText.getText().toString();
                if (startTime.isEmpty() || endTime.isEmpty()) {
                    ToastUtil.show("请选择开始时间和结束时间");
                    return;
                }

                // With the dashes stripped, each date becomes an eight-digit yyyyMMdd number whose
                // numeric order matches calendar order, so a plain integer comparison tells which
                // date is later.
                int startDate = Integer.parseInt(startTime.replace("-", ""));
                int endDate = Integer.parseInt(endTime.replace("-", ""));
                if (startDate > endDate) {
                    ToastUtil.show("开始时间不能大于结束时间");
                    return;
                }

                searchParams.put("start_time", startTime);
                searchParams.put("end_time", endTime);
                break;
        }

        loadingDialog = LoadingDialogUtil.show(IdleOrdersSearchResultActivity1.this, "加载中...");

        loadOrders();
    }

    /**
     * Always fetches page one and replaces the whole list, so it serves the first load, new
     * searches, sort changes and recovery after a failed delete.
     */
    private void loadOrders() {
        pageIndex = 1;
        String userKey = SpUtils.getString(this, "user", "key");
        searchParams.put("key", userKey);

        // The sort is copied into the request on each call, so a toggle made before a later reload
        // or load-more reaches the server.
        String orderType = sortParams.get("order_type");
        searchParams.put("order_type", orderType);


        searchParams.put("curpage", "" + pageIndex);
        
        JsonPostRequest orderListRequest = new JsonPostRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_list&page=10", searchParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                LoadingDialogUtil.dismiss(loadingDialog);
                // Any response whose text contains "error" is treated as a failure: the dialog is
                // dismissed but the list and page counter stay as they were.
                if (!json.contains("error")) {
                    // Page one has now been shown, so the next load-more asks for page 2.
                    pageIndex = 2;
                    ResultData<OrderBean1> resultData = JsonParser.parseResult(json, OrderBean1.class);
                    if (resultData != null) {
                        hasMore = resultData.hasmore;
                        OrderBean1 result = resultData.getDatas();
                        if (result != null && result.order_group_list != null) {
                            ArrayList<OrderGroupListBean> orders = result.order_group_list;
                            orderList = flattenOrders(orders);
                            orderAdapter.setOrders(orderList);
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialogUtil.dismiss(loadingDialog);
            }
        });

        // Thirty-second timeout with zero retries and no backoff, so a slow request fails once
        // instead of being sent again.
        orderListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(orderListRequest);
    }

    /**
     * Requests the page in pageIndex with the current filters and sort, and appends its orders to
     * the list already shown.
     */
    private void loadMoreOrders() {
        String userKey = SpUtils.getString(this, "user", "key");
        searchParams.put("curpage", "" + pageIndex);
        searchParams.put("key", userKey);
        String orderType = sortParams.get("order_type");
        searchParams.put("order_type", orderType);
        JsonPostRequest orderListRequest = new JsonPostRequest(Request.Method.GET,
                "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_list&page=10", searchParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                refreshLayout.g(500);
                String json = response.toString();
                if (!json.contains("error")) {
                    // The counter moves on only after a good response, so a failed page is asked
                    // for again under the same number next time.
                    pageIndex++;
                    ResultData<OrderBean1> resultData = JsonParser.parseResult(json, OrderBean1.class);
                    if (resultData != null) {
                        hasMore = resultData.hasmore;
                        OrderBean1 result = resultData.getDatas();
                        if (result != null && result.order_group_list != null) {
                            ArrayList<OrderGroupListBean> orders = result.order_group_list;
                            // Appends to the list built by loadOrders, so that list must already
                            // exist; adding to it keeps earlier rows and their positions.
                            orderList.addAll(flattenOrders(orders));
                            orderAdapter.setOrders(orderList);
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.g(500);
            }
        });
        MyApplication.requestQueue.add(orderListRequest);
    }

    @Override
    public void initView() {
        // Also seeds the search parameters and shows a loading dialog, which stays up until a
        // loadOrders callback, such as the one started in onResume, dismisses it.
        setContentView(R.layout.activity_idle_orders_search_result1);

        goodsHeadLayout = (LinearLayout) findViewById(R.id.ll_GoodsHead);
        goodsHeadLayout.setOnClickListener(this);
        chooseItemText = (TextView) findViewById(R.id.tv_chooseItem);
        orderSnEdit = (EditText) findViewById(R.id.et_search_order);
        goodsNameEdit = (EditText) findViewById(R.id.et_search_goods);
        orderTimeLayout = (RelativeLayout) findViewById(R.id.rl_orderTime);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        timeOrderLayout = (LinearLayout) findViewById(R.id.ll_timeOrder);
        timeOrderLayout.setOnClickListener(this);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.et_startTime);
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.et_endTime);
        endTimeText.setOnClickListener(this);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

        setupList();
        initSearchParams();

        loadingDialog = LoadingDialogUtil.show(IdleOrdersSearchResultActivity1.this, "加载中...");
    }

    @Override
    public void initData() {

    }

    // 查看路线
    @Override
    public void onLogisticsClick(int position) {
        // The adapter position indexes orderList directly, which holds because the adapter is
        // always given this same list.
        OrderListBean order = orderList.get(position);
        String shipping_code_send = order.getShipping_code();
        String shipping_code_receive=  order.getShipping_code_1();
        String shipping_company=order.getShipping_company();

        Intent intent = new Intent(this, CheckLineActivity.class);
        intent.putExtra("shipping_code",shipping_code_send);
        intent.putExtra("shipping_code_1", shipping_code_receive);
        intent.putExtra("shipping_company", shipping_company);
        startActivity(intent);
    }

    @Override
    public void onActionClick(int buttonType, final int itemPosition) {
        // The shipping fields are read up front for every button type, though only the route case
        // uses them.
        OrderListBean order = orderList.get(itemPosition);
        String shipping_code_send = order.getShipping_code();
        String shipping_code_receive=  order.getShipping_code_1();
        String shipping_company=order.getShipping_company();

        switch (buttonType) {
            //寄给我们
            case 0:
                Intent intent = new Intent(IdleOrdersSearchResultActivity1.this, SendToUsActivity.class);
                intent.putExtra("order_id",order.getOrder_id());
                startActivity(intent);
                break;
            //查看路线
            case 1:
                Intent intentCheckLine = new Intent(IdleOrdersSearchResultActivity1.this, CheckLineActivity.class);
                intentCheckLine.putExtra("shipping_code",shipping_code_send);
                intentCheckLine.putExtra("shipping_code_1", shipping_code_receive);
                intentCheckLine.putExtra("shipping_company",shipping_company);
                startActivity(intentCheckLine);
                break;
            //删除订单
            case 2:
                // Captured as final so the confirm button's listener, which runs later, can still
                // use it.
                final String orderId = order.getOrder_id();
                new ConfirmDialogBuilder(IdleOrdersSearchResultActivity1.this)
                        .builder()
                        .setMsg("确认要删除订单吗?")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is taken out of the list and the adapter right away;
                                // if the delete fails, deleteOrder reloads the list from the server.
                                deleteOrder(orderId);
                                orderList.remove(itemPosition);
                                orderAdapter.notifyItemRemoved(itemPosition);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            //查看状态
            case 3:
                String orderId1 = order.getOrder_id();
                Intent intentCheckState = new Intent(this, CheckStateActivity.class);
                intentCheckState.putExtra("tuihuanhuostate",orderId1);
                startActivity(intentCheckState);
                break;
        }
    }

    // 打开im对话
    @Override
    public void onShipClick(int itemPosition) {
        // The chat opens only when the order carries member info; with none, the tap does nothing.
        OrderListBean.UserMemberInfoBean userInfoBean = orderList.get(itemPosition).getMember_info();
        if (userInfoBean != null) {

            String easemob_username = userInfoBean.getEasemob_username();
            String store_name = userInfoBean.getStore_name();
            String store_id = userInfoBean.getStore_id();
            String avatar = userInfoBean.getMember_avatar_url();

            // Saves the store's chat name, avatar and id with ChatManager only the first time this
            // chat user is met.
            if (!ChatManager.getInstance(this).hasUser(easemob_username)) {
                ChatManager.getInstance(this).saveUser(easemob_username, store_name, avatar, store_id);
            }

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("extra_store_name", store_name); // 店铺名称
            intent.putExtra("extra_store_id", store_id); // 店铺id
            intent.putExtra("userId", easemob_username);  // 环信账号id
            intent.putExtra("chatType", 1);
            intent.putExtra("extra_store_avatar_url", avatar);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // When the server has said there are no more pages, no request is sent and a toast tells
        // the user.
        if (hasMore) {
            loadMoreOrders();
        } else {
            refreshLayout.g(1000);
            ToastUtil.show("没有更多数据了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
       
    }

      /**
       * Posts the delete with the user key and order id; a reply whose text contains "error", or a
       * network failure, shows a toast and rebuilds the list with loadOrders.
       */
      public void deleteOrder(String orderId) {
        String userkey= SpUtils.getString(this,"user","key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",userkey);
        params.put("order_id",orderId);

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=store_order&op=order_del", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // On failure the list is reloaded, so the locally removed row comes back.
                if (response.toString().contains("error")) {
                    ToastUtil.show("删除失败");
                    loadOrders();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("删除失败");
                loadOrders();
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        MyApplication.requestQueue.add(request);
    }
    
    
    @Override
    public void onSortRuleSelected() {

    }

    // 选择订单号搜索
    @Override
    public void onOrderSnSelected() {
        // Clearing drops every earlier filter: after a goods-name search, picking order number
        // removes goods_name, so only the new order-number filter plus key, order_type and curpage
        // go out.
        searchParams.clear();

        chooseItemText.setText("订单号");
        orderSnEdit.setVisibility(View.VISIBLE);
        goodsNameEdit.setVisibility(View.GONE);
        orderTimeLayout.setVisibility(View.GONE);

        // 弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(orderSnEdit, InputMethodManager.SHOW_FORCED);
        }

        // Read by doSearch to choose which input feeds the search.
        searchType = 0;
    }

    // 选择商品名称搜索
    @Override
    public void onGoodsNameSelected() {
        searchParams.clear();

        chooseItemText.setText("商品名称");
        orderSnEdit.setVisibility(View.GONE);
        goodsNameEdit.setVisibility(View.VISIBLE);
        orderTimeLayout.setVisibility(View.GONE);

        // 弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(goodsNameEdit, InputMethodManager.SHOW_FORCED);
        }

        searchType = 1;
    }

    // 选择下单时间搜索
    @Override
    public void onOrderTimeSelected() {
        searchParams.clear();

        chooseItemText.setText("下单时间");
        orderSnEdit.setVisibility(View.GONE);
        goodsNameEdit.setVisibility(View.GONE);
        orderTimeLayout.setVisibility(View.VISIBLE);

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(orderTimeLayout.getWindowToken(), 0);
        }

        searchType = 2;
    }

    /**
     * Dispatches every click registered in initView by view id; the two date fields share
     * showTimePicker and differ only in which text view receives the date.
     */
    @Override
    public void onClick(View v) {
        TextView timeText;

        switch (v.getId()) {
            case R.id.ll_GoodsHead:
                // The popup is built on the first tap and reused afterwards, so its listener is
                // set only once.
                if (sortPopup == null) {
                    sortPopup = new SortPopupWindow(this);
                    sortPopup.setSortPopupListener(this);
                }
                sortPopup.showAsDropDown(goodsHeadLayout, 0, DensityUtils.dp2px(this, -10), Gravity.BOTTOM);
                break;
            case R.id.ll_timeOrder:
                // Each tap flips the direction: starting from desc, the first tap gives asc and
                // turns the arrow, the next goes back to desc, and each tap reloads page one with
                // the same filters.
                if (timeAsc) {
                    timeAsc = false;
                    sortParams.put("order_type", "desc");
                } else {
                    timeAsc = true;
                    sortParams.put("order_type","asc");
                }

                ArrowAnimUtils.rotateArrow(arrowIcon, timeAsc);

                pageIndex = 1;

                loadingDialog = LoadingDialogUtil.show(this, "加载中...");
               loadOrders();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                doSearch();
                break;
            case R.id.et_startTime:
                timeText = startTimeText;
                showTimePicker(timeText);
                break;
            case R.id.et_endTime:
                timeText = endTimeText;
                showTimePicker(timeText);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one each time the screen returns to the foreground, so changes made on
        // screens opened from here, such as a delete or a shipment, appear in the list.
        loadOrders();
    }

}
