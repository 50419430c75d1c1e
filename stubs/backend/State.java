/*
 * Stand-in for the shop's backend server, which can't be had: the in-memory state of the
 * replacement backend (see ShopBackend).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The backend's data: one JsonObject of named collections, each a JsonArray of objects
 * (members, goods, brands, categories, shops, carts, favourites, addresses, coupons,
 * member_coupons, orders, idle_goods, lease_goods, lease_orders, hot_search, icons,
 * home_sections, uploads, ...). Values are kept as the shop API writes them: ids, prices and
 * flags as strings. A collection that the data file lacks starts empty.
 * <p>
 * Not thread-safe by itself: ShopBackend runs every handler while holding {@link #lock()}.
 */
public class State {

    private final JsonObject root;
    private final Object lock = new Object();

    public State(JsonObject root) {
        this.root = root == null ? new JsonObject() : root;
    }

    /** Reads the data file (UTF-8 JSON object of collections). */
    public static State load(String path) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            JsonElement e = new JsonParser().parse(in);
            if (!e.isJsonObject()) {
                throw new IOException(path + ": the data file must hold a JSON object of collections");
            }
            return new State(e.getAsJsonObject());
        }
    }

    public Object lock() {
        return lock;
    }

    public JsonObject root() {
        return root;
    }

    /** The named collection; created empty when missing. */
    public JsonArray collection(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The objects of a collection, in stored order. */
    public List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : collection(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first object whose field equals value (compared as strings), or null. */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(name)) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** All objects whose field equals value (compared as strings). */
    public List<JsonObject> findAll(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (value == null) {
            return out;
        }
        for (JsonObject o : all(name)) {
            if (value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public void add(String name, JsonObject o) {
        collection(name).add(o);
    }

    /** Removes the given object (by identity); true when it was there. */
    public boolean remove(String name, JsonObject o) {
        Iterator<JsonElement> it = collection(name).iterator();
        while (it.hasNext()) {
            if (it.next() == o) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** One more than the largest numeric value of idField in the collection, as a string. */
    public String nextId(String name, String idField) {
        long max = 0;
        for (JsonObject o : all(name)) {
            max = Math.max(max, toLong(str(o, idField), 0));
        }
        return String.valueOf(max + 1);
    }

    // ---- value helpers -------------------------------------------------------------------

    /** The field as a string ("" for missing or null; numbers and booleans as text). */
    public static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    /** The field as a string, or def when missing or empty. */
    public static String str(JsonObject o, String field, String def) {
        String s = str(o, field);
        return s.isEmpty() ? def : s;
    }

    /** The field's array of strings (a JSON array, or a comma-separated string). */
    public static List<String> strings(JsonObject o, String field) {
        List<String> out = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    public static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (RuntimeException e2) {
                return def;
            }
        }
    }

    public static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A number with two decimals, as the shop API writes prices: 1299 gives "1299.00". */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** The integer part of a price string: "1299.00" gives "1299". */
    public static String intPart(String price) {
        if (price == null || price.isEmpty()) {
            return "0";
        }
        int dot = price.indexOf('.');
        return dot < 0 ? price : (dot == 0 ? "0" : price.substring(0, dot));
    }

    /** A JSON number when s is an integer, else s as a string (for beans with int fields). */
    public static JsonPrimitive intOrString(String s) {
        try {
            return new JsonPrimitive(Long.parseLong(s.trim()));
        } catch (RuntimeException e) {
            return new JsonPrimitive(s);
        }
    }

    /** An int JSON number: 0 when s is not an integer. */
    public static JsonPrimitive intValue(String s) {
        return new JsonPrimitive(toLong(s, 0));
    }

    public static JsonArray stringArray(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(new JsonPrimitive(v));
        }
        return a;
    }

    /** A deep copy (Gson 2.2.2 has no public deepCopy). */
    public static JsonElement copy(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), copy(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(copy(x));
            }
            return a;
        }
        return e;
    }

    /** Current time in seconds, as the shop API stores times. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
