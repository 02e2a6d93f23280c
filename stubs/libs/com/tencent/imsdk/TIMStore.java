// Stand-in for the Tencent IM service behind com.tencent.imsdk: one in-process store (login user, conversations,
// messages, unread counts, groups, members) shared by every TIMManager user in the JVM. Callbacks go to the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TIMStore {
    public static final int OWNER = 400, ADMIN = 300, MEMBER = 200;

    private static String loginUser;
    private static long lastId;
    private static final Map<String, List<TIMMessage>> messages = new HashMap<>();
    private static final Map<String, Map<String, Conv>> convs = new HashMap<>();
    private static final Map<String, Group> groups = new HashMap<>();
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private TIMStore() {
    }

    private static final class Conv {
        final TIMConversationType type;
        final String peer;
        int unread;
        boolean top;
        long time;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    static final class Group extends TIMGroupDetailInfoResult {
        final Map<String, TIMGroupSelfInfo> members = new LinkedHashMap<>();
        TIMGroupAddOpt addOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
        String notification = "";

        Group(String id, String name) {
            groupId = id;
            groupName = name;
            createTime = System.currentTimeMillis() / 1000;
        }

        @Override
        public long getMemberNum() {
            return members.size();
        }

        void apply(TIMGroupManager.ModifyGroupInfoParam p) {
            if (p.name != null) groupName = p.name;
            if (p.faceUrl != null) faceUrl = p.faceUrl;
            if (p.introduction != null) introduction = p.introduction;
            if (p.notification != null) notification = p.notification;
            if (p.addOpt != null) addOpt = p.addOpt;
            if (p.silenceAll != null) silenceAll = p.silenceAll;
        }
    }

    /** Empties the whole store (all users, messages and groups) and drops the listeners. */
    public static synchronized void reset() {
        loginUser = null;
        messages.clear();
        convs.clear();
        groups.clear();
        listeners.clear();
    }

    /** Creates (or replaces) a group whose owner is its first member. */
    public static synchronized void createGroup(String id, String name, String owner) {
        Group g = new Group(id, name);
        groups.put(id, g);
        g.members.put(owner, newMember(owner, OWNER));
        changed();
    }

    public static synchronized void addMember(String groupId, String user) {
        Group g = groups.get(groupId);
        if (g != null && !g.members.containsKey(user)) g.members.put(user, newMember(user, MEMBER));
        changed();
    }

    public static synchronized TIMGroupDetailInfoResult group(String id) {
        return groups.get(id);
    }

    public static synchronized String loginUser() {
        return loginUser;
    }

    /** Messages of the login user's conversation with peer (a user id, or a group id), oldest first. */
    public static synchronized List<TIMMessage> messages(TIMConversationType type, String peer) {
        List<TIMMessage> l = loginUser == null ? null : messages.get(msgKey(type, loginUser, peer));
        return l == null ? new ArrayList<TIMMessage>() : new ArrayList<>(l);
    }

    public static synchronized int unread(TIMConversationType type, String peer) {
        Conv c = conv(type, peer);
        return c == null ? 0 : c.unread;
    }

    public static synchronized void setRead(TIMConversationType type, String peer) {
        Conv c = conv(type, peer);
        if (c != null && c.unread > 0) {
            c.unread = 0;
            changed();
        }
    }

    public static synchronized boolean isTop(TIMConversationType type, String peer) {
        Conv c = conv(type, peer);
        return c != null && c.top;
    }

    public static synchronized void setTop(TIMConversationType type, String peer, boolean top) {
        Conv c = conv(type, peer);
        if (c != null) c.top = top;
        changed();
    }

    /** Removes the conversation from the login user's list; its messages stay. */
    public static synchronized void deleteConversation(TIMConversationType type, String peer) {
        Map<String, Conv> m = loginUser == null ? null : convs.get(loginUser);
        if (m != null) m.remove(type + ":" + peer);
        changed();
    }

    /** Runs r on the main thread after every change of the store. */
    public static void addListener(Runnable r) {
        if (!listeners.contains(r)) listeners.add(r);
    }

    public static void removeListener(Runnable r) {
        listeners.remove(r);
    }

    static synchronized void login(String user) {
        loginUser = user;
        changed();
    }

    /** The login user's conversations: pinned first, then the latest message first. */
    static synchronized List<TIMConversation> conversations() {
        List<Conv> l = new ArrayList<>();
        if (loginUser != null && convs.containsKey(loginUser)) l.addAll(convs.get(loginUser).values());
        l.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.time, a.time));
        List<TIMConversation> out = new ArrayList<>();
        for (Conv c : l) out.add(new TIMConversation(c.type, c.peer));
        return out;
    }

    static synchronized int send(TIMConversationType type, String peer, TIMMessage msg) {
        if (loginUser == null) return 6014;
        if (msg.getElementCount() == 0 || peer == null || peer.isEmpty()) return 6017;
        boolean isGroup = type == TIMConversationType.Group;
        Set<String> to = new LinkedHashSet<>();
        if (isGroup) {
            int c = check(peer);
            if (c != 0) return c;
            Group g = groups.get(peer);
            TIMGroupSelfInfo me = g.members.get(loginUser);
            if (me.silenceUntil > System.currentTimeMillis() / 1000 || (g.isSilenceAll() && me.role < ADMIN)) return 10017;
            to.addAll(g.members.keySet());
        } else {
            to.add(loginUser);
            to.add(peer);
        }
        msg.sender = loginUser;
        msg.peer = peer;
        msg.group = isGroup;
        msg.msgId = String.valueOf(++lastId);
        msg.time = System.currentTimeMillis() / 1000;
        messages.computeIfAbsent(msgKey(type, loginUser, peer), k -> new ArrayList<>()).add(msg);
        for (String u : to) {
            String p = isGroup || u.equals(loginUser) ? peer : loginUser;
            Conv c = convs.computeIfAbsent(u, k -> new LinkedHashMap<>()).computeIfAbsent(type + ":" + p, k -> new Conv(type, p));
            c.time = msg.time;
            if (!u.equals(loginUser)) c.unread++;
        }
        changed();
        return 0;
    }

    static synchronized TIMGroupSelfInfo member(String groupId, String user) {
        Group g = groups.get(groupId);
        return g == null ? null : g.members.get(user);
    }

    /** Members of the group, all of them when users is null. */
    static synchronized List<TIMGroupMemberInfo> members(String groupId, List<String> users) {
        List<TIMGroupMemberInfo> l = new ArrayList<>();
        Group g = groups.get(groupId);
        if (g != null) for (TIMGroupSelfInfo m : g.members.values()) if (users == null || users.contains(m.user)) l.add(m);
        return l;
    }

    /** One result per id; an unknown id gives an empty result, as the service does. */
    static synchronized List<TIMGroupDetailInfoResult> groupInfo(List<String> ids) {
        List<TIMGroupDetailInfoResult> l = new ArrayList<>();
        for (String id : ids) l.add(groups.containsKey(id) ? groups.get(id) : new Group(id, null));
        return l;
    }

    /** 0 when the login user is a member of the group, else the error code. */
    static synchronized int check(String groupId) {
        if (loginUser == null) return 6014;
        Group g = groups.get(groupId);
        if (g == null) return 10010;
        return g.members.containsKey(loginUser) ? 0 : 10007;
    }

    static synchronized int modifyMember(TIMGroupManager.ModifyMemberInfoParam p) {
        int c = check(p.groupId);
        if (c != 0) return c;
        Group g = groups.get(p.groupId);
        TIMGroupSelfInfo me = g.members.get(loginUser), target = g.members.get(p.user);
        boolean other = !loginUser.equals(p.user);
        if (target == null || (other && (me.role < ADMIN || p.recvOpt != null)) || (p.role != null && (me.role != OWNER || !other || p.role >= OWNER)))
            return 10007;
        if (p.nameCard != null) target.nameCard = p.nameCard;
        if (p.recvOpt != null) target.recvOpt = p.recvOpt;
        if (p.role != null) target.role = p.role;
        if (p.silence != null) target.silenceUntil = p.silence <= 0 ? 0 : System.currentTimeMillis() / 1000 + p.silence;
        changed();
        return 0;
    }

    static synchronized int modifyGroup(TIMGroupManager.ModifyGroupInfoParam p) {
        int c = check(p.groupId);
        if (c != 0) return c;
        Group g = groups.get(p.groupId);
        if (g.members.get(loginUser).role < ADMIN) return 10007;
        g.apply(p);
        changed();
        return 0;
    }

    static synchronized int changeOwner(String groupId, String user) {
        int c = check(groupId);
        if (c != 0) return c;
        Group g = groups.get(groupId);
        TIMGroupSelfInfo me = g.members.get(loginUser), target = g.members.get(user);
        if (me.role != OWNER || target == null || target == me) return 10007;
        me.role = MEMBER;
        target.role = OWNER;
        changed();
        return 0;
    }

    static synchronized int quit(String groupId) {
        int c = check(groupId);
        if (c != 0) return c;
        Group g = groups.get(groupId);
        if (g.members.get(loginUser).role == OWNER) return 10009;
        g.members.remove(loginUser);
        changed();
        return 0;
    }

    static synchronized int dismiss(String groupId) {
        int c = check(groupId);
        if (c != 0) return c;
        if (groups.get(groupId).members.get(loginUser).role != OWNER) return 10007;
        groups.remove(groupId);
        changed();
        return 0;
    }

    /** Joins at once when the group lets anyone in; an application to a group with approval waits (nothing approves it here). */
    static synchronized int apply(String groupId) {
        int c = check(groupId);
        if (c != 10007) return c == 0 ? 10013 : c;
        Group g = groups.get(groupId);
        if (g.addOpt == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID) return 10014;
        if (g.addOpt == TIMGroupAddOpt.TIM_GROUP_ADD_ANY) addMember(groupId, loginUser);
        return 0;
    }

    static void reply(TIMCallBack cb, int code) {
        if (cb != null) post(() -> {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, desc(code));
        });
    }

    static <T> void reply(TIMValueCallBack<T> cb, int code, T value) {
        if (cb != null) post(() -> {
            if (code == 0) cb.onSuccess(value);
            else cb.onError(code, desc(code));
        });
    }

    private static String desc(int code) {
        switch (code) {
            case 6014: return "not logged in";
            case 6017: return "invalid parameter";
            case 10007: return "not a group member or no permission";
            case 10009: return "the group owner cannot quit the group";
            case 10010: return "the group does not exist";
            case 10013: return "already a group member";
            case 10014: return "the group accepts no new members";
            case 10017: return "muted in this group";
            default: return "error " + code;
        }
    }

    private static TIMGroupSelfInfo newMember(String user, int role) {
        TIMGroupSelfInfo m = new TIMGroupSelfInfo(user);
        m.role = role;
        return m;
    }

    private static String msgKey(TIMConversationType type, String me, String peer) {
        if (type == TIMConversationType.Group) return "group:" + peer;
        return me.compareTo(peer) < 0 ? "c2c:" + me + "|" + peer : "c2c:" + peer + "|" + me;
    }

    private static Conv conv(TIMConversationType type, String peer) {
        Map<String, Conv> m = loginUser == null ? null : convs.get(loginUser);
        return m == null ? null : m.get(type + ":" + peer);
    }

    private static void changed() {
        for (Runnable r : listeners) post(r);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
