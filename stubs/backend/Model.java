/*
 * Stand-in for the shop's backend server, which can't be had: lookups and the answer shapes
 * that several endpoints of the replacement backend share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.State.str;

/**
 * Joins the stored records (goods point at brand_id, gc_id and store_id) into the shapes the
 * app's beans read. Goods records keep the shop's own field names; see data.json.
 */
public final class Model {

    private Model() {
    }

    /** Display name of an order_state code. */
    public static String stateDesc(String orderState) {
        switch (orderState) {
            case "0": return "已取消";
            case "10": return "待付款";
            case "20": return "待发货";
            case "30": return "待收货";
            case "40": return "已完成";
            case "50": return "退换货";
            default: return "";
        }
    }

    /** Display name of a goods_quality code, as the app's fineness filter names them. */
    public static String qualityName(String quality) {
        switch (quality) {
            case "100": return "未使用";
            case "90": return "A级";
            case "85": return "AB级";
            case "80": return "B级";
            case "70": return "C级";
            case "60": return "D级";
            default: return quality;
        }
    }

    public static JsonObject brand(State s, JsonObject goods) {
        return s.find("brands", "brand_id", str(goods, "brand_id"));
    }

    public static JsonObject category(State s, String gcId) {
        return s.find("categories", "gc_id", gcId);
    }

    public static JsonObject shop(State s, JsonObject goods) {
        return s.find("shops", "store_id", str(goods, "store_id"));
    }

    /** "1" when the goods' shop is the platform's own. */
    public static String isSelf(State s, JsonObject goods) {
        return str(shop(s, goods), "is_self", "0");
    }

    /** The grade label a goods card shows: "自营" for the platform's shop, else the shop's level. */
    public static String storeGrade(State s, JsonObject goods) {
        JsonObject shop = shop(s, goods);
        return "1".equals(str(shop, "is_self")) ? "自营" : str(shop, "store_level", "");
    }

    public static boolean isFav(State s, String memberId, String goodsId) {
        if (memberId == null || memberId.isEmpty()) {
            return false;
        }
        for (JsonObject f : s.findAll("favourites", "member_id", memberId)) {
            if (goodsId.equals(str(f, "goods_id")) && "goods".equals(str(f, "fav_type", "goods"))) {
                return true;
            }
        }
        return false;
    }

    /** The price a buyer pays now: the sale price while is_sale is "1", else goods_price. */
    public static String currentPrice(JsonObject goods) {
        if ("1".equals(str(goods, "is_sale")) && !str(goods, "goods_sale_price").isEmpty()) {
            return str(goods, "goods_sale_price");
        }
        return str(goods, "goods_price", "0.00");
    }

    /** Sold out: off the shelf or no stock. */
    public static boolean soldOut(JsonObject goods) {
        return !"1".equals(str(goods, "goods_state", "1")) || State.toLong(str(goods, "goods_storage", "0"), 0) <= 0;
    }

    /** Goods shown in lists: those that passed review. */
    public static boolean listed(JsonObject goods) {
        return "1".equals(str(goods, "goods_verify", "1"));
    }

    /** The goods image URL (goods_image_url, else the first of goods_images). */
    public static String image(JsonObject goods) {
        String url = str(goods, "goods_image_url");
        if (url.isEmpty()) {
            List<String> images = State.strings(goods, "goods_images");
            url = images.isEmpty() ? "" : images.get(0);
        }
        return url;
    }

