/*
 * Stand-in for the shop's backend server, which can't be had: a small working replacement that
 * answers the app's API calls from an in-memory state loaded from a data file.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * HTTP server on 127.0.0.1 that stands in for the shop backend. The app sends its calls here
 * when the system property "zhende.api.base" is set (MyApplication.apiUrl keeps path and query).
 * <p>
 * Every request's query and body (x-www-form-urlencoded, multipart/form-data or a JSON object)
 * become one map of params. Calls to /mobile/index.php are routed by act + "&amp;" + op (for
 * example "member_cart&amp;cart_list"), other paths by the path without its leading slash (for
 * example "v2rent/index/index"). Handlers are registered with {@link #route}; each answers from
 * the {@link State} and the params, in the shape the app parses:
 * <ul>
 * <li>shop API: {"code":200,"hasmore":..,"datas":{...}}, failures {"code":400,"datas":{"error":".."}};</li>
 * <li>lease API (paths under v2rent/): {"success":true,"errCode":"0","errMessage":"","data":...}.</li>
 * </ul>
 * Uploaded files (multipart parts with a filename) are kept in memory and served at
 * /uploads/&lt;name&gt;; the part's param then holds that URL.
 * <p>
 * The public port is a small front (see relay) that escapes raw non-ASCII bytes and spaces in
 * the request line, which the JVM's HttpURLConnection sends and the HttpServer would refuse,
 * and relays each exchange to the HttpServer on an inner port.
 * <p>
 * Adding an endpoint: write a handler method in a *Routes class (or a new one registered in the
 * constructor) and register it with {@code route("act&amp;op", Xyz::method)}.
 */
public class ShopBackend {

    /** Answers one call. Throw {@link ApiError} for a failure answer. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** Answers one call with an HTML page, for the pages the app shows in a WebView. */
    public interface PageHandler {
        String handle(Call call);
    }

    /** A failure answer: {"code":400,"datas":{"error":message}} or the lease API's form. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public final boolean login;

        public ApiError(String message) {
            this(message, false);
        }

        public ApiError(String message, boolean login) {
            super(message);
            this.login = login;
        }
    }

    /** One request: its params, the backend and helpers for the logged-in member. */
    public static class Call {
        public final ShopBackend backend;
        public final State state;
        public final String method;
        public final String route;
        public final Map<String, String> params;
        /** Scheme and host the request came to, such as http://127.0.0.1:8080. */
        public final String base;

        Call(ShopBackend backend, String method, String route, Map<String, String> params, String base) {
            this.backend = backend;
            this.state = backend.state;
            this.method = method;
            this.route = route;
            this.params = params;
            this.base = base;
        }

        /** The param, "" when missing. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public String param(String name, String def) {
            String v = param(name);
            return v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            return (int) State.toLong(param(name), def);
        }

        /** The member whose key is the key param, or null. */
        public JsonObject member() {
            String key = param("key");
            if (key.isEmpty() || "null".equals(key)) {
                return null;
            }
            return state.find("members", "key", key);
        }

        /** The member whose key is the key param; a login failure answer when there is none. */
        public JsonObject requireMember() {
            JsonObject m = member();
            if (m == null) {
                throw new ApiError("请登录", true);
            }
            return m;
        }

