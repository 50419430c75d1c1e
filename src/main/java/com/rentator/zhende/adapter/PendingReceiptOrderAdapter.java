/*
 * Shows orders awaiting receipt as cards with time, amount, total quantity and a nested
 * OrderGoodsAdapter4 goods list. Every card offers a track-shipping button. A confirm-receipt
 * button appears only when the order carries a shipping_code_1. Both buttons log a Umeng event,
 * then pass order or shipping details to an OnReceiptButtonClickListener if one is set. Orders
 * come in through setOrders and are read by position on each bind.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PendingReceiptOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Set through setOrders; null means no rows.
	 */
	private ArrayList<OrderListBean> orders;
	/**
	 * May stay unset, in which case taps only record the analytics event.
	 */
	private OnReceiptButtonClickListener buttonListener;
	private final FragmentActivity activity;

	public PendingReceiptOrderAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setOnReceiptButtonClickListener(OnReceiptButtonClickListener listener) {
		this.buttonListener = listener;
	}

	/**
	 * Only swaps the reference; it does not notify the RecyclerView of the change.
	 */
	public void setOrders(ArrayList<OrderListBean> orders) {
		this.orders = orders;
	}

	@Override
	public int getItemCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final OrderListBean order = orders.get(position);
		PendingReceiptViewHolder orderViewHolder = (PendingReceiptViewHolder) holder;

		String fukuan = order.getPay_amount();
		// add_time is in seconds; appending "000" makes milliseconds, e.g. "1500000000" becomes
		// 1500000000000.
		String time = DateFormatUtil.formatDateTime(Long.parseLong(order.getAdd_time() + "000"));

		// Drops decimals, e.g. "45.00" shows as "45".
		if (fukuan.contains(".")) {
			fukuan = fukuan.substring(0, fukuan.indexOf("."));
		}

		orderViewHolder.timeView.setText(time);
		orderViewHolder.stateView.setText("待收货");
		orderViewHolder.paymentView.setText("实付款: "
				+ Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + fukuan));

		int totalNum = 0;
		List<ExtendOrderGoodsBean> goods = order.getExtend_order_goods();
		// Sums goods_num over the order's goods, e.g. "1" and "1" give 2; each value must parse as
		// an integer.
		for (int i = 0; i < goods.size(); i++) {
			totalNum += Integer.parseInt(goods.get(i).getGoods_num());
		}
		orderViewHolder.totalNumView.setText("合计数量：" + totalNum);

		// Each bind installs a new layout manager and goods adapter, replacing those of the order
		// the recycled card showed before.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		orderViewHolder.goodsList.setLayoutManager(layoutManager);
		orderViewHolder.goodsList.setHasFixedSize(true);
		orderViewHolder.goodsList.setAdapter(new OrderGoodsAdapter4(goods, activity));

		// Captured as final locals so the click listeners built below can read them after this
		// method returns.
		final String orderId = order.getOrder_id();
		final String shipping_code = order.getShipping_code();
		final String shipping_company = order.getShipping_company();
		final String shipping_code_1 = order.getShipping_code_1();

		// Confirm shows only when shipping_code_1 is non-empty; null and "" both hide it.
		if(TextUtils.isEmpty(shipping_code_1)) {
			orderViewHolder.confirmButton.setVisibility(View.GONE);
		} else {
			orderViewHolder.confirmButton.setVisibility(View.VISIBLE);
			// The shared layout's second button is relabelled for confirming receipt.
			orderViewHolder.confirmButton.setText("确认收货");
			orderViewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("待收货", orderId);
					MobclickAgent.onEvent(activity, "click92", map);
					if (buttonListener != null) {
						// Passes both the bound position and the order id.
						buttonListener.onConfirmReceipt(position, orderId);
					}
				}
			});
		}

		// Tracking is offered on every card whatever the shipping data; the layout's waiting-audit
		// label stays hidden here.
		orderViewHolder.trackButton.setText("查看物流");
		orderViewHolder.trackButton.setVisibility(View.VISIBLE);
		orderViewHolder.waitAuditView.setVisibility(View.GONE);
		orderViewHolder.trackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("待收货", orderId);
				// HashMap accepts null values, so missing shipping fields go into the event map as
				// null.
				map.put("shipping_code", shipping_code);
				map.put("shipping_company", shipping_company);
				map.put("shipping_code_1", shipping_code_1);
				MobclickAgent.onEvent(activity, "click91", map);
				if (buttonListener != null) {
					// Forwards all three shipping fields unchanged.
					buttonListener.onTrackShipping(shipping_code, shipping_company, shipping_code_1);
				}
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
		return new PendingReceiptViewHolder(itemView);
	}

	/**
	 * Implemented by the host screen; onTrackShipping gets the shipping fields and
	 * onConfirmReceipt the position and order id.
	 */
	public interface OnReceiptButtonClickListener {
		void onTrackShipping(String shippingCode, String shippingName, String shippingCode1);
		void onConfirmReceipt(int position, String orderId);
	}

	private class PendingReceiptViewHolder extends RecyclerView.ViewHolder {
		private TextView timeView, stateView, totalNumView, paymentView;
		private TextView trackButton, confirmButton, waitAuditView;
		private RecyclerView goodsList;

		public PendingReceiptViewHolder(View itemView) {
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
			totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
			paymentView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
			// In the shared order card layout, btn1 serves as track and btn2 as confirm.
			trackButton = (TextView) itemView.findViewById(R.id.btn1);
			confirmButton = (TextView) itemView.findViewById(R.id.btn2);
			waitAuditView = (TextView) itemView.findViewById(R.id.wait_audit);
			goodsList = (RecyclerView) itemView.findViewById(R.id.showAllList);
		}
	}
}
