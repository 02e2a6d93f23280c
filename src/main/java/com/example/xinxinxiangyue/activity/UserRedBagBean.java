/*
 * Reply shape with a code, a msg and a data object carrying one red_id; every field is private and
 * read only through getters, with no setters.
 */
package com.example.xinxinxiangyue.activity;

class UserRedBagBean {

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

        private int red_id;

        public int getRed_id() {
            return red_id;
        }
    }
}
