// Stand-in for the app's backend, written for this project: home-school interaction (家园互动).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** interactionApi/interaction, carousel, classInfo, works: a school's classes, their teachers, children and works. */
public class HomeSchoolRoutes {

    public static void register(Router r) {
        r.add("rest/interactionApi/interaction", HomeSchoolRoutes::interaction);
        r.add("rest/interactionApi/carousel", HomeSchoolRoutes::carousel);
        r.add("rest/interactionApi/classInfo", HomeSchoolRoutes::classInfo);
        r.add("rest/interactionApi/works", HomeSchoolRoutes::works);
    }

    static List<JsonObject> rows(Store store, String table, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table(table)) if (Store.num(row, key) == value) out.add(row);
        return out;
    }

    static JsonObject classJson(JsonObject c) {
        return Store.pick(c, "id", "title", "headurl");
    }

    static JsonArray teachers(Store store, int classId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows(store, "classTeachers", "classId", classId)) {
            JsonObject o = Store.pick(store.byId("users", Store.num(t, "userId")), "nickname", "avatar", "phone");
            o.add("teacherstyle", t.get("teacherstyle"));
            o.add("teachertype", t.get("teachertype"));
            out.add(o);
        }
        return out;
    }

    static JsonArray students(Store store, int classId) {
        JsonArray out = new JsonArray();
        for (JsonObject b : rows(store, "babies", "classId", classId)) out.add(Store.pick(b, "id", "name", "headurl"));
        return out;
    }

    /**
     * The caller's class: a parent's (parenttype 1, with the child) or the first a teacher teaches (with all
     * the classes they teach); its school's notice, teachers and children.
     */
    static Reply interaction(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int uid = Store.num(u, "id");
        JsonObject data = new JsonObject();
        List<JsonObject> babies = rows(req.store, "babies", "parentId", uid);
        JsonObject cls;
        if (!babies.isEmpty()) {
            data.addProperty("parenttype", 1);
            data.add("baby", Store.pick(babies.get(0), "id", "name", "headurl"));
            cls = req.store.byId("classes", Store.num(babies.get(0), "classId"));
        } else {
            data.addProperty("parenttype", 0);
            JsonArray taught = new JsonArray();
            for (JsonObject t : rows(req.store, "classTeachers", "userId", uid)) {
                taught.add(classJson(req.store.byId("classes", Store.num(t, "classId"))));
            }
            if (taught.size() == 0) return Reply.fail("您还没有加入班级");
            data.add("classesLists", taught);
            cls = req.store.byId("classes", taught.get(0).getAsJsonObject().get("id").getAsInt());
        }
        int classId = Store.num(cls, "id");
        data.add("classes", classJson(cls));
        data.add("scholl", Store.pick(req.store.byId("schools", Store.num(cls, "schoolId")), "content"));
        data.add("teachers", teachers(req.store, classId));
        data.add("students", students(req.store, classId));
        return Reply.ok(data);
    }

    static Reply carousel(Request req) {
        return Reply.ok(Store.pickAll(ContentRoutes.newestFirst(new ArrayList<>(req.store.table("schoolNotices"))), "id", "content"));
    }

    /** A class's teachers and children, for a teacher of it. */
    static Reply classInfo(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int classId = req.intParam("classid", -1);
        boolean teaches = false;
        for (JsonObject t : rows(req.store, "classTeachers", "classId", classId)) teaches |= Store.num(t, "userId") == Store.num(u, "id");
        if (!teaches) return Reply.fail("您不是该班级的老师");
        JsonObject data = new JsonObject();
        data.add("teachers", teachers(req.store, classId));
        data.add("students", students(req.store, classId));
        return Reply.ok(data);
    }

    /** A child's works, newest first: style 1 photos, 2 a video. */
    static Reply works(Request req) {
        if (req.store.byId("babies", req.intParam("babyid", -1)) == null) return Reply.fail("没有找到该宝贝");
        JsonArray out = new JsonArray();
        for (JsonObject w : ContentRoutes.newestFirst(rows(req.store, "works", "babyId", req.intParam("babyid", -1)))) {
            JsonObject o = Store.pick(w, "title", "headurl", "style");
            JsonArray urls = new JsonArray();
            for (JsonElement url : w.getAsJsonArray("urls")) {
                JsonObject item = new JsonObject();
                item.add("url", url);
                urls.add(item);
            }
            o.add("studentWorkLists", urls);
            out.add(o);
        }
        return Reply.ok(out);
    }
}
