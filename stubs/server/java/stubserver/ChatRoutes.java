/*
 * Maps each chat path to one ImState call on the shared Store's im state, reading its arguments
 * from request parameters. Most routes first pass the "sig" parameter through im.need or im.user
 * and hand the result to the ImState method as the caller. The group create, member add, group
 * lookup and member lookup routes take no sig. Routes that only change state return null instead
 * of a value.
 */
package stubserver;

import java.util.List;

/** The chat service (im/*, called by the chat SDK stand-in TIMStore with its session's userSig as "sig") and the app's chat paths. */
class ChatRoutes {

    /**
     * An empty parameter gives null, meaning "not sent", and anything else must parse as a long or
     * Long.parseLong throws NumberFormatException; for example "600" gives 600L.
     */
    private static Long optLong(StubServer.Req r, String k) { return r.p(k).isEmpty() ? null : Long.parseLong(r.p(k)); }

    /**
     * Unlike optLong, this tells absence from emptiness: an absent key gives null, but a key sent
     * with an empty value gives "", which is passed on as a value.
     */
    private static String opt(StubServer.Req r, String k) { return r.params.containsKey(k) ? r.p(k) : null; }

    static void register(StubServer s) {
        Store st = s.store;
        ImState im = st.im;
        s.on("im/login", r -> { im.login(r.p("identifier"), r.p("sig")); return null; });
        s.on("im/logout", r -> { im.logout(r.p("sig")); return null; });
        s.on("im/conversations", r -> im.conversations(im.need(r.p("sig"))));
        s.on("im/conversation", r -> im.conv(im.need(r.p("sig")), r.p("type"), r.p("peer")));
        s.on("im/messages", r -> im.messages(im.need(r.p("sig")), r.p("type"), r.p("peer")));
        // Returns the unread count as it was before clearing it, and 0 when the conversation is
        // not found; for example unread 3 returns 3 and leaves 0.
        s.on("im/setRead", r -> {
            ImState.Conv c = im.conv(im.need(r.p("sig")), r.p("type"), r.p("peer"));
            int before = c == null ? 0 : c.unread;
            if (c != null) c.unread = 0;
            return before;
        });
        // Only the exact text "true" sets the flag; any other value, including an empty one,
        // clears it. An unknown conversation is ignored.
        s.on("im/setTop", r -> {
            ImState.Conv c = im.conv(im.need(r.p("sig")), r.p("type"), r.p("peer"));
            if (c != null) c.top = r.p("top").equals("true");
            return null;
        });
        s.on("im/deleteConversation", r -> { im.deleteConversation(im.need(r.p("sig")), r.p("type"), r.p("peer")); return null; });
        // The elems parameter is a JSON array text, parsed by StubServer.jsonArray before sending.
        s.on("im/send", r -> im.send(im.need(r.p("sig")), r.p("type"), r.p("peer"), StubServer.jsonArray(r.p("elems"))));
        // groupId and owner must be present (r.need), while name may be empty.
        s.on("im/createGroup", r -> im.createGroup(r.need("groupId"), r.p("name"), r.need("owner")));
        s.on("im/addMember", r -> { im.addMember(r.p("groupId"), r.need("user")); return null; });
        s.on("im/group", r -> im.group(r.p("groupId")));
        s.on("im/groupInfo", r -> im.groupInfo(r.list("ids")));
        // The sig goes through im.need before the profiles are looked up, and the lookup uses only
        // the ids list.
        s.on("im/profiles", r -> { im.need(r.p("sig")); return im.profiles(r.list("ids")); });
        s.on("im/check", r -> { im.check(im.user(r.p("sig")), r.p("groupId")); return null; });
        s.on("im/member", r -> im.member(r.p("groupId"), r.p("user")));
        // Only all=1 passes null as the user list, which asks for every member; any other value
        // passes the users list.
        s.on("im/members", r -> {
            List<String> users = r.p("all").equals("1") ? null : r.list("users");
            return im.members(r.p("groupId"), users);
        });
        // Each optional field arrives as null when it was not sent, so ImState can tell which
        // fields to change. The role is null on an empty parameter, else r.i("role", 0).
        s.on("im/modifyMember", r -> {
            im.modifyMember(im.user(r.p("sig")), r.p("groupId"), r.p("user"), opt(r, "nameCard"), opt(r, "recvOpt"),
                    optLong(r, "silence"), r.p("role").isEmpty() ? null : r.i("role", 0));
            return null;
        });
        // silenceAll is three-valued: empty gives null, "true" gives true, and any other text
        // gives false.
        s.on("im/modifyGroup", r -> {
            im.modifyGroup(im.user(r.p("sig")), r.p("groupId"), opt(r, "name"), opt(r, "faceUrl"), opt(r, "introduction"),
                    opt(r, "notification"), opt(r, "addOpt"), r.p("silenceAll").isEmpty() ? null : r.p("silenceAll").equals("true"));
            return null;
        });
        s.on("im/changeOwner", r -> { im.changeOwner(im.user(r.p("sig")), r.p("groupId"), r.p("user")); return null; });
        s.on("im/quit", r -> { im.quit(im.user(r.p("sig")), r.p("groupId")); return null; });
        s.on("im/dismiss", r -> { im.dismiss(im.user(r.p("sig")), r.p("groupId")); return null; });
        s.on("im/apply", r -> { im.apply(im.user(r.p("sig")), r.p("groupId")); return null; });
    }
}
