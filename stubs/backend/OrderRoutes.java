/*
 * Stand-in for the shop's backend server, which can't be had: the buyer's order and payment
 * endpoints of the replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.State.str;

/**
 * The member's orders (act=member_order: order_list, order_info, order_cancel, order_delete,
 * order_receive, get_express), the lease logistics (v2rent/rent/order/logistics) and payment
 * (act=v3_member_order&amp;op=change_payment, act=staging&amp;op=staging,
 * act=v3_member_payment&amp;op=pay, act=v3_basic&amp;op=current_time).
 * <p>
 * "orders" holds one record per shop order, in the shape checkout (DetailRoutes step 2) writes and
 * OrderListBean reads: order_id, order_sn, pay_sn (orders paid together share it), store_id,
 * buyer_id, add_time, valid_time (pay by), pay_type, order_state ("0" cancelled, "10" unpaid, "20"
 * paid, "30" shipped, "40" received, "50" return), goods_amount, coupon_price, red_packets_price,
 * order_amount, pd_amount, pay_amount (still to pay), buyer_info, extend_order_goods (goods lines),
 * shipping_code (seller to the platform), shipping_company, shipping_code_1 (platform to the buyer,
 * shunfeng), delete_state ("1" deleted by the buyer), and after a bank transfer bank_card_name,
 * bank_card_no, certificate_img. "express" holds the tracks {shipping_code, shipping_company,
 * delivery_status ("0" none, "1" picked up, "2" on the way, "3" signed), traces [{time, address,
 * message}] oldest first}. "staging_plans" {periods, fee_rate, huabei_rate} are the instalment
 * plans.
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("member_order&order_list", OrderRoutes::orderList);
        b.route("member_order&order_info", OrderRoutes::orderInfo);
        b.route("member_order&order_cancel", OrderRoutes::orderCancel);
        b.route("member_order&order_delete", OrderRoutes::orderDelete);
        b.route("member_order&order_receive", OrderRoutes::orderReceive);
        b.route("member_order&get_express", OrderRoutes::getExpress);
        b.route("v2rent/rent/order/logistics", OrderRoutes::leaseLogistics);
        b.route("v3_member_order&change_payment", OrderRoutes::changePayment);
        b.route("staging&staging", OrderRoutes::staging);
        b.route("v3_member_payment&pay", OrderRoutes::pay);
        b.route("v3_basic&current_time", OrderRoutes::currentTime);
    }

    // ---- lists and detail -----------------------------------------------------------------------

    /**
     * act=member_order&amp;op=order_list (key, curpage, page, order_state: one state or none for
     * all): the member's orders not deleted, newest first, grouped by pay_sn and paged by group.
     * datas {order_group_list: [{pay_sn, add_time, pay_amount, pay_type, fee_type, residue_amount,
     * front_amount, order_list}]} (OrderBean).
     */
    static JsonElement orderList(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        String state = c.param("order_state");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : c.state.findAll("orders", "buyer_id", memberId)) {
            if (!"1".equals(str(o, "delete_state")) && (state.isEmpty() || state.equals(str(o, "order_state")))) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Long.compare(State.toLong(str(b, "add_time"), 0), State.toLong(str(a, "add_time"), 0));
                return t != 0 ? t : Long.compare(State.toLong(str(b, "order_id"), 0), State.toLong(str(a, "order_id"), 0));
            }
        });
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject o : mine) {
            String paySn = str(o, "pay_sn");
            if (!groups.containsKey(paySn)) {
                groups.put(paySn, new ArrayList<JsonObject>());
            }
            groups.get(paySn).add(o);
        }
        List<List<JsonObject>> all = new ArrayList<List<JsonObject>>(groups.values());
        ShopBackend.Page<List<JsonObject>> page =
                new ShopBackend.Page<List<JsonObject>>(all, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (List<JsonObject> group : page.items) {
            JsonObject first = group.get(0);
            double amount = 0;
            JsonArray orders = new JsonArray();
            for (JsonObject o : group) {
                amount += State.toDouble(payAmount(o), 0);
                orders.add(orderItem(c.state, o));
            }
            JsonObject g = new JsonObject();
            g.addProperty("pay_sn", str(first, "pay_sn"));
            g.addProperty("add_time", str(first, "add_time"));
            g.addProperty("pay_amount", State.money(amount));
            g.addProperty("pay_type", str(first, "pay_type", "10"));
            g.addProperty("fee_type", str(first, "fee_type", "10"));
            g.addProperty("residue_amount", State.money(amount));
            g.addProperty("front_amount", "0.00");
            g.add("order_list", orders);
            list.add(g);
        }
        JsonObject datas = new JsonObject();
        datas.add("order_group_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * act=member_order&amp;op=order_info (key, order_id): datas {order_list: [the order]}
     * (OrderDetailBean), with store_info for the chat button.
     */
    static JsonElement orderInfo(ShopBackend.Call c) {
        JsonObject o = ownOrder(c, c.param("order_id"));
        JsonArray list = new JsonArray();
        list.add(orderItem(c.state, o));
        JsonObject datas = new JsonObject();
        datas.add("order_list", list);
        return ShopBackend.shopOk(datas);
    }

    /**
     * The order as OrderListBean reads it: the stored record with the fields the screens read
     * without a null check filled in, state_desc from the state and store_info from the shop.
     */
    static JsonObject orderItem(State s, JsonObject stored) {
        JsonObject o = State.copy(stored).getAsJsonObject();
        String[] blanks = {"shipping_code", "shipping_company", "shipping_code_1", "bank_card_name", "bank_card_no",
            "certificate_img", "renmai_order_id", "order_note", "payment_time", "finnshed_time"};
        for (String f : blanks) {
            if (!o.has(f) || o.get(f).isJsonNull()) {
                o.addProperty(f, "");
            }
        }
        o.addProperty("pay_type", str(stored, "pay_type", "10"));
        o.addProperty("fee_type", str(stored, "fee_type", "10"));
        o.addProperty("renmai_is_accept", str(stored, "renmai_is_accept", "0"));
        o.addProperty("is_comb_pay", str(stored, "is_comb_pay", "0"));
        o.addProperty("pay_amount", payAmount(stored));
        o.addProperty("state_desc", Model.stateDesc(str(stored, "order_state")));
        if (!o.has("extend_order_goods") || !o.get("extend_order_goods").isJsonArray()) {
            o.add("extend_order_goods", new JsonArray());
        }
        for (JsonElement e : o.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject();
            line.addProperty("goods_num", str(line, "goods_num", "1"));
            JsonObject g = s.find("goods", "goods_id", str(line, "goods_id"));
            if (!line.has("goods_quality_name")) {
                line.addProperty("goods_quality_name", Model.qualityName(str(line, "goods_quality", str(g, "goods_quality"))));
            }
            if (str(line, "goods_image_url").isEmpty()) {
                line.addProperty("goods_image_url", g == null ? "" : Model.image(g));
            }
        }
        JsonObject shop = s.find("shops", "store_id", str(stored, "store_id"));
        o.addProperty("store_name", str(stored, "store_name", str(shop, "store_name")));
        JsonObject info = new JsonObject();
        info.addProperty("store_id", str(stored, "store_id"));
        info.addProperty("store_name", str(shop, "store_name"));
        info.addProperty("store_easemob_username", str(shop, "easemob_username", "store_" + str(stored, "store_id")));
        info.addProperty("store_member_avatar_url", str(shop, "store_avatar"));
        o.add("store_info", info);
        return o;
    }

    private static String payAmount(JsonObject o) {
        return str(o, "pay_amount", str(o, "order_amount", "0.00"));
    }

    /** The member's order with this id, not deleted; a failure answer otherwise. */
    private static JsonObject ownOrder(ShopBackend.Call c, String orderId) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject o = c.state.find("orders", "order_id", orderId);
        if (o == null || !memberId.equals(str(o, "buyer_id")) || "1".equals(str(o, "delete_state"))) {
            throw new ShopBackend.ApiError("订单不存在");
        }
        return o;
    }

    /** The member's orders (not deleted) paid together under pay_sn. */
    private static List<JsonObject> ordersOfPaySn(ShopBackend.Call c, String paySn) {
        String memberId = str(c.requireMember(), "member_id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (paySn.isEmpty()) {
            return out;
        }
        for (JsonObject o : c.state.findAll("orders", "pay_sn", paySn)) {
            if (memberId.equals(str(o, "buyer_id")) && !"1".equals(str(o, "delete_state"))) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- order actions --------------------------------------------------------------------------

    /**
     * act=member_order&amp;op=order_cancel (key, pay_sn): cancels the unpaid orders of the payment:
     * state "0", the stock, coupons, red packets and balance they took are given back. datas "1".
     */
    static JsonElement orderCancel(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        int cancelled = 0;
        for (JsonObject o : ordersOfPaySn(c, c.param("pay_sn"))) {
            if (!"10".equals(str(o, "order_state"))) {
                continue;
            }
            o.addProperty("order_state", "0");
            o.addProperty("state_desc", Model.stateDesc("0"));
            o.addProperty("update_time", String.valueOf(State.now()));
            for (JsonElement e : lines(o)) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = c.state.find("goods", "goods_id", str(line, "goods_id"));
                if (g != null) {
                    long storage = State.toLong(str(g, "goods_storage"), 0) + State.toLong(str(line, "goods_num"), 1);
                    g.addProperty("goods_storage", String.valueOf(storage));
                }
            }
            for (JsonObject mc : c.state.findAll("member_coupons", "order_id", str(o, "order_id"))) {
                mc.addProperty("state", "1");
                mc.remove("order_id");
                mc.remove("used_time");
            }
            double pd = State.toDouble(str(o, "pd_amount"), 0);
            if (pd > 0) {
                member.addProperty("available_predeposit",
                        State.money(State.toDouble(str(member, "available_predeposit"), 0) + pd));
                o.addProperty("pd_amount", "0.00");
            }
            cancelled++;
        }
        if (cancelled == 0) {
            throw new ShopBackend.ApiError("该订单不能取消");
        }
        for (JsonObject p : c.state.findAll("red_packets", "pay_sn", c.param("pay_sn"))) {
            p.addProperty("status", "0");
            p.remove("pay_sn");
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_order&amp;op=order_delete (key, pay_sn from the lists and the detail, or order_id):
     * hides the member's cancelled or received orders of the payment (delete_state "1"). datas "1".
     */
    static JsonElement orderDelete(ShopBackend.Call c) {
        List<JsonObject> orders = c.param("order_id").isEmpty()
                ? ordersOfPaySn(c, c.param("pay_sn"))
                : Collections.singletonList(ownOrder(c, c.param("order_id")));
        int deleted = 0;
        for (JsonObject o : orders) {
            String state = str(o, "order_state");
            if ("0".equals(state) || "40".equals(state)) {
                o.addProperty("delete_state", "1");
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new ShopBackend.ApiError("该订单不能删除");
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_order&amp;op=order_receive (key, order_id): a shipped order is received: state
     * "40", finnshed_time now. datas "1".
     */
    static JsonElement orderReceive(ShopBackend.Call c) {
        JsonObject o = ownOrder(c, c.param("order_id"));
        if (!"30".equals(str(o, "order_state"))) {
            throw new ShopBackend.ApiError("该订单不能确认收货");
        }
        o.addProperty("order_state", "40");
        o.addProperty("state_desc", Model.stateDesc("40"));
        o.addProperty("finnshed_time", String.valueOf(State.now()));
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    private static JsonArray lines(JsonObject order) {
        JsonElement e = order.get("extend_order_goods");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- logistics ------------------------------------------------------------------------------

    /**
     * act=member_order&amp;op=get_express (key, no, shipping_company): the track of the waybill, as
     * WuLiuCheckBean reads it: datas {result: {delivery_status, delivery_message, delivery_id,
     * router: [{time, address, statue_message}] newest first}}. An unknown waybill has status "0".
     */
    static JsonElement getExpress(ShopBackend.Call c) {
        c.requireMember();
        JsonObject datas = new JsonObject();
        datas.add("result", track(c.state, c.param("no")));
        return ShopBackend.shopOk(datas);
    }

    /**
     * v2rent/rent/order/logistics (key, order_id, type): the track of a lease order, type "1" the
     * lender's parcel to the platform (shipping_code), "2" the platform's to the renter
     * (shipping_code_1). data {result: ..} as for get_express.
     */
    static JsonElement leaseLogistics(ShopBackend.Call c) {
        c.requireMember();
        JsonObject order = c.state.find("lease_orders", "order_id", c.param("order_id"));
        if (order == null) {
            order = c.state.find("lease_orders", "id", c.param("order_id"));
        }
        if (order == null) {
            throw new ShopBackend.ApiError("订单不存在");
        }
        String code = "2".equals(c.param("type")) ? str(order, "shipping_code_1") : str(order, "shipping_code");
        JsonObject data = new JsonObject();
        data.add("result", track(c.state, code));
        return ShopBackend.rentOk(data);
    }

    private static JsonObject track(State s, String no) {
        JsonObject express = no.isEmpty() ? null : s.find("express", "shipping_code", no);
        String status = str(express, "delivery_status", "0");
        JsonArray router = new JsonArray();
        JsonElement traces = express == null ? null : express.get("traces");
        if (traces != null && traces.isJsonArray()) {
            for (JsonElement e : traces.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("time", str(t, "time"));
                r.addProperty("address", str(t, "address"));
                r.addProperty("statue_message", str(t, "message"));
                router.add(r);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = router.size() - 1; i >= 0; i--) {
            newestFirst.add(router.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("delivery_status", status);
        result.addProperty("delivery_message", "3".equals(status) ? "已签收" : "0".equals(status) ? "暂无物流信息" : "运输中");
        result.addProperty("delivery_id", no);
        result.add("router", newestFirst);
        return result;
    }

    // ---- payment --------------------------------------------------------------------------------

    /** The unpaid orders of the payment; a failure answer when there are none. */
    private static List<JsonObject> unpaid(ShopBackend.Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : ordersOfPaySn(c, c.param("pay_sn"))) {
            if ("10".equals(str(o, "order_state"))) {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new ShopBackend.ApiError("订单不存在或已支付");
        }
        return out;
    }

    private static double amountOf(List<JsonObject> orders) {
        double amount = 0;
        for (JsonObject o : orders) {
            amount += State.toDouble(payAmount(o), 0);
        }
        return amount;
    }

    /**
     * act=v3_member_order&amp;op=change_payment (key, pay_sn, and pay_type from the payment method
     * page, or bank_card_name, bank_card_no and certificate_img from the bank transfer page): sets
     * the payment method (the transfer details make it "30") of the unpaid orders. Instalments
     * ("40") take one order of one piece paying 500 to 20000 from a member allowed to use them;
     * otherwise the failure carries renmai_error "1", which greys the option out. datas "1".
     */
    static JsonElement changePayment(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        List<JsonObject> orders = unpaid(c);
        String payType = c.param("pay_type");
        boolean transfer = !c.param("bank_card_no").isEmpty();
        if (transfer) {
            String no = c.param("bank_card_no");
            if (!no.matches("\\d{16,19}") || c.param("bank_card_name").isEmpty()) {
                throw new ShopBackend.ApiError("请填写正确的银行卡信息");
            }
            payType = "30";
        } else if (!payType.matches("10|20|30|40|50|60|70|80|90")) {
            throw new ShopBackend.ApiError("不支持的支付方式");
        }
        if ("40".equals(payType)) {
            String refused = null;
            double amount = amountOf(orders);
            if ("0".equals(str(member, "is_staging", "0"))) {
                refused = "您暂未开通分期付款，请选择其它支付方式";
            } else if (orders.size() != 1 || lines(orders.get(0)).size() != 1
                    || State.toLong(str(lines(orders.get(0)).get(0).getAsJsonObject(), "goods_num"), 1) != 1
                    || amount < 500 || amount > 20000) {
                refused = "一次购买单件，实付款¥500-¥20000的商品可使用分期付款";
            }
            if (refused != null) {
                JsonObject o = ShopBackend.shopError(refused, false);
                o.addProperty("renmai_error", "1");
                return o;
            }
        }
        for (JsonObject o : orders) {
            o.addProperty("pay_type", payType);
            if (transfer) {
                o.addProperty("bank_card_name", c.param("bank_card_name"));
                o.addProperty("bank_card_no", c.param("bank_card_no"));
                String img = c.param("certificate_img");
                if (!img.isEmpty() && !"1".equals(img)) {
                    o.addProperty("certificate_img", img);
                }
                o.addProperty("transfer_time", String.valueOf(State.now()));
            }
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=staging&amp;op=staging (key, pay_sn optional, is_free): the instalment plans of
     * "staging_plans" for the payment's amount (without pay_sn only the fees): datas {renmai:
     * {recommend_text, three, six, nine, twelve: {fee, repayment, save}}, renmai_doc, flowers_doc}
     * (FenqiWayBean). fee is the plan's charge ("0" when free), repayment a period's share of
     * amount plus fee, save what the plan costs less than Huabei's.
     */
    static JsonElement staging(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        if ("0".equals(str(member, "is_staging", "0"))) {
            throw new ShopBackend.ApiError("您暂未开通分期付款");
        }
        boolean withAmount = !c.param("pay_sn").isEmpty();
        double amount = withAmount ? amountOf(unpaid(c)) : 0;
        String[] names = {"three", "six", "nine", "twelve"};
        JsonObject renmai = new JsonObject();
        double bestSave = 0;
        int longest = 0;
        int freeUpTo = 0;
        StringBuilder huabei = new StringBuilder();
        for (JsonObject plan : c.state.all("staging_plans")) {
            int periods = (int) State.toLong(str(plan, "periods"), 0);
            int index = periods / 3 - 1;
            if (periods % 3 != 0 || index < 0 || index >= names.length) {
                continue;
            }
            double rate = State.toDouble(str(plan, "fee_rate"), 0);
            double huabeiRate = State.toDouble(str(plan, "huabei_rate"), 0);
            double fee = amount * rate;
            double save = amount * huabeiRate - fee;
            JsonObject o = new JsonObject();
            o.addProperty("fee", rate == 0 ? "0" : withAmount ? State.money(fee) : pct(rate));
            o.addProperty("repayment", withAmount ? State.money((amount + fee) / periods) : "");
            o.addProperty("save", withAmount ? State.money(Math.max(0, save)) : "");
            renmai.add(names[index], o);
            bestSave = Math.max(bestSave, save);
            longest = Math.max(longest, periods);
            if (rate == 0) {
                freeUpTo = Math.max(freeUpTo, periods);
            }
            huabei.append(huabei.length() == 0 ? "花呗分期手续费：" : "，").append(periods).append("期").append(pct(huabeiRate));
        }
        renmai.addProperty("recommend_text", withAmount && bestSave > 0 ? "人脉分期比花呗最多省¥" + State.money(bestSave) : "");
        JsonObject datas = new JsonObject();
        datas.add("renmai", renmai);
        datas.addProperty("renmai_doc", longest == 0 ? "" : "人脉分期最长" + longest + "期"
                + (freeUpTo > 0 ? "，" + freeUpTo + "期免手续费" : ""));
        datas.addProperty("flowers_doc", huabei.toString());
        return ShopBackend.shopOk(datas);
    }

    private static String pct(double rate) {
        return String.format(Locale.ROOT, "%.1f%%", rate * 100);
    }

    /**
     * act=v3_member_payment&amp;op=pay (key, pay_sn, pay_type): what the payment method needs to
     * pay the unpaid orders of pay_sn: Alipay ("10", "90") datas {alipay_info}, the order string
     * for the Alipay SDK; WeChat ("20", "80") datas {appid, partnerid, prepayid, noncestr,
     * timestamp, package, sign}; bank transfer ("30") the platform's account {bank_name,
     * account_name, account_no, amount}; the others datas {pay_url}, the provider's page.
     */
    static JsonElement pay(ShopBackend.Call c) {
        c.requireMember();
        List<JsonObject> orders = unpaid(c);
        String payType = c.param("pay_type", str(orders.get(0), "pay_type", "10"));
        String paySn = c.param("pay_sn");
        String amount = State.money(amountOf(orders));
        for (JsonObject o : orders) {
            o.addProperty("pay_type", payType);
        }
        JsonObject datas = new JsonObject();
        if ("10".equals(payType) || "90".equals(payType)) {
            datas.addProperty("alipay_info", "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + paySn
                    + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"真的订单" + paySn + "\"}&method=alipay.trade.app.pay");
        } else if ("20".equals(payType) || "80".equals(payType)) {
            datas.addProperty("appid", "wx0000000000000000");
            datas.addProperty("partnerid", "1900000109");
            datas.addProperty("prepayid", "wx" + paySn);
            datas.addProperty("noncestr", Integer.toHexString((paySn + amount).hashCode()));
            datas.addProperty("timestamp", String.valueOf(State.now()));
            datas.addProperty("package", "Sign=WXPay");
            datas.addProperty("sign", Integer.toHexString((paySn + "|" + amount + "|wx").hashCode()).toUpperCase(Locale.ROOT));
        } else if ("30".equals(payType)) {
            datas.addProperty("bank_name", "招商银行上海分行");
            datas.addProperty("account_name", "上海真的电子商务有限公司");
            datas.addProperty("account_no", "1219 0000 0000 0001");
            datas.addProperty("amount", amount);
        } else {
            datas.addProperty("pay_url", "https://pay.shop.example/pay?pay_sn=" + paySn + "&pay_type=" + payType + "&amount=" + amount);
        }
        return ShopBackend.shopOk(datas);
    }

    /** act=v3_basic&amp;op=current_time: datas {time} in seconds (TimeBean). */
    static JsonElement currentTime(ShopBackend.Call c) {
        JsonObject datas = new JsonObject();
        datas.addProperty("time", String.valueOf(State.now()));
        return ShopBackend.shopOk(datas);
    }
}
