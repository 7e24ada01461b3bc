// Stand-in for the app's backend, written for this project: courses, materials, comments, favourites, history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Search, courseApi/*, materias/*, comment/*, collect/*, browse/*, interactionApi/shareContent. */
public class ContentRoutes {
    static final int COURSE = 0;
    static final int MATERIAL = 1;

    public static void register(Router r) {
        r.add("rest/home/search", ContentRoutes::search);
        r.add("rest/courseApi/list", ContentRoutes::courseList);
        r.add("rest/courseApi/details", ContentRoutes::courseDetails);
        r.add("rest/courseApi/directory", ContentRoutes::courseDirectory);
        r.add("rest/courseApi/relateCourse", ContentRoutes::relateCourse);
        r.add("rest/courseApi/clickNum", ContentRoutes::courseClick);
        r.add("rest/courseApi/userCourse", ContentRoutes::joinCourse);
        r.add("rest/materias/list", ContentRoutes::materialList);
        r.add("rest/materias/applicable_stage", req -> Reply.ok(Store.pickAll(req.store.table("grades"), "id", "name")));
        r.add("rest/materias/classification", ContentRoutes::classification);
        r.add("rest/materias/get", ContentRoutes::materialDetails);
        r.add("rest/materias/add", ContentRoutes::addMyMaterial);
        r.add("rest/comment/list", ContentRoutes::comments);
        r.add("rest/comment/add", ContentRoutes::addComment);
        r.add("rest/collect/add", ContentRoutes::collect);
        r.add("rest/collect/delete", req -> deleteOwn(req, "collects"));
        r.add("rest/collect/list", req -> ownList(req, "collects", "collectedId"));
        r.add("rest/browse/list", req -> ownList(req, "browses", "browseId"));
        r.add("rest/browse/delete", req -> deleteOwn(req, "browses"));
        r.add("rest/interactionApi/shareContent", ContentRoutes::share);
    }

