package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HomeRoutes.priceText;
import static stubserver.HomeRoutes.strings;
import static stubserver.HomeRoutes.withUser;
import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/** Shops, goods, skills, demands, orders and payment. */
class MarketRoutes {
    static final String[] STATUS = {"", "已上架", "已下架"};
    /** Order status (the list's type filter): 1 unpaid, 2 in progress, 3 to evaluate, 4 evaluated, 5 after-sale (appeal). */
    static final String[] ORDER_STATUS = {"", "待支付", "进行中", "待评价", "已完成", "售后"};
    /** Order step (user_order_double_confirm): 1 unpaid, 2 paid, 3 seller done or shipped, 4 buyer confirmed, 5 evaluated, 6 appealed, 7 cancelled. */
    static final String[] ORDER_STEP = {"", "待支付", "服务中", "待确认", "待评价", "已评价", "申诉中", "已取消"};

    static JsonObject myShop(Store st, JsonObject u, boolean open) {
        JsonObject shop = st.t("shops", "shop_id").first("user_id", id(u, "user_id"));
        if (open && (shop == null || id(shop, "status") != 1)) throw new StubServer.Api(1, "请先开通店铺");
        return shop;
    }

    /** Creates or edits a goods (k = "goods") or skills (k = "skills") record from the publish form. */
    static JsonObject save(StubServer s, StubServer.Req r, String k, boolean inShop) {
        Store st = s.store;
        JsonObject u = r.user(), shop = inShop ? myShop(st, u, true) : null;
        Store.Table t = st.t(k, k + "_id");
        String audit = r.p(k + "_audit_id");
        JsonObject g = audit.isEmpty() || audit.equals("0") ? new JsonObject() : t.need(r.needInt(k + "_audit_id"), "记录");
        if (g.has(k + "_id") && id(g, "user_id") != id(u, "user_id")) throw new StubServer.Api(1, "无权修改");
        int type = r.needInt(k + "_type_id");
        if (HomeRoutes.typeName(s, k, type).isEmpty()) throw new StubServer.Api(1, "参数无效: " + k + "_type_id");
        JsonArray price = StubServer.jsonArray(r.p("price"));
        if (price.size() == 0 && r.p("one_price").isEmpty()) throw new StubServer.Api(1, "参数无效: price");
        g.add("user_id", u.get("user_id"));
        g.addProperty("shop_id", shop == null ? 0 : id(shop, "shop_id"));
        g.addProperty(k + "_type_id", type);
        g.addProperty(k + "_type_name", HomeRoutes.typeName(s, k, type));
        g.addProperty(k + "_title", r.need("title"));
        g.addProperty(k + "_cover", r.need("cover"));
        for (String f : new String[]{"describe", "address", "lng", "lat", "wechat", "phone", "attention", "service", "service_notice", "service_time"})
            g.addProperty(k + "_" + f, r.p(f));
        g.addProperty(k + "_show_contact", r.i("show_contact", 2));
        g.add(k + "_price", price);
        g.add(k + "_images", strings(r.list("images")));
        if (k.equals("skills")) {
            g.add("skills_label", strings(r.list("label")));
            g.add("skills_assist", strings(r.list("assist")));
            g.addProperty("tag_id", r.p("tag_id"));
            g.addProperty("type", shop == null ? 1 : 2);
        }
        for (String f : new String[]{"one_price", "vip_price", "advance"}) g.addProperty(f, r.p(f));
        if (!g.has(k + "_status")) g.addProperty(k + "_status", 1);
        g.addProperty(k + "_audit_status", 2);
        if (!g.has(k + "_browse")) g.addProperty(k + "_browse", 0);
        if (!g.has(k + "_id")) {
            t.add(g);
            st.events.add(str(u, "user_name") + " 发布了" + (k.equals("goods") ? "商品" : "技能") + "：" + str(g, k + "_title"));
        }
        g.add(k + "_audit_id", g.get(k + "_id"));
        r.msg = "发布成功";
        return null;
    }

