/*
 * Stand-in for the shop's backend server, which can't be had: the lease (租吧) endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import static backend.State.str;

/**
 * Lease: browsing, goods detail, reservations, show orders (moments), orders and payment,
 * returns, and lending out one's own goods. All answers use the lease envelope
 * {"success":..,"errCode":..,"errMessage":..,"data":..}. (The server clock, current_time, and the
 * tracks of lease orders, order/logistics, are OrderRoutes'.)
 * <p>
 * Collections (ids, prices, flags and times in seconds are strings, as the API writes them):
 * <ul>
 * <li>"lease_goods" {id, member_id ("0" for the platform's own goods, else the member who lends
 * it out), name, brand_id, gc_id (a second-level category), image, images [..], tag [..],
 * status (fineness text), size, material, market_price, price (rent a day), true_price, deposit,
 * is_rent, is_hot, add_time}. is_rent: "0" off the shelf, "1" in stock (rentable), "2" held by
 * an order that waits for payment, "3" rented out, "4" sublet. The app's screens read one flag
 * for it: "0" rentable, "1" out (waiting to come back), so answers carry that flag. A goods a
 * member lends out also has send_status ("0" waiting for review, "10" approved, the member
 * ships it, "40" shipped to the platform, "20" being checked, "30" on the shelf, "50" asked
 * back, "60" sent back, "70" back with the member or withdrawn, "51" refused by the check,
 * "55" being handled), send_express_sn, send_time, send_type, pre_time, send_address {..},
 * reback_express_sn, reback_address {..}, cancelled, is_del.</li>
 * <li>"lease_orders" {id, order_sn, member_id, goods_id, status, pay_type, create_time,
 * valid_time (pay before), start_time (the lease runs from), rent_date, handsel_date (days
 * given), renew_days, unit_price, rent_amount, deposit, red_price, red_codes, total_amount,
 * reciver_name, reciver_phone, reciver_area, reciver_street, shipping_code (the platform's
 * parcel to the member), shipping_code_1 (the parcel back), reback_type, reback_time, pre_time,
 * reback_address {..}, return_date ("0" until returned),
 * is_moments, sublet_goods_id, is_del}. status: "0" waiting for payment, "1" paid, to ship,
 * "2" shipped, "3" in lease, "4" lease term over, "5" coming back, "6" done, "10" cancelled,
 * "20" under review. An unpaid order past valid_time is cancelled, and a lease past its term
 * turns to "4", when the orders are read.</li>
 * <li>"lease_payments" {payment_id, order_id, member_id, kind (rent, renew, freeze), pay_type,
 * amount, rent_date, trade_no, state ("unpaid" until the payment service reports, which it
 * cannot here), add_time}.</li>
 * <li>"lease_reservations" {id, member_id, goods_id, add_time}; "lease_moments" {id, member_id,
 * goods_id, order_id, score, writing, photo [..], likes [member ids], comments [..],
 * create_time}; "lease_fashion" {id, goods_id, image, content, tag, sort}; "lease_activities"
 * {id, title, content, goods_ids, start_time, end_time}.</li>
 * <li>Shared with the shop: "red_packets" (the member's red packets: status "0" unused, "1"
 * used; an order records lease_order_id), "addresses", "express" (parcel tracks: a parcel
 * handed over here starts one) and "official_addresses" (the first is where goods go back to).</li>
 * </ul>
 * Members may carry rent_agree ("1" once they agreed to lend out; publishing sets it).
 */
final class LeaseRoutes {

    private LeaseRoutes() {
    }

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400L;
    /** How long an order may wait for its payment. */
    private static final long PAY_WINDOW = 30 * 60L;
    private static final int MIN_DAYS = 7;
    private static final int MAX_DAYS = 20;
    /** Days given on a member's first lease order. */
    private static final int FIRST_ORDER_DAYS = 3;
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    static void register(ShopBackend b) {
        // browsing
        b.route("v2rent/rent/index", LeaseRoutes::rentIndex);
        b.route("v2rent/rent/goods/list", LeaseRoutes::goodsList);
        b.route("v2rent/rent/index-fashion", LeaseRoutes::indexFashion);
        b.route("v2rent/rent/index-sublet", LeaseRoutes::indexSublet);
        // goods detail, reservations, show orders
        b.route("v2rent/rent/goods/detail", LeaseRoutes::goodsDetail);
        b.route("v2rent/rent/goods/buy", LeaseRoutes::goodsBuy);
        b.route("v2rent/rent/goods/pre-order", LeaseRoutes::preOrder);
        b.route("v2rent/rent/goods/appointment", LeaseRoutes::appointment);
        b.route("v2rent/rent/cancle-pre", LeaseRoutes::cancelPreOrder);
        b.route("v2rent/rent/moments/list", LeaseRoutes::momentsList);
        b.route("v2rent/rent/moments/add", LeaseRoutes::momentsAdd);
        b.route("v2rent/rent/moments/upload", LeaseRoutes::momentsUpload);
        b.route("v2rent/rent/moments/like", LeaseRoutes::momentsLike);
        b.route("v2rent/rent/moments/cancel-like", LeaseRoutes::momentsCancelLike);
        // orders and payment
        b.route("v2rent/rent/order/add", LeaseRoutes::orderAdd);
        b.route("v2rent/rent/order/pay", LeaseRoutes::orderPay);
        b.route("v2rent/rent/order/renew-pay", LeaseRoutes::orderRenewPay);
        b.route("v2rent/freeze/index", LeaseRoutes::freeze);
        b.route("v2rent/rent/order/list", LeaseRoutes::orderList);
        b.route("v2rent/rent/order/detail", LeaseRoutes::orderDetail);
        b.route("v2rent/rent/order/cancel", LeaseRoutes::orderCancel);
        b.route("v2rent/rent/del-order", LeaseRoutes::orderDelete);
        b.route("v2rent/rent/order/renew", LeaseRoutes::orderRenew);
        b.route("v2rent/rent/order/reback-info", LeaseRoutes::rebackInfo);
        b.route("v2rent/rent/order/reback", LeaseRoutes::reback);
        // lending out
        b.route("v2rent/rent/brand-class", LeaseRoutes::brandClass);
        b.route("v2rent/rent/save-goods", LeaseRoutes::saveGoods);
        b.route("v2rent/rent/my-goods", LeaseRoutes::myGoods);
        b.route("v2rent/rent/cancle-rent", LeaseRoutes::cancelRent);
        b.route("v2rent/rent/del-rent", LeaseRoutes::deleteRent);
        b.route("v2rent/rent/up-price", LeaseRoutes::upPrice);
        b.route("v2rent/rent/my-order", LeaseRoutes::myOrder);
        b.route("v2rent/rent/send-goods", LeaseRoutes::sendGoods);
        b.route("v2rent/rent/do-send", LeaseRoutes::doSend);
        b.route("v2rent/rent/apply-reback", LeaseRoutes::applyReback);
        b.route("v2rent/rent/express-info", LeaseRoutes::expressInfo);
    }

    // ---- browsing -------------------------------------------------------------------------------

    /**
     * LeaseBarListActivity's header (LeaseBarHomePart1Bean): classes and brands of the goods on
     * the shelf, hot goods, fashion, the running activity, the member's flags and how many of the
     * member's leased goods can be sublet.
     */
    static JsonElement rentIndex(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.member();
        String memberId = str(member, "member_id");
        refreshOrders(s);
        List<JsonObject> shelf = shelf(s);
        JsonObject data = new JsonObject();

        JsonArray classes = new JsonArray();
        JsonArray brands = new JsonArray();
        List<String> seenClasses = new ArrayList<String>();
        List<String> seenBrands = new ArrayList<String>();
        for (JsonObject lg : shelf) {
            String gcId = str(lg, "gc_id");
            if (!gcId.isEmpty() && !seenClasses.contains(gcId)) {
                seenClasses.add(gcId);
                JsonObject o = new JsonObject();
                o.addProperty("gc_id", gcId);
                o.addProperty("gc_name", str(Model.category(s, gcId), "gc_name"));
                classes.add(o);
            }
            String brandId = str(lg, "brand_id");
            JsonObject brand = s.find("brands", "brand_id", brandId);
            if (brand != null && !seenBrands.contains(brandId)) {
                seenBrands.add(brandId);
                JsonObject o = new JsonObject();
                o.addProperty("brand_id", brandId);
                o.addProperty("brand_name", str(brand, "brand_name"));
                o.addProperty("brand_bieming", str(brand, "brand_bieming"));
                o.addProperty("index", str(brand, "brand_initial", "#"));
                brands.add(o);
            }
        }
        data.add("classes", classes);
        data.add("brands", brands);
        data.addProperty("is_rent_agree", "1".equals(str(member, "rent_agree")) ? "1" : "0");
        data.addProperty("is_need_moments", memberId.isEmpty() || momentsDue(s, memberId).isEmpty() ? "0" : "1");

        JsonArray fashion = new JsonArray();
        for (JsonObject f : fashions(s)) {
            JsonObject o = fashionItem(s, f);
            o.add("goods_id", State.intValue(str(f, "goods_id")));
            fashion.add(o);
        }
        data.add("indexFashion", fashion);

        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonObject lg : shelf) {
            if ("1".equals(str(lg, "is_hot"))) {
                hot.add(lg);
            }
        }
        if (hot.isEmpty()) {
            hot = shelf.subList(0, Math.min(5, shelf.size()));
        }
        data.add("hotGoods", goodsItems(s, hot));

