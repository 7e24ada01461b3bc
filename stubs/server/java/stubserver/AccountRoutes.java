// Stand-in for the app's backend, written for this project: account, profile, sign-in, messages, feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** rest/user/*, sign/*, message/*, feedback/add and the account parts of interactionApi. */
public class AccountRoutes {
    /** Last SMS code per phone (no gateway: printed to the log and read by runs and tests). */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final String[] USER_FIELDS = {"id", "phone", "nickname", "avatar", "grade", "type", "isVip", "vipTime",
            "vipFinishTime", "sex", "idCard", "city", "address", "company", "token"};
    static final String[] OPEN_IDS = {"wechat", "qq", "microblog"};
    static final int SIGN_SCORE = 5;
    private static final Random RANDOM = new Random();

    public static void register(Router r) {
        r.add("rest/user/send_code", AccountRoutes::sendCode);
        r.add("rest/user/register", AccountRoutes::register);
        r.add("rest/user/login", AccountRoutes::login);
        r.add("rest/user/check_code", AccountRoutes::checkCode);
        r.add("rest/user/forgot_password", AccountRoutes::forgotPassword);
        r.add("rest/user/change_password", AccountRoutes::changePassword);
        r.add("rest/user/update", AccountRoutes::update);
        r.add("rest/user/upload", AccountRoutes::upload);
        r.add("rest/user/open", AccountRoutes::open);
        r.add("rest/user/open_bind", AccountRoutes::openBind);
        r.add("rest/interactionApi/savecontact", AccountRoutes::saveContact);
        r.add("rest/interactionApi/rulecontent", AccountRoutes::ruleContent);
        r.add("rest/interactionApi/registerAgreement", req -> Reply.ok(Store.pickAll(req.store.table("agreements"), "id", "title", "content")));
        r.add("rest/message/new", AccountRoutes::newMessages);
        r.add("rest/message/list", AccountRoutes::messages);
        r.add("rest/sign/add", AccountRoutes::signAdd);
        r.add("rest/sign/list", AccountRoutes::signList);
        r.add("rest/feedback/add", AccountRoutes::feedback);
    }

    static JsonObject userByPhone(Store store, String phone) {
        for (JsonObject u : store.table("users")) {
            if (phone.equals(Store.str(u, "phone"))) return u;
        }
        return null;
    }

    /** The user as the app's UserData reads it (no password). */
    static JsonObject userJson(JsonObject u) {
        return Store.pick(u, USER_FIELDS);
    }

    static boolean codeMatches(Request req) {
        String code = CODES.get(req.param("phone"));
        return code != null && code.equals(req.param("code"));
    }

    static Reply sendCode(Request req) {
        String phone = req.param("phone");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号码格式错误");
        boolean exists = userByPhone(req.store, phone) != null;
        String type = req.param("type");
        if (type.equals("0") && exists) return Reply.fail("该手机号码已存在");
        if (type.equals("1") && !exists) return Reply.fail("该手机号码未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return Reply.ok(null, "发送成功");
    }

    static Reply register(Request req) {
        String phone = req.param("phone");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号码格式错误");
        if (req.param("password").length() < 6) return Reply.fail("密码不能少于6位数");
        if (userByPhone(req.store, phone) != null) return Reply.fail("该手机号码已存在");
        if (!codeMatches(req)) return Reply.fail("验证码错误");
        CODES.remove(phone);
        JsonObject u = newUser(phone, req.param("password"));
        req.store.add("users", u);
        return Reply.ok(null, "注册成功").code("900");
    }

    static JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("avatar", Store.BASE + "/img/avatar_default.png");
        u.addProperty("grade", -1);
        u.addProperty("type", 1);
        u.addProperty("isVip", 0);
        u.addProperty("vipTime", 0);
        u.addProperty("vipFinishTime", 0);
        u.addProperty("sex", 2);
        u.addProperty("idCard", "");
        u.addProperty("city", "");
        u.addProperty("address", "");
        u.addProperty("company", "");
        u.addProperty("score", 0);
        return u;
    }

    static Reply loggedIn(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(userJson(u), "登录成功");
    }

    static Reply login(Request req) {
        JsonObject u = userByPhone(req.store, req.param("phone"));
        if (u == null || !Store.str(u, "password").equals(req.param("password"))) {
            return Reply.fail("用户名或密码错误，请重新登录");
        }
        return loggedIn(u);
    }

    static Reply checkCode(Request req) {
        return codeMatches(req) ? Reply.ok(null, "验证成功") : Reply.fail("验证码错误");
    }

