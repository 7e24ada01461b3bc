// Stand-in for the app's backend, written for this project: maps request paths to route handlers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by path only (requests come through the proxy setting in absolute form, any host).
 * Route groups register their paths with {@link #add}; "img/*.png" and stored files are served with the type their name gives.
 */
public class Router implements HttpHandler {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    /** path as the app writes it, without the leading "/", e.g. "rest/version/get". */
    public void add(String path, Route route) {
        routes.put(path, route);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] image = image(path);
            if (image != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, image);
                return;
            }
            String p = path.startsWith("/") ? path.substring(1) : path;
            Route route = routes.get(p);
            Reply reply;
            if (route == null) {
                reply = Reply.fail("接口不存在: " + path);
                reply.status = 404;
            } else {
                Request req = new Request(ex.getRequestMethod(), p, ex.getRequestURI().getRawQuery(), body(ex), store);
                try {
                    reply = route.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.fail("服务器异常");
                    reply.status = 500;
                }
            }
            send(ex, reply.status, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Form-encoded bodies only; other bodies are not read as fields. */
    private static String body(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) return null;
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file, or a generated 48x48 PNG (colour from the name) for /img/*.png; else null. */
    private byte[] image(String path) throws IOException {
        byte[] file = store.files.get(path);
        if (file != null) return file;
        if (!path.startsWith("/img/") || !path.endsWith(".png")) return null;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Rows of the 1-based page. */
    public static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = (page - 1) * size;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
