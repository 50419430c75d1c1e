/*
 * Shows orders awaiting shipment as cards. Each card carries the order's creation time, a fixed
 * status label, the paid amount, a total item count and a nested list of the order's goods. Orders
 * are supplied through setOrders, and the list is empty until then. Each bind builds a new
 * OrderGoodsAdapter4 for that order's goods, so the nested list is rebuilt whenever a card is
 * rebound.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final FragmentActivity activity;
	/**
	 * Replaced wholesale by setOrders; null means no rows.
	 */
	ArrayList<OrderListBean> orders;

	public OrderListAdapter2(FragmentActivity activity) {
		this.activity = activity;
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
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrderListBean order = orders.get(position);
		OrderListViewHolder orderViewHolder = (OrderListViewHolder) holder;

		String shifukuan = order.getPay_amount();

		// add_time is in seconds
		String time = DateFormatUtil.formatDateTime(Long.parseLong(order.getAdd_time() + "000"));

		// Drops decimals, e.g. "128.00" shows as "128".
		if (shifukuan.contains(".")) {
			shifukuan = shifukuan.substring(0, shifukuan.indexOf("."));
		}

		// This screen offers no action buttons, so the button row is hidden on every card.
		orderViewHolder.buttonLayout.setVisibility(View.GONE);
		orderViewHolder.timeView.setText(time);
		orderViewHolder.stateView.setText("待发货");
		orderViewHolder.paymentView.setText("实付款: "
				+ Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + shifukuan));

		// Sums goods_num over the order's goods, e.g. quantities "2" and "3" give 5; each value
		// must parse as an integer.
		int totalNum = 0;
		List<ExtendOrderGoodsBean> goods = order.getExtend_order_goods();
		for (int i = 0; i < goods.size(); i++) {
			totalNum += Integer.parseInt(goods.get(i).getGoods_num());
		}
		orderViewHolder.totalNumView.setText("合计数量：" + totalNum);

		// Each bind installs a new layout manager and adapter, replacing those from any earlier
		// order the recycled card showed.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		orderViewHolder.goodsList.setLayoutManager(layoutManager);
		// Tells the nested list that adapter changes do not alter its own size.
		orderViewHolder.goodsList.setHasFixedSize(true);
		orderViewHolder.goodsList.setAdapter(new OrderGoodsAdapter4(goods, activity));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_all, parent, false);
		return new OrderListViewHolder(itemView);
	}

	private class OrderListViewHolder extends RecyclerView.ViewHolder {
		private TextView timeView, stateView, totalNumView, paymentView;
		private RelativeLayout buttonLayout;
		private RecyclerView goodsList;

		public OrderListViewHolder(View itemView) {
			super(itemView);
			buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
			totalNumView = (TextView) itemView.findViewById(R.id.tv_totalNum);
			paymentView = (TextView) itemView.findViewById(R.id.tv_shifukuan);
			goodsList = (RecyclerView) itemView.findViewById(R.id.showAllList);
		}
	}
}
