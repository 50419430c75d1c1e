/*
 * Stand-in for the shop's backend server, which can't be had: the coupon endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.str;

/**
 * Coupons. "coupons" holds the coupon activities {act_id, title, voucher_price,
 * voucher_threshold, start_time, end_time, recommend, newbie, total}; a claim adds a record to
 * "member_coupons" {voucher_id, act_id, member_id, title, voucher_price, voucher_threshold,
 * start_time, end_time, state ("1" unused, "2" used, "3" expired), add_time}.
 */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("v3_h5_activity&getRecommendCoupon", CouponRoutes::recommendCoupon);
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
    private static String claim(State s, String memberId, String actId) {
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
}
