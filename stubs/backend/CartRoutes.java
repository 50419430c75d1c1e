/*
 * Stand-in for the shop's backend server, which can't be had: the cart endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.str;

/**
 * The member's cart. Stored lines ("carts") are {cart_id, member_id, goods_id, goods_num}; the
 * answer joins each with its goods, brand and shop.
 */
final class CartRoutes {

    private CartRoutes() {
    }

    static void register(ShopBackend b) {
        b.route("member_cart&cart_list", CartRoutes::cartList);
    }

    /**
     * act=member_cart&amp;op=cart_list (key, curpage, page): datas {cart_list, sum, cart_count},
     * read as CartBean / CartItem with CartListBean lines.
     */
    static JsonElement cartList(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (JsonObject line : c.state.findAll("carts", "member_id", str(member, "member_id"))) {
            if (c.state.find("goods", "goods_id", str(line, "goods_id")) != null) {
                lines.add(line);
            }
        }
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(lines, c.intParam("curpage", 1), c.intParam("page", 100));
        JsonArray list = new JsonArray();
        double sum = 0;
        int count = 0;
        for (JsonObject line : lines) {
            JsonObject g = c.state.find("goods", "goods_id", str(line, "goods_id"));
            int num = (int) State.toLong(str(line, "goods_num"), 1);
            sum += num * State.toDouble(Model.currentPrice(g), 0);
            count += num;
            if (page.items.contains(line)) {
                list.add(cartLine(c.state, line, g, member));
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("cart_list", list);
        datas.addProperty("sum", State.money(sum));
        datas.addProperty("cart_count", String.valueOf(count));
        return ShopBackend.shopPage(datas, page);
    }

    /** One CartListBean line. */
    static JsonObject cartLine(State s, JsonObject line, JsonObject g, JsonObject member) {
        JsonObject brand = Model.brand(s, g);
        JsonObject shop = Model.shop(s, g);
        int num = (int) State.toLong(str(line, "goods_num"), 1);
        String price = Model.currentPrice(g);
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", str(line, "cart_id"));
        o.addProperty("buyer_id", str(member, "member_id"));
        o.addProperty("store_id", str(g, "store_id"));
        o.addProperty("store_name", str(shop, "store_name"));
        o.addProperty("goods_id", str(g, "goods_id"));
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("goods_price", price);
        o.addProperty("goods_num", num);
        o.addProperty("goods_image_url", Model.image(g));
        o.addProperty("goods_sum", State.money(num * State.toDouble(price, 0)));
        o.addProperty("goods_storage", str(g, "goods_storage", "0"));
        o.addProperty("goods_state", str(g, "goods_state", "1"));
        o.addProperty("goods_verify", str(g, "goods_verify", "1"));
        o.addProperty("goods_quality", str(g, "goods_quality"));
        o.addProperty("goods_quality_name", Model.qualityName(str(g, "goods_quality")));
        o.addProperty("brand_name", str(brand, "brand_name"));
        o.addProperty("brand_bieming", str(brand, "brand_bieming"));
        return o;
    }
}
