// Stand-in for the Tencent IM SDK (com.tencent.imsdk) group member: TIMStore keeps one per member and sets its fields.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    protected final String user;
    protected String nameCard = "";
    protected int role = TIMStore.MEMBER;
    protected long silenceUntil;
    protected TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    protected TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    /** 400 owner, 300 admin, 200 member. */
    public int getRole() {
        return role;
    }
}