        /** The member's id, or "" when not logged in. */
        public String memberId() {
            return State.str(member(), "member_id");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final State state;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Map<String, PageHandler> pages = new ConcurrentHashMap<String, PageHandler>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> uploadTypes = new ConcurrentHashMap<String, String>();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private ServerSocket front;
    private ExecutorService relays;

    public ShopBackend(String dataFile, int port) throws IOException {
        this.state = State.load(dataFile);
        this.requestedPort = port;
        HomeRoutes.register(this);
        GoodsRoutes.register(this);
        CartRoutes.register(this);
        CouponRoutes.register(this);
        OrderRoutes.register(this);
        MemberRoutes.register(this);
        LeaseRoutes.register(this);
        AccountRoutes.register(this);
        CatalogRoutes.register(this);
        DetailRoutes.register(this);
        IdleRoutes.register(this); // after DetailRoutes: extends its goods detail for the seller
        ContentRoutes.register(this);
    }

    /** Registers (or replaces) the handler of a route whose answer is an HTML page, such as "article&amp;html". */
    public void page(String name, PageHandler handler) {
        pages.put(name, handler);
    }

    /** Registers (or replaces) the handler of a route such as "member_cart&amp;cart_list" or "v2rent/index/index". */
    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    public State state() {
        return state;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", requestedPort), 64);
        relays = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-relay");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = front;
        final int inner = server.getAddress().getPort();
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket client = listening.accept();
                    relays.execute(() -> relay(client, inner));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        }, "backend-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        if (front != null) {
            try {
                front.close();
            } catch (IOException ignored) {
                // already closed
            }
            front = null;
        }
        if (relays != null) {
            relays.shutdownNow();
            relays = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    /** The port the app talks to (the front's). */
    public synchronized int getPort() {
        return front == null ? -1 : front.getLocalPort();
    }

    /** args[0] = data file, args[1] = port (0 or missing: a free port). Prints the port. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ShopBackend <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final ShopBackend backend = new ShopBackend(args[0], port);
        backend.start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.getPort());
        System.out.flush();
    }

    // ---- envelopes ---------------------------------------------------------------------------

    /** {"code":200,"datas":datas} */
    public static JsonObject shopOk(JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("datas", datas);
        return o;
    }

    /** {"code":200,"hasmore":..,"page_total":..,"datas":datas}, for paged lists. */
    public static JsonObject shopPage(JsonElement datas, Page<?> page) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("hasmore", page.hasmore);
        o.addProperty("page_total", page.pageTotal);
        o.add("datas", datas);
        return o;
    }

    /** {"code":400,"datas":{"error":message}} (with "login":"0" when the key was missing or bad). */
    public static JsonObject shopError(String message, boolean login) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        if (login) {
            o.addProperty("login", "0");
        }
        JsonObject d = new JsonObject();
        d.addProperty("error", message);
        o.add("datas", d);
        return o;
    }

    /** {"success":true,"errCode":"0","errMessage":"","data":data} */
    public static JsonObject rentOk(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errCode", "0");
        o.addProperty("errMessage", "");
        o.add("data", data);
        return o;
    }

    /** {"success":false,"errCode":code,"errMessage":message} */
    public static JsonObject rentError(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errCode", code);
        o.addProperty("errMessage", message);
        o.addProperty("msg", message);
        return o;
    }

    /** One page of a list: curpage is 1-based. */
    public static class Page<T> {
        public final java.util.List<T> items;
        public final boolean hasmore;
        public final int pageTotal;

