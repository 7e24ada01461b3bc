// Stand-in for the app's backend, written for this project: paths only the older screens call.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** courseApi/typeAndGrade, examApi/exercise/userNextGrade and userSpecialList, overseasApi/overseas. */
public class LegacyRoutes {

    public static void register(Router r) {
        r.add("rest/courseApi/typeAndGrade", LegacyRoutes::typeAndGrade);
        r.add("rest/examApi/exercise/userNextGrade", LegacyRoutes::nextGrade);
        r.add("rest/examApi/exercise/userSpecialList", LegacyRoutes::practisedSpecials);
        r.add("rest/overseasApi/overseas", req -> Reply.ok(Store.pick(req.store.table("overseas").get(0), "content")));
    }

    /** The grades (小班, 中班, 大班) under "grade". */
    static Reply typeAndGrade(Request req) {
        JsonObject out = new JsonObject();
        out.add("grade", Router.GSON.toJsonTree(Store.pickAll(req.store.table("grades"), "id", "name")));
        return Reply.ok(out);
    }

    /** The level above the user's (0 初级, 1 中级, 2 高级), at most 2. */
    static Reply nextGrade(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject out = new JsonObject();
        out.addProperty("grade", Math.min(2, Store.num(u, "grade") + 1));
        return Reply.ok(out);
    }

    /** The specials the user has answered questions of, as exercise/specialList lists them. */
    static Reply practisedSpecials(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject rec : req.store.table("exerciseRecords")) {
            if (Store.num(rec, "userId") != Store.num(u, "id")) continue;
            JsonObject q = req.store.byId("exerciseQuestions", Store.num(rec, "questionId"));
            if (q != null) ids.add(Store.num(q, "specialId"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject s = req.store.byId("specials", id);
            List<JsonObject> qs = ExamRoutes.exercises(req.store, id);
            JsonObject o = Store.pick(s, "id", "title", "couseId");
            o.addProperty("startNum", Store.num(qs.get(0), "number"));
            o.addProperty("questionNum", qs.size());
            out.add(o);
        }
        return out.isEmpty() ? Reply.fail("已经没有更多的数据了") : Reply.ok(out);
    }
}
