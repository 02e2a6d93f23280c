/*
 * Holds a code and a nested content object with appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign, the field names of a WeChat Pay app request.
 */
package com.example.xinxinxiangyue.bean;

import com.google.gson.annotations.SerializedName;

public class createWeChatOrderModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * Parsed as an int, so a value outside int range fails to parse.
             */
            private int timestamp;
            /**
             * Kept as received; nothing here checks the signature.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public int getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
