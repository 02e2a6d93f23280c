/*
 * Carries a code, a msg and a list of entries, each with an int server_id and title, cover and
 * price strings.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class myPublicGoodsListModel {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * myPublicServiceListModel.DataBean has the same fields but is a separate type, so an entry of
     * one cannot be assigned to a variable of the other.
     */
    public static class DataBean {

        private int server_id;
        private String server_title;
        private String server_cover;
        private String server_price;

        public int getServer_id() {
            return server_id;
        }

        public String getServer_title() {
            return server_title;
        }

        public String getServer_cover() {
            return server_cover;
        }

        public String getServer_price() {
            return server_price;
        }
    }
}
