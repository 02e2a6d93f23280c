/*
 * Nests three plain holders: an outer msg, code and data envelope, a DataBean for each list entry,
 * and one SelfInfoBean inside each entry. Values only move in through setters and out through
 * getters, with no checks or derived values. A caller reads down the chain getData, then an
 * entry's getSelfInfo, and any link may be null if its setter never ran.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

/**
 * Every getter returns exactly what its setter last stored, so a fresh instance reads msg as null,
 * code as 0 and data as null.
 */
public class mygroupListModel {

    private String msg;
    private int code;
    /**
     * Stays null until setData is called, so code that loops over getData needs a null check
     * first.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer instance; a fresh entry has ints
     * at 0 and strings and SelfInfo at null.
     */
    public static class DataBean {

        private String FaceUrl;
        /**
         * CreateTime and MemberNum are ints, so values above 2147483647 cannot be held.
         */
        private int CreateTime;
        private String GroupId;
        private String Name;
        private String Introduction;
        /**
         * Null until setSelfInfo runs; getSelfInfo then hands back that same object, not a copy.
         */
        private SelfInfoBean SelfInfo;
        private int MemberNum;

        public String getFaceUrl() {
            return FaceUrl;
        }

        public void setFaceUrl(String FaceUrl) {
            this.FaceUrl = FaceUrl;
        }

        public int getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(int CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public SelfInfoBean getSelfInfo() {
            return SelfInfo;
        }

        public void setSelfInfo(SelfInfoBean SelfInfo) {
            this.SelfInfo = SelfInfo;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int MemberNum) {
            this.MemberNum = MemberNum;
        }

        /**
         * Static nested inside DataBean, so it is named mygroupListModel.DataBean.SelfInfoBean.
         * MsgFlag and Role are stored as text, while JoinTime and UnreadMsgNum are ints that read
         * 0 when unset.
         */
        public static class SelfInfoBean {

            private String MsgFlag;
            private int JoinTime;
            private int UnreadMsgNum;
            private String Role;

            public String getMsgFlag() {
                return MsgFlag;
            }

            public void setMsgFlag(String MsgFlag) {
                this.MsgFlag = MsgFlag;
            }

            public int getJoinTime() {
                return JoinTime;
            }

            public void setJoinTime(int JoinTime) {
                this.JoinTime = JoinTime;
            }

            public int getUnreadMsgNum() {
                return UnreadMsgNum;
            }

            public void setUnreadMsgNum(int UnreadMsgNum) {
                this.UnreadMsgNum = UnreadMsgNum;
            }

            public String getRole() {
                return Role;
            }

            public void setRole(String Role) {
                this.Role = Role;
            }
        }
    }
}
