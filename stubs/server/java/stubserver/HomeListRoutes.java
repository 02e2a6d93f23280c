package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.id;

/**
 * The home tab's lists not served elsewhere: skill categories and another user's shop page.
 */
public class HomeListRoutes {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("skills/getSkillsType", r -> s.ref("skills_types"));
        s.on("shop/shopHome", r -> {
            JsonObject shop = st.t("shops", "shop_id").need(r.needInt("shop_id"), "店铺"), u = r.userOrNull();
            boolean own = u != null && id(u, "user_id") == id(shop, "user_id");
            if (!own && id(shop, "status") != 1) throw new StubServer.Api(1, "店铺未开通");
            if (!own) shop.addProperty("look_num", id(shop, "look_num") + 1);
            JsonObject c = StubServer.copy(shop);
            c.addProperty("distance", StubServer.juli(r, shop, "lat", "lng"));
            JsonArray goods = new JsonArray(), skills = new JsonArray();
            for (JsonObject g : st.t("goods", "goods_id").by("shop_id", id(shop, "shop_id")))
                if (own || id(g, "goods_status") == 1) goods.add(MarketRoutes.row(st, r, g, "goods"));
            for (JsonObject g : st.t("skills", "skills_id").by("shop_id", id(shop, "shop_id")))
                if (own || id(g, "skills_status") == 1) skills.add(MarketRoutes.row(st, r, g, "skills"));
            int sold = 0;
            for (com.google.gson.JsonElement e : goods) sold += id(e.getAsJsonObject(), "sold");
            for (com.google.gson.JsonElement e : skills) sold += id(e.getAsJsonObject(), "sold");
            c.addProperty("sell_num", sold);
            c.addProperty("total_count", goods.size() + skills.size());
            c.add("goods_list", goods);
            c.add("skills_list", skills);
            return c;
        });
    }
}
