/*
 * Shows order groups awaiting payment as cards. A group may hold several orders, and its card
 * shows the group's time and amount, a quantity summed over all its orders' goods, and a nested
 * goods list. Pay and cancel taps log a Umeng analytics event and then pass the card's position to
 * an OnOrderButtonClickListener, if one is set. When the group's first order meets an audit
 * condition, the two buttons give way to a waiting-audit label. Data arrives through
 * setOrderGroups.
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
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class PendingPaymentOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Set through setOrderGroups; null means no rows.
	 */
	private List<OrderGroupListBean> orderGroups;
	/**
	 * May stay unset, in which case taps only record the analytics event.
	 */
	private OnOrderButtonClickListener buttonListener;
	private final FragmentActivity activity;

	public PendingPaymentOrderAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setOnOrderButtonClickListener(OnOrderButtonClickListener listener) {
		this.buttonListener = listener;
	}

	/**
	 * Only swaps the reference; it does not notify the RecyclerView of the change.
	 */
	public void setOrderGroups(List<OrderGroupListBean> orderGroups) {
		this.orderGroups = orderGroups;
	}

	@Override
	public int getItemCount() {
		return orderGroups == null ? 0 : orderGroups.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		OrderGroupListBean orderGroup = orderGroups.get(position);
		PendingPaymentViewHolder orderViewHolder = (PendingPaymentViewHolder) holder;

		// Amount and time come from the group's own fields, not from its individual orders.
		String fukuan = orderGroup.pay_amount;
		String time = orderGroup.add_time;

		// add_time is in seconds; appending "000" makes milliseconds, e.g. "1500000000" becomes
		// 1500000000000.
		time = time + "000";
		time = DateFormatUtil.formatDateTime(Long.parseLong(time));

		// Drops decimals, e.g. "56.80" shows as "56".
		if (fukuan.contains(".")) {
			fukuan = fukuan.substring(0, fukuan.indexOf("."));
		}

		orderViewHolder.timeView.setText(time);
		orderViewHolder.stateView.setText("待付款");
		orderViewHolder.paymentView.setText("实付款: "
				+ Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + fukuan));

		List<OrderListBean> orders = orderGroup.order_list;
		int totalNum = 0;
		// Sums across every order and every goods entry, e.g. two orders holding quantities 1, 2
		// and 4 give 7; each goods_num must parse as an integer.
		for (int i = 0; i < orders.size(); i++) {
			List<ExtendOrderGoodsBean> goods = orders.get(i).getExtend_order_goods();
			for (int j = 0; j < goods.size(); j++) {
				totalNum += Integer.parseInt(goods.get(j).getGoods_num());
			}
		}
		orderViewHolder.totalNumView.setText("合计数量：" + totalNum);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		orderViewHolder.goodsList.setLayoutManager(layoutManager);
		orderViewHolder.goodsList.setHasFixedSize(true);
		// The nested adapter receives the whole order list rather than a flattened goods list.
		orderViewHolder.goodsList.setAdapter(new OrderGoodsAdapter2(orders, activity));

		// Only the first order decides the button state, so the group must hold at least one
		// order.
		OrderListBean order = orders.get(0);
		String pay_type = order.getPay_type();
		String renmai_is_accept = order.getRenmai_is_accept();
		String renmai_billid = order.getRenmai_order_id();
		final String orderId = order.getOrder_id();
		// Both buttons hide only when all three hold: pay type "40", a non-empty renmai order id,
		// and renmai_is_accept equal to "0". Otherwise both show. pay_type and renmai_is_accept
		// must be non-null.
		if(pay_type.equals("40") && !TextUtils.isEmpty(renmai_billid) && renmai_is_accept.equals("0")){
			orderViewHolder.payButton.setVisibility(View.GONE);
			orderViewHolder.cancelButton.setVisibility(View.GONE);
			orderViewHolder.waitAuditView.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.payButton.setVisibility(View.VISIBLE);
			orderViewHolder.cancelButton.setVisibility(View.VISIBLE);
			orderViewHolder.waitAuditView.setVisibility(View.GONE);
		}

		// Every bind attaches fresh listeners that capture this group's first order id and bound
		// position, replacing those of the group the recycled card showed before.
		orderViewHolder.payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The event map stores the first order's id under the pending-payment label.
				map.put("待付款", orderId);
				MobclickAgent.onEvent(activity, "click89", map);
				if (buttonListener != null) {
					buttonListener.onPayClick(position);
				}
			}
		});

		orderViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("待付款", orderId);
				MobclickAgent.onEvent(activity, "click90", map);
				if (buttonListener != null) {
					buttonListener.onCancelClick(position);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
		return new PendingPaymentViewHolder(itemView);
	}

	/**
	 * Receives the adapter position of the card whose pay or cancel button was tapped.
	 */
	public interface OnOrderButtonClickListener {
		void onPayClick(int position);

		void onCancelClick(int position);
	}

	private class PendingPaymentViewHolder extends RecyclerView.ViewHolder {
		private TextView timeView, stateView, totalNumView, paymentView;
		private TextView payButton, cancelButton, waitAuditView;
		private RecyclerView goodsList;

		public PendingPaymentViewHolder(View itemView) {
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
			totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
			paymentView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
			// In the shared order card layout, btn1 serves as pay and btn2 as cancel.
			payButton = (TextView) itemView.findViewById(R.id.btn1);
			cancelButton = (TextView) itemView.findViewById(R.id.btn2);
			waitAuditView = (TextView) itemView.findViewById(R.id.wait_audit);
			goodsList = (RecyclerView) itemView.findViewById(R.id.showAllList);
		}
	}
}
