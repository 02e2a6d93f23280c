/*
 * Holds code, msg and a data object with two ints, type and check_id.
 */
package com.example.xinxinxiangyue.bean;

public class ShopStatus {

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
         * Both ints read 0 when missing, which cannot be told apart from a sent 0.
         */
        private int type;
        private int check_id;

        public int getType() {
            return type;
        }

        public int getCheck_id() {
            return check_id;
        }
    }
}