    static Reply forgotPassword(Request req) {
        JsonObject u = userByPhone(req.store, req.param("phone"));
        if (u == null) return Reply.fail("该手机号码未注册");
        if (!codeMatches(req)) return Reply.fail("验证码错误");
        if (req.param("password").length() < 6) return Reply.fail("密码不能少于6位数");
        CODES.remove(req.param("phone"));
        u.addProperty("password", req.param("password"));
        u.remove("token");
        return Reply.ok(null, "修改成功");
    }

    static Reply changePassword(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (!Store.str(u, "password").equals(req.param("oldPassword"))) return Reply.fail("原密码错误");
        if (req.param("password").length() < 6) return Reply.fail("密码不能少于6位数");
        u.addProperty("password", req.param("password"));
        u.remove("token");
        return Reply.ok(null, "修改成功，请重新登录");
    }

    /** Changes the profile fields sent (user by id); answers the whole user. */
    static Reply update(Request req) {
        JsonObject u = req.store.byId("users", req.intParam("id", -1));
        if (u == null) return Reply.notLoggedIn();
        String phone = req.param("phone");
        if (!phone.isEmpty() && !phone.equals(Store.str(u, "phone"))) {
            if (!phone.matches("1\\d{10}")) return Reply.fail("手机号码格式错误");
            if (userByPhone(req.store, phone) != null) return Reply.fail("该手机号码已存在");
        }
        for (String key : new String[]{"nickname", "phone", "company", "city", "address", "idCard"}) {
            if (req.params.containsKey(key)) u.addProperty(key, req.param(key));
        }
        if (req.params.containsKey("sex")) u.addProperty("sex", req.intParam("sex", 2));
        return Reply.ok(userJson(u), "修改成功");
    }

    /** Stores the base64 avatar, serves it under /upload/ and answers its URL. */
    static Reply upload(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.param("base64Str"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("图片格式错误");
        }
        if (image.length == 0) return Reply.fail("请选择图片");
        String path = "/upload/avatar_" + Store.num(u, "id") + "_" + System.currentTimeMillis() + ".png";
        req.store.files.put(path, image);
        u.addProperty("avatar", Store.BASE + path);
        return Reply.ok(Store.BASE + path, "上传成功");
    }

    /** Third-party login: the user bound to the platform id sent (wechat, qq or microblog). */
    static Reply open(Request req) {
        for (String key : OPEN_IDS) {
            String id = req.param(key);
            if (id.isEmpty()) continue;
            for (JsonObject u : req.store.table("users")) {
                if (id.equals(Store.str(u, key))) return loggedIn(u);
            }
        }
        return Reply.fail("该账号未绑定手机号");
    }

    /** Binds the platform id to the phone's user, creating that user from the platform profile if new. */
    static Reply openBind(Request req) {
        String phone = req.param("phone");
        if (!codeMatches(req)) return Reply.fail("验证码错误");
        JsonObject u = userByPhone(req.store, phone);
        if (u == null) {
            u = newUser(phone, "");
            if (!req.param("nickname").isEmpty()) u.addProperty("nickname", req.param("nickname"));
            if (!req.param("avatar").isEmpty()) u.addProperty("avatar", req.param("avatar"));
            u.addProperty("sex", req.intParam("sex", 2));
            req.store.add("users", u);
        }
        for (String key : OPEN_IDS) {
            if (!req.param(key).isEmpty()) u.addProperty(key, req.param(key));
        }
        CODES.remove(phone);
        return Reply.ok(userJson(u), "绑定成功");
    }

    /** Franchise-kindergarten application, kept for review. */
    static Reply saveContact(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.param("name").isEmpty() || req.param("kindergarten").isEmpty() || req.param("contact").isEmpty()) {
            return Reply.fail("请填写完整信息");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", Store.num(u, "id"));
        c.addProperty("name", req.param("name"));
        c.addProperty("kindergarten", req.param("kindergarten"));
        c.addProperty("contact", req.param("contact"));
        c.addProperty("createTime", System.currentTimeMillis());
        req.store.add("contacts", c);
        return Reply.ok(null, "提交成功");
    }

    /** Rule pages meant for the user's type (franchise members 3/4 see the member centre). */
    static Reply ruleContent(Request req) {
        JsonObject u = req.user();
        int type = u == null ? 0 : Store.num(u, "type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rule : req.store.table("rules")) {
            for (JsonElement t : rule.getAsJsonArray("userTypes")) {
                if (t.getAsInt() == type) out.add(Store.pick(rule, "id", "title", "content"));
            }
        }
        return Reply.ok(out);
    }