    /** A record as a list row: price as text, status names, distance, owner. */
    static JsonObject row(Store st, StubServer.Req r, JsonObject g, String k) {
        JsonObject c = k.equals("skills") ? HomeRoutes.skillCard(st, r, g) : withUser(st, g);
        c.addProperty(k + "_price", priceText(g.get(k + "_price")));
        int status = id(g, k + "_status");
        c.addProperty(k + "_status", String.valueOf(status));
        c.addProperty(k + "_status_name", status == 1 || status == 2 ? STATUS[status] : "");
        c.addProperty(k + "_audit_status_name", "审核通过");
        c.addProperty("juli", StubServer.juli(r, g, k + "_lat", k + "_lng"));
        c.addProperty("sold", st.t("orders", "user_order_id").where(o -> str(o, "user_order_type").equals(k) && id(o, "user_each_id") == id(g, k + "_id") && id(o, "user_order_status") >= 2).size());
        c.remove(k + "_images");
        return c;
    }

    static JsonObject info(Store st, StubServer.Req r, JsonObject g, String k) {
        JsonObject c = withUser(st, g), u = r.userOrNull();
        c.addProperty("juli", StubServer.juli(r, g, k + "_lat", k + "_lng"));
        c.addProperty("user_follow", HomeRoutes.follows(st, u, id(g, "user_id")));
        c.addProperty("user_collect", HomeRoutes.collected(st, u, k.equals("goods") ? 1 : 2, id(g, k + "_id")));
        c.addProperty(k + "_praise", 0);
        c.addProperty("is_myself", u != null && id(u, "user_id") == id(g, "user_id") ? 1 : 0);
        if (k.equals("skills")) c.add("tag_list", HomeRoutes.skillCard(st, r, g).get("tag_list"));
        return c;
    }