    static boolean contains(JsonObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) {
            if (Store.str(row, k).contains(keyword)) return true;
        }
        return false;
    }

    /** Whether the parameter is absent or equals the row's field. */
    static boolean matches(Request req, String param, JsonObject row, String key) {
        return req.param(param).isEmpty() || req.param(param).equals(Store.str(row, key));
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return rows;
    }

    static int count(Store store, String table, int type, int id, String idKey) {
        int n = 0;
        for (JsonObject row : store.table(table)) {
            if (Store.num(row, "type") == type && Store.num(row, idKey) == id) n++;
        }
        return n;
    }

    /** The caller's row of the table for the target (type 0 course, 1 material), or null. */
    static JsonObject own(Request req, JsonObject u, String table, int type, int id, String idKey) {
        if (u == null) return null;
        for (JsonObject row : req.store.table(table)) {
            if (Store.num(row, "userId") == Store.num(u, "id") && Store.num(row, "type") == type
                    && Store.num(row, idKey) == id) return row;
        }
        return null;
    }

    static boolean bought(Request req, JsonObject u, int type, int id) {
        return own(req, u, "purchases", type, id, "targetId") != null;
    }

    static JsonArray teacherNames(JsonObject course) {
        JsonArray names = new JsonArray();
        for (JsonElement t : course.getAsJsonArray("teacher")) names.add(t.getAsJsonObject().get("name"));
        return names;
    }

    /** A course as CourseBean reads it. */
    static JsonObject courseJson(JsonObject c) {
        JsonObject o = Store.pick(c, "id", "title", "subhead", "headImg", "visitorNum", "length", "price");
        o.add("realPrice", c.get("price"));
        o.add("name", teacherNames(c));
        o.addProperty("courseOrMaterias", 0);
        return o;
    }

    /** A material as MaterialDetails reads it; canUse: free, bought or the caller's own upload. */
    static JsonObject materialJson(Request req, JsonObject m, JsonObject u) {
        JsonObject o = Store.pick(m, "id", "title", "headImg", "type", "address", "oss_videoId", "price", "realPrice",
                "clickNum", "downloadQuantity", "createTime", "grade", "userId", "length", "mainPoint",
                "authorIntroduction", "materiasIntroduction");
        int id = Store.num(m, "id");
        o.addProperty("nickname", Store.str(req.store.byId("users", Store.num(m, "userId")), "nickname"));
        o.addProperty("collectNum", count(req.store, "collects", MATERIAL, id, "collectedId"));
        o.addProperty("commentNum", count(req.store, "comments", MATERIAL, id, "commentedId"));
        boolean own = u != null && Store.num(u, "id") == Store.num(m, "userId");
        o.addProperty("canUse", Store.num(m, "price") == 0 || own || bought(req, u, MATERIAL, id));
        return o;
    }

    /** Records (or refreshes) the caller's view of a course or material for browse/list. */
    static void browsed(Request req, JsonObject u, int type, int id) {
        if (u == null) return;
        JsonObject row = own(req, u, "browses", type, id, "browseId");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.num(u, "id"));
            row.addProperty("type", type);
            row.addProperty("browseId", id);
            req.store.add("browses", row);
        }
        row.addProperty("createTime", System.currentTimeMillis());
    }

    static List<JsonObject> courses(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.table("courses")) {
            if (matches(req, "typeId", c, "typeId") && matches(req, "styleId", c, "styleId")
                    && matches(req, "gradeId", c, "gradeId") && contains(c, req.param("keyword"), "title", "subhead")) {
                out.add(c);
            }
        }
        return newestFirst(out);
    }

    /** Courses and materials whose titles hold the keyword, one page of each. */
    static Reply search(Request req) {
        List<JsonObject> course = new ArrayList<>();
        for (JsonObject c : Router.page(courses(req), req.page(), req.rows())) course.add(courseJson(c));
        List<JsonObject> materias = new ArrayList<>();
        for (JsonObject m : Router.page(materials(req), req.page(), req.rows())) materias.add(materialJson(req, m, req.user()));
        if (course.isEmpty() && materias.isEmpty()) return Reply.noMore();
        JsonObject out = new JsonObject();
        out.addProperty("currentPage", req.page());
        out.add("course", Router.GSON.toJsonTree(course));
        out.add("materias", Router.GSON.toJsonTree(materias));
        return Reply.ok(out);
    }

    /** Courses by typeId/styleId/gradeId/keyword, paged by currentPage/pageSize; currentPage 0 when empty. */
    static Reply courseList(Request req) {
        List<JsonObject> course = new ArrayList<>();
        for (JsonObject c : Router.page(courses(req), req.page(), req.rows())) course.add(courseJson(c));
        JsonObject out = new JsonObject();
        out.addProperty("currentPage", course.isEmpty() ? 0 : req.page());
        out.add("course", Router.GSON.toJsonTree(course));
        out.add("courseStyleList", Router.GSON.toJsonTree(Store.pickAll(req.store.table("headIcons"), "id", "name", "icon")));
        return course.isEmpty() ? Reply.noMore().data(out) : Reply.ok(out);
    }

    static Reply courseDetails(Request req) {
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        JsonObject u = req.user();
        int id = Store.num(c, "id");
        JsonObject o = Store.pick(c, "id", "title", "headImg", "introduction", "sectionNum", "suitable", "teacher",
                "offer", "offerImg", "offerIntroduction", "price", "visitorNum");
        JsonObject collect = own(req, u, "collects", COURSE, id, "collectedId");
        o.addProperty("collectId", collect == null ? 0 : Store.num(collect, "id"));
        o.addProperty("isBuyed", bought(req, u, COURSE, id));
        o.addProperty("isStudyed", own(req, u, "userCourses", COURSE, id, "courseId") != null);
        o.addProperty("userType", u == null ? 0 : Store.num(u, "type"));
        browsed(req, u, COURSE, id);
        return Reply.ok(o);
    }

    static Reply courseDirectory(Request req) {
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        JsonObject o = new JsonObject();
        o.add("materias", c.get("sections").deepCopy());
        return Reply.ok(o);
    }

    /** Other courses of the same style (or type). */
    static Reply relateCourse(Request req) {
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        JsonArray list = new JsonArray();
        for (JsonObject other : req.store.table("courses")) {
            if (other == c) continue;
            boolean sameStyle = Store.num(c, "styleId") > 0 && Store.num(other, "styleId") == Store.num(c, "styleId");
            if (sameStyle || Store.num(other, "typeId") == Store.num(c, "typeId")) {
                JsonObject o = Store.pick(other, "title", "headImg", "visitorNum", "price");
                o.add("courseId", other.get("id"));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("course", list);
        return Reply.ok(out);
    }

    /** Counts a view of the course and of the section played. */
    static Reply courseClick(Request req) {
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        c.addProperty("visitorNum", Store.num(c, "visitorNum") + 1);
        for (JsonElement e : c.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (Store.num(s, "materiasId") == req.intParam("materiasId", -1)) {
                s.addProperty("visitorNum", Store.num(s, "visitorNum") + 1);
            }
        }
        return Reply.ok(Store.num(c, "visitorNum"));
    }

    /** Puts the course on the caller's study list; paid courses must be bought first, except by members (types 3/4). */
    static Reply joinCourse(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        int id = Store.num(c, "id");
        if (Store.num(c, "price") > 0 && !bought(req, u, COURSE, id) && !ExamRoutes.member(u)) return Reply.fail("请先购买课程");
        if (own(req, u, "userCourses", COURSE, id, "courseId") == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.num(u, "id"));
            row.addProperty("type", COURSE);
            row.addProperty("courseId", id);
            row.addProperty("createTime", System.currentTimeMillis());
            req.store.add("userCourses", row);
        }
        return Reply.ok(null, "已加入学习");
    }

    static List<JsonObject> materials(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : req.store.table("materials")) {
            if (PublishRoutes.status(m) == PublishRoutes.PUBLISHED
                    && matches(req, "gradeId", m, "gradeId") && matches(req, "style", m, "style")
                    && matches(req, "categoryId", m, "categoryId") && matches(req, "type", m, "type")
                    && matches(req, "source", m, "source") && matches(req, "isSpecial", m, "isSpecial")
                    && contains(m, req.param("keyword"), "title", "mainPoint")) {
                out.add(m);
            }
        }
        return newestFirst(out);
    }

    /** Published materials filtered by gradeId/style/categoryId/type/source/isSpecial/keyword, paged by page/rows. */
    static Reply materialList(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Router.page(materials(req), req.page(), req.rows())) out.add(materialJson(req, m, req.user()));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    static Reply classification(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.table("materialCategories")) {
            if (matches(req, "type", c, "type")) out.add(Store.pick(c, "id", "name", "icon"));
        }
        return Reply.ok(out);
    }

    /** Material detail with its uploader; counts the view and serves the material's file for download. */
    static Reply materialDetails(Request req) {
        JsonObject m = req.store.byId("materials", req.intParam("materiaId", -1));
        if (m == null) return Reply.fail("素材不存在");
        JsonObject u = req.user();
        int id = Store.num(m, "id");
        m.addProperty("clickNum", Store.num(m, "clickNum") + 1);
        PublishRoutes.serve(req.store, Store.str(m, "address"));
        JsonObject o = new JsonObject();
        o.add("user", Store.pick(req.store.byId("users", Store.num(m, "userId")), "nickname", "avatar", "type", "grade"));
        o.addProperty("userBuy", bought(req, u, MATERIAL, id));
        o.addProperty("isInMyMaterias", own(req, u, "myMaterials", MATERIAL, id, "materiaId") != null);
        JsonObject collect = own(req, u, "collects", MATERIAL, id, "collectedId");
        o.addProperty("collectId", collect == null ? 0 : Store.num(collect, "id"));
        o.add("materia", materialJson(req, m, u));
        browsed(req, u, MATERIAL, id);
        return Reply.ok(o);
    }

    /** Adds a material to the caller's own materials; paid ones must be bought first, except by members (types 3/4). */
    static Reply addMyMaterial(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject m = req.store.byId("materials", req.intParam("materiaId", -1));
        if (m == null) return Reply.fail("素材不存在");
        int id = Store.num(m, "id");
        if (!ExamRoutes.member(u) && !materialJson(req, m, u).get("canUse").getAsBoolean()) return Reply.fail("请先购买素材");
        if (own(req, u, "myMaterials", MATERIAL, id, "materiaId") != null) return Reply.fail("已在我的素材中");
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.num(u, "id"));
        row.addProperty("type", MATERIAL);
        row.addProperty("materiaId", id);
        row.addProperty("createTime", System.currentTimeMillis());
        req.store.add("myMaterials", row);
        return Reply.ok(null, "已加入我的素材");
    }

    /** Comments on a target (type 0 course, 1 material, 2 goods; 5 community posts, nested), newest first, with their authors. */
    static Reply comments(Request req) {
        if (req.intParam("type", -1) == CommunityRoutes.COMMUNITY) return CommunityRoutes.replies(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : req.store.table("comments")) {
            if (matches(req, "type", c, "type") && matches(req, "commentedId", c, "commentedId")) rows.add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Router.page(newestFirst(rows), req.page(), req.rows())) {
            JsonObject o = Store.pick(c, "id", "userId", "pid", "content", "images", "starNum", "createTime");
            JsonObject author = req.store.byId("users", Store.num(c, "userId"));
            o.addProperty("nickname", Store.str(author, "nickname"));
            o.addProperty("avatar", Store.str(author, "avatar"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    static Reply addComment(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.param("content").isEmpty()) return Reply.fail("请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty("type", req.intParam("type", 0));
        c.addProperty("commentedId", req.intParam("commentedId", 0));
        c.addProperty("userId", Store.num(u, "id"));
        c.addProperty("pid", req.intParam("pid", 0));
        c.addProperty("content", req.param("content"));
        c.addProperty("images", req.params.containsKey("images") ? req.param("images") : null);
        c.addProperty("starNum", req.intParam("starNum", 0));
        c.addProperty("createTime", System.currentTimeMillis());
        req.store.add("comments", c);
        return Reply.ok(Store.pick(c, "id"), "评论成功");
    }

    /** Favourite (type 0 course, 1 material, 2 goods); answers {id} of the favourite. */
    static Reply collect(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int type = req.intParam("type", 0);
        int id = req.intParam("collectedId", -1);
        JsonObject row = own(req, u, "collects", type, id, "collectedId");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.num(u, "id"));
            row.addProperty("type", type);
            row.addProperty("collectedId", id);
            row.addProperty("createTime", System.currentTimeMillis());
            req.store.add("collects", row);
        }
        return Reply.ok(Store.pick(row, "id"), "收藏成功");
    }

    static Reply deleteOwn(Request req, String table) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject row = req.store.byId(table, req.intParam("id", -1));
        if (row == null || Store.num(row, "userId") != Store.num(u, "id")) return Reply.fail("记录不存在");
        req.store.remove(table, Store.num(row, "id"));
        return Reply.ok(null, "删除成功");
    }

    /** Title, picture and counts (and a course's length) of a course or material for favourites and history. */
    static JsonObject details(Request req, int type, int id) {
        JsonObject o;
        if (type == COURSE) {
            JsonObject c = req.store.byId("courses", id);
            if (c == null) return null;
            o = Store.pick(c, "title", "headImg", "price", "visitorNum", "length");
            List<String> names = new ArrayList<>();
            for (JsonElement n : teacherNames(c)) names.add(n.getAsString());
            o.addProperty("nickname", String.join(",", names));
            o.addProperty("downloadQuantity", 0);
        } else if (type == MATERIAL) {
            JsonObject m = req.store.byId("materials", id);
            if (m == null) return null;
            JsonObject j = materialJson(req, m, null);
            o = Store.pick(j, "title", "headImg", "price", "nickname", "downloadQuantity", "collectNum");
            o.add("visitorNum", j.get("clickNum"));
        } else {
            return null;
        }
        o.addProperty("collectNum", count(req.store, "collects", type, id, "collectedId"));
        return o;
    }

    /** The caller's favourites or history (optionally of one type), newest first; 905 when empty. */
    static Reply ownList(Request req, String table, String idKey) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.table(table)) {
            if (Store.num(row, "userId") == Store.num(u, "id") && matches(req, "type", row, "type")) rows.add(row);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Router.page(newestFirst(rows), req.page(), req.rows())) {
            JsonObject d = details(req, Store.num(row, "type"), Store.num(row, idKey));
            if (d == null) continue;
            JsonObject o = Store.pick(row, "id", "type", idKey, "createTime");
            o.add("details", d);
            out.add(o);
        }
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    /** Share page and card of a course (type 1) or material (type 2). */
    static Reply share(Request req) {
        boolean course = req.intParam("type", 1) == 1;
        JsonObject row = req.store.byId(course ? "courses" : "materials", req.intParam("id", -1));
        if (row == null) return Reply.fail("内容不存在");
        JsonObject card = Store.pick(row, "title", "headImg");
        card.addProperty("subhead", course ? Store.str(row, "subhead") : Store.str(row, "mainPoint"));
        JsonObject out = new JsonObject();
        out.addProperty("sharUrl", Store.BASE + "/share/" + (course ? "course/" : "material/") + Store.num(row, "id"));
        out.add("shareLists", card);
        return Reply.ok(out);
    }
}
