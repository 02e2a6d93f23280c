/*
 * Answers the home, reference, rental, party, mission and share routes, building JSON from Store
 * tables and the server's reference lists (s.ref). register binds each path to a lambda, and it
 * also sets st.server, which skillCard reads, so it must run before skill cards are built. The
 * card and view helpers start from StubServer.copy of a stored record and add derived fields such
 * as owner fields, price text, distance "juli" and counts. Most list routes filter, sort through
 * sort and page through StubServer.page. The rental info route and the two save routes write to
 * the stored records themselves.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.copy;
import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/** The home tabs, reference lists, rentals, parties, missions and sharing; plus view helpers shared by the other routes. */
class HomeRoutes {

    /** Adds the owner's public fields (user_name, user_icon, user_profession, user_id_card) to a copy of a record. */
    static JsonObject withUser(Store st, JsonObject rec) {
        // Seven owner keys are added, and any key the record already has is kept. With no owner
        // found, each key gets "". If the owner lacks a key, u.get gives null, which Gson stores
        // as JsonNull.
        JsonObject c = copy(rec), u = st.users.get(id(rec, "user_id"));
        for (String k : new String[]{"user_name", "user_icon", "user_profession", "user_id_card", "user_sex", "user_vip", "user_description"})
            if (!c.has(k)) c.add(k, u == null ? new com.google.gson.JsonPrimitive("") : u.get(k));
        return c;
    }

    /** Resolves a user from a numeric user_id or a user_id_card. */
    static JsonObject userRef(Store st, String ref) {
        // The card lookup goes first, so a digit-only ref matching some user's card finds that
        // user before it is tried as a user_id. Digit strings too long for an int make
        // Integer.parseInt throw.
        JsonObject u = st.byCard(ref);
        if (u == null && ref.matches("\\d+")) u = st.users.get(Integer.parseInt(ref));
        if (u == null) throw new StubServer.Api(1, "用户不存在");
        return u;
    }

    /** "price/unit" of the first entry of a price list. */
    static String priceText(JsonElement prices) {
        // For example [{"price":"50","unit":"h"}] gives "50/h", an entry without a unit gives
        // "50", and a missing, non-array or empty list gives "".
        if (prices == null || !prices.isJsonArray() || prices.getAsJsonArray().size() == 0) return "";
        JsonObject p = prices.getAsJsonArray().get(0).getAsJsonObject();
        return str(p, "price") + (str(p, "unit").isEmpty() ? "" : "/" + str(p, "unit"));
    }

    /** The price of the first entry of a price list, 0 when there is none. */
    static double firstPrice(JsonElement prices) {
        if (prices == null || !prices.isJsonArray() || prices.getAsJsonArray().size() == 0) return 0;
        // Reads the price through StubServer.num.
        return StubServer.num(prices.getAsJsonArray().get(0).getAsJsonObject(), "price");
    }

