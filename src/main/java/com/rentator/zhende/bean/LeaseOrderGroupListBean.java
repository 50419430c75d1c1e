/*
 * Serializable order record whose fields are strings, plus a countdown worked out from valid_time
 * and server_time. Callers set an OnCountTickListener, then call initCoutDownTimer, which computes
 * the milliseconds left and either reports expiry at once or starts an Android CountDownTimer
 * ticking each second. The listener must be set before that call, or an immediate expiry goes
 * unreported. The listener and timer are transient and lost on serialization, while
 * countDownTimeMills is kept.
 */
package com.rentator.zhende.bean;

import android.os.CountDownTimer;

import com.rentator.zhende.util.TimeUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LeaseOrderGroupListBean implements Serializable {
    public String id;
    public String order_sn;
    public String pay_type;
    /**
     * 状态值：
     * 0待支付 1租赁中 2已退租 3待客户发货 4待评价
     * 5待客户退货 6待服务商发货 7退款中 8退款成功
     **/
    public String status;
    public String create_time;
    public String valid_time;
    public String server_time;
    public String is_moments;
    public String total_amount;//订单总金额
    public String reciver_name;
    public String reciver_phone;
    public String reciver_address;
    public String handsel_date;//起租时间
    public String return_date;//退租时间
    public String real_date;//租期
    public String rent_date;//租期 12月/9月
    public String rent_amount;//租金 2000
    public String deposit; //押金 4000
    public String unit_price;//单个商品的租金
    public String red_price;
    public String is_overdue;//是否逾期
    public String expected_return_date;//预计归还时间
    public String ship_num;//客户发货物流单号
    public String reback_ship_num;//客户退货物流单号
    public String status_text; //订单状态文字
    public String order_detail_adv;//订单详情广告
    public String ship_amount;//商品租金*租期
    /**
     * Stays null until initCoutDownTimer starts a countdown, and stays null if the order had
     * already expired. Transient: it is local state, neither read from the JSON nor serialized.
     */
    public transient CountDownTimer timer;
    /**
     * Gap between valid_time and server_time in milliseconds, at whole-second resolution because
     * both pass through a yyyy-MM-dd HH:mm:ss string; ticks do not update it.
     */
    public long countDownTimeMills;

    /**
     * A deserialized copy has no listener, so the null checks skip every callback.
     */
    private transient OnCountTickListener onCountTickListener;

    public interface OnCountTickListener {
        void onTickFinished();

        void onCountTick(long mills);
    }

    public ArrayList<LeaseOrderGoodsBean> order_goods;

    public CountDownTimer getTimer() {
        return timer;
    }

    public void initCoutDownTimer() {
        // Once a timer exists, later calls do nothing; after an expired result timer stays null,
        // so a repeat call recomputes and reports expiry again.
        if (null == timer) {
            // Long.parseLong throws NumberFormatException on a null or non-numeric valid_time or
            // server_time, and that exception is not caught here.
            String endTime = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(valid_time));
            String currentTime = TimeUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", Long.parseLong(server_time));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date endDate = dateFormat.parse(endTime);
                Date currentDate = dateFormat.parse(currentTime);
                // Example: an end of 12:10:00 and a current time of 12:00:00 give 600000 ms, so
                // the countdown runs ten minutes.
                countDownTimeMills = (endDate.getTime() - currentDate.getTime());
                // Expired or exactly due orders get onTickFinished at once and no timer is
                // created.
                if (countDownTimeMills <= 0) {
                    if (null != onCountTickListener) {
                        onCountTickListener.onTickFinished();
                    }
                } else {
                    // Ticks every 1000 ms, passing the remaining milliseconds to onCountTick until
                    // onFinish fires.
                    timer = new CountDownTimer(countDownTimeMills, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (null != onCountTickListener) {
                                onCountTickListener.onCountTick(millisUntilFinished);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (null != onCountTickListener) {
                                onCountTickListener.onTickFinished();
                            }
                        }
                    }.start();
                }
            } catch (ParseException e) {
                // A parse failure only prints the stack trace, leaving timer null.
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces any earlier listener; the running timer reads this field on each callback, so later
     * ticks go to the new one.
     */
    public void setOnCountTickListener(OnCountTickListener onCountTickListener) {
        this.onCountTickListener = onCountTickListener;
    }


}
