/*
 * Holds a list response of entries with an int black_id and user_id_card, user_name, user_icon and
 * user_description strings.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class blocklistMode {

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
         * black_id is an int and user_id_card a string, so the two keys are not interchangeable.
         */
        private int black_id;
        private String user_id_card;
        private String user_name;
        private String user_icon;
        /**
         * Null when the source omits it.
         */
        private String user_description;

        public int getBlack_id() {
            return black_id;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_description() {
            return user_description;
        }
    }
}
