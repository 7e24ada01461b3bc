// Stand-in for the app's backend, written for this project: one parsed request.
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Method, path (without the leading "/") and the query and form fields of a request. */
public class Request {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Store store;

    public Request(String method, String path, String query, String formBody, Store store) {
        this.method = method;
        this.path = path;
        this.store = store;
        parse(query);
        parse(formBody);
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field, or "" when absent. */
    public String param(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 1-based page number, sent as page or currentPage. */
    public int page() {
        return Math.max(1, intParam("page", intParam("currentPage", 1)));
    }

    /** Page size, sent as rows, pageSize or row. */
    public int rows() {
        return Math.max(1, intParam("rows", intParam("pageSize", intParam("row", 10))));
    }

    /** The calling user: by token when one is sent (null if it names nobody), else by userId or userid; null if none. */
    public JsonObject user() {
        String token = param("token");
        if (!token.isEmpty()) {
            for (JsonObject u : store.table("users")) {
                if (token.equals(Store.str(u, "token"))) return u;
            }
            return null;
        }
        for (String key : new String[]{"userId", "userid"}) {
            int id = intParam(key, -1);
            if (id > 0) return store.byId("users", id);
        }
        return null;
    }
}
