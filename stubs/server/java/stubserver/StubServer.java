package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/** In-memory stand-in for the app's backend: routing, request parsing, JSON replies and file storage. */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    interface Route { Object run(Req r) throws Exception; }

    /** A bad request: answered as {code, msg}. */
    static class Api extends RuntimeException {
        final int code;
        Api(int code, String msg) { super(msg); this.code = code; }
    }

    final Map<String, Route> routes = new HashMap<>();
    final Store store;
    final JsonObject data;
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stubserver.port", 8080));
        System.out.println("[stubserver] listening on " + s.url());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        data = GSON.fromJson(new String(resource("stubserver.data", "data.json"), StandardCharsets.UTF_8), JsonObject.class);
        store = new Store();
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        MarketRoutes.register(this);
        SocialRoutes.register(this);
        VideoRoutes.register(this);
        MeRoutes.register(this);
        PartyRentRoutes.register(this);
        ChatRoutes.register(this);
        ShopRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Adds a task to the task hall for the user of that phone, as the task pages (outside code) publish one. */
    public void addMission(String phone, String title, int typeId, double onePrice, int count) {
        synchronized (store) {
            store.t("missions", "mission_id").add(o("user_id", store.users.first("phone", phone).get("user_id"), "title", title,
                    "mission_type_id", typeId, "one_price", onePrice, "finish_count", 0, "residue_count", count));
        }
    }

    /** The SMS code last "sent" to the phone, as the log prints it (null when none is pending). */
    public String smsCode(String phone) { return store.codes.get(phone); }

    /** The backend admin's review of the shop application of the user with this phone: approve opens the shop, else it is rejected. */
    public void reviewShop(String phone, boolean approve) { synchronized (store) { ShopRoutes.review(store, phone, approve); } }

    /**
     * The backend's admin review of a pending real-name request of the user with that phone:
     * approved (status 1) or refused with a notice (status 3). False when none is pending.
     */
    public boolean reviewIdentify(String phone, boolean approve, String notice) {
        synchronized (store) {
            JsonObject u = store.users.first("phone", phone);
            JsonObject d = u == null ? null : AuthRoutes.identify(store, u);
            if (d == null || d.get("identify_status").getAsInt() != 2) return false;
            d.addProperty("identify_status", approve ? 1 : 3);
            d.addProperty("notice", approve ? "" : notice);
            return true;
        }
    }

    void on(String path, Route r) { routes.put(path.toLowerCase(), r); }

    /** Reads one of the server's files: the path in system property prop, else stubs/server/NAME, else the class path. */
    static byte[] resource(String prop, String name) throws IOException {
        String p = System.getProperty(prop);
        for (Path f : new Path[]{p == null ? null : Paths.get(p), Paths.get("stubs/server", name)}) {
            if (f != null && Files.isRegularFile(f)) return Files.readAllBytes(f);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IOException("stubserver: " + name + " not found");
            return in.readAllBytes();
        }
    }

    /** Reference list from data.json, with "{host}" replaced by this server's URL. */
    JsonArray ref(String key) {
        String s = GSON.toJson(data.get(key)).replace("{host}", url());
        return GSON.fromJson(s, JsonArray.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/index.html") || path.equals("/api/web/graphic.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("stubserver.index", "index.html"));
            } else if (path.equals("/api/common/stsToken")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(store.sts()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/static/")) {
                send(ex, 200, "image/png", PNG);
            } else if (method.equals("PUT")) {
                ossPut(ex, path, body);
            } else if (!path.startsWith("/api/")) {
                byte[] f;
                synchronized (store) { f = store.files.get(objectKey(ex, path)); }
                // A stored object always comes back as application/octet-stream, because ossPut
                // keeps only the bytes and drops the Content-Type the upload sent; OSS returns the
                // content type given at upload.
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", method.equals("HEAD") ? new byte[0] : f);
            } else {
                api(ex, path.substring(5).toLowerCase(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route, byte[] body) throws IOException {
        Req r = new Req(this, ex, body);
        Route h = routes.get(route);
        Object out;
        JsonObject reply = new JsonObject();
        try {
            if (h == null) throw new Api(404, "接口不存在: " + route);
            synchronized (store) { out = h.run(r); }
            if (r.raw != null) {
                send(ex, 200, "text/plain; charset=utf-8", r.raw.getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply.addProperty("code", 0);
            reply.add("msg", GSON.toJsonTree(r.msg));
            reply.add("data", out == null ? JsonNull.INSTANCE : GSON.toJsonTree(out));
        } catch (Api e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            if (r.raw != null) {
                send(ex, 200, "text/plain; charset=utf-8", r.raw.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** OSS object key: path style /bucket/key, or virtual-host style bucket.host/key. */
    private static String objectKey(HttpExchange ex, String path) {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        boolean vhost = !host.equals("127.0.0.1") && !host.equals("localhost") && host.contains(".");
        return vhost ? "/" + host.substring(0, host.indexOf('.')) + path : path;
    }

    private void ossPut(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = objectKey(ex, path);
        synchronized (store) { store.files.put(key, body); }
        // The ETag here is the uppercase hex of Java's array hash code of the body, whereas OSS
        // gives an object stored by a simple PUT the uppercase hex MD5 of its content, so a client
        // that compares the ETag with an MD5 of what it sent will not find a match.
        ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, "application/xml", new byte[0]);
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), as OSS reports it. */
    static long crc64(byte[] b) {
        long crc = -1;
        for (byte x : b) {
            crc ^= x & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** One API request: its params (query, form or multipart), files, raw body and caller. */
    static class Req {
        final StubServer s;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String body, token;
        Object msg = "success";
        String raw;

        Req(StubServer s, HttpExchange ex, byte[] b) {
            this.s = s;
            this.token = ex.getRequestHeaders().getFirst("Authorization");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            body = new String(b, StandardCharsets.UTF_8);
            form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("multipart/")) multipart(b, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (type.startsWith("application/x-www-form-urlencoded")) form(body);
        }

        private void add(String k, String v) {
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) add(dec(kv), "");
                else add(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private void multipart(byte[] b, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2, next = indexOf(b, sep, start);
                if (next < 0) break;
                int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(b, hdrEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) files.put(name, content);
                if (name != null) add(name, file != null ? file : new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String a) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        List<String> list(String k) { return params.getOrDefault(k, new ArrayList<>()); }

        String need(String k) {
            String v = p(k).trim();
            if (v.isEmpty()) throw new Api(1, "缺少参数: " + k);
            return v;
        }

        int i(String k, int def) {
            try { return p(k).isEmpty() ? def : (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { throw new Api(1, "参数无效: " + k); }
        }

        int needInt(String k) { need(k); return i(k, 0); }

        double d(String k) {
            try { return p(k).isEmpty() ? 0 : Double.parseDouble(p(k)); } catch (NumberFormatException e) { throw new Api(1, "参数无效: " + k); }
        }

        JsonObject userOrNull() { return token == null ? null : s.store.byToken(token.trim()); }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Api(401, "请先登录");
            return u;
        }

        int uid() { return user().get("user_id").getAsInt(); }
    }

    /** Builds a JsonObject from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject copy(JsonObject j) { return j.deepCopy(); }

    /** Page of a list (page from 1, 10 a page; no page param = everything). */
    static List<JsonObject> page(Req r, List<JsonObject> all) {
        if (r.p("page").isEmpty()) return all;
        int size = r.i("pagenum", 10), from = (Math.max(r.i("page", 1), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Reads a JSON array param (e.g. price lists), or an empty array. */
    static JsonArray jsonArray(String s) {
        try {
            JsonElement e = GSON.fromJson(s, JsonElement.class);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** Distance in km (2 decimals) between the request's lat/lng and a record's. */
    static double juli(Req r, JsonObject rec, String lat, String lng) {
        double la = num(rec, lat), lo = num(rec, lng), la2 = r.d("lat"), lo2 = r.d("lng");
        double x = Math.toRadians(lo2 - lo) * Math.cos(Math.toRadians((la + la2) / 2)), y = Math.toRadians(la2 - la);
        return Math.round(Math.sqrt(x * x + y * y) * 6371.0 * 100) / 100.0;
    }

    static double num(JsonObject j, String k) {
        try { return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsDouble() : 0; } catch (RuntimeException e) { return 0; }
    }

    static String str(JsonObject j, String k) {
        return j.has(k) && j.get(k).isJsonPrimitive() ? j.get(k).getAsString() : "";
    }

    static int id(JsonObject j, String k) { return (int) num(j, k); }
}
