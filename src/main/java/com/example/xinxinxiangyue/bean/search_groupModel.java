/*
 * Carries a code, a msg and a list of matching groups with id, name, face URL, introduction and
 * member count. Its field names are camelCase, unlike the snake_case used by the other beans here.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class search_groupModel {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String groupId;
        private String name;
        private String faceUrl;
        private String introduction;
        /**
         * memberNum is an int read as sent; nothing ties it to any list of members.
         */
        private int memberNum;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getMemberNum() {
            return memberNum;
        }
    }
}
