/*
 * Handles Baidu push callbacks: on bind it stores the push channel id in the "others" preferences,
 * and when the user taps a notification it reads the custom JSON content into a PushInfoBean and
 * opens the screen chosen by its type_id. Other callbacks do nothing.
 */
package com.rentator.zhende.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentator.zhende.bean.PushInfoBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;
import com.rentator.zhende.ui.activity.MyAllOrdersActivity;
import com.rentator.zhende.ui.activity.OrderDetailActivity;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.util.SpUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaiduPushReceiver extends PushMessageReceiver {
	
	//百度推送绑定成功后保存channelId
	@Override
	public void onBind(Context context, int errorCode, String appId,
					   String userId, String channelId, String requestId) {
		this.context =context;
		SpUtils.putString(context,"others","channelId",channelId);
	}
	
	/**
	 * Tag listing, tag deletion and message callbacks are left empty.
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> arg2,
						  List<String> arg3, String arg4) {

	}
	
	@Override
	public void onListTags(Context context, int arg1, List<String> arg2,
						   String arg3) {

	}
	
	@Override
	public void onMessage(Context arg0, String arg1, String arg2) {

	}
	
	@Override
	public void onNotificationArrived(Context arg0, String arg1, String arg2,
									  String arg3) {

	}

	/**
	 * pushInfo is replaced on every click, so no values carry over between notifications.
	 */
	private PushInfoBean pushInfo;
	private Context context;
	/**
	 * 用户点击信息之后触发
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
									  String description, String customContent) {
		pushInfo = new PushInfoBean();
		Gson gson = new Gson();
		// customContent is read as a flat JSON object of string values; Gson returns null for null
		// or empty input, which ends handling here.
		Map<String, String> map = gson.fromJson(customContent, new TypeToken<Map<String, String>>() {
		}.getType());
		if (map == null) {
			return;
		}
		Set<String> set = map.keySet();
		// Copies only the recognised keys into pushInfo; any other key is ignored and a missing
		// key leaves its field unset.
		for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
			String key = it.next();
			if (key.equals("type_id")) {
				String id = map.get(key);
				pushInfo.setType_id(id);
			} else if (key.equals("notice_id")) {
				String noticeId = map.get(key);
				pushInfo.setNotice_id(noticeId);
			} else if (key.equals("order_id")) {
				String orderId = map.get(key);
				pushInfo.setOrder_id(orderId);
			} else if (key.equals("url")) {
				String url = map.get(key);
				pushInfo.setUrl(url);
			} else if (key.equals("recommend_id")) {
				String recommendId = map.get(key);
				pushInfo.setRecommend_id(recommendId);
			} else if (key.equals("goods_id")) {
				String goodsId = map.get(key);
				pushInfo.setGoods_id(goodsId);
			}else if (key.equals("keyword")){
				String keyword = map.get(key);
				pushInfo.setKeyword(keyword);
			}
		}

		Intent i = null;
		String type_id = pushInfo.getType_id();
		// Without a type_id there is no screen to open.
		if (type_id == null) {
			return;
		}
		// Each recognised type builds an intent carrying the id it needs, e.g. type 50 passes
		// order_id and type 110 passes goods_id, and sets FLAG_ACTIVITY_NEW_TASK because the start
		// comes from a receiver context rather than an activity.
		if (type_id.equals("50")) {
			//订单状态
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("state", "待收货");
			intent.putExtra("single", "1");
			intent.putExtra("order_id", pushInfo.getOrder_id());
			i = intent;
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (type_id.equals("20")) {
			//推荐专题
			i = new Intent(context, SubjectActivity1.class);
			i.putExtra("data", pushInfo.getRecommend_id());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (type_id.equals("10")) {
			//平台公告链接
			i = new Intent(context, ArticalActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("data", pushInfo.getUrl());
		} else if (type_id.equals("140")) {
			//商品搜索
			i = new Intent(context, SearchResultActivity.class);
			i.putExtra("keywords", pushInfo.getKeyword());
			i.putExtra("category", "goods");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (type_id.equals("130")) {
			//待付款订单
			Intent intent = new Intent(context, MyAllOrdersActivity.class);
			intent.putExtra("mark", "daifukuan");
			i = intent;
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (type_id.equals("110")) {
			//商品详情
			Intent intent = new Intent(context, GoodsDetailActivity1.class);
			i = intent;
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("goods_id",pushInfo.getGoods_id());
		} else if (type_id.equals("50")) {
			//二手交易
			Intent intent = new Intent(context, IdleOrderDetailActivity.class);
			i = intent;
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pushInfo.getGoods_id();
			i.putExtra("order_id",pushInfo.getOrder_id());

		} else {
			// Unrecognised types open nothing.
			return;
		}
		// Reached only after a branch above has assigned i.
		context.startActivity(i);
		}

	
	@Override
	public void onSetTags(Context context, int arg1, List<String> arg2,
						  List<String> arg3, String arg4) {
		
	}
	
	/**
	 * Unbinding leaves the stored channel id in place.
	 */
	@Override
	public void onUnbind(Context arg0, int arg1, String arg2) {
		
	}
	
}
