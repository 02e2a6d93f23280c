/*
 * Holds a code, a msg and one record with two strings, identifier and userSig.
 */
package com.example.xinxinxiangyue.bean;

public class timUserSigModel {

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

        private String identifier;
        /**
         * Both strings are read as sent; nothing here checks that they belong together.
         */
        private String userSig;

        public String getIdentifier() {
            return identifier;
        }

        public String getUserSig() {
            return userSig;
        }
    }
}
