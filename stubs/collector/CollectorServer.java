/*
 * Stand-in for the brarizo (Bfd) collector server, written for this project from what the agent in
 * com.brarizo.mobile sends; the real collector cannot be had here. It is not the service's code:
 * it keeps what it receives so a test can read it, hands out device ids, and answers recommendation
 * requests from goods it was given.
 */
package collector;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An HTTP server on 127.0.0.1. Point the agent at it with the system property
 * zhende.collector.base set to {@link #getBaseUrl()}.
 * <ul>
 * <li>POST .../collect (records: {"appkey","gid","stime","v","requests":[...]}) answers
 * [0, "ok", {"gid": ..., "mReportPolicy": "by_realtime", "mars_url": ..., "mars_conf_address": ...}]:
 * the gid sent, or a new one when none was, real-time reporting so each record is sent at once,
 * and this server's visual tracking addresses.</li>
 * <li>POST .../mars (visual tracking: snapshots, clicks, heartbeats) is kept like every request;
 * the snapshot that a shake sends ("single": true) answers {"cmd": "connected"}, as a tracking
 * console that is open answers, so that the agent then sends timed snapshots and clicks; others
 * answer {}.</li>
 * <li>GET .../mars/conf answers the click targets given with {@link #addClickTarget}, as a
 * JSON array of {"id", "name", "page"}.</li>
 * <li>GET .../bidlst?appkey=&amp;gid=&amp;bidlst=REC_ID&amp;num=&amp;iid=... (the bid list)
 * answers [0, "ok", [[0, "ok", recommendId, items]]]; POST .../rec (a single recommendation
 * record) answers [0, "ok", recommendId, items]. Items are the goods added, in the order added,
 * without the one named by iid, at most num of them; each is {"iid","name","price","img"} with the
 * price as a whole number.</li>
 * <li>Anything else answers [0, "ok"].</li>
 * </ul>
 */
public class CollectorServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private static final class Goods {
        final String id;
        final String name;
        final int price;
        final String image;

        Goods(String id, String name, int price, String image) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.image = image;
        }
    }

    private final int requestedPort;
    private final List<Received> requests = new CopyOnWriteArrayList<Received>();
    private final List<Goods> goods = new CopyOnWriteArrayList<Goods>();
    private final AtomicInteger recommendCount = new AtomicInteger();
    private final JsonArray clickTargets = new JsonArray();
    private HttpServer server;

    /** @param port the port to listen on; 0 takes a free one */
    public CollectorServer(int port) {
        this.requestedPort = port;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for the zhende.collector.base property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Adds goods that recommendations are drawn from.
     *
     * @param price as the app shows it, e.g. "1299.00"; the whole part is answered
     */
    public void addGoods(String id, String name, String price, String image) {
        goods.add(new Goods(id, name, wholePrice(price), image));
    }

    /**
     * Adds a view to track, as a tracking console's user picks it from a snapshot.
     *
     * @param id   the view's id in the snapshot
     * @param page the activity's simple class name
     */
    public synchronized void addClickTarget(String id, String name, String page) {
        JsonObject target = new JsonObject();
        target.addProperty("id", id);
        target.addProperty("name", name);
        target.addProperty("page", page);
        clickTargets.add(target);
    }

    /** Every request received so far, oldest first. */
    public List<Received> getRequests() {
        return Collections.unmodifiableList(new ArrayList<Received>(requests));
    }

    /**
     * Every record received in the "requests" arrays of the upload bodies, oldest first, each a
     * JSON object with its "method" (MSession, MInit, MVisit, MAddCart, ...).
     */
    public List<JsonObject> getRecords() {
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (Received r : requests) {
            JsonObject body = parseObject(r.body);
            if (body == null || !body.has("requests") || !body.get("requests").isJsonArray()) {
                continue;
            }
            for (JsonElement e : body.getAsJsonArray("requests")) {
                if (e.isJsonObject()) {
                    records.add(e.getAsJsonObject());
                }
            }
        }
        return records;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = readBody(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new Received(exchange.getRequestMethod(), path, query, body));

        String answer;
        if (path.endsWith("/bidlst")) {
            Map<String, String> params = parseQuery(query);
            JsonArray inner = recommendation(params.get("bidlst"), params);
            JsonArray list = new JsonArray();
            list.add(inner);
            answer = status(list).toString();
        } else if (path.endsWith("/rec")) {
            JsonObject req = parseObject(body);
            Map<String, String> params = new HashMap<String, String>();
            if (req != null) {
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            answer = recommendation(params.get("method"), params).toString();
        } else if (path.endsWith("/collect")) {
            JsonObject req = parseObject(body);
            String gid = null;
            if (req != null && req.has("gid") && req.get("gid").isJsonPrimitive()) {
                gid = req.get("gid").getAsString();
            }
            if (gid == null || gid.length() == 0) {
                gid = UUID.randomUUID().toString().replace("-", "");
            }
            JsonObject config = new JsonObject();
            config.addProperty("gid", gid);
            config.addProperty("mReportPolicy", "by_realtime");
            config.addProperty("mars_url", getBaseUrl() + "/mars");
            config.addProperty("mars_conf_address", getBaseUrl() + "/mars/conf");
            answer = status(config).toString();
        } else if (path.endsWith("/mars/conf")) {
            synchronized (this) {
                answer = clickTargets.toString();
            }
        } else if (path.endsWith("/mars")) {
            JsonObject message = parseObject(body);
            JsonObject data = message != null && message.has("data") && message.get("data").isJsonObject()
                    ? message.getAsJsonObject("data") : null;
            boolean opening = data != null && data.has("single") && data.get("single").getAsBoolean();
            answer = opening ? "{\"cmd\":\"connected\"}" : "{}";
        } else {
            answer = status(null).toString();
        }

        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** [0, "ok", recommendId, items] for the request's num and iid. */
    private JsonArray recommendation(String recName, Map<String, String> params) {
        int num = Integer.MAX_VALUE;
        try {
            if (params.get("num") != null) {
                num = Integer.parseInt(params.get("num").trim());
            }
        } catch (NumberFormatException ignored) {
        }
        String exclude = params.get("iid");
        JsonArray items = new JsonArray();
        for (Goods g : goods) {
            if (items.size() >= num) {
                break;
            }
            if (g.id.equals(exclude)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("iid", g.id);
            item.addProperty("name", g.name);
            item.addProperty("price", g.price);
            item.addProperty("img", g.image);
            items.add(item);
        }
        String recommendId = (recName == null ? "rec" : recName) + "_" + recommendCount.incrementAndGet();
        JsonArray answer = status(null);
        answer.add(new JsonPrimitive(recommendId));
        answer.add(items);
        return answer;
    }

    /** [0, "ok"] followed by extra when it is given. */
    private static JsonArray status(JsonElement extra) {
        JsonArray answer = new JsonArray();
        answer.add(new JsonPrimitive(0));
        answer.add(new JsonPrimitive("ok"));
        if (extra != null) {
            answer.add(extra);
        }
        return answer;
    }

    private static int wholePrice(String price) {
        if (price == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject parseObject(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
