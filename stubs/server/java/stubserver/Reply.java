// Stand-in for the app's backend, written for this project: the answer envelope the app reads as NetResultBean.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * {success, message, messageCode, data}; data may be an object, array, number or string.
 * messageCode: 900 done, 904 refused, 905 empty page, 906 not logged in.
 */
public class Reply {
    public boolean success;
    public String message;
    public String messageCode;
    public JsonElement data = JsonNull.INSTANCE;
    /** HTTP status; not part of the JSON. */
    public transient int status = 200;

    public static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Reply ok(Object data, String message) {
        Reply r = new Reply();
        r.success = true;
        r.message = message;
        r.messageCode = "900";
        r.data = Router.GSON.toJsonTree(data);
        return r;
    }

    public static Reply fail(String message) {
        Reply r = new Reply();
        r.success = false;
        r.message = message;
        r.messageCode = "904";
        return r;
    }

    /** The caller has no valid login (token/userId). */
    public static Reply notLoggedIn() {
        return fail("登录已失效，请重新登录").code("906");
    }

    /** An empty page of a list. */
    public static Reply noMore() {
        return fail("没有更多了").code("905");
    }

    public Reply code(String messageCode) {
        this.messageCode = messageCode;
        return this;
    }

    public Reply data(Object data) {
        this.data = Router.GSON.toJsonTree(data);
        return this;
    }
}