    /**
     * The user's messages of one type, newest first: 0 = system messages (userId 0 means everyone),
     * 1 = replies by others to the user's comments.
     */
    static List<JsonObject> messagesOf(Store store, JsonObject u, int type) {
        int uid = Store.num(u, "id");
        List<JsonObject> out = new ArrayList<>();
        if (type == 0) {
            for (JsonObject m : store.table("messages")) {
                int to = Store.num(m, "userId");
                if (to == 0 || to == uid) out.add(Store.pick(m, "id", "type", "title", "content", "createTime"));
            }
        } else {
            for (JsonObject c : store.table("comments")) {
                JsonObject parent = store.byId("comments", Store.num(c, "pid"));
                if (parent == null || Store.num(parent, "userId") != uid || Store.num(c, "userId") == uid) continue;
                JsonObject author = store.byId("users", Store.num(c, "userId"));
                JsonObject m = Store.pick(c, "id", "content", "createTime", "commentedId");
                m.addProperty("type", 1);
                m.addProperty("nickname", Store.str(author, "nickname"));
                m.addProperty("avatar", Store.str(author, "avatar"));
                JsonObject detail = Store.pick(parent, "content");
                detail.addProperty("nickname", Store.str(u, "nickname"));
                m.add("detail", detail);
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return out;
    }

    /** The newest system message and the newest comment message. */
    static Reply newMessages(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonArray out = new JsonArray();
        for (int type = 0; type <= 1; type++) {
            List<JsonObject> list = messagesOf(req.store, u, type);
            JsonObject m = new JsonObject();
            m.addProperty("type", type);
            m.addProperty("content", list.isEmpty() ? "暂无新消息" : Store.str(list.get(0), "content"));
            out.add(m);
        }
        return Reply.ok(out);
    }

    static Reply messages(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        return Reply.ok(Router.page(messagesOf(req.store, u, req.intParam("type", 0)), req.page(), req.rows()));
    }

    static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static JsonObject todaySign(Request req, JsonObject u) {
        long today = dayStart(System.currentTimeMillis());
        for (JsonObject s : req.store.table("signs")) {
            if (Store.num(s, "userId") == Store.num(u, "id") && s.get("signDate").getAsLong() == today) return s;
        }
        return null;
    }

    /** Signs in once a day and adds SIGN_SCORE points. */
    static Reply signAdd(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (todaySign(req, u) != null) return Reply.fail("今天已经签到过了");
        long now = System.currentTimeMillis();
        JsonObject s = new JsonObject();
        s.addProperty("userId", Store.num(u, "id"));
        s.addProperty("signDate", dayStart(now));
        s.addProperty("score", SIGN_SCORE);
        s.addProperty("createTime", now);
        req.store.add("signs", s);
        u.addProperty("score", Store.num(u, "score") + SIGN_SCORE);
        return Reply.ok(SIGN_SCORE, "签到成功");
    }

    /** Sign-ins of the month of date (yyyy-MM-dd), the user's points and today's points. */
    static Reply signList(Request req) throws Exception {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        String date = req.param("date");
        String month = date.isEmpty() ? new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis())
                : new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        JsonArray list = new JsonArray();
        for (JsonObject s : req.store.table("signs")) {
            if (Store.num(s, "userId") != Store.num(u, "id")) continue;
            if (!new SimpleDateFormat("yyyy-MM").format(s.get("signDate").getAsLong()).equals(month)) continue;
            list.add(Store.pick(s, "id", "signDate", "score", "createTime"));
        }
        JsonObject today = todaySign(req, u);
        JsonObject out = new JsonObject();
        out.addProperty("userScore", Store.num(u, "score"));
        out.addProperty("todayScore", today == null ? 0 : Store.num(today, "score"));
        out.add("list", list);
        return Reply.ok(out);
    }

    /** Feedback text comes as "context"; the sender may be logged out. */
    static Reply feedback(Request req) {
        if (req.param("context").isEmpty()) return Reply.fail("请输入文字");
        JsonObject u = req.user();
        JsonObject f = new JsonObject();
        f.addProperty("userId", u == null ? 0 : Store.num(u, "id"));
        for (String key : new String[]{"context", "system", "appVersion", "model", "systemVersion"}) {
            f.addProperty(key, req.param(key));
        }
        f.addProperty("createTime", System.currentTimeMillis());
        req.store.add("feedback", f);
        return Reply.ok(null, "反馈成功");
    }
}
