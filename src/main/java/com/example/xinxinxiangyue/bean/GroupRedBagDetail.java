/*
 * Holds one response whose DataBean has an int status, a user_pick string, an InfoBean of totals
 * and remainders, and a user_list of per-user name, icon and money entries. InfoBean pairs money
 * with remaining_money and count with remaining_count, so a caller can derive what has been taken:
 * count 5 and remaining_count 2 give 3 taken.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class GroupRedBagDetail {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * status is a raw int with no meanings defined here; it reads 0 when absent, which cannot
         * be told apart from a sent 0.
         */
        private int status;
        private String user_pick;
        private InfoBean info;
        /**
         * Null, not empty, when the source has no user_list, so iterating it needs a null check.
         */
        private List<UserListBean> user_list;

        public int getStatus() {
            return status;
        }

        public String getUser_pick() {
            return user_pick;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public static class InfoBean {

            private String id;
            private String user_name;
            private String user_icon;
            private String content;
            /**
             * Amounts are strings, so subtracting remaining_money from money needs parsing both
             * first.
             */
            private String money;
            private String remaining_money;
            /**
             * count and remaining_count both default to 0 when missing.
             */
            private int count;
            private int remaining_count;

            public String getId() {
                return id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public String getRemaining_money() {
                return remaining_money;
            }

            public int getCount() {
                return count;
            }

            public int getRemaining_count() {
                return remaining_count;
            }
        }

        public static class UserListBean {

            private String user_name;
            private String user_icon;
            private String money;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
