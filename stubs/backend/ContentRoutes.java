/*
 * Stand-in for the shop's backend server, which can't be had: the content endpoints of the
 * replacement backend (fashion posts, the sign-in page's reminder setting).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.str;

/**
 * Fashion posts and the sign-in page's calls. The posts are the "articles" that have a cat_id
 * {article_id, cat_id, article_title, article_content, post_date (seconds), post_thumbnail_src,
 * meta_views, meta_ratings_users}; each post links to its article page
 * (act=article&amp;op=html&amp;id=, see DetailRoutes). The sign-in reminder is kept on the member
 * as sign_remind ("1" on, "0" off).
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(ShopBackend b) {
        // wm-api.php is not /mobile/index.php: ShopBackend routes it by its path, act and op are
        // read here.
        b.route("wm-api.php", ContentRoutes::wmApi);
        b.route("sign_new&set_sign_common", ContentRoutes::setSignCommon);
    }

    /** /wm-api.php: act=posts&amp;op=list, the only call the app makes there. */
    static JsonElement wmApi(ShopBackend.Call c) {
        if ("posts".equals(c.param("act")) && "list".equals(c.param("op"))) {
            return postsList(c);
        }
        throw new ShopBackend.ApiError("unknown endpoint");
    }

    /**
     * act=posts&amp;op=list (cat_id, page = page size, default 10, curpage from 1): the category's
     * posts, newest first, as FashionBean reads them: {"hasmore":..,"datas":{"posts_list":[{
     * post_title, post_link, post_thumbnail_src, post_date, meta_ratings_users, meta_views}]}}.
     */
    static JsonElement postsList(ShopBackend.Call c) {
        String catId = c.param("cat_id");
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject a : c.state.all("articles")) {
            if (!str(a, "cat_id").isEmpty() && str(a, "cat_id").equals(catId)) {
                posts.add(a);
            }
        }
        posts.sort((x, y) -> Long.compare(State.toLong(str(y, "post_date"), 0), State.toLong(str(x, "post_date"), 0)));
        ShopBackend.Page<JsonObject> page = new ShopBackend.Page<JsonObject>(posts,
                c.intParam("curpage", 1), c.intParam("page", 10));
        JsonArray list = new JsonArray();
        for (JsonObject a : page.items) {
            JsonObject p = new JsonObject();
            p.addProperty("post_id", str(a, "article_id"));
            p.addProperty("post_title", str(a, "article_title"));
            p.addProperty("post_link", c.base + "/mobile/index.php?act=article&op=html&id=" + str(a, "article_id"));
            p.addProperty("post_thumbnail_src", str(a, "post_thumbnail_src"));
            p.add("post_date", State.intValue(str(a, "post_date")));
            p.add("meta_ratings_users", State.intValue(str(a, "meta_ratings_users")));
            p.add("meta_views", State.intValue(str(a, "meta_views")));
            list.add(p);
        }
        JsonObject datas = new JsonObject();
        datas.add("posts_list", list);
        return ShopBackend.shopPage(datas, page);
    }

    /**
     * act=sign_new&amp;op=set_sign_common (key, set_status "1" remind daily / "0" not), posted by
     * the sign-in page through H5GeneralActivity's bridge: keeps the setting on the member and
     * answers datas {"result":"ok"}.
     */
    static JsonElement setSignCommon(ShopBackend.Call c) {
        JsonObject member = c.requireMember();
        String status = c.param("set_status");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ShopBackend.ApiError("提醒设置有误");
        }
        member.addProperty("sign_remind", status);
        JsonObject datas = new JsonObject();
        datas.addProperty("result", "ok");
        return ShopBackend.shopOk(datas);
    }
}
