package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.id;

/** A shop's page, and the review of shop applications that the backend's admin does outside the app. */
class ShopRoutes {

    /** The admin's decision on the pending application of the user with this phone: open the shop or reject it. */
    static void review(Store st, String phone, boolean approve) {
        JsonObject u = st.users.first("phone", phone);
        JsonObject shop = u == null ? null : MarketRoutes.myShop(st, u, false);
        if (shop == null || id(shop, "status") != 3) throw new IllegalStateException("no application under review for " + phone);
        shop.addProperty("status", approve ? 1 : 4);
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("shop/shopHome", r -> {
            JsonObject shop = st.t("shops", "shop_id").get(r.needInt("shop_id"));
            if (shop == null || id(shop, "status") != 1) throw new StubServer.Api(1, "店铺不存在");
            JsonObject u = r.userOrNull();
            if (u == null || id(shop, "user_id") != id(u, "user_id")) shop.addProperty("look_num", id(shop, "look_num") + 1);
            JsonObject c = StubServer.copy(shop);
            int sold = 0;
            for (String k : new String[]{"goods", "skills"}) {
                JsonArray l = new JsonArray();
                for (JsonObject g : st.t(k, k + "_id").by("shop_id", id(shop, "shop_id"))) {
                    if (id(g, k + "_status") != 1) continue;
                    JsonObject row = MarketRoutes.row(st, r, g, k);
                    sold += id(row, "sold");
                    l.add(row);
                }
                c.add(k + "_list", l);
            }
            c.addProperty("total_count", c.getAsJsonArray("goods_list").size() + c.getAsJsonArray("skills_list").size());
            c.addProperty("sell_num", sold);
            c.addProperty("distance", StubServer.juli(r, shop, "lat", "lng"));
            c.remove("idcard_number");
            return c;
        });
    }
}
