// Stand-in for the Tencent IM SDK (com.tencent.imsdk) TIMConversation: the login user's conversation with a user or group.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Stores the message where the peer (or every group member) sees it. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMStore.reply(callBack, TIMStore.send(type, peer, msg), msg);
    }
}
