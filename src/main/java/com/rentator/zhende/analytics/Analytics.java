/*
 * Reports user actions such as visits, cart changes, favorites, orders, payments, feedback and
 * profile data to BfdAgent through static helpers that keep no state. Most helpers follow one
 * pattern: read the member id from SpUtils, put it under "uid" in a new string map ("" when no id
 * is stored), add event fields, then make one BfdAgent call. They can be called in any order
 * wherever a Context is available.
 */
package com.rentator.zhende.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.brarizo.mobile.BfdAgent;
import com.rentator.zhende.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * 访问事件
     */
    public static void trackVisit(Context context, String extraData) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");
        // TextUtils.isEmpty treats null and "" alike, so a logged-out user is sent as uid "" and
        // the key is still present.
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        BfdAgent.onVisit(context, extraData,map);
    }

    /**
     * 加入购物车事件
     *
     * @param context
     * @param itemId    产品ID
     * @param itemPrice 产品价格
     * @param itemCount 产品数量
     */
    public static void trackAddCart(Context context, String itemId, double itemPrice, int itemCount) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // Price and count go as separate arguments; the map carries only uid.
        BfdAgent.onAddCart(context, itemId, itemPrice, itemCount, map);
    }

    public static void trackProductFeedback(Context context, String itemIds, String reasonId) {
        String userId = SpUtils.getString2(context, "user", "member_id");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // itemIds and reasonId are put as given, even when null or empty, unlike the profile and
        // favorite-removal helpers, which skip empty fields.
        map.put("iids", itemIds);
        map.put("rid", reasonId);
        // Sent as a generic custom event named "MDFeedBack" rather than through a dedicated agent
        // method.
        BfdAgent.onEvent(context, "MDFeedBack", map);
    }

    /**
     * 用户事件
     *
     * @param context
     * @param trueName        用户的真实姓名
     * @param email           用户的Email
     * @param tencentWeiboId  用户的腾讯微博id
     * @param sinaWeiboId     用户的微博id
     * @param locationAddress 未上报
     * @param address         用户的用户所在地址
     */
    public static void trackUserProfile(Context context, String trueName, String email, String tencentWeiboId,
                                        String sinaWeiboId, String locationAddress, String address) {
        Map<String, String> map = new HashMap<>();
        // Here the member id goes to onAddUser as its own argument instead of a "uid" entry, so
        // the map holds only profile fields.
        String userId = SpUtils.getString2(context, "user", "member_id");
        // Each profile field is added only when non-empty, so an all-empty call sends an empty
        // map; locationAddress is never put in the map.
        if (!TextUtils.isEmpty(trueName)) {
            map.put("name", trueName);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("em", email);
        }
        if (!TextUtils.isEmpty(tencentWeiboId)) {
            map.put("qq", tencentWeiboId);
        }
        if (!TextUtils.isEmpty(sinaWeiboId)) {
            map.put("wb", sinaWeiboId);
        }
        if (!TextUtils.isEmpty(address)) {
            map.put("addr", address);
        }
        BfdAgent.onAddUser(context, userId, map);
    }

    /**
     * 下单事件
     *
     * @param context
     * @param orderId   订单号
     * @param itemIds   产品id集合
     * @param itemIds2  产品价格集合
     * @param itemCount 产品数量集合
     * @param orderSum  订单总价
     */
    public static void trackOrder(Context context, String orderId, String[] itemIds, double[] itemIds2,
                                  int[] itemCount, double orderSum) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // The arrays are forwarded as given, with itemIds2 in the price position; orderSum is
        // passed separately, not computed from them.
        BfdAgent.onOrder(context, orderId, itemIds, itemIds2, itemCount, orderSum, map);
    }

    /**
     * 添加收藏事件
     *
     * @param context
     * @param favId   收藏的产品id
     */
    public static void trackAddFavorite(Context context, String favId) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");

        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // favId is put even when null or empty, whereas trackRemoveFavorite drops an empty id.
        map.put("iid", favId);

        BfdAgent.onEvent(context, "MAddFav", map);
    }

    /**
     * 反馈事件
     *
     * @param context
     * @param feedbackId 反馈事件id
     * @param remarks    反馈事件备注
     */
    public static void trackFeedback(Context context, String feedbackId, String remarks) {
        String userId = SpUtils.getString2(context, "user", "member_id");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // Without a feedback id nothing is sent; remarks may be null or empty and are passed
        // through.
        if (!TextUtils.isEmpty(feedbackId)) {
            BfdAgent.onFeedback(context, feedbackId, remarks, map);
        }
    }

    /**
     * 支付事件
     *
     * @param context
     * @param orderId   订单号
     * @param itemIds   产品id集合
     * @param itemIds2  产品价格集合
     * @param itemCount 产品数量集合
     * @param orderSum  订单总价
     */
    public static void trackPay(Context context, String orderId, String[] itemIds, double[] itemIds2,
                                int[] itemCount, double orderSum) {
        String userId = SpUtils.getString2(context, "user", "member_id");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // userId appears twice: raw as a direct argument, possibly null or empty, and normalized
        // as the "uid" entry.
        BfdAgent.onPay(context, userId, orderId, itemIds, itemIds2, itemCount, orderSum, map);
    }

    /**
     * 移除收藏事件
     *
     * @param context
     * @param favId   收藏的产品id
     */
    public static void trackRemoveFavorite(Context context, String favId) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");

        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        // An empty favId leaves out "iid", and the event still fires with uid alone.
        if (!TextUtils.isEmpty(favId)) {
            map.put("iid", favId);

        }
        BfdAgent.onEvent(context, "MRmFav", map);
    }

    /**
     * 移除购物车事件
     *
     * @param context
     * @param itemId  产品ID
     */
    public static void trackRemoveFromCart(Context context, String itemId) {
        Map<String, String> map = new HashMap<>();
        String userId = SpUtils.getString2(context, "user", "member_id");

        if (!TextUtils.isEmpty(userId)) {
            map.put("uid", userId);
        } else {
            map.put("uid", "");
        }
        BfdAgent.onRmCart(context, itemId, map);
    }
}
