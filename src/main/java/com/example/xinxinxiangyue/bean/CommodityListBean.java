/*
 * Holds a list response of goods entries; each DataBean carries ids, title, cover, price, type
 * name, address, sold and juli, all as strings, so any numeric use needs parsing by the caller.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class CommodityListBean {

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

        private String goods_id;
        private String user_id;
        private String goods_title;
        private String goods_cover;
        /**
         * Price is kept as text; turning it into a number is left to the reader and fails on an
         * empty or malformed value.
         */
        private String goods_price;
        private String goods_type_name;
        private String goods_address;
        private String sold;
        /**
         * juli is a string like the rest; nothing here parses or checks its format.
         */
        private String juli;

        public String getGoods_id() {
            return goods_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public String getGoods_address() {
            return goods_address;
        }

        public String getSold() {
            return sold;
        }

        public String getJuli() {
            return juli;
        }
    }
}
