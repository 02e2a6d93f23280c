package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HomeRoutes.strings;
import static stubserver.HomeRoutes.userRef;
import static stubserver.HomeRoutes.withUser;
import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/** Groups, red packets, videos, photos, follows, collects, black list, search and wallet. */
class SocialRoutes {

    /** The server's record of a group (place, join rules); its name, face, members and roles are the chat service's (Store.im). */
    static JsonObject group(Store st, StubServer.Req r) {
        JsonObject g = st.t("groups", "group_id").first("group_num", r.need("group_num"));
        if (g == null || chat(st, g) == null) throw new StubServer.Api(1, "群不存在");
        return g;
    }

    static ImState.Group chat(Store st, JsonObject g) { return st.im.group(str(g, "group_num")); }

    static List<ImState.Member> members(Store st, JsonObject g) { return st.im.members(str(g, "group_num"), null); }

    static ImState.Member member(Store st, JsonObject g, int uid) {
        JsonObject u = st.users.get(uid);
        return u == null ? null : st.im.member(str(g, "group_num"), str(u, "user_id_card"));
    }

    /** The group, when the user is its owner or an admin (with the owner alone, when ownerOnly). */
    static JsonObject owned(Store st, StubServer.Req r, boolean ownerOnly) {
        JsonObject g = group(st, r);
        ImState.Member m = member(st, g, r.uid());
        if (m == null || m.role < (ownerOnly ? ImState.OWNER : ImState.ADMIN)) throw new StubServer.Api(1, ownerOnly ? "只有群主可以操作" : "只有群主和管理员可以操作");
        return g;
    }

    static String role(ImState.Member m) { return m.role == ImState.OWNER ? "Owner" : m.role == ImState.ADMIN ? "Admin" : "Member"; }

    static JsonObject memberView(Store st, ImState.Member m) {
        JsonObject u = st.byCard(m.user);
        return o("member_Account", m.user, "nameCard", m.nameCard, "role", role(m), "user_icon", str(u, "user_icon"), "user_name", str(u, "user_name"));
    }

    /** A group as the group lists read it. */
    static JsonObject listed(Store st, JsonObject g) {
        ImState.Group c = chat(st, g);
        return o("GroupId", c.groupId, "Name", c.groupName, "FaceUrl", c.faceUrl, "Introduction", c.introduction,
                "MemberNum", c.members.size(), "CreateTime", c.createTime);
    }

    /** Joins when the user holds one of the group's levels: group_vip lists V levels (1-3, 5 for PRO; vip_id = level + 1 below 5), "0" lets anyone in. */
    static void joinAt(Store st, JsonObject g, JsonObject u) {
        int vip = id(u, "user_vip");
        boolean can = false;
        for (String v : str(g, "group_vip").split(",")) can |= v.equals("0") || (v.matches("[1-3]") && vip == Integer.parseInt(v) + 1) || (v.equals("5") && vip == 5);
        if (!can) throw new StubServer.Api(1, "会员等级不足");
        st.im.addMember(str(g, "group_num"), str(u, "user_id_card"));
    }

    static JsonObject userCard(JsonObject u) {
        return o("user_id", u.get("user_id"), "user_id_card", str(u, "user_id_card"), "user_name", str(u, "user_name"), "user_icon", str(u, "user_icon"),
                "user_description", str(u, "user_description"), "user_sex", id(u, "user_sex"), "user_vip", id(u, "user_vip"));
    }

    static boolean follows(Store st, int a, int b) { return st.t("attention", "attention_id").where(x -> id(x, "user_id") == a && id(x, "to_uid") == b).size() > 0; }

    static boolean blocked(Store st, int a, int b) { return st.t("black", "black_id").where(x -> id(x, "user_id") == a && id(x, "to_uid") == b).size() > 0; }

    static double wallet(JsonObject u) { return Double.parseDouble(str(u, "coin_wallet")); }

    static void pay(JsonObject u, double money) {
        if (money <= 0) throw new StubServer.Api(1, "金额无效");
        if (wallet(u) < money) throw new StubServer.Api(1, "芯票余额不足");
        u.addProperty("coin_wallet", String.format("%.2f", wallet(u) - money));
    }

    static void credit(JsonObject u, double money) { u.addProperty("coin_wallet", String.format("%.2f", wallet(u) + money)); }

