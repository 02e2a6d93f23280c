/*
 * Holds a list response of entries, each with an int red_range_id and two text fields,
 * area_describe and money_describe.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class RangeBean {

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

        private int red_range_id;
        /**
         * Both descriptions are plain text; this class parses no numbers out of them.
         */
        private String area_describe;
        private String money_describe;

        public int getRed_range_id() {
            return red_range_id;
        }

        public String getArea_describe() {
            return area_describe;
        }

        public String getMoney_describe() {
            return money_describe;
        }
    }
}
