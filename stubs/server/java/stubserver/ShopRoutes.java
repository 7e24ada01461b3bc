// Stand-in for the app's backend, written for this project: goods, cart, orders, goods comments, addresses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * merchantProductApi/* (detail, cart, orders), pay/buy_product, comment/listOfType, community/upload, address/*.
 * Order status: 2 unpaid, 3 paid, 14 reminded, 4/5 shipped, 6/7 received, 8 reviewed, 9/12 refunding, 13 closed.
 */
public class ShopRoutes {
    static final int GOODS = 2;
    static final String[] ORDER_FIELDS = {"orderNumber", "status", "lastStatus", "amount", "expressPrice", "createTime",
            "recieverName", "recieverPhone", "recieverAddress", "expressNo", "expressCompany", "isPaperInvoice",
            "purchaserType", "invoiceTitle", "invoiceIdentityNum", "detail"};
    static final String[] ADDRESS_FIELDS = {"id", "revieveName", "recievePhone", "city", "address", "isDefault"};

    public static void register(Router r) {
        r.add("rest/merchantProductApi/detail", ShopRoutes::detail);
        r.add("rest/merchantProductApi/addShopCar", ShopRoutes::addCar);
        r.add("rest/merchantProductApi/ShopCarList", ShopRoutes::carList);
        r.add("rest/merchantProductApi/deleteShopCar", ShopRoutes::deleteCar);
        r.add("rest/merchantProductApi/express_price", ShopRoutes::expressPrice);
        r.add("rest/merchantProductApi/submitOrder", ShopRoutes::submitOrder);
        r.add("rest/merchantProductApi/orderList", ShopRoutes::orderList);
        r.add("rest/merchantProductApi/orderDetail", ShopRoutes::orderDetail);
        r.add("rest/merchantProductApi/updateStatus", ShopRoutes::updateStatus);
        r.add("rest/merchantProductApi/deleteOrder", ShopRoutes::deleteOrder);
        r.add("rest/pay/buy_product", ShopRoutes::buyProduct);
        r.add("rest/comment/listOfType", ShopRoutes::goodsComments);
        r.add("rest/community/upload", ShopRoutes::upload);
        r.add("rest/address/list", ShopRoutes::addresses);
        r.add("rest/address/add", ShopRoutes::addAddress);
        r.add("rest/address/update", ShopRoutes::updateAddress);
        r.add("rest/address/set_default", ShopRoutes::setDefault);
        r.add("rest/address/delete", ShopRoutes::deleteAddress);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The goods' specification row for the group text ("名称:值_名称:值", "" without specifications), or null. */
    static JsonObject variant(JsonObject goods, String group) {
        for (JsonElement e : goods.getAsJsonArray("specificationGroup")) {
            if (Store.str(e.getAsJsonObject(), "specificationGroup").equals(group == null ? "" : group)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Postage of an order: the highest of its goods' express prices. */
    static double postage(Store store, List<Integer> goodsIds) {
        double max = 0;
        for (int id : goodsIds) max = Math.max(max, WalletRoutes.amount(store.byId("goods", id), "expressPrice"));
        return max;
    }

    static JsonObject owned(Request req, JsonObject u, String table, int id) {
        JsonObject row = req.store.byId(table, id);
        return row == null || Store.num(row, "userId") != Store.num(u, "id") ? null : row;
    }

    static Reply detail(Request req) {
        JsonObject g = req.store.byId("goods", req.intParam("productId", -1));
        if (g == null) return Reply.fail("商品不存在");
        int id = Store.num(g, "id");
        JsonObject o = g.deepCopy();
        JsonObject collect = ContentRoutes.own(req, req.user(), "collects", GOODS, id, "collectedId");
        o.addProperty("isCollected", collect == null ? 0 : 1);
        o.addProperty("collectId", collect == null ? 0 : Store.num(collect, "id"));
        o.addProperty("collectNum", ContentRoutes.count(req.store, "collects", GOODS, id, "collectedId"));
        return Reply.ok(o);
    }

    static Reply addCar(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject g = req.store.byId("goods", req.intParam("productId", -1));
        if (g == null) return Reply.fail("商品不存在");
        JsonObject v = variant(g, req.param("specificationGroup"));
        if (v == null) return Reply.fail("请选择商品规格");
        int num = req.intParam("productNum", 0);
        if (num < 1) return Reply.fail("请选择数量");
        JsonObject row = null;
        for (JsonObject c : WalletRoutes.own(req.store, "shopCars", u)) {
            if (Store.num(c, "productId") == Store.num(g, "id")
                    && Store.str(c, "specificationGroup").equals(Store.str(v, "specificationGroup"))) row = c;
        }
        int total = num + (row == null ? 0 : Store.num(row, "productNum"));
        if (total > Store.num(v, "stock")) return Reply.fail("抱歉，库存不足");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.num(u, "id"));
            row.addProperty("productId", Store.num(g, "id"));
            row.addProperty("productName", Store.str(g, "name"));
            row.addProperty("image", Store.str(g, "mainImage"));
            row.add("price", v.get("discoutPrice"));
            row.addProperty("specificationGroup", Store.str(v, "specificationGroup"));
            req.store.add("shopCars", row);
        }
        row.addProperty("productNum", total);
        return Reply.ok(null, "加入购物车成功");
    }

    static Reply carList(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        return Reply.ok(Store.pickAll(WalletRoutes.own(req.store, "shopCars", u),
                "id", "productId", "productName", "image", "price", "productNum", "specificationGroup"));
    }

    /** ids = [{"id":"12"}, ...] of the caller's cart rows. */
    static Reply deleteCar(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int removed = 0;
        for (JsonElement e : JsonParser.parseString(req.param("ids")).getAsJsonArray()) {
            JsonObject row = owned(req, u, "shopCars", toInt(Store.str(e.getAsJsonObject(), "id")));
            if (row != null && req.store.remove("shopCars", Store.num(row, "id"))) removed++;
        }
        return removed == 0 ? Reply.fail("商品不存在") : Reply.ok(removed, "删除成功");
    }

    /** productIds = [1,2]: the postage of an order of these goods. */
    static Reply expressPrice(Request req) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(req.param("productIds")).getAsJsonArray()) {
            if (req.store.byId("goods", e.getAsInt()) == null) return Reply.fail("商品不存在");
            ids.add(e.getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("express_price", postage(req.store, ids));
        return Reply.ok(o);
    }

    /** An order as OrdersBean / OrderDetailBean read it. */
    static JsonObject orderJson(JsonObject order) {
        JsonObject o = Store.pick(order, ORDER_FIELDS);
        o.add("orderId", order.get("id"));
        return o;
    }

    /**
     * Orders the lines in detail (JSON list of productId, productNum, specificationGroup) at the stored prices,
     * to the caller's address, with the invoice fields; unpaid until rest/pay/buy_product.
     */
    static Reply submitOrder(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject address = owned(req, u, "addresses", req.intParam("addressId", -1));
        if (address == null) return Reply.fail("请选择地址");
        JsonArray lines = new JsonArray();
        List<Integer> ids = new ArrayList<>();
        double sum = 0;
        for (JsonElement e : JsonParser.parseString(req.param("detail")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = req.store.byId("goods", toInt(Store.str(item, "productId")));
            if (g == null) return Reply.fail("商品不存在");
            JsonObject v = variant(g, Store.str(item, "specificationGroup"));
            if (v == null) return Reply.fail("请选择商品规格");
            int num = toInt(Store.str(item, "productNum"));
            if (num < 1) return Reply.fail("请选择数量");
            if (num > Store.num(v, "stock")) return Reply.fail(Store.str(g, "name") + "库存不足");
            JsonObject line = new JsonObject();
            line.addProperty("productId", Store.str(g, "id"));
            line.addProperty("productName", Store.str(g, "name"));
            line.addProperty("productImg", Store.str(g, "mainImage"));
            line.addProperty("productNum", String.valueOf(num));
            line.addProperty("productPrice", Store.str(v, "discoutPrice"));
            line.addProperty("priceBeforCount", Store.str(v, "price"));
            line.addProperty("specificationGroup", Store.str(v, "specificationGroup"));
            lines.add(line);
            ids.add(Store.num(g, "id"));
            sum += WalletRoutes.amount(v, "discoutPrice") * num;
        }
        if (lines.size() == 0) return Reply.fail("请选择商品");
        boolean paper = req.param("isPaperInvoice").equals("1");
        int purchaserType = req.intParam("purchaserType", 0);
        if (paper && purchaserType == 1 && (req.param("invoiceTitle").isEmpty() || req.param("invoiceIdentityNum").isEmpty())) {
            return Reply.fail("请填写发票抬头和纳税人识别号");
        }
        double express = postage(req.store, ids);
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.num(u, "id"));
        o.addProperty("status", 2);
        o.addProperty("lastStatus", 0);
        o.addProperty("amount", WalletRoutes.round(sum + express));
        o.addProperty("expressPrice", express);
        o.addProperty("createTime", now);
        o.addProperty("recieverName", Store.str(address, "revieveName"));
        o.addProperty("recieverPhone", Store.str(address, "recievePhone"));
        o.addProperty("recieverAddress", Store.str(address, "city") + " " + Store.str(address, "address"));
        o.add("expressCompany", null);
        o.add("expressNo", null);
        o.addProperty("isPaperInvoice", paper ? 1 : 0);
        o.addProperty("purchaserType", paper ? purchaserType : 0);
        o.addProperty("invoiceTitle", paper && purchaserType == 1 ? req.param("invoiceTitle") : null);
        o.addProperty("invoiceIdentityNum", paper && purchaserType == 1 ? req.param("invoiceIdentityNum") : null);
        o.addProperty("invoiceRemark", paper ? req.param("invoiceRemark") : null);
        o.add("detail", lines);
        req.store.add("orders", o);
        o.addProperty("orderNumber", "SO" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", Store.num(o, "id")));
        return Reply.ok(orderJson(o), "下单成功");
    }

    /** The caller's orders of one status (0 = all), newest first, paged by currentPage/pageSize. */
    static Reply orderList(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int status = req.intParam("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : WalletRoutes.own(req.store, "orders", u)) {
            if (status == 0 || Store.num(o, "status") == status) rows.add(o);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Router.page(ContentRoutes.newestFirst(rows), req.page(), req.rows())) out.add(orderJson(o));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    static Reply orderDetail(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject o = owned(req, u, "orders", req.intParam("orderId", -1));
        return o == null ? Reply.fail("订单不存在") : Reply.ok(orderJson(o));
    }

    /** 14 remind to ship, 7 confirm receipt, 9 ask for a refund, 8 reviewed, lastStatus = cancel the refund. */
    static Reply updateStatus(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject o = owned(req, u, "orders", req.intParam("orderId", -1));
        if (o == null) return Reply.fail("订单不存在");
        int from = Store.num(o, "status");
        int to = req.intParam("status", -1);
        boolean ok;
        if (from == 9 || from == 12) ok = to == Store.num(o, "lastStatus");
        else if (to == 14) ok = from == 3;
        else if (to == 7) ok = from == 4 || from == 5;
        else if (to == 9) ok = Arrays.asList(3, 14, 4, 5).contains(from);
        else if (to == 8) ok = from == 6 || from == 7;
        else ok = false;
        if (!ok) return Reply.fail("当前订单状态不能进行此操作");
        if (to == 9) o.addProperty("lastStatus", from);
        o.addProperty("status", to);
        return Reply.ok(null, "操作成功");
    }

    /** Cancels an unpaid order or deletes a finished one. */
    static Reply deleteOrder(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject o = owned(req, u, "orders", req.intParam("orderId", -1));
        if (o == null) return Reply.fail("订单不存在");
        if (!Arrays.asList(2, 6, 7, 8, 13).contains(Store.num(o, "status"))) return Reply.fail("订单进行中，不能删除");
        req.store.remove("orders", Store.num(o, "id"));
        return Reply.ok(null, "删除成功");
    }

    /** Pays the caller's unpaid order (amount from the order); the wallet payment takes the stock and marks it paid. */
    static Reply buyProduct(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject order = null;
        for (JsonObject o : WalletRoutes.own(req.store, "orders", u)) {
            if (Store.str(o, "orderNumber").equals(req.param("orderNumber"))) order = o;
        }
        if (order == null) return Reply.fail("订单不存在");
        if (Store.num(order, "status") != 2) return Reply.fail("订单已支付或已关闭");
        List<JsonObject[]> takes = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("detail")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = req.store.byId("goods", toInt(Store.str(line, "productId")));
            JsonObject v = g == null ? null : variant(g, Store.str(line, "specificationGroup"));
            if (v == null || Store.num(v, "stock") < toInt(Store.str(line, "productNum"))) {
                return Reply.fail(Store.str(line, "productName") + "库存不足");
            }
            takes.add(new JsonObject[]{g, v, line});
        }
        JsonObject paid = order;
        return WalletRoutes.settle(req, u, WalletRoutes.amount(order, "amount"), "购买商品", () -> {
            for (JsonObject[] t : takes) {
                int num = toInt(Store.str(t[2], "productNum"));
                t[1].addProperty("stock", Store.num(t[1], "stock") - num);
                t[0].addProperty("saleNum", Store.num(t[0], "saleNum") + num);
            }
            paid.addProperty("status", 3);
        });
    }

    /** Top-level comments on a target (type 2 goods) with the counts of all, good (4-5 stars) and bad (0-1 star). */
    static Reply goodsComments(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        int good = 0;
        int bad = 0;
        for (JsonObject c : req.store.table("comments")) {
            if (Store.num(c, "type") != req.intParam("type", GOODS) || Store.num(c, "commentedId") != req.intParam("commentedId", -1)
                    || Store.num(c, "pid") != 0) continue;
            rows.add(c);
            if (Store.num(c, "starNum") >= 4) good++;
            if (Store.num(c, "starNum") <= 1) bad++;
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Router.page(ContentRoutes.newestFirst(rows), req.page(), req.rows())) {
            JsonObject o = Store.pick(c, "content", "createTime", "images");
            JsonObject author = req.store.byId("users", Store.num(c, "userId"));
            o.addProperty("avatar", Store.str(author, "avatar"));
            o.addProperty("nickname", Store.str(author, "nickname"));
            o.addProperty("starNum", Store.str(c, "starNum"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("全部评价", list);
        out.addProperty("全部评价数量", String.valueOf(rows.size()));
        out.addProperty("好评数量", String.valueOf(good));
        out.addProperty("差评数量", String.valueOf(bad));
        return Reply.ok(out);
    }

    /** Stores one base64 picture (review photos), serves it under /upload/ and answers its URL. */
    static Reply upload(Request req) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.param("base64Str"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("图片格式错误");
        }
        if (image.length == 0) return Reply.fail("请选择图片");
        String path = "/upload/picture_" + System.currentTimeMillis() + "_" + req.store.files.size() + ".png";
        req.store.files.put(path, image);
        return Reply.ok(Store.BASE + path, "上传成功");
    }

    static Reply addresses(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        return Reply.ok(Store.pickAll(Router.page(WalletRoutes.own(req.store, "addresses", u), req.page(), req.rows()), ADDRESS_FIELDS));
    }

    static String addressError(Request req) {
        if (req.param("revieveName").isEmpty()) return "请输入收货人";
        if (!req.param("recievePhone").matches("1\\d{10}")) return "手机号码格式错误";
        if (req.param("city").isEmpty()) return "请选择所在地区";
        if (req.param("address").isEmpty()) return "请输入详细地址";
        return null;
    }

    static void fillAddress(Request req, JsonObject a) {
        for (String key : new String[]{"revieveName", "recievePhone", "city", "address"}) a.addProperty(key, req.param(key));
    }

    /** The user's first address becomes the default. */
    static Reply addAddress(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        String error = addressError(req);
        if (error != null) return Reply.fail(error);
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.num(u, "id"));
        fillAddress(req, a);
        a.addProperty("isDefault", WalletRoutes.own(req.store, "addresses", u).isEmpty() ? "1" : "0");
        req.store.add("addresses", a);
        return Reply.ok(Store.pick(a, ADDRESS_FIELDS), "添加成功");
    }

    static Reply updateAddress(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject a = owned(req, u, "addresses", req.intParam("id", -1));
        if (a == null) return Reply.fail("地址不存在");
        String error = addressError(req);
        if (error != null) return Reply.fail(error);
        fillAddress(req, a);
        return Reply.ok(Store.pick(a, ADDRESS_FIELDS), "修改成功");
    }

    static Reply setDefault(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject a = owned(req, u, "addresses", req.intParam("addressId", -1));
        if (a == null) return Reply.fail("地址不存在");
        for (JsonObject other : WalletRoutes.own(req.store, "addresses", u)) other.addProperty("isDefault", other == a ? "1" : "0");
        return Reply.ok(null, "设置成功");
    }

    /** Deleting the default address makes the next one the default. */
    static Reply deleteAddress(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject a = owned(req, u, "addresses", req.intParam("addressId", -1));
        if (a == null) return Reply.fail("地址不存在");
        req.store.remove("addresses", Store.num(a, "id"));
        List<JsonObject> rest = WalletRoutes.own(req.store, "addresses", u);
        if (Store.str(a, "isDefault").equals("1") && !rest.isEmpty()) rest.get(0).addProperty("isDefault", "1");
        return Reply.ok(null, "删除成功");
    }
}