    /** A red packet as seen by a user; a first look by someone else than the sender takes a share. */
    static JsonObject openRed(Store st, StubServer.Req r, JsonObject red) {
        JsonObject u = r.user();
        List<JsonObject> picks = st.t("red_picks", "id").by("red_id", id(red, "red_id"));
        JsonObject mine = null;
        for (JsonObject p : picks) if (id(p, "user_id") == id(u, "user_id")) mine = p;
        int left = id(red, "count") - picks.size();
        int status = mine != null ? 2 : left > 0 && id(red, "user_id") == id(u, "user_id") ? 1 : 3;
        if (mine == null && left > 0 && id(red, "user_id") != id(u, "user_id")) {
            double rest = StubServer.num(red, "remaining_money");
            double m = left == 1 ? rest : Math.max(0.01, Math.round(rest / left * (0.5 + Store.RND.nextDouble()) * 100) / 100.0);
            red.addProperty("remaining_money", Math.round((rest - m) * 100) / 100.0);
            mine = st.t("red_picks", "id").add(o("red_id", red.get("red_id"), "user_id", u.get("user_id"), "money", m));
            credit(u, m);
            picks.add(mine);
            status = 1;
        }
        JsonObject sender = st.users.get(id(red, "user_id"));
        JsonObject info = o("id", str(red, "red_id"), "content", str(red, "content"), "count", id(red, "count"), "money", str(red, "money"),
                "remaining_count", id(red, "count") - picks.size(), "remaining_money", String.format("%.2f", StubServer.num(red, "remaining_money")),
                "user_icon", str(sender, "user_icon"), "user_name", str(sender, "user_name"));
        JsonArray list = new JsonArray();
        for (JsonObject p : picks) {
            JsonObject pu = st.users.get(id(p, "user_id"));
            list.add(o("money", p.get("money"), "user_icon", str(pu, "user_icon"), "user_name", str(pu, "user_name")));
        }
        return o("info", info, "status", status, "user_list", list, "user_pick", mine == null ? 0 : StubServer.num(mine, "money"),
                "id", id(red, "red_id"), "content", str(red, "content"), "money", mine == null ? 0 : StubServer.num(mine, "money"),
                "user_icon", str(sender, "user_icon"), "user_name", str(sender, "user_name"));
    }

    static JsonObject newRed(Store st, JsonObject u, double money, int count, String content, String groupNum, int to) {
        if (count <= 0 || money < 0.01 * count) throw new StubServer.Api(1, "红包个数或金额无效");
        pay(u, money);
        return st.t("reds", "red_id").add(o("user_id", u.get("user_id"), "money", String.format("%.2f", money), "count", count, "content", content,
                "group_num", groupNum, "to_uid", to, "remaining_money", money, "shop_id", 0));
    }

