/*
 * Carries a response of code, msg and a data object with user_id, nick_name and avatar strings.
 */
package com.example.xinxinxiangyue.bean;

public class AlipayUserInfoModel {

    /**
     * With no setters or constructor, values arrive only by direct field filling; a missing code
     * reads 0 and a missing string reads null.
     */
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

        private String user_id;
        private String nick_name;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
