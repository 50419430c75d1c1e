/*
 * Reports Sensors Data events from screens. Each event method puts the platform label and its
 * arguments into a JSONObject and sends it with SensorsDataAPI track under a fixed event name.
 * Add-to-cart is the exception and goes to SensorsDataStatistics, while setProfile sets user
 * profile properties instead of sending an event. If a JSONException occurs while the properties
 * are built, it is printed and the event is not sent. trackGoodsDetailView also reads the previous
 * page and the entry root saved in the "sensors" preferences.
 */
package com.rentator.zhende.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.util.SPUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计的页面入口：点击、商品详情、加购、收藏、邀请、分类点击和用户资料。
 * Where {@link SensorsDataStatistics} has the event already, the call goes to it.
 */
public class SensorsTracker {

    /**
     * This is the platform value put into every event that this class builds itself.
     */
    private static final String PLATFORM = "安卓";

    /**
     * 页面模块/按钮点击
     *
     * @param page       当前页面
     * @param module     点击的模块或按钮，如 "按钮-收藏"
     * @param targetPage 点击后进入的页面，没有时为 ""
     */
    public static void trackClick(Context context, String page, String module, String targetPage) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", PLATFORM);
            // Android's JSONObject.put removes the key when the value is null, so a null page or
            // module is left out of the event rather than sent as null.
            properties.put("page", page);
            properties.put("module", module);
            properties.put("targetPage", targetPage);
            SensorsDataAPI.sharedInstance(context).track("moduleClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品详情浏览
     *
     * @param referPage  来源页面（没有时用保存的前置页面）
     * @param referModel 来源模块
     */
    public static void trackGoodsDetailView(Context context, String referPage, String referModel,
                                            String commodityLevel, String commodityID, String commodityName,
                                            String firstCommodity, String secondCommodity, int goodsPrice,
                                            String storeID, String storeName) {
        // An empty or null referPage falls back to the preseat saved in the "sensors" store. For
        // example, referPage "" with a saved "首页" sends preseat "首页"; a non-empty referPage always
        // wins.
        String preseat = TextUtils.isEmpty(referPage) ? SPUtil.readString(context, "sensors", "preseat") : referPage;
        // The root is always read from the store; no argument overrides it.
        String root = SPUtil.readString(context, "sensors", "root");
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", PLATFORM);
            properties.put("preseat", preseat);
            properties.put("preseatModel", referModel);
            properties.put("root", root);
            properties.put("commodityLevel", commodityLevel);
            properties.put("commodityID", commodityID);
            properties.put("commodityName", commodityName);
            properties.put("firstCommodity", firstCommodity);
            properties.put("secondCommodity", secondCommodity);
            // goodsPrice is sent as a JSON number, whereas trackFavorite sends its price as text.
            properties.put("goodsPrice", goodsPrice);
            properties.put("storeID", storeID);
            properties.put("storeName", storeName);
            SensorsDataAPI.sharedInstance(context).track("commodityDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 加入购物车（单价取整） */
    public static void trackAddToShoppingCart(Context context, String commodityID, String commodityName,
                                              String firstCommodity, String secondCommodity, String storeID,
                                              String storeName, int pricePerCommodity, String commodityLevel) {
        // The int price becomes text, e.g. 1299 becomes "1299", because
        // SensorsDataStatistics.addToShoppingcart takes it as a String; the other arguments pass
        // through in the same order.
        SensorsDataStatistics.addToShoppingcart(context, commodityID, commodityName, firstCommodity,
                secondCommodity, storeID, storeName, String.valueOf(pricePerCommodity), commodityLevel);
    }

    /** 商品收藏，带分类和店铺 */
    public static void trackFavorite(Context context, String commodityID, String commodityName,
                                     String commodityLevel, String pricePerCommodity, String firstCommodity,
                                     String secondCommodity, String storeID, String storeName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", PLATFORM);
            properties.put("commodityID", commodityID);
            properties.put("commodityName", commodityName);
            properties.put("commodityLevel", commodityLevel);
            // pricePerCommodity arrives as text and is sent as a string, not a number.
            properties.put("pricePerCommodity", pricePerCommodity);
            properties.put("firstCommodity", firstCommodity);
            properties.put("secondCommodity", secondCommodity);
            properties.put("storeID", storeID);
            properties.put("storeName", storeName);
            SensorsDataAPI.sharedInstance(context).track("commodityCollection", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 邀请好友
     *
     * @param channel 分享渠道，如 "微信好友"、"朋友圈"
     */
    public static void trackInvite(Context context, String channel, String inviteCode) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", PLATFORM);
            properties.put("inviteChannel", channel);
            properties.put("inviteCode", inviteCode);
            SensorsDataAPI.sharedInstance(context).track("inviteFriends", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类/品牌点击
     *
     * @param categoryType 入口，如 "品牌"
     */
    public static void trackClickCategory(Context context, String categoryType, String firstCategory,
                                          String secondCategory, String brandName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", PLATFORM);
            properties.put("categoryType", categoryType);
            properties.put("firstCategory", firstCategory);
            properties.put("secondCategory", secondCategory);
            properties.put("brandName", brandName);
            // A null firstCategory, secondCategory or brandName is dropped from the event by
            // JSONObject.put, so a brand click can leave out the category names.
            SensorsDataAPI.sharedInstance(context).track("clickCategory", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 登录后设置用户资料：生日，性别（"1" 男、"2" 女，其他不设） */
    public static void setProfile(Context context, MemberInfoBean member) {
        // Without a member, nothing is sent to Sensors Data.
        if (member == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("birthday", member.getMember_birthday());
            // Comparing against the constant first keeps a null sex from throwing; any other
            // value, e.g. "0", leaves sex out of this update.
            if ("1".equals(member.getMember_sex())) {
                properties.put("sex", "男");
            } else if ("2".equals(member.getMember_sex())) {
                properties.put("sex", "女");
            }
            // profileSet writes user properties rather than an event, and the platform label is
            // not added here.
            SensorsDataAPI.sharedInstance(context).profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
