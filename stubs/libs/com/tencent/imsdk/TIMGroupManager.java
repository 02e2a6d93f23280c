// Stand-in for the Tencent IM SDK (com.tencent.imsdk) group manager: answers from TIMStore (10007 = not a member / no permission).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    protected TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Fails with 10007 unless the login user is a member of the group. */
    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        TIMGroupSelfInfo me = TIMStore.member(groupId, TIMStore.loginUser());
        TIMStore.reply(callBack, TIMStore.loginUser() == null ? 6014 : me == null ? 10007 : 0, me);
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        TIMStore.reply(callBack, TIMStore.loginUser() == null ? 6014 : 0, TIMStore.groupInfo(groupIds));
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMStore.reply(callBack, TIMStore.check(groupId), TIMStore.members(groupId, null));
    }

    public void getGroupMembersInfo(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMStore.reply(callBack, TIMStore.check(groupId), TIMStore.members(groupId, identifiers));
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        TIMStore.reply(callBack, TIMStore.modifyMember(param));
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack callBack) {
        TIMStore.reply(callBack, TIMStore.modifyGroup(param));
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack callBack) {
        TIMStore.reply(callBack, TIMStore.changeOwner(groupId, identifier));
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMStore.reply(callBack, TIMStore.quit(groupId));
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        TIMStore.reply(callBack, TIMStore.dismiss(groupId));
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        // The reason is dropped here, where the SDK sends it with the application for the group's
        // admins to see.
        TIMStore.reply(callBack, TIMStore.apply(groupId));
    }

    /** Only the fields that were set are changed. */
    public static class ModifyMemberInfoParam {
        final String groupId, user;
        String nameCard;
        TIMGroupReceiveMessageOpt recvOpt;
        Long silence;
        Integer role;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.user = identifier;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            recvOpt = opt;
        }

        /** Seconds of muting; 0 lifts it. */
        public void setSilence(long seconds) {
            silence = seconds;
        }

        public void setRoleType(int role) {
            this.role = role;
        }
    }

    /** Only the fields that were set are changed. */
    public static class ModifyGroupInfoParam {
        final String groupId;
        String name, faceUrl, notification, introduction;
        TIMGroupAddOpt addOpt;
        Boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String name) {
            this.name = name;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setAddOption(TIMGroupAddOpt opt) {
            addOpt = opt;
        }

        public void setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
        }
    }
}
