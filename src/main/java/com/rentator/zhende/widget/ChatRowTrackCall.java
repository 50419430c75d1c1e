/*
 * Chat row that renders a goods-footprint message and opens the goods detail screen when its
 * bubble is tapped. onInflateView inflates a sent or received layout only for messages whose type
 * attribute is custom. onFindViewById stores the views that onSetUpView fills from the JSON in the
 * msgtype attribute. onSetUpView also stores goodsId, which onBubbleClick hands to the detail
 * activity.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天中的商品足迹消息行
 */
public class ChatRowTrackCall extends EaseChatRow{

    private TextView contentView;
    private ImageView imageView;
	private TextView nameView;
	private TextView priceView;
	
	private String imageUrl;
	private String price;
	private String title;
	private String desc; 
	/**
	 * Set only while parsing in onSetUpView; if parsing throws before this key is read, it stays
	 * unset and the detail screen receives no real id.
	 */
	private String goodsId;
	private Context context;
	private RelativeLayout bubble;

	public ChatRowTrackCall(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
		this.context=context;
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent(context, GoodsDetailActivity1.class);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("referPage", "聊天页");
		// Starting an activity from a non-Activity context requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onUpdateView() {
		
	}

	@Override
	protected void onFindViewById() {
	    contentView = (TextView) findViewById(R.id.tv_chatcontent);
	    imageView = (ImageView) findViewById(R.id.iv_message_goods_image);
		nameView = (TextView) findViewById(R.id.tv_message_goods_name);
		priceView = (TextView) findViewById(R.id.tv_message_goods_price);
		bubble = (RelativeLayout) findViewById(R.id.bubble);
	}

	@Override
	protected void onInflateView() {
		String type=message.getStringAttribute("type", "");
		// Any other type inflates no layout in this method.
		if(type.equals("custom")){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.chat_row_received_custom_message
					: R.layout.chat_row_sent_custom_message, this);
		}
	}

	@Override
	protected void onSetUpView() {
		EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
		String messageType = message.getStringAttribute("msgtype", "");
		// A sold-out flag swaps the price for a sold-out label.
		boolean soldout = message.getBooleanAttribute("SOLDOUT", false);
		
		
		try {
			//attr字段内容是一个字符串，解析需先转JSON.
			JSONObject json = new JSONObject(messageType);
			JSONObject json_track = (JSONObject) json.get("track");
			desc = (String) json_track.get("desc");
			goodsId = (String) json_track.get("goodsId");
			imageUrl = (String) json_track.get("img_url");
			price = (String) json_track.get("price");
			title = (String) json_track.get("title");
			
			contentView.setText(title);
			priceView.setText(soldout?"已售罄":price);
			nameView.setText(desc);
			// Glide loads the image asynchronously and scales it to fit inside the ImageView.
			Glide.with(context).load(imageUrl).fitCenter().into(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
