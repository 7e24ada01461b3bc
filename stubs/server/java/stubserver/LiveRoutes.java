// Stand-in for the app's backend, written for this project: live classes; buying and red packets are in WalletRoutes.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** live/list, add, report, close. The streams and chat rooms themselves are the SDKs' (stand-ins in the app). */
public class LiveRoutes {

    public static void register(Router r) {
        r.add("rest/live/list", LiveRoutes::list);
        r.add("rest/live/add", LiveRoutes::add);
        r.add("rest/live/report", LiveRoutes::report);
        r.add("rest/live/close", LiveRoutes::close);
    }

    /** Lives newest first, as LiveCourse (and OpenCourse) read them; isBuyed for the caller. */
    static Reply list(Request req) {
        JsonObject u = req.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : Router.page(ContentRoutes.newestFirst(new ArrayList<>(req.store.table("lives"))), req.page(), req.rows())) {
            JsonObject o = Store.pick(l, "id", "userId", "title", "content", "cover", "isLive", "liveUrl", "roomid", "password", "price");
            JsonObject anchor = req.store.byId("users", Store.num(l, "userId"));
            o.addProperty("avatar", Store.str(anchor, "avatar"));
            o.addProperty("nickname", Store.str(anchor, "nickname"));
            o.add("rtmpPullUrl", l.get("liveUrl"));
            o.addProperty("isBuyed", ContentRoutes.bought(req, u, WalletRoutes.LIVE, Store.num(l, "id")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Opens a live class of the caller; answers its id, chat room and push address. */
    static Reply add(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.param("title").isEmpty() || req.param("name").isEmpty()) return Reply.fail("请填写直播标题和主播名称");
        double price;
        try {
            price = Double.parseDouble(req.param("price"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的价格");
        }
        JsonObject l = new JsonObject();
        l.addProperty("userId", Store.num(u, "id"));
        l.addProperty("title", req.param("title"));
        l.addProperty("content", req.param("name"));
        l.addProperty("cover", req.param("cover"));
        l.addProperty("isLive", 1);
        l.addProperty("password", req.param("password"));
        l.addProperty("price", price);
        l.addProperty("createTime", System.currentTimeMillis());
        req.store.add("lives", l);
        String room = String.valueOf(10000 + Store.num(l, "id"));
        l.addProperty("roomid", room);
        l.addProperty("liveUrl", "rtmp://live.example/ebkapp/" + room);
        JsonObject o = Store.pick(l, "id", "roomid");
        o.addProperty("pushUrl", "rtmp://live.example/ebkapp/" + room + "?push");
        return Reply.ok(o, "创建成功");
    }

    static Reply report(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.store.byId("lives", req.intParam("liveId", -1)) == null) return Reply.fail("直播不存在");
        if (req.param("reason").isEmpty()) return Reply.fail("请选择举报原因");
        JsonObject r = new JsonObject();
        r.addProperty("userId", Store.num(u, "id"));
        r.addProperty("liveId", req.intParam("liveId", -1));
        r.addProperty("reason", req.param("reason"));
        r.addProperty("createTime", System.currentTimeMillis());
        req.store.add("liveReports", r);
        return Reply.ok(null, "举报成功");
    }

    /** Ends the live (the app sends the live id alone). */
    static Reply close(Request req) {
        JsonObject l = req.store.byId("lives", req.intParam("liveId", -1));
        if (l == null) return Reply.fail("直播不存在");
        l.addProperty("isLive", 0);
        return Reply.ok(null, "直播已结束");
    }
}
