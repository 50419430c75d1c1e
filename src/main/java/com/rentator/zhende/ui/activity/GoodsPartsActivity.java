/*
 * Lets the user tick any of five accessory items and returns the ticked ones as one string.
 * initData reads the "partsText" extra, splits it on 、 and preselects matching items. Each row
 * click in onClick flips that item's boolean flag, shows or hides its check image, and adds or
 * removes a fixed key "1" to "5" in partsMap, so the three stay in step. Save joins the map's
 * values in key order with 、 and returns them under "goods_parts" with result code 6.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 配件页面
 */
public class GoodsPartsActivity extends BaseActivity implements OnClickListener {
	/** 返回键 */
	private ImageView iv_guanFang_back;

	/** 身份证布局 */
	private RelativeLayout rl_card;

	/** 防尘袋布局 */
	private RelativeLayout rl_bag;

	/** 原装盒布局 */
	private RelativeLayout rl_box;

	/** 小票布局 */
	private RelativeLayout rl_receipt;

	/** 其他布局 */
	private RelativeLayout rl_other;

	/** 身份证选中图片 */
	private ImageView iv_card_img;

	/** 防尘袋选中图片 */
	private ImageView iv_bag_img;

	/** 原装盒选中图片 */
	private ImageView iv_box_img;

	/** 小票选中图片 */
	private ImageView iv_receipt_img;

	/** 其他选中图片 */
	private ImageView iv_other_img;

	/** 身份证选中标志 */
	private boolean card_flag;

	/** 防尘袋选中标志 */
	private boolean bag_flag;

	/** 原装盒选中标志 */
	private boolean box_flag;

	/** 小票选中标志 */
	private boolean receipt_flag;

	/** 其他选中标志 */
	private boolean other_flag;

	/** 保存文本 */
	private TextView tv_save;

	/** 配件集合 */
	private Map<String, String> partsMap;

