/*
 * Holds a goods-list response: an int status code, a message and a list of DataBean entries. Each
 * entry describes one listed item with its title, type, cover, description, price, address, sale
 * status, audit state and contact fields. The class has no logic of its own; values go in and out
 * only through getters and setters, and nothing is checked or converted.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class CommodityManagerBean {

    /**
     * An unset int stays 0, which is the value BaseFragment treats as success for its own response
     * type. A missing code therefore cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Null unless set. The getter hands back the same list, so changes made to it are seen through
     * this object.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One goods entry. All fields are private and reached only through the paired accessors below,
     * which follow a different order from the field declarations.
     */
    public static class DataBean {

        /**
         * Id fields are ints and read as 0 when never set.
         */
        private int goods_id;
        private String goods_title;
        private int goods_type_id;
        private String goods_type_name;
        private String goods_cover;
        private String goods_describe;
        /**
         * Price is kept as text, so the caller must parse it before doing any arithmetic. A null
         * or non-numeric value will fail at that point, not here.
         */
        private String goods_price;
        private String goods_address;
        /**
         * Sale status is a String while audit status below is an int. Each comes with a separate
         * _name string, so a display label and its status value are set independently.
         */
        private String goods_status;
        private String goods_status_name;
        private int goods_audit_id;
        private int goods_audit_status;
        private String goods_audit_status_name;
        /**
         * Contact fields are plain strings with no format check.
         */
        private String goods_wechat;
        private String goods_phone;

        public int getGoods_audit_id() {
            return goods_audit_id;
        }

        public void setGoods_audit_id(int goods_audit_id) {
            this.goods_audit_id = goods_audit_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(int goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public int getGoods_audit_status() {
            return goods_audit_status;
        }

        public void setGoods_audit_status(int goods_audit_status) {
            this.goods_audit_status = goods_audit_status;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_describe() {
            return goods_describe;
        }

        public void setGoods_describe(String goods_describe) {
            this.goods_describe = goods_describe;
        }

        public String getGoods_address() {
            return goods_address;
        }

        public void setGoods_address(String goods_address) {
            this.goods_address = goods_address;
        }

        public String getGoods_wechat() {
            return goods_wechat;
        }

        public void setGoods_wechat(String goods_wechat) {
            this.goods_wechat = goods_wechat;
        }

        public String getGoods_phone() {
            return goods_phone;
        }

        public void setGoods_phone(String goods_phone) {
            this.goods_phone = goods_phone;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public void setGoods_type_name(String goods_type_name) {
            this.goods_type_name = goods_type_name;
        }

        public String getGoods_audit_status_name() {
            return goods_audit_status_name;
        }

        public void setGoods_audit_status_name(String goods_audit_status_name) {
            this.goods_audit_status_name = goods_audit_status_name;
        }

        public String getGoods_status_name() {
            return goods_status_name;
        }

        public void setGoods_status_name(String goods_status_name) {
            this.goods_status_name = goods_status_name;
        }
    }
}
