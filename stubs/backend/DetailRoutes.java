/*
 * Stand-in for the shop's backend server, which can't be had: the goods detail, checkout and pay
 * password endpoints of the replacement backend, and the two pages the app shows in a WebView
 * (goods page, article page).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.str;

/**
 * Goods detail (act=goods&amp;op=goods_detail), checkout (act=member_buy, steps 1 and 2), the pay
 * password check (act=v3_member&amp;op=check_pd_password) and the pages act=goods&amp;op=goods_item
 * and act=article&amp;op=html. (Favourites, which the detail also calls, are in CatalogRoutes.)
 * <p>
 * Data read besides goods, brands, categories and shops: optional goods fields goods_images (list
 * of URLs), goods_body, fitting (list), goods_attr ({"attr_id":{"name":..,"value_id":value}}),
 * renqun, goods_send_date_type; shop fields is_rating, store_remark, easemob_username,
 * special_store; members' member_paypwd (pay password), available_predeposit and
 * pd_wrong_times; "addresses"; "member_coupons" (see CouponRoutes; a coupon with a store_id is a
 * shop coupon); "red_packets" {packet_id, user_id, voucher_code, price, status ("0" unused, "1"
 * used), deline_time}; "articles" {article_id, article_title, article_content}. Orders made by
 * step 2 go to "orders": one per shop, with extend_order_goods lines.
 */
final class DetailRoutes {

    /** Wrong pay passwords in a row after which the wallet is locked. */
    private static final int PD_WRONG_LIMIT = 5;
    /** Seconds an unpaid order stays payable. */
    private static final long PAY_WINDOW = 24 * 3600L;

