package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择生日。The picker starts on "user"/"member_birthday" (yyyy-MM-dd) when set; save sends the date,
 * stores it there and returns it as "member_birthday" with result code 0x05.
 */
public class ChooseBirthdayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView saveView;
    private DatePicker datePicker;
    private String userKey;
    private String birthday;
    private boolean saving;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_birthday);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        saveView = (TextView) findViewById(R.id.tv_save);
        datePicker = (DatePicker) findViewById(R.id.dp_birthday);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");
        Calendar calendar = Calendar.getInstance();
        // A birthday cannot lie in the future.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        String current = SpUtils.getString2(this, "user", "member_birthday");
        if (!TextUtils.isEmpty(current)) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(current);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            calendar.set(1990, Calendar.JANUARY, 1);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_save:
                // DatePicker months start at 0.
                birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                saveBirthday();
                break;
            default:
                break;
        }
    }

    private void saveBirthday() {
        if (saving) {
            return;
        }
        saving = true;
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("member_birthday", birthday);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=member_index&op=editBirthday", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        saving = false;
                        JSONObject datas = response.optJSONObject("datas");
                        if (datas != null && datas.has("error")) {
                            ToastUtil.showToast(datas.optString("error"));
                            return;
                        }
                        SpUtils.putString(ChooseBirthdayActivity.this, "user", "member_birthday", birthday);
                        Intent intent = new Intent();
                        intent.putExtra("member_birthday", birthday);
                        setResult(0X05, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        MyApplication.requestQueue.add(request);
    }
}
