/*
 * Holds a login response: code, msg and a data object with access_token, user_id_card and an int
 * status.
 */
package com.example.xinxinxiangyue.bean;

// Stored as JSON in MMKV under Constant.loginDataKey (see utils.getLoginData()).
public class LoginModel {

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

        private String access_token;
        private String user_id_card;
        /**
         * status reads 0 when the source omits it, the same as a sent 0.
         */
        private int status;

        public String getAccess_token() {
            return access_token;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public int getStatus() {
            return status;
        }
    }
}
