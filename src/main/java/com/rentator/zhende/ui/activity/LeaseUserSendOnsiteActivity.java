/*
 * Lets the user book an on-site pickup for a rented item. initData takes the StayBackBean passed
 * as MODLE_DATA and the goods_id. Tapping the time row turns the bean's server_time into an hour
 * and opens a picker over eight one-hour slots, refusing slots before the computed index. Choosing
 * a slot stores the date and start hour. Confirm posts them with the sender address and
 * reback_type 1 to the do-send endpoint. A successful reply posts EventUserSendSuccessBean, which
 * also closes the send-goods screen, and then finishes this one.
 */
package com.rentator.zhende.ui.activity;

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
import com.rentator.zhende.bean.EventUserSendSuccessBean;
import com.rentator.zhende.bean.LeaseRebackBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.StayBackBean;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.DateUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户发货
 * 上门取件页面
 * 提交
 */

public class LeaseUserSendOnsiteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the sender address and server_time; when the extra is missing, the time row does
     * nothing.
     */
    private StayBackBean stayBackData;
    private String goodsId;
    private ImageView ivBack;
    private TextView timeView;
    private TextView confirmButton;
    /**
     * Set only by a valid picker selection, together with pickedHour and timeView's text.
     */
    private String pickedDate;
    private String pickedHour;
    /**
     * Order matters: getTimeSlotIndex returns positions into this array, and the picker blocks any
     * position below that index.
     */
    private String[] timeSlots = new String[]{"09:00-10:00",
            "10:00-11:00",
            "11:00-12:00",
            "12:00-13:00",
            "13:00-14:00",
            "14:00-15:00",
            "15:00-16:00",
            "16:00-17:00"};
    private ActivityRegistry lifecycleHelper;

    /**
     * Maps the server's current hour to the first selectable slot index. Hour 8 gives 0, so all
     * slots are allowed. Hour 11 falls in the 11–12 branch and gives 3. Hours 16 and 17 both give
     * 7, the last slot. Hour 18 or later gives -1, which onClick treats as no slot today.
     */
    private int getTimeSlotIndex(StayBackBean bean) {
        // server_time is parsed as a number and formatted to a two-digit hour by DateUtil; a
        // non-numeric value throws NumberFormatException.
        int currentHour = Integer.parseInt(DateUtil.formatTime("HH", Integer.parseInt(bean.server_time)));
        if (currentHour < 9) {
            return 0;
        } else if (currentHour >= 9 && currentHour <= 17) {
            if (currentHour >= 9 && currentHour < 10) {
                return 1;
            } else if (currentHour >= 10 && currentHour < 11) {
                return 2;
            } else if (currentHour >= 11 && currentHour < 12) {
                return 3;
            } else if (currentHour >= 12 && currentHour < 13) {
                return 4;
            } else if (currentHour >= 13 && currentHour < 14) {
                return 5;
            } else if (currentHour >= 14 && currentHour < 15) {
                return 6;
            } else {
                return 7;
            }

        } else {
            return -1;
        }
    }

    /**
     * Builds the pickup submission. Address fields are added only when address_info exists.
     * pre_time joins the chosen date and start hour; for example, slot "13:00-14:00" yields a
     * value ending in " 13:00:00".
     */
    private void submitOnsiteReback() {
        String key = SpUtils.getString(this, "user", "key");
        //将租赁的数据提交到服务器
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("goods_id", goodsId);
        // reback_type 1 marks pickup; the self-send screen posts 0 to the same endpoint.
        params.put("reback_type", "1");
        if (stayBackData != null) {
            if (stayBackData.address_info != null) {
                params.put("true_name", stayBackData.address_info.true_name);
                params.put("area_info", stayBackData.address_info.area_info);
                params.put("address", stayBackData.address_info.address);
                params.put("tel_phone", stayBackData.address_info.tel_phone);
            }
        }
        params.put("pre_time", pickedDate + " " + pickedHour + ":00");
        JsonPostRequest rebackRequest = new JsonPostRequest(Request.Method.POST,
                "https://apiv1.shop.example/v2rent/rent/do-send", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                ResultData1<LeaseRebackBean> leaseRebackBeanResultData1 = JsonParser.parseResult(s.toString(), LeaseRebackBean.class);
                if (leaseRebackBeanResultData1 != null) {
                    if (leaseRebackBeanResultData1.success) {
                        // Posting before finish lets the send-goods screen close itself as well.
                        EventBus.getDefault().post(new EventUserSendSuccessBean());
                        finish();
                    } else {
                        ToastUtil.show(leaseRebackBeanResultData1.errMessage);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(rebackRequest);
    }

    @Override
    public void initView() {
        lifecycleHelper = ActivityRegistry.getInstance();
        lifecycleHelper.add(this);
        setContentView(R.layout.activity_lease_onsite);
        ivBack = (ImageView) findViewById(R.id.iv__back);
        ivBack.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.time_guihuan);
        timeView.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The picker opens at timeIndex. Its callback rejects earlier positions with a toast and
     * leaves the picker open. A valid choice fills pickedDate, pickedHour and timeView.
     */
    public void showTimePicker(final int timeIndex) {
        //配置时间段选择器
        final com.pickers.d.a<String> dailogPickHours = new com.pickers.d.a<>(this, timeSlots);
        dailogPickHours.b(false);
        dailogPickHours.a(true);
        dailogPickHours.b(18);
        dailogPickHours.c(true);
        dailogPickHours.d(true);
        dailogPickHours.a(1.0f);
        dailogPickHours.d(this.getResources().getColor(R.color.red_ec4497));
        dailogPickHours.c(this.getResources().getColor(R.color.grey_969b9b));
        dailogPickHours.a(new com.pickers.b.a<String>() {
            @Override
            public void a(final int position, String date) {
                if (position < timeIndex) {
                    //选择时间不正确
                    ToastUtil.show("请选择正确的时间");
                } else {
                    // The date comes from server_time rather than the device clock, so the booking
                    // is for the server's current day.
                    pickedDate = DateUtil.formatTime("yyyy-MM-dd", Long.parseLong(stayBackData.server_time));
                    timeView.setText(pickedDate + " " + date);
                    // Keeps the start half of the slot, e.g. "09:00" from "09:00-10:00".
                    pickedHour = date.split("-")[0];
                    dailogPickHours.e();
                }
            }

        });
        dailogPickHours.a(timeIndex);
        dailogPickHours.c();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initData() {
        // A missing extras bundle leaves stayBackData null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stayBackData = (StayBackBean) bundle.get("MODLE_DATA");
        }
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.time_guihuan:
                // Without server data there is no server_time to check the slot against.
                if (stayBackData == null) {
                    return;
                }
                int canPickTimeIndex = getTimeSlotIndex(stayBackData);
                if (canPickTimeIndex != -1) {
                    showTimePicker(canPickTimeIndex);
                } else {
                    ToastUtil.show("快递小哥17:00下班，请明天17:00前再试。");
                }
                break;
            case R.id.tv_confirm:
                String time = timeView.getText().toString();
                // A valid pick is the only code here that sets this text, and it is used as the
                // sign that pickedDate and pickedHour are filled.
                if (!TextUtils.isEmpty(time)) {
                    submitOnsiteReback();
                } else {
                    ToastUtil.show("请选择寄件时间");
                }
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.remove(this);
    }
}
