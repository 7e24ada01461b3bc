// Stand-in for the app's backend, written for this project: Young-T hub, practice, exams, grades, my courses, lessons and papers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/** examApi/*, myExamResultApi/list, courseApi/history, myCourseApi/*, myExampleCourseApi/list, myArticleApi/list. */
public class ExamRoutes {
    static final String[] QUESTION_FIELDS = {"id", "topic", "type", "optionA", "optionB", "optionC", "optionD", "answer", "score"};
    static final String[] GRADE_FIELDS = {"grade", "theoryScore", "theoryFullScore", "theoryType", "practiceScore",
            "practiceFullScore", "practiceType", "articleScore", "articleFullScore", "articleType", "examLength", "createTime"};

    public static void register(Router r) {
        r.add("rest/examApi/exercise/gradeHonor", ExamRoutes::gradeHonor);
        r.add("rest/examApi/exercise/specialList", ExamRoutes::specialList);
        r.add("rest/examApi/exercise/specialIsAllow", ExamRoutes::specialIsAllow);
        r.add("rest/examApi/exercise/record", ExamRoutes::exerciseRecord);
        r.add("rest/examApi/exercise/getSpecialIdByNumber", ExamRoutes::specialIdByNumber);
        r.add("rest/examApi/exercise/question", ExamRoutes::exerciseQuestion);
        r.add("rest/examApi/selfExam/getRecord", req -> examRecord(req, "self"));
        r.add("rest/examApi/selfExam/question", ExamRoutes::examQuestion);
        r.add("rest/examApi/exam/isAllow", ExamRoutes::isAllow);
        r.add("rest/examApi/exam/getRecord", req -> examRecord(req, "level"));
        r.add("rest/examApi/exam/question", ExamRoutes::examQuestion);
        r.add("rest/examApi/exam/questionRecord", ExamRoutes::questionRecord);
        r.add("rest/examApi/exam/score", ExamRoutes::score);
        r.add("rest/examApi/exam/uploadArticleAndVideo", ExamRoutes::uploadWork);
        r.add("rest/myExamResultApi/list", ExamRoutes::myGrades);
        r.add("rest/courseApi/history", ExamRoutes::history);
        r.add("rest/myCourseApi/studying", req -> myCourses(req, false));
        r.add("rest/myCourseApi/studyed", req -> myCourses(req, true));
        r.add("rest/myExampleCourseApi/list", ExamRoutes::exampleLessons);
        r.add("rest/myArticleApi/list", ExamRoutes::papers);
    }

    /** Franchise members (types 3 and 4), who may take exams and publish. */
    static boolean member(JsonObject u) {
        int type = Store.num(u, "type");
        return type == 3 || type == 4;
    }

