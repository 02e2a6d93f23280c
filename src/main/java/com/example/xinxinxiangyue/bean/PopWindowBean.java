/*
 * Holds a code and a list of entries with int type, int status and string content; unlike most
 * responses here it has no msg field.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class PopWindowBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * type and status both default to 0 when missing.
         */
        private int type;
        private int status;
        private String content;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
