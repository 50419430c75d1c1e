/*
 * Stand-in for the shop's backend server, which can't be had: the coupon endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.State.str;

/**
 * Coupons. "coupons" holds the coupon activities {act_id, title, voucher_price,
 * voucher_threshold, start_time, end_time, recommend, newbie, total, store_id (a shop's coupon),
 * exchange_code}; a claim adds a record to "member_coupons" {voucher_id, act_id, member_id,
 * store_id, title, voucher_price, voucher_threshold, start_time, end_time, state ("1" unused, "2"
 * used, "3" expired), add_time}. The member's red packets are in "red_packets".
 */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("v3_h5_activity&getRecommendCoupon", CouponRoutes::recommendCoupon);
        b.route("v3_member_coupon&noused", c -> memberCoupons(c, true));
        b.route("v3_member_coupon&fail", c -> memberCoupons(c, false));
        b.route("v3_member_coupon&exchange", CouponRoutes::exchange);
        b.route("v3_member_coupon&getStoreCoupon", CouponRoutes::getStoreCoupon);
        b.route("v3_member_coupon&redPacketUsed", c -> redPackets(c, true));
        b.route("v3_member_coupon&redPacketFail", c -> redPackets(c, false));
    }

    /**
     * act=v3_h5_activity&amp;op=getRecommendCoupon. With act_id (one id or a comma list) and key,
     * as CouponFragment1..5 post it: claims the coupons for the member and answers
     * datas {"result":"1"}; when none could be claimed (already claimed, gone, ...) it answers
     * datas {"result":"0","error":..}, the text the fragments show. Without act_id: the
     * recommended coupons still running, datas {coupon_list:[{act_id, voucher_price,
     * voucher_threshold, title, start_time, end_time, is_get}]} (CouponListBean).
     */
    static JsonElement recommendCoupon(ShopBackend.Call c) {
        String actIds = c.param("act_id");
        if (actIds.isEmpty()) {
            return listRecommended(c);
        }
        JsonObject member = c.member();
        if (member == null) {
            return claimFailure("请登录", true);
        }
        String memberId = str(member, "member_id");
        int claimed = 0;
        String firstError = null;
        for (String actId : actIds.split(",")) {
            actId = actId.trim();
            if (actId.isEmpty()) {
                continue;
            }
            String error = claim(c.state, memberId, actId);
            if (error == null) {
                claimed++;
            } else if (firstError == null) {
                firstError = error;
            }
        }
        if (claimed == 0) {
            return claimFailure(firstError == null ? "优惠券不存在" : firstError, false);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("result", "1");
        return ShopBackend.shopOk(datas);
    }

    /** Adds the coupon to the member's coupons; the reason it cannot, or null when it did. */
    static String claim(State s, String memberId, String actId) {
        JsonObject coupon = s.find("coupons", "act_id", actId);
        if (coupon == null) {
            return "优惠券不存在";
        }
        for (JsonObject mc : s.findAll("member_coupons", "member_id", memberId)) {
            if (actId.equals(str(mc, "act_id"))) {
                return "您已领取过该优惠券";
            }
        }
        long now = State.now();
        if (State.toLong(str(coupon, "start_time"), 0) > now) {
            return "活动未开始";
        }
        long end = State.toLong(str(coupon, "end_time"), 0);
        if (end > 0 && end < now) {
            return "活动已结束";
        }
        long total = State.toLong(str(coupon, "total"), 0);
        if (total > 0 && s.findAll("member_coupons", "act_id", actId).size() >= total) {
            return "优惠券已领完";
        }
        if ("1".equals(str(coupon, "newbie")) && !s.findAll("orders", "buyer_id", memberId).isEmpty()) {
            return "仅限新用户领取";
        }
        JsonObject mc = new JsonObject();
        mc.addProperty("voucher_id", s.nextId("member_coupons", "voucher_id"));
        mc.addProperty("act_id", actId);
        mc.addProperty("member_id", memberId);
        if (!str(coupon, "store_id").isEmpty()) {
            mc.addProperty("store_id", str(coupon, "store_id"));
        }
        mc.addProperty("title", str(coupon, "title"));
        mc.addProperty("voucher_price", str(coupon, "voucher_price"));
        mc.addProperty("voucher_threshold", str(coupon, "voucher_threshold"));
        mc.addProperty("start_time", str(coupon, "start_time"));
        mc.addProperty("end_time", str(coupon, "end_time"));
        mc.addProperty("state", "1");
        mc.addProperty("add_time", String.valueOf(now));
        s.add("member_coupons", mc);
        return null;
    }

    private static JsonElement listRecommended(ShopBackend.Call c) {
        String memberId = c.memberId();
        long now = State.now();
        JsonArray list = new JsonArray();
        for (JsonObject coupon : c.state.all("coupons")) {
            long end = State.toLong(str(coupon, "end_time"), 0);
            if (!"1".equals(str(coupon, "recommend")) || (end > 0 && end < now)) {
                continue;
            }
            boolean got = false;
            for (JsonObject mc : c.state.findAll("member_coupons", "member_id", memberId)) {
                got |= str(coupon, "act_id").equals(str(mc, "act_id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("act_id", str(coupon, "act_id"));
            o.addProperty("title", str(coupon, "title"));
            o.addProperty("voucher_price", str(coupon, "voucher_price"));
            o.addProperty("voucher_threshold", str(coupon, "voucher_threshold"));
            o.addProperty("start_time", str(coupon, "start_time"));
            o.addProperty("end_time", str(coupon, "end_time"));
            o.addProperty("is_get", got ? "1" : "0");
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("coupon_list", list);
        return ShopBackend.shopOk(datas);
    }

    /** {"code":400,"datas":{"result":"0","error":..}}: the fragments read result before error. */
    private static JsonObject claimFailure(String message, boolean login) {
        JsonObject o = ShopBackend.shopError(message, login);
        o.getAsJsonObject("datas").addProperty("result", "0");
        return o;
    }

    // ---- the member's coupons and red packets ---------------------------------------------------

    /**
     * The shop's coupons as the shop page lists them (StoreCouponsBean): voucher_id (the act_id a
     * claim sends), price, toplimit (threshold), number (how many are left, "" without a limit)
     * and is_get ("1" when the member holds one).
     */
    static JsonArray storeCoupons(State s, String storeId, String memberId) {
        long now = State.now();
        JsonArray out = new JsonArray();
        for (JsonObject coupon : s.findAll("coupons", "store_id", storeId)) {
            long end = State.toLong(str(coupon, "end_time"), 0);
            if (end > 0 && end < now) {
                continue;
            }
            boolean got = false;
            for (JsonObject mc : s.findAll("member_coupons", "member_id", memberId)) {
                got |= str(coupon, "act_id").equals(str(mc, "act_id"));
            }
            long total = State.toLong(str(coupon, "total"), 0);
            long left = Math.max(0, total - s.findAll("member_coupons", "act_id", str(coupon, "act_id")).size());
            JsonObject o = new JsonObject();
            o.addProperty("voucher_id", str(coupon, "act_id"));
            o.addProperty("price", State.intPart(str(coupon, "voucher_price")));
            o.addProperty("toplimit", State.intPart(str(coupon, "voucher_threshold")));
            o.addProperty("number", total <= 0 ? "" : String.valueOf(left));
            o.addProperty("is_get", got ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /**
     * act=v3_member_coupon&amp;op=getStoreCoupon (key, voucher_id: the shop coupon's act_id): claims
     * it for the member. datas "1".
     */
    static JsonElement getStoreCoupon(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject coupon = c.state.find("coupons", "act_id", c.param("voucher_id"));
        if (coupon == null || str(coupon, "store_id").isEmpty()) {
            throw new ShopBackend.ApiError("优惠券不存在");
        }
        String error = claim(c.state, memberId, str(coupon, "act_id"));
        if (error != null) {
            throw new ShopBackend.ApiError(error);
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=v3_member_coupon&amp;op=exchange (key, coupon_code): claims the coupon whose
     * exchange_code it is. datas "1".
     */
    static JsonElement exchange(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject coupon = c.state.find("coupons", "exchange_code", c.param("coupon_code").toUpperCase(java.util.Locale.ROOT));
        if (c.param("coupon_code").isEmpty() || coupon == null) {
            throw new ShopBackend.ApiError("兑换码无效");
        }
        String error = claim(c.state, memberId, str(coupon, "act_id"));
        if (error != null) {
            throw new ShopBackend.ApiError(error);
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=v3_member_coupon&amp;op=noused (key, curpage, page) and op=fail: the member's coupons
     * still usable, newest first, or those used or expired. datas {coupon_list: [{coupon,
     * coupon_name, coupon_price, coupon_rule, coupon_remark, coupon_desc, coupon_start,
     * coupon_end, coupon_status ("0" usable, "1" used, "2" expired), coupon_params {coupon_type
     * ("100" a shop's coupon, "0" the platform's), keyword (the shop id)}}]} (CouponsNoUseBean).
     */
    static JsonElement memberCoupons(ShopBackend.Call c, boolean usable) {
        String memberId = str(c.requireMember(), "member_id");
        long now = State.now();
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonObject mc : c.state.findAll("member_coupons", "member_id", memberId)) {
            if (usable == "0".equals(couponStatus(mc, now))) {
                list.add(mc);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "add_time"), 0), State.toLong(str(a, "add_time"), 0));
            }
        });
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(list, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray out = new JsonArray();
        for (JsonObject mc : page.items) {
            String storeId = str(mc, "store_id");
            JsonObject shop = storeId.isEmpty() ? null : c.state.find("shops", "store_id", storeId);
            JsonObject o = new JsonObject();
            o.addProperty("coupon", str(mc, "voucher_id"));
            o.addProperty("coupon_name", str(mc, "title"));
            o.addProperty("coupon_price", State.money(State.toDouble(str(mc, "voucher_price"), 0)));
            o.addProperty("coupon_rule", "满" + State.intPart(str(mc, "voucher_threshold")) + "元可用");
            o.addProperty("coupon_remark", shop == null ? "全场通用" : "仅限" + str(shop, "store_name") + "使用");
            o.addProperty("coupon_desc", str(mc, "title"));
            o.addProperty("coupon_start", str(mc, "start_time"));
            o.addProperty("coupon_end", str(mc, "end_time"));
            o.addProperty("coupon_status", couponStatus(mc, now));
            JsonObject params = new JsonObject();
            params.addProperty("coupon_type", shop == null ? "0" : "100");
            params.addProperty("keyword", shop == null ? "" : storeId);
            o.add("coupon_params", params);
            out.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("coupon_list", out);
        return ShopBackend.shopPage(datas, page);
    }

    /** "1" used, "2" expired, "0" usable. */
    private static String couponStatus(JsonObject mc, long now) {
        if ("2".equals(str(mc, "state"))) {
            return "1";
        }
        long end = State.toLong(str(mc, "end_time"), 0);
        return "3".equals(str(mc, "state")) || (end > 0 && end < now) ? "2" : "0";
    }

    /**
     * act=v3_member_coupon&amp;op=redPacketUsed (key, curpage: the red packets still to use) and
     * op=redPacketFail (used or expired ones), newest first: datas {coupon_list: [{packet_id,
     * voucher_code, price, channel, receive_time, deline_time, used_time, pay_sn, status ("0" to
     * use, "1" used, "2" expired)}]} (CouponData). "red_packets" {packet_id, user_id,
     * voucher_code, price, channel, receive_time, deline_time, status, pay_sn, used_time}.
     */
    static JsonElement redPackets(ShopBackend.Call c, boolean usable) {
        String memberId = str(c.requireMember(), "member_id");
        long now = State.now();
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonObject p : c.state.findAll("red_packets", "user_id", memberId)) {
            if (usable == "0".equals(packetStatus(p, now))) {
                list.add(p);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "receive_time"), 0), State.toLong(str(a, "receive_time"), 0));
            }
        });
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(list, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray out = new JsonArray();
        for (JsonObject p : page.items) {
            JsonObject o = new JsonObject();
            o.addProperty("packet_id", str(p, "packet_id"));
            o.addProperty("user_id", memberId);
            o.addProperty("voucher_code", str(p, "voucher_code"));
            o.addProperty("price", str(p, "price", "0.00"));
            o.addProperty("channel", str(p, "channel", "1"));
            o.addProperty("receive_time", str(p, "receive_time", "0"));
            o.addProperty("deline_time", str(p, "deline_time", "0"));
            o.addProperty("used_time", str(p, "used_time"));
            o.addProperty("pay_sn", str(p, "pay_sn"));
            o.addProperty("status", packetStatus(p, now));
            out.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("coupon_list", out);
        return ShopBackend.shopPage(datas, page);
    }

    private static String packetStatus(JsonObject p, long now) {
        if ("1".equals(str(p, "status"))) {
            return "1";
        }
        long end = State.toLong(str(p, "deline_time"), 0);
        return "2".equals(str(p, "status")) || (end > 0 && end < now) ? "2" : "0";
    }
}
