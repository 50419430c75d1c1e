/*
 * Shows the lease orders for the stored user key in a refreshable list and handles the row actions
 * the adapter passes back through OrderActionListener. loadOrders POSTs for page 1 and replaces
 * the shared `orders` list. onLoadmore and loadMoreOrders append later pages to it. Cancel,
 * delete, payment events and results from the detail screen all lead back to loadOrders. Row
 * actions arrive as adapter positions that index `orders`, and the `position` field carries the
 * chosen row from onStayBackClick or showDeleteDialog to onBackSuccessEvent and the delete
 * response. Return reminders are written to the device calendar, and a calendar is inserted first
 * when the device has none.
 */
package com.rentator.zhende.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseOrderGroupAdapter;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseBackSuccessBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.bean.LeaseOrderListBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.ui.activity.LeaseGoodsStayBackActivity;
import com.rentator.zhende.ui.activity.LeaseOrderDetailActivity;
import com.rentator.zhende.ui.activity.LeasePayCenterActivity;
import com.rentator.zhende.ui.activity.LeaseSendShowOrderActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.ConfirmDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LeaseOrderListFragment extends Fragment implements LeaseOrderGroupAdapter.OrderActionListener, OnRefreshLoadmoreListener {

    /**
     * These content URIs name the calendar provider's calendars, events and reminders tables.
     * queryCalendarId, insertCalendar and addCalendarReminder query and insert through them.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Only insertCalendar reads these account values, when the device has no calendar yet. It
     * sends accountName and accountType both as column values and as query parameters on the
     * insert URI.
     */
    private static String calendarName = "Real";
    private static String accountName = "calendar@mail.example";
    private static String accountType = "com.android.exchange";
    private static String calendarDisplayName = "真的App";

    private RecyclerView recyclerView;
    private LeaseOrderGroupAdapter adapter;
    private RefreshLayout refreshLayout;
    private ClassicsFooter footer;
    /**
     * Holds the page last requested. onRefresh sets it to 1, and so does a successful loadOrders.
     * onLoadmore increments it before each request, so it also advances when that request fails or
     * returns no rows.
     */
    private int pageNumber = 1;
    /**
     * Only showLoading assigns it, and it is never set back to null. Every later loadOrders
     * response, including refreshes, therefore passes this same dialog to
     * LoadingDialogUtil.dismiss.
     */
    private Dialog loadingDialog;

    /**
     * Holds the rows given to the adapter. It is null until a page arrives. payOrder,
     * onStayBackClick, onRemindClick, showDeleteDialog, showOrder, openDetail and
     * onBackSuccessEvent all index it with adapter positions.
     */
    private ArrayList<LeaseOrderGroupListBean> orders;

    /**
     * onRemindClick asks for both permissions together, but it checks only the first before
     * asking.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Set in onRemindClick before any permission request, so that addCalendarReminder can still
     * read the order's dates when the grant later arrives in onRequestPermissionsResult.
     */
    private LeaseOrderGroupListBean selectedOrder;
    private RelativeLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lease_order_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so payment and return events stop
        // reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventPaySuccessBean eventPaySuccessBean) {
        LogUtil.d("sjw", "支付成功刷新列表");
        // A successful payment reloads page 1 from the server rather than editing the paid row
        // locally, which also resets pageNumber.
        loadOrders();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled here; any other code does nothing beyond the super
        // call.
        switch (requestCode) {
            case 1001:
                // Only the first grant result is checked. If either permission has no rationale to
                // show, which Android also reports after the user chose not to be asked again, the
                // dialog below sends the user to settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被允许了
                    addCalendarReminder();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                    // 权限被禁止了
                    new ConfirmDialogBuilder(getActivity())
                            .builder()
                            .setMessage("读取日历的权限被禁止,需要手动开启")
                            .setNegativeButton("去开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this app's system details page so the user can grant
                                    // the calendar permissions by hand. onActivityResult handles
                                    // only 10000, so coming back from settings with 8765 triggers
                                    // nothing here.
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 8765);
                                }
                            })
                            .setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // cancel
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens before the first load starts, so a payment event that arrives while
        // loading also calls loadOrders.
        EventBus.getDefault().register(this);
        bindViews(view);
        // Shows the loading dialog, then starts the page 1 request; the response handlers are what
        // dismiss the dialog.
        showLoading();
    }

    private void showLoading() {
        loadingDialog = LoadingDialogUtil.show(getActivity(), "加载中...");
        loadOrders();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        setupList();
    }

    private void setupList() {
        refreshLayout.b(this);
        refreshLayout.g(false);
        // The cast requires the layout's footer to be a ClassicsFooter; any other footer type
        // throws ClassCastException here.
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The adapter sends row actions back through the OrderActionListener methods in this
        // class, passing positions that must line up with `orders`.
        adapter = new LeaseOrderGroupAdapter(getActivity());
        adapter.setOrderActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always fetches page 1 and replaces `orders` with the result, so pages appended by
     * loadMoreOrders are dropped. On success with a null or empty list the rows are cleared and
     * the empty view is shown. An empty response or unparsable body changes
     * nothing.
     */
    private void loadOrders() {
        // Every request in this class sends this same stored key along with its own parameters.
        String key = SpUtils.getString(getContext(), "user", "key");
        HashMap<String, String> postParamMap = new HashMap<>();
        postParamMap.put("key", key);
        postParamMap.put("page", "1");
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/order/list", postParamMap, new Response.Listener<JSONObject>() {
            // Each request here uses the same pattern: the anonymous listener forwards onResponse
            // to this handleResponse method.
            public void handleResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                // The spinner is finished only when the load came from a pull-to-refresh. Loads
                // started by showLoading, by events or by actions leave the spinner alone.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    ResultData1<LeaseOrderListBean> result = JsonParser.parse(json, LeaseOrderListBean.class);
                    if (result != null) {
                        if (result.success) {
                            orders = result.data.order;
                            // pageNumber returns to 1 only on a successful response, so a failed
                            // refresh leaves the load-more counter unchanged.
                            pageNumber = 1;
                            if (orders != null && orders.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                adapter.setData(orders);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty list replaces null so that the adapter clears its rows
                                // and a later loadMoreOrders has a list to append to.
                                orders = new ArrayList<>();
                                adapter.setData(orders);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(result.errMessage);
                        }
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog and the refresh spinner are cleared; the rows
                // already shown stay as they were.
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismiss(loadingDialog);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Appends the given page to `orders`, starting a new list when no first load has succeeded.
     * An empty page shows a message but leaves pageNumber as it is, so the
     * next call asks for the page after it.
     */
    private void loadMoreOrders(String page) {
        String key = SpUtils.getString(getContext(), "user", "key");
        HashMap<String, String> postParamMap = new HashMap<>();
        postParamMap.put("key", key);
        postParamMap.put("page", page);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/order/list", postParamMap, new Response.Listener<JSONObject>() {
            public void handleResponse(JSONObject response) {
                if (refreshLayout.p()) {
                    // Ends the load-more footer on both the success path and the error path.
                    refreshLayout.finishLoadmore();
                }
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    ResultData1<LeaseOrderListBean> result = JsonParser.parse(json, LeaseOrderListBean.class);
                    if (result != null) {
                        if (result.success) {
                            ArrayList<LeaseOrderGroupListBean> newOrders = result.data.order;
                            if (newOrders != null && newOrders.size() > 0) {
                                if (orders == null) {
                                    orders = new ArrayList<>();
                                }
                                // Example: page 1 loaded 10 rows and page 2 returns 10 more, so
                                // `orders` now holds 20 rows and positions 10 to 19 refer to page
                                // 2.
                                orders.addAll(newOrders);
                                adapter.setData(orders);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show("没有更多数据了");
                            }
                        } else {
                            ToastUtil.show(result.errMessage);
                        }
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void payOrder(int position) {
        // The pay screen gets the row's id, total_amount and valid_time as string extras. It is
        // started with startActivity, so no result comes back to onActivityResult.
        String price = orders.get(position).total_amount;
        String orderId = orders.get(position).id;
        String readTime = orders.get(position).valid_time;
        Intent intent = new Intent(getActivity(), LeasePayCenterActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("TAG", "LeaseOrderListActivity");
        intent.putExtra("total_amount", price);
        intent.putExtra("valid_time", readTime);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter is raised before the request is sent. After page 1 the first load-more asks
        // for page 2. If page 2 fails or comes back empty, the next load-more asks for page 3.
        ++pageNumber;
        loadMoreOrders(pageNumber + "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // loadOrders sets it to 1 again when it succeeds; setting it here keeps it at 1 even if
        // the request fails.
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public void showCancelDialog(final String orderId) {
        new ConfirmDialogBuilder(getActivity())
                .builder()
                .setMessage("确定取消订单吗？")
                .setNegativeButton("再看看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button sends the cancel request; the other button does
                        // nothing.
                        cancelOrder(orderId);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void cancelOrder(String orderId) {
        // A successful cancel reloads page 1 and shows a toast. A server-side failure shows
        // errMessage. A network error is ignored and the list stays as it is.
        String key = SpUtils.getString(getActivity(), "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("order_id", orderId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/order/cancel", map, new Response.Listener<JSONObject>() {
            public void handleResponse(JSONObject response) {
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    ResultData1 result = JsonParser.parseObject(json, ResultData1.class);
                    if (result != null) {
                        if (result.success) {
                            // Reloads page 1, which also resets pageNumber.
                            loadOrders();
                            ToastUtil.show("已取消");
                        } else {
                            ToastUtil.show(result.errMessage);
                        }
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void cancelOrderQuietly(String orderId) {
        String key = SpUtils.getString(getActivity(), "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("order_id", orderId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/order/cancel", map, new Response.Listener<JSONObject>() {
            public void handleResponse(JSONObject response) {
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    ResultData1 result = JsonParser.parseObject(json, ResultData1.class);
                    if (result != null) {
                        loadOrders();
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onStayBackClick(int position) {
        String orderId = orders.get(position).id;
        // Stores the row so that onBackSuccessEvent can update it. showDeleteDialog also writes
        // `position`, so whichever of the two ran last decides which row that event changes.
        this.position = position;
        Intent backIntent = new Intent(getActivity(), LeaseGoodsStayBackActivity.class);
        backIntent.putExtra("ORDER_ID", orderId);
        getActivity().startActivity(backIntent);
    }

    @Override
    public void onRemindClick(int position) {
        selectedOrder = orders.get(position);
        // Below Android M the permissions are granted at install. Only permissions[0]
        // (READ_CALENDAR) is checked before writing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check permission
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.a(this)
                        .a(1001)
                        .a(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .a();
            } else {
                // The permission is already granted, so the reminder is written at once.
                addCalendarReminder();
            }
        } else {
            addCalendarReminder();
        }
    }

    private void addCalendarReminder() {
        // 获取日期
        int year = 0;
        int month = 0;
        int day = 0;

        // The date is taken from return_date unless it equals "0", in which case
        // expected_return_date is used. The chosen string must be non-null with at least three
        // dash-separated integers; otherwise split or parseInt throws.
        String returnDate = selectedOrder.return_date;
        String expectReturnDate = selectedOrder.expected_return_date;
        if (returnDate.equals("0")) {
            String[] data = expectReturnDate.split("-");
            year = Integer.parseInt(data[0]);
            month = Integer.parseInt(data[1]);
            day = Integer.parseInt(data[2]);
        } else {
            String[] data = returnDate.split("-");
            year = Integer.parseInt(data[0]);
            month = Integer.parseInt(data[1]);
            day = Integer.parseInt(data[2]);
        }

        // A negative id means no calendar was found and none could be inserted. The method then
        // returns without showing any message.
        int calendarId = resolveCalendarId();
        if (calendarId < 0) {
            return;
        }

        // 创建ContentValues对象
        ContentValues contentValues = new ContentValues();

        // 设置事件标题
        String title = "提醒您：真的app的包包该归还了";
        contentValues.put(CalendarContract.Events.TITLE, title);

        // 设置事件描述
        String eventDesc = "提醒您：真的app的包包该归还了";
        contentValues.put(CalendarContract.Events.DESCRIPTION, eventDesc);

        // 事件所属的日历
        contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        // 设置时间的开始时间
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so a parsed month of 3 becomes index 2. The event runs
        // from 10:00 to 22:00 in the device's default zone. Seconds and milliseconds keep the
        // values from getInstance, because set touches only year through minute.
        startCalendar.set(year, month - 1, day, 10, 0);
        long start = startCalendar.getTime().getTime();

        // 设置时间的结束时间
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(year, month - 1, day, 22, 0);
        long end = endCalendar.getTime().getTime();

        // 开始时间
        contentValues.put(CalendarContract.Events.DTSTART, start);
        // 结束时间
        contentValues.put(CalendarContract.Events.DTEND, end);

        // 开启闹钟
        contentValues.put(CalendarContract.Events.HAS_ALARM, 1);
        // 时区
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/BeiJing");

        // 让日历当中多一个事件，得到这事件所对应的Uri路径
        Uri newEvent = getActivity().getContentResolver().insert(Uri.parse(eventsUri), contentValues);
        if (newEvent == null) {
            return;
        }

        // 提醒
        ContentValues values = new ContentValues();
        // The reminder is linked to the event through the id at the end of the Uri that the event
        // insert returned.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri2 = getActivity().getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri2 == null) {
            return;
        }
        // The toast appears only after both inserts return a Uri; either failure returns silently.
        ToastUtil.show("提醒设置成功");
    }

    private int resolveCalendarId() {
        // A calendar id of 0 or more counts as found. If none is found, one is inserted and the
        // query runs again, and that second query's result is returned. If the insert fails, -1 is
        // returned.
        int calId = queryCalendarId();
        if (calId >= 0) {
            // 账户已经存在，不用再次添加
            return calId;
        } else {
            // 账户未存在，则添加
            long addAccountResult = insertCalendar();
            if (addAccountResult >= 0) {
                calId = queryCalendarId();
                return calId;
            }
            return -1;
        }
    }

    /**
     * This takes the first row of all calendars on the device, without matching calendarName or
     * the account. Any calendar already on the device is therefore used, and the app's own
     * calendar is inserted only when the device has none.
     */
    private int queryCalendarId() {
        // 查询第一个日历账户的id，没有则返回-1
        Cursor userCursor = getActivity().getContentResolver().query(Uri.parse(calendarsUri), null,
                null, null, null);
        if (userCursor == null) {
            // 查询返回空值
            if (userCursor != null) {
                userCursor.close();
            }
            return -1;
        }
        int calendarId = 0;
        try {
            // Zero rows gives -1. The finally block closes the cursor on every path past the null
            // check, including when getInt throws.
            int count = userCursor.getCount();
            if (count > 0) {
                userCursor.moveToFirst();
                int calIdIndex = userCursor.getColumnIndex(CalendarContract.Calendars._ID);
                calendarId = userCursor.getInt(calIdIndex);
            } else {
                calendarId = -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return calendarId;
    }

    /**
     * Returns the new calendar's row id, or -1 when the insert returns null.
     */
    private long insertCalendar() {
        // 获取时区
        TimeZone timeZone = TimeZone.getDefault();

        // 创建日历表数据
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Calendars.NAME, calendarName);
        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar uses the device's default time zone ID, not a fixed one.
        contentValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        contentValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // 往日历表添加数据
        Uri calendarUri = Uri.parse(calendarsUri);
        // Marking the caller as a sync adapter, with the account name and type as query
        // parameters, is what the calendar provider requires for inserting a calendar row.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = getActivity().getContentResolver().insert(calendarUri, contentValues);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Row index shared by onStayBackClick, showDeleteDialog, onBackSuccessEvent and deleteOrder's
     * response. It is not adjusted when `orders` is reloaded or its rows shift.
     */
    private int position;

    @Subscribe
    public void onBackSuccessEvent(LeaseBackSuccessBean event) {
        // 刷新列表
        orders.get(position).status_text = "归还中";
        orders.get(position).status = "5";
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showDeleteDialog(int position) {
        // bean and id are final because the button listeners below capture them.
        final LeaseOrderGroupListBean bean = orders.get(position);
        LogUtil.d("sjw", position + "");
        final String id = bean.id;
        String isMoments = bean.is_moments;
        String showGoods = bean.status;
        this.position = position;
        ConfirmDialogBuilder dialogBuilder;

        // 状态为6且未晒单的订单，提示先晒单
        if (showGoods.equals("6")) {
            if (isMoments.equals("0")) {
                dialogBuilder = new ConfirmDialogBuilder(getActivity())
                        .builder()
                        .setMessage("完成晒单可领红包哦,确定删除订单吗？")
                        .setNegativeButton("晒单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same guard as showOrder: a row with an empty id toasts and does
                                // not open the show-order screen.
                                if (TextUtils.isEmpty(bean.id)) {
                                    ToastUtil.show("此商品没有订单ID，为问题商品！");
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), LeaseSendShowOrderActivity.class);
                                intent.putExtra("INTENT_DATA_LEASE_SHOW_ORDER", bean);
                                getActivity().startActivity(intent);
                            }
                        });
                dialogBuilder.setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(id);
                    }
                });
            } else {
                dialogBuilder = new ConfirmDialogBuilder(getActivity())
                        .builder()
                        .setMessage("确定删除订单吗？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cancel
                            }
                        });
                dialogBuilder.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(id);
                    }
                });
            }
        } else {
            dialogBuilder = new ConfirmDialogBuilder(getActivity())
                    .builder()
                    .setMessage("确定删除订单吗？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // cancel
                        }
                    });
            dialogBuilder.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(id);
                }
            });
        }
        // Each branch leaves a builder with both buttons set, and the dialog is shown once here.
        dialogBuilder.setCancelable(false).show();
    }

    private void deleteOrder(String orderId) {
        String key = SpUtils.getString(getActivity(), "user", "key");
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("order_id", orderId);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/del-order", map, new Response.Listener<JSONObject>() {
            public void handleResponse(JSONObject response) {
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    ResultData1 result = JsonParser.parseObject(json, ResultData1.class);
                    if (result != null) {
                        if (result.success) {
                            ToastUtil.show("已删除");
                            // Removes the row at the `position` that showDeleteDialog saved, and
                            // animates only that row out.
                            orders.remove(position);
                            adapter.notifyItemRemoved(position);

                            // Example: with 10 rows loaded, one delete leaves 9, so page 1 is
                            // requested again and replaces the list. At 8 or 11 remaining rows no
                            // reload happens.
                            if (orders.size() == 9) {
                                pageNumber = 1;
                                loadOrders();
                            }

                            // The empty view appears only when the last row is removed; loadOrders
                            // hides it again once rows come back.
                            if (orders.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(result.errMessage);
                        }
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void showOrder(int position) {
        LeaseOrderGroupListBean bean = orders.get(position);
        if (bean != null) {
            if (TextUtils.isEmpty(bean.id)) {
                ToastUtil.show("此商品没有订单ID，为问题商品！");
                return;
            }
            Intent intent = new Intent(getActivity(), LeaseSendShowOrderActivity.class);
            intent.putExtra("INTENT_DATA_LEASE_SHOW_ORDER", bean);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openDetail(int position) {
        // Started for a result with code 10000, so that onActivityResult reloads the list after
        // the detail screen returns.
        String orderId = orders.get(position).id;
        Intent intent = new Intent(getActivity(), LeaseOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored. The detail screen must therefore return data for the
        // list to reload, and resultCode is never checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Any returned Intent from the detail screen reloads page 1, which also resets
            // pageNumber.
            case 10000:
                // 刷新订单
                loadOrders();
                break;
        }
    }
}
