// Stand-in for the app's backend, written for this project: publishing materials, lesson plans, my materials and downloads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** interactionApi/releaseicon, materias/upload|release|my_list|download, lessonApi/*, lesson/del, and the files handed out. */
public class PublishRoutes {
    /** Material states as my_list asks for them; materials without a status are published. */
    static final int REVIEW = 2;
    static final int PUBLISHED = 3;
    static final int OWNED = 5;
    static final String[] LESSON_FIELDS = {"title", "grade", "startTime", "endTime"};

    public static void register(Router r) {
        r.add("rest/interactionApi/releaseicon", PublishRoutes::releaseIcon);
        r.add("rest/materias/upload", PublishRoutes::upload);
        r.add("rest/materias/release", PublishRoutes::release);
        r.add("rest/materias/my_list", PublishRoutes::myList);
        r.add("rest/materias/download", PublishRoutes::download);
        r.add("rest/lessonApi/myPastLesson", req -> lessons(req, null));
        r.add("rest/lessonApi/myLessonByDate", req -> lessons(req, req.param("date")));
        r.add("rest/lessonApi/details", PublishRoutes::lessonDetails);
        r.add("rest/lessonApi/addLesson", PublishRoutes::addLesson);
        r.add("rest/lesson/del", PublishRoutes::deleteLesson);
    }

