/*
 * Stand-in for the shop's backend server, which can't be had: the member's addresses,
 * favourites, followed shops and the shop pages of the replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.State.str;

/**
 * Addresses (act=member_address), the favourites list (act=member_favorites&amp;op=favorites_list),
 * followed shops (act=v3_store&amp;op=myfollow) and a shop's page (act=v3_shop: detail,
 * check_follow, follow, online, sellout, fans).
 * <p>
 * Records: "addresses" {address_id, member_id, true_name, mob_phone, tel_phone, area_info, address,
 * is_default}; "favourites" {fav_id, member_id, fav_type "goods" with goods_id, or "store" with
 * store_id: the member follows the shop, whose fans are these members}; "shops" (member_id: the
 * member whose own shop it is, store_sign, is_rating, store_remark, easemob_username,
 * is_forbidden); shop coupons are the "coupons" with a store_id (see CouponRoutes).
 */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("member_address&address_list", MemberRoutes::addressList);
        b.route("member_address&address_add", MemberRoutes::addressAdd);
        b.route("member_address&address_edit", MemberRoutes::addressEdit);
        b.route("member_address&address_del", MemberRoutes::addressDel);
        b.route("member_favorites&favorites_list", MemberRoutes::favoritesList);
        b.route("v3_store&myfollow", MemberRoutes::myFollow);
        b.route("v3_shop&detail", MemberRoutes::shopDetail);
        b.route("v3_shop&check_follow", MemberRoutes::checkFollow);
        b.route("v3_shop&follow", MemberRoutes::follow);
        b.route("v3_shop&online", c -> shopGoods(c, false));
        b.route("v3_shop&sellout", c -> shopGoods(c, true));
        b.route("v3_shop&fans", MemberRoutes::fans);
    }

    // ---- addresses ------------------------------------------------------------------------------

    /**
     * act=member_address&amp;op=address_list (key): datas {address_list: [{address_id, true_name,
     * area_info, address, tel_phone, mob_phone, is_default}]}, the default first (AddressBean).
     */
    static JsonElement addressList(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        List<JsonObject> list = c.state.findAll("addresses", "member_id", memberId);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Boolean.compare("1".equals(str(b, "is_default")), "1".equals(str(a, "is_default")));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("address_id", str(a, "address_id"));
            o.addProperty("member_id", memberId);
            o.addProperty("true_name", str(a, "true_name"));
            o.addProperty("area_info", str(a, "area_info"));
            o.addProperty("address", str(a, "address"));
            o.addProperty("mob_phone", str(a, "mob_phone", str(a, "tel_phone")));
            o.addProperty("tel_phone", str(a, "tel_phone", str(a, "mob_phone")));
            o.addProperty("is_default", str(a, "is_default", "0"));
            out.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("address_list", out);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=member_address&amp;op=address_add (key, true_name, mob_phone, tel_phone, area_info,
     * address, is_default): a new address; the first one, or one marked is_default "1", becomes
     * the default. datas {address_id}.
     */
    static JsonElement addressAdd(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject a = new JsonObject();
        a.addProperty("address_id", c.state.nextId("addresses", "address_id"));
        a.addProperty("member_id", memberId);
        fillAddress(c, a);
        boolean first = c.state.findAll("addresses", "member_id", memberId).isEmpty();
        setDefault(c.state, memberId, a, first || "1".equals(c.param("is_default")));
        c.state.add("addresses", a);
        JsonObject datas = new JsonObject();
        datas.addProperty("address_id", str(a, "address_id"));
        return ShopBackend.shopOk(datas);
    }

    /** act=member_address&amp;op=address_edit (key, address_id and the fields of address_add). datas "1". */
    static JsonElement addressEdit(ShopBackend.Call c) {
        JsonObject a = ownAddress(c);
        fillAddress(c, a);
        if ("1".equals(c.param("is_default"))) {
            setDefault(c.state, str(a, "member_id"), a, true);
        } else if ("1".equals(str(a, "is_default"))) {
            a.addProperty("is_default", "0");
            promoteFirst(c.state, str(a, "member_id"));
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_address&amp;op=address_del (key, address_id): removes the address; when it was the
     * default the first one left becomes the default. datas "1" (the list reads a string as done).
     */
    static JsonElement addressDel(ShopBackend.Call c) {
        JsonObject a = ownAddress(c);
        c.state.remove("addresses", a);
        if ("1".equals(str(a, "is_default"))) {
            promoteFirst(c.state, str(a, "member_id"));
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    private static JsonObject ownAddress(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject a = c.state.find("addresses", "address_id", c.param("address_id"));
        if (a == null || !memberId.equals(str(a, "member_id"))) {
            throw new ShopBackend.ApiError("地址不存在");
        }
        return a;
    }

    private static void fillAddress(ShopBackend.Call c, JsonObject a) {
        String name = c.param("true_name");
        String phone = c.param("mob_phone", c.param("tel_phone"));
        if (name.isEmpty()) {
            throw new ShopBackend.ApiError("请输入收货人姓名");
        }
        if (!phone.matches("\\d{11}")) {
            throw new ShopBackend.ApiError("请检查手机号的格式");
        }
        if (c.param("area_info").isEmpty() || c.param("address").isEmpty()) {
            throw new ShopBackend.ApiError("请填写完整的收货地址");
        }
        a.addProperty("true_name", name);
        a.addProperty("mob_phone", phone);
        a.addProperty("tel_phone", c.param("tel_phone", phone));
        a.addProperty("area_info", c.param("area_info"));
        a.addProperty("address", c.param("address"));
    }

    private static void setDefault(State s, String memberId, JsonObject a, boolean isDefault) {
        if (isDefault) {
            for (JsonObject other : s.findAll("addresses", "member_id", memberId)) {
                other.addProperty("is_default", "0");
            }
        }
        a.addProperty("is_default", isDefault ? "1" : "0");
    }

    private static void promoteFirst(State s, String memberId) {
        List<JsonObject> left = s.findAll("addresses", "member_id", memberId);
        for (JsonObject o : left) {
            if ("1".equals(str(o, "is_default"))) {
                return;
            }
        }
        if (!left.isEmpty()) {
            left.get(0).addProperty("is_default", "1");
        }
    }

    // ---- favourites and followed shops ----------------------------------------------------------

    /**
     * act=member_favorites&amp;op=favorites_list (key, curpage, page): the member's goods
     * favourites, newest first: datas {favorites_list: [goods entry + fav_id (the goods id, which
     * the list opens the detail with), fav_time]} (CareGoodsBean).
     */
    static JsonElement favoritesList(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        List<JsonObject> favs = new ArrayList<JsonObject>();
        for (JsonObject f : c.state.findAll("favourites", "member_id", memberId)) {
            if ("goods".equals(str(f, "fav_type", "goods")) && c.state.find("goods", "goods_id", str(f, "goods_id")) != null) {
                favs.add(f);
            }
        }
        newestFirst(favs);
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(favs, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject f : page.items) {
            JsonObject g = c.state.find("goods", "goods_id", str(f, "goods_id"));
            JsonObject o = Model.goodsItem(c.state, g, memberId);
            o.addProperty("fav_id", str(g, "goods_id"));
            o.addProperty("fav_time", str(f, "fav_time"));
            o.addProperty("is_abroad", str(g, "is_abroad", "0"));
            o.addProperty("goods_send_type", str(g, "goods_send_type", "0"));
            o.addProperty("goods_send_date_type", str(g, "goods_send_date_type", "0"));
            o.addProperty("goods_send_date_days", str(g, "goods_send_date_days", "0"));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("favorites_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    private static void newestFirst(List<JsonObject> favs) {
        Collections.sort(favs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Long.compare(State.toLong(str(b, "fav_time"), 0), State.toLong(str(a, "fav_time"), 0));
                return t != 0 ? t : Long.compare(State.toLong(str(b, "fav_id"), 0), State.toLong(str(a, "fav_id"), 0));
            }
        });
    }

    /** The member's follow of the shop, or null. */
    private static JsonObject followOf(State s, String memberId, String storeId) {
        for (JsonObject f : s.findAll("favourites", "member_id", memberId)) {
            if ("store".equals(str(f, "fav_type")) && storeId.equals(str(f, "store_id"))) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> followsOfShop(State s, String storeId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : s.findAll("favourites", "store_id", storeId)) {
            if ("store".equals(str(f, "fav_type"))) {
                out.add(f);
            }
        }
        newestFirst(out);
        return out;
    }

    /**
     * act=v3_store&amp;op=myfollow (key, curpage): the shops the member follows, last followed
     * first: datas {follow_list: [{store_id, store_name, member_avatar_url, online_count,
     * selloff_count, fans_count}]} (MyCareShopBean).
     */
    static JsonElement myFollow(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        List<JsonObject> follows = new ArrayList<JsonObject>();
        for (JsonObject f : c.state.findAll("favourites", "member_id", memberId)) {
            if ("store".equals(str(f, "fav_type")) && c.state.find("shops", "store_id", str(f, "store_id")) != null) {
                follows.add(f);
            }
        }
        newestFirst(follows);
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(follows, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject f : page.items) {
            JsonObject shop = c.state.find("shops", "store_id", str(f, "store_id"));
            JsonObject o = new JsonObject();
            o.addProperty("store_id", str(shop, "store_id"));
            o.addProperty("store_name", str(shop, "store_name"));
            o.addProperty("member_avatar_url", str(shop, "store_avatar"));
            o.addProperty("online_count", String.valueOf(goodsOf(c.state, str(shop, "store_id"), false).size()));
            o.addProperty("selloff_count", String.valueOf(goodsOf(c.state, str(shop, "store_id"), true).size()));
            o.addProperty("fans_count", String.valueOf(followsOfShop(c.state, str(shop, "store_id")).size()));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("follow_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    // ---- shop page ------------------------------------------------------------------------------

    /** The shop's listed goods, on sale or sold out, newest first. */
    private static List<JsonObject> goodsOf(State s, String storeId, boolean soldOut) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : Model.newestGoods(s, false)) {
            if (storeId.equals(str(g, "store_id")) && Model.soldOut(g) == soldOut) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * act=v3_shop&amp;op=detail (store_id, key): datas {store_info: {store_id, store_name,
     * store_sign, member_avatar_url, online_count, selloff_count, fans_count, is_rating,
     * store_remark, easemob_username, is_forbidden, reviews, coupon_list: [{voucher_id, price,
     * toplimit, number, is_get}]}} (PersonalShopBean). An unknown shop answers an empty store_id
     * and is_forbidden "1", which the pages show as a closed shop.
     */
    static JsonElement shopDetail(ShopBackend.Call c) {
        String storeId = c.param("store_id");
        JsonObject shop = c.state.find("shops", "store_id", storeId);
        JsonObject info = new JsonObject();
        if (shop == null) {
            info.addProperty("store_id", "");
            info.addProperty("store_name", "店铺不存在");
            info.addProperty("is_forbidden", "1");
            info.addProperty("is_rating", "");
            info.add("coupon_list", new JsonArray());
        } else {
            info.addProperty("store_id", storeId);
            info.addProperty("store_name", str(shop, "store_name"));
            info.addProperty("store_sign", str(shop, "store_sign"));
            info.addProperty("member_avatar_url", str(shop, "store_avatar"));
            info.addProperty("online_count", String.valueOf(goodsOf(c.state, storeId, false).size()));
            info.addProperty("selloff_count", String.valueOf(goodsOf(c.state, storeId, true).size()));
            info.addProperty("fans_count", String.valueOf(followsOfShop(c.state, storeId).size()));
            info.addProperty("is_rating", str(shop, "is_rating", "0"));
            info.addProperty("store_remark", str(shop, "store_remark", "初来乍到"));
            info.addProperty("easemob_username", str(shop, "easemob_username", "store_" + storeId));
            info.addProperty("is_forbidden", str(shop, "is_forbidden", "0"));
            info.addProperty("reviews", str(shop, "reviews", "0"));
            info.add("coupon_list", CouponRoutes.storeCoupons(c.state, storeId, c.memberId()));
        }
        JsonObject datas = new JsonObject();
        datas.add("store_info", info);
        return ShopBackend.shopOk(datas);
    }

    /** act=v3_shop&amp;op=check_follow (store_id, key): datas {result: 1 when followed, else 0}. */
    static JsonElement checkFollow(ShopBackend.Call c) {
        String memberId = c.memberId();
        boolean following = !memberId.isEmpty() && followOf(c.state, memberId, c.param("store_id")) != null;
        JsonObject datas = new JsonObject();
        datas.addProperty("result", following ? 1 : 0);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v3_shop&amp;op=follow (key, store_id): follows the shop, or unfollows it when followed
     * already (the request carries no direction). datas {result: 1}.
     */
    static JsonElement follow(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        JsonObject shop = c.state.find("shops", "store_id", c.param("store_id"));
        if (shop == null) {
            throw new ShopBackend.ApiError("店铺不存在");
        }
        String storeId = str(shop, "store_id");
        if (memberId.equals(str(shop, "member_id")) || storeId.equals(str(member, "store_id"))) {
            throw new ShopBackend.ApiError("不能关注自己的店铺");
        }
        JsonObject f = followOf(c.state, memberId, storeId);
        if (f != null) {
            c.state.remove("favourites", f);
        } else {
            f = new JsonObject();
            f.addProperty("fav_id", c.state.nextId("favourites", "fav_id"));
            f.addProperty("member_id", memberId);
            f.addProperty("store_id", storeId);
            f.addProperty("fav_type", "store");
            f.addProperty("fav_time", String.valueOf(State.now()));
            c.state.add("favourites", f);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("result", 1);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v3_shop&amp;op=online / op=sellout (store_id, curpage, page): the shop's goods on sale or
     * sold out, newest first: datas {goods_list} (ZaiShouBean / YiShouBean).
     */
    static JsonElement shopGoods(ShopBackend.Call c, boolean soldOut) {
        List<JsonObject> goods = goodsOf(c.state, c.param("store_id"), soldOut);
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(goods, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonObject datas = new JsonObject();
        datas.add("goods_list", Model.goodsItems(c.state, page.items, c.memberId()));
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * act=v3_shop&amp;op=fans (store_id, curpage, page): the members following the shop, last
     * first, each as their own shop: datas {fans_list: [{store_id, store_name,
     * member_avatar_url}]} (FansBean).
     */
    static JsonElement fans(ShopBackend.Call c) {
        List<JsonObject> follows = followsOfShop(c.state, c.param("store_id"));
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(follows, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject f : page.items) {
            JsonObject member = c.state.find("members", "member_id", str(f, "member_id"));
            JsonObject own = c.state.find("shops", "store_id", str(member, "store_id"));
            if (own == null) {
                own = c.state.find("shops", "member_id", str(f, "member_id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("store_id", str(own, "store_id"));
            o.addProperty("store_name", str(own, "store_name", str(member, "member_name")));
            o.addProperty("member_avatar_url", str(member, "member_avatar", str(own, "store_avatar")));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("fans_list", list);
        return ShopBackend.shopPage(datas, page);
    }
}
