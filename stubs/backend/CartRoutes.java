/*
 * Stand-in for the shop's backend server, which can't be had: the cart endpoints of the
 * replacement backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
        b.route("member_cart&cart_add", CartRoutes::cartAdd);
        b.route("member_cart&cart_del", CartRoutes::cartDel);
        b.route("member_cart&cart_edit_quantity", CartRoutes::cartEditQuantity);
    }

    /**
     * act=member_cart&amp;op=cart_add (key, goods_id, quantity): puts the goods into the member's
     * cart, or adds the quantity to its line. Refuses goods that are gone or sold out, the
     * member's own goods and more than the stock. Answers datas "1".
     */
    static JsonElement cartAdd(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        String memberId = str(member, "member_id");
        JsonObject g = c.state.find("goods", "goods_id", c.param("goods_id"));
        if (g == null || !Model.listed(g)) {
            throw new ShopBackend.ApiError("商品不存在");
        }
        if (Model.soldOut(g)) {
            throw new ShopBackend.ApiError("商品已售罄");
        }
        if (!str(member, "store_id").isEmpty() && str(member, "store_id").equals(str(g, "store_id"))) {
            throw new ShopBackend.ApiError("不能购买自己发布的商品");
        }
        int quantity = c.intParam("quantity", 1);
        if (quantity <= 0) {
            throw new ShopBackend.ApiError("数量不能少于1");
        }
        JsonObject line = null;
        for (JsonObject l : c.state.findAll("carts", "member_id", memberId)) {
            if (str(g, "goods_id").equals(str(l, "goods_id"))) {
                line = l;
            }
        }
        int num = quantity + (line == null ? 0 : (int) State.toLong(str(line, "goods_num"), 0));
        if (num > State.toLong(str(g, "goods_storage"), 0)) {
            throw new ShopBackend.ApiError(line == null ? "库存不足" : "购物车中已有该商品，库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cart_id", c.state.nextId("carts", "cart_id"));
            line.addProperty("member_id", memberId);
            line.addProperty("goods_id", str(g, "goods_id"));
            c.state.add("carts", line);
        }
        line.addProperty("goods_num", String.valueOf(num));
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_cart&amp;op=cart_del (key, cart_id: one id or a comma list, "12,15," too): removes
     * the member's lines. Answers datas "1"; no line of the member's among them is a failure.
     */
    static JsonElement cartDel(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        List<String> ids = new ArrayList<String>();
        for (String id : c.param("cart_id").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        int removed = 0;
        for (JsonObject line : c.state.findAll("carts", "member_id", memberId)) {
            if (ids.contains(str(line, "cart_id"))) {
                c.state.remove("carts", line);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ShopBackend.ApiError("购物车商品不存在");
        }
        return ShopBackend.shopOk(new JsonPrimitive("1"));
    }

    /**
     * act=member_cart&amp;op=cart_edit_quantity (key, cart_id, quantity): sets the line's quantity,
     * from 1 to the stock. Answers datas {quantity, goods_price, total_price}.
     */
    static JsonElement cartEditQuantity(ShopBackend.Call c) {
        String memberId = str(c.requireMember(), "member_id");
        JsonObject line = c.state.find("carts", "cart_id", c.param("cart_id"));
        if (line == null || !memberId.equals(str(line, "member_id"))) {
            throw new ShopBackend.ApiError("购物车商品不存在");
        }
        JsonObject g = c.state.find("goods", "goods_id", str(line, "goods_id"));
        int quantity = c.intParam("quantity", 0);
        if (quantity <= 0) {
            throw new ShopBackend.ApiError("数量不能少于1");
        }
        if (g == null || quantity > State.toLong(str(g, "goods_storage"), 0)) {
            throw new ShopBackend.ApiError("库存不足");
        }
        line.addProperty("goods_num", String.valueOf(quantity));
        String price = Model.currentPrice(g);
        JsonObject datas = new JsonObject();
        datas.addProperty("quantity", String.valueOf(quantity));
        datas.addProperty("goods_price", price);
        datas.addProperty("total_price", State.money(quantity * State.toDouble(price, 0)));
        return ShopBackend.shopOk(datas);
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
