/*
 * Registers the sign-in, profile, identity, upload and feedback routes on a StubServer. Each
 * handler reads the request's parameters and, where needed, the signed-in user, then reads or
 * changes rows in the server's Store. Phone sign-in takes two calls. First, sendVerify stores a
 * code for the phone and prints it to standard output. Then userLogin decrypts an AES-encrypted
 * JSON body, checks the code with Store.useCode, creates the user on first sign-in and replies
 * with an AES-encrypted envelope. WeChat and Alipay sign-in look up a stored openid or Alipay user
 * id. When none is found the reply has status 2, and otherRegister binds the id to a phone after
 * checking a code. Handlers report errors by throwing StubServer.Api with code 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import static stubserver.StubServer.o;
import static stubserver.StubServer.str;

/** Sign-in (SMS code, encrypted login, WeChat/Alipay), the user's own profile, identity check and uploads. */
class AuthRoutes {
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String[] PROFILE = {"user_icon", "user_name", "user_sex", "user_birthday", "user_description", "user_address",
            "user_profession", "user_education", "user_professional", "user_experience", "user_honor", "area", "city", "province"};

    static String aes(String text, boolean encrypt) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        if (encrypt) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** LoginModel.data for a user; status 1 = logged in, 2 = bind a phone first. */
    static JsonObject loginData(JsonObject u, int status) {
        JsonObject d = o("status", status);
        if (u != null) for (String k : new String[]{"user_id", "user_id_card", "access_token", "user_name", "user_icon", "phone", "user_sex", "user_vip"})
            d.add(k, u.get(k));
        return d;
    }

    static String phone(StubServer.Req r) {
        String p = r.need("phone");
        if (!p.matches("1\\d{10}")) throw new StubServer.Api(1, "手机号格式不正确");
        return p;
    }

