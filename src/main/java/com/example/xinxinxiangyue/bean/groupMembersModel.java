/*
 * Carries a code, a msg and a list of group members with account, name, icon, nameCard and role.
 * Unlike the getter-only beans, it has setData, which lets a caller swap the whole member list
 * after the object exists.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class groupMembersModel {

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

    /**
     * Stores the given list reference as is, with no copy and no null check, so later getData
     * calls return exactly this list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String member_Account;
        private String user_name;
        private String user_icon;
        private String nameCard;
        private String role;

        public String getMember_Account() {
            return member_Account;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getNameCard() {
            return nameCard;
        }

        public String getRole() {
            return role;
        }
    }
}
