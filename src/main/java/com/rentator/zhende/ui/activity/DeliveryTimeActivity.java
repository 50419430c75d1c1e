package com.rentator.zhende.ui.activity;

import com.rentator.zhende.R;

/**
 * 发货时间选择：当天或次日 / 三到五天 / 两周内 / 两周到四周 / 四周以上。
 * The chosen text goes back under "deliveryTime" with result code 5; back finishes without a result.
 */
public class DeliveryTimeActivity extends OptionListActivity {

    public DeliveryTimeActivity() {
        // "timeText" is the text the edit screen shows now. The caller maps the chosen text to
        // goods_send_date_type (0, 40, 10, 20, 30).
        super(R.layout.activity_delivery_time,
                new int[]{R.id.tv_today_or_tomorrow, R.id.tv_three_to_five_days, R.id.tv_within_two_weeks,
                        R.id.tv_two_to_four_weeks, R.id.tv_over_four_weeks},
                "timeText", "deliveryTime", 5);
    }
}
