/*
 * Builds analytics events and sends them through the SensorsDataAPI instance obtained from the
 * given Context. Most methods create a JSONObject, copy in the caller's values, often with a fixed
 * "platform" of 安卓, and call track with an event name; a few send only the bare event name. The
 * "preseat" and "root" page markers are not passed in but read from SPUtil under "sensors", so
 * whatever value was stored there last decides what these events report. A JSONException from any
 * put is caught and printed, and because track comes after the puts in the same try block, that
 * event is then not sent at all.
 */
package com.rentator.zhende.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.util.SPUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计
 */
public class SensorsDataStatistics {

    /**
     * 注册之后用设置用户详细信息
     */
    public static void profileSet(Context context, UserInfoBean.DatasBean.MemberInfoBean member_info) {
        // A null member_info sends nothing; otherwise a single profileSet call carries the
        // birthday and, when the code is recognised, the sex.
        try {
            if (member_info != null) {
                JSONObject properties = new JSONObject();
                // Android's JSONObject.put removes the key when the value is null, so a member
                // without a birthday sends no birthday field rather than a null one.
                properties.put("birthday", member_info.getMember_birthday());
                // Sex codes map "1" to 男 and "2" to 女; an empty or null code, or any other code
                // such as "0", adds no sex key.
                if (!TextUtils.isEmpty(member_info.getMember_sex())) {
                    if (member_info.getMember_sex().equals("1")) {
                        properties.put("sex", "男");
                    } else if (member_info.getMember_sex().equals("2")) {
                        properties.put("sex", "女");
                    }
                }
                SensorsDataAPI.sharedInstance(context).profileSet(properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param signUpMethod 注册方式 [手机号码、邮箱地址]
     */
    public static void signUp(Context context, String signUpMethod) {
        JSONObject properties = new JSONObject();
        try {
            // platform marks the event as coming from the Android client; the same constant is
            // added by most events in this class.
            properties.put("platform", "安卓");
            properties.put("signUpMethod", signUpMethod);
            SensorsDataAPI.sharedInstance(context).track("signUp", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开手机统计
     *
     * @param context       上下文
     * @param modelType     模块类型 [Flashsale限时购、Activity活动、Setting设置]
     * @param modelName     点击模块名称 [Share、Voice语音、Continue、Quit]
     * @param model_location 该模块位置
     */
    public static void operationLocation(Context context, String modelType, String modelName, String model_location) {
        JSONObject properties = new JSONObject();
        try {
            // No platform key is added here, and each value is copied as given, so a null argument
            // drops its key under JSONObject.put's null rule.
            properties.put("modelType", modelType);
            properties.put("modelName", modelName);
            properties.put("model_location", model_location);
            SensorsDataAPI.sharedInstance(context).track("operationLocation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 商品详情
     * @param commodityLevel             商品级距  A/B/C/D
     * @param commodityID                商品ID
     * @param commodityName              商品名
     * @param firstCommodity             所在一级分类
     * @param secondCommodity            所在二级分类
     * @param goodsPrice                 商品单价
     * @param storeID                    店铺ID
     * @param storeName                  店铺名称
     */
    public static void commodityDetail(Context context, String commodityLevel, String commodityID,
                                       String commodityName, String firstCommodity, String secondCommodity,
                                       Number goodsPrice, String storeID, String storeName) {
        //        前置页面
        String preseat = SPUtil.readString(context, "sensors", "preseat");
//        root 页面
        String root = SPUtil.readString(context, "sensors", "root");
        // preseat and root are the values stored under "sensors"; if a read gives null, put drops
        // that key instead of failing.
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", "安卓");
            properties.put("preseat", preseat);
            properties.put("root", root);
            properties.put("commodityLevel", commodityLevel);
            properties.put("commodityID", commodityID);
            properties.put("commodityName", commodityName);
            properties.put("firstCommodity", firstCommodity);
            properties.put("secondCommodity", secondCommodity);
            // goodsPrice is a Number, and JSONObject.put throws JSONException for a Double that is
            // NaN or infinite, for example 0.0/0.0; the catch then skips the whole commodityDetail
            // event.
            properties.put("goodsPrice", goodsPrice);
            properties.put("storeID", storeID);
            properties.put("storeName", storeName);
            SensorsDataAPI.sharedInstance(context).track("commodityDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入购物车
     *
     * @param context 上下文
     * @param commodityID 商品ID
     * @param commodityName 商品名
     * @param firstCommodity 所在一级分类
     * @param secondCommodity 所在二级分类
     * @param storeID 店铺ID
     * @param storeName 店铺名称
     * @param pricePerCommodity 商品单价、
     * @param commodityLevel 商品级距  A/B/C/D
     */
    public static void addToShoppingcart(Context context, String commodityID,
                                         String commodityName, String firstCommodity, String secondCommodity,
                                         String storeID, String storeName, String pricePerCommodity,
                                         String commodityLevel) {
            //        前置页面 地址
        String preseat = SPUtil.readString(context, "sensors", "preseat");
//        root 页面
        String root = SPUtil.readString(context, "sensors", "root");
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", "安卓");
            properties.put("preseat", preseat);
            properties.put("root", root);
            properties.put("commodityID", commodityID);
            properties.put("commodityName", commodityName);
            properties.put("firstCommodity", firstCommodity);
            properties.put("secondCommodity", secondCommodity);
            properties.put("storeID", storeID);
            properties.put("storeName", storeName);
            // pricePerCommodity is a String here, unlike the Number goodsPrice in commodityDetail,
            // so it reaches the event as text, for example "19.90" rather than 19.9.
            properties.put("pricePerCommodity", pricePerCommodity);
            properties.put("commodityLevel", commodityLevel);
            SensorsDataAPI.sharedInstance(context).track("addToShoppingcart", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 去结算
     *
     * @param context      上下文
     * @param model_front_source      现在页面
     */
    public static void goToShoppingcart(Context context, String model_front_source) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", "安卓");
            // Only the caller's page name is sent; the stored preseat and root are not read for
            // this event.
            properties.put("model_front_source", model_front_source);
            SensorsDataAPI.sharedInstance(context).track("goToShoppingcart", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     *
     * @param preseat     前置页面
     * @param commodityID 商品ID
     */
    public static void goToSubmitOrder(Context context, String preseat, String commodityID) {
        JSONObject properties = new JSONObject();
//        root 页面地址
        String root = SPUtil.readString(context, "sensors", "root");

        try {
            properties.put("platform", "安卓");
            properties.put("root", root);
            // preseat comes from the argument here, instead of the stored value that the detail
            // and cart events use, while root is still the stored one.
            properties.put("preseat", preseat);
            properties.put("commodityID", commodityID);
            SensorsDataAPI.sharedInstance(context).track("goToSubmitOrder", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品收藏
     *
     * @param context           上下文
     * @param commodityID       商品ID
     * @param commodityName     商品名称
     * @param commodityLevel    级距
     * @param pricePerCommodity 当前价格
     */
    public static void commodityCollection(Context context, String commodityID,
                                           String commodityName, String commodityLevel, String pricePerCommodity) {
        JSONObject properties = new JSONObject();
        try {
            // Favourites carry only platform and the item fields, with no preseat or root
            // attached.
            properties.put("platform", "安卓");
            properties.put("commodityID", commodityID);
            properties.put("commodityName", commodityName);
            properties.put("commodityLevel", commodityLevel);
            properties.put("pricePerCommodity", pricePerCommodity);
            SensorsDataAPI.sharedInstance(context).track("commodityCollection", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成功提交订单
     *
     * @param context             上下文
     * @param orderID             订单编号
     * @param hadBuyerMessage     是否包含买家留言
     * @param hadCouponDiscripe   是否使用优惠券
     * @param hadPackageReduce    是否使用满减
     * @param payType             支付方式
     * @param paysn               支付流水号
     */
    public static void produceOrder(Context context, String orderID,
                                    boolean hadBuyerMessage, boolean hadCouponDiscripe,
                                    boolean hadPackageReduce, String payType, String paysn) {
        JSONObject properties = new JSONObject();

        String root = SPUtil.readString(context, "sensors", "root");

        try {
            // produceOrder and paySuccess attach the stored root but no platform key.
            properties.put("orderID", orderID);
            properties.put("root", root);
            // The three flags go in as JSON booleans through put(String, boolean), not as strings,
            // so they are sent as true or false.
            properties.put("hadBuyerMessage", hadBuyerMessage);
            properties.put("hadCouponDiscripe", hadCouponDiscripe);
            properties.put("hadPackageReduce", hadPackageReduce);
            properties.put("payType", payType);
            properties.put("paysn", paysn);
            SensorsDataAPI.sharedInstance(context).track("produceOrder", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功
     *
     * @param context        上下文
     * @param orderID        订单编号
     * @param payType        支付方式
     * @param actualPayment  实付金额
     */
    public static void paySuccess(Context context, String orderID,
                                  String payType, Number actualPayment) {
        JSONObject properties = new JSONObject();

        String root = SPUtil.readString(context, "sensors", "root");

        try {
            properties.put("orderID", orderID);
            properties.put("root", root);
            properties.put("payType", payType);
            // actualPayment follows the same rule as goodsPrice: a NaN or infinite Double makes
            // put throw, and the paySuccess event is then dropped.
            properties.put("actualPayment", actualPayment);
            SensorsDataAPI.sharedInstance(context).track("paySuccess", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布货品完成
     *
     * @param context  上下文
     * @param goods_storage 库存
     */
    public static void issueGoods(Context context, int goods_storage) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("goods_storage", goods_storage);
            // The event is recorded as "releaseGoods", not under this method's name, so reports
            // must look for that name.
            SensorsDataAPI.sharedInstance(context).track("releaseGoods", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册引导页面
     */
    public static void registerPopupGuide(Context context) {
        // This event and the three below are tracked by name only, with no property object, so no
        // JSONException can arise and no try block is needed.
        SensorsDataAPI.sharedInstance(context).track("registerPopupGuide");
    }

    /**
     * 注册页面注册按钮
     */
    public static void registerButton(Context context) {
        SensorsDataAPI.sharedInstance(context).track("registerButton");
    }
    /**
     * 新人专区商店按钮
     */
    public static void newbornZone(Context context) {
        SensorsDataAPI.sharedInstance(context).track("newbornZone");
    }

    /**
     * 新人专区领取
     */
    public static void newbornReceive(Context context) {
        SensorsDataAPI.sharedInstance(context).track("newbornReceive");
    }



    /**
     * 首页点击注册
     */
    public static void homeRegister(Context context,String root) {
        JSONObject properties = new JSONObject();
        try {
            // The caller's root is stored under "homeRoot", kept apart from the "root" key that
            // other events fill from storage.
            properties.put("homeRoot", root);
            SensorsDataAPI.sharedInstance(context).track("homeRegister", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页点击登陆
     */
    public static void homeLogin(Context context,String root) {
        JSONObject properties = new JSONObject();
        try {
            // Same as homeRegister: the argument, not the stored root, becomes homeRoot, and only
            // the event name differs.
            properties.put("homeRoot", root);
            SensorsDataAPI.sharedInstance(context).track("homeLogin", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