    /**
     * One goods entry of the shop's goods lists (goods_tag_list_new, bfd_goods, hot sale and
     * recommend blocks): the fields of GoodsListBean / HomeBean.Recent_top_search /
     * HomeBean1 HotSaleBean that the list adapters read.
     */
    public static JsonObject goodsItem(State s, JsonObject g, String memberId) {
        JsonObject brand = brand(s, g);
        JsonObject shop = shop(s, g);
        JsonObject o = new JsonObject();
        String id = str(g, "goods_id");
        String price = str(g, "goods_price", "0.00");
        o.addProperty("goods_id", id);
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_price", price);
        o.addProperty("goods_marketprice", str(g, "goods_marketprice", "0.00"));
        o.addProperty("goods_last_price", str(g, "goods_last_price", price));
        o.addProperty("goods_sale_price", str(g, "goods_sale_price", price));
        o.addProperty("is_sale", str(g, "is_sale", "0"));
        o.addProperty("goods_image", image(g));
        o.addProperty("goods_image_url", image(g));
        o.addProperty("goods_image_webp_url", "");
        o.addProperty("brand_id", str(g, "brand_id"));
        o.addProperty("brand_name", str(brand, "brand_name"));
        o.addProperty("brand_bieming", str(brand, "brand_bieming"));
        o.addProperty("gc_id", str(g, "gc_id"));
        o.addProperty("gc_name", str(category(s, str(g, "gc_id")), "gc_name"));
        o.addProperty("store_id", str(g, "store_id"));
        o.addProperty("store_name", str(shop, "store_name"));
        o.addProperty("store_level", str(shop, "store_level"));
        o.addProperty("is_self", str(shop, "is_self", "0"));
        o.addProperty("goods_quality", str(g, "goods_quality"));
        o.addProperty("goods_quality_name", qualityName(str(g, "goods_quality")));
        o.addProperty("goods_state", str(g, "goods_state", "1"));
        o.addProperty("goods_verify", str(g, "goods_verify", "1"));
        o.addProperty("goods_storage", str(g, "goods_storage", "0"));
        o.addProperty("goods_salenum", str(g, "goods_salenum", "0"));
        o.addProperty("goods_addtime", str(g, "goods_addtime"));
        o.addProperty("is_fav", isFav(s, memberId, id) ? 1 : 0);
        o.addProperty("special_store", "");
        return o;
    }

    public static JsonArray goodsItems(State s, List<JsonObject> goods, String memberId) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) {
            a.add(goodsItem(s, g, memberId));
        }
        return a;
    }

    /** Listed goods, newest first (goods_addtime, then goods_id). */
    public static List<JsonObject> newestGoods(State s, boolean withoutSoldOut) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : s.all("goods")) {
            if (listed(g) && !(withoutSoldOut && soldOut(g))) {
                out.add(g);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(State.toLong(str(b, "goods_addtime"), 0), State.toLong(str(a, "goods_addtime"), 0));
                return c != 0 ? c : Long.compare(State.toLong(str(b, "goods_id"), 0), State.toLong(str(a, "goods_id"), 0));
            }
        });
        return out;
    }

    /** The ids of a comma list, or null (no filter) when empty or "0". */
    public static Set<String> idSet(String list) {
        Set<String> out = new HashSet<String>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && !"0".equals(id.trim())) {
                out.add(id.trim());
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** The given classes and every class under them; null (no filter) stays null. */
    public static Set<String> withDescendants(State s, Set<String> ids) {
        if (ids == null) {
            return null;
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject gc : s.all("categories")) {
                if (ids.contains(str(gc, "gc_parent_id")) && ids.add(str(gc, "gc_id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /** AddressInfoBean from an "addresses" record. */
    public static JsonObject addressInfo(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("address_id", str(a, "address_id"));
        o.addProperty("true_name", str(a, "true_name"));
        o.addProperty("area_info", str(a, "area_info"));
        o.addProperty("address", str(a, "address"));
        o.addProperty("tel_phone", str(a, "mob_phone", str(a, "tel_phone")));
        o.addProperty("is_default", str(a, "is_default", "0"));
        return o;
    }

    /** The goods with these ids, in the given order; unknown ids are skipped. */
    public static List<JsonObject> goodsByIds(State s, List<String> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject g = s.find("goods", "goods_id", id.trim());
            if (g != null) {
                out.add(g);
            }
        }
        return out;
    }
}
