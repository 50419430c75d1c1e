/*
 * Handles callbacks from the push service library. On binding it stores the channel id. When the
 * user taps a notification, it reads the notification's custom JSON into a PushInfoBean and opens
 * the screen selected by its type_id. The bean is rebuilt on every click, so nothing carries over
 * from one tap to the next. The tag, unbind, message and arrival callbacks are empty.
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
import com.rentator.zhende.util.SpUtil;

import java.util.List;
import java.util.Map;

public class BaiduPushReceiver extends PushMessageReceiver {
   private Context context;
    /**
     * Replaced by a fresh bean at the start of each notification click, filled from that click's
     * custom content, and read only within the same handler.
     */
    private PushInfoBean pushInfo;
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        this.context = context;
        // Stores the channel id in the "others" preference group under "channelId" for other code
        // to read later. It is stored whatever errorCode reports.
        SpUtil.putString(context, "others", "channelId", channelId);

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {}

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=" + title + " description="
                + description + " customContent=" + customContentString;
        pushInfo = new PushInfoBean();
        Gson gson=new Gson();
        // Parses the custom content as a flat JSON object of string values. Gson returns null for
        // a null or empty string, and that null ends the handler below.
        Map<String ,String> statusMaps=gson.fromJson(customContentString,new TypeToken<Map<String,String>>(){}.getType());
        if (statusMaps == null) {
            return;
        }
        // Only the seven recognised keys are copied, and any other key is ignored. A key that is
        // absent leaves its field null; for example, {"type_id":"110","goods_id":"42"} fills only
        // type_id and goods_id.
        for (String key:statusMaps.keySet()){
            if (key.equals("type_id")){
                String value=statusMaps.get(key);
                pushInfo.setType_id(value);
            }else if (key.equals("notice_id")){
                String value=statusMaps.get(key);
                pushInfo.setNotice_id(value);
            }else if (key.equals("order_id")){
                String value=statusMaps.get(key);
                pushInfo.setOrder_id(value);
            }else if (key.equals("url")){
                String value=statusMaps.get(key);
                pushInfo.setUrl(value);
            }else if (key.equals("recommend_id")){
                String value=statusMaps.get(key);
                pushInfo.setRecommend_id(value);
            }else if (key.equals("goods_id")){
                String value=statusMaps.get(key);
                pushInfo.setGoods_id(value);
            }else if (key.equals("keyword")){
                String value=statusMaps.get(key);
                pushInfo.setKeyword(value);
            }
        }
        String type_id=pushInfo.getType_id() ;
        // Without a type_id nothing is opened, even when other keys were present.
        if (type_id == null) {
            return;
        }
        // Each branch starts one activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from a receiver's non-Activity Context. A type_id that matches no
        // branch opens nothing.
        if (type_id.equals("10")){
            Intent intent = new Intent(context, ArticalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The url goes out as the "data" extra and is null when the push carried no url.
            intent.putExtra("data",pushInfo.getUrl());
            context.startActivity(intent);
        }else if (type_id.equals("50")){
            // Type "50" opens the order detail with fixed "state" and "single" extras plus the
            // pushed order_id.
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("state", "待收货");
            intent.putExtra("single","1");
            intent.putExtra("order_id", pushInfo.getOrder_id());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (type_id.equals("20")){
            Intent intent = new Intent(context, SubjectActivity1.class);
            intent.putExtra("data",pushInfo.getRecommend_id());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (type_id.equals("110")){
            Intent intent = new Intent(context, GoodsDetailActivity1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("goods_id", pushInfo.getGoods_id());
            context.startActivity(intent);
        }else if (type_id.equals("140")){
            // The extra key is "keywords", while the JSON key read above is "keyword"; the
            // category is always "goods".
            Intent intent=new Intent(context,SearchResultActivity.class);
            intent.putExtra("keywords", pushInfo.getKeyword());
            intent.putExtra("category", "goods");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (type_id.equals("130")){
            Intent intent = new Intent(context, MyAllOrdersActivity.class);
            // This type sends only a fixed "mark" extra and uses no pushed field.
            intent.putExtra("mark", "daifukuan");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (type_id.equals("50")){
            Intent intent = new Intent(context, IdleOrderDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String goods_id=pushInfo.getGoods_id();
            intent.putExtra("order_id", pushInfo.getOrder_id());
            context.startActivity(intent);
        }

    }

}
