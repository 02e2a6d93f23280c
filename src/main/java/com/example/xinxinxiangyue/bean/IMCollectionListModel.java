/*
 * Holds a list response of collected chat entries, each with an int id, an int type, text content
 * and a time string; nothing here interprets the type or parses the time.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class IMCollectionListModel {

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

        /**
         * Both ints read 0 when the source omits them.
         */
        private int user_chat_collect_id;
        private int user_chat_collect_type;
        private String user_chat_collect_content;
        /**
         * The time is kept as raw text, so ordering or formatting it is up to the caller.
         */
        private String user_chat_collect_time;

        public int getUser_chat_collect_id() {
            return user_chat_collect_id;
        }

        public int getUser_chat_collect_type() {
            return user_chat_collect_type;
        }

        public String getUser_chat_collect_content() {
            return user_chat_collect_content;
        }

        public String getUser_chat_collect_time() {
            return user_chat_collect_time;
        }
    }
}