	/**
	 * Binds the back button, the five clickable rows, their check images and the save text;
	 * setListeners dereferences these, so it must run after this.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_goods_parts);

		iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);

		rl_card = (RelativeLayout) findViewById(R.id.rl_card);

		rl_bag = (RelativeLayout) findViewById(R.id.rl_bag);

		rl_box = (RelativeLayout) findViewById(R.id.rl_box);

		rl_receipt = (RelativeLayout) findViewById(R.id.rl_receipt);

		rl_other = (RelativeLayout) findViewById(R.id.rl_other);

		iv_card_img = (ImageView) findViewById(R.id.iv_card_img);

		iv_bag_img = (ImageView) findViewById(R.id.iv_bag_img);

		iv_box_img = (ImageView) findViewById(R.id.iv_box_img);

		iv_receipt_img = (ImageView) findViewById(R.id.iv_receipt_img);

		iv_other_img = (ImageView) findViewById(R.id.iv_other_img);

		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	/**
	 * All seven views share this activity as listener, and onClick tells them apart by view id.
	 */
	@Override
	public void setListeners() {
		iv_guanFang_back.setOnClickListener(this);

		rl_card.setOnClickListener(this);

		rl_bag.setOnClickListener(this);

		rl_box.setOnClickListener(this);

		rl_receipt.setOnClickListener(this);

		rl_other.setOnClickListener(this);

		tv_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Created before parsing so that both the preselection below and later clicks fill the
		// same map.
		partsMap = new HashMap<String, String>();

		// 获取参数
		Intent intent = getIntent();
		String text = intent.getStringExtra("partsText");
		// Items are separated by the enumeration comma 、; for example "防尘袋、小票" yields two entries,
		// and an entry matching none of the five names leaves everything unticked.
		String[] arr = text.split("、");

		// 遍历数组，设置选中状态
		for (int i = 0; i < arr.length; i++) {
			// Uses the same names and keys as onClick, so an item preselected here can be unticked
			// by a click and is rebuilt identically on save.
			if (arr[i].equals("身份卡")) {
				partsMap.put("1", "身份卡");
				iv_card_img.setVisibility(View.VISIBLE);
				// Flags start false, so a single occurrence sets the flag true and the next click
				// on that row takes the untick branch.
				card_flag = !card_flag;
			} else if (arr[i].equals("防尘袋")) {
				partsMap.put("2", "防尘袋");
				iv_bag_img.setVisibility(View.VISIBLE);
				bag_flag = !bag_flag;
			} else if (arr[i].equals("原装盒")) {
				partsMap.put("3", "原装盒");
				iv_box_img.setVisibility(View.VISIBLE);
				box_flag = !box_flag;
			} else if (arr[i].equals("小票")) {
				partsMap.put("4", "小票");
				iv_receipt_img.setVisibility(View.VISIBLE);
				receipt_flag = !receipt_flag;
			} else if (arr[i].equals("其他")) {
				partsMap.put("5", "其他");
				iv_other_img.setVisibility(View.VISIBLE);
				other_flag = !other_flag;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the ids registered in setListeners arrive here; save is the last case and has no
		// break, which is harmless because nothing follows it.
		switch (v.getId()) {
		case R.id.iv_guanFang_back:
			// 返回
			finish();
			break;
		case R.id.rl_card:
			// A false flag means the item is currently unticked, so this click ticks it.
			if (!card_flag) {
				// 显示选中图片
				iv_card_img.setVisibility(View.VISIBLE);

				// 将选中元素加入到Map中
				partsMap.put("1", "身份卡");
			} else {
				// 隐藏选中图片
				iv_card_img.setVisibility(View.GONE);

				// 将元素从Map中移除
				partsMap.remove("1");
			}

			// Flipped after the branch so the flag again equals whether key "1" is in partsMap.
			card_flag = !card_flag;
			break;
		case R.id.rl_bag:
			if (!bag_flag) {
				// 显示选中图片
				iv_bag_img.setVisibility(View.VISIBLE);

				// 将选中元素加入到Map中
				partsMap.put("2", "防尘袋");
			} else {
				// 隐藏选中图片
				iv_bag_img.setVisibility(View.GONE);

				// 将元素从Map中移除
				partsMap.remove("2");
			}

			// Same pairing as the card row: the flag tracks whether key "2" is present.
			bag_flag = !bag_flag;
			break;
		case R.id.rl_box:
			if (!box_flag) {
				// 显示选中图片
				iv_box_img.setVisibility(View.VISIBLE);

				// 将选中元素加入到Map中
				partsMap.put("3", "原装盒");
			} else {
				// 隐藏选中图片
				iv_box_img.setVisibility(View.GONE);

				// 将元素从Map中移除
				partsMap.remove("3");
			}

			box_flag = !box_flag;
			break;
		case R.id.rl_receipt:
			if (!receipt_flag) {
				// 显示选中图片
				iv_receipt_img.setVisibility(View.VISIBLE);

				// 将选中元素加入到Map中
				partsMap.put("4", "小票");
			} else {
				// 隐藏选中图片
				iv_receipt_img.setVisibility(View.GONE);

				// 将元素从Map中移除
				partsMap.remove("4");
			}

			receipt_flag = !receipt_flag;
			break;
		case R.id.rl_other:
			if (!other_flag) {
				// 显示选中图片
				iv_other_img.setVisibility(View.VISIBLE);

				// 将选中元素加入到Map中
				partsMap.put("5", "其他");
			} else {
				// 隐藏选中图片
				iv_other_img.setVisibility(View.GONE);

				// 将元素从Map中移除
				partsMap.remove("5");
			}

			other_flag = !other_flag;
			break;
		// Builds the result from partsMap only, ignoring the flags.
		case R.id.tv_save:
			Intent intent = new Intent();
			StringBuffer buffer = new StringBuffer();

			// 获取集合中的元素
			String card = partsMap.get("1");
			String bag = partsMap.get("2");
			String box = partsMap.get("3");
			String receipt = partsMap.get("4");
			String other = partsMap.get("5");
			
			// Values are appended in fixed key order 1 to 5, not click order, each followed by 、.
			if (card != null) {
				buffer.append(card + "、");
			}
			
			if (bag != null) {
				buffer.append(bag + "、");
			}
			
			if (box != null) {
				buffer.append(box + "、");
			}
			
			if (receipt != null) {
				buffer.append(receipt + "、");
			}
			
			if (other != null) {
				buffer.append(other + "、");
			}
			
			// Strips the trailing 、: with card and box ticked the buffer is "身份卡、原装盒、", length 8,
			// and substring(0, 7) drops the last mark. An empty map means an empty buffer, where
			// substring(0, -1) would throw, so that case returns "".
			if (!partsMap.isEmpty()) {
				String str = buffer.toString();
				intent.putExtra("goods_parts", str.substring(0, str.length() - 1));
			} else {
				intent.putExtra("goods_parts", "");
			}
			
			// The back button finishes without setting a result; only save reports code 6 with
			// "goods_parts".
			setResult(6, intent);
			finish();
		}
	}
}