    /** Makes the server answer the URL's path with a small file (a one-page PDF for .pdf, else text) unless it holds one. */
    static String serve(Store store, String url) {
        String path = url.replaceFirst("^[a-z]+://[^/]+", "");
        if (path.isEmpty() || store.files.containsKey(path)) return url;
        String name = path.substring(path.lastIndexOf('/') + 1);
        store.files.put(path, name.endsWith(".pdf") ? pdf(name) : ("Stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
        return url;
    }

    /** A one-page PDF showing the (ASCII) text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 770 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static Reply releaseIcon(Request req) {
        List<JsonObject> icons = req.store.table("releaseIcons");
        return icons.isEmpty() ? Reply.fail("暂无图片") : Reply.ok(Store.pick(icons.get(0), "icon"));
    }

    /** Stores a base64 file (material file, photo or lesson file) under /upload/ and answers its URL. */
    static Reply upload(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        byte[] file;
        try {
            file = Base64.getMimeDecoder().decode(req.param("base64Str"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("文件格式错误");
        }
        if (file.length == 0) return Reply.fail("请选择文件");
        String name = req.param("fileName");
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        String path = "/upload/file_" + Store.num(u, "id") + "_" + (req.store.files.size() + 1) + ext;
        req.store.files.put(path, file);
        return Reply.ok(Store.BASE + path, "上传成功");
    }

    static int status(JsonObject m) {
        return m.has("status") ? Store.num(m, "status") : PUBLISHED;
    }

    /** A new material (or an edit of the caller's own, by id) put in review; members (types 3/4) only. */
    static Reply release(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (!ExamRoutes.member(u)) return Reply.fail("无权限");
        if (req.param("title").isEmpty()) return Reply.fail("请输入素材标题");
        if (req.param("address").isEmpty()) return Reply.fail("请选择素材文件");
        JsonObject m;
        if (req.params.containsKey("id")) {
            m = req.store.byId("materials", req.intParam("id", -1));
            if (m == null || Store.num(m, "userId") != Store.num(u, "id")) return Reply.fail("只能编辑自己发布的素材");
        } else {
            m = new JsonObject();
            m.addProperty("oss_videoId", "");
            m.addProperty("price", 0);
            m.addProperty("realPrice", "0");
            m.addProperty("clickNum", 0);
            m.addProperty("downloadQuantity", 0);
            m.addProperty("createTime", System.currentTimeMillis());
            m.addProperty("userId", Store.num(u, "id"));
            m.addProperty("length", 0);
            m.addProperty("mainPoint", "");
            m.addProperty("authorIntroduction", Store.str(u, "company") + Store.str(u, "nickname"));
            m.addProperty("isSpecial", 0);
            m.addProperty("recommend", false);
            m.addProperty("source", 0);
            req.store.add("materials", m);
        }
        JsonObject grade = req.store.byId("grades", req.intParam("gradeId", 0));
        m.addProperty("title", req.param("title"));
        m.addProperty("style", req.param("style"));
        m.addProperty("gradeId", req.intParam("gradeId", 0));
        m.addProperty("grade", grade == null ? "全部" : Store.str(grade, "name"));
        m.addProperty("categoryId", req.intParam("categoryId", 0));
        m.addProperty("materiasIntroduction", req.param("materiasIntroduction"));
        m.addProperty("type", req.intParam("type", 1));
        m.addProperty("address", req.param("address"));
        m.addProperty("headImg", req.param("headImg"));
        m.addProperty("images", req.param("images"));
        m.addProperty("status", REVIEW);
        return Reply.ok(Store.pick(m, "id"), "发布成功，请等待审核");
    }

    /** The caller's materials in a state (2 in review, 3 published, 4 refused) or owned ones (5), paged by page/rows. */
    static Reply myList(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int uid = Store.num(u, "id");
        int status = req.intParam("status", PUBLISHED);
        List<JsonObject> rows = new ArrayList<>();
        if (status == OWNED) {
            for (JsonObject own : req.store.table("myMaterials")) {
                JsonObject m = req.store.byId("materials", Store.num(own, "materiaId"));
                if (Store.num(own, "userId") == uid && m != null) rows.add(m);
            }
        } else {
            for (JsonObject m : req.store.table("materials")) {
                if (Store.num(m, "userId") == uid && status(m) == status) rows.add(m);
            }
        }
        List<JsonObject> page = Router.page(ContentRoutes.newestFirst(rows), req.page(), req.rows());
        return Reply.ok(Store.pickAll(page, "id", "title", "headImg", "downloadQuantity", "userId"));
    }

    /** Counts a download by a caller who may use the material (members, or free/bought/own) and answers its served file URL. */
    static Reply download(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject m = req.store.byId("materials", req.intParam("materiaId", -1));
        if (m == null) return Reply.fail("素材不存在");
        if (!ExamRoutes.member(u) && !ContentRoutes.materialJson(req, m, u).get("canUse").getAsBoolean()) {
            return Reply.fail("请先购买素材");
        }
        m.addProperty("downloadQuantity", Store.num(m, "downloadQuantity") + 1);
        return Reply.ok(serve(req.store, Store.str(m, "address")), "下载成功");
    }

    static JsonObject lessonJson(JsonObject l, String... keys) {
        JsonObject o = Store.pick(l, keys);
        o.add("lessonId", l.get("id"));
        return o;
    }

    /** The user's lessons, latest start first; with a date (yyyy-MM-dd) those starting that day; 905 when none. */
    static Reply lessons(Request req, String date) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : req.store.table("lessons")) {
            if (Store.num(l, "userId") == Store.num(u, "id")
                    && (date == null || date.equals(day.format(l.get("startTime").getAsLong())))) rows.add(l);
        }
        rows.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : rows) out.add(lessonJson(l, LESSON_FIELDS));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    static JsonObject ownLesson(Request req, JsonObject u) {
        JsonObject l = req.store.byId("lessons", req.intParam("lessonId", -1));
        return l != null && Store.num(l, "userId") == Store.num(u, "id") ? l : null;
    }

    static Reply lessonDetails(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject l = ownLesson(req, u);
        if (l == null) return Reply.fail("课堂不存在");
        return Reply.ok(lessonJson(l, "title", "grade", "startTime", "endTime", "remind", "remindTime", "remindContent", "materias"));
    }

    static long longParam(Request req, String key) {
        try {
            return Long.parseLong(req.param(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Creates a lesson, or edits the caller's lesson given as lessonId; materias is the JSON list of its materials. */
    static Reply addLesson(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.param("title").isEmpty()) return Reply.fail("请输入课堂名称");
        long start = longParam(req, "startTime");
        long end = longParam(req, "endTime");
        if (start <= 0 || end <= start) return Reply.fail("请选择正确的上课时间");
        JsonArray materias;
        try {
            materias = req.param("materias").isEmpty() ? new JsonArray() : JsonParser.parseString(req.param("materias")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("素材格式错误");
        }
        JsonObject l;
        if (req.params.containsKey("lessonId")) {
            l = ownLesson(req, u);
            if (l == null) return Reply.fail("课堂不存在");
        } else {
            l = new JsonObject();
            l.addProperty("userId", Store.num(u, "id"));
            l.addProperty("createTime", System.currentTimeMillis());
            req.store.add("lessons", l);
        }
        l.addProperty("title", req.param("title"));
        l.addProperty("grade", req.param("grade"));
        l.addProperty("startTime", start);
        l.addProperty("endTime", end);
        l.addProperty("remind", req.intParam("remind", 0));
        l.addProperty("remindTime", longParam(req, "remindTime"));
        l.addProperty("remindContent", req.param("remindContent"));
        l.add("materias", materias);
        return Reply.ok(lessonJson(l), "保存成功");
    }

    /** Deletes a lesson by id (the app sends the id alone). */
    static Reply deleteLesson(Request req) {
        return req.store.remove("lessons", req.intParam("id", -1)) ? Reply.ok(null, "删除成功") : Reply.fail("课堂不存在");
    }
}
