/*
 * Wraps a code, a msg and one data object that pairs an int count with a list of entries, each
 * with a user id, name, icon, content and time.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class videoCommBean {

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
         * count is read as sent and is not computed from info; nothing keeps it equal to
         * info.size().
         */
        private int count;
        private List<InfoBean> info;

        public int getCount() {
            return count;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private int user_id;
            private String user_name;
            private String user_icon;
            private String content;
            /**
             * time is a plain string; nothing here parses or formats it.
             */
            private String time;

            public int getUser_id() {
                return user_id;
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

            public String getTime() {
                return time;
            }
        }
    }
}