        JsonObject activity = runningActivity(s);
        if (activity != null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(activity, "id"));
            o.addProperty("title", str(activity, "title"));
            o.addProperty("content", str(activity, "content"));
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (String id : State.strings(activity, "goods_ids")) {
                JsonObject lg = s.find("lease_goods", "id", id);
                if (lg != null && onShelf(lg)) {
                    goods.add(lg);
                }
            }
            o.add("goods", goodsItems(s, goods));
            data.add("activityInfo", o);
        }
        data.addProperty("subletCount", String.valueOf(memberId.isEmpty() ? 0 : subletOrders(s, memberId).size()));
        return ShopBackend.rentOk(data);
    }

    /** Goods on the shelf (LeaseGoods), newest first, by brand_id and gc_id_2 when given; page. */
    static JsonElement goodsList(ShopBackend.Call c) {
        State s = c.state;
        String brandId = c.param("brand_id");
        String gcId = c.param("gc_id_2");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject lg : shelf(s)) {
            if ((brandId.isEmpty() || brandId.equals(str(lg, "brand_id")))
                    && (gcId.isEmpty() || gcId.equals(str(lg, "gc_id")))) {
                out.add(lg);
            }
        }
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(out, c.intParam("page", 1), PAGE_SIZE);
        return ShopBackend.rentOk(goodsItems(s, page.items));
    }

    /** The fashion pictures (LeaseGoodsFashion), by sort; page. */
    static JsonElement indexFashion(ShopBackend.Call c) {
        JsonArray out = new JsonArray();
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(fashions(c.state), c.intParam("page", 1), PAGE_SIZE);
        for (JsonObject f : page.items) {
            out.add(fashionItem(c.state, f));
        }
        return ShopBackend.rentOk(out);
    }

    /**
     * The goods the member has in hand from lease orders, which the member can sublet
     * (LeaseGoodsDetailed; id is the order's, sent back as order_goods_id when published;
     * is_rent "0" not sublet yet, "4" sublet).
     */
    static JsonElement indexSublet(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        refreshOrders(s);
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject o : memberOrders(s, memberId)) {
            if (inLease(o)) {
                orders.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : new ShopBackend.Page<JsonObject>(orders, c.intParam("page", 1), PAGE_SIZE).items) {
            JsonObject lg = s.find("lease_goods", "id", str(o, "goods_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(o, "id"));
            item.addProperty("is_rent", str(o, "sublet_goods_id").isEmpty() ? "0" : "4");
            item.add("image", State.stringArray(images(lg)));
            item.addProperty("name", str(lg, "name"));
            item.addProperty("gc_id", str(lg, "gc_id"));
            item.addProperty("brand_id", str(lg, "brand_id"));
            item.addProperty("gc_name_1", parentClassName(s, lg));
            item.addProperty("gc_name_2", className(s, lg));
            item.addProperty("brand_name", brandName(s, lg));
            item.addProperty("price", State.intPart(str(lg, "price", "0")));
            out.add(item);
        }
        return ShopBackend.rentOk(out);
    }

    // ---- goods detail, reservations -----------------------------------------------------------------

    /** LeaseGoodsDetailed of one goods, with its show orders (moments: total and the first two). */
    static JsonElement goodsDetail(ShopBackend.Call c) {
        State s = c.state;
        refreshOrders(s);
        JsonObject lg = s.find("lease_goods", "id", c.param("id"));
        if (lg == null || "1".equals(str(lg, "is_del"))) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        JsonObject o = detailItem(s, lg);
        List<JsonObject> moments = goodsMoments(s, str(lg, "id"));
        JsonObject m = new JsonObject();
        m.addProperty("total", String.valueOf(moments.size()));
        JsonArray list = new JsonArray();
        for (JsonObject moment : moments.subList(0, Math.min(2, moments.size()))) {
            list.add(momentItem(s, moment, c.memberId()));
        }
        m.add("list", list);
        o.add("moments", m);
        return ShopBackend.rentOk(o);
    }

    /**
     * What the order confirm screen needs (LeaseOrderConfirmBean): the member's default
     * address, the goods, the member's usable red packets. Fails with errCode 80041 while the
     * member has an order waiting for payment.
     */
    static JsonElement goodsBuy(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        refreshOrders(s);
        JsonObject lg = rentableGoods(s, c.param("id"), memberId);
        if (unpaidOrder(s, memberId) != null) {
            return ShopBackend.rentError("80041", "您有一笔租赁订单尚未支付，请先完成支付");
        }
        JsonObject data = new JsonObject();
        JsonObject address = defaultAddress(s, memberId);
        data.add("address_info", address == null ? null : Model.addressInfo(address));
        data.add("goods", detailItem(s, lg));
        JsonArray packets = new JsonArray();
        double sum = 0;
        for (JsonObject p : usablePackets(s, memberId)) {
            packets.add(packetItem(p));
            sum += State.toDouble(str(p, "price"), 0);
        }
        data.add("red_list", packets);
        data.addProperty("red_sum", State.money(sum));
        data.addProperty("use_red", packets.size() > 0 ? "1" : "0");
        data.addProperty("is_cert", str(member, "member_truename").isEmpty() ? "2" : "1");
        data.addProperty("is_first", s.findAll("lease_orders", "member_id", memberId).isEmpty() ? "1" : "2");
        return ShopBackend.rentOk(data);
    }

    /** Reserves a goods for the member (goods_id). */
    static JsonElement preOrder(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        String goodsId = c.param("goods_id");
        JsonObject lg = s.find("lease_goods", "id", goodsId);
        if (lg == null || !onShelf(lg)) {
            throw new ShopBackend.ApiError("商品不存在或已下架");
        }
        if (memberId.equals(str(lg, "member_id"))) {
            throw new ShopBackend.ApiError("不能预约自己发布的商品");
        }
        if (reservation(s, memberId, goodsId) != null) {
            throw new ShopBackend.ApiError("您已预约过该商品");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", s.nextId("lease_reservations", "id"));
        r.addProperty("member_id", memberId);
        r.addProperty("goods_id", goodsId);
        r.addProperty("add_time", String.valueOf(State.now()));
        s.add("lease_reservations", r);
        return ShopBackend.rentOk(null);
    }

    /** The member's reservations (LeaseGoodsBean), newest first; page. */
    static JsonElement appointment(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        refreshOrders(s);
        List<JsonObject> rs = s.findAll("lease_reservations", "member_id", memberId);
        Collections.reverse(rs);
        JsonArray out = new JsonArray();
        for (JsonObject r : new ShopBackend.Page<JsonObject>(rs, c.intParam("page", 1), PAGE_SIZE).items) {
            JsonObject lg = s.find("lease_goods", "id", str(r, "goods_id"));
            if (lg == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", str(lg, "id"));
            o.addProperty("name", str(lg, "name"));
            o.addProperty("image", str(lg, "image"));
            o.addProperty("brand_name", brandName(s, lg));
            o.addProperty("status", str(lg, "status"));
            o.addProperty("price", str(lg, "price", "0"));
            o.addProperty("is_rent", rentFlag(lg));
            out.add(o);
        }
        return ShopBackend.rentOk(out);
    }

    /** Cancels the member's reservation of goods_id. */
    static JsonElement cancelPreOrder(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject r = reservation(c.state, memberId, c.param("goods_id"));
        if (r == null) {
            throw new ShopBackend.ApiError("没有找到该预约");
        }
        c.state.remove("lease_reservations", r);
        return ShopBackend.rentOk(null);
    }

    // ---- show orders (moments) ---------------------------------------------------------------------

    /** The show orders of goods_id (LeaseShowOrderListBean), newest first; page. */
    static JsonElement momentsList(ShopBackend.Call c) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = goodsMoments(c.state, c.param("goods_id"));
        for (JsonObject m : new ShopBackend.Page<JsonObject>(all, c.intParam("page", 1), PAGE_SIZE).items) {
            out.add(momentItem(c.state, m, c.memberId()));
        }
        return ShopBackend.rentOk(out);
    }

    /**
     * A show order for one of the member's orders that has reached the member (score, writing,
     * order_id); the photos follow through moments/upload. data {moments_id}.
     */
    static JsonElement momentsAdd(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        JsonObject order = memberOrder(s, memberId, c.param("order_id"));
        String status = str(order, "status");
        if (!(status.equals("3") || status.equals("4") || status.equals("5") || status.equals("6"))) {
            throw new ShopBackend.ApiError("商品到手后才能晒单");
        }
        if ("1".equals(str(order, "is_moments"))) {
            throw new ShopBackend.ApiError("该订单已晒单");
        }
        long score = State.toLong(c.param("score"), 5);
        JsonObject m = new JsonObject();
        String id = s.nextId("lease_moments", "id");
        m.addProperty("id", id);
        m.addProperty("member_id", memberId);
        m.addProperty("goods_id", str(order, "goods_id"));
        m.addProperty("order_id", str(order, "id"));
        m.addProperty("score", String.valueOf(Math.max(1, Math.min(5, score))));
        m.addProperty("writing", c.param("writing"));
        m.add("photo", new JsonArray());
        m.add("likes", new JsonArray());
        m.add("comments", new JsonArray());
        m.addProperty("create_time", String.valueOf(State.now()));
        s.add("lease_moments", m);
        order.addProperty("is_moments", "1");
        JsonObject data = new JsonObject();
        data.addProperty("moments_id", id);
        return ShopBackend.rentOk(data);
    }

    /** The photos of the member's show order moments_id (multipart photo[i]), in index order. */
    static JsonElement momentsUpload(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject m = c.state.find("lease_moments", "id", c.param("moments_id"));
        if (m == null || !memberId.equals(str(m, "member_id"))) {
            throw new ShopBackend.ApiError("晒单不存在");
        }
        List<String> urls = indexedParams(c.params, "photo");
        if (urls.isEmpty()) {
            throw new ShopBackend.ApiError("请上传图片");
        }
        JsonArray photos = m.has("photo") && m.get("photo").isJsonArray() ? m.getAsJsonArray("photo") : new JsonArray();
        for (String url : urls) {
            photos.add(new JsonPrimitive(url));
        }
        m.add("photo", photos);
        JsonObject data = new JsonObject();
        data.addProperty("moments_id", str(m, "id"));
        return ShopBackend.rentOk(data);
    }

    static JsonElement momentsLike(ShopBackend.Call c) {
        return like(c, true);
    }

    static JsonElement momentsCancelLike(ShopBackend.Call c) {
        return like(c, false);
    }

    private static JsonElement like(ShopBackend.Call c, boolean like) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject m = c.state.find("lease_moments", "id", c.param("moments_id"));
        if (m == null) {
            throw new ShopBackend.ApiError("晒单不存在");
        }
        List<String> likes = State.strings(m, "likes");
        if (like == likes.contains(memberId)) {
            throw new ShopBackend.ApiError(like ? "您已经赞过了" : "您还没有赞过");
        }
        if (like) {
            likes.add(memberId);
        } else {
            likes.remove(memberId);
        }
        m.add("likes", State.stringArray(likes));
        return ShopBackend.rentOk(null);
    }

    // ---- orders and payment ----------------------------------------------------------------------

    /**
     * A lease order (id, rent_date, address_id, red_list: voucher codes, comma-separated). The
     * goods is held for the order; an amount of 0 after red packets counts as paid at once.
     * data LeasePayCenterBean {order_id, order_amount, order_state, valid_time}.
     */
    static JsonElement orderAdd(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        refreshOrders(s);
        JsonObject lg = rentableGoods(s, c.param("id"), memberId);
        if (unpaidOrder(s, memberId) != null) {
            return ShopBackend.rentError("80041", "您有一笔租赁订单尚未支付，请先完成支付");
        }
        long days = State.toLong(c.param("rent_date"), 0);
        if (days < MIN_DAYS || days > MAX_DAYS) {
            throw new ShopBackend.ApiError("租期为" + MIN_DAYS + "-" + MAX_DAYS + "天");
        }
        JsonObject address = null;
        for (JsonObject a : s.findAll("addresses", "member_id", memberId)) {
            if (c.param("address_id").equals(str(a, "address_id"))) {
                address = a;
            }
        }
        if (address == null) {
            throw new ShopBackend.ApiError("请填写收货地址");
        }
        List<JsonObject> packets = new ArrayList<JsonObject>();
        double red = 0;
        for (String code : c.param("red_list").split(",")) {
            code = code.trim();
            if (code.isEmpty() || code.equals("null")) {
                continue;
            }
            JsonObject p = null;
            for (JsonObject candidate : usablePackets(s, memberId)) {
                if (code.equals(str(candidate, "voucher_code"))) {
                    p = candidate;
                }
            }
            if (p == null) {
                throw new ShopBackend.ApiError("红包不可用");
            }
            if (!packets.contains(p)) {
                packets.add(p);
                red += State.toDouble(str(p, "price"), 0);
            }
        }
        boolean first = s.findAll("lease_orders", "member_id", memberId).isEmpty();
        double unit = State.toDouble(str(lg, "price"), 0);
        double rent = unit * days;
        double deposit = State.toDouble(str(lg, "deposit"), 0);
        double total = Math.max(0, rent + deposit - red);
        long now = State.now();

        JsonObject o = new JsonObject();
        String id = s.nextId("lease_orders", "id");
        o.addProperty("id", id);
        o.addProperty("order_sn", orderSn(now, id));
        o.addProperty("member_id", memberId);
        o.addProperty("goods_id", str(lg, "id"));
        o.addProperty("status", total == 0 ? "1" : "0");
        o.addProperty("pay_type", "");
        o.addProperty("create_time", String.valueOf(now));
        o.addProperty("valid_time", String.valueOf(now + PAY_WINDOW));
        o.addProperty("start_time", "");
        o.addProperty("rent_date", String.valueOf(days));
        o.addProperty("handsel_date", String.valueOf(first ? FIRST_ORDER_DAYS : 0));
        o.addProperty("renew_days", "0");
        o.addProperty("unit_price", State.money(unit));
        o.addProperty("rent_amount", State.money(rent));
        o.addProperty("deposit", State.money(deposit));
        o.addProperty("red_price", State.money(red));
        StringBuilder codes = new StringBuilder();
        for (JsonObject p : packets) {
            codes.append(codes.length() == 0 ? "" : ",").append(str(p, "voucher_code"));
            p.addProperty("status", "1");
            p.addProperty("used_time", String.valueOf(now));
            p.addProperty("lease_order_id", id);
        }
        o.addProperty("red_codes", codes.toString());
        o.addProperty("total_amount", State.money(total));
        o.addProperty("reciver_name", str(address, "true_name"));
        o.addProperty("reciver_phone", str(address, "mob_phone", str(address, "tel_phone")));
        o.addProperty("reciver_area", str(address, "area_info"));
        o.addProperty("reciver_street", str(address, "address"));
        o.addProperty("shipping_code", "");
        o.addProperty("shipping_code_1", "");
        o.addProperty("return_date", "0");
        o.addProperty("is_moments", "0");
        o.addProperty("is_del", "0");
        s.add("lease_orders", o);
        lg.addProperty("is_rent", total == 0 ? "3" : "2");

        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        data.addProperty("order_amount", str(o, "total_amount"));
        data.addProperty("order_state", str(o, "status"));
        data.addProperty("valid_time", str(o, "valid_time"));
        return ShopBackend.rentOk(data);
    }

    /** The payment request of an unpaid order (pay_type "0" Alipay, "1" WeChat): LeasePayInForBean. */
    static JsonElement orderPay(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if ("10".equals(str(o, "status"))) {
            throw new ShopBackend.ApiError("支付超时，该订单已失效");
        }
        if (!"0".equals(str(o, "status"))) {
            throw new ShopBackend.ApiError("该订单无需支付");
        }
        String payType = payType(c.param("pay_type"));
        JsonObject payment = payment(s, o, "rent", payType, str(o, "total_amount"), "");
        return ShopBackend.rentOk(payInfo(payment, "租赁订单" + str(o, "order_sn")));
    }

    /** The payment request of a renewal (rent_date more days) of an order in lease. */
    static JsonElement orderRenewPay(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if (!inLease(o)) {
            throw new ShopBackend.ApiError("该订单不能续租");
        }
        long days = State.toLong(c.param("rent_date"), 0);
        if (days < minRenewDays(o) || days > MAX_DAYS) {
            throw new ShopBackend.ApiError("续租天数为" + minRenewDays(o) + "-" + MAX_DAYS + "天");
        }
        String amount = State.money(State.toDouble(str(o, "unit_price"), 0) * days);
        JsonObject payment = payment(s, o, "renew", payType(c.param("pay_type")), amount, String.valueOf(days));
        return ShopBackend.rentOk(payInfo(payment, "续租" + str(o, "order_sn")));
    }

    /** The Alipay deposit freeze (pre-authorisation) order string of an unpaid order. */
    static JsonElement freeze(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if (!"0".equals(str(o, "status"))) {
            throw new ShopBackend.ApiError("该订单无需预授权");
        }
        JsonObject payment = payment(s, o, "freeze", "4", str(o, "total_amount"), "");
        // Like the pay strings in payInfo, this order string carries no app_id, timestamp,
        // sign_type or sign, which Alipay's fund-authorisation call needs in a server-signed order
        // string, so the Alipay SDK cannot complete a real freeze with it.
        String info = "method=alipay.fund.auth.order.app.freeze&charset=utf-8&biz_content={\"out_order_no\":\""
                + str(payment, "trade_no") + "\",\"out_request_no\":\"" + str(o, "order_sn")
                + "\",\"order_title\":\"租赁押金预授权\",\"amount\":\"" + str(payment, "amount") + "\"}";
        return ShopBackend.rentOk(new JsonPrimitive(info));
    }

    /** The member's orders (LeaseOrderListBean {order: [..]}), newest first; page. */
    static JsonElement orderList(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        refreshOrders(s);
        List<JsonObject> orders = memberOrders(s, memberId);
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "create_time"), 0), State.toLong(str(a, "create_time"), 0));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject o : new ShopBackend.Page<JsonObject>(orders, c.intParam("page", 1), PAGE_SIZE).items) {
            list.add(orderItem(s, o));
        }
        JsonObject data = new JsonObject();
        data.add("order", list);
        return ShopBackend.rentOk(data);
    }

    /** One order (LeaseOrderDetailBean {order}). */
    static JsonElement orderDetail(ShopBackend.Call c) {
        JsonObject o = callerOrder(c);
        JsonObject data = new JsonObject();
        data.add("order", orderItem(c.state, o));
        return ShopBackend.rentOk(data);
    }

    /** Cancels an order waiting for payment: the goods and the red packets are freed. */
    static JsonElement orderCancel(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if ("10".equals(str(o, "status"))) {
            return ShopBackend.rentOk(null);
        }
        if (!"0".equals(str(o, "status"))) {
            throw new ShopBackend.ApiError("该订单不能取消");
        }
        cancel(s, o);
        return ShopBackend.rentOk(null);
    }

    /** Deletes a finished or cancelled order from the member's list. */
    static JsonElement orderDelete(ShopBackend.Call c) {
        JsonObject o = callerOrder(c);
        String status = str(o, "status");
        if (!status.equals("6") && !status.equals("10")) {
            throw new ShopBackend.ApiError("该订单不能删除");
        }
        o.addProperty("is_del", "1");
        return ShopBackend.rentOk(null);
    }

    /** What a renewal of an order in lease costs (LeaseGoodsReletBean: renew_date = fewest days). */
    static JsonElement orderRenew(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if (!inLease(o)) {
            throw new ShopBackend.ApiError("该订单不能续租");
        }
        JsonObject lg = s.find("lease_goods", "id", str(o, "goods_id"));
        JsonObject data = new JsonObject();
        data.addProperty("renew_date", String.valueOf(minRenewDays(o)));
        data.addProperty("price", str(o, "unit_price"));
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_id", str(lg, "id"));
        goods.addProperty("image", str(lg, "image"));
        goods.addProperty("name", str(lg, "name"));
        goods.addProperty("brand_name", brandName(s, lg));
        data.add("goods", goods);
        return ShopBackend.rentOk(data);
    }

    /**
     * Who sends an order's goods back and where to (StayBackBean): the order's address, the
     * platform's return address and the server's time (the pick-up slots follow it).
     */
    static JsonElement rebackInfo(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if (!inLease(o)) {
            throw new ShopBackend.ApiError("该订单不能归还");
        }
        JsonObject from = new JsonObject();
        from.addProperty("address_id", "");
        from.addProperty("member_id", c.memberId());
        from.addProperty("true_name", str(o, "reciver_name"));
        from.addProperty("area_info", str(o, "reciver_area"));
        from.addProperty("address", str(o, "reciver_street"));
        from.addProperty("tel_phone", str(o, "reciver_phone"));
        from.addProperty("mob_phone", str(o, "reciver_phone"));
        from.addProperty("is_default", "0");
        return ShopBackend.rentOk(stayBack(s, from));
    }

    /**
     * The member sends an order's goods back: reback_type "0" by courier with reback_num, "1"
     * picked up at pre_time from the address given. The order turns to "5" (coming back); a lease
     * past its term must be renewed first, unless paid by pre-authorisation (pay_type "4"), which
     * charges the days used. data LeaseRebackBean {goods_keyword}.
     */
    static JsonElement reback(ShopBackend.Call c) {
        State s = c.state;
        JsonObject o = callerOrder(c);
        if (!inLease(o)) {
            throw new ShopBackend.ApiError("该订单不能归还");
        }
        if (overdue(o) && !"4".equals(str(o, "pay_type"))) {
            throw new ShopBackend.ApiError("已超租期时限，须续租至当前日期才能返还商品");
        }
        String type = c.param("reback_type");
        long now = State.now();
        if ("0".equals(type)) {
            if (c.param("reback_num").isEmpty()) {
                throw new ShopBackend.ApiError("快递单号不能为空");
            }
            o.addProperty("shipping_code_1", c.param("reback_num"));
            addTrack(s, c.param("reback_num"), now, str(o, "reciver_area"), "您已寄出商品，快件已揽收");
        } else if ("1".equals(type)) {
            if (c.param("pre_time").isEmpty() || c.param("pre_time").contains("null")) {
                throw new ShopBackend.ApiError("请选择寄件时间");
            }
            o.addProperty("pre_time", c.param("pre_time"));
            String number = pickupNumber(now, str(o, "id"));
            o.addProperty("shipping_code_1", number);
            if (!c.param("true_name").isEmpty()) {
                o.add("reback_address", sender(c));
            }
            addTrack(s, number, now, c.param("area_info", str(o, "reciver_area")),
                    "已预约顺丰上门取件，取件时间 " + c.param("pre_time"));
        } else {
            throw new ShopBackend.ApiError("请选择归还方式");
        }
        o.addProperty("reback_type", type);
        o.addProperty("reback_time", String.valueOf(now));
        o.addProperty("return_date", date(now, "yyyy-MM-dd"));
        o.addProperty("status", "5");
        JsonObject lg = s.find("lease_goods", "id", str(o, "goods_id"));
        JsonObject data = new JsonObject();
        data.addProperty("goods_keyword", brandName(s, lg));
        return ShopBackend.rentOk(data);
    }

    // ---- lending out ------------------------------------------------------------------------------

    /**
     * The brands, each with the top categories its goods are in and their sub-categories
     * (BrandCascadedBean / CategoryCascadedBean / ChildClassBean).
     */
    static JsonElement brandClass(ShopBackend.Call c) {
        State s = c.state;
        List<JsonObject> goods = new ArrayList<JsonObject>(s.all("goods"));
        goods.addAll(s.all("lease_goods"));
        JsonArray out = new JsonArray();
        for (JsonObject brand : s.all("brands")) {
            String brandId = str(brand, "brand_id");
            List<String> tops = new ArrayList<String>();
            for (JsonObject g : goods) {
                if (brandId.equals(str(g, "brand_id"))) {
                    JsonObject top = topCategory(s, str(g, "gc_id"));
                    if (top != null && !tops.contains(str(top, "gc_id"))) {
                        tops.add(str(top, "gc_id"));
                    }
                }
            }
            if (tops.isEmpty()) {
                continue;
            }
            JsonArray classes = new JsonArray();
            for (String topId : tops) {
                JsonObject top = Model.category(s, topId);
                JsonObject o = new JsonObject();
                o.addProperty("gc_name", str(top, "gc_name"));
                o.addProperty("gc_id", topId);
                o.addProperty("gc_parent_id", str(top, "gc_parent_id", "0"));
                o.addProperty("commis_rate", str(top, "commis_rate", "0"));
                JsonArray children = new JsonArray();
                for (JsonObject child : s.findAll("categories", "gc_parent_id", topId)) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("gc_id", str(child, "gc_id"));
                    ch.addProperty("gc_parent_id", topId);
                    ch.addProperty("gc_name", str(child, "gc_name"));
                    ch.addProperty("pic", str(child, "pic"));
                    children.add(ch);
                }
                o.add("child_class", children);
                classes.add(o);
            }
            JsonObject b = new JsonObject();
            b.addProperty("brand_pic", str(brand, "brand_pic"));
            b.addProperty("brand_id", brandId);
            b.addProperty("brand_initial", str(brand, "brand_initial", "#"));
            b.addProperty("brand_name", str(brand, "brand_name"));
            b.addProperty("brand_bieming", str(brand, "brand_bieming"));
            b.add("bind_class_list", classes);
            out.add(b);
        }
        return ShopBackend.rentOk(out);
    }

    /**
     * Publishes a goods to lend out, or edits one still waiting for review (goods_id): brand_id,
     * gc_id (a sub-category), price a day, image[i] files; order_goods_id when it is a leased
     * goods being sublet. It waits for the platform's review (send_status "0").
     */
    static JsonElement saveGoods(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        JsonObject brand = s.find("brands", "brand_id", c.param("brand_id"));
        if (brand == null) {
            throw new ShopBackend.ApiError("请先选择品牌");
        }
        JsonObject category = Model.category(s, c.param("gc_id"));
        if (category == null) {
            throw new ShopBackend.ApiError("请先选择品类");
        }
        double price = State.toDouble(c.param("price"), 0);
        if (price <= 0) {
            throw new ShopBackend.ApiError("请输入正确的价格");
        }
        List<String> urls = indexedParams(c.params, "image");
        JsonObject lg;
        long now = State.now();
        if (!c.param("goods_id").isEmpty()) {
            lg = memberListing(s, memberId, c.param("goods_id"));
            if (!"0".equals(str(lg, "send_status"))) {
                throw new ShopBackend.ApiError("审核通过后不能再编辑");
            }
        } else {
            lg = new JsonObject();
            lg.addProperty("id", s.nextId("lease_goods", "id"));
            lg.addProperty("member_id", memberId);
            lg.addProperty("is_rent", "0");
            lg.addProperty("send_status", "0");
            lg.addProperty("add_time", String.valueOf(now));
            s.add("lease_goods", lg);
        }
        if (urls.isEmpty() && State.strings(lg, "images").isEmpty()) {
            throw new ShopBackend.ApiError("请先添加4-10张图片");
        }
        if (!c.param("order_goods_id").isEmpty()) {
            JsonObject order = memberOrder(s, memberId, c.param("order_goods_id"));
            if (!inLease(order) || !str(order, "sublet_goods_id").isEmpty()) {
                throw new ShopBackend.ApiError("该商品不能转租");
            }
            order.addProperty("sublet_goods_id", str(lg, "id"));
        }
        lg.addProperty("name", str(brand, "brand_name") + " " + str(category, "gc_name"));
        lg.addProperty("brand_id", str(brand, "brand_id"));
        lg.addProperty("gc_id", str(category, "gc_id"));
        lg.addProperty("price", State.money(price));
        if (!urls.isEmpty()) {
            lg.addProperty("image", urls.get(0));
            lg.add("images", State.stringArray(urls));
        }
        member.addProperty("rent_agree", "1");
        return ShopBackend.rentOk(null);
    }

    /** The goods the member lends out (LeaseMySendGoodsBean), newest first; page. */
    static JsonElement myGoods(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        JsonArray out = new JsonArray();
        for (JsonObject lg : new ShopBackend.Page<JsonObject>(listings(s, memberId), c.intParam("page", 1), PAGE_SIZE).items) {
            String status = str(lg, "send_status");
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", str(lg, "id"));
            o.addProperty("brand_id", str(lg, "brand_id"));
            o.addProperty("brand_name", brandName(s, lg));
            o.addProperty("gc_id", str(lg, "gc_id"));
            o.addProperty("gc_name_1", parentClassName(s, lg));
            o.addProperty("gc_name_2", className(s, lg));
            o.addProperty("gc_name", className(s, lg));
            o.addProperty("price", str(lg, "price", "0"));
            o.add("image", State.stringArray(images(lg)));
            o.addProperty("send_express_sn", str(lg, "send_express_sn"));
            o.addProperty("c_time", date(State.toLong(str(lg, "add_time"), 0), "yyyy-MM-dd HH:mm"));
            o.addProperty("status", status);
            o.addProperty("reback_express_sn", str(lg, "reback_express_sn"));
            o.addProperty("status_name", sendStatusName(lg));
            out.add(o);
        }
        return ShopBackend.rentOk(out);
    }

    /** Withdraws an approved goods the member has not shipped yet. */
    static JsonElement cancelRent(ShopBackend.Call c) {
        JsonObject lg = memberListing(c.state, str(c.requireMember(), "member_id"), c.param("goods_id"));
        if (!"10".equals(str(lg, "send_status"))) {
            throw new ShopBackend.ApiError("该商品不能取消");
        }
        lg.addProperty("send_status", "70");
        lg.addProperty("cancelled", "1");
        return ShopBackend.rentOk(null);
    }

    /** Deletes a goods waiting for review, or one back with the member. */
    static JsonElement deleteRent(ShopBackend.Call c) {
        JsonObject lg = memberListing(c.state, str(c.requireMember(), "member_id"), c.param("goods_id"));
        String status = str(lg, "send_status");
        if (!status.equals("0") && !status.equals("70")) {
            throw new ShopBackend.ApiError("该商品不能删除");
        }
        lg.addProperty("is_del", "1");
        lg.addProperty("is_rent", "0");
        return ShopBackend.rentOk(null);
    }

    /** A new rent a day (price) for a goods of the member's on the shelf. */
    static JsonElement upPrice(ShopBackend.Call c) {
        JsonObject lg = memberListing(c.state, str(c.requireMember(), "member_id"), c.param("goods_id"));
        if (!"30".equals(str(lg, "send_status"))) {
            throw new ShopBackend.ApiError("商品上架后才能调整租金");
        }
        double price = State.toDouble(c.param("price"), 0);
        if (price <= 0) {
            throw new ShopBackend.ApiError("请输入正确的价格");
        }
        lg.addProperty("price", State.money(price));
        return ShopBackend.rentOk(null);
    }

    /**
     * The leases of the member's goods (LeaseMyRentRecordBean): per goods that has been rented,
     * the rent earned (sums) and each lease (data_list).
     */
    static JsonElement myOrder(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        refreshOrders(s);
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonObject lg : listings(s, memberId)) {
            JsonArray list = new JsonArray();
            double sums = 0;
            for (JsonObject o : s.findAll("lease_orders", "goods_id", str(lg, "id"))) {
                String status = str(o, "status");
                if (status.equals("0") || status.equals("10")) {
                    continue;
                }
                long start = startOf(o);
                JsonObject d = new JsonObject();
                d.addProperty("id", str(o, "id"));
                d.addProperty("s_time", date(start, "yyyy年MM月dd日"));
                d.addProperty("e_time", date(start + leaseDays(o) * DAY, "yyyy年MM月dd日"));
                d.addProperty("status", status);
                d.addProperty("rent_amount", str(o, "rent_amount"));
                d.addProperty("rent_date", String.valueOf(leaseDays(o)));
                list.add(d);
                sums += State.toDouble(str(o, "rent_amount"), 0);
            }
            if (list.size() == 0) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", str(lg, "id"));
            r.addProperty("name", str(lg, "name"));
            r.addProperty("image", str(lg, "image"));
            r.addProperty("brand_name", brandName(s, lg));
            r.addProperty("gc_name_2", className(s, lg));
            r.addProperty("price", str(lg, "price", "0"));
            r.addProperty("sums", State.money(sums));
            r.add("data_list", list);
            records.add(r);
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : new ShopBackend.Page<JsonObject>(records, c.intParam("page", 1), PAGE_SIZE).items) {
            out.add(r);
        }
        return ShopBackend.rentOk(out);
    }

    /**
     * Who sends a lent goods and where to (StayBackBean): the member's default address and the
     * platform's. The ship screen and the ask-back screen read it.
     */
    static JsonElement sendGoods(ShopBackend.Call c) {
        State s = c.state;
        String memberId = str(c.requireMember(), "member_id");
        JsonObject lg = memberListing(s, memberId, c.param("goods_id"));
        JsonObject from = new JsonObject();
        JsonObject saved = lg.has("reback_address") && lg.get("reback_address").isJsonObject()
                ? lg.getAsJsonObject("reback_address") : null;
        JsonObject address = defaultAddress(s, memberId);
        from.addProperty("address_id", str(address, "address_id"));
        from.addProperty("member_id", memberId);
        from.addProperty("true_name", saved != null ? str(saved, "true_name") : str(address, "true_name"));
        from.addProperty("area_info", saved != null ? str(saved, "area_info") : str(address, "area_info"));
        from.addProperty("address", saved != null ? str(saved, "address") : str(address, "address"));
        String phone = saved != null ? str(saved, "tel_phone") : str(address, "mob_phone", str(address, "tel_phone"));
        from.addProperty("tel_phone", phone);
        from.addProperty("mob_phone", phone);
        from.addProperty("is_default", str(address, "is_default", "0"));
        return ShopBackend.rentOk(stayBack(s, from));
    }

    /**
     * The member ships an approved goods to the platform: reback_type "0" by courier with
     * reback_num, "1" picked up at pre_time. The goods turns to "40" (shipped).
     */
    static JsonElement doSend(ShopBackend.Call c) {
        State s = c.state;
        JsonObject lg = memberListing(s, str(c.requireMember(), "member_id"), c.param("goods_id"));
        if (!"10".equals(str(lg, "send_status"))) {
            throw new ShopBackend.ApiError("审核通过后才能发货");
        }
        long now = State.now();
        String type = c.param("reback_type");
        if ("0".equals(type)) {
            if (c.param("reback_num").isEmpty()) {
                throw new ShopBackend.ApiError("快递单号不能为空");
            }
            lg.addProperty("send_express_sn", c.param("reback_num"));
            addTrack(s, c.param("reback_num"), now, "", "您已寄出宝贝，快件已揽收");
        } else if ("1".equals(type)) {
            if (c.param("pre_time").isEmpty() || c.param("pre_time").contains("null")) {
                throw new ShopBackend.ApiError("请选择寄件时间");
            }
            String number = pickupNumber(now, str(lg, "id"));
            lg.addProperty("send_express_sn", number);
            lg.addProperty("pre_time", c.param("pre_time"));
            if (!c.param("true_name").isEmpty()) {
                lg.add("send_address", sender(c));
            }
            addTrack(s, number, now, c.param("area_info"), "已预约顺丰上门取件，取件时间 " + c.param("pre_time"));
        } else {
            throw new ShopBackend.ApiError("请选择发货方式");
        }
        lg.addProperty("send_type", type);
        lg.addProperty("send_time", String.valueOf(now));
        lg.addProperty("send_status", "40");
        JsonObject data = new JsonObject();
        data.addProperty("goods_keyword", brandName(s, lg));
        return ShopBackend.rentOk(data);
    }

    /**
     * The member asks for a goods on the shelf back, to the address given; it leaves the shelf
     * (send_status "50"). Not while it is rented out.
     */
    static JsonElement applyReback(ShopBackend.Call c) {
        State s = c.state;
        JsonObject lg = memberListing(s, str(c.requireMember(), "member_id"), c.param("goods_id"));
        if (!"30".equals(str(lg, "send_status"))) {
            throw new ShopBackend.ApiError("该商品不能申请收回");
        }
        if (!"1".equals(str(lg, "is_rent"))) {
            throw new ShopBackend.ApiError("商品出租中，归还后才能收回");
        }
        if (c.param("true_name").isEmpty() || c.param("tel_phone").isEmpty() || c.param("address").isEmpty()) {
            throw new ShopBackend.ApiError("请填写收货地址");
        }
        lg.add("reback_address", sender(c));
        lg.addProperty("send_status", "50");
        lg.addProperty("is_rent", "0");
        JsonObject answer = ShopBackend.rentOk(null);
        answer.addProperty("msg", "申请成功，平台会尽快将宝贝寄回");
        return answer;
    }

    /**
     * Tracking of a lent goods (WuLiuCheckBean in data): its way to the platform while shipped
     * ("40"), its way back afterwards.
     */
    static JsonElement expressInfo(ShopBackend.Call c) {
        State s = c.state;
        JsonObject lg = memberListing(s, str(c.requireMember(), "member_id"), c.param("goods_id"));
        String status = str(lg, "send_status");
        String number = status.equals("60") || status.equals("70") ? str(lg, "reback_express_sn") : str(lg, "send_express_sn");
        JsonObject data = new JsonObject();
        data.add("result", track(s, number));
        return ShopBackend.rentOk(data);
    }

    // ---- answer shapes --------------------------------------------------------------------------

    /** LeaseGoods: a card of the lease lists. */
    private static JsonObject goodsItem(State s, JsonObject lg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(lg, "id"));
        o.addProperty("is_rent", rentFlag(lg));
        o.addProperty("name", str(lg, "name"));
        o.addProperty("image", str(lg, "image"));
        o.addProperty("brand_name", brandName(s, lg));
        o.addProperty("status", str(lg, "status"));
        o.addProperty("price", State.toDouble(str(lg, "price"), 0));
        o.addProperty("true_price", State.toDouble(str(lg, "true_price", str(lg, "market_price")), 0));
        o.addProperty("gc_name", className(s, lg));
        return o;
    }

    private static JsonArray goodsItems(State s, List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject lg : goods) {
            a.add(goodsItem(s, lg));
        }
        return a;
    }

    /** LeaseGoodsDetailed (without moments). */
    private static JsonObject detailItem(State s, JsonObject lg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(lg, "id"));
        o.addProperty("is_rent", rentFlag(lg));
        o.add("image", State.stringArray(images(lg)));
        o.add("tag", State.stringArray(State.strings(lg, "tag")));
        o.addProperty("name", str(lg, "name"));
        o.addProperty("gc_id", str(lg, "gc_id"));
        o.addProperty("brand_id", str(lg, "brand_id"));
        o.addProperty("gc_name_1", parentClassName(s, lg));
        o.addProperty("gc_name_2", className(s, lg));
        o.addProperty("brand_name", brandName(s, lg));
        o.addProperty("degree", str(lg, "status"));
        o.addProperty("size", str(lg, "size"));
        o.addProperty("material", str(lg, "material"));
        o.addProperty("market_price", str(lg, "market_price", str(lg, "true_price")));
        o.addProperty("price", str(lg, "price", "0"));
        o.addProperty("deposit", str(lg, "deposit", "0"));
        o.addProperty("status", str(lg, "status"));
        return o;
    }

    /** LeaseGoodsFashion (goods_id as a string). */
    private static JsonObject fashionItem(State s, JsonObject f) {
        JsonObject lg = s.find("lease_goods", "id", str(f, "goods_id"));
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", str(f, "goods_id"));
        o.addProperty("image", str(f, "image"));
        o.addProperty("content", str(f, "content"));
        o.addProperty("tag", str(f, "tag"));
        o.addProperty("brand_name", brandName(s, lg));
        o.addProperty("gc_name", className(s, lg));
        return o;
    }

    /** LeaseShowOrderListBean. */
    private static JsonObject momentItem(State s, JsonObject m, String viewerId) {
        JsonObject member = s.find("members", "member_id", str(m, "member_id"));
        List<String> likes = State.strings(m, "likes");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(m, "id"));
        o.addProperty("member_name", maskedName(member));
        o.addProperty("member_avatar", str(member, "member_avatar"));
        o.addProperty("store_id", "");
        o.addProperty("easemob_username", str(member, "easemob_username", "hx" + str(m, "member_id")));
        o.addProperty("goods_id", str(m, "goods_id"));
        o.addProperty("order_id", str(m, "order_id"));
        o.addProperty("is_like", !viewerId.isEmpty() && likes.contains(viewerId) ? "1" : "0");
        o.add("comments", m.has("comments") && m.get("comments").isJsonArray() ? State.copy(m.get("comments")) : new JsonArray());
        o.addProperty("like_count", String.valueOf(likes.size()));
        o.addProperty("score", str(m, "score", "5"));
        o.addProperty("writing", str(m, "writing"));
        o.add("photo", State.stringArray(State.strings(m, "photo")));
        o.addProperty("create_time", date(State.toLong(str(m, "create_time"), 0), "yyyy-MM-dd"));
        return o;
    }

    /** LeaseOrderGroupListBean. */
    private static JsonObject orderItem(State s, JsonObject o) {
        JsonObject lg = s.find("lease_goods", "id", str(o, "goods_id"));
        String status = str(o, "status");
        long now = State.now();
        JsonObject r = new JsonObject();
        r.addProperty("id", str(o, "id"));
        r.addProperty("order_sn", str(o, "order_sn"));
        r.addProperty("pay_type", str(o, "pay_type"));
        r.addProperty("status", status);
        r.addProperty("create_time", str(o, "create_time"));
        r.addProperty("valid_time", str(o, "valid_time"));
        r.addProperty("server_time", String.valueOf(now));
        r.addProperty("is_moments", str(o, "is_moments", "0"));
        r.addProperty("total_amount", str(o, "total_amount"));
        r.addProperty("reciver_name", str(o, "reciver_name"));
        r.addProperty("reciver_phone", str(o, "reciver_phone"));
        r.addProperty("reciver_address", (str(o, "reciver_area") + " " + str(o, "reciver_street")).trim());
        r.addProperty("handsel_date", str(o, "handsel_date", "0"));
        r.addProperty("return_date", str(o, "return_date", "0"));
        boolean started = !str(o, "start_time").isEmpty();
        long used = started ? Math.max(1, (Math.min(now, returnedAt(o)) - startOf(o) + DAY - 1) / DAY) : 0;
        r.addProperty("real_date", String.valueOf(used));
        r.addProperty("rent_date", String.valueOf(State.toLong(str(o, "rent_date"), 0) + State.toLong(str(o, "renew_days"), 0)));
        r.addProperty("rent_amount", str(o, "rent_amount"));
        r.addProperty("deposit", str(o, "deposit"));
        r.addProperty("unit_price", str(o, "unit_price"));
        r.addProperty("red_price", str(o, "red_price", "0.00"));
        r.addProperty("is_overdue", overdue(o) ? "1" : "0");
        r.addProperty("expected_return_date", date(startOf(o) + leaseDays(o) * DAY, "yyyy-MM-dd"));
        r.addProperty("ship_num", str(o, "shipping_code"));
        r.addProperty("reback_ship_num", str(o, "shipping_code_1"));
        r.addProperty("status_text", statusText(status));
        r.addProperty("order_detail_adv", "");
        r.addProperty("ship_amount", str(o, "rent_amount"));
        JsonArray goods = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", str(o, "goods_id"));
        g.addProperty("goods_image", str(lg, "image"));
        g.addProperty("goods_brand", brandName(s, lg));
        g.addProperty("gc_class_2_name", className(s, lg));
        goods.add(g);
        r.add("order_goods", goods);
        return r;
    }

    /** RedPacketUseBean. */
    private static JsonObject packetItem(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"create_time", "is_new", "status", "voucher_code", "deline_time", "user_id",
                "price", "packet_id", "receive_time", "update_time", "channel"}) {
            o.addProperty(k, str(p, k));
        }
        return o;
    }

    /** StayBackBean: the sender, the platform's return address and the server's time. */
    private static JsonObject stayBack(State s, JsonObject from) {
        JsonObject to = new JsonObject();
        List<JsonObject> official = s.all("official_addresses");
        JsonObject w = official.isEmpty() ? null : official.get(0);
        to.addProperty("reciver_name", str(w, "name"));
        to.addProperty("reciver_phone", str(w, "phone"));
        to.addProperty("reciver_address", str(w, "address"));
        JsonObject o = new JsonObject();
        o.addProperty("is_modify", "0");
        o.add("address_info", from);
        o.add("reciver_info", to);
        o.addProperty("server_time", String.valueOf(State.now()));
        return o;
    }

    /** The sender's address of a reback or do-send request. */
    private static JsonObject sender(ShopBackend.Call c) {
        JsonObject a = new JsonObject();
        a.addProperty("true_name", c.param("true_name"));
        a.addProperty("area_info", c.param("area_info"));
        a.addProperty("address", c.param("address"));
        a.addProperty("tel_phone", c.param("tel_phone"));
        a.addProperty("is_modify", c.param("is_modify", "0"));
        return a;
    }

    /**
     * A track of the "express" collection as WuLiuCheckBean's result {delivery_status,
     * delivery_message, delivery_id, router: newest step first}.
     */
    private static JsonObject track(State s, String number) {
        JsonObject express = number.isEmpty() ? null : s.find("express", "shipping_code", number);
        String status = str(express, "delivery_status", "0");
        List<JsonObject> steps = new ArrayList<JsonObject>();
        JsonElement traces = express == null ? null : express.get("traces");
        if (traces != null && traces.isJsonArray()) {
            for (JsonElement e : traces.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                JsonObject step = new JsonObject();
                step.addProperty("time", str(t, "time"));
                step.addProperty("address", str(t, "address"));
                step.addProperty("statue_message", str(t, "message"));
                steps.add(0, step);
            }
        }
        JsonArray router = new JsonArray();
        for (JsonObject step : steps) {
            router.add(step);
        }
        JsonObject result = new JsonObject();
        result.addProperty("delivery_status", status);
        result.addProperty("delivery_message", "3".equals(status) ? "已签收" : "0".equals(status) ? "暂无物流信息" : "运输中");
        result.addProperty("delivery_id", number);
        result.add("router", router);
        return result;
    }

    /** Starts (or goes on with) the track of a parcel handed to the courier (shunfeng). */
    private static void addTrack(State s, String number, long time, String place, String message) {
        JsonObject express = s.find("express", "shipping_code", number);
        if (express == null) {
            express = new JsonObject();
            express.addProperty("shipping_code", number);
            express.addProperty("shipping_company", "shunfeng");
            express.add("traces", new JsonArray());
            s.add("express", express);
        }
        express.addProperty("delivery_status", "1");
        JsonObject step = new JsonObject();
        step.addProperty("time", date(time, "yyyy-MM-dd HH:mm:ss"));
        step.addProperty("address", place);
        step.addProperty("message", message);
        express.getAsJsonArray("traces").add(step);
    }

    /** Records a payment request and answers LeasePayInForBean for it. */
    private static JsonObject payment(State s, JsonObject order, String kind, String payType, String amount, String days) {
        JsonObject p = new JsonObject();
        String id = s.nextId("lease_payments", "payment_id");
        long now = State.now();
        p.addProperty("payment_id", id);
        p.addProperty("order_id", str(order, "id"));
        p.addProperty("member_id", str(order, "member_id"));
        p.addProperty("kind", kind);
        p.addProperty("pay_type", payType);
        p.addProperty("amount", amount);
        p.addProperty("rent_date", days);
        p.addProperty("trade_no", "L" + date(now, "yyyyMMddHHmmss") + id);
        p.addProperty("state", "unpaid");
        p.addProperty("add_time", String.valueOf(now));
        s.add("lease_payments", p);
        return p;
    }

    private static JsonObject payInfo(JsonObject payment, String subject) {
        JsonObject o = new JsonObject();
        String tradeNo = str(payment, "trade_no");
        if ("0".equals(str(payment, "pay_type"))) {
            // This order string lacks the app_id, timestamp, sign_type and sign that Alipay's app
            // payment expects in a server-signed order string, so the Alipay SDK cannot complete a
            // real payment with it.
            o.addProperty("alipay_info", "method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                    + tradeNo + "\",\"total_amount\":\"" + str(payment, "amount") + "\",\"subject\":\"" + subject + "\"}");
        } else {
            String timestamp = str(payment, "add_time");
            // appid and partnerid are fixed values, prepayid is built from the trade number rather
            // than taken from WeChat Pay's unified order, and sign is a hex String.hashCode rather
            // than the MD5 or HMAC-SHA256 signature over these fields with the merchant key that
            // WeChat Pay checks, so the WeChat client cannot complete a real payment with these
            // fields.
            o.addProperty("appid", "wx0000000000000000");
            o.addProperty("partnerid", "1900000109");
            o.addProperty("prepayid", "wx" + tradeNo);
            o.addProperty("noncestr", Integer.toHexString((tradeNo + timestamp).hashCode()));
            o.addProperty("timestamp", timestamp);
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("sign", Integer.toHexString((tradeNo + str(payment, "amount")).hashCode()).toUpperCase(Locale.ROOT));
        }
        return o;
    }

    // ---- state helpers ----------------------------------------------------------------------------

    /** Cancels unpaid orders past valid_time and turns leases past their term to "4". */
    private static void refreshOrders(State s) {
        long now = State.now();
        for (JsonObject o : s.all("lease_orders")) {
            String status = str(o, "status");
            if (status.equals("0") && State.toLong(str(o, "valid_time"), 0) < now) {
                cancel(s, o);
            } else if (status.equals("3") && overdue(o)) {
                o.addProperty("status", "4");
            }
        }
    }

    /** Cancels an unpaid order: the goods it held goes back on the shelf, its red packets free. */
    private static void cancel(State s, JsonObject o) {
        o.addProperty("status", "10");
        JsonObject lg = s.find("lease_goods", "id", str(o, "goods_id"));
        if (lg != null && "2".equals(str(lg, "is_rent"))) {
            lg.addProperty("is_rent", "1");
        }
        for (String code : str(o, "red_codes").split(",")) {
            JsonObject p = s.find("red_packets", "voucher_code", code.trim());
            if (p != null && str(o, "id").equals(str(p, "lease_order_id"))) {
                p.addProperty("status", "0");
                p.remove("used_time");
                p.remove("lease_order_id");
            }
        }
    }

    /** Goods on the shelf, newest first. */
    private static List<JsonObject> shelf(State s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject lg : s.all("lease_goods")) {
            if (onShelf(lg)) {
                out.add(lg);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(State.toLong(str(b, "add_time"), 0), State.toLong(str(a, "add_time"), 0));
                return c != 0 ? c : Long.compare(State.toLong(str(b, "id"), 0), State.toLong(str(a, "id"), 0));
            }
        });
        return out;
    }

    private static boolean onShelf(JsonObject lg) {
        return !"0".equals(str(lg, "is_rent", "0")) && !"1".equals(str(lg, "is_del"));
    }

    /** The flag the screens read: "0" rentable now, "1" out (waiting to come back). */
    private static String rentFlag(JsonObject lg) {
        return "1".equals(str(lg, "is_rent")) ? "0" : "1";
    }

    /** A goods the member may rent now; failures otherwise. */
    private static JsonObject rentableGoods(State s, String id, String memberId) {
        JsonObject lg = s.find("lease_goods", "id", id);
        if (lg == null || !onShelf(lg)) {
            throw new ShopBackend.ApiError("商品不存在或已下架");
        }
        if (memberId.equals(str(lg, "member_id"))) {
            throw new ShopBackend.ApiError("不能租赁自己发布的商品");
        }
        if (!"1".equals(str(lg, "is_rent"))) {
            throw new ShopBackend.ApiError("商品已被租出，可以先预约");
        }
        return lg;
    }

    private static List<String> images(JsonObject lg) {
        List<String> images = State.strings(lg, "images");
        if (images.isEmpty() && !str(lg, "image").isEmpty()) {
            images.add(str(lg, "image"));
        }
        return images;
    }

    private static String brandName(State s, JsonObject lg) {
        return str(s.find("brands", "brand_id", str(lg, "brand_id")), "brand_name");
    }

    private static String className(State s, JsonObject lg) {
        return str(Model.category(s, str(lg, "gc_id")), "gc_name");
    }

    private static String parentClassName(State s, JsonObject lg) {
        JsonObject top = topCategory(s, str(lg, "gc_id"));
        return str(top, "gc_name");
    }

    /** The top-level category above gcId (itself when it is one). */
    private static JsonObject topCategory(State s, String gcId) {
        JsonObject c = Model.category(s, gcId);
        int guard = 0;
        while (c != null && !"0".equals(str(c, "gc_parent_id", "0")) && guard++ < 5) {
            c = Model.category(s, str(c, "gc_parent_id"));
        }
        return c;
    }

    private static List<JsonObject> fashions(State s) {
        List<JsonObject> out = s.all("lease_fashion");
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(a, "sort"), 0), State.toLong(str(b, "sort"), 0));
            }
        });
        return out;
    }

    private static JsonObject runningActivity(State s) {
        long now = State.now();
        for (JsonObject a : s.all("lease_activities")) {
            if (State.toLong(str(a, "start_time"), 0) <= now && now <= State.toLong(str(a, "end_time"), Long.MAX_VALUE)) {
                return a;
            }
        }
        return null;
    }

    /** The member's orders (not deleted), oldest first. */
    private static List<JsonObject> memberOrders(State s, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : s.findAll("lease_orders", "member_id", memberId)) {
            if (!"1".equals(str(o, "is_del"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The calling member's order named by order_id, after the orders' states are brought up to date. */
    private static JsonObject callerOrder(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        refreshOrders(c.state);
        return memberOrder(c.state, memberId, c.param("order_id"));
    }

    private static JsonObject memberOrder(State s, String memberId, String orderId) {
        JsonObject o = s.find("lease_orders", "id", orderId);
        if (o == null || !memberId.equals(str(o, "member_id")) || "1".equals(str(o, "is_del"))) {
            throw new ShopBackend.ApiError("订单不存在");
        }
        return o;
    }

    private static JsonObject unpaidOrder(State s, String memberId) {
        for (JsonObject o : memberOrders(s, memberId)) {
            if ("0".equals(str(o, "status"))) {
                return o;
            }
        }
        return null;
    }

    /** The member's orders whose goods the member has in hand (can be sublet). */
    private static List<JsonObject> subletOrders(State s, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : memberOrders(s, memberId)) {
            if (inLease(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Finished orders of the member without a show order yet. */
    private static List<JsonObject> momentsDue(State s, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : memberOrders(s, memberId)) {
            if ("6".equals(str(o, "status")) && "0".equals(str(o, "is_moments", "0"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean inLease(JsonObject o) {
        String status = str(o, "status");
        return status.equals("3") || status.equals("4");
    }

    /** Days the lease runs: rent days, given days and renewals. */
    private static long leaseDays(JsonObject o) {
        return State.toLong(str(o, "rent_date"), 0) + State.toLong(str(o, "handsel_date"), 0)
                + State.toLong(str(o, "renew_days"), 0);
    }

    /** When the lease runs from: start_time, or (not started yet) now. */
    private static long startOf(JsonObject o) {
        long start = State.toLong(str(o, "start_time"), 0);
        return start > 0 ? start : State.now();
    }

    private static long returnedAt(JsonObject o) {
        long t = State.toLong(str(o, "reback_time"), 0);
        return t > 0 ? t : State.now();
    }

    /** A lease in hand past its term. */
    private static boolean overdue(JsonObject o) {
        return inLease(o) && !str(o, "start_time").isEmpty()
                && State.now() > startOf(o) + leaseDays(o) * DAY;
    }

    /** Fewest days a renewal takes: up to today when past the term, else one. */
    private static long minRenewDays(JsonObject o) {
        if (!overdue(o)) {
            return 1;
        }
        long over = (State.now() - (startOf(o) + leaseDays(o) * DAY) + DAY - 1) / DAY;
        return Math.max(1, Math.min(MAX_DAYS, over));
    }

    private static String statusText(String status) {
        switch (status) {
            case "0": return "待付款";
            case "1": return "待发货";
            case "2": return "待收货";
            case "3": return "租赁中";
            case "4": return "已到期";
            case "5": return "归还中";
            case "6": return "已完成";
            case "10": return "已取消";
            case "20": return "审核中";
            default: return "";
        }
    }

    /** The goods a member lends out (not deleted), newest first. */
    private static List<JsonObject> listings(State s, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject lg : s.findAll("lease_goods", "member_id", memberId)) {
            if (lg.has("send_status") && !"1".equals(str(lg, "is_del"))) {
                out.add(0, lg);
            }
        }
        return out;
    }

    private static JsonObject memberListing(State s, String memberId, String goodsId) {
        JsonObject lg = s.find("lease_goods", "id", goodsId);
        if (lg == null || !memberId.equals(str(lg, "member_id")) || !lg.has("send_status") || "1".equals(str(lg, "is_del"))) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        return lg;
    }

    private static String sendStatusName(JsonObject lg) {
        switch (str(lg, "send_status")) {
            case "0": return "待审核";
            case "10": return "待发货";
            case "20": return "鉴定中";
            case "30": return "1".equals(str(lg, "is_rent")) ? "已上架" : "出租中";
            case "40": return "已发货";
            case "50": return "收回申请中";
            case "51": return "鉴定未通过";
            case "55": return "收回处理中";
            case "60": return "平台已寄回";
            case "70": return "1".equals(str(lg, "cancelled")) ? "已取消" : "已收回";
            default: return "";
        }
    }

    private static JsonObject reservation(State s, String memberId, String goodsId) {
        for (JsonObject r : s.findAll("lease_reservations", "member_id", memberId)) {
            if (goodsId.equals(str(r, "goods_id"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> goodsMoments(State s, String goodsId) {
        List<JsonObject> out = s.findAll("lease_moments", "goods_id", goodsId);
        Collections.reverse(out);
        return out;
    }

    /** The member's unused red packets still valid. */
    private static List<JsonObject> usablePackets(State s, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        long now = State.now();
        for (JsonObject p : s.findAll("red_packets", "user_id", memberId)) {
            if ("0".equals(str(p, "status")) && State.toLong(str(p, "deline_time"), Long.MAX_VALUE) > now) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject defaultAddress(State s, String memberId) {
        List<JsonObject> all = s.findAll("addresses", "member_id", memberId);
        for (JsonObject a : all) {
            if ("1".equals(str(a, "is_default"))) {
                return a;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /** The values of params named name[0], name[1], ... in index order. */
    private static List<String> indexedParams(Map<String, String> params, String name) {
        TreeMap<Integer, String> byIndex = new TreeMap<Integer, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(name + "[") && k.endsWith("]") && !e.getValue().isEmpty()) {
                byIndex.put((int) State.toLong(k.substring(name.length() + 1, k.length() - 1), 0), e.getValue());
            }
        }
        List<String> out = new ArrayList<String>();
        for (String v : byIndex.values()) {
            for (String url : v.split(",")) {
                out.add(url.trim());
            }
        }
        return out;
    }

    /** The member's mobile with the middle hidden (138****8000), else the member's name. */
    private static String maskedName(JsonObject member) {
        String mobile = str(member, "mobile");
        if (mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return str(member, "member_name");
    }

    private static String payType(String p) {
        if (!p.equals("0") && !p.equals("1")) {
            throw new ShopBackend.ApiError("请选择支付方式");
        }
        return p;
    }

    private static String orderSn(long now, String id) {
        return "ZL" + date(now, "yyyyMMdd") + String.format(Locale.ROOT, "%06d", State.toLong(id, 0));
    }

    private static String pickupNumber(long now, String id) {
        return "SF" + date(now, "MMddHHmm") + String.format(Locale.ROOT, "%04d", State.toLong(id, 0));
    }

    private static String date(long seconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f.format(new Date(seconds * 1000L));
    }
}
