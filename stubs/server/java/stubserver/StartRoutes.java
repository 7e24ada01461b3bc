// Stand-in for the app's backend, written for this project: version check and home page.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** rest/version/get, bannerApi/*, and the home sections of interactionApi. */
public class StartRoutes {

    public static void register(Router r) {
        r.add("rest/version/get", StartRoutes::version);
        r.add("rest/bannerApi/get", StartRoutes::banners);
        r.add("rest/bannerApi/clickNum", StartRoutes::bannerClick);
        r.add("rest/interactionApi/getheadicon", req -> Reply.ok(Store.pickAll(req.store.table("headIcons"), "id", "name", "icon")));
        r.add("rest/interactionApi/getmateriasicon", req -> Reply.ok(Store.pickAll(req.store.table("materialCategories"), "id", "name", "icon")));
        r.add("rest/interactionApi/getcompetitive", StartRoutes::competitive);
        r.add("rest/interactionApi/getRecommends", StartRoutes::recommends);
    }

    /** The newest release above the app's versionCode; forced if any release in between is forced. */
    static Reply version(Request req) {
        int current = req.intParam("version", 0);
        JsonObject newest = null;
        boolean force = false;
        for (JsonObject v : req.store.table("versions")) {
            int num = Store.num(v, "versionNum");
            if (num <= current) continue;
            force |= Store.num(v, "versionUpdate") == 1;
            if (newest == null || num > Store.num(newest, "versionNum")) newest = v;
        }
        if (newest == null) return Reply.fail("已是最新版本");
        JsonObject bean = Store.pick(newest, "id", "versionNum", "versionUpdate", "createTime", "url", "explainState");
        bean.addProperty("versionUpdate", force ? 1 : 2);
        return Reply.ok(bean, "有新版本");
    }

    static Reply banners(Request req) {
        int position = req.intParam("showPosition", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : req.store.table("banners")) {
            if (Store.num(b, "showPosition") == position) out.add(Store.pick(b, "id", "type", "courseid", "imageUrl", "title"));
        }
        return Reply.ok(out);
    }

    /** Counts the click and answers the banner's page (title, description). */
    static Reply bannerClick(Request req) {
        JsonObject b = req.store.byId("banners", req.intParam("id", -1));
        if (b == null) return Reply.fail("轮播图不存在");
        b.addProperty("clickNum", Store.num(b, "clickNum") + 1);
        return Reply.ok(Store.pick(b, "id", "title", "description", "clickNum"));
    }

    static Reply competitive(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.table("courses")) {
            if (Store.flag(c, "competitive")) {
                JsonObject o = Store.pick(c, "id", "title", "headImg", "visitorNum");
                o.addProperty("type", 1);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** Recommended courses (type 1) and materials (type 2), newest first, paged by page/rows. */
    static Reply recommends(Request req) {
        List<JsonObject> all = new ArrayList<>();
        String[][] sources = {{"courses", "1"}, {"materials", "2"}};
        for (String[] src : sources) {
            for (JsonObject row : req.store.table(src[0])) {
                if (!Store.flag(row, "recommend")) continue;
                JsonObject o = Store.pick(row, "id", "title", "headImg", "createTime");
                o.addProperty("type", Integer.parseInt(src[1]));
                all.add(o);
            }
        }
        all.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return Reply.ok(Router.page(all, req.page(), req.rows()));
    }
}
