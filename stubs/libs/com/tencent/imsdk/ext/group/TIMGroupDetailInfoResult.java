// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group) group details; TIMStore's groups extend it.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {
    protected String groupId, groupName, faceUrl = "", introduction = "";
    protected long createTime;
    protected boolean silenceAll;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public long getMemberNum() {
        return 0;
    }

    /** Seconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    public boolean isSilenceAll() {
        return silenceAll;
    }
}
