/*
 * Holds a code, a msg and one record of three int values: ali_user_id, wx_openid and identify.
 */
package com.example.xinxinxiangyue.bean;

public class secureInfoModel {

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
         * All three fields are ints, not strings, and each reads 0 when absent.
         */
        private int ali_user_id;
        private int wx_openid;
        private int identify;

        public int getAli_user_id() {
            return ali_user_id;
        }

        public int getWx_openid() {
            return wx_openid;
        }

        public int getIdentify() {
            return identify;
        }
    }
}