    private DetailRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("goods&goods_detail", DetailRoutes::goodsDetail);
        b.route("member_buy&buy_android_v3_step1", DetailRoutes::buyStep1);
        b.route("member_buy&buy_v3_step2", DetailRoutes::buyStep2);
        b.route("v3_member&check_pd_password", DetailRoutes::checkPdPassword);
        b.page("goods&goods_item", DetailRoutes::goodsPage);
        b.page("article&html", DetailRoutes::articlePage);
    }

    // ---- goods detail ---------------------------------------------------------------------------

    /**
     * act=goods&amp;op=goods_detail (goods_id, key): datas {goods_info, store_info, goods_image,
     * spec_image, same_cat_goods, same_price_goods, goods_commend_list, gift_array}, read as
     * GoodsDetailBean1 (GoodsDetailActivity1) and GoodsDetailBean (GoodsDetailActivity). Prices
     * carry two decimals; goods_sale_price, shown and parsed as a whole number, carries none.
     */
    static JsonElement goodsDetail(ShopBackend.Call c) {
        State s = c.state;
        JsonObject g = s.find("goods", "goods_id", c.param("goods_id"));
        if (g == null || !Model.listed(g)) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        String memberId = c.memberId();
        List<String> images = images(g);
        JsonObject datas = new JsonObject();
        datas.add("goods_info", goodsInfo(s, g, memberId));
        datas.add("store_info", storeInfo(s, Model.shop(s, g), memberId));
        datas.addProperty("goods_image", String.join(",", images));
        datas.add("spec_image", State.stringArray(images));
        datas.add("same_cat_goods", Model.goodsItems(s, sameCategory(s, g), memberId));
        datas.add("same_price_goods", Model.goodsItems(s, samePrice(s, g), memberId));
        datas.add("goods_commend_list", new JsonArray());
        datas.add("gift_array", new JsonArray());
        return ShopBackend.shopOk(datas);
    }

    private static JsonObject goodsInfo(State s, JsonObject g, String memberId) {
        JsonObject brand = Model.brand(s, g);
        JsonObject shop = Model.shop(s, g);
        String id = str(g, "goods_id");
        boolean onSale = "1".equals(str(g, "is_sale")) && !str(g, "goods_sale_price").isEmpty();
        String price = str(g, "goods_price", "0.00");
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", id);
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_jingle", str(g, "goods_jingle"));
        o.addProperty("store_id", str(g, "store_id"));
        o.addProperty("store_name", str(shop, "store_name"));
        o.addProperty("brand_id", str(g, "brand_id"));
        o.addProperty("brand_name", str(brand, "brand_name"));
        o.addProperty("brand_bieming", str(brand, "brand_bieming"));
        o.addProperty("gc_id", str(g, "gc_id"));
        o.addProperty("gc_name", categoryPath(s, str(g, "gc_id")));
        o.addProperty("goods_price", price);
        o.addProperty("goods_marketprice", str(g, "goods_marketprice", "0.00"));
        o.addProperty("goods_last_price", str(g, "goods_last_price", price));
        o.addProperty("isSale", onSale ? "1" : "0");
        o.addProperty("goods_sale_price", onSale ? State.intPart(str(g, "goods_sale_price")) : State.intPart(price));
        o.addProperty("goods_storage", str(g, "goods_storage", "0"));
        o.addProperty("goods_state", str(g, "goods_state", "1"));
        o.addProperty("goods_verify", str(g, "goods_verify", "1"));
        o.addProperty("goods_salenum", str(g, "goods_salenum", "0"));
        o.addProperty("goods_click", str(g, "goods_click", "0"));
        o.addProperty("goods_quality", str(g, "goods_quality"));
        o.addProperty("goods_quality_name", Model.qualityName(str(g, "goods_quality")));
        o.addProperty("goods_send_date_type", str(g, "goods_send_date_type", "0"));
        o.addProperty("goods_body", str(g, "goods_body"));
        o.addProperty("mobile_body", str(g, "goods_body"));
        o.addProperty("goods_url", "/mobile/index.php?act=goods&op=goods_item&goods_id=" + id);
        o.addProperty("share_url", "/mobile/index.php?act=goods&op=goods_item&goods_id=" + id);
        o.addProperty("renqun", str(g, "renqun", "0"));
        o.addProperty("is_self", Model.isSelf(s, g));
        o.addProperty("is_own_shop", Model.isSelf(s, g));
        o.addProperty("is_fav", Model.isFav(s, memberId, id) ? "1" : "0");
        JsonElement attr = g.get("goods_attr");
        if (attr != null && attr.isJsonObject()) {
            o.add("goods_attr", State.copy(attr));
        }
        o.add("fitting", State.stringArray(State.strings(g, "fitting")));
        List<String> tags = new ArrayList<String>();
        for (String t : str(g, "goods_keywords").split("\\s+")) {
            if (!t.isEmpty()) {
                tags.add(t);
            }
        }
        o.add("goods_tags", State.stringArray(tags));
        return o;
    }

    /** "parent>child" names of the goods class, as the detail shows it ("包袋>手提包"). */
    private static String categoryPath(State s, String gcId) {
        List<String> names = new ArrayList<String>();
        JsonObject gc = Model.category(s, gcId);
        while (gc != null && names.size() < 5) {
            names.add(0, str(gc, "gc_name"));
            String parent = str(gc, "gc_parent_id");
            gc = "0".equals(parent) || parent.isEmpty() ? null : Model.category(s, parent);
        }
        return String.join(">", names);
    }

    /** goods_images, else the single goods image. */
    private static List<String> images(JsonObject g) {
        List<String> images = State.strings(g, "goods_images");
        if (images.isEmpty() && !Model.image(g).isEmpty()) {
            images.add(Model.image(g));
        }
        return images;
    }

    /** The shop as the detail's store_info; counts come from the shop's goods and followers. */
    static JsonObject storeInfo(State s, JsonObject shop, String memberId) {
        String storeId = str(shop, "store_id");
        int online = 0;
        long sold = 0;
        for (JsonObject g : s.findAll("goods", "store_id", storeId)) {
            if (Model.listed(g) && !Model.soldOut(g)) {
                online++;
            }
            sold += State.toLong(str(g, "goods_salenum"), 0);
        }
        int fans = 0;
        for (JsonObject f : s.all("favourites")) {
            if ("store".equals(str(f, "fav_type")) && storeId.equals(str(f, "store_id"))) {
                fans++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("store_id", storeId);
        o.addProperty("store_name", str(shop, "store_name"));
        o.addProperty("store_sign", str(shop, "store_sign"));
        o.addProperty("is_rating", str(shop, "is_rating", "0"));
        o.addProperty("store_remark", str(shop, "store_remark", "初来乍到"));
        o.addProperty("easemob_username", str(shop, "easemob_username", "store_" + storeId));
        o.addProperty("member_avatar_url", str(shop, "store_avatar"));
        o.addProperty("online_count", String.valueOf(online));
        o.addProperty("selloff_count", String.valueOf(sold));
        o.addProperty("fans_count", String.valueOf(fans));
        JsonElement special = shop == null ? null : shop.get("special_store");
        if (special != null && special.isJsonObject()) {
            o.add("special_store", State.copy(special));
        } else {
            o.addProperty("special_store", "");
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : s.findAll("coupons", "store_id", storeId)) {
            boolean got = false;
            for (JsonObject mc : s.findAll("member_coupons", "member_id", memberId)) {
                got |= str(coupon, "act_id").equals(str(mc, "act_id"));
            }
            JsonObject x = new JsonObject();
            x.addProperty("voucher_id", str(coupon, "act_id"));
            x.addProperty("number", str(coupon, "total", "0"));
            x.addProperty("is_get", got ? "1" : "0");
            x.addProperty("price", State.intPart(str(coupon, "voucher_price")));
            x.addProperty("toplimit", State.intPart(str(coupon, "voucher_threshold")));
            coupons.add(x);
        }
        o.add("coupons", coupons);
        return o;
    }

    /** Other listed goods of the same class, newest first, at most 10. */
    private static List<JsonObject> sameCategory(State s, JsonObject g) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : Model.newestGoods(s, true)) {
            if (out.size() < 10 && o != g && str(o, "gc_id").equals(str(g, "gc_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Other listed goods priced within 30% of this one, newest first, at most 10. */
    private static List<JsonObject> samePrice(State s, JsonObject g) {
        double price = State.toDouble(Model.currentPrice(g), 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : Model.newestGoods(s, true)) {
            double p = State.toDouble(Model.currentPrice(o), 0);
            if (out.size() < 10 && o != g && Math.abs(p - price) <= price * 0.3) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- checkout -------------------------------------------------------------------------------

    /** The ids of a comma list ("1,2," or "[1, 2]"). */
    private static List<String> idList(String list) {
        List<String> out = new ArrayList<String>();
        for (String id : list.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** One line of an order being made: the goods, how many, and the cart line it came from. */
    private static final class Line {
        final JsonObject goods;
        final int num;
        final JsonObject cart;

        Line(JsonObject goods, int num, JsonObject cart) {
            this.goods = goods;
            this.num = num;
            this.cart = cart;
        }

        double total() {
            return num * State.toDouble(Model.currentPrice(goods), 0);
        }
    }

    /**
     * The lines named by cart_id: with ifcart=1 "cartId|num,cartId|num" (the member's cart
     * lines), else "goodsId|num" (buy now). Refuses goods that are gone, sold out, short of
     * stock or the member's own.
     */
    private static List<Line> lines(ShopBackend.Call c, JsonObject member) {
        boolean fromCart = "1".equals(c.param("ifcart"));
        List<Line> lines = new ArrayList<Line>();
        for (String part : idList(c.param("cart_id"))) {
            String[] idNum = part.split("\\|");
            String id = idNum[0].trim();
            int num = idNum.length > 1 ? (int) State.toLong(idNum[1], 1) : 1;
            JsonObject cart = null;
            String goodsId = id;
            if (fromCart) {
                cart = c.state.find("carts", "cart_id", id);
                if (cart == null || !str(cart, "member_id").equals(str(member, "member_id"))) {
                    throw new ShopBackend.ApiError("购物车商品不存在");
                }
                goodsId = str(cart, "goods_id");
            }
            JsonObject g = c.state.find("goods", "goods_id", goodsId);
            if (g == null || !Model.listed(g)) {
                throw new ShopBackend.ApiError("商品不存在");
            }
            if (Model.soldOut(g)) {
                throw new ShopBackend.ApiError("商品已售罄");
            }
            if (num <= 0 || num > State.toLong(str(g, "goods_storage"), 0)) {
                throw new ShopBackend.ApiError("库存不足");
            }
            if (!str(member, "store_id").isEmpty() && str(member, "store_id").equals(str(g, "store_id"))) {
                throw new ShopBackend.ApiError("不能购买自己发布的商品");
            }
            lines.add(new Line(g, num, cart));
        }
        if (lines.isEmpty()) {
            throw new ShopBackend.ApiError("请选择商品");
        }
        return lines;
    }

    /** The lines grouped by shop, in first-seen order. */
    private static Map<String, List<Line>> byStore(List<Line> lines) {
        Map<String, List<Line>> out = new LinkedHashMap<String, List<Line>>();
        for (Line l : lines) {
            String storeId = str(l.goods, "store_id");
            if (!out.containsKey(storeId)) {
                out.put(storeId, new ArrayList<Line>());
            }
            out.get(storeId).add(l);
        }
        return out;
    }

    private static double total(List<Line> lines) {
        double t = 0;
        for (Line l : lines) {
            t += l.total();
        }
        return t;
    }

    /** The member's default address, else the first. */
    private static JsonObject address(State s, String memberId) {
        JsonObject first = null;
        for (JsonObject a : s.findAll("addresses", "member_id", memberId)) {
            if ("1".equals(str(a, "is_default"))) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return first;
    }

    /** The member's unused, running coupons of a shop ("" for the platform's) that amount reaches. */
    private static List<JsonObject> usableCoupons(State s, String memberId, String storeId, double amount) {
        long now = State.now();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject mc : s.findAll("member_coupons", "member_id", memberId)) {
            String couponStore = str(mc, "store_id", "0");
            long start = State.toLong(str(mc, "start_time"), 0);
            long end = State.toLong(str(mc, "end_time"), 0);
            if ("1".equals(str(mc, "state", "1")) && start <= now && (end == 0 || end >= now)
                    && (storeId.isEmpty() ? "0".equals(couponStore) : storeId.equals(couponStore))
                    && State.toDouble(str(mc, "voucher_threshold"), 0) <= amount) {
                out.add(mc);
            }
        }
        return out;
    }

    /** One CouponListBean: coupon (the code step 2 takes), its price, rule and dates. */
    private static JsonObject couponItem(JsonObject mc) {
        String threshold = State.intPart(str(mc, "voucher_threshold"));
        JsonObject o = new JsonObject();
        o.addProperty("coupon", str(mc, "voucher_id"));
        o.addProperty("coupon_name", str(mc, "title"));
        o.addProperty("coupon_price", str(mc, "voucher_price"));
        o.addProperty("coupon_desc", "满" + threshold + "元可用");
        o.addProperty("coupon_rule", "满" + threshold + "元减" + State.intPart(str(mc, "voucher_price")) + "元");
        o.addProperty("coupon_remark", "0".equals(str(mc, "store_id", "0")) ? "全场通用" : "限本店使用");
        o.addProperty("coupon_start", str(mc, "start_time"));
        o.addProperty("coupon_end", str(mc, "end_time"));
        return o;
    }

    /** The member's unused red packets. */
    private static List<JsonObject> usablePackets(State s, String memberId) {
        long now = State.now();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : s.findAll("red_packets", "user_id", memberId)) {
            long end = State.toLong(str(p, "deline_time"), 0);
            if ("0".equals(str(p, "status", "0")) && (end == 0 || end >= now)) {
                out.add(p);
            }
        }
        return out;
    }

    /** A hash step 2 can check: the member and the lines, as step 1 saw them. */
    private static String hash(String kind, JsonObject member, String cartId) {
        return kind + Integer.toHexString((str(member, "member_id") + "|" + cartId).hashCode());
    }

    /**
     * act=member_buy&amp;op=buy_android_v3_step1 (key, cart_id, ifcart): the order to confirm,
     * read as ConfirmSuccessBean: store_cart_list (goods by shop with totals), address_info,
     * available_predeposit, coupon_list / store_coupon_list with their counts, red_packet_use and
     * the hashes step 2 sends back.
     */
    static JsonElement buyStep1(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        List<Line> lines = lines(c, member);
        double all = total(lines);

        JsonArray stores = new JsonArray();
        JsonArray storeCoupons = new JsonArray();
        for (Map.Entry<String, List<Line>> e : byStore(lines).entrySet()) {
            JsonObject shop = s.find("shops", "store_id", e.getKey());
            double storeTotal = total(e.getValue());
            JsonArray goods = new JsonArray();
            for (Line l : e.getValue()) {
                goods.add(confirmGoods(s, l, memberId));
            }
            JsonObject store = new JsonObject();
            store.addProperty("store_id", e.getKey());
            store.addProperty("store_name", str(shop, "store_name"));
            store.addProperty("store_avatar", str(shop, "store_avatar"));
            store.addProperty("store_goods_total", State.money(storeTotal));
            store.addProperty("store_goods_front", 0);
            store.addProperty("freight", "0.00");
            store.addProperty("store_voucher_list", "");
            store.add("goods_list", goods);
            stores.add(store);
            for (JsonObject mc : usableCoupons(s, memberId, e.getKey(), storeTotal)) {
                storeCoupons.add(couponItem(mc));
            }
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject mc : usableCoupons(s, memberId, "", all)) {
            coupons.add(couponItem(mc));
        }
        JsonArray packets = new JsonArray();
        for (JsonObject p : usablePackets(s, memberId)) {
            packets.add(State.copy(p));
        }

        JsonObject datas = new JsonObject();
        datas.add("store_cart_list", stores);
        JsonObject addr = address(s, memberId);
        if (addr != null) {
            datas.add("address_info", Model.addressInfo(addr));
        }
        datas.addProperty("available_predeposit", State.money(State.toDouble(str(member, "available_predeposit"), 0)));
        datas.addProperty("coupon_count", coupons.size());
        datas.add("coupon_list", coupons);
        datas.addProperty("store_coupon_count", storeCoupons.size());
        datas.add("store_coupon_list", storeCoupons);
        datas.add("red_packet_use", packets);
        datas.addProperty("random_reduction", "0");
        datas.addProperty("pay_password_wrong_time_5",
                State.toLong(str(member, "pd_wrong_times"), 0) >= PD_WRONG_LIMIT ? 1 : 0);
        datas.addProperty("last_pay_type", str(member, "last_pay_type"));
        String cartId = c.param("cart_id");
        datas.addProperty("offpay_hash", hash("op", member, cartId));
        datas.addProperty("offpay_hash_batch", hash("ob", member, cartId));
        datas.addProperty("vat_hash", hash("vat", member, cartId));
        datas.addProperty("freight_hash", hash("fr", member, cartId));
        JsonObject inv = new JsonObject();
        inv.addProperty("content", "不需要发票");
        datas.add("inv_info", inv);
        return ShopBackend.shopOk(datas);
    }

    private static JsonObject confirmGoods(State s, Line l, String memberId) {
        JsonObject g = l.goods;
        JsonObject brand = Model.brand(s, g);
        JsonObject shop = Model.shop(s, g);
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", l.cart == null ? "" : str(l.cart, "cart_id"));
        o.addProperty("buyer_id", memberId);
        o.addProperty("goods_id", str(g, "goods_id"));
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_price", Model.currentPrice(g));
        o.addProperty("goods_num", String.valueOf(l.num));
        o.addProperty("goods_total", State.money(l.total()));
        o.addProperty("goods_image", Model.image(g));
        o.addProperty("goods_image_url", Model.image(g));
        o.addProperty("goods_storage", str(g, "goods_storage", "0"));
        o.addProperty("goods_freight", "0.00");
        o.addProperty("goods_send_date_days", 0);
        o.addProperty("goods_send_date_type", str(g, "goods_send_date_type", "0"));
        o.addProperty("goods_quality", str(g, "goods_quality"));
        o.addProperty("goods_quality_name", Model.qualityName(str(g, "goods_quality")));
        o.addProperty("gc_id", str(g, "gc_id"));
        o.addProperty("brand_id", str(g, "brand_id"));
        o.addProperty("brand_name", str(brand, "brand_name"));
        o.addProperty("brand_bieming", str(brand, "brand_bieming"));
        o.addProperty("store_id", str(g, "store_id"));
        o.addProperty("store_name", str(shop, "store_name"));
        o.addProperty("state", true);
        o.addProperty("storage_state", true);
        return o;
    }

    /**
     * act=member_buy&amp;op=buy_v3_step2: makes one order per shop from the lines of cart_id
     * (cart lines chosen are removed from the cart, stock goes down), at the goods' prices less
     * the platform coupon (coupon = voucher_id), the shop coupon (store_coupon) and the red
     * packets (voucher_code, comma list), shared out by the orders' amounts. With pd_pay=1 and
     * the pd_pay_hash of a passed password check, the balance pays what it can. Orders fully paid
     * get order_state "20", others "10". Answer (payCenterBean): datas {pay_sn, pay_amount (still
     * to pay), order_list, random_price, fee_type, pay_type, add_time}.
     */
    static JsonElement buyStep2(ShopBackend.Call c) {
        State s = c.state;
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        List<Line> lines = lines(c, member);
        Map<String, List<Line>> stores = byStore(lines);
        double all = total(lines);

        JsonObject addr = s.find("addresses", "address_id", c.param("address_id"));
        if (addr == null || !memberId.equals(str(addr, "member_id"))) {
            throw new ShopBackend.ApiError("请选择收货地址");
        }
        JsonObject coupon = null;
        if (!c.param("coupon").isEmpty()) {
            coupon = pickCoupon(usableCoupons(s, memberId, "", all), c.param("coupon"));
        }
        Map<String, JsonObject> storeCoupons = new LinkedHashMap<String, JsonObject>();
        for (String code : idList(c.param("store_coupon"))) {
            boolean found = false;
            for (Map.Entry<String, List<Line>> e : stores.entrySet()) {
                for (JsonObject mc : usableCoupons(s, memberId, e.getKey(), total(e.getValue()))) {
                    if (code.equals(str(mc, "voucher_id")) && !storeCoupons.containsKey(e.getKey())) {
                        storeCoupons.put(e.getKey(), mc);
                        found = true;
                    }
                }
            }
            if (!found) {
                throw new ShopBackend.ApiError("店铺优惠券不可用");
            }
        }
        List<JsonObject> packets = new ArrayList<JsonObject>();
        for (String code : idList(c.param("voucher_code"))) {
            JsonObject p = null;
            for (JsonObject x : usablePackets(s, memberId)) {
                if (code.equals(str(x, "voucher_code"))) {
                    p = x;
                }
            }
            if (p == null) {
                throw new ShopBackend.ApiError("红包不可用");
            }
            packets.add(p);
        }
        boolean pdPay = "1".equals(c.param("pd_pay"));
        if (pdPay && !c.param("pd_pay_hash").equals(str(member, "pd_pay_hash"))) {
            throw new ShopBackend.ApiError("支付密码校验失败");
        }

        double couponPrice = coupon == null ? 0 : State.toDouble(str(coupon, "voucher_price"), 0);
        double packetPrice = 0;
        for (JsonObject p : packets) {
            packetPrice += State.toDouble(str(p, "price"), 0);
        }
        double balance = pdPay ? State.toDouble(str(member, "available_predeposit"), 0) : 0;
        long now = State.now();
        String paySn = String.valueOf(now) + String.format(java.util.Locale.ROOT, "%04d",
                State.toLong(s.nextId("orders", "order_id"), 1) % 10000);

        JsonArray orderList = new JsonArray();
        double toPay = 0;
        double couponLeft = couponPrice;
        double packetLeft = packetPrice;
        int i = 0;
        for (Map.Entry<String, List<Line>> e : stores.entrySet()) {
            boolean last = ++i == stores.size();
            double goodsAmount = total(e.getValue());
            double share = all == 0 ? 0 : goodsAmount / all;
            double orderCoupon = last ? couponLeft : Math.round(couponPrice * share * 100) / 100.0;
            double orderPacket = last ? packetLeft : Math.round(packetPrice * share * 100) / 100.0;
            couponLeft -= orderCoupon;
            packetLeft -= orderPacket;
            JsonObject sc = storeCoupons.get(e.getKey());
            double storeCouponPrice = sc == null ? 0 : State.toDouble(str(sc, "voucher_price"), 0);
            double amount = Math.max(0, goodsAmount - orderCoupon - orderPacket - storeCouponPrice);
            double pd = Math.min(balance, amount);
            balance -= pd;
            toPay += amount - pd;
            JsonObject order = makeOrder(c, member, addr, e.getKey(), e.getValue(), paySn, now);
            order.addProperty("goods_amount", State.money(goodsAmount));
            order.addProperty("coupon_price", State.money(orderCoupon));
            order.addProperty("store_coupon_price", State.money(storeCouponPrice));
            order.addProperty("red_packets_price", State.money(orderPacket));
            order.addProperty("order_amount", State.money(amount));
            order.addProperty("pd_amount", State.money(pd));
            order.addProperty("pay_amount", State.money(amount - pd));
            order.addProperty("is_comb_pay", pd > 0 && amount - pd > 0 ? "1" : "0");
            boolean paid = amount - pd <= 0;
            order.addProperty("order_state", paid ? "20" : "10");
            order.addProperty("state_desc", paid ? "待发货" : "待付款");
            order.addProperty("payment_time", paid ? String.valueOf(now) : "0");
            order.addProperty("payment_code", paid ? "predeposit" : "online");
            order.addProperty("voucher_id", coupon == null ? "" : str(coupon, "voucher_id"));
            order.addProperty("store_voucher_id", sc == null ? "" : str(sc, "voucher_id"));
            s.add("orders", order);
            orderList.add(State.copy(order));
            if (sc != null) {
                useCoupon(sc, order);
            }
        }
        if (coupon != null) {
            useCoupon(coupon, orderList.get(0).getAsJsonObject());
        }
        for (JsonObject p : packets) {
            p.addProperty("status", "1");
            p.addProperty("update_time", String.valueOf(now));
        }
        if (pdPay) {
            member.addProperty("available_predeposit", State.money(balance));
            member.remove("pd_pay_hash");
        }
        for (Line l : lines) {
            if (l.cart != null) {
                s.remove("carts", l.cart);
            }
            long storage = State.toLong(str(l.goods, "goods_storage"), 0);
            l.goods.addProperty("goods_storage", String.valueOf(Math.max(0, storage - l.num)));
        }
        member.addProperty("last_pay_type", c.param("pay_type", "10"));

        JsonObject datas = new JsonObject();
        datas.addProperty("pay_sn", paySn);
        datas.addProperty("pay_amount", State.money(toPay));
        datas.addProperty("fee_type", c.param("fee_type", "10"));
        datas.addProperty("pay_type", c.param("pay_type", "10"));
        datas.addProperty("random_price", "0");
        datas.addProperty("front_amount", "0.00");
        datas.addProperty("residue_amount", State.money(toPay));
        datas.addProperty("add_time", String.valueOf(now));
        datas.add("order_list", orderList);
        return ShopBackend.shopOk(datas);
    }

    private static JsonObject pickCoupon(List<JsonObject> usable, String code) {
        for (JsonObject mc : usable) {
            if (code.equals(str(mc, "voucher_id"))) {
                return mc;
            }
        }
        throw new ShopBackend.ApiError("优惠券不可用");
    }

    private static void useCoupon(JsonObject mc, JsonObject order) {
        mc.addProperty("state", "2");
        mc.addProperty("order_id", str(order, "order_id"));
        mc.addProperty("used_time", String.valueOf(State.now()));
    }

    /** The order record of one shop's lines (amounts are added by the caller). */
    private static JsonObject makeOrder(ShopBackend.Call c, JsonObject member, JsonObject addr, String storeId,
                                        List<Line> lines, String paySn, long now) {
        State s = c.state;
        JsonObject shop = s.find("shops", "store_id", storeId);
        String orderId = s.nextId("orders", "order_id");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", paySn + orderId);
        order.addProperty("pay_sn", paySn);
        order.addProperty("store_id", storeId);
        order.addProperty("store_name", str(shop, "store_name"));
        order.addProperty("buyer_id", str(member, "member_id"));
        order.addProperty("buyer_name", str(member, "member_name"));
        order.addProperty("add_time", String.valueOf(now));
        order.addProperty("valid_time", String.valueOf(now + PAY_WINDOW));
        order.addProperty("fee_type", c.param("fee_type", "10"));
        order.addProperty("pay_type", c.param("pay_type", "10"));
        order.addProperty("order_from", c.param("order_from", "3"));
        order.addProperty("shipping_fee", "0.00");
        order.addProperty("refund_state", "0");
        order.addProperty("lock_state", "0");
        order.addProperty("delete_state", "0");
        order.addProperty("evaluation_state", "0");
        order.addProperty("order_note", noteOf(c.param("order_note"), storeId));
        order.addProperty("address_id", str(addr, "address_id"));
        JsonObject buyer = new JsonObject();
        buyer.addProperty("reciver_name", str(addr, "true_name"));
        buyer.addProperty("tel_phone", str(addr, "mob_phone"));
        buyer.addProperty("mob_phone", str(addr, "mob_phone"));
        buyer.addProperty("phone", str(addr, "mob_phone"));
        buyer.addProperty("area", str(addr, "area_info"));
        buyer.addProperty("street", str(addr, "address"));
        buyer.addProperty("address", str(addr, "area_info") + " " + str(addr, "address"));
        order.add("buyer_info", buyer);
        JsonArray goods = new JsonArray();
        int rec = 0;
        for (Line l : lines) {
            JsonObject g = l.goods;
            JsonObject x = new JsonObject();
            x.addProperty("rec_id", orderId + "" + (++rec));
            x.addProperty("order_id", orderId);
            x.addProperty("goods_id", str(g, "goods_id"));
            x.addProperty("goods_name", str(g, "goods_name"));
            x.addProperty("goods_num", String.valueOf(l.num));
            x.addProperty("goods_price", Model.currentPrice(g));
            x.addProperty("goods_pay_price", State.money(l.total()));
            x.addProperty("goods_image", Model.image(g));
            x.addProperty("goods_image_url", Model.image(g));
            x.addProperty("goods_quality", str(g, "goods_quality"));
            x.addProperty("goods_quality_name", Model.qualityName(str(g, "goods_quality")));
            x.addProperty("goods_send_date_type", str(g, "goods_send_date_type", "0"));
            x.addProperty("gc_id", str(g, "gc_id"));
            x.addProperty("store_id", storeId);
            x.addProperty("buyer_id", str(member, "member_id"));
            x.addProperty("pay_sn", paySn);
            goods.add(x);
        }
        order.add("extend_order_goods", goods);
        return order;
    }

    /** The note of a shop from order_note, a JSON object of store_id to note. */
    private static String noteOf(String orderNote, String storeId) {
        try {
            JsonElement e = new JsonParser().parse(orderNote);
            return e.isJsonObject() ? str(e.getAsJsonObject(), storeId) : "";
        } catch (RuntimeException ex) {
            return "";
        }
    }

    // ---- pay password ---------------------------------------------------------------------------

    /**
     * act=v3_member&amp;op=check_pd_password (key, pd_pay_password): a right password answers datas
     * {pd_pay_hash}, which step 2 takes with pd_pay=1; a wrong one answers datas {"state":
     * "wrong_password"}, and the fifth wrong one in a row (and any check after it)
     * {"state":"wrong_time_5"}, the texts the order screen looks for.
     */
    static JsonElement checkPdPassword(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        if (str(member, "member_paypwd").isEmpty()) {
            throw new ShopBackend.ApiError("请先设置支付密码");
        }
        long wrong = State.toLong(str(member, "pd_wrong_times"), 0);
        JsonObject datas = new JsonObject();
        if (wrong >= PD_WRONG_LIMIT) {
            datas.addProperty("state", "wrong_time_5");
        } else if (!c.param("pd_pay_password").equals(str(member, "member_paypwd"))) {
            wrong++;
            member.addProperty("pd_wrong_times", String.valueOf(wrong));
            datas.addProperty("state", wrong >= PD_WRONG_LIMIT ? "wrong_time_5" : "wrong_password");
        } else {
            member.addProperty("pd_wrong_times", "0");
            String hash = Integer.toHexString((str(member, "member_id") + "|" + State.now() + "|" + str(member, "member_paypwd")).hashCode());
            member.addProperty("pd_pay_hash", hash);
            datas.addProperty("pd_pay_hash", hash);
        }
        return ShopBackend.shopOk(datas);
    }

    // ---- pages ----------------------------------------------------------------------------------

    /** act=goods&amp;op=goods_item (goods_id): the goods' shared page. */
    static String goodsPage(ShopBackend.Call c) {
        JsonObject g = c.state.find("goods", "goods_id", c.param("goods_id"));
        if (g == null || !Model.listed(g)) {
            return page("真的", "<p>商品不存在</p>");
        }
        JsonObject brand = Model.brand(c.state, g);
        StringBuilder body = new StringBuilder();
        for (String url : images(g)) {
            body.append("<img src=\"").append(escape(url)).append("\" style=\"width:100%\">");
        }
        body.append("<h1>").append(escape(str(g, "goods_name"))).append("</h1>");
        body.append("<p>").append(escape(str(brand, "brand_name"))).append(" / ")
                .append(escape(str(brand, "brand_bieming"))).append("</p>");
        body.append("<p>¥").append(escape(State.intPart(Model.currentPrice(g)))).append(" #")
                .append(escape(Model.qualityName(str(g, "goods_quality")))).append("</p>");
        body.append(Model.soldOut(g) ? "<p>已售罄</p>" : "");
        body.append("<p>").append(escape(str(g, "goods_body"))).append("</p>");
        return page(str(g, "goods_name"), body.toString());
    }

    /** act=article&amp;op=html (id): an article page from "articles". */
    static String articlePage(ShopBackend.Call c) {
        JsonObject a = c.state.find("articles", "article_id", c.param("id"));
        if (a == null) {
            return page("真的", "<p>文章不存在</p>");
        }
        return page(str(a, "article_title"), "<h1>" + escape(str(a, "article_title")) + "</h1>"
                + str(a, "article_content"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
