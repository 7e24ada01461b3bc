// Stand-in for the app's backend, written for this project: the shop home and the goods lists of a category.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** merchantHomeApi/product/category, merchantHomeApi/home, merchantProductApi/category/attribute and list. */
public class ShopHomeRoutes {

    public static void register(Router r) {
        r.add("rest/merchantHomeApi/product/category", ShopHomeRoutes::categories);
        r.add("rest/merchantHomeApi/home", ShopHomeRoutes::home);
        r.add("rest/merchantProductApi/category/attribute", ShopHomeRoutes::attributes);
        r.add("rest/merchantProductApi/list", ShopHomeRoutes::list);
    }

    /** A goods row as GoodsBean reads it. */
    static JsonObject goodsJson(JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("productId", g.get("id"));
        o.add("productName", g.get("name"));
        o.add("productImage", g.get("mainImage"));
        o.add("productRealPrice", g.get("realPrice"));
        o.add("productOriginalPrice", g.get("originalPrice"));
        return o;
    }

    static List<JsonObject> onSale(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.table("goods")) if (Store.num(g, "status") == 1) out.add(g);
        return out;
    }

    /** The categories under pid. */
    static Reply categories(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : req.store.table("goodsCategories")) {
            if (Store.num(c, "pid") != req.intParam("pid", 0)) continue;
            JsonObject o = new JsonObject();
            o.add("categoryId", c.get("id"));
            o.add("categoryName", c.get("name"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("categorys", Router.GSON.toJsonTree(list));
        return Reply.ok(out);
    }

    /** The hot-selling goods. */
    static Reply home(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : onSale(req.store)) if (Store.num(g, "isHotSale") == 1) list.add(goodsJson(g));
        JsonObject out = new JsonObject();
        out.add("products", Router.GSON.toJsonTree(list));
        return Reply.ok(out);
    }

    static Reply attributes(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : req.store.table("goodsAttributes")) {
            if (Store.num(a, "categoryId") != req.intParam("categoryId", -1)) continue;
            JsonObject o = Store.pick(a, "attribute", "optionValue");
            o.add("attributeId", a.get("id"));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /**
     * Goods of the category with every chosen attribute (attributeValue = ["id,value", ...]), sorted by order
     * (1 newest, 2 price high to low, 3 price low to high, 4 best selling, else as listed), paged by currentPage.
     */
    static Reply list(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : onSale(req.store)) {
            if (Store.num(g, "categoryId") != req.intParam("categoryId", -1)) continue;
            boolean all = true;
            if (!req.param("attributeValue").isEmpty()) {
                for (JsonElement e : JsonParser.parseString(req.param("attributeValue")).getAsJsonArray()) {
                    String[] pair = e.getAsString().split(",", 2);
                    JsonObject values = g.getAsJsonObject("attributeValues");
                    if (pair.length < 2 || values == null || !pair[1].equals(Store.str(values, pair[0]))) all = false;
                }
            }
            if (all) rows.add(g);
        }
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> WalletRoutes.amount(g, "realPrice"));
        switch (req.intParam("order", 0)) {
            case 1: ContentRoutes.newestFirst(rows); break;
            case 2: rows.sort(price.reversed()); break;
            case 3: rows.sort(price); break;
            case 4: rows.sort(Comparator.comparingInt((JsonObject g) -> Store.num(g, "saleNum")).reversed()); break;
            default: break;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Router.page(rows, req.page(), req.rows())) out.add(goodsJson(g));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }
}