    /** The first row of the table whose fields equal the values (key, value, key, value, ...), or null. */
    static JsonObject find(Store store, String table, Object... match) {
        for (JsonObject row : store.table(table)) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) all &= Store.num(row, (String) match[i]) == (Integer) match[i + 1];
            if (all) return row;
        }
        return null;
    }

    /** A question as Question reads it, not yet done (the app shows done ones with the answer it picked). */
    static JsonObject question(JsonObject q, int number, int examNumber) {
        JsonObject o = Store.pick(q, QUESTION_FIELDS);
        o.addProperty("number", number);
        o.addProperty("examNumber", examNumber);
        o.addProperty("isDone", 0);
        o.addProperty("isRight", 0);
        return o;
    }

    /** Teachers who passed a rating exam, highest first; grade 1..3 = 初级..高级 (the user's grade + 1). */
    static Reply gradeHonor(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : req.store.table("users")) {
            if (Store.num(u, "grade") < 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.str(u, "nickname"));
            o.addProperty("headImg", Store.str(u, "avatar"));
            o.addProperty("grade", Store.num(u, "grade") + 1);
            out.add(o);
        }
        out.sort((a, b) -> b.get("grade").getAsInt() - a.get("grade").getAsInt());
        return Reply.ok(Router.page(out, req.page(), req.rows()));
    }

    /** Practice questions of a special, by their number (numbers run on across specials). */
    static List<JsonObject> exercises(Store store, int specialId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.table("exerciseQuestions")) {
            if (Store.num(q, "specialId") == specialId) out.add(q);
        }
        out.sort((a, b) -> Store.num(a, "number") - Store.num(b, "number"));
        return out;
    }

    /** Specials with their first question number and question count. */
    static Reply specialList(Request req) {
        if (req.user() == null) return Reply.notLoggedIn();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : req.store.table("specials")) {
            List<JsonObject> qs = exercises(req.store, Store.num(s, "id"));
            if (qs.isEmpty()) continue;
            JsonObject o = Store.pick(s, "id", "title", "couseId");
            o.addProperty("startNum", Store.num(qs.get(0), "number"));
            o.addProperty("questionNum", qs.size());
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Sections of the course the user has completed. */
    static int completed(Store store, int userId, JsonObject course) {
        int n = 0;
        for (JsonElement e : course.getAsJsonArray("sections")) {
            JsonObject h = find(store, "courseHistory", "userId", userId, "courseId", Store.num(course, "id"),
                    "materiasId", Store.num(e.getAsJsonObject(), "materiasId"));
            if (h != null && Store.num(h, "isComplete") == 1) n++;
        }
        return n;
    }

    /** isAllow 1 once the user has finished the special's course (every section completed). */
    static Reply specialIsAllow(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        boolean done = c == null || completed(req.store, Store.num(u, "id"), c) == c.getAsJsonArray("sections").size();
        JsonObject o = new JsonObject();
        o.addProperty("isAllow", done ? 1 : 0);
        return Reply.ok(o);
    }

    /** The special's question count and the user's recorded answers to its questions. */
    static Reply exerciseRecord(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> qs = exercises(req.store, req.intParam("specialId", -1));
        if (qs.isEmpty()) return Reply.fail("专题不存在");
        JsonArray record = new JsonArray();
        for (JsonObject q : qs) {
            JsonObject r = find(req.store, "exerciseRecords", "userId", Store.num(u, "id"), "questionId", Store.num(q, "id"));
            if (r != null) record.add(Store.pick(r, "questionId", "isDone", "isRight"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("QuetionNum", qs.size());
        out.add("record", record);
        return Reply.ok(out);
    }

    /** The special (and its course) holding practice question number. */
    static Reply specialIdByNumber(Request req) {
        JsonObject q = find(req.store, "exerciseQuestions", "number", req.intParam("number", -1));
        if (q == null) return Reply.fail("已经没有更多的数据了");
        JsonObject o = new JsonObject();
        o.addProperty("courseId", Store.num(req.store.byId("specials", Store.num(q, "specialId")), "couseId"));
        o.addProperty("specialId", Store.num(q, "specialId"));
        return Reply.ok(o);
    }

    static Reply exerciseQuestion(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int specialId = req.intParam("specialId", -1);
        JsonObject q = find(req.store, "exerciseQuestions", "specialId", specialId, "number", req.intParam("number", -1));
        if (q == null) return Reply.fail("已经没有更多的数据了");
        return Reply.ok(question(q, Store.num(q, "number"), exercises(req.store, specialId).indexOf(q) + 1));
    }

    /** The self-assessment exam, or the rating exam of the grade above the user's. */
    static JsonObject examFor(Store store, JsonObject u, String kind) {
        for (JsonObject e : store.table("exams")) {
            if (kind.equals(Store.str(e, "kind")) && (kind.equals("self") || Store.num(e, "grade") == Store.num(u, "grade") + 1)) {
                return e;
            }
        }
        return null;
    }

    static List<JsonObject> examQuestions(Store store, int examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.table("examQuestions")) {
            if (Store.num(q, "examId") == examId) out.add(q);
        }
        out.sort((a, b) -> Store.num(a, "examNumber") - Store.num(b, "examNumber"));
        return out;
    }

    /**
     * The exam to take: id, question count, length in minutes and full score (sum of the question scores).
     * Opening the rating exam starts a new attempt: answers not yet handed in are dropped.
     */
    static Reply examRecord(Request req, String kind) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (!member(u)) return Reply.fail("无权限");
        JsonObject e = examFor(req.store, u, kind);
        if (e == null) return Reply.fail("暂无可参加的考试");
        int uid = Store.num(u, "id");
        req.store.table("examAnswers").removeIf(a -> Store.num(a, "userId") == uid && Store.num(a, "examId") == Store.num(e, "id"));
        List<JsonObject> qs = examQuestions(req.store, Store.num(e, "id"));
        int full = 0;
        for (JsonObject q : qs) full += Store.num(q, "score");
        JsonObject o = new JsonObject();
        o.addProperty("examId", Store.num(e, "id"));
        o.addProperty("questionNum", qs.size());
        o.addProperty("examLength", Store.num(e, "examLength"));
        o.addProperty("fullScore", full);
        return Reply.ok(o);
    }

    /** Question examNumber of the exam. */
    static Reply examQuestion(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int examId = req.intParam("examId", -1);
        int number = req.intParam("examNumber", -1);
        JsonObject q = find(req.store, "examQuestions", "examId", examId, "examNumber", number);
        if (q == null) return Reply.fail("已经没有更多的数据了");
        return Reply.ok(question(q, number, number));
    }

    /** The result row of the user for a rating grade, or null. */
    static JsonObject result(Store store, int userId, int grade) {
        return find(store, "examResults", "userId", userId, "grade", grade);
    }

    /** Members below 高级 who have not yet passed the theory exam of the next grade. */
    static Reply isAllow(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int next = Store.num(u, "grade") + 1;
        JsonObject passed = result(req.store, Store.num(u, "id"), next);
        String reason = !member(u) ? "仅加盟园用户可参加评级考试"
                : next > 2 ? "您已经是高级教师"
                : passed != null && Store.num(passed, "theoryType") == 1 ? "您已经通过该等级的理论考试" : "";
        JsonObject o = new JsonObject();
        o.addProperty("isAllow", reason.isEmpty());
        o.addProperty("reason", reason);
        return Reply.ok(o);
    }

    /** Stores (or replaces) the user's answer to one rating-exam question, with the app's check of it. */
    static Reply questionRecord(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int examId = req.intParam("examId", -1);
        int number = req.intParam("examNumber", -1);
        if (find(req.store, "examQuestions", "examId", examId, "examNumber", number) == null) return Reply.fail("题目不存在");
        JsonObject a = find(req.store, "examAnswers", "userId", Store.num(u, "id"), "examId", examId, "examNumber", number);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", Store.num(u, "id"));
            a.addProperty("examId", examId);
            a.addProperty("examNumber", number);
            req.store.add("examAnswers", a);
        }
        a.addProperty("answer", req.param("answer"));
        a.addProperty("isDone", req.intParam("isDone", 0));
        a.addProperty("isRight", req.intParam("isRight", 0));
        a.addProperty("createTime", System.currentTimeMillis());
        return Reply.ok(null, "提交成功");
    }

    /** Hands in the rating exam: sums the scores of the stored answers that match the key and stores the theory result of the grade. */
    static Reply score(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject e = req.store.byId("exams", req.intParam("examId", -1));
        if (e == null || !Store.str(e, "kind").equals("level")) return Reply.fail("考试不存在");
        int uid = Store.num(u, "id");
        int examId = Store.num(e, "id");
        int score = 0;
        int full = 0;
        for (JsonObject q : examQuestions(req.store, examId)) {
            full += Store.num(q, "score");
            JsonObject a = find(req.store, "examAnswers", "userId", uid, "examId", examId, "examNumber", Store.num(q, "examNumber"));
            if (a != null && Store.str(q, "answer").equals(Store.str(a, "answer"))) score += Store.num(q, "score");
        }
        req.store.table("examAnswers").removeIf(a -> Store.num(a, "userId") == uid && Store.num(a, "examId") == examId);
        boolean pass = score >= Store.num(e, "passScore");
        JsonObject g = result(req.store, uid, Store.num(e, "grade"));
        if (g == null) {
            g = new JsonObject();
            g.addProperty("userId", uid);
            g.addProperty("grade", Store.num(e, "grade"));
            req.store.add("examResults", g);
        }
        g.addProperty("theoryScore", score);
        g.addProperty("theoryFullScore", full);
        g.addProperty("theoryType", pass ? 1 : 0);
        g.addProperty("practiceScore", 0);
        g.addProperty("practiceFullScore", 100);
        g.addProperty("practiceType", pass ? 1 : 0);
        g.addProperty("articleScore", 0);
        g.addProperty("articleFullScore", 100);
        g.addProperty("articleType", 0);
        g.addProperty("examLength", Store.num(e, "examLength"));
        g.addProperty("createTime", System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("score", score);
        o.addProperty("isPass", pass ? 1 : 0);
        return Reply.ok(o, pass ? "理论考试合格" : "理论考试不合格");
    }

    /**
     * Hands in the practical exam (type 2, a lesson video) or the essay (type 0, its text) of the grade the user
     * is taking, once that part is open (1 进行考试 or 3 继续考试); the part then waits for its score (2 等待评分).
     */
    static Reply uploadWork(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject g = result(req.store, Store.num(u, "id"), Store.num(u, "grade") + 1);
        String part = req.param("type").equals("2") ? "practiceType" : "articleType";
        int state = g == null ? 0 : Store.num(g, part);
        if (state != 1 && state != 3) return Reply.fail("暂不能参加该考试");
        JsonObject work = new JsonObject();
        work.addProperty("userId", Store.num(u, "id"));
        work.addProperty("grade", Store.num(g, "grade"));
        work.addProperty("type", req.param("type"));
        if (part.equals("practiceType")) {
            String path = "/upload/exam/" + Store.num(u, "id") + "_" + req.param("fileName");
            req.store.files.put(path, Base64.getDecoder().decode(req.param("base64Str")));
            work.addProperty("address", path);
        } else {
            work.addProperty("content", req.param("content"));
        }
        work.addProperty("createTime", System.currentTimeMillis());
        req.store.add("examWorks", work);
        g.addProperty(part, 2);
        return Reply.ok(null, "提交成功");
    }

    /** The user's rating results, oldest first. */
    static Reply myGrades(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : req.store.table("examResults")) {
            if (Store.num(g, "userId") == Store.num(u, "id")) rows.add(Store.pick(g, GRADE_FIELDS));
        }
        rows.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        return Reply.ok(rows);
    }

    /** Records the user's progress in a section of a course; a completed section stays completed. */
    static Reply history(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject c = req.store.byId("courses", req.intParam("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        int section = req.intParam("materiasId", -1);
        boolean inCourse = false;
        for (JsonElement e : c.getAsJsonArray("sections")) inCourse |= Store.num(e.getAsJsonObject(), "materiasId") == section;
        if (!inCourse) return Reply.fail("章节不存在");
        JsonObject h = find(req.store, "courseHistory", "userId", Store.num(u, "id"), "courseId", Store.num(c, "id"), "materiasId", section);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("userId", Store.num(u, "id"));
            h.addProperty("courseId", Store.num(c, "id"));
            h.addProperty("materiasId", section);
            h.addProperty("isComplete", 0);
            req.store.add("courseHistory", h);
        }
        if (req.intParam("isComplete", 0) == 1) h.addProperty("isComplete", 1);
        h.addProperty("createTime", System.currentTimeMillis());
        return Reply.ok(null, "记录成功");
    }

    /**
     * Courses the user joined or watched: unfinished ones with the percent of completed sections ("50.0"),
     * or the finished ones (percent null).
     */
    static Reply myCourses(Request req, boolean finished) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int uid = Store.num(u, "id");
        List<Integer> ids = new ArrayList<>();
        for (String table : new String[]{"userCourses", "courseHistory"}) {
            for (JsonObject row : req.store.table(table)) {
                if (Store.num(row, "userId") == uid && !ids.contains(Store.num(row, "courseId"))) ids.add(Store.num(row, "courseId"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject c = req.store.byId("courses", id);
            if (c == null) continue;
            int total = c.getAsJsonArray("sections").size();
            int done = completed(req.store, uid, c);
            if ((done == total) != finished) continue;
            JsonObject o = Store.pick(c, "title", "headImg");
            o.addProperty("courseId", id);
            o.addProperty("percent", finished ? null : String.format(Locale.US, "%.1f", done * 100.0 / total));
            out.add(o);
        }
        return Reply.ok(out);
    }

    static Reply exampleLessons(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : req.store.table("exampleLessons")) {
            if (Store.num(l, "userId") == Store.num(u, "id")) out.add(Store.pick(l, "title", "num", "OSS_videoId"));
        }
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    /** The user's exam papers, newest first, each file served by this server. */
    static Reply papers(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : req.store.table("papers")) {
            if (Store.num(p, "userId") != Store.num(u, "id")) continue;
            PublishRoutes.serve(req.store, Store.str(p, "address"));
            out.add(Store.pick(p, "title", "createTime", "address"));
        }
        if (out.isEmpty()) return Reply.fail("已经没有更多的数据了").code("905");
        return Reply.ok(ContentRoutes.newestFirst(out));
    }
}
