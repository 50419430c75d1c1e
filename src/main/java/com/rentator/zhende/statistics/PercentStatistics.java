/*
 * Forwards user, browsing, favourite, cart, order, payment and search events to BfdAgent. Every
 * method reads the member_id value that SPUtil keeps under "user". Every method except onAddUser
 * copies that value into a fresh HashMap of properties as "uid", turning null or empty into "" so
 * the key is present in each event. onAddUser instead passes the id as BfdAgent's own user
 * argument, and fills its map only with the profile fields that are non-empty. The class holds no
 * state of its own, so the methods can be called in any order; a user with nothing stored simply
 * reports an empty uid.
 */
package com.rentator.zhende.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.brarizo.mobile.BfdAgent;
import com.rentator.zhende.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 百分点统计工具
 */
public class PercentStatistics {

    /**
     * 注册
     *
     * @param name 用户名称
     * @param em   email
     * @param qq   qq账号
     * @param wb   微博账号
     * @param cp   未使用
     * @param addr 用户地址
     */
    public static void onAddUser(Context context, String name, String em, String qq, String wb, String cp, String addr) {
        Map<String, String> properties = new HashMap<String, String>();
        // The id is handed to BfdAgent as the user argument rather than put into the map, and it
        // is passed on exactly as read, even when nothing is stored.
        String uid = SPUtil.readString(context, "user", "member_id");
        // Each profile field is added only when TextUtils.isEmpty is false, meaning not null and
        // not zero length; for example name "Li" with em "" yields a map holding only name.
        if (!TextUtils.isEmpty(name)) {
            properties.put("name", name);
        }
        if (!TextUtils.isEmpty(em)) {
            properties.put("em", em);
        }
        if (!TextUtils.isEmpty(qq)) {
            properties.put("qq", qq);
        }
        if (!TextUtils.isEmpty(wb)) {
            properties.put("wb", wb);
        }
        if (!TextUtils.isEmpty(addr)) {
            properties.put("addr", addr);
        }
        BfdAgent.onAddUser(context, uid, properties);
    }

    /**
     * 统计商品浏览
     *
     * @param v_id 商品id
     */
    public static void onVisit(Context context, String v_id) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        // TextUtils.isEmpty covers both null and "", so a user with no stored id sends uid ""
        // instead of omitting the key; the same branch is repeated in each method below.
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        BfdAgent.onVisit(context, v_id, properties);
    }

    /**
     * 收藏
     *
     * @param iid_list 商品id
     */
    public static void onClected(Context context, String iid_list) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        // Unlike removeClected, iid is put without an emptiness check, so a null or empty iid_list
        // goes into the map as it is.
        properties.put("iid", iid_list);
        BfdAgent.onEvent(context, "MAddFav", properties);
    }

    /**
     * 取消收藏
     *
     * @param iid_list 商品id
     */
    public static void removeClected(Context context, String iid_list) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        // Here a null or empty iid_list leaves the iid key out, so the MRmFav event then carries
        // only uid.
        if (!TextUtils.isEmpty(iid_list)) {
            properties.put("iid", iid_list);
        }
        BfdAgent.onEvent(context, "MRmFav", properties);
    }

    /**
     * 加入购物车
     *
     * @param v_id     商品id
     * @param price    商品价格
     * @param quantity 商品数量
     */
    public static void onAddCart(Context context, String v_id, double price, int quantity) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
         // Price and quantity go to BfdAgent as typed arguments, not as map entries; only uid
         // travels in properties.
         BfdAgent.onAddCart(context, v_id, price, quantity, properties);
    }

    /**
     * 删除购物车
     *
     * @param iid_list 商品id
     */
    public static void onRmCart(Context context, String iid_list) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        BfdAgent.onRmCart(context, iid_list, properties);
    }

    /**
     * 提交订单
     *
     * @param v_id       订单id（必须）
     * @param iid_list   商品id（可选）
     * @param cnt_list   商品数量
     * @param price_list 商品价格（可选）
     * @param v_price    订单金额
     */
    public static void onOrder(Context context, String v_id, String[] iid_list, double[] price_list, int[] cnt_list, double v_price) {
        Map<String, String> properties = new HashMap<String, String>();
        String uid = SPUtil.readString(context, "user", "member_id");
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        // The arrays and the total are handed to BfdAgent untouched; nothing here compares the
        // array lengths or recomputes v_price from them.
        BfdAgent.onOrder(context, v_id, iid_list, price_list, cnt_list, v_price, properties);
    }

    public static void onPay(Context context, String v_id, String[] iid_list, double[] price_list, int[] cnt_list, double v_price) {
        String uid = SPUtil.readString(context, "user", "member_id");
        Map<String, String> properties = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        // The raw uid is passed as BfdAgent's user argument as well as in properties, so when
        // nothing is stored the argument is whatever SPUtil returned while the map holds "".
        BfdAgent.onPay(context, uid, v_id, iid_list, price_list, cnt_list, v_price, properties);
    }

    /**
     * 搜索
     *
     * @param keyword     关键字
     * @param is_response 是否有搜索结果 1:有结果 0:无结果
     */
    public static void onSearch(Context context, String keyword, Boolean is_response) {
        String uid = SPUtil.readString(context, "user", "member_id");
        Map<String, String> properties = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            properties.put("uid", uid);
        } else {
            properties.put("uid", "");
        }
        // is_response is a boxed Boolean handed straight through without unboxing, so this method
        // itself never unboxes a null value.
        BfdAgent.onSearch(context, keyword, is_response, properties);
    }

}
