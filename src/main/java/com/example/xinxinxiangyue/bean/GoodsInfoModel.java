/*
 * Holds a response envelope of an int status code, a message and one DataBean. The DataBean
 * describes a single goods record with its owner's details, an is_myself flag, a list of price
 * rows and a list of image strings. Every method reads or writes one field directly, with no
 * checks, conversion or copying, so calls can come in any order and unset fields keep their Java
 * defaults. The nested types are separate classes from the same-shaped ones in EditCommodityBean,
 * so values cannot be passed between them without copying field by field.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

/**
 * Envelope whose data and msg stay null and code stays 0 until set.
 */
public class GoodsInfoModel {

    /**
     * Null until setData is called, so check it before reading any goods field.
     */
    private DataBean data;
    private String msg;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Compared with EditCommodityBean.DataBean, it has is_myself but no advance, vip_price or
     * one_price fields, so code moving data between the two must handle those differences.
     */
    public static class DataBean {

        private int goods_id;
        private String goods_cover;
        private int goods_type_id;
        private String goods_title;
        private int user_id;
        private String goods_describe;
        private String goods_address;
        /**
         * Coordinates are Strings; converting them to numbers, and handling null or malformed
         * text, is left to callers.
         */
        private String goods_lng;
        private String goods_lat;
        private int goods_show_contact;
        private String goods_phone;
        private String goods_wechat;
        private int goods_browse;
        private String goods_attention;
        private int goods_status;
        /**
         * A 32-bit int, so values above 2147483647 cannot be stored.
         */
        private int create_time;
        private String goods_type_name;
        /**
         * Owner fields are stored separately from user_id, so changing user_id does not refresh
         * them.
         */
        private String user_name;
        private String user_icon;
        private String user_profession;
        private String user_id_card;
        /**
         * A double that defaults to 0.0, so an unset value and a real 0.0 look the same.
         */
        private double juli;
        private int user_follow;
        private int user_collect;
        private int goods_praise;
        /**
         * An int rather than a boolean, so any int is accepted; 0 is both the default and a
         * possible set value.
         */
        private int is_myself;
        /**
         * Both lists are null until set, not empty, so iteration must guard against null.
         */
        private List<GoodsPriceBean> goods_price;
        private List<String> goods_images;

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

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(int goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public String getGoods_lng() {
            return goods_lng;
        }

        public void setGoods_lng(String goods_lng) {
            this.goods_lng = goods_lng;
        }

        public String getGoods_lat() {
            return goods_lat;
        }

        public void setGoods_lat(String goods_lat) {
            this.goods_lat = goods_lat;
        }

        public int getGoods_show_contact() {
            return goods_show_contact;
        }

        public void setGoods_show_contact(int goods_show_contact) {
            this.goods_show_contact = goods_show_contact;
        }

        public String getGoods_phone() {
            return goods_phone;
        }

        public void setGoods_phone(String goods_phone) {
            this.goods_phone = goods_phone;
        }

        public String getGoods_wechat() {
            return goods_wechat;
        }

        public void setGoods_wechat(String goods_wechat) {
            this.goods_wechat = goods_wechat;
        }

        public int getGoods_browse() {
            return goods_browse;
        }

        public void setGoods_browse(int goods_browse) {
            this.goods_browse = goods_browse;
        }

        public String getGoods_attention() {
            return goods_attention;
        }

        public void setGoods_attention(String goods_attention) {
            this.goods_attention = goods_attention;
        }

        public int getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(int goods_status) {
            this.goods_status = goods_status;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public void setGoods_type_name(String goods_type_name) {
            this.goods_type_name = goods_type_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_profession() {
            return user_profession;
        }

        public void setUser_profession(String user_profession) {
            this.user_profession = user_profession;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public void setUser_id_card(String user_id_card) {
            this.user_id_card = user_id_card;
        }

        public double getJuli() {
            return juli;
        }

        public void setJuli(double juli) {
            this.juli = juli;
        }

        public int getUser_follow() {
            return user_follow;
        }

        public void setUser_follow(int user_follow) {
            this.user_follow = user_follow;
        }

        public int getUser_collect() {
            return user_collect;
        }

        public void setUser_collect(int user_collect) {
            this.user_collect = user_collect;
        }

        public int getGoods_praise() {
            return goods_praise;
        }

        public void setGoods_praise(int goods_praise) {
            this.goods_praise = goods_praise;
        }

        public int getIs_myself() {
            return is_myself;
        }

        public void setIs_myself(int is_myself) {
            this.is_myself = is_myself;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean.
         */
        public List<GoodsPriceBean> getGoods_price() {
            return goods_price;
        }

        /**
         * Keeps the caller's reference with no copy and no null check, so the caller's later edits
         * show up here too.
         */
        public void setGoods_price(List<GoodsPriceBean> goods_price) {
            this.goods_price = goods_price;
        }

        public List<String> getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(List<String> goods_images) {
            this.goods_images = goods_images;
        }

        /**
         * One price row whose title, price and unit are Strings that default to null; price is
         * never parsed or validated here.
         */
        public static class GoodsPriceBean {

            private String title;
            private String price;
            private String unit;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }
}
