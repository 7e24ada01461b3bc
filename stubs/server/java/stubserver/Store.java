// Stand-in for the app's backend, written for this project: the in-memory data, seeded from /stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tables of JSON rows (users, courses, materials, banners, ...), each row with an int "id". */
public class Store {
    /** Base of the URLs the server hands out for images it serves itself. */
    public static final String BASE = "http://api.example:8100";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by path, e.g. "/upload/avatar_1_1.png". */
    public final Map<String, byte[]> files = new HashMap<>();

    public Store() {
        for (String name : new String[]{"seed.json", "seed-exam.json", "seed-shop.json", "seed-legacy.json"}) load("/stubserver/" + name);
    }

    private void load(String resource) {
        InputStream stream = Store.class.getResourceAsStream(resource);
        if (stream == null) return;
        try (Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The rows of a table (created empty on first use); changes to the list or rows are kept. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public JsonObject byId(String table, int id) {
        for (JsonObject row : table(table)) {
            if (row.get("id").getAsInt() == id) return row;
        }
        return null;
    }

    /** Gives the row the next free id and appends it. */
    public JsonObject add(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, r.get("id").getAsInt());
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, int id) {
        return table(table).remove(byId(table, id));
    }

    /** A new object holding the named fields of the row (JSON null where the row has none). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, row.has(k) ? row.get(k).deepCopy() : null);
        return out;
    }

    /** pick() of each row. */
    public static List<JsonObject> pickAll(List<JsonObject> rows, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) out.add(pick(row, keys));
        return out;
    }

    public static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    public static int num(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    public static boolean flag(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return out;
    }
}
