// Stand-in for the app's backend, written for this project: the community feed, its likes and replies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** community/list, recomment, circle_of_friend, add, delete; comment/like_or_cancellike, like_user_list; type 5 replies. */
public class CommunityRoutes {
    static final int COMMUNITY = 5;

    public static void register(Router r) {
        r.add("rest/community/list", req -> feed(req, new ArrayList<>(req.store.table("communities"))));
        r.add("rest/community/recomment", CommunityRoutes::recommended);
        r.add("rest/community/circle_of_friend", CommunityRoutes::followed);
        r.add("rest/community/add", CommunityRoutes::add);
        r.add("rest/community/delete", CommunityRoutes::delete);
        r.add("rest/comment/like_or_cancellike", CommunityRoutes::like);
        r.add("rest/comment/like_user_list", CommunityRoutes::likers);
    }

    static JsonObject liked(Store store, JsonObject u, int type, int id) {
        if (u == null) return null;
        for (JsonObject l : store.table("likes")) {
            if (Store.num(l, "userId") == Store.num(u, "id") && Store.num(l, "type") == type && Store.num(l, "commentedId") == id) return l;
        }
        return null;
    }

    /** A post as CommunityBean reads it, with the caller's like. */
    static JsonObject postJson(Request req, JsonObject p, JsonObject u) {
        int id = Store.num(p, "id");
        JsonObject o = Store.pick(p, "id", "userId", "content", "createTime");
        JsonObject author = req.store.byId("users", Store.num(p, "userId"));
        o.addProperty("avatar", Store.str(author, "avatar"));
        o.addProperty("nickname", Store.str(author, "nickname"));
        JsonArray images = new JsonArray();
        for (String s : Store.str(p, "images").split(",")) if (!s.isEmpty()) images.add(s);
        o.add("imgArr", images.size() == 0 ? null : images);
        o.addProperty("likeNum", ContentRoutes.count(req.store, "likes", COMMUNITY, id, "commentedId"));
        o.addProperty("commentNum", ContentRoutes.count(req.store, "comments", COMMUNITY, id, "commentedId"));
        o.addProperty("like", liked(req.store, u, COMMUNITY, id) != null);
        return o;
    }

    /** One page of the posts, newest first; 905 when the page is empty. */
    static Reply feed(Request req, List<JsonObject> posts) {
        JsonObject u = req.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Router.page(ContentRoutes.newestFirst(posts), req.page(), req.rows())) out.add(postJson(req, p, u));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    /** The most liked posts first. */
    static Reply recommended(Request req) {
        List<JsonObject> posts = new ArrayList<>(req.store.table("communities"));
        posts.sort((a, b) -> ContentRoutes.count(req.store, "likes", COMMUNITY, Store.num(b, "id"), "commentedId")
                - ContentRoutes.count(req.store, "likes", COMMUNITY, Store.num(a, "id"), "commentedId"));
        JsonObject u = req.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Router.page(posts, req.page(), req.rows())) out.add(postJson(req, p, u));
        return out.isEmpty() ? Reply.noMore() : Reply.ok(out);
    }

    /** Posts of the users the caller follows. */
    static Reply followed(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject f : req.store.table("follows")) {
            if (Store.num(f, "userId") != Store.num(u, "id")) continue;
            for (JsonObject p : req.store.table("communities")) {
                if (Store.num(p, "userId") == Store.num(f, "followId")) posts.add(p);
            }
        }
        return feed(req, posts);
    }

    /** content as sent (the app URL-encodes it), images = comma-joined URLs from community/upload. */
    static Reply add(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (req.param("content").isEmpty() && req.param("images").isEmpty()) return Reply.fail("请填写文字或选择照片");
        JsonObject p = new JsonObject();
        p.addProperty("userId", Store.num(u, "id"));
        p.addProperty("content", req.param("content"));
        p.addProperty("images", req.param("images"));
        p.addProperty("createTime", System.currentTimeMillis());
        req.store.add("communities", p);
        return Reply.ok(Store.pick(p, "id"), "发布成功");
    }

    /** The author deletes a post with its replies and likes. */
    static Reply delete(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject p = ShopRoutes.owned(req, u, "communities", req.intParam("communityId", -1));
        if (p == null) return Reply.fail("帖子不存在");
        int id = Store.num(p, "id");
        req.store.remove("communities", id);
        for (String table : new String[]{"comments", "likes"}) {
            req.store.table(table).removeIf(row -> Store.num(row, "type") == COMMUNITY && Store.num(row, "commentedId") == id);
        }
        return Reply.ok(null, "删除成功");
    }

    /** action 1 likes, 0 takes the like back. */
    static Reply like(Request req) {
        JsonObject u = req.user();
        if (u == null) return Reply.notLoggedIn();
        int type = req.intParam("type", COMMUNITY);
        int id = req.intParam("commentedId", -1);
        if (type == COMMUNITY && req.store.byId("communities", id) == null) return Reply.fail("帖子不存在");
        JsonObject row = liked(req.store, u, type, id);
        if (req.param("action").equals("1")) {
            if (row != null) return Reply.fail("已赞过");
            row = new JsonObject();
            row.addProperty("userId", Store.num(u, "id"));
            row.addProperty("type", type);
            row.addProperty("commentedId", id);
            row.addProperty("createTime", System.currentTimeMillis());
            req.store.add("likes", row);
            return Reply.ok(null, "点赞成功");
        }
        if (row == null) return Reply.fail("还没有赞过");
        req.store.remove("likes", Store.num(row, "id"));
        return Reply.ok(null, "已取消赞");
    }

    static Reply likers(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : req.store.table("likes")) {
            if (Store.num(l, "type") == req.intParam("type", COMMUNITY) && Store.num(l, "commentedId") == req.intParam("commentedId", -1)) rows.add(l);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : ContentRoutes.newestFirst(rows)) {
            JsonObject user = req.store.byId("users", Store.num(l, "userId"));
            JsonObject o = Store.pick(user, "avatar", "nickname");
            o.add("createTime", l.get("createTime"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Top-level replies to a post, newest first, each with its answers as childrenComment. */
    static Reply replies(Request req) {
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject c : req.store.table("comments")) {
            if (Store.num(c, "type") != COMMUNITY || Store.num(c, "commentedId") != req.intParam("commentedId", -1)) continue;
            (Store.num(c, "pid") == 0 ? top : answers).add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Router.page(ContentRoutes.newestFirst(top), req.page(), req.rows())) {
            JsonObject o = reply(req, c);
            JsonArray children = new JsonArray();
            for (JsonObject a : answers) if (Store.num(a, "pid") == Store.num(c, "id")) children.add(reply(req, a));
            o.add("childrenComment", children);
            out.add(o);
        }
        return Reply.ok(out);
    }

    static JsonObject reply(Request req, JsonObject c) {
        JsonObject o = Store.pick(c, "id", "content", "createTime");
        JsonObject author = req.store.byId("users", Store.num(c, "userId"));
        o.addProperty("avatar", Store.str(author, "avatar"));
        o.addProperty("nickname", Store.str(author, "nickname"));
        return o;
    }
}