        public Page(java.util.List<T> all, int curpage, int pageSize) {
            if (pageSize <= 0) {
                pageSize = 10;
            }
            if (curpage <= 0) {
                curpage = 1;
            }
            int from = Math.min(all.size(), (curpage - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            this.items = new java.util.ArrayList<T>(all.subList(from, to));
            this.pageTotal = (all.size() + pageSize - 1) / pageSize;
            this.hasmore = curpage < pageTotal;
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=UTF-8";
        String path = ex.getRequestURI().getRawPath();
        String route = "";
        try {
            if (path.startsWith("/uploads/") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
                String name = path.substring("/uploads/".length());
                byte[] data = uploads.get(name);
                if (data == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = data;
                    contentType = uploadTypes.containsKey(name) ? uploadTypes.get(name) : "application/octet-stream";
                }
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
                Map<String, String> params = new LinkedHashMap<String, String>();
                decodeForm(ex.getRequestURI().getRawQuery(), params);
                readBody(ex, params, base);
                route = routeOf(path, params);
                PageHandler page = pages.get(route);
                if (page != null) {
                    synchronized (state.lock()) {
                        body = page.handle(new Call(this, ex.getRequestMethod(), route, params, base)).getBytes(StandardCharsets.UTF_8);
                    }
                    contentType = "text/html; charset=UTF-8";
                } else {
                    JsonElement answer = dispatch(ex.getRequestMethod(), route, params, base);
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(shopError("server: " + e, false)).getBytes(StandardCharsets.UTF_8);
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + route + " " + status);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    /** "act&amp;op" for /mobile/index.php, else the path without the leading slash. */
    static String routeOf(String path, Map<String, String> params) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.endsWith("index.php") && p.contains("mobile")) {
            String act = params.get("act");
            String op = params.get("op");
            return (act == null ? "" : act) + "&" + (op == null ? "" : op);
        }
        return p;
    }

    /** Runs the route's handler under the state lock and wraps failures in the API's envelope. */
    JsonElement dispatch(String method, String route, Map<String, String> params, String base) {
        boolean rent = route.startsWith("v2rent/");
        Handler h = routes.get(route);
        if (h == null) {
            return shopError("unknown endpoint", false);
        }
        Call call = new Call(this, method, route, params, base);
        try {
            synchronized (state.lock()) {
                JsonElement answer = h.handle(call);
                return answer == null ? (rent ? rentOk(null) : shopOk(new JsonObject())) : answer;
            }
        } catch (ApiError e) {
            if (rent) {
                return rentError(e.login ? "401" : "400", e.getMessage());
            }
            return shopError(e.getMessage(), e.login);
        }
    }

    // ---- front ----------------------------------------------------------------------------------
    //
    // The JDK's HttpServer answers 400 to a request line whose target holds raw non-ASCII bytes
    // or spaces, and the JVM's HttpURLConnection (what Volley's HurlStack uses under Robolectric)
    // sends the app's string-built URLs, such as "...&keyword=手提包", exactly so. The front
    // listens on the public port, percent-escapes such bytes in the request target, asks for
    // Connection: close and relays one exchange per connection to the HttpServer.

    private void relay(Socket client, int innerPort) {
        try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
            final InputStream cin = new BufferedInputStream(c.getInputStream());
            final OutputStream uout = up.getOutputStream();
            byte[] head = readHead(cin);
            if (head == null) {
                return;
            }
            uout.write(rewriteHead(head, true));
            uout.flush();
            ExecutorService pumps = relays;
            if (pumps != null) {
                pumps.execute(() -> pump(cin, uout));
            }
            InputStream uin = new BufferedInputStream(up.getInputStream());
            OutputStream cout = c.getOutputStream();
            byte[] answer = readHead(uin);
            if (answer == null) {
                return;
            }
            cout.write(rewriteHead(answer, false));
            pump(uin, cout);
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }

    private static void pump(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    /** The bytes up to and including the blank line that ends the header block, or null at EOF. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int matched = 0;
        while (out.size() < 65536) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            out.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                return out.toByteArray();
            }
        }
        throw new IOException("header block too long");
    }

    /**
     * Replaces the Connection headers by "Connection: close"; for a request also escapes the
     * target of the request line.
     */
    private static byte[] rewriteHead(byte[] head, boolean request) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        String[] lines = text.split("\r\n");
        StringBuilder sb = new StringBuilder();
        String first = lines[0];
        if (request) {
            int sp1 = first.indexOf(' ');
            int sp2 = first.lastIndexOf(' ');
            if (sp1 > 0 && sp2 > sp1 && first.substring(sp2 + 1).startsWith("HTTP/")) {
                first = first.substring(0, sp1 + 1) + escapeTarget(first.substring(sp1 + 1, sp2)) + first.substring(sp2);
            }
        }
        sb.append(first).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty()) {
                continue;
            }
            String name = line.indexOf(':') > 0 ? line.substring(0, line.indexOf(':')).trim() : "";
            if (name.equalsIgnoreCase("Connection") || name.equalsIgnoreCase("Keep-Alive")
                    || name.equalsIgnoreCase("Proxy-Connection")) {
                continue;
            }
            sb.append(line).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Percent-escapes the bytes (chars 0-255 here) that java.net.URI does not take in a target. */
    static String escapeTarget(String target) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            boolean plain = (ch > ' ' && ch < 0x7f && "\"<>\\^`{|}#[]".indexOf(ch) < 0)
                    && !(ch == '%' && !(i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2))));
            if (plain) {
                sb.append(ch);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit((ch >> 4) & 0xf, 16)))
                        .append(Character.toUpperCase(Character.forDigit(ch & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    // ---- request parsing ----------------------------------------------------------------------

    private void readBody(HttpExchange ex, Map<String, String> params, String base) throws IOException {
        byte[] data = readAll(ex.getRequestBody());
        if (data.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary != null) {
                parseMultipart(data, boundary, params, base);
            }
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8).trim();
        if (lower.contains("json") || (text.startsWith("{") && text.endsWith("}"))) {
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        params.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    return;
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: read as a form
            }
        }
        decodeForm(new String(data, StandardCharsets.ISO_8859_1), params);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Decodes a=b&amp;c=d into params. The text is taken byte for byte (ISO-8859-1 chars), so raw
     * UTF-8 and %XX escapes both decode to the right characters; '+' is a space.
     */
    static void decodeForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            if (!k.isEmpty()) {
                params.put(k, v);
            }
        }
    }

