/*
 * Stand-in for the shop's backend server, which can't be had: the goods list endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static backend.State.str;

/**
 * Goods lists: the search/tag list (act=v3_goods&amp;op=goods_tag_list_new) and the
 * recommended-goods lookup (act=v3_goods&amp;op=bfd_goods).
 */
final class GoodsRoutes {

    private GoodsRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("v3_goods&goods_tag_list_new", GoodsRoutes::goodsTagList);
        b.route("v3_goods&bfd_goods", GoodsRoutes::bfdGoods);
    }

    /**
     * Listed goods filtered by keyword, gc_id (a class or any class under it; comma list),
     * brand_id (comma list, 0 = any), store_id, is_self, min_price/max_price, goods_quality
     * (comma list), renqun, no_sellout=1; sorted by order_key (0 as stored, 1 newest, 2 price:
     * order=1 ascending else descending, 3 and 4 sales, others newest); paged by curpage and page.
     * Answer: datas {goods_list, match_brand, match_class, return_keyword}, read as
     * SearchResultBean1 / SearchTagBean / SearchBean / OfficalBean.
     */
    static JsonElement goodsTagList(ShopBackend.Call c) {
        State s = c.state;
        String keyword = c.param("keyword");
        List<String> terms = new ArrayList<String>();
        for (String t : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!t.isEmpty()) {
                terms.add(t);
            }
        }
        Set<String> classes = Model.withDescendants(s, Model.idSet(c.param("gc_id")));
        Set<String> brands = Model.idSet(c.param("brand_id"));
        Set<String> qualities = Model.idSet(c.param("goods_quality"));
        String storeId = c.param("store_id");
        boolean selfOnly = "1".equals(c.param("is_self"));
        boolean noSellout = "1".equals(c.param("no_sellout"));
        double min = State.toDouble(c.param("min_price"), -1);
        double max = State.toDouble(c.param("max_price"), -1);
        String renqun = c.param("renqun");

        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : s.all("goods")) {
            if (!Model.listed(g) || (noSellout && Model.soldOut(g))) {
                continue;
            }
            if (!terms.isEmpty() && !matches(s, g, terms)) {
                continue;
            }
            if (classes != null && !classes.contains(str(g, "gc_id"))) {
                continue;
            }
            if (brands != null && !brands.contains(str(g, "brand_id"))) {
                continue;
            }
            if (qualities != null && !qualities.contains(str(g, "goods_quality"))) {
                continue;
            }
            if (!storeId.isEmpty() && !"0".equals(storeId) && !storeId.equals(str(g, "store_id"))) {
                continue;
            }
            if (selfOnly && !"1".equals(Model.isSelf(s, g))) {
                continue;
            }
            double price = State.toDouble(Model.currentPrice(g), 0);
            if ((min >= 0 && price < min) || (max > 0 && price > max)) {
                continue;
            }
            String gr = str(g, "renqun", "0");
            if (!renqun.isEmpty() && !"0".equals(renqun) && !"0".equals(gr) && !renqun.equals(gr)) {
                continue;
            }
            found.add(g);
        }
        sort(found, c.param("order_key", "0"), c.param("order", "0"));

        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(found, c.intParam("curpage", 1), c.intParam("page", 10));
        JsonObject datas = new JsonObject();
        datas.add("goods_list", Model.goodsItems(s, page.items, c.memberId()));
        datas.add("match_brand", State.stringArray(matchBrands(s, terms)));
        datas.add("match_class", State.stringArray(matchClasses(s, terms)));
        datas.addProperty("return_keyword", keyword);
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * The goods of goods_ids ("[101, 102]" or "101,102"), in that order, at most display_count.
     * Answer: datas {goods_list}, read as SearchResultBean1.
     */
    static JsonElement bfdGoods(ShopBackend.Call c) {
        List<String> ids = new ArrayList<String>();
        for (String id : c.param("goods_ids").replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : Model.goodsByIds(c.state, ids)) {
            if (Model.listed(g)) {
                goods.add(g);
            }
        }
        int count = c.intParam("display_count", goods.size());
        if (count >= 0 && goods.size() > count) {
            goods = goods.subList(0, count);
        }
        JsonObject datas = new JsonObject();
        datas.add("goods_list", Model.goodsItems(c.state, goods, c.memberId()));
        return ShopBackend.shopOk(datas);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Every term occurs in the goods name, keywords, brand names or class name. */
    private static boolean matches(State s, JsonObject g, List<String> terms) {
        JsonObject brand = Model.brand(s, g);
        JsonObject gc = Model.category(s, str(g, "gc_id"));
        JsonObject parent = gc == null ? null : Model.category(s, str(gc, "gc_parent_id"));
        String text = (str(g, "goods_name") + " " + str(g, "goods_keywords") + " " + str(brand, "brand_name") + " "
                + str(brand, "brand_bieming") + " " + str(gc, "gc_name") + " " + str(parent, "gc_name")).toLowerCase(Locale.ROOT);
        for (String t : terms) {
            if (!text.contains(t)) {
                return false;
            }
        }
        return true;
    }

    private static void sort(List<JsonObject> goods, String orderKey, final String order) {
        Comparator<JsonObject> cmp;
        switch (orderKey) {
            case "0":
                return;
            case "2":
                cmp = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = Double.compare(State.toDouble(Model.currentPrice(a), 0), State.toDouble(Model.currentPrice(b), 0));
                        return "1".equals(order) ? c : -c;
                    }
                };
                break;
            case "3":
            case "4":
                cmp = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(State.toLong(str(b, "goods_salenum"), 0), State.toLong(str(a, "goods_salenum"), 0));
                    }
                };
                break;
            default:
                cmp = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(State.toLong(str(b, "goods_addtime"), 0), State.toLong(str(a, "goods_addtime"), 0));
                    }
                };
                break;
        }
        Collections.sort(goods, cmp);
    }

    /** Names of the brands a search term names (name or alias contains the term). */
    private static List<String> matchBrands(State s, List<String> terms) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject b : s.all("brands")) {
            String name = str(b, "brand_name").toLowerCase(Locale.ROOT);
            String alias = str(b, "brand_bieming").toLowerCase(Locale.ROOT);
            for (String t : terms) {
                if ((!name.isEmpty() && name.contains(t)) || (!alias.isEmpty() && alias.contains(t))) {
                    out.add(str(b, "brand_name"));
                }
            }
        }
        return new ArrayList<String>(out);
    }

    /** Names of the classes a search term names. */
    private static List<String> matchClasses(State s, List<String> terms) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject gc : s.all("categories")) {
            String name = str(gc, "gc_name").toLowerCase(Locale.ROOT);
            for (String t : terms) {
                if (!name.isEmpty() && name.contains(t)) {
                    out.add(str(gc, "gc_name"));
                }
            }
        }
        return new ArrayList<String>(out);
    }
}
