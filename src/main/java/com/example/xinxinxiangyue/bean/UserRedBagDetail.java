/*
 * Holds one record with an int id and an int status plus user_name, user_icon, content and money
 * strings.
 */
package com.example.xinxinxiangyue.bean;

public class UserRedBagDetail {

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

        private int id;
        /**
         * status is a raw int; no constants here name its values, and it reads 0 when missing.
         */
        private int status;
        private String user_name;
        private String user_icon;
        private String content;
        /**
         * money is text, so it keeps whatever decimal form the source sent.
         */
        private String money;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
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
    }
}
