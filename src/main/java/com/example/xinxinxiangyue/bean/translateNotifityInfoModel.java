/*
 * Carries a code, a msg and one record with a title, two users' names and icons, score and price
 * strings, create and update times, and status and is_myself ints. Nothing in the class assigns a
 * field, so absent strings read null and absent ints read 0.
 */
package com.example.xinxinxiangyue.bean;

public class translateNotifityInfoModel {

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

        private String title;
        private String user_name;
        private String user_icon;
        private String to_user_name;
        private String to_user_icon;
        /**
         * score and price are text, not numbers, and need parsing before any arithmetic.
         */
        private String score;
        private String price;
        /**
         * create_time and update_time are plain strings; nothing here parses them or checks that
         * one comes after the other.
         */
        private String create_time;
        private String update_time;
        private int status;
        private int is_myself;

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        public String getTo_user_icon() {
            return to_user_icon;
        }

        public String getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_myself() {
            return is_myself;
        }
    }
}