    static List<JsonObject> search(Store st, StubServer.Req r, String k, String statusKey, String titleKey) {
        String key = r.p("key");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : st.t(k, k + "_id").by(statusKey, 1)) if (str(g, titleKey).contains(key)) l.add(g);
        return l;
    }

    static JsonObject order(Store st, StubServer.Req r, int id) {
        JsonObject o = st.t("orders", "user_order_id").need(id, "订单"), u = r.user();
        if (id(o, "user_id") != id(u, "user_id") && id(o, "user_order_server_user_id") != id(u, "user_id")) throw new StubServer.Api(1, "无权操作该订单");
        return o;
    }

    static JsonObject orderView(Store st, JsonObject o) {
        JsonObject c = StubServer.copy(o), srv = st.users.get(id(o, "user_order_server_user_id")), buyer = st.users.get(id(o, "user_id"));
        c.addProperty("service_user_name", srv == null ? "" : str(srv, "user_name"));
        c.addProperty("service_user_icon", srv == null ? "" : str(srv, "user_icon"));
        c.addProperty("service_id_card", srv == null ? "" : str(srv, "user_id_card"));
        c.addProperty("consumer_user_name", buyer == null ? "" : str(buyer, "user_name"));
        c.addProperty("consumer_user_icon", buyer == null ? "" : str(buyer, "user_icon"));
        c.addProperty("consumer_id_card", buyer == null ? "" : str(buyer, "user_id_card"));
        int step = id(o, "user_order_double_confirm");
        c.addProperty("user_order_status_name", step == 7 ? "已取消" : ORDER_STATUS[id(o, "user_order_status")]);
        c.addProperty("user_order_double_confirm_name", ORDER_STEP[step]);
        return c;
    }

    /** The reply body the pay helpers parse: data.content for a new order, data itself for againPay. */
    static Object payData(StubServer s, StubServer.Req r, JsonObject o, int payType, boolean again) {
        String sn = str(o, "payment_order_sn");
        if (payType == 1) {
            // Alipay's app pay takes an order string with biz_content, charset, timestamp,
            // version, sign_type and sign, and is signed with the merchant key. This stub sends
            // only app_id, method, out_trade_no and total_amount, unsigned and not URL-encoded, so
            // the Alipay SDK cannot complete a real payment with it.
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + str(o, "order_total_money") ;
            return again ? info : o("content", info);
        }
        if (payType != 2) throw new StubServer.Api(1, "参数无效: pay_type");
        // In WeChat Pay, prepayid comes from WeChat's order API, and sign is computed over all
        // these fields with the merchant key. This stub builds prepayid from the order number and
        // sets sign to the hex hash code of that number, so the WeChat SDK would reject the
        // request.
        JsonObject w = o("appid", "YOUR_WX_APPID", "partnerid", "1900000000", "prepayid", "wx" + sn, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(Store.RND.nextLong()), "timestamp", System.currentTimeMillis() / 1000, "sign", Integer.toHexString(sn.hashCode()));
        return again ? w : o("content", w);
    }

    /** A payable order row (orders table); kind/each_id say what it pays for. */
    static JsonObject newOrder(Store st, JsonObject u, String title, double money, String kind, int each, int seller) {
        if (money <= 0) throw new StubServer.Api(1, "金额无效");
        JsonObject o = o("user_id", u.get("user_id"), "user_order_title", title, "user_order_type", kind, "user_each_id", each,
                "user_order_server_user_id", seller, "user_order_status", 1, "user_order_double_confirm", 1, "status", 1,
                "payment_order_sn", "SN" + System.currentTimeMillis() + Store.RND.nextInt(1000), "order_total_money", String.format("%.2f", money),
                "user_order_money", String.format("%.2f", money), "payment_order_money", String.format("%.2f", money), "user_order_time", System.currentTimeMillis() / 1000);
        return st.t("orders", "user_order_id").add(o);
    }

    static void register(StubServer s) {
        Store st = s.store;
        Store.Table shops = st.t("shops", "shop_id"), goods = st.t("goods", "goods_id"), skills = st.t("skills", "skills_id"),
                demands = st.t("demands", "demand_id"), orders = st.t("orders", "user_order_id");
        s.on("shop/getType", r -> s.ref("shop_types"));
        s.on("shop/shopStatus", r -> {
            JsonObject shop = myShop(st, r.user(), false);
            return o("type", shop == null ? 2 : id(shop, "status"), "check_id", shop == null ? 0 : id(shop, "shop_id"));
        });
        for (boolean again : new boolean[]{false, true}) s.on(again ? "shop/editApply" : "shop/shopApply", r -> {
            JsonObject u = r.user(), shop = myShop(st, u, false);
            if (!again && shop != null) throw new StubServer.Api(1, id(shop, "status") == 1 ? "店铺已开通" : "已提交申请，请等待审核");
            if (again && (shop == null || id(shop, "status") != 4 || !r.p("check_id").equals(str(shop, "shop_id")))) throw new StubServer.Api(1, "没有可重新提交的申请");
            if (shop == null) shop = new JsonObject();
            int type = r.needInt("shop_type_id");
            String card = r.need("idcard_number").toUpperCase();
            if (!card.matches("\\d{17}[\\dX]") || !AuthRoutes.idChecksum(card)) throw new StubServer.Api(1, "身份证号码无效");
            String typeName = typeName(s, type);
            String[] required = {"phone", "user_name", "idcard_img_front", "idcard_img_back", "shop_name", "address", "license"};
            for (String f : required) r.need(f);
            for (String f : required) shop.addProperty(f, r.need(f));
            for (String f : new String[]{"lng", "lat", "area", "province", "city"}) shop.addProperty(f, r.p(f));
            shop.addProperty("idcard_number", card);
            shop.add("aptitude_list", strings(r.list("aptitude")));
            shop.addProperty("shop_type_id", type);
            shop.addProperty("type_name", typeName);
            shop.add("user_id", u.get("user_id"));
            shop.addProperty("status", 3);
            for (String f : new String[]{"shop_img", "event", "intro", "detail_address", "user_short_address"}) if (!shop.has(f)) shop.addProperty(f, "");
            for (String f : new String[]{"look_num", "zan_num"}) if (!shop.has(f)) shop.addProperty(f, 0);
            if (!shop.has("shop_id")) shops.add(shop);
            r.msg = "提交成功，等待审核";
            return o("check_id", shop.get("shop_id"));
        });
        s.on("shop/applyInfo", r -> {
            JsonObject shop = myShop(st, r.user(), false);
            if (shop == null) throw new StubServer.Api(1, "未申请店铺");
            return shop;
        });
        s.on("shop/editShopPage", r -> {
            JsonObject c = StubServer.copy(myShop(st, r.user(), true));
            c.add("type_id", c.get("shop_type_id"));
            return c;
        });
        s.on("shop/editShop", r -> {
            JsonObject shop = myShop(st, r.user(), true);
            shop.addProperty("shop_name", r.need("shop_name"));
            for (String f : new String[]{"shop_img", "event", "intro", "address", "lng", "lat", "area", "city", "province", "detail_address", "user_short_address"})
                shop.addProperty(f, r.p(f));
            if (!r.p("shop_type_id").isEmpty()) {
                shop.addProperty("shop_type_id", r.needInt("shop_type_id"));
                shop.addProperty("type_name", typeName(s, r.needInt("shop_type_id")));
            }
            r.msg = "保存成功";
            return null;
        });
        s.on("shop/shopList", r -> {
            int type = r.i("shop_type_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : shops.by("status", 1))
                if ((type == 0 || id(x, "shop_type_id") == type || id(x, "shop_type_id") / 10 == type) && str(x, "shop_name").contains(r.p("key")))
                    l.add(HomeRoutes.shopCard(st, r, x));
            return page(r, HomeRoutes.sort(l, r.i("order", 1), "look_num"));
        });
        for (String k : new String[]{"goods", "skills"}) {
            Store.Table t = st.t(k, k + "_id");
            s.on("shop/issue" + k, r -> save(s, r, k, true));
            s.on("shop/edit" + k, r -> save(s, r, k, true));
            s.on("user/release" + k, r -> save(s, r, k, false));
            s.on("user/modify" + k, r -> save(s, r, k, false));
            s.on("shop/manage" + k, r -> {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : t.by("user_id", r.uid())) if (id(g, "shop_id") != 0) l.add(row(st, r, g, k));
                return page(r, l);
            });
            s.on(k + "/updateStatus", r -> {
                JsonObject g = t.need(r.p(k + "_id").isEmpty() ? r.needInt(k + "_audit_id") : r.needInt(k + "_id"), "记录");
                if (id(g, "user_id") != r.uid()) throw new StubServer.Api(1, "无权操作");
                int type = r.needInt("type");
                if (type == 3) t.remove(id(g, k + "_id"));
                else if (type == 1 || type == 2) g.addProperty(k + "_status", type);
                else throw new StubServer.Api(1, "参数无效: type");
                r.msg = "操作成功";
                return null;
            });
            s.on(k + "/getTwoSkillsType", r -> {
                JsonArray out = new JsonArray();
                for (com.google.gson.JsonElement e : s.ref(k + "_types")) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.has("sub")) out.addAll(x.getAsJsonArray("sub"));
                    else out.add(x);
                }
                return out;
            });
            s.on(k + "/search" + k, r -> {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : search(st, r, k, k + "_status", k + "_title")) l.add(row(st, r, g, k));
                return page(r, HomeRoutes.sort(l, 1, null));
            });
        }
        s.on("goods/getGoodsInfo", r -> info(st, r, goods.need(r.p("goods_id").isEmpty() ? r.needInt("goods_audit_id") : r.needInt("goods_id"), "商品"), "goods"));
        s.on("shop/getSkillsInfo", r -> info(st, r, skills.need(r.p("skills_id").isEmpty() ? r.needInt("skills_audit_id") : r.needInt("skills_id"), "技能"), "skills"));
        s.on("shop/chooseTags", r -> s.ref("skill_tags"));
        s.on("skills/foundSkillsList", r -> {
            int type = r.i("skills_type_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : search(st, r, "skills", "skills_status", "skills_title"))
                if (type == 0 || id(g, "skills_type_id") == type || id(g, "skills_type_id") / 10 == type) l.add(row(st, r, g, "skills"));
            return page(r, HomeRoutes.sort(l, r.i("order", 1), "skills_browse"));
        });
        s.on("video/server", r -> {
            String k = r.needInt("server_type") == 1 ? "skills" : "goods";
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : st.t(k, k + "_id").by("user_id", r.uid()))
                l.add(o("server_id", g.get(k + "_id"), "server_title", g.get(k + "_title"), "server_cover", g.get(k + "_cover"), "server_price", priceText(g.get(k + "_price"))));
            return l;
        });
        s.on("user/releaseDemand", r -> {
            JsonObject u = r.user();
            if (AuthRoutes.identify(st, u).get("identify_status").getAsInt() != 1) throw new StubServer.Api(1, "请先实名认证");
            JsonArray price = StubServer.jsonArray(r.need("price"));
            if (price.size() == 0) throw new StubServer.Api(1, "参数无效: price");
            JsonObject d = o("user_id", u.get("user_id"), "demand_title", r.need("title"), "demand_describe", r.p("describe"), "demand_address", r.need("address"),
                    "demand_lat", r.p("lat"), "demand_lng", r.p("lng"), "demand_price", price, "demand_label", strings(r.list("label")),
                    "demand_images", strings(r.list("images")), "demand_status", 1, "demand_browse", 0, "demand_choose_uid", 0);
            if (r.i("demand_id", 0) != 0) {
                JsonObject old = demands.need(r.i("demand_id", 0), "需求");
                if (id(old, "user_id") != id(u, "user_id")) throw new StubServer.Api(1, "无权修改");
                for (String k : d.keySet()) if (!k.equals("demand_status") && !k.equals("demand_browse") && !k.equals("demand_choose_uid")) old.add(k, d.get(k));
                r.msg = "修改成功";
                return null;
            }
            demands.add(d);
            st.events.add(str(u, "user_name") + " 发布了需求：" + str(d, "demand_title"));
            r.msg = "发布成功";
            return null;
        });
        s.on("demand/getDemandInfo", r -> {
            JsonObject d = demands.need(r.needInt("demand_id"), "需求"), u = r.userOrNull(), c = withUser(st, d);
            d.addProperty("demand_browse", id(d, "demand_browse") + 1);
            c.addProperty("demand_price", priceText(d.get("demand_price")));
            c.addProperty("juli", StubServer.juli(r, d, "demand_lat", "demand_lng"));
            c.addProperty("string_create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(id(d, "create_time") * 1000L)));
            c.addProperty("user_collect", HomeRoutes.collected(st, u, 4, id(d, "demand_id")));
            c.addProperty("user_apply", u == null ? 0 : st.t("applies", "apply_id").where(a -> id(a, "demand_id") == id(d, "demand_id") && id(a, "user_id") == id(u, "user_id")).size());
            c.addProperty("is_myself", u != null && id(u, "user_id") == id(d, "user_id") ? 1 : 0);
            c.addProperty("apply_phone", "");
            return c;
        });
        StubServer.Route demandList = r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : search(st, r, "demands", "demand_status", "demand_title")) l.add(HomeRoutes.demandCard(st, r, d));
            return page(r, HomeRoutes.sort(l, 1, null));
        };
        s.on("demand/foundDemandList", demandList);
        s.on("demand/searchDemand", demandList);
        s.on("Order/createOrder", r -> {
            JsonObject u = r.user();
            int num = Math.max(1, r.i("num", 1)), seller = r.i("release_user_id", 0);
            if (seller == id(u, "user_id")) throw new StubServer.Api(1, "不能购买自己发布的服务");
            if (st.users.get(seller) == null) throw new StubServer.Api(1, "参数无效: release_user_id");
            // A rental (type 4) is booked at the price it was published with; its price text reads "price/unit".
            JsonObject rent = r.p("type").equals("4") ? st.t("rents", "rent_id").need(r.needInt("id"), "出租") : null;
            if (rent != null && id(rent, "user_id") != seller) throw new StubServer.Api(1, "参数无效: release_user_id");
            double price = rent != null ? HomeRoutes.firstPrice(rent.get("rent_price")) : r.d("price");
            JsonObject o = newOrder(st, u, r.need("title"), price * num, r.need("type"), r.needInt("id"), seller);
            for (String f : new String[]{"cover", "category", "contact", "phone", "remark"}) o.addProperty("user_order_" + f, r.p(f));
            o.addProperty("user_order_num", num);
            o.addProperty("single_money", rent != null ? String.format("%.2f", price) : r.p("price"));
            JsonObject each = rent != null ? rent : st.t(str(o, "user_order_type").equals("1") ? "skills" : "goods", str(o, "user_order_type").equals("1") ? "skills_id" : "goods_id").get(r.needInt("id"));
            o.addProperty("shop_id", each == null ? 0 : id(each, "shop_id"));
            return payData(s, r, o, r.needInt("pay_type"), false);
        });
        s.on("pay/againPay", r -> {
            JsonObject o = orders.first("payment_order_sn", r.need("payment_order_sn"));
            if (o == null || id(o, "user_id") != r.uid() || id(o, "user_order_double_confirm") != 1) throw new StubServer.Api(1, "订单不可支付");
            return payData(s, r, o, r.needInt("type"), true);
        });
        s.on("order/orderList", r -> orderList(st, r, "user_id"));
        s.on("service/index", r -> orderList(st, r, "user_order_server_user_id"));
        s.on("order/shopOrder", r -> {
            JsonObject shop = myShop(st, r.user(), true);
            int status = r.i("type", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : orders.by("shop_id", id(shop, "shop_id"))) if (status <= 0 || id(o, "user_order_status") == status) l.add(orderView(st, o));
            return page(r, l);
        });
        s.on("order/orderDetail", r -> {
            JsonObject c = orderView(st, order(st, r, r.needInt("user_order_id")));
            c.addProperty("is_service", id(c, "user_order_server_user_id") == r.uid() ? 1 : 2);
            return c;
        });
        s.on("order/cancelOrder", r -> {
            JsonObject o = order(st, r, r.needInt("user_order_id"));
            if (id(o, "user_order_double_confirm") != 1) throw new StubServer.Api(1, "订单已支付，不能取消");
            o.addProperty("user_order_double_confirm", 7);
            r.msg = "已取消";
            return null;
        });
        s.on("order/orderConfirm", r -> {
            JsonObject o = order(st, r, r.needInt("user_order_id"));
            boolean seller = id(o, "user_order_server_user_id") == r.uid();
            if (seller != (r.needInt("order_type") == 1)) throw new StubServer.Api(1, "参数无效: order_type");
            if (id(o, "user_order_double_confirm") != (seller ? 2 : 3)) throw new StubServer.Api(1, "订单状态不允许确认");
            if (seller && str(o, "user_order_type").equals("2")) {
                String no = r.need("tracking_number");
                o.addProperty("tracking_number", no);
                o.addProperty("tracking_url", s.url() + "/index.html#/logistics?tracking_number=" + no);
            }
            o.addProperty("user_order_double_confirm", seller ? 3 : 4);
            if (!seller) o.addProperty("user_order_status", 3);
            r.msg = "确认成功";
            return null;
        });
        s.on("order/orderAppeal", r -> {
            JsonObject o = order(st, r, r.needInt("user_order_id"));
            int step = id(o, "user_order_double_confirm");
            if (step < 2 || step > 4) throw new StubServer.Api(1, "订单状态不允许申诉");
            o.addProperty("appeal_comment", r.need("appeal_comment"));
            o.addProperty("user_order_double_confirm", 6);
            o.addProperty("user_order_status", 5);
            r.msg = "申诉已提交";
            return null;
        });
    }

    static List<JsonObject> orderList(Store st, StubServer.Req r, String who) {
        int uid = r.uid(), type = r.i("type", -1);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : st.t("orders", "user_order_id").by(who, uid))
            if (!str(o, "user_order_type").startsWith("red") && (type < 0 || id(o, "user_order_status") == type)) l.add(orderView(st, o));
        return page(r, l);
    }

    static String typeName(StubServer s, int id) {
        for (com.google.gson.JsonElement e : s.ref("shop_types")) {
            JsonObject t = e.getAsJsonObject();
            if (id(t, "shop_type_id") == id) return str(t, "type_name");
            for (com.google.gson.JsonElement x : t.getAsJsonArray("sub")) if (id(x.getAsJsonObject(), "shop_type_id") == id) return str(x.getAsJsonObject(), "type_name");
        }
        throw new StubServer.Api(1, "参数无效: shop_type_id");
    }
}
