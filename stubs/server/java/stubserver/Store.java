package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

/** The server's state, all in memory: users, tokens, SMS codes, uploaded files and one table per kind of record. */
class Store {
    static final SecureRandom RND = new SecureRandom();

    /** Records of one kind, keyed by their numeric id field. */
    static class Table {
        final String idField;
        final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        int next = 1;

        Table(String idField) { this.idField = idField; }

        JsonObject add(JsonObject o) {
            int id = next++;
            o.addProperty(idField, id);
            if (!o.has("create_time")) o.addProperty("create_time", System.currentTimeMillis() / 1000);
            rows.put(id, o);
            return o;
        }

        JsonObject get(int id) { return rows.get(id); }

        JsonObject need(int id, String what) {
            JsonObject o = rows.get(id);
            if (o == null) throw new StubServer.Api(1, what + "不存在");
            return o;
        }

        List<JsonObject> where(Predicate<JsonObject> p) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows.values()) if (p.test(o)) l.add(o);
            return l;
        }

        List<JsonObject> by(String k, Object v) { return where(o -> eq(o.get(k), v)); }

        JsonObject first(String k, Object v) {
            List<JsonObject> l = by(k, v);
            return l.isEmpty() ? null : l.get(0);
        }

        void remove(int id) { rows.remove(id); }
    }

    static boolean eq(JsonElement e, Object v) {
        return e != null && e.isJsonPrimitive() && v != null && e.getAsString().equals(String.valueOf(v));
    }

    final Table users = new Table("user_id");
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<String> events = new ArrayList<>();
    private final Map<String, Table> tables = new HashMap<>();
    StubServer server;
    final ImState im = new ImState(this);

    Store() { users.next = 1000; }

    /** The table of a kind, created on first use with the given id field. */
    Table t(String name, String idField) { return tables.computeIfAbsent(name, k -> new Table(idField)); }

    JsonObject byToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject byCard(String card) { return users.first("user_id_card", card); }

    /** Creates a user for a phone (or social account) with the default profile. */
    JsonObject newUser(String phone, String name, String icon, int sex, String inviteCode) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        users.add(u);
        int id = u.get("user_id").getAsInt();
        u.addProperty("user_id_card", String.valueOf(100000 + id));
        u.addProperty("user_name", name == null || name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name);
        u.addProperty("user_icon", icon == null ? "" : icon);
        u.addProperty("user_sex", sex);
        u.addProperty("user_vip", 1);
        u.addProperty("my_invite_code", Integer.toString(id * 7919 + 100000, 36).toUpperCase());
        u.addProperty("invite_code", inviteCode == null ? "" : inviteCode);
        JsonObject inviter = inviteCode == null || inviteCode.isEmpty() ? null : users.first("my_invite_code", inviteCode.toUpperCase());
        u.addProperty("invite_user_id", inviter == null ? 0 : inviter.get("user_id").getAsInt());
        for (String k : new String[]{"user_birthday", "user_description", "user_address", "user_profession", "user_education",
                "user_professional", "user_experience", "user_honor", "area", "city", "province", "wx_openid", "wx_unionid", "ali_user_id"})
            u.addProperty(k, "");
        u.addProperty("lat", 0);
        u.addProperty("lng", 0);
        u.addProperty("coin_wallet", String.format("%.2f", server == null ? 0 : server.data.get("red_limit").getAsDouble()));
        events.add(u.get("user_name").getAsString() + " 加入了心心相约");
        return u;
    }

    /** Issues a new access token for a user (older tokens stay valid). */
    String login(JsonObject u) {
        String tok = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tok, u.get("user_id").getAsInt());
        u.addProperty("access_token", tok);
        return tok;
    }

    String newCode(String phone) {
        String c = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone, c);
        return c;
    }

    /** Checks and uses up the SMS code sent to a phone. */
    boolean useCode(String phone, String code) {
        String c = codes.get(phone);
        if (c == null || !c.equals(code)) return false;
        codes.remove(phone);
        return true;
    }

    /** Short-lived credentials in the shape the OSS SDK's auth provider reads. */
    JsonObject sts() {
        // The keys, token and one-hour expiry are made up here from random UUIDs instead of being
        // issued by an STS service, so the OSS SDK can read them, but a real OSS service would
        // reject requests signed with them.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return StubServer.o("StatusCode", 200, "AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8),
                "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""), "SecurityToken", UUID.randomUUID().toString(),
                "Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
    }
}