    /** A stable id derived from an OAuth code: the stand-in treats the code as the account's identity. */
    static String socialId(String prefix, String code) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 8; i++) sb.append(String.format("%02x", h[i]));
        return sb.toString();
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("handle/sendVerify", r -> {
            String p = phone(r), c = st.newCode(p);
            System.out.println("[stubserver] code for " + p + ": " + c);
            r.msg = "发送成功";
            return null;
        });
        s.on("handle/userLogin", r -> {
            JsonObject in;
            try {
                in = StubServer.GSON.fromJson(aes(r.body, false), JsonObject.class);
            } catch (Exception e) {
                throw new StubServer.Api(1, "请求无效");
            }
            JsonObject reply = o("code", 1, "msg", "验证码错误");
            String p = str(in, "phone");
            if (!p.matches("1\\d{10}")) reply = o("code", 1, "msg", "手机号格式不正确");
            else if (st.useCode(p, str(in, "code"))) {
                JsonObject u = st.users.first("phone", p);
                if (u == null) u = st.newUser(p, null, null, 0, str(in, "invite_code"));
                st.login(u);
                reply = o("code", 0, "msg", "登录成功", "data", loginData(u, 1));
            }
            r.raw = aes(StubServer.GSON.toJson(reply), true);
            return null;
        });
        s.on("handle/otherLogin", r -> {
            int type = r.needInt("type");
            if (type != 1 && type != 2) throw new StubServer.Api(1, "参数无效: type");
            JsonObject u = st.users.first(type == 1 ? "wx_openid" : "ali_user_id", r.need("uniqid"));
            if (u != null) st.login(u);
            r.msg = u == null ? "请先绑定手机号" : "登录成功";
            return loginData(u, u == null ? 2 : 1);
        });
        s.on("handle/getOtherUserInfo", r -> {
            if (r.needInt("type") != 1) throw new StubServer.Api(1, "参数无效: type");
            String code = r.need("code"), openid = socialId("o", code);
            return o("openid", openid, "unionid", socialId("u", code), "nickname", "微信用户" + openid.substring(1, 5),
                    "headimgurl", s.url() + "/static/wx_" + openid + ".png", "sex", 0);
        });
        s.on("handle/aliAccountAuthInfo", r -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            r.raw = "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice"
                    + "&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie"
                    + "&sign_type=RSA2&target_id=" + id + "&sign=" + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8));
            return null;
        });
        s.on("handle/getAliUserInfo", r -> {
            String id = socialId("", r.need("code")).replaceAll("[a-f]", "");
            id = "2088" + (id + "000000000000").substring(0, 12);
            return o("user_id", id, "nick_name", "支付宝用户" + id.substring(12), "avatar", s.url() + "/static/ali_" + id + ".png");
        });
        s.on("handle/otherRegister", r -> {
            String p = phone(r);
            int type = r.needInt("type");
            if (type != 1 && type != 2) throw new StubServer.Api(1, "参数无效: type");
            String uniq = r.need("uniqid");
            if (!st.useCode(p, r.p("code"))) throw new StubServer.Api(1, "验证码错误");
            String field = type == 1 ? "wx_openid" : "ali_user_id";
            JsonObject other = st.users.first(field, uniq), u = st.users.first("phone", p);
            if (other != null && other != u) throw new StubServer.Api(1, "该账号已绑定其他手机号");
            if (u == null) u = st.newUser(p, r.p("name"), r.p("head"), r.i("sex", 0), "");
            u.addProperty(field, uniq);
            if (type == 1) u.addProperty("wx_unionid", r.p("wx_unionid"));
            st.login(u);
            r.msg = "登录成功";
            return loginData(u, 1);
        });
        s.on("user/getUserSig", r -> {
            JsonObject u = r.user();
            String sig = Base64.getEncoder().encodeToString((str(u, "user_id_card") + ":" + str(u, "access_token")).getBytes(StandardCharsets.UTF_8));
            return o("identifier", str(u, "user_id_card"), "userSig", sig);
        });
        s.on("member/getUserInfo", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            for (String k : PROFILE) d.add(k, u.get(k));
            for (String k : new String[]{"user_id", "user_id_card", "phone", "user_vip", "my_invite_code"}) d.add(k, u.get(k));
            d.addProperty("user_birthday_format", str(u, "user_birthday"));
            d.addProperty("user_education_string", refName(s, "education", "education_id", str(u, "user_education"), "education_name"));
            d.addProperty("is_identify", identify(st, u).get("identify_status").getAsInt() == 1 ? 1 : 0);
            JsonObject shop = st.t("shops", "shop_id").first("user_id", u.get("user_id").getAsInt());
            d.addProperty("shop_id", shop == null ? 0 : shop.get("shop_id").getAsInt());
            // A member (level 2 and up, the levels with a badge) may link a service or goods to a video.
            d.addProperty("vip_service_goods_url", u.get("user_vip").getAsInt() >= 2 ? 1 : 0);
            return d;
        });
        s.on("user/editInfo", r -> {
            JsonObject u = r.user();
            if (!r.p("ali_user_id").isEmpty()) {
                u.addProperty("ali_user_id", socialId("", r.p("ali_user_id")));
            } else if (!r.p("wx_unionid").isEmpty()) {
                u.addProperty("wx_openid", socialId("o", r.p("wx_unionid")));
                u.addProperty("wx_unionid", socialId("u", r.p("wx_unionid")));
            } else {
                if (r.params.containsKey("user_name") && r.p("user_name").trim().isEmpty()) throw new StubServer.Api(1, "昵称不能为空");
                for (String k : PROFILE) if (r.params.containsKey(k) && !k.equals("user_sex")) u.addProperty(k, r.p(k));
                if (!r.p("user_sex").isEmpty()) u.addProperty("user_sex", r.i("user_sex", 0));
            }
            r.msg = "修改成功";
            return null;
        });
        s.on("member/secure", r -> {
            JsonObject u = r.user();
            int idf = identify(st, u).get("identify_status").getAsInt();
            return o("ali_user_id", str(u, "ali_user_id").isEmpty() ? 0 : 1, "wx_openid", str(u, "wx_openid").isEmpty() ? 0 : 1, "identify", idf);
        });
        s.on("member/identifyDetail", r -> identify(st, r.user()));
        s.on("member/identify", r -> {
            JsonObject d = identify(st, r.user());
            if (d.get("identify_status").getAsInt() == 1) throw new StubServer.Api(1, "已认证");
            if (d.get("identify_status").getAsInt() == 2) throw new StubServer.Api(1, "认证审核中");
            String card = r.need("identify_card").toUpperCase();
            if (!card.matches("\\d{17}[\\dX]") || !idChecksum(card)) throw new StubServer.Api(1, "身份证号码无效");
            for (String k : new String[]{"identify_name", "identify_front", "identify_back"}) r.need(k);
            for (String k : new String[]{"identify_name", "identify_front", "identify_back"}) d.addProperty(k, r.need(k));
            d.addProperty("identify_card", card);
            d.addProperty("identify_type", r.p("identify_type"));
            d.addProperty("identify_status", 2);
            d.addProperty("notice", "");
            d.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
            r.msg = "提交成功，等待审核";
            return null;
        });
        s.on("user/setUserLocation", r -> {
            JsonObject u = r.user();
            u.addProperty("lat", r.d("lat"));
            u.addProperty("lng", r.d("lng"));
            return null;
        });
        s.on("common/upload", r -> {
            if (!r.files.containsKey("file")) throw new StubServer.Api(1, "缺少参数: file");
            String key = "/uploads/" + UUID.randomUUID().toString().replace("-", "") + "-" + r.p("file").replaceAll("[^A-Za-z0-9._-]", "");
            st.files.put(key, r.files.get("file"));
            return o("url", s.url() + key);
        });
        s.on("common/tencentSign", r -> {
            r.user();
            return o("signature", Base64.getEncoder().encodeToString(("secretId=stub&currentTimeStamp=" + System.currentTimeMillis() / 1000
                    + "&random=" + Store.RND.nextInt(1 << 30)).getBytes(StandardCharsets.UTF_8)));
        });
        s.on("agent/myStatus", r -> {
            JsonObject a = st.t("agents", "agent_id").first("user_id", r.uid());
            return o("type", a == null ? 0 : a.get("status").getAsInt());
        });
        s.on("member/feedBack", r -> {
            JsonObject f = o("user_id", r.uid(), "feed_content", r.need("feed_content"));
            st.t("feedback", "feed_id").add(f);
            r.msg = "反馈成功";
            return null;
        });
    }

    /** The user's identity record (status 0 until one is submitted). */
    static JsonObject identify(Store st, JsonObject u) {
        Store.Table t = st.t("identify", "identify_id");
        JsonObject d = t.first("user_id", u.get("user_id").getAsString());
        if (d == null) {
            d = o("user_id", u.get("user_id").getAsString(), "identify_name", "", "identify_card", "", "identify_front", "",
                    "identify_back", "", "identify_status", 0, "identify_type", "0", "notice", "", "update_time", "");
            t.add(d);
        }
        return d;
    }

    static boolean idChecksum(String c) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (c.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == c.charAt(17);
    }

    /** Name of an entry of a reference list, by id. */
    static String refName(StubServer s, String list, String idKey, String id, String nameKey) {
        JsonArray a = s.ref(list);
        for (JsonElement e : a) if (str(e.getAsJsonObject(), idKey).equals(id)) return str(e.getAsJsonObject(), nameKey);
        return "";
    }
}
