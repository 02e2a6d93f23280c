package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat service's state (stand-in for the Tencent IM service behind com.tencent.imsdk): logins, conversations,
 * messages, unread counts, groups and members, with its rules. Users are identified by user_id_card, groups by their
 * group number. Failures throw StubServer.Api with the service's error codes. Callers hold the Store's lock.
 */
class ImState {
    static final int OWNER = 400, ADMIN = 300, MEMBER = 200;

    static class Msg {
        String msgId, sender, peer;
        boolean group;
        long time;
        JsonArray elems;
    }

    static class Conv {
        final String type, peer;
        int unread;
        boolean top;
        long time;

        Conv(String type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    static class Member {
        final String user;
        String nameCard = "", recvOpt = "ReceiveAndNotify";
        int role;
        long silenceUntil;

        Member(String user, int role) {
            this.user = user;
            this.role = role;
        }
    }

    static class Group {
        final String groupId;
        String groupName, faceUrl = "", introduction = "", notification = "", addOpt = "TIM_GROUP_ADD_AUTH";
        long createTime = now();
        boolean silenceAll;
        final Map<String, Member> members = new LinkedHashMap<>();

        Group(String id, String name) {
            groupId = id;
            groupName = name;
        }
    }

    private final Store store;
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, List<Msg>> messages = new HashMap<>();
    private final Map<String, Map<String, Conv>> convs = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private long lastId;

    ImState(Store store) { this.store = store; }

    static long now() { return System.currentTimeMillis() / 1000; }

    static StubServer.Api err(int code) {
        switch (code) {
            case 6014: return new StubServer.Api(code, "not logged in");
            case 6017: return new StubServer.Api(code, "invalid parameter");
            case 10007: return new StubServer.Api(code, "not a group member or no permission");
            case 10009: return new StubServer.Api(code, "the group owner cannot quit the group");
            case 10010: return new StubServer.Api(code, "the group does not exist");
            case 10013: return new StubServer.Api(code, "already a group member");
            case 10014: return new StubServer.Api(code, "the group accepts no new members");
            case 10017: return new StubServer.Api(code, "muted in this group");
            case 70003: return new StubServer.Api(code, "invalid userSig");
            default: return new StubServer.Api(code, "error " + code);
        }
    }

    /** Starts a session: the userSig (as user/getUserSig issues it) must be a valid token of the identifier's user. */
    void login(String identifier, String sig) {
        String[] cardToken;
        try {
            cardToken = new String(Base64.getDecoder().decode(sig), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            throw err(70003);
        }
        JsonObject u = cardToken.length < 2 ? null : store.byToken(cardToken[1]);
        if (u == null || !cardToken[0].equals(identifier) || !StubServer.str(u, "user_id_card").equals(identifier)) throw err(70003);
        logins.put(sig, identifier);
    }

    void logout(String sig) { logins.remove(sig); }

    /** The user of a session, or null. */
    String user(String sig) { return sig == null ? null : logins.get(sig); }

    String need(String sig) {
        String u = user(sig);
        if (u == null) throw err(6014);
        return u;
    }

    /** Creates (or replaces) a group whose owner is its first member. */
    Group createGroup(String id, String name, String owner) {
        Group g = new Group(id, name);
        groups.put(id, g);
        g.members.put(owner, new Member(owner, OWNER));
        return g;
    }

    void addMember(String groupId, String user) {
        Group g = groups.get(groupId);
        if (g != null && !g.members.containsKey(user)) g.members.put(user, new Member(user, MEMBER));
    }

    void removeMember(String groupId, String user) {
        Group g = groups.get(groupId);
        if (g != null) g.members.remove(user);
    }

    void deleteGroup(String groupId) { groups.remove(groupId); }

    Group group(String id) { return groups.get(id); }

    /** The profiles of users: the app's user name and icon (empty for an unknown identifier). */
    List<JsonObject> profiles(List<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = store.byCard(id);
            l.add(StubServer.o("identifier", id, "nickName", u == null ? "" : StubServer.str(u, "user_name"), "faceUrl", u == null ? "" : StubServer.str(u, "user_icon")));
        }
        return l;
    }

    Member member(String groupId, String user) {
        Group g = groups.get(groupId);
        return g == null ? null : g.members.get(user);
    }

    /** Members of the group, all of them when users is null. */
    List<Member> members(String groupId, List<String> users) {
        List<Member> l = new ArrayList<>();
        Group g = groups.get(groupId);
        if (g != null) for (Member m : g.members.values()) if (users == null || users.contains(m.user)) l.add(m);
        return l;
    }

    /** One result per id; an unknown id gives an empty result, as the service does. */
    List<Group> groupInfo(List<String> ids) {
        List<Group> l = new ArrayList<>();
        for (String id : ids) l.add(groups.containsKey(id) ? groups.get(id) : new Group(id, null));
        return l;
    }

    /** The group, when the user is one of its members; else the error. */
    Group check(String user, String groupId) {
        if (user == null) throw err(6014);
        Group g = groups.get(groupId);
        if (g == null) throw err(10010);
        if (!g.members.containsKey(user)) throw err(10007);
        return g;
    }

    private static String msgKey(String type, String me, String peer) {
        if (type.equals("Group")) return "group:" + peer;
        return me.compareTo(peer) < 0 ? "c2c:" + me + "|" + peer : "c2c:" + peer + "|" + me;
    }

    /** Messages of the user's conversation with peer (a user id, or a group id), oldest first. */
    List<Msg> messages(String me, String type, String peer) {
        List<Msg> l = messages.get(msgKey(type, me, peer));
        return l == null ? new ArrayList<>() : l;
    }

    Conv conv(String me, String type, String peer) {
        Map<String, Conv> m = convs.get(me);
        return m == null ? null : m.get(type + ":" + peer);
    }

    /** The user's conversations: pinned first, then the latest message first. */
    List<Conv> conversations(String me) {
        List<Conv> l = new ArrayList<>();
        if (convs.containsKey(me)) l.addAll(convs.get(me).values());
        l.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.time, a.time));
        return l;
    }

