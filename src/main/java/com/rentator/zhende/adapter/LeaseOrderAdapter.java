/*
 * Binds lease orders to RecyclerView rows, one row per LeaseOrderGroupListBean, showing the first
 * goods entry's brand, category name and image with the price, rental days, creation time and
 * status text. The status string picks which buttons a row shows and what each does. Most taps go
 * to an OnOrderActionListener with the row's current adapter position, while renewal and logistics
 * open activities directly. Orders with status "0" get a countdown timer stored on the bean that
 * writes into the pay button; every timer created here is recorded so cancelAllTimers can stop
 * them together, and every other handled status detaches and cancels the bean's timer.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseOrderGoodsBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.ui.activity.LeaseGoodsReletActivity;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.view.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LeaseOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<LeaseOrderGroupListBean> orderGroups;
    /**
     * Every countdown timer created during binding. Entries are only added, and only when the bean
     * had no timer at bind time; cancelAllTimers is the one place they are stopped as a group.
     */
    private ArrayList<CountDownTimer> timers = new ArrayList<>();
    /**
     * Receives row actions; every use checks it for null, so those taps do nothing until it is
     * set.
     */
    private OnOrderActionListener listener;

    public LeaseOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Cancels every recorded countdown and empties the list. The beans keep their own timer
     * references, so binding the same bean again finds a timer and neither creates nor records a
     * new one.
     */
    public void cancelAllTimers() {
        if (timers == null)
            return;
        for (int i = 0; i < timers.size(); i++) {
            timers.get(i).cancel();
        }
        timers.clear();
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller must
     * trigger a refresh; a null list yields zero rows.
     */
    public void setOrderGroups(ArrayList<LeaseOrderGroupListBean> orderGroups) {
        this.orderGroups = orderGroups;
    }

    @Override
    public int getItemCount() {
        return orderGroups == null ? 0 : orderGroups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;
        final OrderViewHolder viewHolder = (OrderViewHolder) holder;
        final LeaseOrderGroupListBean goodsBean = orderGroups.get(holder.getAdapterPosition());
        // The tag is set before the null check, so a null bean also replaces the tag and any
        // countdown still bound to the old order stops writing into this row.
        viewHolder.itemView.setTag(goodsBean);
        if (goodsBean == null)
            return;
        String create_time = goodsBean.create_time;
        String orderSn = goodsBean.id;
        // 计算时间
        create_time = create_time + "000";//时间戳后面加上"000"，表示精确到毫秒数。
        String date = DateFormatUtil.formatDateTime(Long.parseLong(create_time));
        viewHolder.tvTime.setText(date);

        ArrayList<LeaseOrderGoodsBean> order_goods = goodsBean.order_goods;
        // Only the first goods entry is shown; an empty order_goods list throws
        // IndexOutOfBoundsException here.
        String gc_class_2_name = order_goods.get(0).gc_class_2_name;
        String goods_brand = order_goods.get(0).goods_brand;
        String goods_image = order_goods.get(0).goods_image;

        viewHolder.tvName.setText(goods_brand);
        viewHolder.tvBrand.setText(gc_class_2_name);

        // 图片
        com.bumptech.glide.Glide.with(context)
                .load(goods_image)
                .placeholder(R.drawable.loading)
                .into(viewHolder.goodsIcon);
        // 价格 租期
        String goods_price = goodsBean.unit_price;
        // Drops the fractional part without rounding, e.g. "12.90" becomes "12" and the row shows
        // "¥12/天".
        if (goods_price.contains("."))
            goods_price = goods_price.substring(0, goods_price.indexOf("."));
        String lease_cycle = goodsBean.rent_date;

        viewHolder.tvPrice.setText("¥" + goods_price + "/天");
        viewHolder.tvNum.setText("x" + lease_cycle + "天");

        // 订单Id
        String id = goodsBean.id;

        String ship_num = goodsBean.ship_num;
        String reback_ship_num = goodsBean.reback_ship_num;
        // These values are captured by the click handlers below, which use them as they were at
        // bind time, not as the bean may later hold them.
        String is_overdue = goodsBean.is_overdue;
        // 状态文字
        String status_chinese = goodsBean.status_text;
        viewHolder.tvState.setText(status_chinese);
        String state = goodsBean.status;
        String is_moments = goodsBean.is_moments;//晒到圈子状态
        String real_date = goodsBean.real_date;//实际使用天数
        String pay_method = goodsBean.pay_type;//支付方式

        // Status "0" shows a pay button carrying the countdown and a cancel button; the share icon
        // and the reminder button are hidden.
        if (state.equals("0")) {
            viewHolder.ivShowOrder.setVisibility(View.GONE);
            viewHolder.rlButtons.setVisibility(View.VISIBLE);
            viewHolder.tvButton1.setVisibility(View.VISIBLE);
            viewHolder.tvButton2.setVisibility(View.VISIBLE);
            viewHolder.tvSetClock.setVisibility(View.GONE);
            viewHolder.tvButton2.setText("取消订单");
            viewHolder.tvButton1.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tvButton1.setBackgroundResource(R.drawable.btn_lease_daifukuan);

            //倒计时操作
            if (goodsBean.getTimer() == null) {
                // The timer is stored on the bean rather than the holder, so rebinding the same
                // order reuses it. It is recorded so cancelAllTimers can reach it.
                goodsBean.initCoutDownTimer();
                timers.add(goodsBean.getTimer());
            }
            // Set on every bind so the countdown follows the holder currently showing this order.
                goodsBean.setOnCountTickListener(new LeaseOrderGroupListBean.OnCountTickListener() {
                    @Override
                    public void onCountTick(long millisUntilFinished) {
                        // Ticks belong to the bean, not the view. If this holder has since been
                        // rebound to another order, its tag differs and the tick is dropped, so
                        // one order's time does not show in another order's row.
                        if (viewHolder.itemView.getTag() != goodsBean)
                            return;
                        // Formats the remaining milliseconds as minutes and seconds, e.g. 125000
                        // becomes "02:05" under a whole-hour time-zone offset.
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        String time = formatter.format(new Date(millisUntilFinished));
                        viewHolder.tvButton1.setText("付款 " + time);
                    }

                    @Override
                    public void onTickFinished() {
                        // Reports the order id captured at bind time; unlike ticks, no tag check
                        // is made here.
                        if (listener != null) {
                            listener.onCountdownFinished(orderSn);
                        }
                    }
                });

            viewHolder.tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it follows inserts and moves made
                        // since binding. While the row is being removed it can be
                        // RecyclerView.NO_POSITION (-1).
                        listener.payOrder(viewHolder.getAdapterPosition());
                    }
                }
            });
            // 取消按钮
            viewHolder.tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancelOrder(viewHolder.getAdapterPosition());
                    }
                }
            });
        } else if (state.equals("3")) {
            // 计算是否应该展示晒图标
            if (!TextUtils.isEmpty(is_moments) && is_moments.equals("0")) {
                viewHolder.ivShowOrder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivShowOrder.setVisibility(View.GONE);
            }

            // Status "3" shows the return and renewal buttons plus the return-reminder button; the
            // share icon appears only when is_moments is "0".
            viewHolder.rlButtons.setVisibility(View.VISIBLE);
            viewHolder.tvButton1.setVisibility(View.VISIBLE);
            viewHolder.tvButton2.setVisibility(View.VISIBLE);
            viewHolder.tvSetClock.setVisibility(View.VISIBLE);//设置还货提醒按钮显示
            viewHolder.tvButton1.setText("归还");
            viewHolder.tvButton1.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.tvButton1.setBackgroundResource(R.drawable.btn_mycare_share);
            viewHolder.tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.returnGoods(viewHolder.getAdapterPosition());
                    }

                }
            });
            viewHolder.tvButton2.setText("续租");
            viewHolder.tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For pay_type "4" (the dialog text names Alipay pre-authorization), renewal
                    // only shows an informational dialog whose button does nothing. Other pay
                    // types open LeaseGoodsReletActivity with the order id. A null pay_type throws
                    // on tap.
                    if ((pay_method).equals("4")) {
                        new AlertDialogBuilder(context)
                                .builder()
                                .setMsg("支付宝预授权支持自动续租，以归还日期计算租金。")
                                .setPositiveButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        Intent intent = new Intent(context, LeaseGoodsReletActivity.class);
                        intent.putExtra("order_id", id);//这里的order_id是orderId
                        context.startActivity(intent);
                    }
                }
            });
            viewHolder.tvSetClock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.setClock(viewHolder.getAdapterPosition());
                    }
                }
            });

            viewHolder.ivShowOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareOrder(viewHolder.getAdapterPosition());
                    }
                }
            });

            // 取消倒计时操作
            if (goodsBean.getTimer() != null) {
                // Detaches the tick listener before cancelling the bean's timer, so a bean whose
                // status has left "0" no longer drives any row's pay text. The same two steps
                // close every handled non-"0" branch.
                goodsBean.setOnCountTickListener(null);
                goodsBean.getTimer().cancel();
            }

        } else if (state.equals("4")) {
            // 计算是否应该展示晒图标
            if (!TextUtils.isEmpty(is_moments) && is_moments.equals("0")) {
                viewHolder.ivShowOrder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivShowOrder.setVisibility(View.GONE);
            }

            // Status "4" is like "3" but without the reminder button, and the return button
            // depends on whether the order is overdue.
            viewHolder.rlButtons.setVisibility(View.VISIBLE);
            viewHolder.tvButton1.setVisibility(View.VISIBLE);
            viewHolder.tvButton2.setVisibility(View.VISIBLE);
            viewHolder.tvSetClock.setVisibility(View.GONE);
            viewHolder.tvButton1.setText("归还");
            viewHolder.tvButton1.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.tvButton1.setBackgroundResource(R.drawable.btn_mycare_share);
            // 归还按钮
            viewHolder.tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three return paths. When is_overdue is "0", the goods are returned
                    // at once. When overdue with pay_type "4", a dialog shows real_date as the
                    // days actually used and returns on confirmation. When overdue with any other
                    // pay type, a dialog asks for renewal up to the current date and then opens
                    // the renewal screen instead of returning.
                    if (is_overdue.equals("0")) {//租期内归还
                        if (listener != null) {
                            listener.returnGoods(viewHolder.getAdapterPosition());
                        }
                    } else {//超期归还
                        if ((pay_method).equals("4")) {//支付宝
                            new AlertDialogBuilder(context)
                                    .builder()
                                    .setMsg("您实际使用天数为" + real_date + "天， 租金将按照实际天数计算。")
                                    .setPositiveButton("知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (listener != null) {
                                                listener.returnGoods(viewHolder.getAdapterPosition());
                                            }
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            new AlertDialogBuilder(context)
                                    .builder()
                                    .setMsg("已超租期时限，须续租至当前日期才能返还商品")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LeaseGoodsReletActivity.class);
                                            intent.putExtra("order_id", id);//这里的order_id是orderId
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                }
            });
            // 续租按钮
            viewHolder.tvButton2.setText("续租");
            viewHolder.tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same renewal rule as for status "3".
                    if ((pay_method).equals("4")) {
                        new AlertDialogBuilder(context)
                                .builder()
                                .setMsg("支付宝预授权支持自动续租，以归还日期计算租金。")
                                .setPositiveButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        Intent intent = new Intent(context, LeaseGoodsReletActivity.class);
                        intent.putExtra("order_id", id);//这里的order_id是orderId
                        context.startActivity(intent);
                    }
                }
            });
            // 晒图标
            viewHolder.ivShowOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareOrder(viewHolder.getAdapterPosition());
                    }
                }
            });

            // 取消倒计时操作
            if (goodsBean.getTimer() != null) {
                goodsBean.setOnCountTickListener(null);
                goodsBean.getTimer().cancel();
            }

        } else if (state.equals("6")||state.equals("10")) {
            // 计算是否应该展示晒图标
            if (state.equals("6") && !TextUtils.isEmpty(is_moments) && is_moments.equals("0")) {
                viewHolder.ivShowOrder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivShowOrder.setVisibility(View.GONE);
            }

            // Statuses "6" and "10" offer only a delete button, and the share icon can appear only
            // for "6".
            viewHolder.rlButtons.setVisibility(View.VISIBLE);
            viewHolder.tvButton1.setVisibility(View.VISIBLE);
            viewHolder.tvSetClock.setVisibility(View.GONE);
            viewHolder.tvButton2.setVisibility(View.GONE);
            viewHolder.tvButton1.setText("删除");
            viewHolder.tvButton1.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.tvButton1.setBackgroundResource(R.drawable.btn_mycare_share);

            viewHolder.tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteOrder(viewHolder.getAdapterPosition());
                    }
                }
            });

            viewHolder.ivShowOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareOrder(viewHolder.getAdapterPosition());
                    }
                }
            });

            // 取消倒计时操作
            if (goodsBean.getTimer() != null) {
                goodsBean.setOnCountTickListener(null);
                goodsBean.getTimer().cancel();
            }

        } else if (state.equals("1") || state.equals("20")) {
            // Statuses "1" and "20" hide all action buttons and the share icon, leaving only the
            // whole-row tap to the details.
            viewHolder.rlButtons.setVisibility(View.GONE);
            viewHolder.ivShowOrder.setVisibility(View.GONE);
            // 取消倒计时操作
            if (goodsBean.getTimer() != null) {
                goodsBean.setOnCountTickListener(null);
                goodsBean.getTimer().cancel();
            }

        } else if (state.equals("2") || state.equals("5")) {
            // 计算是否应该展示晒图标
            if (state.equals("5") && !TextUtils.isEmpty(is_moments) && is_moments.equals("0")) {
                viewHolder.ivShowOrder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivShowOrder.setVisibility(View.GONE);
            }
            // Statuses "2" and "5" show only the logistics button, and the share icon can appear
            // only for "5".
            viewHolder.rlButtons.setVisibility(View.VISIBLE);
            viewHolder.tvButton1.setVisibility(View.VISIBLE);
            viewHolder.tvButton2.setVisibility(View.GONE);
            viewHolder.tvSetClock.setVisibility(View.GONE);
            viewHolder.tvButton1.setText("查看物流");
            viewHolder.tvButton1.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.tvButton1.setBackgroundResource(R.drawable.btn_mycare_share);
            // 查看物流按钮
            viewHolder.tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the outbound and return shipping numbers, the order id and a fixed
                    // carrier code. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the
                    // adapter's context is not an Activity.
                    Intent intent = new Intent(context, CheckLineActivity.class);
                    intent.putExtra("shipping_code_1", reback_ship_num);
                    intent.putExtra("shipping_code", ship_num);
                    intent.putExtra("TAG", "LeaseOrder");
                    intent.putExtra("order_id", id);
                    intent.putExtra("shipping_company", "shunfeng");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // 晒图标
            viewHolder.ivShowOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareOrder(viewHolder.getAdapterPosition());
                    }
                }
            });

            // 取消倒计时操作
            if (goodsBean.getTimer() != null) {
                goodsBean.setOnCountTickListener(null);
                goodsBean.getTimer().cancel();
            }
        }

        // The whole-row tap is wired for every status, including values that match none of the
        // branches above.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openOrderDetail(viewHolder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching it to the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_lease_order_list, parent, false);
        return new OrderViewHolder(inflate);
    }

    /**
     * Looks up the row's views once per holder, so each bind reuses them without searching the
     * layout again.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime, tvState, tvButton1, tvButton2, tvName, tvBrand, tvNum, tvSetClock, tvPrice;
        private RelativeLayout rlButtons;
        private LinearLayout llItem;
        private ImageView goodsIcon, ivShowOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvButton1 = (TextView) itemView.findViewById(R.id.tv_bt1);
            tvButton2 = (TextView) itemView.findViewById(R.id.tv_bt2);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_brand);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvSetClock = (TextView) itemView.findViewById(R.id.tv_set_clock);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivShowOrder = (ImageView) itemView.findViewById(R.id.iv_show_order);
            rlButtons = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
        }
    }

    //活动回调
    public interface OnOrderActionListener {
        /**
         * Receives the order id, unlike the other callbacks, which receive the adapter position at
         * the moment of the tap.
         */
        void onCountdownFinished(String number);

        void cancelOrder(int position);

        void payOrder(int position);

        void deleteOrder(int position);

        void setClock(int position);

        void shareOrder(int position);

        void openOrderDetail(int position);

        void returnGoods(int position);
    }
}
