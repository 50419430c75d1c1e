package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 发货时间选择：当天或次日 / 三到五天 / 两周内 / 两周到四周 / 四周以上。
 * The chosen text goes back under "deliveryTime" with result code 5; back finishes without a result.
 */
public class DeliveryTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView[] optionViews;

    @Override
    public void initView() {
        setContentView(R.layout.activity_delivery_time);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        optionViews = new TextView[]{
                (TextView) findViewById(R.id.tv_today_or_tomorrow),
                (TextView) findViewById(R.id.tv_three_to_five_days),
                (TextView) findViewById(R.id.tv_within_two_weeks),
                (TextView) findViewById(R.id.tv_two_to_four_weeks),
                (TextView) findViewById(R.id.tv_over_four_weeks)
        };
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        for (TextView optionView : optionViews) {
            optionView.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // "timeText" is the text the edit screen shows now; its row is marked.
        String current = getIntent().getStringExtra("timeText");
        for (TextView optionView : optionViews) {
            boolean selected = optionView.getText().toString().equals(current);
            optionView.setSelected(selected);
            optionView.setTextColor(Color.parseColor(selected ? "#ff2a51" : "#333333"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guanFang_back) {
            finish();
            return;
        }
        // The row text is the exact string the caller maps to goods_send_date_type
        // (0, 40, 10, 20, 30).
        Intent intent = new Intent();
        intent.putExtra("deliveryTime", ((TextView) v).getText().toString());
        setResult(5, intent);
        finish();
    }
}