    static String first(JsonElement list) {
        // Returns the first element as a string, or "" when the list is missing, not an array or
        // empty; an element that is a JSON object makes getAsString throw.
        return list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0 ? list.getAsJsonArray().get(0).getAsString() : "";
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        // Each entry is split on commas, trimmed, and blanks are dropped; for example ["a, b", ""]
        // gives ["a","b"].
        for (String s : l) for (String x : s.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    /** 1 if the user collected this record (collects of one type), else 0. */
    static int collected(Store st, JsonObject u, int type, int id) {
        if (u == null) return 0;
        // Scans only this user's collects for a matching type and target id. Rentals use type 3,
        // as rentView passes it.
        for (JsonObject c : st.t("collects", "user_collect_id").by("user_id", id(u, "user_id")))
            if (id(c, "user_collect_type") == type && id(c, "user_collect_each_id") == id) return 1;
        return 0;
    }

    static int follows(Store st, JsonObject u, int toUid) {
        if (u == null) return 0;
        // Returns 1 as soon as one of the user's attention rows points at toUid; a null user gives
        // 0.
        for (JsonObject a : st.t("attention", "attention_id").by("user_id", id(u, "user_id"))) if (id(a, "to_uid") == toUid) return 1;
        return 0;
    }

    /** Sorts by distance (order 1), newest (order 2) or the given numeric key (order 3, descending). */
    static List<JsonObject> sort(List<JsonObject> l, int order, String key) {
        // Order 1 sorts ascending, nearest first.
        if (order == 1) l.sort(Comparator.comparingDouble(j -> StubServer.num(j, "juli")));
        else if (order == 2) {
            java.util.Collections.reverse(l); // of records made in the same second, the later one first
            // List.sort is stable and the key is negated, so this gives newest first while records
            // with equal create_time keep the reversed order.
            l.sort(Comparator.comparingDouble(j -> -StubServer.num(j, "create_time")));
        }
        else if (order == 3 && key != null) l.sort(Comparator.comparingDouble(j -> -StubServer.num(j, key)));
        return l;
    }

    static JsonObject shopCard(Store st, StubServer.Req r, JsonObject shop) {
        JsonObject c = copy(shop);
        int sid = id(shop, "shop_id");
        // goods_list holds at most the first three goods with status 1, while total_count counts
        // all of them.
        JsonArray goods = new JsonArray();
        int n = 0;
        for (JsonObject g : st.t("goods", "goods_id").by("shop_id", sid)) {
            if (id(g, "goods_status") != 1) continue;
            n++;
            if (goods.size() < 3) goods.add(o("goods_id", g.get("goods_id"), "goods_title", g.get("goods_title"), "goods_cover", g.get("goods_cover")));
        }
        c.add("goods_list", goods);
        c.addProperty("total_count", n);
        // Only orders with status 2 or higher count.
        c.addProperty("order_count", st.t("orders", "user_order_id").where(x -> id(x, "shop_id") == sid && id(x, "user_order_status") >= 2).size());
        // Set to "1" when any red packet of the shop still has remaining_money above 0.
        c.addProperty("is_share", st.t("reds", "red_id").where(x -> id(x, "shop_id") == sid && StubServer.num(x, "remaining_money") > 0).isEmpty() ? "0" : "1");
        c.addProperty("juli", StubServer.juli(r, shop, "lat", "lng"));
        return c;
    }

    static JsonObject skillCard(Store st, StubServer.Req r, JsonObject sk) {
        JsonObject c = withUser(st, sk);
        JsonObject shop = st.t("shops", "shop_id").get(id(sk, "shop_id"));
        c.addProperty("shop_name", shop == null ? "" : str(shop, "shop_name"));
        // The whole shop card is built only to borrow its is_share flag; a skill without a shop
        // gets "0".
        c.addProperty("is_share", shop == null ? "0" : shopCard(st, r, shop).get("is_share").getAsString());
        c.addProperty("skills_price", priceText(sk.get("skills_price")));
        c.addProperty("juli", StubServer.juli(r, sk, "skills_lat", "skills_lng"));
        c.addProperty("skills_type_name", typeName(st.server, "skills", id(sk, "skills_type_id")));
        JsonArray tags = new JsonArray();
        // Tags are matched by exact string equality against skills_tag_id, so an entry with
        // surrounding spaces matches nothing.
        for (String t : str(sk, "tag_id").split(","))
            for (JsonElement e : st.server.ref("skill_tags")) if (str(e.getAsJsonObject(), "skills_tag_id").equals(t)) tags.add(e);
        c.add("tag_list", tags);
        // Images and assist data are dropped from the card.
        c.remove("skills_images");
        c.remove("skills_assist");
        return c;
    }

    static JsonObject demandCard(Store st, StubServer.Req r, JsonObject d) {
        JsonObject c = withUser(st, d);
        c.addProperty("demand_price", priceText(d.get("demand_price")));
        c.addProperty("demand_images", first(d.get("demand_images")));
        c.addProperty("juli", StubServer.juli(r, d, "demand_lat", "demand_lng"));
        // Counts every apply row for the demand, whatever its state.
        c.addProperty("apply_num", st.t("applies", "apply_id").by("demand_id", id(d, "demand_id")).size());
        return c;
    }

    /** Name of a skills (two levels) or goods type by id. */
    static String typeName(StubServer s, String kind, int id) {
        // The search checks each top-level type, then its "sub" children, and returns the first
        // match. For kind "skills" it reads skills_types, skills_type_id and skills_type_name. It
        // returns "" when nothing matches.
        for (JsonElement e : s.ref(kind + "_types")) {
            JsonObject t = e.getAsJsonObject();
            if (id(t, kind + "_type_id") == id) return str(t, kind + "_type_name");
            if (t.has("sub")) for (JsonElement x : t.getAsJsonArray("sub"))
                if (id(x.getAsJsonObject(), kind + "_type_id") == id) return str(x.getAsJsonObject(), kind + "_type_name");
        }
        return "";
    }

    static JsonArray withoutSub(JsonArray a) {
        // Removes "sub" from each element of the array it is given and returns that same array.
        for (JsonElement e : a) e.getAsJsonObject().remove("sub");
        return a;
    }

    static List<JsonObject> visible(Store.Table t, String status) { return t.where(x -> id(x, status) == 1); }

    static JsonObject rentView(Store st, StubServer.Req r, JsonObject rent, boolean detail) {
        // The caller may be absent (userOrNull), and then collected and follows give 0.
        JsonObject c = withUser(st, rent), u = r.userOrNull();
        c.addProperty("rent_type_name", AuthRoutes.refName(st.server, "rent_types", "rent_type_id", str(rent, "rent_type_id"), "rent_type_name"));
        c.addProperty("rent_price", priceText(rent.get("rent_price")));
        c.addProperty("juli", StubServer.juli(r, rent, "rent_lat", "rent_lng"));
        // create_time is in seconds, hence the ×1000. It is formatted in the JVM's default time
        // zone.
        c.addProperty("string_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(id(rent, "create_time") * 1000L)));
        if (detail) {
            c.addProperty("user_collect", collected(st, u, 3, id(rent, "rent_id")));
            c.addProperty("user_follow", follows(st, u, id(rent, "user_id")));
        } else {
            // List entries carry only the first image.
            c.addProperty("rent_images", first(rent.get("rent_images")));
        }
        return c;
    }

    static void register(StubServer s) {
        Store st = s.store;
        st.server = s;
        s.on("windows/lists", r -> s.ref("windows"));
        // Each section keeps at most the 10 nearest entries after sorting by distance.
        s.on("Near/getEnjoyHome", r -> {
            List<JsonObject> shops = new ArrayList<>(), skills = new ArrayList<>(), demands = new ArrayList<>();
            for (JsonObject x : visible(st.t("shops", "shop_id"), "status")) shops.add(shopCard(st, r, x));
            for (JsonObject x : visible(st.t("skills", "skills_id"), "skills_status")) skills.add(skillCard(st, r, x));
            for (JsonObject x : st.t("demands", "demand_id").by("demand_status", 1)) demands.add(demandCard(st, r, x));
            return o("slide", s.ref("slides"), "notice", s.ref("notices"), "shop_type", withoutSub(s.ref("shop_types")),
                    "skills_type", withoutSub(s.ref("skills_types")), "shops", sort(shops, 1, null).subList(0, Math.min(10, shops.size())),
                    "skills", sort(skills, 1, null).subList(0, Math.min(10, skills.size())), "demand", sort(demands, 1, null).subList(0, Math.min(10, demands.size())));
        });
        s.on("near/getLiveMessage", r -> {
            JsonArray a = new JsonArray();
            // Walks the events from the end, so at most the 20 newest come back, newest first.
            for (int i = st.events.size() - 1; i >= 0 && a.size() < 20; i--) a.add(o("describe", st.events.get(i)));
            return a;
        });
        s.on("story/getPlatformStoryList", r -> {
            List<JsonObject> l = new ArrayList<>();
            int type = r.i("story_type_id", 0);
            // A type of 0, also the default, keeps all stories.
            for (JsonElement e : s.ref("stories")) if (type == 0 || id(e.getAsJsonObject(), "story_type_id") == type) l.add(e.getAsJsonObject());
            return page(r, l);
        });
        s.on("common/education", r -> s.ref("education"));
        s.on("common/getHotArea", r -> s.ref("hot_areas"));
        s.on("common/getProvinceList", r -> s.ref("provinces"));
        s.on("skills/getSkillsType", r -> s.ref("skills_types"));
        s.on("mission/banner", r -> s.ref("mission_banner"));
        s.on("mission/typeListNew", r -> s.ref("mission_types"));
        s.on("mission/missionList", r -> {
            int type = r.i("type_id", 0);
            List<JsonObject> l = new ArrayList<>();
            // Only missions with residue_count above 0 are listed.
            for (JsonObject m : st.t("missions", "mission_id").where(m -> StubServer.num(m, "residue_count") > 0))
                if (type == 0 || id(m, "mission_type_id") == type) l.add(withUser(st, m));
            // An order of 1 sorts newest first (sort order 2). Any other order, including the
            // default 2, sorts by one_price descending (sort order 3).
            return page(r, sort(l, r.i("order", 2) == 1 ? 2 : 3, "one_price"));
        });
        s.on("rent/getRentType", r -> s.ref("rent_types"));
        s.on("rent/getRentList", r -> {
            int type = r.i("rent_type_id", 0), order = r.i("order", 1);
            List<JsonObject> l = new ArrayList<>(), rents = st.t("rents", "rent_id").by("rent_status", 1);
            // Order 2 sorts the raw rents by first price ascending and then skips sort. Order 1
            // (the default) sorts by distance, and 3 by rent_browse descending.
            if (order == 2) rents.sort(Comparator.comparingDouble(x -> firstPrice(x.get("rent_price"))));
            for (JsonObject x : rents)
                if (type == 0 || id(x, "rent_type_id") == type) l.add(rentView(st, r, x, false));
            return page(r, order == 2 ? l : sort(l, order, "rent_browse"));
        });
        s.on("rent/getRentInfo", r -> {
            // rent_audit_id wins when sent. The stored browse count is raised before the view is
            // built, so the view already includes this visit.
            JsonObject rent = st.t("rents", "rent_id").need(r.p("rent_audit_id").isEmpty() ? r.needInt("rent_id") : r.needInt("rent_audit_id"), "出租");
            rent.addProperty("rent_browse", id(rent, "rent_browse") + 1);
            return rentView(st, r, rent, true);
        });
        // Shared by release and modify. An empty rent_audit_id makes a new record, while otherwise
        // the stored one is loaded and must belong to the caller. The caller must have
        // identify_status 1, and the type must name an existing rent type. price must be a
        // non-empty JSON array.
        StubServer.Route saveRent = r -> {
            JsonObject u = r.user();
            if (AuthRoutes.identify(st, u).get("identify_status").getAsInt() != 1) throw new StubServer.Api(1, "请先实名认证");
            Store.Table t = st.t("rents", "rent_id");
            JsonObject rent = r.p("rent_audit_id").isEmpty() ? new JsonObject() : t.need(r.needInt("rent_audit_id"), "出租");
            if (rent.has("rent_id") && id(rent, "user_id") != id(u, "user_id")) throw new StubServer.Api(1, "无权修改");
            int type = r.needInt("rent_type_id");
            if (AuthRoutes.refName(s, "rent_types", "rent_type_id", String.valueOf(type), "rent_type_name").isEmpty()) throw new StubServer.Api(1, "参数无效: rent_type_id");
            JsonArray price = StubServer.jsonArray(r.need("price"));
            if (price.size() == 0) throw new StubServer.Api(1, "参数无效: price");
            // Every save overwrites these fields and sets rent_status back to 1.
            rent.add("user_id", u.get("user_id"));
            rent.addProperty("rent_type_id", type);
            rent.addProperty("rent_title", r.need("title"));
            rent.add("rent_price", price);
            rent.addProperty("rent_address", r.need("address"));
            rent.addProperty("rent_lng", r.p("lng"));
            rent.addProperty("rent_lat", r.p("lat"));
            rent.addProperty("rent_show_contact", r.i("show_contact", 2));
            rent.addProperty("rent_phone", r.p("phone"));
            rent.addProperty("rent_wechat", r.p("wechat"));
            rent.addProperty("rent_contnet", r.p("contnet"));
            rent.addProperty("rent_note", r.p("note"));
            rent.add("rent_images", strings(r.list("images")));
            rent.addProperty("rent_status", 1);
            // Edits keep the existing browse count.
            if (!rent.has("rent_browse")) rent.addProperty("rent_browse", 0);
            // Only a new record is added to the table and announced in the live events; an edit
            // changes the loaded record in place.
            if (!rent.has("rent_id")) {
                t.add(rent);
                st.events.add(str(u, "user_name") + " 发布了出租：" + str(rent, "rent_title"));
            }
            // Copies whatever rent_id the record now holds into rent_audit_id, the key the info
            // and modify routes read.
            rent.add("rent_audit_id", rent.get("rent_id"));
            r.msg = "发布成功";
            return null;
        };
        s.on("Member/releaseRent", saveRent);
        s.on("Member/modifyRent", saveRent);
        s.on("party/getPartyType", r -> s.ref("party_types"));
        s.on("party/getPartyExpect", r -> s.ref("party_expect"));
        s.on("party/getNearParty", r -> {
            int type = r.i("party_type_id", 0), order = r.i("order", 1);
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> l = new ArrayList<>();
            // Only parties whose end time, in unix seconds, is still ahead are listed.
            for (JsonObject p : st.t("parties", "party_id").where(p -> id(p, "party_end_time") > now)) {
                if (type != 0 && id(p, "party_type_id") != type) continue;
                JsonObject c = copy(p);
                c.addProperty("party_images", first(p.get("party_images")));
                // The distance is rounded to a whole number here, unlike the other views.
                c.addProperty("juli", Math.round(StubServer.juli(r, p, "party_lat", "party_lng")));
                // total_people is the wanted headcount (male plus female), while party_people
                // counts the members who joined.
                c.addProperty("total_people", id(p, "party_male") + id(p, "party_female"));
                c.addProperty("party_people", st.t("party_members", "id").by("party_id", id(p, "party_id")).size());
                l.add(c);
            }
            // Order 2 puts the earliest start first and skips sort. Order 1 sorts by distance, and
            // 3 by party_people descending.
            if (order == 2) l.sort(Comparator.comparingDouble(j -> StubServer.num(j, "party_start_time")));
            return page(r, order == 2 ? l : sort(l, order, "party_people"));
        });
        s.on("member/releaseParty", r -> {
            JsonObject u = r.user();
            if (AuthRoutes.identify(st, u).get("identify_status").getAsInt() != 1) throw new StubServer.Api(1, "请先实名认证");
            int type = r.needInt("party_type_id"), expect = r.needInt("party_expect_id");
            long start = partyTime(r, "start_time"), end = partyTime(r, "end_time");
            // An end equal to the start is rejected too.
            if (end <= start) throw new StubServer.Api(1, "结束时间必须晚于开始时间");
            if (r.i("male", 0) + r.i("female", 0) <= 0) throw new StubServer.Api(1, "请填写人数");
            JsonObject p = o("user_id", u.get("user_id"), "party_type_id", type, "party_title", r.need("title"), "party_start_time", start,
                    "party_end_time", end, "party_address", r.need("address"), "party_lng", r.p("lng"), "party_lat", r.p("lat"),
                    "party_male", r.i("male", 0), "party_female", r.i("female", 0), "party_expect_id", expect,
                    "party_expect_name", AuthRoutes.refName(s, "party_expect", "party_expect_id", String.valueOf(expect), "party_expect_name"),
                    "party_note", r.p("note"), "party_gather_address", r.p("gather_address"), "party_images", strings(r.list("images")),
                    "party_status", 1, "party_time", start);
            st.t("parties", "party_id").add(p);
            st.events.add(str(u, "user_name") + " 发起了聚会：" + str(p, "party_title"));
            r.msg = "发布成功";
            return null;
        });
        s.on("share/shareCheck", r -> {
            JsonObject u = r.user(), shop = st.t("shops", "shop_id").need(r.needInt("shop_id"), "店铺");
            // A share is only accepted for a shop that still has a red packet with money left,
            // which shopCard reports.
            if (!shopCard(st, r, shop).get("is_share").getAsString().equals("1")) throw new StubServer.Api(1, "该店铺暂无红包");
            JsonObject sh = st.t("shares", "share_id").add(o("user_id", u.get("user_id"), "shop_id", shop.get("shop_id"), "lat", r.d("lat"), "lng", r.d("lng")));
            return o("share_id", sh.get("share_id"));
        });
        StubServer.Route shareLog = r -> {
            JsonObject u = r.userOrNull();
            // Callers who are not signed in are logged with user_id 0.
            st.t("share_log", "id").add(o("user_id", u == null ? 0 : id(u, "user_id"), "type", r.p("type")));
            return null;
        };
        s.on("common/shareCallBack", shareLog);
        s.on("common/shareBack", shareLog);
    }

    /** A time param as unix seconds: digits, or "yyyy-MM-dd HH:mm". */
    static long partyTime(StubServer.Req r, String k) {
        String v = r.need(k);
        // A digit string above 99999999999 is taken as milliseconds, so 12345678901234 gives
        // 12345678901. Shorter digit strings are seconds, and digits beyond the long range make
        // parseLong throw.
        if (v.matches("\\d+")) return Long.parseLong(v) > 99999999999L ? Long.parseLong(v) / 1000 : Long.parseLong(v);
        // Patterns go from longest to shortest, and a value lacking seconds fails the first and
        // falls through to the next. Parsing uses the JVM's default time zone, and a bare date is
        // read as its midnight.
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try { return new java.text.SimpleDateFormat(f).parse(v).getTime() / 1000; } catch (java.text.ParseException ignored) { }
        }
        // Reached only when no pattern parses the value.
        throw new StubServer.Api(1, "参数无效: " + k);
    }
}