    static void register(StubServer s) {
        Store st = s.store;
        Store.Table groups = st.t("groups", "group_id"), videos = st.t("videos", "video_id");
        JsonObject limits = s.data.getAsJsonObject("group_limits");
        StubServer.Route qualify = r -> {
            JsonObject u = r.user();
            if (id(u, "user_vip") < id(limits, "create_min_vip")) throw new StubServer.Api(1, "会员等级不足，不能建群");
            String me = str(u, "user_id_card");
            if (groups.where(g -> chat(st, g) != null && st.im.member(str(g, "group_num"), me) != null && st.im.member(str(g, "group_num"), me).role == ImState.OWNER).size()
                    >= id(limits, "max_groups")) throw new StubServer.Api(1, "建群数量已达上限");
            return null;
        };
        s.on("group/getUserCreateQualification", qualify);
        s.on("member/createGroup", r -> {
            qualify.run(r);
            JsonObject u = r.user(), g = o("user_id", u.get("user_id"), "group_address", r.p("address"),
                    "lat", r.d("lat"), "lng", r.d("lng"), "group_join_type", 0, "pswd", "", "group_invite_join", 1, "group_vip", "0");
            String name = r.need("name");
            groups.add(g);
            g.addProperty("group_num", "@TGS#" + (100000 + id(g, "group_id")));
            st.im.createGroup(str(g, "group_num"), name, str(u, "user_id_card")).faceUrl = r.p("cover");
            st.events.add(str(u, "user_name") + " 创建了群：" + name);
            r.msg = "创建成功";
            return o("group_num", g.get("group_num"));
        });
        s.on("group/getGroupInfo", r -> {
            JsonObject c = StubServer.copy(group(st, r));
            c.remove("pswd");
            c.addProperty("group_name", chat(st, c).groupName);
            c.addProperty("member_num", members(st, c).size());
            return c;
        });
        s.on("group/getGroupMembers", r -> {
            JsonObject g = group(st, r);
            List<JsonObject> l = new ArrayList<>();
            for (ImState.Member m : members(st, g)) if (r.i("type", 1) == 2 || m.role >= ImState.ADMIN) l.add(memberView(st, m));
            // Pages of 20: the group page shows nine members and a "see all" link when a first page holds more than ten.
            int from = (Math.max(r.i("page", 1), 1) - 1) * 20;
            return r.p("page").isEmpty() ? l : from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 20)));
        });
        s.on("group/inviteUserJoinGroup", r -> {
            JsonObject g = group(st, r), me = r.user();
            ImState.Member mine = member(st, g, id(me, "user_id"));
            String[] cards = r.need("user_id_cards").split(",");
            if (mine == null) {
                // Someone outside asking to join a group that lets anyone in (join type 2) comes in at once.
                if (cards.length != 1 || !cards[0].trim().equals(str(me, "user_id_card")) || id(g, "group_join_type") != 2) throw new StubServer.Api(1, "你不是群成员");
                joinAt(st, g, me);
                r.msg = "加入成功";
                return null;
            }
            if (id(g, "group_invite_join") != 1 && mine.role < ImState.ADMIN) throw new StubServer.Api(1, "群主已关闭成员邀请");
            for (String c : cards) if (!c.trim().isEmpty()) st.im.addMember(str(g, "group_num"), str(userRef(st, c.trim()), "user_id_card"));
            r.msg = "邀请成功";
            return null;
        });
        s.on("group/pswdJoinGroup", r -> {
            JsonObject g = group(st, r), u = r.user();
            if (id(g, "group_join_type") == 3 && !str(g, "pswd").equals(r.p("pswd"))) throw new StubServer.Api(1, "密码错误");
            joinAt(st, g, u);
            r.msg = "加入成功";
            return null;
        });
        s.on("group/setGroupInviteJoin", r -> {
            int v = r.needInt("invite_join");
            if (v != 1 && v != 2) throw new StubServer.Api(1, "参数无效: invite_join");
            owned(st, r, false).addProperty("group_invite_join", v);
            r.msg = "设置成功";
            return null;
        });
        s.on("group/setJoinGroupType", r -> {
            JsonObject g = owned(st, r, false);
            int type = r.needInt("type");
            if (type < 1 || type > 3) throw new StubServer.Api(1, "参数无效: type");
            g.addProperty("pswd", type == 3 ? r.need("pswd") : "");
            g.addProperty("group_join_type", type);
            chat(st, g).addOpt = type == 2 ? "TIM_GROUP_ADD_ANY" : "TIM_GROUP_ADD_AUTH";
            r.msg = "设置成功";
            return null;
        });
        s.on("group/setGroupMembership", r -> {
            JsonObject g = owned(st, r, false);
            String vip = r.need("vip_id");
            if (!vip.matches("0|[1235](,[1235])*")) throw new StubServer.Api(1, "参数无效: vip_id");
            g.addProperty("group_vip", vip);
            r.msg = "设置成功";
            return null;
        });
        s.on("group/dissolveGroup", r -> {
            JsonObject g = owned(st, r, true);
            st.im.deleteGroup(str(g, "group_num"));
            groups.remove(id(g, "group_id"));
            r.msg = "群已解散";
            return null;
        });
        s.on("group/getBannedUserList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (ImState.Member m : members(st, group(st, r))) if (m.silenceUntil > ImState.now()) l.add(memberView(st, m));
            return l;
        });
        s.on("group/getUserGroupList", r -> {
            String me = str(r.user(), "user_id_card");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groups.rows.values()) {
                ImState.Member m = chat(st, g) == null ? null : st.im.member(str(g, "group_num"), me);
                if (m == null) continue;
                JsonObject j = listed(st, g);
                j.add("SelfInfo", o("Role", role(m), "JoinTime", chat(st, g).createTime, "MsgFlag", m.recvOpt, "UnreadMsgNum", 0));
                l.add(j);
            }
            return page(r, l);
        });
        s.on("near/getNearGroup", r -> {
            JsonObject u = r.userOrNull();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groups.rows.values()) {
                if (chat(st, g) == null) continue;
                JsonObject j = listed(st, g);
                j.addProperty("ErrorCode", 0);
                j.addProperty("juli", String.valueOf(StubServer.juli(r, g, "lat", "lng")));
                j.addProperty("join", u != null && member(st, g, id(u, "user_id")) != null ? 1 : 0);
                l.add(j);
            }
            l.sort(java.util.Comparator.comparingDouble(j -> Double.parseDouble(str(j, "juli"))));
            return page(r, l);
        });
        s.on("search/searchGroup", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groups.rows.values())
                if (chat(st, g) != null && (chat(st, g).groupName.contains(r.p("key")) || str(g, "group_num").equals(r.p("key"))))
                    l.add(o("groupId", str(g, "group_num"), "name", chat(st, g).groupName, "faceUrl", chat(st, g).faceUrl, "introduction", chat(st, g).introduction,
                            "memberNum", String.valueOf(members(st, g).size())));
            return page(r, l);
        });
        s.on("search/searchUser", r -> {
            String key = r.need("key");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : st.users.rows.values())
                if (str(u, "user_name").contains(key) || str(u, "user_id_card").equals(key) || str(u, "phone").equals(key)) l.add(userCard(u));
            return page(r, l);
        });
        s.on("near/gerPeopleList", r -> {
            int me = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : st.users.rows.values()) {
                if (id(u, "user_id") == me || blocked(st, me, id(u, "user_id")) || (StubServer.num(u, "lat") == 0 && StubServer.num(u, "lng") == 0)) continue;
                JsonObject c = userCard(u);
                c.addProperty("juli", StubServer.juli(r, u, "lat", "lng"));
                l.add(c);
            }
            return page(r, HomeRoutes.sort(l, 1, null));
        });
        s.on("member/getUserInviteFans", r -> {
            JsonObject g = group(st, r);
            int me = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.t("attention", "attention_id").by("user_id", me)) {
                JsonObject u = st.users.get(id(a, "to_uid"));
                if (u != null && member(st, g, id(u, "user_id")) == null) l.add(userCard(u));
            }
            return page(r, l);
        });
        s.on("user/attention", r -> {
            JsonObject to = userRef(st, r.need("to_uid"));
            int me = r.uid(), t = id(to, "user_id");
            if (me == t) throw new StubServer.Api(1, "不能关注自己");
            List<JsonObject> l = st.t("attention", "attention_id").where(x -> id(x, "user_id") == me && id(x, "to_uid") == t);
            if (l.isEmpty()) st.t("attention", "attention_id").add(o("user_id", me, "to_uid", t));
            else st.t("attention", "attention_id").remove(id(l.get(0), "attention_id"));
            r.msg = o("msg", l.isEmpty() ? "关注成功" : "已取消关注", "status", l.isEmpty() ? 1 : 0);
            return null;
        });
        s.on("Member/getUserAttention", r -> {
            int me = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.t("attention", "attention_id").by("user_id", me)) {
                JsonObject u = st.users.get(id(a, "to_uid"));
                JsonObject c = userCard(u);
                c.addProperty("mutual", follows(st, id(u, "user_id"), me) ? 1 : 0);
                l.add(c);
            }
            return l;
        });
        s.on("member/canWeChat", r -> {
            JsonObject to = userRef(st, r.need("user_id_card"));
            int me = r.uid();
            if (blocked(st, id(to, "user_id"), me)) throw new StubServer.Api(1, "对方已将你拉黑");
            return null;
        });
        s.on("user/collect", r -> {
            int me = r.uid(), type = r.needInt("user_collect_type"), each = r.needInt("user_collect_each_id");
            Store.Table t = st.t("collects", "user_collect_id");
            List<JsonObject> l = t.where(x -> id(x, "user_id") == me && id(x, "user_collect_type") == type && id(x, "user_collect_each_id") == each);
            if (l.isEmpty()) t.add(o("user_id", me, "user_collect_type", type, "user_collect_each_id", each));
            else t.remove(id(l.get(0), "user_collect_id"));
            r.msg = l.isEmpty() ? "收藏成功" : "已取消收藏";
            return l.isEmpty() ? 1 : 2;
        });
        s.on("user/black", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.t("black", "black_id").by("user_id", r.uid())) {
                JsonObject c = userCard(st.users.get(id(b, "to_uid")));
                c.add("black_id", b.get("black_id"));
                l.add(c);
            }
            return page(r, l);
        });
        s.on("user/deFriend", r -> {
            JsonObject to = userRef(st, r.need("to_uid"));
            int me = r.uid(), t = id(to, "user_id");
            Store.Table b = st.t("black", "black_id");
            List<JsonObject> l = b.where(x -> id(x, "user_id") == me && id(x, "to_uid") == t);
            if (r.i("black_status", 1) == 0) { for (JsonObject x : l) b.remove(id(x, "black_id")); r.msg = "已移出黑名单"; }
            else { if (l.isEmpty()) b.add(o("user_id", me, "to_uid", t)); r.msg = "已加入黑名单"; }
            return null;
        });
        s.on("user/photoList", r -> {
            String who = r.p("user_id");
            int uid = who.isEmpty() ? r.uid() : id(userRef(st, who), "user_id");
            List<String> l = new ArrayList<>();
            for (JsonObject p : st.t("photos", "photo_id").by("user_id", uid)) l.add(str(p, "src"));
            return l;
        });
        s.on("user/addPhoto", r -> {
            int me = r.uid();
            JsonArray a = strings(r.list("photo"));
            if (a.size() == 0) throw new StubServer.Api(1, "缺少参数: photo");
            for (int i = 0; i < a.size(); i++) st.t("photos", "photo_id").add(o("user_id", me, "src", a.get(i).getAsString()));
            r.msg = "上传成功";
            return null;
        });
        s.on("user/delPhoto", r -> {
            int me = r.uid();
            List<JsonObject> l = st.t("photos", "photo_id").where(p -> id(p, "user_id") == me && str(p, "src").equals(r.p("src")));
            if (l.isEmpty()) throw new StubServer.Api(1, "照片不存在");
            st.t("photos", "photo_id").remove(id(l.get(0), "photo_id"));
            r.msg = "删除成功";
            return null;
        });
        s.on("video/videoType", r -> s.ref("video_types"));
        s.on("user/addVideo", r -> {
            JsonObject u = r.user();
            JsonObject v = o("user_id", u.get("user_id"), "video_src", r.need("video_src"), "video_address", r.p("video_address"), "video_type", r.needInt("video_type"),
                    "video_content", r.p("video_content"), "cover_url", r.p("cover_url"), "video_pic", r.p("cover_url"), "video_service", r.i("video_service", 0),
                    "video_goods", r.i("video_goods", 0), "comment", 0, "thumb", 0, "is_thumb", 0, "is_collect", 0);
            videos.add(v);
            st.events.add(str(u, "user_name") + " 发布了视频");
            r.msg = "发布成功";
            return null;
        });
        s.on("member/myVideo", r -> {
            String who = r.p("user_id");
            int uid = who.isEmpty() ? r.uid() : id(userRef(st, who), "user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : videos.by("user_id", uid)) l.add(VideoRoutes.view(st, r.userOrNull(), v));
            return page(r, l);
        });
        s.on("video/deleteVideo", r -> {
            JsonObject v = videos.need(r.needInt("video_id"), "视频");
            if (id(v, "user_id") != r.uid()) throw new StubServer.Api(1, "无权删除");
            videos.remove(id(v, "video_id"));
            r.msg = "删除成功";
            return null;
        });
        s.on("member/chatCollect", r -> {
            int type = r.needInt("type");
            if (type < 1 || type > 4) throw new StubServer.Api(1, "参数无效: type");
            st.t("chat_collects", "user_chat_collect_id").add(o("user_id", r.uid(), "user_chat_collect_type", type, "user_chat_collect_content", r.need("content"),
                    "user_chat_collect_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            r.msg = "收藏成功";
            return null;
        });
        s.on("member/getChatCollect", r -> {
            int type = r.i("type", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.t("chat_collects", "user_chat_collect_id").by("user_id", r.uid())) if (type == 0 || id(c, "user_chat_collect_type") == type) l.add(c);
            return page(r, l);
        });
        s.on("member/delChatCollect", r -> {
            JsonObject c = st.t("chat_collects", "user_chat_collect_id").need(r.needInt("user_chat_collect_id"), "收藏");
            if (id(c, "user_id") != r.uid()) throw new StubServer.Api(1, "无权删除");
            st.t("chat_collects", "user_chat_collect_id").remove(id(c, "user_chat_collect_id"));
            r.msg = "删除成功";
            return null;
        });
        s.on("group/groupRed", r -> o("limit_value", str(r.user(), "coin_wallet")));
        s.on("group/sendGroupRed", r -> {
            JsonObject g = group(st, r), u = r.user();
            if (member(st, g, id(u, "user_id")) == null) throw new StubServer.Api(1, "你不是群成员");
            JsonObject red = newRed(st, u, r.d("money"), r.needInt("count"), r.p("content"), str(g, "group_num"), 0);
            return o("group_red_id", red.get("red_id"));
        });
        s.on("group/sendUserRed", r -> {
            JsonObject to = userRef(st, r.need("get_id"));
            JsonObject red = newRed(st, r.user(), r.d("money"), 1, r.p("content"), "", id(to, "user_id"));
            return o("red_id", red.get("red_id"));
        });
        s.on("group/groupRedDetail", r -> openRed(st, r, st.t("reds", "red_id").need(r.needInt("id"), "红包")));
        s.on("group/userRedDetail", r -> {
            JsonObject red = st.t("reds", "red_id").need(r.needInt("id"), "红包");
            if (id(red, "to_uid") != r.uid() && id(red, "user_id") != r.uid()) throw new StubServer.Api(1, "无权查看该红包");
            return openRed(st, r, red);
        });
        s.on("member/redRange", r -> s.ref("red_ranges"));
        s.on("member/releaseRedEnvelope", r -> {
            JsonObject u = r.user(), range = null;
            for (com.google.gson.JsonElement e : s.ref("red_ranges")) if (str(e.getAsJsonObject(), "red_range_id").equals(r.p("red_range_id"))) range = e.getAsJsonObject();
            if (range == null) throw new StubServer.Api(1, "请选择红包范围");
            double money = r.d("money");
            if (money < StubServer.num(range, "min_money")) throw new StubServer.Api(1, "红包金额不能低于" + str(range, "min_money") + "元");
            JsonObject shop = MarketRoutes.myShop(st, u, false);
            JsonObject red = st.t("reds", "red_id").add(o("user_id", u.get("user_id"), "money", String.format("%.2f", money), "count", r.needInt("num"),
                    "content", r.p("text"), "images", strings(r.list("images")), "wechat", r.p("wechat"), "address", r.p("address"), "lat", r.d("lat"), "lng", r.d("lng"),
                    "red_range_id", range.get("red_range_id"), "url", r.p("url"), "remaining_money", 0, "shop_id", shop == null ? 0 : id(shop, "shop_id"), "group_num", "", "to_uid", 0));
            JsonObject order = MarketRoutes.newOrder(st, u, "红包", money, "red", id(red, "red_id"), 0);
            return MarketRoutes.payData(s, r, order, r.needInt("pay_type"), false);
        });
        s.on("riches/indexNew", r -> {
            JsonObject u = r.user();
            double picked = 0;
            for (JsonObject p : st.t("red_picks", "id").by("user_id", id(u, "user_id"))) picked += StubServer.num(p, "money");
            String z = "0.00";
            return o("coin_pool", z, "coin_wallet", str(u, "coin_wallet"), "contribution_total", z, "digital_value", z, "limit_value", str(u, "coin_wallet"),
                    "bonus_user_total_money", String.format("%.2f", picked), "bonus_backend_total_money", z, "bonus_backend_yesterday_money", z, "bonus_day_money", z,
                    "bonus_month_money", z, "bonus_year_money", z, "bonus_user_year_money", z, "bonus_user_yesterday_money", z, "bonus_score", z,
                    "user_sort", String.valueOf(id(u, "user_id") - 999), "bonus_rule", "");
        });
    }
}
