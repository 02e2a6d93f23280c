/*
 * Holds a response of code, msg and a data object whose only value is limit_value, kept as a
 * String and read through getters.
 */
package com.example.xinxinxiangyue.activity;

class XinpiaoBean {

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

        private String limit_value;

        public String getLimit_value() {
            return limit_value;
        }
    }
}
