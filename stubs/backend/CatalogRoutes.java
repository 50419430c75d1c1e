/*
 * Stand-in for the shop's backend server, which can't be had: the category, brand, search and
 * goods list endpoints of the replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.State.str;

/**
 * Categories and brands (act=goods_class&amp;op=all, has_goods, has_goods_new; act=brand&amp;op=getHotBrand
 * and op=get), the official goods list (act=v3_goods&amp;op=official), search suggestions
 * (op=search_key_list), topic pages (act=goods&amp;op=recommend_list), the shop search
 * (act=v3_shop&amp;op=search), click and exposure statistics and adding / removing a favourite.
 * <p>
 * Records used: "categories" (gc_id, gc_name, gc_parent_id, optional image / pic / gc_sort),
 * "brands", "goods", "shops" (is_self "1" marks the platform's own shops, whose goods are the
 * official ones), "subjects" (recommend_id, subject_name, cover_img, goods_ids, coupon_ids),
 * "favourites" (fav_type "goods" with goods_id; fav_type "store" with store_id: a follower of the
 * shop) and "statistics" (written here).
 */
final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("goods_class&all", CatalogRoutes::classAll);
        b.route("goods_class&has_goods", CatalogRoutes::hasGoods);
        b.route("goods_class&has_goods_new", CatalogRoutes::hasGoods);
        b.route("brand&getHotBrand", CatalogRoutes::hotBrand);
        b.route("brand&get", CatalogRoutes::brandGet);
        b.route("v3_goods&official", CatalogRoutes::official);
        b.route("v3_goods&search_key_list", CatalogRoutes::searchKeyList);
        b.route("goods&recommend_list", CatalogRoutes::recommendList);
        b.route("v3_shop&search", CatalogRoutes::shopSearch);
        b.route("statistics&click", CatalogRoutes::statClick);
        b.route("statistics&exposure", CatalogRoutes::statExposure);
        b.route("member_favorites&favorites_add", CatalogRoutes::favoritesAdd);
        b.route("member_favorites&favorites_del", CatalogRoutes::favoritesDel);
    }

    // ---- categories and brands ---------------------------------------------------------------------

    /**
     * Every class and brand: datas {class_list, brand_list, hot_brand}, read as
     * BrandAndCategoryBean / BrandAndCategoryBean1. class_list holds the top classes, each with
     * child_class (its direct children); brand_list groups the brands by brand_initial (a JSON
     * object keyed by letter); hot_brand holds the recommended brands (brand_recommend "1").
     */
    static JsonElement classAll(ShopBackend.Call c) {
        State s = c.state;
        JsonObject datas = new JsonObject();
        datas.add("class_list", classList(s, null));
        datas.add("brand_list", brandList(s.all("brands")));
        datas.add("hot_brand", hotBrands(s));
        return ShopBackend.shopOk(datas);
    }

    /**
     * The classes and brands that listed goods fall into, in the same shape as goods_class&amp;op=all.
     * The goods are narrowed by no_sellout=1 (not sold out), official=1 (the platform's own shops)
     * and store_id; the brands further by gc_id (a class and the classes under it) and the
     * classes by brand_id ("0" or empty: any).
     */
    static JsonElement hasGoods(ShopBackend.Call c) {
        State s = c.state;
        boolean noSellout = "1".equals(c.param("no_sellout"));
        boolean official = "1".equals(c.param("official"));
        String storeId = c.param("store_id");
        Set<String> classFilter = Model.withDescendants(s, Model.idSet(c.param("gc_id")));
        Set<String> brandFilter = Model.idSet(c.param("brand_id"));

        Set<String> brandIds = new HashSet<String>();
        Set<String> classIds = new HashSet<String>();
        for (JsonObject g : s.all("goods")) {
            if (!Model.listed(g) || (noSellout && Model.soldOut(g)) || (official && !"1".equals(Model.isSelf(s, g)))) {
                continue;
            }
            if (!storeId.isEmpty() && !"0".equals(storeId) && !storeId.equals(str(g, "store_id"))) {
                continue;
            }
            if (classFilter == null || classFilter.contains(str(g, "gc_id"))) {
                brandIds.add(str(g, "brand_id"));
            }
            if (brandFilter == null || brandFilter.contains(str(g, "brand_id"))) {
                classIds.addAll(ancestors(s, str(g, "gc_id")));
            }
        }
        List<JsonObject> brands = new ArrayList<JsonObject>();
        for (JsonObject b : s.all("brands")) {
            if (brandIds.contains(str(b, "brand_id"))) {
                brands.add(b);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("class_list", classList(s, classIds));
        datas.add("brand_list", brandList(brands));
        datas.add("hot_brand", hotBrands(s));
        return ShopBackend.shopOk(datas);
    }

    /**
     * Hot-selling brands: the recommended brands (brand_recommend "1"), most goods sold first.
     * datas is the list itself (HotSellBrandBean): brand_id, brand_name, brand_bieming, brand_pic.
     */
    static JsonElement hotBrand(ShopBackend.Call c) {
        State s = c.state;
        final Map<String, Long> sold = new LinkedHashMap<String, Long>();
        for (JsonObject g : s.all("goods")) {
            if (Model.listed(g)) {
                String id = str(g, "brand_id");
                Long n = sold.get(id);
                sold.put(id, (n == null ? 0 : n) + State.toLong(str(g, "goods_salenum"), 0));
            }
        }
        List<JsonObject> brands = new ArrayList<JsonObject>();
        for (JsonObject b : s.all("brands")) {
            if ("1".equals(str(b, "brand_recommend"))) {
                brands.add(b);
            }
        }
        Collections.sort(brands, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                Long x = sold.get(str(a, "brand_id"));
                Long y = sold.get(str(b, "brand_id"));
                return Long.compare(y == null ? 0 : y, x == null ? 0 : x);
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject b : brands) {
            out.add(brandItem(b));
        }
        return ShopBackend.shopOk(out);
    }

    /**
     * Brands: the one of brand_id, else those whose brand_initial is initial, else all.
     * datas {brand_list: [brand entries]}.
     */
    static JsonElement brandGet(ShopBackend.Call c) {
        String id = c.param("brand_id");
        String initial = c.param("brand_initial");
        JsonArray out = new JsonArray();
        for (JsonObject b : c.state.all("brands")) {
            if ((!id.isEmpty() && !id.equals(str(b, "brand_id")))
                    || (id.isEmpty() && !initial.isEmpty() && !initial.equalsIgnoreCase(str(b, "brand_initial")))) {
                continue;
            }
            out.add(brandItem(b));
        }
        if (!id.isEmpty() && out.size() == 0) {
            throw new ShopBackend.ApiError("品牌不存在");
        }
        JsonObject datas = new JsonObject();
        datas.add("brand_list", out);
        return ShopBackend.shopOk(datas);
    }

    // ---- goods lists ----------------------------------------------------------------------------

    /**
     * The official goods (those of the platform's own shops), with the filters, order and paging
     * of act=v3_goods&amp;op=goods_tag_list_new. Answer read as OfficalBean.
     */
    static JsonElement official(ShopBackend.Call c) {
        Map<String, String> params = new LinkedHashMap<String, String>(c.params);
        params.put("is_self", "1");
        return GoodsRoutes.goodsTagList(new ShopBackend.Call(c.backend, c.method, c.route, params, c.base));
    }

    /**
     * Search suggestions for keyword: names of brands and classes, then goods names, that contain
     * it (at most 10). datas is the list of words.
     */
    static JsonElement searchKeyList(ShopBackend.Call c) {
        String keyword = c.param("keyword").toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<String>();
        if (!keyword.isEmpty()) {
            for (JsonObject b : c.state.all("brands")) {
                for (String name : new String[]{str(b, "brand_bieming"), str(b, "brand_name")}) {
                    if (!name.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                        words.add(name);
                    }
                }
            }
            for (JsonObject gc : c.state.all("categories")) {
                if (str(gc, "gc_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    words.add(str(gc, "gc_name"));
                }
            }
            for (JsonObject g : c.state.all("goods")) {
                if (Model.listed(g) && str(g, "goods_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    words.add(str(g, "goods_name"));
                }
            }
        }
        List<String> list = new ArrayList<String>(words);
        return ShopBackend.shopOk(State.stringArray(list.subList(0, Math.min(10, list.size()))));
    }

    /**
     * A topic (subjects record of recommend_id): datas {subject_name, cover_img, coupon_list,
     * goods_list} with the topic's listed goods narrowed by no_sellout, is_self, min_price /
     * max_price (empty: no bound), goods_quality, sorted by order_key / order and paged by
     * curpage and page (10 by default). coupon_list holds the coupons named by coupon_ids.
     */
    static JsonElement recommendList(ShopBackend.Call c) {
        State s = c.state;
        JsonObject subject = s.find("subjects", "recommend_id", c.param("recommend_id"));
        if (subject == null) {
            throw new ShopBackend.ApiError("专题不存在");
        }
        boolean noSellout = "1".equals(c.param("no_sellout"));
        boolean selfOnly = "1".equals(c.param("is_self"));
        Set<String> qualities = Model.idSet(c.param("goods_quality"));
        double min = State.toDouble(c.param("min_price"), -1);
        double max = State.toDouble(c.param("max_price"), -1);
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : Model.goodsByIds(s, State.strings(subject, "goods_ids"))) {
            double price = State.toDouble(Model.currentPrice(g), 0);
            if (!Model.listed(g) || (noSellout && Model.soldOut(g)) || (selfOnly && !"1".equals(Model.isSelf(s, g)))
                    || (qualities != null && !qualities.contains(str(g, "goods_quality")))
                    || (min >= 0 && price < min) || (max > 0 && price > max)) {
                continue;
            }
            goods.add(g);
        }
        sortGoods(goods, c.param("order_key"), c.param("order"));
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(goods, c.intParam("curpage", 1), c.intParam("page", 10));

        JsonArray coupons = new JsonArray();
        for (String actId : State.strings(subject, "coupon_ids")) {
            JsonObject coupon = s.find("coupons", "act_id", actId);
            if (coupon != null) {
                JsonObject o = new JsonObject();
                o.addProperty("act_id", actId);
                o.addProperty("title", str(coupon, "title"));
                o.addProperty("voucher_price", str(coupon, "voucher_price"));
                o.addProperty("voucher_threshold", str(coupon, "voucher_threshold"));
                coupons.add(o);
            }
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("recommend_id", str(subject, "recommend_id"));
        datas.addProperty("subject_name", str(subject, "subject_name"));
        datas.addProperty("cover_img", str(subject, "cover_img"));
        datas.add("coupon_list", coupons);
        datas.add("goods_list", Model.goodsItems(s, page.items, c.memberId()));
        return ShopBackend.shopPage(datas, page);
    }

    // ---- shops ------------------------------------------------------------------------------------

    /**
     * Shops whose name contains keyword (all shops for an empty one), paged by curpage and page
     * (10 by default): datas {store_list: [{store_id, store_name, member_avatar_url, online_count,
     * selloff_count, fans_count}]} (StoreListBean). online_count and selloff_count count the shop's
     * listed goods on sale and sold out.
     */
    static JsonElement shopSearch(ShopBackend.Call c) {
        State s = c.state;
        String keyword = c.param("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonObject shop : s.all("shops")) {
            if (keyword.isEmpty() || str(shop, "store_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                shops.add(shop);
            }
        }
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(shops, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject shop : page.items) {
            String id = str(shop, "store_id");
            int online = 0;
            int sold = 0;
            for (JsonObject g : s.findAll("goods", "store_id", id)) {
                if (Model.listed(g)) {
                    if (Model.soldOut(g)) {
                        sold++;
                    } else {
                        online++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("store_id", id);
            o.addProperty("store_name", str(shop, "store_name"));
            o.addProperty("member_avatar_url", str(shop, "store_avatar"));
            o.addProperty("online_count", String.valueOf(online));
            o.addProperty("selloff_count", String.valueOf(sold));
            int fans = 0;
            for (JsonObject f : s.findAll("favourites", "store_id", id)) {
                fans += "store".equals(str(f, "fav_type")) ? 1 : 0;
            }
            o.addProperty("fans_count", String.valueOf(fans));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("store_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    // ---- statistics ---------------------------------------------------------------------------------

    /** Records a click on goods_id; datas "1". */
    static JsonElement statClick(ShopBackend.Call c) {
        String goodsId = c.param("goods_id");
        if (c.state.find("goods", "goods_id", goodsId) == null) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        record(c, "click", goodsId);
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** Records an exposure of each of goods_ids ("[101, 102]" or "101,102"); datas "1". */
    static JsonElement statExposure(ShopBackend.Call c) {
        for (String id : c.param("goods_ids").replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!id.trim().isEmpty() && c.state.find("goods", "goods_id", id.trim()) != null) {
                record(c, "exposure", id.trim());
            }
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    private static void record(ShopBackend.Call c, String type, String goodsId) {
        JsonObject o = new JsonObject();
        o.addProperty("stat_id", c.state.nextId("statistics", "stat_id"));
        o.addProperty("type", type);
        o.addProperty("goods_id", goodsId);
        o.addProperty("member_id", c.memberId());
        o.addProperty("time", String.valueOf(State.now()));
        c.state.add("statistics", o);
    }

    // ---- favourites ----------------------------------------------------------------------------------

    /**
     * The member (key) favourites goods_id; datas "1". goods_id may also be a comma list (the
     * cart's "move to favourites" sends "12,15,"): the goods not favoured yet are added.
     */
    static JsonElement favoritesAdd(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        List<String> goodsIds = new ArrayList<String>();
        for (String id : c.param("goods_id").split(",")) {
            if (!id.trim().isEmpty()) {
                goodsIds.add(id.trim());
            }
        }
        for (String goodsId : goodsIds) {
            if (c.state.find("goods", "goods_id", goodsId) == null) {
                throw new ShopBackend.ApiError("商品不存在");
            }
        }
        if (goodsIds.isEmpty() || (goodsIds.size() == 1 && Model.isFav(c.state, memberId, goodsIds.get(0)))) {
            throw new ShopBackend.ApiError(goodsIds.isEmpty() ? "商品不存在" : "您已经收藏过该商品");
        }
        for (String goodsId : goodsIds) {
            if (Model.isFav(c.state, memberId, goodsId)) {
                continue;
            }
            JsonObject fav = new JsonObject();
            fav.addProperty("fav_id", c.state.nextId("favourites", "fav_id"));
            fav.addProperty("member_id", memberId);
            fav.addProperty("goods_id", goodsId);
            fav.addProperty("fav_type", "goods");
            fav.addProperty("fav_time", String.valueOf(State.now()));
            c.state.add("favourites", fav);
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /** Removes the member's (key) favourite of goods_id (or of fav_id); datas "1". */
    static JsonElement favoritesDel(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        String goodsId = c.param("goods_id");
        String favId = c.param("fav_id");
        for (JsonObject f : c.state.findAll("favourites", "member_id", memberId)) {
            if ("goods".equals(str(f, "fav_type", "goods"))
                    && ((!goodsId.isEmpty() && goodsId.equals(str(f, "goods_id"))) || (!favId.isEmpty() && favId.equals(str(f, "fav_id"))))) {
                c.state.remove("favourites", f);
                return ShopBackend.shopOk(new JsonPrimitive("1"));
            }
        }
        throw new ShopBackend.ApiError("该商品不在收藏夹中");
    }

    // ---- shapes and helpers --------------------------------------------------------------------------

    /** The top classes (only those in keep, when given), each with its direct children in child_class. */
    private static JsonArray classList(State s, Set<String> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject gc : sortedClasses(s)) {
            if (!isTop(gc) || (keep != null && !keep.contains(str(gc, "gc_id")))) {
                continue;
            }
            JsonObject o = new JsonObject();
            String id = str(gc, "gc_id");
            o.addProperty("gc_id", id);
            o.addProperty("gc_name", str(gc, "gc_name"));
            o.addProperty("gc_parent_id", "0");
            o.addProperty("gc_sort", str(gc, "gc_sort", "0"));
            o.addProperty("image", str(gc, "image"));
            o.addProperty("category_img", str(gc, "image"));
            o.addProperty("category_new_img", str(gc, "image"));
            o.addProperty("is_show", "1");
            JsonArray children = new JsonArray();
            for (JsonObject child : sortedClasses(s)) {
                if (id.equals(str(child, "gc_parent_id")) && (keep == null || keep.contains(str(child, "gc_id")))) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("gc_id", str(child, "gc_id"));
                    ch.addProperty("gc_parent_id", id);
                    ch.addProperty("gc_name", str(child, "gc_name"));
                    ch.addProperty("pic", str(child, "pic", str(child, "image")));
                    children.add(ch);
                }
            }
            o.add("child_class", children);
            out.add(o);
        }
        return out;
    }

    private static boolean isTop(JsonObject gc) {
        String parent = str(gc, "gc_parent_id", "0");
        return "0".equals(parent);
    }

    /** The classes by gc_sort (a missing one counts as 0), keeping the stored order otherwise. */
    private static List<JsonObject> sortedClasses(State s) {
        List<JsonObject> out = s.all("categories");
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(State.toLong(str(a, "gc_sort"), 0), State.toLong(str(b, "gc_sort"), 0));
            }
        });
        return out;
    }

    /** {letter: [brand entries]}, letters in order; a brand without an initial goes under "#". */
    private static JsonObject brandList(List<JsonObject> brands) {
        TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
        for (JsonObject b : brands) {
            String initial = str(b, "brand_initial").toUpperCase(Locale.ROOT);
            if (initial.isEmpty()) {
                initial = str(b, "brand_name").isEmpty() ? "#" : str(b, "brand_name").substring(0, 1).toUpperCase(Locale.ROOT);
            }
            JsonArray group = groups.get(initial);
            if (group == null) {
                group = new JsonArray();
                groups.put(initial, group);
            }
            group.add(brandItem(b));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** A brand in the shop API's shape (BrandBean, the letter beans, HotBrandBean). */
    private static JsonObject brandItem(JsonObject b) {
        JsonObject o = new JsonObject();
        String id = str(b, "brand_id");
        o.addProperty("brand_id", id);
        o.addProperty("brand_name", str(b, "brand_name"));
        o.addProperty("brand_bieming", str(b, "brand_bieming"));
        o.addProperty("brand_initial", str(b, "brand_initial").toUpperCase(Locale.ROOT));
        o.addProperty("brand_pic", str(b, "brand_pic"));
        o.addProperty("brand_class", str(b, "brand_class"));
        o.addProperty("class_id", str(b, "class_id"));
        o.addProperty("brand_recommend", str(b, "brand_recommend", "0"));
        o.addProperty("brand_sort", str(b, "brand_sort", "0"));
        o.addProperty("store_id", str(b, "store_id", "0"));
        o.addProperty("brand_apply", "1");
        o.addProperty("show_type", "0");
        o.addProperty("is_consignment", str(b, "is_consignment", "0"));
        o.addProperty("is_buyout", str(b, "is_buyout", "0"));
        o.addProperty("type", "brand");
        o.addProperty("data", id);
        o.addProperty("image", str(b, "brand_pic"));
        return o;
    }

    private static JsonArray hotBrands(State s) {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.all("brands")) {
            if ("1".equals(str(b, "brand_recommend"))) {
                out.add(brandItem(b));
            }
        }
        return out;
    }

    /** The class and the classes above it. */
    private static Set<String> ancestors(State s, String gcId) {
        Set<String> out = new LinkedHashSet<String>();
        String id = gcId;
        while (!id.isEmpty() && !"0".equals(id) && out.add(id)) {
            id = str(Model.category(s, id), "gc_parent_id");
        }
        return out;
    }

    /**
     * order_key 2: by the price paid now (order "1" ascending, else descending); 3, 5: most sold
     * first; 1, 6: newest first; anything else: as given.
     */
    private static void sortGoods(List<JsonObject> goods, String orderKey, final String order) {
        Comparator<JsonObject> cmp;
        if ("2".equals(orderKey)) {
            cmp = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int r = Double.compare(State.toDouble(Model.currentPrice(a), 0), State.toDouble(Model.currentPrice(b), 0));
                    return "1".equals(order) ? r : -r;
                }
            };
        } else if ("3".equals(orderKey) || "5".equals(orderKey)) {
            cmp = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(State.toLong(str(b, "goods_salenum"), 0), State.toLong(str(a, "goods_salenum"), 0));
                }
            };
        } else if ("1".equals(orderKey) || "6".equals(orderKey)) {
            cmp = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(State.toLong(str(b, "goods_addtime"), 0), State.toLong(str(a, "goods_addtime"), 0));
                }
            };
        } else {
            return;
        }
        Collections.sort(goods, cmp);
    }
}
