/*
 * Parsed reply holding a code, a message and a data object whose only value is the int
 * group_red_id.
 */
package com.example.xinxinxiangyue.activity;

class GroupRedBag {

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

        private int group_red_id;

        public int getGroup_red_id() {
            return group_red_id;
        }
    }
}
