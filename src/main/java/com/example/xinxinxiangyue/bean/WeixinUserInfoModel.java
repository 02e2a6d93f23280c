/*
 * Holds code, msg and a data object with openid, unionid, nickname and headimgurl strings.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;

public class WeixinUserInfoModel implements Serializable {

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

    /**
     * Both the outer class and DataBean are Serializable, so the whole object can be passed in an
     * Intent or Bundle.
     */
    public static class DataBean implements Serializable {

        private String openid;
        private String unionid;
        private String nickname;
        private String headimgurl;

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
