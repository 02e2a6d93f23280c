/*
 * Same shape as HotAreaModel: under code and msg, a list of entries with name, first, lat and lng
 * strings.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class ProvinceListModel {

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

    public static class DataBean {

        private String name;
        /**
         * first is a plain string; nothing in this class sorts or groups entries by it.
         */
        private String first;
        private String lat;
        private String lng;

        public String getName() {
            return name;
        }

        public String getFirst() {
            return first;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
