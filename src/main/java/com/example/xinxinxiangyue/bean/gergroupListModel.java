/*
 * Carries a response whose data is a list of group records. Each record has a GroupId, Name,
 * FaceUrl, MemberNum, Introduction, an ErrorCode, a juli string and a join int. The class and its
 * records only hold values; neither is Serializable and neither checks what it stores.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class gergroupListModel {

    private int code;
    private String msg;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Field names start with a capital letter, while the accessors use names such as
         * getGroupId and setGroupId. Renaming a field means renaming its accessors by hand.
         */
        private String GroupId;
        private int CreateTime;
        private String Name;
        private String FaceUrl;
        private int MemberNum;
        private String Introduction;
        private int ErrorCode;
        private String juli;
        private int join;

        public int getJoin() {
            return join;
        }

        public void setJoin(int join) {
            this.join = join;
        }

        public int getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(int createTime) {
            // The assignment reaches the field even without this., because Java names are
            // case-sensitive: CreateTime is the field and createTime the parameter. The same holds
            // for every capitalized setter in this class.
            CreateTime = createTime;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int errorCode) {
            ErrorCode = errorCode;
        }

        public String getFaceUrl() {
            return FaceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            FaceUrl = faceUrl;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String introduction) {
            Introduction = introduction;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int memberNum) {
            MemberNum = memberNum;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }
    }
}