    static String urlDecode(String s) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++) {
            byte b = in[i];
            if (b == '+') {
                out.write(' ');
            } else if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        if (b >= '0' && b <= '9') return b - '0';
        if (b >= 'a' && b <= 'f') return b - 'a' + 10;
        if (b >= 'A' && b <= 'F') return b - 'A' + 10;
        return -1;
    }

    /** A parameter of a header value, such as boundary in "multipart/form-data; boundary=xyz". */
    private static String headerParam(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    /**
     * Text parts become params; file parts are stored as uploads and their param holds the URL
     * (several files under one name give comma-separated URLs).
     */
    private void parseMultipart(byte[] data, String boundary, Map<String, String> params, String base) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            if (start + 1 < data.length && data[start] == '\r' && data[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(data, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, end));
                addPart(headers, content, params, base);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content, Map<String, String> params, String base) {
        String name = null;
        String filename = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String h = line.substring(0, colon).trim();
            String v = line.substring(colon + 1).trim();
            if (h.equalsIgnoreCase("Content-Disposition")) {
                name = headerParam(v, "name");
                filename = headerParam(v, "filename");
            } else if (h.equalsIgnoreCase("Content-Type")) {
                type = v;
            }
        }
        if (name == null) {
            return;
        }
        if (filename == null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
            return;
        }
        String url = storeUpload(name, filename, type, content, base);
        String old = params.get(name);
        params.put(name, old == null || old.isEmpty() ? url : old + "," + url);
    }

    /** Keeps an uploaded file and records it in the "uploads" collection; returns its URL. */
    public String storeUpload(String field, String filename, String type, byte[] content, String base) {
        String ext = "";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && filename.length() - dot <= 6) {
            ext = filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        }
        String url;
        synchronized (state.lock()) {
            String id = state.nextId("uploads", "upload_id");
            String stored = "u" + id + ext;
            uploads.put(stored, content);
            uploadTypes.put(stored, type);
            url = base + "/uploads/" + stored;
            JsonObject rec = new JsonObject();
            rec.addProperty("upload_id", id);
            rec.addProperty("name", stored);
            rec.addProperty("field", field);
            rec.addProperty("filename", filename);
            rec.addProperty("content_type", type);
            rec.addProperty("size", content.length);
            rec.addProperty("url", url);
            state.add("uploads", rec);
        }
        return url;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
