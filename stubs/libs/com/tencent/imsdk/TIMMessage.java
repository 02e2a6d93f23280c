// Stand-in for the Tencent IM SDK (com.tencent.imsdk) TIMMessage: elements plus sender, target and time set by TIMStore on send.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String msgId = "", sender, peer;
    boolean group;
    long time = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    /** The element at i, or null outside the range. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender == null ? TIMManager.getInstance().getLoginUser() : sender;
    }

    /** True for an unsent message and for one the login user sent. */
    public boolean isSelf() {
        return sender == null || sender.equals(TIMStore.loginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    /** The conversation seen from the login user. */
    public TIMConversation getConversation() {
        if (group) return new TIMConversation(TIMConversationType.Group, peer);
        return new TIMConversation(TIMConversationType.C2C, isSelf() ? peer : sender);
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        TIMGroupMemberInfo m = group ? TIMStore.member(peer, sender) : null;
        return m != null ? m : new TIMGroupMemberInfo(getSender());
    }
}
