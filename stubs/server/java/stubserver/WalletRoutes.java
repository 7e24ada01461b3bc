// Stand-in for the app's backend, written for this project: wallet, bank cards, withdrawal, membership and payments.
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * rest/wallet/*, drawcash/*, user/benefits and pay/* (except pay/buy_product, see ShopRoutes).
 * payType 2 pays from the wallet; 1 (Alipay) and 0 (WeChat) only open an unpaid payment the app cannot complete.
 */
public class WalletRoutes {
    static final int LIVE = 2;

    public static void register(Router r) {
        r.add("rest/wallet/balance", WalletRoutes::balance);
        r.add("rest/wallet/list", WalletRoutes::records);
        r.add("rest/drawcash/card_list", WalletRoutes::cards);
        r.add("rest/drawcash/add_card", WalletRoutes::addCard);
        r.add("rest/drawcash/apply", WalletRoutes::withdraw);
        r.add("rest/user/benefits", WalletRoutes::benefits);
        r.add("rest/pay/recharge", WalletRoutes::recharge);
        r.add("rest/pay/buyCourse", WalletRoutes::buyCourse);
        r.add("rest/pay/buy_materias", WalletRoutes::buyMaterial);
        r.add("rest/pay/buy_live", WalletRoutes::buyLive);
        r.add("rest/pay/reward", WalletRoutes::reward);
        r.add("rest/pay/buy_member", WalletRoutes::buyMember);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double amount(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    /** The user's wallet row, created with balance 0 on first use. */
    static JsonObject wallet(Store store, JsonObject u) {
        for (JsonObject w : store.table("wallets")) {
            if (Store.num(w, "userId") == Store.num(u, "id")) return w;
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", Store.num(u, "id"));
        w.addProperty("balance", 0);
        return store.add("wallets", w);
    }

    /** Changes the balance and writes the money record (negative amount = spent). */
    static void book(Store store, JsonObject u, double change, String title, String payType) {
        JsonObject w = wallet(store, u);
        w.addProperty("balance", round(amount(w, "balance") + change));
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", Store.num(u, "id"));
        rec.addProperty("title", title);
        rec.addProperty("moneyAmount", round(change));
        rec.addProperty("payType", payType);
        rec.addProperty("createTime", System.currentTimeMillis());
        store.add("moneyRecords", rec);
    }

    /**
     * Pays price for the user: payType 2 (the default) takes it from the wallet and runs done; 1/0 answer the
     * third-party payment, which stays unpaid.
     */
    static Reply settle(Request req, JsonObject u, double price, String title, Runnable done) {
        int payType = req.intParam("payType", 2);
        if (payType != 2) return external(req, u, price, title, payType);
        if (amount(wallet(req.store, u), "balance") < price) return Reply.fail("余额不足，请先充值");
        book(req.store, u, -price, title, "2");
        done.run();
        return Reply.ok(null, "支付成功");
    }

    /** An unpaid Alipay (1) / WeChat (0) payment; there is no gateway, so it never becomes paid. */
    static Reply external(Request req, JsonObject u, double price, String title, int payType) {
        if (payType != 0 && payType != 1) return Reply.fail("请选择支付方式");
        if (price <= 0) return Reply.fail("支付金额错误");
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("userId", Store.num(u, "id"));
        p.addProperty("subject", title);
        p.addProperty("amount", round(price));
        p.addProperty("payType", payType);
        p.addProperty("paid", false);
        p.addProperty("createTime", now);
        req.store.add("payments", p);
        String tradeNo = "PAY" + now + Store.num(p, "id");
        p.addProperty("outTradeNo", tradeNo);
        JsonObject out = new JsonObject();
        if (payType == 0) {
            out.addProperty("retcode", "-1");
            out.addProperty("retmsg", "微信支付暂不可用");
            return Reply.ok(out);
        }
        try {
            out.addProperty("orderStr", "out_trade_no=" + tradeNo + "&total_amount=" + money(price)
                    + "&subject=" + URLEncoder.encode(title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        out.addProperty("creatTime", f.format(now));
        out.addProperty("outTime", f.format(now + 30 * 60 * 1000));
        return Reply.ok(out);
    }

    static List<JsonObject> own(Store store, String table, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (Store.num(row, "userId") == Store.num(u, "id")) out.add(row);
        }
        return out;
    }

    /** Balance, and the sums of money in and out from the records. */
    static Reply balance(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        double in = 0;
        double out = 0;
        for (JsonObject rec : own(req.store, "moneyRecords", u)) {
            double v = amount(rec, "moneyAmount");
            if (v > 0) in += v;
            else out -= v;
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", money(amount(wallet(req.store, u), "balance")));
        o.addProperty("income", money(in));
        o.addProperty("expenditure", money(out));
        return Reply.ok(o);
    }

    static Reply records(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> rows = ContentRoutes.newestFirst(own(req.store, "moneyRecords", u));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : Router.page(rows, req.page(), req.rows())) {
            JsonObject o = Store.pick(rec, "title", "createTime", "payType");
            o.addProperty("moneyAmount", money(amount(rec, "moneyAmount")));
            out.add(o);
        }
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    static Reply cards(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        return Reply.ok(Store.pickAll(own(req.store, "bankCards", u), "type", "bankcardNo", "ower", "phone"));
    }

    /** Binds a card after the SMS code sent to its phone by rest/user/send_code. */
    static Reply addCard(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        String no = req.param("bankcardNo");
        if (req.param("ower").isEmpty()) return Reply.fail("请输入持卡人姓名");
        if (!no.matches("\\d{12,19}")) return Reply.fail("银行卡号格式错误");
        if (req.param("type").isEmpty()) return Reply.fail("请选择银行卡类型");
        if (!AccountRoutes.codeMatches(req)) return Reply.fail("验证码错误");
        for (JsonObject c : own(req.store, "bankCards", u)) {
            if (no.equals(Store.str(c, "bankcardNo"))) return Reply.fail("该银行卡已添加");
        }
        AccountRoutes.CODES.remove(req.param("phone"));
        JsonObject c = new JsonObject();
        c.addProperty("userId", Store.num(u, "id"));
        for (String key : new String[]{"type", "bankcardNo", "ower", "phone"}) c.addProperty(key, req.param(key));
        req.store.add("bankCards", c);
        return Reply.ok(null, "添加成功");
    }

    /** Withdraws to one of the user's cards; lowers the balance. */
    static Reply withdraw(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject card = null;
        for (JsonObject c : own(req.store, "bankCards", u)) {
            if (req.param("bankcardNo").equals(Store.str(c, "bankcardNo"))) card = c;
        }
        if (card == null) return Reply.fail("请添加银行卡");
        double amount;
        try {
            amount = round(Double.parseDouble(req.param("amount")));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (amount <= 0) return Reply.fail("请输入正确的金额");
        if (amount > amount(wallet(req.store, u), "balance")) return Reply.fail("余额不足");
        String no = Store.str(card, "bankcardNo");
        book(req.store, u, -amount, "提现到" + Store.str(card, "type") + "(" + no.substring(no.length() - 4) + ")", "");
        return Reply.ok(null, "提现成功");
    }

    /**
     * With a userId field (member centre 2): the user's membership, benefits and plans; without (member centre 1):
     * the plans only.
     */
    static Reply benefits(Request req) {
        List<JsonObject> plans = Store.pickAll(req.store.table("memberRules"), "title", "amount");
        if (!req.params.containsKey("userId")) return Reply.ok(plans);
        JsonObject u = req.user();
        JsonObject info = req.store.table("memberInfo").get(0);
        JsonObject o = Store.pick(info, "content", "statement");
        o.addProperty("type", u == null ? 0 : Store.num(u, "type"));
        o.addProperty("phone", u == null ? "" : Store.str(u, "phone"));
        long end = u == null ? 0 : u.get("vipFinishTime").getAsLong();
        o.addProperty("vipenddate", end == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(end));
        o.add("memberRuleList", Router.GSON.toJsonTree(plans));
        return Reply.ok(o);
    }

    /** Wallet top-up: only by Alipay/WeChat, so it ends unpaid. */
    static Reply recharge(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.intParam("payType", 2) == 2) return Reply.fail("请选择支付宝或微信支付");
        double price;
        try {
            price = Double.parseDouble(req.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        return external(req, u, price, "钱包充值", req.intParam("payType", 0));
    }

    static void bought(Store store, JsonObject u, int type, int id) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", Store.num(u, "id"));
        p.addProperty("type", type);
        p.addProperty("targetId", id);
        p.addProperty("createTime", System.currentTimeMillis());
        store.add("purchases", p);
    }

    static Reply buyCourse(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        int id = Store.num(c, "id");
        if (ContentRoutes.bought(req, u, ContentRoutes.COURSE, id)) return Reply.fail("已购买该课程");
        return settle(req, u, amount(c, "price"), "购买课程", () -> bought(req.store, u, ContentRoutes.COURSE, id));
    }

    static Reply buyMaterial(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject m = req.store.byId("materials", req.intParam("materiaId", -1));
        if (m == null) return Reply.fail("素材不存在");
        int id = Store.num(m, "id");
        if (ContentRoutes.materialJson(req, m, u).get("canUse").getAsBoolean()) return Reply.fail("该素材无需购买");
        return settle(req, u, amount(m, "price"), "购买素材", () -> bought(req.store, u, ContentRoutes.MATERIAL, id));
    }

    /** A paid live course from the "lives" table (id, price); bought lives are purchases of type LIVE. */
    static Reply buyLive(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject live = req.store.byId("lives", req.intParam("liveId", -1));
        if (live == null) return Reply.fail("直播不存在");
        int id = Store.num(live, "id");
        if (amount(live, "price") <= 0) return Reply.fail("免费直播无需购买");
        if (ContentRoutes.bought(req, u, LIVE, id)) return Reply.fail("已购买该直播");
        return settle(req, u, amount(live, "price"), "购买直播", () -> bought(req.store, u, LIVE, id));
    }

    /** A red packet to the anchor (a user): leaves the payer's wallet and reaches the anchor's. */
    static Reply reward(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject anchor = req.store.byId("users", req.intParam("anchorId", -1));
        if (anchor == null) return Reply.fail("主播不存在");
        if (anchor == u) return Reply.fail("不能给自己打赏");
        double price;
        try {
            price = round(Double.parseDouble(req.param("amount")));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (price <= 0) return Reply.fail("请输入正确的金额");
        return settle(req, u, price, "打赏红包", () -> book(req.store, anchor, price, "收到打赏", "2"));
    }

    /** The plan is the one whose price is the amount sent; extends the membership by its years. */
    static Reply buyMember(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (Store.num(u, "type") > 2) return Reply.fail("加盟园用户无需购买会员");
        double price;
        try {
            price = Double.parseDouble(req.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.fail("会员套餐不存在");
        }
        JsonObject plan = null;
        for (JsonObject p : req.store.table("memberRules")) {
            if (Math.abs(amount(p, "amount") - price) < 0.005) plan = p;
        }
        if (plan == null) return Reply.fail("会员套餐不存在");
        int years = Store.num(plan, "years");
        return settle(req, u, amount(plan, "amount"), "开通会员", () -> {
            long now = System.currentTimeMillis();
            long end = u.get("vipFinishTime").getAsLong();
            if (end < now) {
                u.addProperty("vipTime", now);
                end = now;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(end);
            c.add(Calendar.YEAR, years);
            u.addProperty("vipFinishTime", c.getTimeInMillis());
            u.addProperty("isVip", 1);
            u.addProperty("type", 2);
        });
    }
}
