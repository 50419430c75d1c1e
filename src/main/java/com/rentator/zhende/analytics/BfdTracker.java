/*
 * Gives screens one place to report goods visits, cart adds, favourites, user info, and
 * recommendation clicks and views. Each method forwards to Analytics or PercentStatistics, except
 * the recommendation-view method, which builds its own BfdAgent event.
 */
package com.rentator.zhende.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.brarizo.mobile.BfdAgent;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * BfdAgent 上报的页面入口：浏览、购物车、收藏、用户信息和推荐的点击/曝光。
 * Most calls go through {@link Analytics} or {@link PercentStatistics}, which add the member id.
 */
public class BfdTracker {

    /** 浏览商品 */
    public static void trackVisit(Context context, String goodsId) {
        Analytics.trackVisit(context, goodsId);
    }

    /** 加入购物车 */
    public static void addToCart(Context context, String goodsId, double price, int quantity) {
        Analytics.trackAddCart(context, goodsId, price, quantity);
    }

    /** 收藏 */
    public static void addFavorite(Context context, String goodsId) {
        Analytics.trackAddFavorite(context, goodsId);
    }

    /** 取消收藏 */
    public static void removeFavorite(Context context, String goodsId) {
        Analytics.trackRemoveFavorite(context, goodsId);
    }

    /**
     * 用户信息（登录或完善资料后）
     *
     * @param mobile 手机号（不上报）
     */
    public static void addUser(Context context, String name, String email, String qq, String weibo,
                               String mobile, String address) {
        PercentStatistics.onAddUser(context, name, email, qq, weibo, mobile, address);
    }

    /** 推荐商品被点击：反馈给推荐，带本批推荐的ID */
    public static void trackRecommendClick(Context context, String recommendId, String goodsId) {
        // Note the argument order: here the batch id comes first, while trackRecommendShown takes
        // the goods id first.
        Analytics.trackFeedback(context, recommendId, goodsId);
    }

    /** 推荐商品被展示（曝光） */
    public static void trackRecommendShown(Context context, String goodsId, String recommendId) {
        Map<String, String> map = new HashMap<>();
        // The member id is read from the "user" preferences store; a missing or empty id is sent
        // as "", so the uid key is present in every event.
        String userId = SpUtils.getString2(context, "user", "member_id");
        map.put("uid", TextUtils.isEmpty(userId) ? "" : userId);
        map.put("rid", recommendId);
        map.put("iid", goodsId);
        // The event goes to BfdAgent as "MRecShow" with the keys uid, rid and iid; recommendId and
        // goodsId are put in as given.
        BfdAgent.onEvent(context, "MRecShow", map);
    }
}
