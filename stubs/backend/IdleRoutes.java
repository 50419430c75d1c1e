/*
 * Stand-in for the shop's backend server, which can't be had: the seller's endpoints of the
 * replacement backend (idle goods, seller orders, seller coupons).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.State.str;

/**
 * A member sells idle goods from a personal shop: the "shops" record whose member_id is theirs
 * (opened on the first publish). Idle goods are "goods" records of that shop, with
 * goods_verify "10" waiting for review, "1" passed, "0" not passed, and goods_state "1" on the
 * shelf, "0" off the shelf, "10" taken down by the platform; plus gc_id_1 / gc_id_2, goods_images,
 * goods_image_names, goods_body, renqun, goods_send_date_type, fitting, goods_attr
 * {attr_id: {value_id: value_name, "name": attr_name}} (value first: the edit screen takes the
 * first entry as the value and the second as the name), polished_time, goods_verifyremark,
 * goods_stateremark.
 * <p>
 * "idle_classes" gives each first-level category's publish form {gc_id, type_id, photo_remark,
 * attrs:[{attr_id, attr_name, values:[{attr_value_id, attr_value_name}]}]}. A brand is bound
 * to the second-level categories of the goods it has.
 * <p>
 * Seller orders are "orders" records of the shop {order_id, order_sn, pay_sn, store_id,
 * buyer_id, buyer_name, add_time, order_state (10 unpaid, 20 paid, 30 shipped, 40 done, 50
 * return or exchange, 0 cancelled), goods_amount, shipping_fee, order_amount, payment_code,
 * shipping_code, shipping_company, buyer_info {reciver_name, mob_phone, address, ...},
 * extend_order_goods [{goods_id, goods_name, goods_price, goods_num, goods_image_url, ...}],
 * store_del ("1" when the shop deleted it), logs [{log_msg, log_time}]}, as checkout
 * (DetailRoutes) stores them.
 * <p>
 * Seller coupons are the shop's coupon activities in "coupons" (see CouponRoutes) with
 * status ("0" or none online, "1" waiting, "2" offline, "3" deleted), brand_id and gc_id (0 for
 * any).
 */
final class IdleRoutes {

