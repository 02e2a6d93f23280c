/*
 * Holds code, msg and a data object whose only value is group_num.
 */
package com.example.xinxinxiangyue.bean;

public class createGroupModel {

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
         * Kept as a string, so any leading zeros survive.
         */
        private String group_num;

        public String getGroup_num() {
            return group_num;
        }
    }
}
