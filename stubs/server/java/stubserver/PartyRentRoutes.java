package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.str;

/** A party's page: the party, the people who joined it, and applying to join. */
class PartyRentRoutes {

    static List<JsonObject> members(Store st, int partyId) { return st.t("party_members", "id").by("party_id", partyId); }

    static void register(StubServer s) {
        Store st = s.store;
        Store.Table parties = st.t("parties", "party_id");
        s.on("party/getPartyInfo", r -> {
            JsonObject p = parties.need(r.needInt("party_id"), "派对"), u = r.userOrNull(), c = StubServer.copy(p);
            int me = u == null ? 0 : id(u, "user_id");
            String type = str(p, "party_type_id");
            c.addProperty("party_type_name", AuthRoutes.refName(s, "party_types", "party_type_id", type, "party_type_name"));
            c.addProperty("party_type_icon", AuthRoutes.refName(s, "party_types", "party_type_id", type, "party_type_icon"));
            c.addProperty("party_rules", s.data.get("party_rules").getAsString());
            c.addProperty("party_group", str(p, "party_group"));
            c.addProperty("count_num", members(st, id(p, "party_id")).size());
            c.addProperty("party_people", members(st, id(p, "party_id")).size());
            c.addProperty("author", id(p, "user_id") == me ? 1 : 0);
            c.addProperty("apply", members(st, id(p, "party_id")).stream().anyMatch(m -> id(m, "user_id") == me) ? 1 : 0);
            return c;
        });
        s.on("party/getPartyPeople", r -> {
            JsonObject p = parties.need(r.needInt("party_id"), "派对");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : members(st, id(p, "party_id"))) {
                JsonObject u = st.users.get(id(m, "user_id"));
                l.add(o("user_id_card", str(u, "user_id_card"), "user_icon", str(u, "user_icon"), "user_sex", id(u, "user_sex")));
            }
            return l;
        });
        s.on("party/applyParty", r -> {
            JsonObject u = r.user(), p = parties.need(r.needInt("party_id"), "派对");
            int me = id(u, "user_id"), pid = id(p, "party_id");
            if (id(p, "user_id") == me) throw new StubServer.Api(1, "不能报名自己发起的派对");
            if (id(p, "party_end_time") <= System.currentTimeMillis() / 1000) throw new StubServer.Api(1, "派对已结束");
            List<JsonObject> joined = members(st, pid);
            if (joined.stream().anyMatch(m -> id(m, "user_id") == me)) throw new StubServer.Api(1, "您已报名该派对");
            if (joined.size() >= id(p, "party_male") + id(p, "party_female")) throw new StubServer.Api(1, "报名人数已满");
            st.t("party_members", "id").add(o("party_id", pid, "user_id", me));
            st.events.add(str(u, "user_name") + " 报名了聚会：" + str(p, "party_title"));
            r.msg = "报名成功";
            return null;
        });
    }
}