    private IdleRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("v3_goods_class&idle", IdleRoutes::idleClasses);
        b.route("v3_member&commission", IdleRoutes::commission);
        b.route("v3_store&add_goods", IdleRoutes::addGoods);
        b.route("v3_store&edit_goods", IdleRoutes::editGoods);
        b.route("v3_store&polished", IdleRoutes::polish);
        b.route("store_goods_online&goods_list", IdleRoutes::goodsList);
        b.route("store_goods_online&goods_detail", IdleRoutes::goodsDetail);
        b.route("goods&goods_detail", IdleRoutes::goodsDetailForSeller);
        b.route("store_goods_online&goods_onshow", IdleRoutes::onShow);
        b.route("store_goods_online&goods_unshow", IdleRoutes::unShow);
        b.route("store_goods_online&drop_goods", IdleRoutes::dropGoods);
        b.route("store_goods_online&edit_price", IdleRoutes::editPrice);
        b.route("store_order&order_list", IdleRoutes::orderList);
        b.route("store_order&order_detail", IdleRoutes::orderDetail);
        b.route("store_order&order_del", IdleRoutes::orderDel);
        b.route("member_order&order_log", IdleRoutes::orderLog);
        b.route("store_coupon&all_template", IdleRoutes::couponTemplates);
        b.route("store_coupon&change_status", IdleRoutes::couponStatus);
        b.route("store_coupon&save_template", IdleRoutes::saveCouponTemplate);
    }

    // ---- the member's shop ------------------------------------------------------------------

    /** The member's own shop, or null when they have not opened one. */
    static JsonObject shopOf(State s, JsonObject member) {
        return s.find("shops", "member_id", str(member, "member_id"));
    }

    /** The member's shop, opened now when missing. */
    private static JsonObject openShop(State s, JsonObject member) {
        JsonObject shop = shopOf(s, member);
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("store_id", s.nextId("shops", "store_id"));
            shop.addProperty("store_name", str(member, "member_name") + "的店铺");
            shop.addProperty("member_id", str(member, "member_id"));
            shop.addProperty("store_level", "个人");
            shop.addProperty("is_self", "0");
            shop.addProperty("store_avatar", str(member, "member_avatar"));
            s.add("shops", shop);
        }
        return shop;
    }

    /** The goods of goods_id (or another param) in the member's shop; a failure otherwise. */
    private static JsonObject ownGoods(ShopBackend.Call c, String goodsId) {
        JsonObject shop = shopOf(c.state, c.requireMember());
        JsonObject g = c.state.find("goods", "goods_id", goodsId);
        if (shop == null || g == null || !str(shop, "store_id").equals(str(g, "store_id"))) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        return g;
    }

    /** The values of name, name[] and name[i] params (commonid[0]=1&amp;commonid[1]=2 ...). */
    private static List<String> listParam(ShopBackend.Call c, String name) {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.equals(name) || (k.startsWith(name + "[") && k.endsWith("]"))) {
                for (String v : e.getValue().split(",")) {
                    if (!v.trim().isEmpty()) {
                        out.add(v.trim());
                    }
                }
            }
        }
        return out;
    }

    /** The datas string the goods actions answer on success. */
    private static JsonElement done(String message) {
        return ShopBackend.shopOk(new JsonPrimitive(message));
    }

    // ---- publish ----------------------------------------------------------------------------

    /**
     * act=v3_goods_class&amp;op=idle: the publish form's data, read as BrandAndCategoryBean:
     * datas {class_list: first-level categories with type_id, photo_remark and attr_list
     * {attr_id: {attr_id, attr_name, attr_sort, value}}, brand_list: {letter: [brand with
     * bind_class_list]}}.
     */
    static JsonElement idleClasses(ShopBackend.Call c) {
        State s = c.state;
        JsonArray classes = new JsonArray();
        for (JsonObject cat : s.all("categories")) {
            if (!"0".equals(str(cat, "gc_parent_id", "0"))) {
                continue;
            }
            JsonObject form = s.find("idle_classes", "gc_id", str(cat, "gc_id"));
            JsonObject o = new JsonObject();
            o.addProperty("gc_id", str(cat, "gc_id"));
            o.addProperty("gc_name", str(cat, "gc_name"));
            o.addProperty("gc_parent_id", "0");
            o.addProperty("type_id", str(form, "type_id", "0"));
            o.add("photo_remark", State.stringArray(State.strings(form, "photo_remark")));
            JsonObject attrs = new JsonObject();
            JsonElement list = form == null ? null : form.get("attrs");
            int sort = 0;
            if (list != null && list.isJsonArray()) {
                for (JsonElement a : list.getAsJsonArray()) {
                    JsonObject attr = a.getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    bean.addProperty("attr_id", str(attr, "attr_id"));
                    bean.addProperty("attr_name", str(attr, "attr_name"));
                    bean.addProperty("attr_sort", String.valueOf(sort++));
                    bean.add("value", State.copy(attr.get("values")));
                    attrs.add(str(attr, "attr_id"), bean);
                }
            }
            o.add("attr_list", attrs);
            classes.add(o);
        }
        JsonObject letters = new JsonObject();
        for (JsonObject brand : s.all("brands")) {
            String letter = str(brand, "brand_initial", "#").toUpperCase(Locale.ROOT);
            if (!letters.has(letter)) {
                letters.add(letter, new JsonArray());
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"brand_id", "brand_name", "brand_bieming", "brand_initial", "brand_pic", "brand_recommend"}) {
                o.addProperty(f, str(brand, f));
            }
            o.add("bind_class_list", bindClasses(s, str(brand, "brand_id")));
            letters.getAsJsonArray(letter).add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("class_list", classes);
        datas.add("brand_list", letters);
        return ShopBackend.shopOk(datas);
    }

    /** The second-level categories of the brand's goods, with their first-level parents. */
    private static JsonArray bindClasses(State s, String brandId) {
        Set<String> seen = new LinkedHashSet<String>();
        for (JsonObject g : s.findAll("goods", "brand_id", brandId)) {
            seen.add(str(g, "gc_id"));
        }
        JsonArray out = new JsonArray();
        int bid = 0;
        for (String gcId : seen) {
            JsonObject sub = Model.category(s, gcId);
            JsonObject top = sub == null ? null : Model.category(s, str(sub, "gc_parent_id"));
            if (top == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("bid", String.valueOf(++bid));
            o.addProperty("brand_id", brandId);
            o.addProperty("class_1", str(top, "gc_id"));
            o.addProperty("class_1_name", str(top, "gc_name"));
            o.addProperty("class_2", str(sub, "gc_id"));
            o.addProperty("class_2_name", str(sub, "gc_name"));
            out.add(o);
        }
        return out;
    }

    /**
     * act=v3_member&amp;op=commission: the member's commission rate (commission_rate, 10 when
     * unset), datas {member_info: {commission_rate, commission_desc, commsission_help, ...}}.
     */
    static JsonElement commission(ShopBackend.Call c) {
        JsonObject m = c.requireMember();
        String rate = str(shopOf(c.state, m), "commission_rate", str(m, "commission_rate", "10"));
        JsonObject info = new JsonObject();
        info.addProperty("member_id", str(m, "member_id"));
        info.addProperty("member_name", str(m, "member_name"));
        info.addProperty("store_id", str(shopOf(c.state, m), "store_id"));
        info.addProperty("commission_rate", rate);
        info.addProperty("commission_desc", "平台服务费" + rate + "%，单笔最高2000元");
        info.addProperty("commsission_help", c.base + "/webBrowser/commission.html");
        JsonObject datas = new JsonObject();
        datas.add("member_info", info);
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v3_store&amp;op=add_goods (multipart): key, g_name, g_price, g_storage, g_body,
     * b_id, gc_id_1, gc_id_2, goods_quality, goods_send_date_type, goods_send_type, renqun,
     * type_id, fitting[i], attr[attr_id][value_id] / attr[attr_id][name], good_img[i] (files
     * or stored names). The goods wait for review (goods_verify "10"). datas {goods_id}.
     */
    static JsonElement addGoods(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        List<String> images = images(c);
        if (images.isEmpty()) {
            throw new ShopBackend.ApiError("请上传商品图片");
        }
        JsonObject shop = openShop(c.state, member);
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", nextGoodsId(c.state));
        g.addProperty("store_id", str(shop, "store_id"));
        g.addProperty("goods_state", "0");
        g.addProperty("goods_verify", "10");
        g.addProperty("goods_salenum", "0");
        g.addProperty("goods_addtime", String.valueOf(State.now()));
        g.addProperty("polished_time", "0");
        g.addProperty("goods_marketprice", "0.00");
        fillGoods(c, g, images);
        c.state.add("goods", g);
        JsonObject datas = new JsonObject();
        datas.addProperty("goods_id", str(g, "goods_id"));
        return ShopBackend.shopOk(datas);
    }

    /**
     * act=v3_store&amp;op=edit_goods (multipart): the add_goods fields plus goods_id; the edited
     * goods go back to review. datas "1".
     */
    static JsonElement editGoods(ShopBackend.Call c) {
        JsonObject g = ownGoods(c, c.param("goods_id"));
        List<String> images = images(c);
        if (images.isEmpty()) {
            images = State.strings(g, "goods_images");
        }
        fillGoods(c, g, images);
        g.addProperty("goods_verify", "10");
        g.addProperty("goods_state", "0");
        return done("编辑成功");
    }

    private static String nextGoodsId(State s) {
        long max = 200;
        for (JsonObject g : s.all("goods")) {
            max = Math.max(max, State.toLong(str(g, "goods_id"), 0));
        }
        return String.valueOf(max + 1);
    }

    /**
     * The pictures of good_img[i], in index order: an uploaded file's URL, or a stored name
     * (goods_image_names) of the goods' earlier pictures, mapped back to its URL.
     */
    private static List<String> images(ShopBackend.Call c) {
        Map<Integer, String> byIndex = new java.util.TreeMap<Integer, String>();
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("good_img[") && k.endsWith("]") && !e.getValue().trim().isEmpty()) {
                byIndex.put((int) State.toLong(k.substring(9, k.length() - 1), byIndex.size()), e.getValue().trim());
            }
        }
        JsonObject old = c.state.find("goods", "goods_id", c.param("goods_id"));
        List<String> names = State.strings(old, "goods_image_names");
        List<String> urls = State.strings(old, "goods_images");
        List<String> out = new ArrayList<String>();
        for (String v : byIndex.values()) {
            int known = names.indexOf(v);
            out.add(known >= 0 && known < urls.size() ? urls.get(known) : v);
        }
        return out;
    }

    private static void fillGoods(ShopBackend.Call c, JsonObject g, List<String> images) {
        State s = c.state;
        String brandId = c.param("b_id", str(g, "brand_id"));
        String gc2 = c.param("gc_id_2", str(g, "gc_id_2"));
        String gc1 = c.param("gc_id_1", c.param("gc_id", str(g, "gc_id_1")));
        JsonObject brand = s.find("brands", "brand_id", brandId);
        String name = c.param("g_name");
        if (name.isEmpty()) {
            name = (str(brand, "brand_bieming") + " " + str(Model.category(s, gc2), "gc_name")).trim();
        }
        g.addProperty("goods_name", name.isEmpty() ? str(g, "goods_name") : name);
        g.addProperty("brand_id", brandId);
        g.addProperty("gc_id", gc2.isEmpty() ? gc1 : gc2);
        g.addProperty("gc_id_1", gc1);
        g.addProperty("gc_id_2", gc2);
        g.addProperty("type_id", c.param("type_id", str(g, "type_id", "0")));
        String price = State.money(State.toDouble(c.param("g_price", str(g, "goods_price", "0")), 0));
        g.addProperty("goods_price", price);
        g.addProperty("goods_last_price", price);
        g.addProperty("goods_storage", c.param("g_storage", str(g, "goods_storage", "1")));
        g.addProperty("goods_quality", c.param("goods_quality", str(g, "goods_quality", "90")));
        g.addProperty("goods_body", c.param("g_body", str(g, "goods_body")));
        g.addProperty("renqun", c.param("renqun", str(g, "renqun", "0")));
        g.addProperty("goods_send_date_type", c.param("goods_send_date_type", str(g, "goods_send_date_type", "0")));
        g.addProperty("goods_send_type", c.param("goods_send_type", str(g, "goods_send_type", "0")));
        List<String> fitting = new ArrayList<String>();
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("fitting[") && !e.getValue().trim().isEmpty()) {
                fitting.add(e.getValue().trim());
            } else if (k.startsWith("attr[") && k.endsWith("]") && k.contains("][")) {
                String attrId = k.substring(5, k.indexOf(']'));
                String valueId = k.substring(k.indexOf("][") + 2, k.length() - 1);
                if (!attrs.has(attrId)) {
                    attrs.add(attrId, new JsonObject());
                }
                attrs.getAsJsonObject(attrId).addProperty(valueId, e.getValue());
            }
        }
        boolean posted = c.params.containsKey("g_name");
        if (posted || !g.has("fitting")) {
            g.add("fitting", State.stringArray(fitting));
            g.add("goods_attr", attrs);
        }
        List<String> names = new ArrayList<String>();
        for (String url : images) {
            names.add(url.substring(url.lastIndexOf('/') + 1));
        }
        g.add("goods_images", State.stringArray(images));
        g.add("goods_image_names", State.stringArray(names));
        g.addProperty("goods_image_url", images.isEmpty() ? "" : images.get(0));
    }

    // ---- manage goods -----------------------------------------------------------------------

    /**
     * act=store_goods_online&amp;op=goods_list: the member's goods, filtered by goods_verify and
     * goods_state (each when given), goods_name, min_price / max_price, start_time / end_time
     * (yyyy-MM-dd, added on those days); newest first (order_type asc: oldest first); paged by
     * curpage and page. datas {goods_list} (MyIdleGoodsBean).
     */
    static JsonElement goodsList(ShopBackend.Call c) {
        State s = c.state;
        JsonObject shop = shopOf(s, c.requireMember());
        String verify = c.param("goods_verify");
        String state = c.param("goods_state");
        String name = c.param("goods_name").toLowerCase(Locale.ROOT);
        double min = State.toDouble(c.param("min_price"), -1);
        double max = State.toDouble(c.param("max_price"), -1);
        long from = day(c.param("start_time"), 0);
        long to = day(c.param("end_time"), Long.MAX_VALUE - 86400L);
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (shop != null) {
            for (JsonObject g : s.findAll("goods", "store_id", str(shop, "store_id"))) {
                long added = State.toLong(str(g, "goods_addtime"), 0);
                double price = State.toDouble(str(g, "goods_price"), 0);
                if ((!verify.isEmpty() && !verify.equals(str(g, "goods_verify")))
                        || (!state.isEmpty() && !state.equals(str(g, "goods_state")))
                        || (!name.isEmpty() && !str(g, "goods_name").toLowerCase(Locale.ROOT).contains(name))
                        || (min >= 0 && price < min) || (max > 0 && price > max)
                        || added < from || added >= to + 86400L) {
                    continue;
                }
                found.add(g);
            }
        }
        final boolean asc = "asc".equals(c.param("order_type"));
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int r = Long.compare(State.toLong(str(a, "goods_addtime"), 0), State.toLong(str(b, "goods_addtime"), 0));
                if (r == 0) {
                    r = Long.compare(State.toLong(str(a, "goods_id"), 0), State.toLong(str(b, "goods_id"), 0));
                }
                return asc ? r : -r;
            }
        });
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(found, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject g : page.items) {
            JsonObject o = Model.goodsItem(s, g, c.memberId());
            o.addProperty("polished_time", str(g, "polished_time", "0"));
            o.addProperty("goods_send_date_type", str(g, "goods_send_date_type", "0"));
            o.addProperty("goods_send_type", str(g, "goods_send_type", "0"));
            o.addProperty("goods_verifyremark", str(g, "goods_verifyremark"));
            o.addProperty("goods_stateremark", str(g, "goods_stateremark"));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("goods_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    /** Seconds at the start of a yyyy-MM-dd day in this machine's zone, the one the app shows times in, or def. */
    private static long day(String date, long def) {
        if (date.isEmpty()) {
            return def;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            return f.parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            return def;
        }
    }

    /**
     * act=store_goods_online&amp;op=goods_detail: one of the member's goods, datas as
     * IdleGoodsDetailBean reads it (gc_name "big&gt;sub", goods_attr, fitting, ...).
     */
    static JsonElement goodsDetail(ShopBackend.Call c) {
        JsonObject g = ownGoods(c, c.param("goods_id"));
        return ShopBackend.shopOk(detailOf(c.state, g));
    }

    /** The fields of an idle goods' detail (also what the goods info of the edit screen reads). */
    static JsonObject detailOf(State s, JsonObject g) {
        JsonObject brand = Model.brand(s, g);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"goods_id", "goods_name", "goods_price", "goods_storage", "goods_state", "goods_verify",
                "goods_addtime", "goods_quality", "brand_id", "gc_id", "gc_id_1", "gc_id_2", "type_id", "renqun",
                "goods_send_date_type", "goods_send_type", "goods_body", "goods_verifyremark", "goods_stateremark", "store_id"}) {
            o.addProperty(f, str(g, f));
        }
        o.addProperty("polished_time", str(g, "polished_time", "0"));
        o.addProperty("goods_image_url", Model.image(g));
        o.addProperty("goods_quality_name", Model.qualityName(str(g, "goods_quality")));
        o.addProperty("brand_name", str(brand, "brand_name"));
        o.addProperty("brand_bieming", str(brand, "brand_bieming"));
        String big = str(Model.category(s, str(g, "gc_id_1")), "gc_name");
        String sub = str(Model.category(s, str(g, "gc_id_2", str(g, "gc_id"))), "gc_name");
        o.addProperty("gc_name", big.isEmpty() ? sub : big + ">" + sub);
        o.add("fitting", State.stringArray(State.strings(g, "fitting")));
        JsonElement attrs = g.get("goods_attr");
        o.add("goods_attr", attrs != null && attrs.isJsonObject() ? State.copy(attrs) : new JsonObject());
        return o;
    }

    /**
     * act=goods&amp;op=goods_detail (goods_id; the edit screen sends no key) for a member's idle
     * goods (a goods of a shop with a member_id) as the edit screen (IdleGoodsEditActivity) reads
     * it: the answer of DetailRoutes, also for goods still in review, not passed or taken down,
     * with goods_info.gc_id_1 / gc_id_2 / gc_name "big&gt;sub" and datas.goods_image_name, the
     * stored names of the pictures, which an edit sends back for the pictures it keeps. Other
     * goods: the DetailRoutes answer.
     */
    static JsonElement goodsDetailForSeller(ShopBackend.Call c) {
        State s = c.state;
        JsonObject g = s.find("goods", "goods_id", c.param("goods_id"));
        if (g == null || str(Model.shop(s, g), "member_id").isEmpty()) {
            return DetailRoutes.goodsDetail(c);
        }
        JsonObject answer;
        if (Model.listed(g)) {
            answer = DetailRoutes.goodsDetail(c).getAsJsonObject();
        } else {
            JsonObject datas = new JsonObject();
            datas.add("goods_info", detailOf(s, g));
            datas.addProperty("goods_image", String.join(",", State.strings(g, "goods_images")));
            datas.add("spec_image", State.stringArray(State.strings(g, "goods_images")));
            answer = ShopBackend.shopOk(datas);
        }
        JsonObject datas = answer.getAsJsonObject("datas");
        JsonObject info = datas.getAsJsonObject("goods_info");
        info.addProperty("gc_id_1", str(g, "gc_id_1"));
        info.addProperty("gc_id_2", str(g, "gc_id_2", str(g, "gc_id")));
        info.addProperty("gc_name", detailOf(s, g).get("gc_name").getAsString());
        datas.add("goods_image_name", State.stringArray(State.strings(g, "goods_image_names")));
        return answer;
    }

    /** act=v3_store&amp;op=polished (goods_id): polishes goods on sale, once a day. datas "1". */
    static JsonElement polish(ShopBackend.Call c) {
        JsonObject g = ownGoods(c, c.param("goods_id"));
        if (!"1".equals(str(g, "goods_state")) || !"1".equals(str(g, "goods_verify"))) {
            throw new ShopBackend.ApiError("只能擦亮出售中的商品");
        }
        long last = State.toLong(str(g, "polished_time", "0"), 0);
        long now = State.now();
        if (last > 0 && (last + 8 * 3600L) / 86400L == (now + 8 * 3600L) / 86400L) {
            throw new ShopBackend.ApiError("今天已经擦亮过了");
        }
        g.addProperty("polished_time", String.valueOf(now));
        return done("1");
    }

    /** act=store_goods_online&amp;op=goods_onshow (commonid): back on the shelf, when in stock. */
    static JsonElement onShow(ShopBackend.Call c) {
        List<String> ids = listParam(c, "commonid");
        if (ids.isEmpty()) {
            throw new ShopBackend.ApiError("请选择商品");
        }
        for (String id : ids) {
            JsonObject g = ownGoods(c, id);
            if (!"1".equals(str(g, "goods_verify")) || "10".equals(str(g, "goods_state"))) {
                throw new ShopBackend.ApiError("该商品不能上架");
            }
            if (State.toLong(str(g, "goods_storage"), 0) <= 0) {
                throw new ShopBackend.ApiError("库存不足，不能上架");
            }
        }
        for (String id : ids) {
            ownGoods(c, id).addProperty("goods_state", "1");
        }
        return done("1");
    }

    /** act=store_goods_online&amp;op=goods_unshow (commonid, commonid[] or commonid[i]). */
    static JsonElement unShow(ShopBackend.Call c) {
        List<String> ids = listParam(c, "commonid");
        if (ids.isEmpty()) {
            throw new ShopBackend.ApiError("请选择商品");
        }
        for (String id : ids) {
            if (!"1".equals(str(ownGoods(c, id), "goods_state"))) {
                throw new ShopBackend.ApiError("商品不在出售中");
            }
        }
        for (String id : ids) {
            ownGoods(c, id).addProperty("goods_state", "0");
        }
        return done("1");
    }

    /** act=store_goods_online&amp;op=drop_goods (goods_id): deletes goods not on sale. */
    static JsonElement dropGoods(ShopBackend.Call c) {
        List<String> ids = listParam(c, "goods_id");
        if (ids.isEmpty()) {
            throw new ShopBackend.ApiError("请选择商品");
        }
        for (String id : ids) {
            if ("1".equals(str(ownGoods(c, id), "goods_state")) && "1".equals(str(ownGoods(c, id), "goods_verify"))) {
                throw new ShopBackend.ApiError("出售中的商品请先下架");
            }
        }
        for (String id : ids) {
            c.state.remove("goods", ownGoods(c, id));
        }
        return done("1");
    }

    /** act=store_goods_online&amp;op=edit_price (goods_id, goods_price). */
    static JsonElement editPrice(ShopBackend.Call c) {
        JsonObject g = ownGoods(c, c.param("goods_id"));
        double price = State.toDouble(c.param("goods_price"), -1);
        if (price <= 0) {
            throw new ShopBackend.ApiError("请输入正确的价格");
        }
        g.addProperty("goods_price", State.money(price));
        return done("1");
    }

    // ---- seller orders ----------------------------------------------------------------------

    /** The member's shop orders not deleted by the shop. */
    private static List<JsonObject> shopOrders(ShopBackend.Call c) {
        JsonObject shop = shopOf(c.state, c.requireMember());
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (shop != null) {
            for (JsonObject o : c.state.findAll("orders", "store_id", str(shop, "store_id"))) {
                if (!"1".equals(str(o, "store_del"))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * One order as OrderListBean reads it: the stored order (as checkout stores it, with
     * buyer_info and extend_order_goods lines) with state_desc for its order_state, the buyer as
     * member_info (for the chat) and the action flags.
     */
    static JsonObject orderItem(State s, JsonObject order) {
        JsonObject o = (JsonObject) State.copy(order);
        o.remove("logs");
        String st = str(order, "order_state");
        o.addProperty("state_desc", Model.stateDesc(st));
        JsonObject shop = s.find("shops", "store_id", str(order, "store_id"));
        o.addProperty("store_name", str(order, "store_name", str(shop, "store_name")));
        boolean wallet = State.toDouble(str(order, "pd_amount"), 0) > 0;
        o.addProperty("is_comb_pay", wallet && State.toDouble(str(order, "pay_amount"), 0) > 0 ? "1" : "0");
        o.addProperty("pd_amount", str(order, "pd_amount", "0.00"));
        o.addProperty("pay_type", str(order, "pay_type", "10"));
        if (!o.has("extend_order_goods")) {
            o.add("extend_order_goods", new JsonArray());
        }
        for (JsonElement line : o.getAsJsonArray("extend_order_goods")) {
            JsonObject l = line.getAsJsonObject();
            if (!l.has("goods_quality_name")) {
                l.addProperty("goods_quality_name", Model.qualityName(str(l, "goods_quality")));
            }
        }
        JsonObject buyer = s.find("members", "member_id", str(order, "buyer_id"));
        JsonObject member = new JsonObject();
        member.addProperty("store_name", str(order, "buyer_name"));
        member.addProperty("store_id", "");
        member.addProperty("member_avatar_url", str(buyer, "member_avatar"));
        member.addProperty("easemob_username", str(buyer, "easemob_username", "zd" + str(order, "buyer_id")));
        o.add("member_info", member);
        o.addProperty("if_deliver", "20".equals(st));
        o.addProperty("if_receive", false);
        o.addProperty("if_lock", "50".equals(st));
        o.addProperty("if_delete", "0".equals(st) || "40".equals(st));
        o.addProperty("if_drop", false);
        o.addProperty("if_restore", false);
        o.addProperty("if_complain", false);
        o.addProperty("if_evaluation", false);
        o.addProperty("if_refund_cancel", false);
        return o;
    }

    /** Orders in groups of one (OrderBean1: {order_group_list: [{pay_sn, add_time, order_list}]}). */
    private static JsonObject orderGroups(State s, List<JsonObject> orders) {
        JsonArray groups = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject group = new JsonObject();
            group.addProperty("pay_sn", str(order, "pay_sn"));
            group.addProperty("add_time", str(order, "add_time"));
            group.addProperty("pay_amount", str(order, "order_amount"));
            JsonArray list = new JsonArray();
            list.add(orderItem(s, order));
            group.add("order_list", list);
            groups.add(group);
        }
        JsonObject datas = new JsonObject();
        datas.add("order_group_list", groups);
        return datas;
    }

    /**
     * act=store_order&amp;op=order_list: the shop's orders by order_state (when given), order_sn,
     * goods_name, start_time / end_time (yyyy-MM-dd); newest first (order_type asc: oldest
     * first); paged by curpage and page.
     */
    static JsonElement orderList(ShopBackend.Call c) {
        String state = c.param("order_state");
        String sn = c.param("order_sn");
        String goodsName = c.param("goods_name").toLowerCase(Locale.ROOT);
        long from = day(c.param("start_time"), 0);
        long to = day(c.param("end_time"), Long.MAX_VALUE - 86400L);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : shopOrders(c)) {
            long added = State.toLong(str(o, "add_time"), 0);
            if ((!state.isEmpty() && !state.equals(str(o, "order_state")))
                    || (!sn.isEmpty() && !str(o, "order_sn").contains(sn))
                    || (!goodsName.isEmpty() && !orderHasGoods(o, goodsName))
                    || added < from || added >= to + 86400L) {
                continue;
            }
            found.add(o);
        }
        final boolean asc = "asc".equals(c.param("order_type"));
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int r = Long.compare(State.toLong(str(a, "add_time"), 0), State.toLong(str(b, "add_time"), 0));
                return asc ? r : -r;
            }
        });
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(found, c.intParam("curpage", 1), c.intParam("page", 10));
        return ShopBackend.shopPage(orderGroups(c.state, page.items), page);
    }

    private static boolean orderHasGoods(JsonObject order, String name) {
        JsonElement lines = order.get("extend_order_goods");
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement l : lines.getAsJsonArray()) {
                if (str(l.getAsJsonObject(), "goods_name").toLowerCase(Locale.ROOT).contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject ownOrder(ShopBackend.Call c) {
        String id = c.param("order_id");
        for (JsonObject o : shopOrders(c)) {
            if (id.equals(str(o, "order_id"))) {
                return o;
            }
        }
        throw new ShopBackend.ApiError("订单不存在");
    }

    /** act=store_order&amp;op=order_detail (order_id): datas {order_list: [order]} (OrderDetailBean). */
    static JsonElement orderDetail(ShopBackend.Call c) {
        JsonObject order = ownOrder(c);
        JsonArray list = new JsonArray();
        list.add(orderItem(c.state, order));
        JsonObject datas = new JsonObject();
        datas.add("order_list", list);
        datas.addProperty("pay_sn", str(order, "pay_sn"));
        datas.addProperty("add_time", str(order, "add_time"));
        return ShopBackend.shopOk(datas);
    }

    /** act=store_order&amp;op=order_del (order_id): the shop hides a finished or cancelled order. */
    static JsonElement orderDel(ShopBackend.Call c) {
        JsonObject order = ownOrder(c);
        String st = str(order, "order_state");
        if (!"0".equals(st) && !"40".equals(st)) {
            throw new ShopBackend.ApiError("该订单不能删除");
        }
        order.addProperty("store_del", "1");
        return done("1");
    }

    /**
     * act=member_order&amp;op=order_log (order_id): the logs of an order the member bought or
     * sold, newest first; datas {result: [{log_msg, log_time}]} (CheckStateBean).
     */
    static JsonElement orderLog(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        JsonObject order = c.state.find("orders", "order_id", c.param("order_id"));
        JsonObject shop = shopOf(c.state, member);
        boolean buyer = order != null && str(member, "member_id").equals(str(order, "buyer_id"));
        boolean seller = order != null && shop != null && str(shop, "store_id").equals(str(order, "store_id"));
        if (!buyer && !seller) {
            throw new ShopBackend.ApiError("订单不存在");
        }
        List<JsonObject> logs = new ArrayList<JsonObject>();
        JsonElement stored = order.get("logs");
        if (stored != null && stored.isJsonArray()) {
            for (JsonElement l : stored.getAsJsonArray()) {
                logs.add(l.getAsJsonObject());
            }
        }
        Collections.sort(logs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "log_time"), 0), State.toLong(str(a, "log_time"), 0));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject l : logs) {
            JsonObject o = new JsonObject();
            o.addProperty("log_msg", str(l, "log_msg"));
            o.addProperty("log_time", str(l, "log_time"));
            result.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("result", result);
        return ShopBackend.shopOk(datas);
    }

    // ---- seller coupons ---------------------------------------------------------------------

    /** The shop's coupon activities ("coupons" with the shop's store_id), not deleted. */
    private static List<JsonObject> shopCoupons(ShopBackend.Call c) {
        JsonObject shop = shopOf(c.state, c.requireMember());
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (shop != null) {
            for (JsonObject v : c.state.findAll("coupons", "store_id", str(shop, "store_id"))) {
                if (!"3".equals(str(v, "status"))) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private static JsonObject ownCoupon(ShopBackend.Call c, String actId) {
        for (JsonObject v : shopCoupons(c)) {
            if (actId.equals(str(v, "act_id"))) {
                return v;
            }
        }
        throw new ShopBackend.ApiError("优惠券不存在");
    }

    private static String date(String seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        return f.format(new java.util.Date(State.toLong(seconds, 0) * 1000L));
    }

    /**
     * act=store_coupon&amp;op=all_template (status 0 online, 1 waiting, 2 offline; a coupon
     * without status is online): the shop's coupons, newest first, paged by curpage (10 a page);
     * datas {coupon_list} (MerchantCouponBean: voucher_id is the act_id, number what is left to
     * claim, get_number / use_number the claimed and used ones).
     */
    static JsonElement couponTemplates(ShopBackend.Call c) {
        State s = c.state;
        String status = c.param("status", "0");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject v : shopCoupons(c)) {
            if (status.equals(str(v, "status", "0"))) {
                found.add(v);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "act_id"), 0), State.toLong(str(a, "act_id"), 0));
            }
        });
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(found, c.intParam("curpage", 1), 10);
        JsonArray list = new JsonArray();
        for (JsonObject v : page.items) {
            String actId = str(v, "act_id");
            int claimed = 0;
            int used = 0;
            for (JsonObject mc : s.findAll("member_coupons", "act_id", actId)) {
                claimed++;
                if ("2".equals(str(mc, "state"))) {
                    used++;
                }
            }
            long total = State.toLong(str(v, "total"), 0);
            JsonObject o = new JsonObject();
            o.addProperty("voucher_id", actId);
            o.addProperty("store_id", str(v, "store_id"));
            o.addProperty("price", State.intPart(str(v, "voucher_price")));
            o.addProperty("toplimit", State.intPart(str(v, "voucher_threshold")));
            o.addProperty("number", String.valueOf(Math.max(0, total - claimed)));
            o.addProperty("get_number", String.valueOf(claimed));
            o.addProperty("use_number", String.valueOf(used));
            o.addProperty("status", str(v, "status", "0"));
            o.addProperty("b_time", str(v, "start_time"));
            o.addProperty("d_time", str(v, "end_time"));
            o.addProperty("c_time", str(v, "add_time", str(v, "start_time")));
            String brandId = str(v, "brand_id", "0");
            JsonObject brand = s.find("brands", "brand_id", brandId);
            o.addProperty("brand_id", brandId);
            o.addProperty("brand_name", brand == null ? "全部品牌" : str(brand, "brand_bieming") + " / " + str(brand, "brand_name"));
            String gcId = str(v, "gc_id", "0");
            JsonObject cls = Model.category(s, gcId);
            o.addProperty("goods_class_id", gcId);
            o.addProperty("class_name", cls == null ? "全部品类" : str(cls, "gc_name"));
            o.addProperty("time_str", date(str(v, "start_time")) + "-" + date(str(v, "end_time")));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("coupon_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * act=store_coupon&amp;op=change_status (voucher_id, status): "0" online (from waiting), "2"
     * offline (from online or waiting), "3" deleted (from offline).
     */
    static JsonElement couponStatus(ShopBackend.Call c) {
        JsonObject coupon = ownCoupon(c, c.param("voucher_id"));
        String from = str(coupon, "status", "0");
        String to = c.param("status");
        boolean allowed = ("0".equals(to) && "1".equals(from))
                || ("2".equals(to) && ("0".equals(from) || "1".equals(from)))
                || ("3".equals(to) && "2".equals(from));
        if (!allowed) {
            throw new ShopBackend.ApiError("优惠券状态不能修改");
        }
        coupon.addProperty("status", to);
        return done("1");
    }

    /**
     * act=store_coupon&amp;op=save_template, what the coupon setting page (the web page
     * CreateCouponActivity shows) posts: key, price, toplimit, number, brand_id,
     * goods_class_id, b_time / d_time (yyyy-MM-dd), online ("1" online now, else waiting); with
     * voucher_id it edits a waiting coupon. A shop coupon activity in "coupons"; datas
     * {voucher_id, status}.
     */
    static JsonElement saveCouponTemplate(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        double price = State.toDouble(c.param("price"), 0);
        double limit = State.toDouble(c.param("toplimit"), 0);
        long number = State.toLong(c.param("number"), 0);
        long begin = day(c.param("b_time"), State.now());
        long end = day(c.param("d_time"), -1);
        if (price <= 0 || number <= 0) {
            throw new ShopBackend.ApiError("请填写优惠券面额和数量");
        }
        if (limit > 0 && limit <= price) {
            throw new ShopBackend.ApiError("使用门槛须大于面额");
        }
        if (end < begin) {
            throw new ShopBackend.ApiError("结束日期不能早于开始日期");
        }
        JsonObject coupon;
        String id = c.param("voucher_id");
        if (id.isEmpty()) {
            JsonObject shop = openShop(c.state, member);
            coupon = new JsonObject();
            coupon.addProperty("act_id", c.state.nextId("coupons", "act_id"));
            coupon.addProperty("store_id", str(shop, "store_id"));
            coupon.addProperty("newbie", "0");
            coupon.addProperty("recommend", "0");
            coupon.addProperty("add_time", String.valueOf(State.now()));
            c.state.add("coupons", coupon);
        } else {
            coupon = ownCoupon(c, id);
            if (!"1".equals(str(coupon, "status"))) {
                throw new ShopBackend.ApiError("只能编辑待上线的优惠券");
            }
        }
        coupon.addProperty("title", "满" + (long) limit + "减" + (long) price);
        coupon.addProperty("voucher_price", State.money(price));
        coupon.addProperty("voucher_threshold", State.money(limit));
        coupon.addProperty("total", String.valueOf(number));
        coupon.addProperty("brand_id", c.param("brand_id", "0"));
        coupon.addProperty("gc_id", c.param("goods_class_id", "0"));
        coupon.addProperty("start_time", String.valueOf(begin));
        coupon.addProperty("end_time", String.valueOf(end + 86399L));
        coupon.addProperty("status", "1".equals(c.param("online")) ? "0" : "1");
        JsonObject datas = new JsonObject();
        datas.addProperty("voucher_id", str(coupon, "act_id"));
        datas.addProperty("status", str(coupon, "status"));
        return ShopBackend.shopOk(datas);
    }
}
