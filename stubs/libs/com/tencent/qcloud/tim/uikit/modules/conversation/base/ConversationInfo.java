// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.conversation.base) row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String id, title, lastMessage;
    private final boolean group, top;
    private final int unRead;

    public ConversationInfo(String id, String title, boolean group, boolean top, int unRead, String lastMessage) {
        this.id = id;
        this.title = title;
        this.group = group;
        this.top = top;
        this.unRead = unRead;
        this.lastMessage = lastMessage;
    }

    /** The peer: a user id, or a group id. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
