package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.str;

/**
 * The Me tab's wallet trades (dividend-value trades between two users, paid by the one who placed it). The server has
 * no pay-notify route: a payment is never marked paid here (only test code does, in src/test's stubserver.Payments).
 */
public class MeRoutes {
    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    static void register(StubServer s) {
        Store st = s.store;
        Store.Table trades = st.t("trades", "trade_id");
        s.on("riches/tradeDetail", r -> {
            JsonObject t = trades.need(r.needInt("trade_id"), "交易"), u = st.users.get(id(t, "user_id")), to = st.users.get(id(t, "to_user_id"));
            if (r.uid() != id(t, "user_id") && r.uid() != id(t, "to_user_id")) throw new StubServer.Api(1, "无权查看该交易");
            return o("title", str(t, "title"), "user_name", str(u, "user_name"), "user_icon", str(u, "user_icon"),
                    "to_user_name", str(to, "user_name"), "to_user_icon", str(to, "user_icon"), "score", str(t, "score"), "price", str(t, "order_total_money"),
                    "create_time", time(id(t, "create_time")), "update_time", id(t, "status") == 2 ? time(id(t, "update_time")) : "",
                    "status", id(t, "status"), "is_myself", r.uid() == id(t, "user_id") ? 1 : 0);
        });
        s.on("riches/payBonus", r -> {
            JsonObject t = trades.need(r.needInt("trade_id"), "交易");
            if (r.uid() != id(t, "user_id")) throw new StubServer.Api(1, "无权支付该交易");
            if (id(t, "status") != 1) throw new StubServer.Api(1, "交易已支付");
            return MarketRoutes.payData(s, r, t, r.needInt("pay_type"), true);
        });
    }

    /** A trade placed by the payer (as the transfer hall's web page does): score bought from the seller for price. */
    public static JsonObject trade(StubServer s, int payerUserId, int sellerUserId, String score, double price) {
        synchronized (s.store) {
            JsonObject t = o("user_id", payerUserId, "to_user_id", sellerUserId, "title", "分红值交易", "score", score,
                    "order_total_money", String.format("%.2f", price), "payment_order_sn", "TR" + System.currentTimeMillis() + Store.RND.nextInt(1000), "status", 1);
            return StubServer.copy(s.store.t("trades", "trade_id").add(t));
        }
    }
}
