package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.id;

/**
 * The home tab's lists not served elsewhere: skill categories and another user's shop page; and what the payment
 * service's notice does for a shop's red packet (the server has no pay-notify route, so only tests call redPaid()).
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

    /** A red packet order paid: the order is paid and the packet holds its money, so its shop can be shared. */
    public static void redPaid(StubServer s, String paymentOrderSn) {
        synchronized (s.store) {
            JsonObject o = s.store.t("orders", "user_order_id").first("payment_order_sn", paymentOrderSn);
            if (o == null || id(o, "user_order_status") != 0 || !StubServer.str(o, "user_order_type").equals("red")) return;
            o.addProperty("user_order_status", 1);
            JsonObject red = s.store.t("reds", "red_id").get(id(o, "user_each_id"));
            if (red != null) red.add("remaining_money", red.get("money"));
        }
    }
}
