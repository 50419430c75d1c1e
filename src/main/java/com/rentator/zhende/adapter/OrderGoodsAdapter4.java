/*
 * Lists the goods of one order in a RecyclerView. Each row shows name, quantity, a whole-number
 * price with a small yen sign, quality name, and an image loaded by Glide. Tapping a row opens
 * OrderDetailActivity for the order that row's goods belong to. The order adapters in this package
 * create a new instance on every bind of an order card and hand it that order's goods list.
 */
package com.rentator.zhende.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.ui.activity.OrderDetailActivity;

import java.util.List;

public class OrderGoodsAdapter4 extends RecyclerView.Adapter {
	private FragmentActivity activity;
	private List<ExtendOrderGoodsBean> goods;
	/**
	 * Holds the goods most recently bound and is overwritten on each bind, so the click listener
	 * reads from the list by position instead.
	 */
	private ExtendOrderGoodsBean currentGoods;

	public OrderGoodsAdapter4(List<ExtendOrderGoodsBean> goods, FragmentActivity activity) {
		this.activity = activity;
		this.goods = goods;
	}

	@Override
	public int getItemCount() {
		// A null goods list counts as empty.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		OrderGoodsViewHolder goodsHolder = (OrderGoodsViewHolder) holder;
		currentGoods = goods.get(position);

		String price = currentGoods.getGoods_price();
		// Trims decimals only when present, e.g. "99.50" becomes "99" while "99" passes through
		// unchanged.
		if (price.contains(".")) {
			price = price.substring(0, price.indexOf("."));
		}

		goodsHolder.nameView.setText(currentGoods.getGoods_name());
		goodsHolder.numView.setText("x" + currentGoods.getGoods_num());
		// The yen sign is wrapped in nested small tags so it renders smaller than the number.
		goodsHolder.priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));
		goodsHolder.noUseView.setText("#" + currentGoods.getGoods_quality_name());

		// Glide binds the load to the activity's lifecycle, scales the image to fit the icon and
		// cross-fades it in.
		Glide.with(activity)
				.load(currentGoods.getGoods_image_url())
				.fitCenter()
				.crossFade()
				.into(goodsHolder.iconView);

		goodsHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order id is looked up at click time, using the position captured when the
				// row was bound.
				String order_id = goods.get(position).getOrder_id();
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The detail screen receives the order id plus a "single" extra set to "1".
				intent.putExtra("order_id", order_id);
				intent.putExtra("single", "1");
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the parent's layout params apply while
		// the RecyclerView does the attaching itself.
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_allorder_content, parent, false);
		return new OrderGoodsViewHolder(itemView);
	}

	private class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView, describeView, noUseView;
		private TextView numView, priceView;
		private ImageView iconView;
		private LinearLayout itemLayout;

		public OrderGoodsViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			describeView = (TextView) itemView.findViewById(R.id.tv_goods_describe);
			noUseView = (TextView) itemView.findViewById(R.id.tv_no_use);
			numView = (TextView) itemView.findViewById(R.id.tv_num);
			priceView = (TextView) itemView.findViewById(R.id.tv_price);
			iconView = (ImageView) itemView.findViewById(R.id.goods_icon);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
		}
	}
}
