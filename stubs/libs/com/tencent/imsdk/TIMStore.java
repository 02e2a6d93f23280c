// Stand-in for the Tencent IM service behind com.tencent.imsdk, client side: the state (logins, conversations, messages,
// unread counts, groups, members) and its rules live in the backend stand-in (stubserver.ImState, paths /api/im/* under
// the system property "hosturl"); this keeps the session (login user and userSig), asks the service synchronously,
// uploads the files of image, sound and video elements to it, and runs listeners and callbacks on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class TIMStore {
    public static final int OWNER = 400, ADMIN = 300, MEMBER = 200;
    private static final int NETWORK_ERROR = 6012;

    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static String loginUser, sig;
    private static final Map<Integer, String> descs = new HashMap<>();
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private TIMStore() {
    }

    /** A group as the service describes it. */
    static final class Group extends TIMGroupDetailInfoResult {
        final Map<String, TIMGroupSelfInfo> members = new LinkedHashMap<>();
        TIMGroupAddOpt addOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
        String notification = "";

        Group(JsonObject j) {
            groupId = str(j, "groupId");
            groupName = j.has("groupName") && !j.get("groupName").isJsonNull() ? j.get("groupName").getAsString() : null;
            faceUrl = str(j, "faceUrl");
            introduction = str(j, "introduction");
            notification = str(j, "notification");
            createTime = j.get("createTime").getAsLong();
            silenceAll = j.get("silenceAll").getAsBoolean();
            addOpt = TIMGroupAddOpt.valueOf(str(j, "addOpt"));
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject("members").entrySet())
                members.put(e.getKey(), member(e.getValue().getAsJsonObject()));
        }

        @Override
        public long getMemberNum() {
            return members.size();
        }
    }

    /** Ends this client's session and drops the listeners; the service's state stays. */
    public static synchronized void reset() {
        login(null);
        listeners.clear();
    }

    /** Creates (or replaces) a group whose owner is its first member, as the app's backend does through the service. */
    public static synchronized void createGroup(String id, String name, String owner) {
        call("createGroup", "groupId", id, "name", name, "owner", owner);
        changed();
    }

    public static synchronized void addMember(String groupId, String user) {
        call("addMember", "groupId", groupId, "user", user);
        changed();
    }

    public static synchronized TIMGroupDetailInfoResult group(String id) {
        JsonElement g = data(call("group", "groupId", id));
        return g == null ? null : new Group(g.getAsJsonObject());
    }

    public static synchronized String loginUser() {
        return loginUser;
    }

    /** Messages of the login user's conversation with peer (a user id, or a group id), oldest first. */
    public static synchronized List<TIMMessage> messages(TIMConversationType type, String peer) {
        List<TIMMessage> l = new ArrayList<>();
        JsonElement a = loginUser == null ? null : data(call("messages", "type", type.name(), "peer", peer));
        if (a != null) for (JsonElement m : a.getAsJsonArray()) l.add(message(new TIMMessage(), m.getAsJsonObject()));
        return l;
    }

    public static synchronized int unread(TIMConversationType type, String peer) {
        JsonObject c = conv(type, peer);
        return c == null ? 0 : c.get("unread").getAsInt();
    }

    public static synchronized void setRead(TIMConversationType type, String peer) {
        JsonElement before = loginUser == null ? null : data(call("setRead", "type", type.name(), "peer", peer));
        if (before != null && before.getAsInt() > 0) changed();
    }

    public static synchronized boolean isTop(TIMConversationType type, String peer) {
        JsonObject c = conv(type, peer);
        return c != null && c.get("top").getAsBoolean();
    }

    public static synchronized void setTop(TIMConversationType type, String peer, boolean top) {
        call("setTop", "type", type.name(), "peer", peer, "top", String.valueOf(top));
        changed();
    }

    /** Removes the conversation from the login user's list; its messages stay. */
    public static synchronized void deleteConversation(TIMConversationType type, String peer) {
        call("deleteConversation", "type", type.name(), "peer", peer);
        changed();
    }

    /** Runs r on the main thread after every change made through this client. */
    public static void addListener(Runnable r) {
        if (!listeners.contains(r)) listeners.add(r);
    }

    public static void removeListener(Runnable r) {
        listeners.remove(r);
    }

    /** Logs out when user is null, else logs in again with the session's userSig. */
    static synchronized void login(String user) {
        if (user == null) {
            if (sig != null) call("logout");
            loginUser = sig = null;
            changed();
        } else {
            login(user, sig);
        }
    }

    /** Starts a session with the service, which checks the userSig; 0 or the error code. */
    static synchronized int login(String user, String userSig) {
        sig = userSig;
        int code = code(call("login", "identifier", user));
        loginUser = code == 0 ? user : null;
        if (code != 0) sig = null;
        changed();
        return code;
    }

    /** The login user's conversations: pinned first, then the latest message first. */
    static synchronized List<TIMConversation> conversations() {
        List<TIMConversation> out = new ArrayList<>();
        JsonElement a = loginUser == null ? null : data(call("conversations"));
        if (a != null) for (JsonElement e : a.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            out.add(new TIMConversation(TIMConversationType.valueOf(str(c, "type")), str(c, "peer")));
        }
        return out;
    }

    static synchronized int send(TIMConversationType type, String peer, TIMMessage msg) {
        JsonArray elems = new JsonArray();
        for (int i = 0; i < msg.getElementCount(); i++) elems.add(elem(msg.getElement(i)));
        JsonObject reply = call("send", "type", type.name(), "peer", peer, "elems", elems.toString());
        if (code(reply) == 0) {
            message(msg, reply.getAsJsonObject("data"));
            changed();
        }
        return code(reply);
    }

    static synchronized TIMGroupSelfInfo member(String groupId, String user) {
        JsonElement m = data(call("member", "groupId", groupId, "user", user));
        return m == null ? null : member(m.getAsJsonObject());
    }

    /** Members of the group, all of them when users is null. */
    static synchronized List<TIMGroupMemberInfo> members(String groupId, List<String> users) {
        List<String> kv = new ArrayList<>();
        kv.add("groupId");
        kv.add(groupId);
        kv.add("all");
        kv.add(users == null ? "1" : "0");
        if (users != null) for (String u : users) {
            kv.add("users");
            kv.add(u);
        }
        List<TIMGroupMemberInfo> l = new ArrayList<>();
        JsonElement a = data(call("members", kv.toArray(new String[0])));
        if (a != null) for (JsonElement m : a.getAsJsonArray()) l.add(member(m.getAsJsonObject()));
        return l;
    }

    /** One result per id; an unknown id gives an empty result, as the service does. */
    static synchronized List<TIMGroupDetailInfoResult> groupInfo(List<String> ids) {
        List<String> kv = new ArrayList<>();
        for (String id : ids) {
            kv.add("ids");
            kv.add(id);
        }
        List<TIMGroupDetailInfoResult> l = new ArrayList<>();
        JsonElement a = data(call("groupInfo", kv.toArray(new String[0])));
        if (a != null) for (JsonElement g : a.getAsJsonArray()) l.add(new Group(g.getAsJsonObject()));
        return l;
    }

    /** The users' profiles (nickname and face from the app's users), or null when the service refuses. */
    public static synchronized List<TIMUserProfile> profiles(List<String> ids) {
        List<String> kv = new ArrayList<>();
        for (String id : ids) {
            kv.add("ids");
            kv.add(id);
        }
        JsonElement a = data(call("profiles", kv.toArray(new String[0])));
        if (a == null) return null;
        List<TIMUserProfile> l = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            l.add(new TIMUserProfile(str(p, "identifier"), str(p, "nickName"), str(p, "faceUrl")));
        }
        return l;
    }

    /** 0 when the login user is a member of the group, else the error code. */
    static synchronized int check(String groupId) {
        return code(call("check", "groupId", groupId));
    }

    static synchronized int modifyMember(TIMGroupManager.ModifyMemberInfoParam p) {
        return changedIfOk(call("modifyMember", "groupId", p.groupId, "user", p.user, "nameCard", p.nameCard,
                "recvOpt", p.recvOpt == null ? null : p.recvOpt.name(), "silence", p.silence == null ? null : String.valueOf(p.silence),
                "role", p.role == null ? null : String.valueOf(p.role)));
    }

    static synchronized int modifyGroup(TIMGroupManager.ModifyGroupInfoParam p) {
        return changedIfOk(call("modifyGroup", "groupId", p.groupId, "name", p.name, "faceUrl", p.faceUrl,
                "introduction", p.introduction, "notification", p.notification, "addOpt", p.addOpt == null ? null : p.addOpt.name(),
                "silenceAll", p.silenceAll == null ? null : String.valueOf(p.silenceAll)));
    }

    static synchronized int changeOwner(String groupId, String user) {
        return changedIfOk(call("changeOwner", "groupId", groupId, "user", user));
    }

    static synchronized int quit(String groupId) {
        return changedIfOk(call("quit", "groupId", groupId));
    }

    static synchronized int dismiss(String groupId) {
        return changedIfOk(call("dismiss", "groupId", groupId));
    }

    /** Joins at once when the group lets anyone in; an application to a group with approval waits (nothing approves it here). */
    static synchronized int apply(String groupId) {
        return changedIfOk(call("apply", "groupId", groupId));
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

    /** The service's description of an error code it sent. */
    private static synchronized String desc(int code) {
        String d = descs.get(code);
        return d != null ? d : "error " + code;
    }

    /** Posts a form (null values left out, the session's userSig as "sig") to the service's path; a failed call gives code 6012. */
    private static JsonObject call(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        if (sig != null) form.add("sig", sig);
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) form.add(kv[i], kv[i + 1]);
        String host = System.getProperty("hosturl", "http://127.0.0.1:8080");
        Request request = new Request.Builder().url(host + "/api/im/" + path).post(form.build()).build();
        JsonObject reply;
        try (Response r = HTTP.newCall(request).execute()) {
            reply = GSON.fromJson(r.body().string(), JsonObject.class);
        } catch (Exception e) {
            reply = new JsonObject();
            reply.addProperty("code", NETWORK_ERROR);
            reply.addProperty("msg", "network error: " + e.getMessage());
        }
        if (code(reply) != 0) descs.put(code(reply), str(reply, "msg"));
        return reply;
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    /** The reply's data, or null on an error or an empty answer. */
    private static JsonElement data(JsonObject reply) {
        JsonElement d = reply.get("data");
        return code(reply) != 0 || d == null || d.isJsonNull() ? null : d;
    }

    private static int changedIfOk(JsonObject reply) {
        if (code(reply) == 0) changed();
        return code(reply);
    }

    private static JsonObject conv(TIMConversationType type, String peer) {
        JsonElement c = loginUser == null ? null : data(call("conversation", "type", type.name(), "peer", peer));
        return c == null ? null : c.getAsJsonObject();
    }

    private static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    private static TIMGroupSelfInfo member(JsonObject j) {
        TIMGroupSelfInfo m = new TIMGroupSelfInfo(str(j, "user"));
        m.nameCard = str(j, "nameCard");
        m.role = j.get("role").getAsInt();
        m.silenceUntil = j.get("silenceUntil").getAsLong();
        m.recvOpt = TIMGroupReceiveMessageOpt.valueOf(str(j, "recvOpt"));
        return m;
    }

    /** Fills msg (its elements too, when it has none) from the service's record of it. */
    private static TIMMessage message(TIMMessage msg, JsonObject j) {
        msg.msgId = str(j, "msgId");
        msg.sender = str(j, "sender");
        msg.peer = str(j, "peer");
        msg.group = j.get("group").getAsBoolean();
        msg.time = j.get("time").getAsLong();
        if (msg.getElementCount() == 0) for (JsonElement e : j.getAsJsonArray("elems")) msg.addElement(elem(e.getAsJsonObject(), msg.sender));
        return msg;
    }

    /** The element as the service keeps it; a local file is uploaded and its URL added as "url". */
    private static JsonObject elem(TIMElem e) {
        JsonObject j = new JsonObject();
        j.addProperty("type", e.getType().name());
        j.addProperty("path", e.getPath());
        File f = e.getPath() == null || e.getPath().contains("://") ? null : new File(e.getPath());
        if (f != null && f.isFile()) j.addProperty("url", upload(f));
        if (e instanceof TIMTextElem) j.addProperty("text", ((TIMTextElem) e).getText());
        if (e instanceof TIMCustomElem) j.addProperty("data", Base64.encodeToString(((TIMCustomElem) e).getData(), Base64.NO_WRAP));
        if (e instanceof TIMLocationElem) {
            TIMLocationElem l = (TIMLocationElem) e;
            j.addProperty("desc", l.getDesc());
            j.addProperty("latitude", l.getLatitude());
            j.addProperty("longitude", l.getLongitude());
        }
        return j;
    }

    /** Puts the file on the service's file store; its URL, or null when that fails. */
    private static String upload(File f) {
        String url = System.getProperty("hosturl", "http://127.0.0.1:8080") + "/im/files/" + UUID.randomUUID() + "-" + f.getName();
        Request request = new Request.Builder().url(url).put(RequestBody.create(null, f)).build();
        try (Response r = HTTP.newCall(request).execute()) {
            return r.isSuccessful() ? url : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The element of a message from sender: its file is the local one on the sender's phone, else the uploaded one. */
    private static TIMElem elem(JsonObject j, String sender) {
        TIMElemType type = TIMElemType.valueOf(str(j, "type"));
        TIMElem e;
        switch (type) {
            case Text:
                e = new TIMTextElem();
                ((TIMTextElem) e).setText(str(j, "text"));
                break;
            case Image:
                e = new TIMImageElem();
                break;
            case Custom:
                e = new TIMCustomElem();
                ((TIMCustomElem) e).setData(Base64.decode(str(j, "data"), Base64.NO_WRAP));
                break;
            case Location:
                TIMLocationElem l = new TIMLocationElem();
                l.setDesc(j.has("desc") && !j.get("desc").isJsonNull() ? j.get("desc").getAsString() : null);
                l.setLatitude(j.get("latitude").getAsDouble());
                l.setLongitude(j.get("longitude").getAsDouble());
                e = l;
                break;
            default:
                e = new TIMElem(type);
        }
        String path = str(j, "path"), url = str(j, "url");
        boolean local = sender.equals(loginUser) && !path.isEmpty() && new File(path).isFile();
        if (!local && !url.isEmpty()) path = url;
        if (!path.isEmpty()) e.setPath(path);
        return e;
    }

    private static void changed() {
        for (Runnable r : listeners) post(r);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
