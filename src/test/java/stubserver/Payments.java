package stubserver;

import static stubserver.StubServer.id;

import com.google.gson.JsonObject;

/** Test code only: marks a payment paid on the backend stand-in, as Alipay's or WeChat's notice would. */
public final class Payments {
    private Payments() {
    }

    /** What the payment service's notice does once a payment_order_sn is paid: the order or trade moves on; a red packet holds its money. */
    public static void paid(StubServer s, String paymentOrderSn) {
        synchronized (s.store) {
            JsonObject o = s.store.t("orders", "user_order_id").first("payment_order_sn", paymentOrderSn);
            if (o != null && id(o, "user_order_double_confirm") == 1) {
                o.addProperty("user_order_double_confirm", 2);
                o.addProperty("user_order_status", 2);
                JsonObject red = "red".equals(StubServer.str(o, "user_order_type")) ? s.store.t("reds", "red_id").get(id(o, "user_each_id")) : null;
                if (red != null) red.add("remaining_money", red.get("money"));
            }
            JsonObject t = s.store.t("trades", "trade_id").first("payment_order_sn", paymentOrderSn);
            if (t != null && id(t, "status") == 1) {
                t.addProperty("status", 2);
                t.addProperty("update_time", System.currentTimeMillis() / 1000);
            }
        }
    }

    /** Puts coins in a user's wallet, as a top-up paid on the wallet pages (outside the app) would. */
    public static void fund(StubServer s, String phone, String amount) {
        synchronized (s.store) {
            s.store.users.first("phone", phone).addProperty("coin_wallet", amount);
        }
    }

    /** Raises a user's membership level, as a membership bought on the equity-card web page (outside the app) would. */
    public static void member(StubServer s, String phone, int level) {
        synchronized (s.store) {
            s.store.users.first("phone", phone).addProperty("user_vip", level);
        }
    }
}
