/*
 * Stand-in for the shop's backend server, which can't be had: the home page endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.State.str;

/**
 * Home pages, hot search words and module icons.
 * <p>
 * The home layout is the "home_sections" collection, stored in the lease home's own shape
 * (HomeBean3: type "1" banner, "2" today new, "3" lease recommend, "4" shop pager, "5" shop
 * card, "9999" goods grid; optional start_time/end_time in seconds). A content entry names its
 * goods instead of listing them: goods_ids (or goods_limit = that many newest goods on sale),
 * lease_ids (or lease_limit); the answer fills link_content.list from the goods in the state.
 * The older home endpoints (act=index&amp;op=new, act=v6_index&amp;op=androidnew and op=index)
 * are built from the same sections: the banner, the image slots of types 4 and 5, the goods of
 * type 2 (hot sale) and 9999 (recommend), and the hot search words.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("v2rent/index/index", HomeRoutes::rentIndex);
        b.route("v5_tag&hot_search", HomeRoutes::hotSearch);
        b.route("v3_basic&android_icon", HomeRoutes::androidIcon);
        b.route("v6_index&androidnew", HomeRoutes::androidNew);
        b.route("v6_index&index", HomeRoutes::v6Index);
        b.route("index&new", HomeRoutes::indexNew);
    }

    // ---- v2rent/index/index ----------------------------------------------------------------------

    /** The home tab (HomeFragment3): data is the list of HomeBean3 sections. */
    static JsonElement rentIndex(ShopBackend.Call c) {
        String memberId = c.memberId();
        JsonArray out = new JsonArray();
        for (JsonObject sec : sections(c.state)) {
            out.add(home3Section(c.state, sec, memberId));
        }
        return ShopBackend.rentOk(out);
    }

    private static JsonObject home3Section(State s, JsonObject sec, String memberId) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : sec.entrySet()) {
            if (!"content".equals(e.getKey())) {
                o.add(e.getKey(), State.copy(e.getValue()));
            }
        }
        String type = str(sec, "type", "0");
        o.addProperty("type", type);
        o.addProperty("is_more", str(sec, "is_more", "0"));
        JsonArray content = new JsonArray();
        for (JsonObject entry : contents(sec)) {
            JsonObject ce = new JsonObject();
            for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
                String k = e.getKey();
                if (k.equals("goods_ids") || k.equals("goods_limit") || k.equals("lease_ids") || k.equals("lease_limit")) {
                    continue;
                }
                if (k.equals("start_time") || k.equals("end_time") || k.equals("d_sort")) {
                    ce.add(k, State.intValue(str(entry, k)));
                } else {
                    ce.add(k, State.copy(e.getValue()));
                }
            }
            JsonObject link = entry.has("link_content") && entry.get("link_content").isJsonObject()
                    ? (JsonObject) State.copy(entry.get("link_content")) : new JsonObject();
            if (!link.has("vals")) {
                link.addProperty("vals", "");
            }
            if (entry.has("lease_ids") || entry.has("lease_limit")) {
                JsonArray list = new JsonArray();
                for (JsonObject lg : leaseGoods(s, entry)) {
                    list.add(leaseHomeItem(s, lg));
                }
                link.add("list", list);
            } else if (entry.has("goods_ids") || entry.has("goods_limit")) {
                JsonArray list = new JsonArray();
                for (JsonObject g : goodsOf(s, entry)) {
                    list.add(goodsHomeItem(s, g, memberId));
                }
                link.add("list", list);
            } else if (!link.has("list") && (type.equals("2") || type.equals("3") || type.equals("9999"))) {
                link.add("list", new JsonArray());
            }
            ce.add("link_content", link);
            content.add(ce);
        }
        o.add("content", content);
        return o;
    }

    /** A goods card of the home lists (HomeLinkContentItemBean; price is a whole number). */
    private static JsonObject goodsHomeItem(State s, JsonObject g, String memberId) {
        JsonObject o = new JsonObject();
        String id = str(g, "goods_id");
        o.addProperty("id", id);
        o.addProperty("image", Model.image(g));
        o.addProperty("name", str(g, "goods_name"));
        o.addProperty("brand_name", str(Model.brand(s, g), "brand_name"));
        o.addProperty("price", State.intPart(Model.currentPrice(g)));
        o.addProperty("goods_last_price", str(g, "goods_last_price", str(g, "goods_price", "0.00")));
        o.addProperty("goods_quality", Model.qualityName(str(g, "goods_quality")));
        o.addProperty("store_grade", Model.storeGrade(s, g));
        o.addProperty("is_sale", str(g, "is_sale", "0"));
        o.addProperty("is_fav", Model.isFav(s, memberId, id) ? 1 : 0);
        return o;
    }

    /** A lease goods card (HomeLinkContentItemBean; id opens LeaseGoodsDetailActivity). */
    private static JsonObject leaseHomeItem(State s, JsonObject lg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(lg, "id"));
        o.addProperty("image", str(lg, "image"));
        o.addProperty("name", str(lg, "name"));
        o.addProperty("brand_name", str(s.find("brands", "brand_id", str(lg, "brand_id")), "brand_name"));
        o.addProperty("price", str(lg, "price", "0"));
        o.addProperty("true_price", str(lg, "true_price", ""));
        return o;
    }

    // ---- act=v5_tag&op=hot_search, act=v3_basic&op=android_icon -----------------------------------

    /** datas {hot_search: [word, ...]} (HotSearchBean), most popular first. */
    static JsonElement hotSearch(ShopBackend.Call c) {
        JsonObject datas = new JsonObject();
        datas.add("hot_search", State.stringArray(hotWords(c.state)));
        return ShopBackend.shopOk(datas);
    }

    /** datas {newest, official, brand, salezone, talk, ...: icon url} (IconBaseBean / IconBean). */
    static JsonElement androidIcon(ShopBackend.Call c) {
        JsonObject datas = new JsonObject();
        for (JsonObject icon : c.state.all("icons")) {
            datas.addProperty(str(icon, "name"), str(icon, "url"));
        }
        return ShopBackend.shopOk(datas);
    }

    // ---- act=v6_index&op=androidnew -----------------------------------------------------------------

    /**
     * HomeBean1 (HomeFragment1 / HomeFragmentAdapter1): datas {basic_data, hot_search,
     * register_coupon, hot_brand, index: [banner (10), slots (75 / 60 / 50), hot sale (220),
     * tags (210), recommend (230)], index_goods, new_member_img, new_member_link}. The tags entry
     * is always second to last and the recommend entry last, as the adapter expects.
     */
    static JsonElement androidNew(ShopBackend.Call c) {
        State s = c.state;
        String memberId = c.memberId();
        JsonObject datas = new JsonObject();

        JsonObject basic = new JsonObject();
        basic.addProperty("server_time", String.valueOf(State.now()));
        basic.addProperty("staging_beging_time", "0");
        basic.addProperty("staging_end_time", "0");
        datas.add("basic_data", basic);
        datas.add("hot_search", State.stringArray(hotWords(s)));

        JsonArray registerCoupons = new JsonArray();
        for (JsonObject coupon : s.all("coupons")) {
            if (!"1".equals(str(coupon, "newbie"))) {
                continue;
            }
            if (!datas.has("new_member_img") && !str(coupon, "image").isEmpty()) {
                datas.addProperty("new_member_img", str(coupon, "image"));
                datas.addProperty("new_member_link", str(coupon, "link"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("coupon", str(coupon, "act_id"));
            o.addProperty("coupon_name", str(coupon, "title"));
            o.addProperty("coupon_price", str(coupon, "voucher_price"));
            o.addProperty("coupon_desc", "满" + State.intPart(str(coupon, "voucher_threshold")) + "元可用");
            o.addProperty("coupon_start", str(coupon, "start_time"));
            o.addProperty("coupon_end", str(coupon, "end_time"));
            o.addProperty("coupon_status", "1");
            registerCoupons.add(o);
        }
        datas.add("register_coupon", registerCoupons);

        JsonArray hotBrand = new JsonArray();
        for (JsonObject b : recommendedBrands(s)) {
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", str(b, "brand_id"));
            o.addProperty("brand_name", str(b, "brand_name"));
            o.addProperty("image", str(b, "brand_pic"));
            o.addProperty("type", "brand");
            o.addProperty("data", str(b, "brand_id"));
            hotBrand.add(o);
        }
        datas.add("hot_brand", hotBrand);

        JsonArray index = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("type", "10");
        banner.add("banner", bannerItems(s, false));
        index.add(banner);
        for (List<JsonObject> group : slotGroups(s)) {
            index.add(slotBlock(group, false, false));
        }
        List<JsonObject> hot = hotGoods(s);
        if (!hot.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "220");
            o.add("hot_sale", Model.goodsItems(s, hot, memberId));
            index.add(o);
        }
        JsonObject tags = new JsonObject();
        tags.addProperty("type", "210");
        tags.add("tag_recommend", State.stringArray(hotWords(s)));
        index.add(tags);
        JsonObject rec = new JsonObject();
        rec.addProperty("type", "230");
        rec.add("goods_recommend", Model.goodsItems(s, recommendGoods(s), memberId));
        index.add(rec);
        datas.add("index", index);

        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(Model.newestGoods(s, true), 1, 10);
        JsonObject indexGoods = new JsonObject();
        indexGoods.addProperty("hasmore", String.valueOf(page.hasmore));
        indexGoods.addProperty("page_total", String.valueOf(page.pageTotal));
        indexGoods.add("goods_list", Model.goodsItems(s, page.items, memberId));
        datas.add("index_goods", indexGoods);

        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("datas", datas);
        return o;
    }

    // ---- act=v6_index&op=index ------------------------------------------------------------------------

    /**
     * The tabs of HomeFragment2 (list of HomeBean2): tab 0 "首页" (type index) with the home
     * data (HomeDataBean: index [banner (10), slots (240 / 75 / 60 / 50)], index_count), then one
     * keyword tab per hot search word (GoodsFilterView lists that keyword's goods).
     */
    static JsonElement v6Index(ShopBackend.Call c) {
        State s = c.state;
        JsonArray tabs = new JsonArray();

        JsonObject data = new JsonObject();
        JsonArray index = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("type", "10");
        banner.add("banner", bannerItems(s, false));
        index.add(banner);
        for (List<JsonObject> group : slotGroups(s)) {
            index.add(slotBlock(group, true, false));
        }
        data.add("index", index);
        JsonObject count = new JsonObject();
        int listed = 0;
        for (JsonObject g : s.all("goods")) {
            listed += Model.listed(g) ? 1 : 0;
        }
        double amount = 0;
        for (JsonObject order : s.all("orders")) {
            amount += State.toDouble(str(order, "order_amount"), 0);
        }
        count.addProperty("sum_goods", tenThousands(listed));
        count.addProperty("sum_order_amount", tenThousands(amount));
        data.add("index_count", count);
        tabs.add(tab(0, "首页", "index", data));

        int i = 1;
        for (String word : hotWords(s)) {
            JsonObject d = new JsonObject();
            d.addProperty("value", word);
            tabs.add(tab(i++, word, "keyword", d));
            if (i > 4) {
                break;
            }
        }
        return ShopBackend.shopOk(tabs);
    }

    private static JsonObject tab(int index, String name, String type, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("index", String.valueOf(index));
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    /** A count in units of 10 000, as the home header shows it ("累计上架X万件商品"). */
    private static String tenThousands(double v) {
        BigDecimal d = BigDecimal.valueOf(v).divide(BigDecimal.valueOf(10000), 4, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.compareTo(BigDecimal.ZERO) == 0 ? "0" : d.toPlainString();
    }

    // ---- act=index&op=new ---------------------------------------------------------------------------

    /**
     * HomeBean (HomeFragment / HomeFragmentAdapter): datas is a list of blocks with int types:
     * banner (10) first, then slots (70 / 60 / 50), recommended brands (160), hot sale (220), tags
     * (210, only with at least four words, as TagRecommendView reads four) and recommend (230).
     * Every type maps to a view HomeFragmentAdapter has.
     */
    static JsonElement indexNew(ShopBackend.Call c) {
        State s = c.state;
        String memberId = c.memberId();
        JsonArray datas = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("type", 10);
        banner.add("banner", bannerItems(s, true));
        datas.add(banner);
        for (List<JsonObject> group : slotGroups(s)) {
            JsonObject block = slotBlock(group, false, true);
            block.add("type", State.intValue(str(block, "type").equals("75") ? "70" : str(block, "type")));
            datas.add(block);
        }
        List<JsonObject> brands = recommendedBrands(s);
        if (!brands.isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject b : brands) {
                JsonObject o = new JsonObject();
                o.addProperty("brand_name", str(b, "brand_name"));
                o.add("brand_id", State.intValue(str(b, "brand_id")));
                o.addProperty("image", str(b, "brand_pic"));
                o.addProperty("type", "brand");
                o.addProperty("data", str(b, "brand_id"));
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", "品牌");
            o.add("item", items);
            JsonObject block = new JsonObject();
            block.addProperty("type", 160);
            block.add("brands", o);
            datas.add(block);
        }
        List<JsonObject> hot = hotGoods(s);
        if (!hot.isEmpty()) {
            JsonObject block = new JsonObject();
            block.addProperty("type", 220);
            block.add("hot_sale", Model.goodsItems(s, hot, memberId));
            datas.add(block);
        }
        List<String> words = hotWords(s);
        if (words.size() >= 4) {
            JsonObject block = new JsonObject();
            block.addProperty("type", 210);
            block.add("tag_recommend", State.stringArray(words.subList(0, 4)));
            datas.add(block);
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("type", 230);
        rec.add("goods_recommend", Model.goodsItems(s, recommendGoods(s), memberId));
        datas.add(rec);
        return ShopBackend.shopOk(datas);
    }

    // ---- shared ---------------------------------------------------------------------------------------

    /** The home sections running now, in stored order. */
    static List<JsonObject> sections(State s) {
        long now = State.now();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sec : s.all("home_sections")) {
            long start = State.toLong(str(sec, "start_time"), 0);
            long end = State.toLong(str(sec, "end_time"), 0);
            if ((start <= 0 || start <= now) && (end <= 0 || end >= now)) {
                out.add(sec);
            }
        }
        return out;
    }

    private static List<JsonObject> contents(JsonObject sec) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = sec.get("content");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The goods a content entry names: goods_ids, or the goods_limit newest goods on sale. */
    private static List<JsonObject> goodsOf(State s, JsonObject entry) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (entry.has("goods_ids")) {
            for (JsonObject g : Model.goodsByIds(s, State.strings(entry, "goods_ids"))) {
                if (Model.listed(g)) {
                    out.add(g);
                }
            }
            return out;
        }
        List<JsonObject> newest = Model.newestGoods(s, true);
        int n = (int) State.toLong(str(entry, "goods_limit"), 6);
        return new ArrayList<JsonObject>(newest.subList(0, Math.min(n, newest.size())));
    }

    /** The lease goods a content entry names: lease_ids, or the lease_limit newest rentable ones. */
    private static List<JsonObject> leaseGoods(State s, JsonObject entry) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (entry.has("lease_ids")) {
            for (String id : State.strings(entry, "lease_ids")) {
                JsonObject lg = s.find("lease_goods", "id", id);
                if (lg != null) {
                    out.add(lg);
                }
            }
            return out;
        }
        for (JsonObject lg : s.all("lease_goods")) {
            if ("1".equals(str(lg, "is_rent"))) {
                out.add(lg);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(b, "add_time"), 0), State.toLong(str(a, "add_time"), 0));
            }
        });
        int n = (int) State.toLong(str(entry, "lease_limit"), 6);
        return new ArrayList<JsonObject>(out.subList(0, Math.min(n, out.size())));
    }

    /** Goods of the sections of this type, without repeats. */
    private static List<JsonObject> sectionGoods(State s, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sec : sections(s)) {
            if (type.equals(str(sec, "type"))) {
                for (JsonObject entry : contents(sec)) {
                    if (entry.has("goods_ids") || entry.has("goods_limit")) {
                        for (JsonObject g : goodsOf(s, entry)) {
                            if (!out.contains(g)) {
                                out.add(g);
                            }
                        }
                    }
                }
            }
        }
        return out;
    }

    private static List<JsonObject> hotGoods(State s) {
        return sectionGoods(s, "2");
    }

    private static List<JsonObject> recommendGoods(State s) {
        return sectionGoods(s, "9999");
    }

    /** Hot search words by their sort field (ascending), then stored order. */
    static List<String> hotWords(State s) {
        List<JsonObject> words = s.all("hot_search");
        final List<JsonObject> stored = new ArrayList<JsonObject>(words);
        Collections.sort(words, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(State.toLong(str(a, "sort"), 0), State.toLong(str(b, "sort"), 0));
                return c != 0 ? c : Integer.compare(stored.indexOf(a), stored.indexOf(b));
            }
        });
        List<String> out = new ArrayList<String>();
        for (JsonObject w : words) {
            if (!str(w, "word").isEmpty()) {
                out.add(str(w, "word"));
            }
        }
        return out;
    }

    private static List<JsonObject> recommendedBrands(State s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : s.all("brands")) {
            if ("1".equals(str(b, "brand_recommend"))) {
                out.add(b);
            }
        }
        return out;
    }

    /**
     * {"item":[{image, type, data, type_id, title}]} from the first banner section. type_id is an
     * int for HomeBean (intTypeId), a string otherwise.
     */
    private static JsonObject bannerItems(State s, boolean intTypeId) {
        JsonArray items = new JsonArray();
        for (JsonObject sec : sections(s)) {
            if ("1".equals(str(sec, "type"))) {
                for (JsonObject entry : contents(sec)) {
                    JsonObject o = slotItem(entry, true);
                    if (!intTypeId) {
                        o.addProperty("type_id", str(entry, "link_type_id", "0"));
                    }
                    items.add(o);
                }
                break;
            }
        }
        JsonObject banner = new JsonObject();
        banner.add("item", items);
        return banner;
    }

    /**
     * The image slots of the shop sections: each type "4" section is one group, each entry of a
     * type "5" section a group of its own.
     */
    private static List<List<JsonObject>> slotGroups(State s) {
        List<List<JsonObject>> out = new ArrayList<List<JsonObject>>();
        for (JsonObject sec : sections(s)) {
            String type = str(sec, "type");
            if ("4".equals(type)) {
                List<JsonObject> group = contents(sec);
                if (!group.isEmpty()) {
                    out.add(group);
                }
            } else if ("5".equals(type)) {
                for (JsonObject entry : contents(sec)) {
                    out.add(Collections.singletonList(entry));
                }
            }
        }
        return out;
    }

    /**
     * One block of image slots: four or more give special_4 (type 240, only when withFour),
     * three or more special_3 (75), two special_2 (60), one special_1 (50).
     */
    private static JsonObject slotBlock(List<JsonObject> group, boolean withFour, boolean withTitle) {
        JsonObject block = new JsonObject();
        if (group.size() == 1) {
            block.addProperty("type", "50");
            block.add("special_1", slotItem(group.get(0), true));
            return block;
        }
        int n;
        String key;
        if (withFour && group.size() >= 4) {
            n = 4;
            key = "special_4";
            block.addProperty("type", "240");
        } else if (group.size() >= 3) {
            n = 3;
            key = "special_3";
            block.addProperty("type", "75");
        } else {
            n = 2;
            key = "special_2";
            block.addProperty("type", "60");
        }
        JsonArray items = new JsonArray();
        for (JsonObject entry : group.subList(0, n)) {
            items.add(slotItem(entry, withTitle));
        }
        JsonObject special = new JsonObject();
        special.addProperty("title", str(group.get(0), "title"));
        special.add("item", items);
        block.add(key, special);
        return block;
    }

    /** {image, type, data, type_id (int), title}: a slot of the older home pages. */
    private static JsonObject slotItem(JsonObject entry, boolean withTitle) {
        JsonObject o = new JsonObject();
        o.addProperty("image", str(entry, "image"));
        o.addProperty("type", str(entry, "link_type"));
        JsonElement link = entry.get("link_content");
        o.addProperty("data", link != null && link.isJsonObject() ? str(link.getAsJsonObject(), "vals") : "");
        o.add("type_id", State.intValue(str(entry, "link_type_id", "0")));
        if (withTitle) {
            o.addProperty("title", str(entry, "title"));
        }
        return o;
    }
}
