/*
 * Lets the user pick a one-hour slot and post a return request for an order. initData reads a
 * StayBackBean from the "MODLE_DATA" extra and the order id from "ORDER_ID", and every tap goes to
 * onClick. The time view opens a picker whose earliest allowed slot comes from getTimeSlotIndex
 * applied to the bean's server_time, and the chosen slot fills date and hour. Confirm is accepted
 * only once the time view has text; submitReback then posts the order, address and time and opens
 * LeasePaySuccessActivity with the returned goods_keyword.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseRebackBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.StayBackBean;
import com.rentator.zhende.net.ParamsRequest;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.DateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SharedPrefsUtil;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaseOnsiteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView timeView;
    private TextView confirmButton;
    /**
     * Eight fixed slots, indices 0 to 7, matching the values getTimeSlotIndex returns other than
     * -1.
     */
    private String[] timeSlots = {"09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00", "13:00-14:00",
            "14:00-15:00", "15:00-16:00", "16:00-17:00"};
    /**
     * date and hour are set only by the picker callback and joined into pre_time by submitReback.
     */
    private String date;
    private String hour;
    private StayBackBean stayBackBean;
    private String orderId;

    /**
     * Maps the hour of server time to the first slot that may be chosen: before 9 gives 0, 9 gives
     * 1, and so on up to 14 giving 6, hours 15 through 17 all give 7, later hours give -1. For
     * example 14:40 gives 6, so 15:00-16:00 is the earliest choice. server_time must parse as an
     * int, otherwise Integer.parseInt throws.
     */
    private int getTimeSlotIndex(StayBackBean stayBackBean) {
        String time = stayBackBean.server_time;//服务器时间
        int timeMillis = Integer.parseInt(time);
        String hour = DateUtil.format("HH", timeMillis);
        int timeHour = Integer.parseInt(hour);
        if (timeHour < 9) {
            return 0;//说明当前是9点之前
        } else if (timeHour >= 9 && timeHour <= 17) {
            //说明当前是在9点-17点之间的
            //比如当前是10:20，则返回2，从11:00-12:00开始
            if (timeHour >= 9 && timeHour < 10) {
                return 1;
            } else if (timeHour >= 10 && timeHour < 11) {
                return 2;
            } else if (timeHour >= 11 && timeHour < 12) {
                return 3;
            } else if (timeHour >= 12 && timeHour < 13) {
                return 4;
            } else if (timeHour >= 13 && timeHour < 14) {
                return 5;
            } else if (timeHour >= 14 && timeHour < 15) {
                return 6;
            } else {
                return 7;
            }

        } else {
            return -1;//已经过了17点
        }
    }

    @Override
    public void initViews() {
        // Registered with ActivityStack here and removed in onDestroy; every clickable view is
        // routed to onClick.
        helper = ActivityStack.getInstance();
        helper.addActivity(this);
        setContentView(R.layout.activity_lease_onsite);
        backButton = (ImageView) findViewById(R.id.iv__back);
        backButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.time_guihuan);
        timeView.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras stayBackBean stays null, and tapping the time view then does nothing.
        if (bundle != null) {
            stayBackBean = (StayBackBean) bundle.get("MODLE_DATA");
        }
        orderId = getIntent().getStringExtra("ORDER_ID");
    }

    private String goodsKeyword;
    private ActivityStack helper;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.time_guihuan:
                if (stayBackBean == null) return;
                int timeSlotIndex = getTimeSlotIndex(stayBackBean);
                if (timeSlotIndex != -1) {
                    //17点以后不能选择时间
                    showTimePicker(timeSlotIndex);
                } else {
                    ToastUtil.show("快递小哥17:00下班，请明天17:00前再试。");
                }
                break;
            case R.id.tv_confirm:
                // Only the picker callback writes the time view, so non-empty text means date and
                // hour have been set.
                if (!TextUtils.isEmpty(timeView.getText().toString())) {
                    submitReback();
                } else {
                    ToastUtil.show("请选择寄件时间");
                }
                break;
        }
    }

    private void submitReback() {
        String key = SharedPrefsUtil.getString(this, "user", "key");
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        params.put("reback_type", "1");
        // Recipient fields are sent only when the bean and its address are present; order id, type
        // and pre_time always are.
        if (stayBackBean != null && stayBackBean.address_info != null) {
            params.put("true_name", stayBackBean.address_info.true_name);
            String area_info = stayBackBean.address_info.area_info;
            // area_info is split at its last space: the part before goes out as area_info and the
            // part from that space on, space included, as address, so "A B C D" gives "A B C" and
            // " D". A value with no space makes substring(0, -1) throw.
            int indexOf = area_info.lastIndexOf(" ");
            String substring = area_info.substring(0, indexOf);
            int lastIndexOf = area_info.lastIndexOf(" ", area_info.length());
            String substring1 = area_info.substring(lastIndexOf);
            params.put("area_info", substring);//省市区
            params.put("address", substring1);//具体地址
            params.put("tel_phone", stayBackBean.address_info.tel_phone);
            params.put("is_modify", stayBackBean.is_modify);//地址是否做更改
        }
        // A slot start of 11:00 gives "<date> 11:00:00", where the date is the server's day set by
        // the picker.
        params.put("pre_time", date + " " + hour + ":00");
        ParamsRequest createCardCallRequest = new ParamsRequest
                (Request.Method.POST, "https://apiv1.rental.example/v2rent/rent/order/reback", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response string is not checked for emptiness here; on success data
                        // is cast to LeaseRebackBean to read goods_keyword.
                        ResultData1 resultData1 =
                                JsonUtil.toObjectResult(response.toString(), LeaseRebackBean.class);
                        if (resultData1 != null) {
                            if (resultData1.success) {
                                goodsKeyword = ((LeaseRebackBean) resultData1.data).goods_keyword;
                                Intent intent = new Intent(LeaseOnsiteActivity.this, LeasePaySuccessActivity.class);
                                intent.putExtra("goods_keyword", goodsKeyword);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(resultData1.errMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        MyApplication.requestQueue.add(createCardCallRequest);

    }

    public void showTimePicker(final int leastIndex) {
        final com.pickers.d.a singlePicker = new com.pickers.d.a(this, timeSlots);
        singlePicker.b(false);
        singlePicker.a(true);
        singlePicker.b(18);
        singlePicker.c(true);
        singlePicker.d(true);
        singlePicker.a(1.0f);


        singlePicker.d(getResources().getColor(R.color.red_ec4497));
        singlePicker.c(getResources().getColor(R.color.grey_969b9b));
        //监听选择
        singlePicker.a(new com.pickers.b.a<String>() {
            @Override
            public void a(int index, String item) {
                // A slot earlier than leastIndex is rejected with a toast, returning before date,
                // hour or the time view change.
                if (index < leastIndex) {
                    ToastUtil.show("请选择正确的时间");
                    return;
                }
                //以服务器时间的日期为准
                date = DateUtil.format("yyyy-MM-dd", Long.parseLong((stayBackBean.server_time)));
                timeView.setText(date + " " + item);

                // The start of the slot, e.g. "11:00" from "11:00-12:00", becomes hour;
                // submitReback appends ":00" to it.
                String hour_minutes = item.split("-")[0];
                hour = hour_minutes;
                singlePicker.e();

            }
        });

        //默认选中最早可选的时间段
        singlePicker.a(leastIndex);
        singlePicker.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in initViews.
        helper.removeActivity(this);
    }
}