    /** Removes the conversation from the user's list; its messages stay. */
    void deleteConversation(String me, String type, String peer) {
        Map<String, Conv> m = convs.get(me);
        if (m != null) m.remove(type + ":" + peer);
    }

    /** Stores the message where the peer (or every group member) sees it. */
    Msg send(String me, String type, String peer, JsonArray elems) {
        if (elems == null || elems.size() == 0 || peer == null || peer.isEmpty()) throw err(6017);
        boolean isGroup = type.equals("Group");
        Set<String> to = new LinkedHashSet<>();
        if (isGroup) {
            Group g = check(me, peer);
            Member m = g.members.get(me);
            if (m.silenceUntil > now() || (g.silenceAll && m.role < ADMIN)) throw err(10017);
            to.addAll(g.members.keySet());
        } else {
            to.add(me);
            to.add(peer);
        }
        Msg msg = new Msg();
        msg.sender = me;
        msg.peer = peer;
        msg.group = isGroup;
        msg.msgId = String.valueOf(++lastId);
        msg.time = now();
        msg.elems = elems;
        messages.computeIfAbsent(msgKey(type, me, peer), k -> new ArrayList<>()).add(msg);
        for (String u : to) {
            String p = isGroup || u.equals(me) ? peer : me;
            Conv c = convs.computeIfAbsent(u, k -> new LinkedHashMap<>()).computeIfAbsent(type + ":" + p, k -> new Conv(type, p));
            c.time = msg.time;
            if (!u.equals(me)) c.unread++;
        }
        return msg;
    }

    /** Changes the given fields (null = unchanged) of a member: others only by an admin, roles only by the owner. */
    void modifyMember(String me, String groupId, String user, String nameCard, String recvOpt, Long silence, Integer role) {
        Group g = check(me, groupId);
        Member mine = g.members.get(me), target = g.members.get(user);
        boolean other = !me.equals(user);
        if (target == null || (other && (mine.role < ADMIN || recvOpt != null)) || (role != null && (mine.role != OWNER || !other || role >= OWNER)))
            throw err(10007);
        if (nameCard != null) target.nameCard = nameCard;
        if (recvOpt != null) target.recvOpt = recvOpt;
        if (role != null) target.role = role;
        if (silence != null) target.silenceUntil = silence <= 0 ? 0 : now() + silence;
    }

    /** Changes the given fields (null = unchanged) of a group; an admin or the owner only. */
    void modifyGroup(String me, String groupId, String name, String faceUrl, String introduction, String notification,
                     String addOpt, Boolean silenceAll) {
        Group g = check(me, groupId);
        if (g.members.get(me).role < ADMIN) throw err(10007);
        if (name != null) g.groupName = name;
        if (faceUrl != null) g.faceUrl = faceUrl;
        if (introduction != null) g.introduction = introduction;
        if (notification != null) g.notification = notification;
        if (addOpt != null) g.addOpt = addOpt;
        if (silenceAll != null) g.silenceAll = silenceAll;
    }

    void changeOwner(String me, String groupId, String user) {
        Group g = check(me, groupId);
        Member mine = g.members.get(me), target = g.members.get(user);
        if (mine.role != OWNER || target == null || target == mine) throw err(10007);
        mine.role = MEMBER;
        target.role = OWNER;
    }

    void quit(String me, String groupId) {
        Group g = check(me, groupId);
        if (g.members.get(me).role == OWNER) throw err(10009);
        g.members.remove(me);
    }

    void dismiss(String me, String groupId) {
        if (check(me, groupId).members.get(me).role != OWNER) throw err(10007);
        groups.remove(groupId);
    }

    /** Joins at once when the group lets anyone in; an application to a group with approval waits (nothing approves it here). */
    void apply(String me, String groupId) {
        if (me == null) throw err(6014);
        Group g = groups.get(groupId);
        if (g == null) throw err(10010);
        if (g.members.containsKey(me)) throw err(10013);
        if (g.addOpt.equals("TIM_GROUP_ADD_FORBID")) throw err(10014);
        if (g.addOpt.equals("TIM_GROUP_ADD_ANY")) addMember(groupId, me);
    }
}
