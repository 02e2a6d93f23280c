/*
 * Carries a response made of a numeric code, a message and one nested record for a rent listing
 * with its poster's profile fields, an image list and a juli value. Like the other response beans
 * here it is a plain holder: setters store, getters return, and nothing is checked or computed.
 * Both the outer class and DataBean implement Serializable, so the pair can be written together
 * with Java object serialization.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no declared serialVersionUID, so any change to the fields of this class or of DataBean
 * alters the computed one. Instances serialized before such a change can then no longer be read.
 */
public class TimeInfoModel implements Serializable {

    /**
     * Null until set. Likewise, code reads 0 and msg reads null when they were never provided.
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
     * Must remain Serializable because it is the type of the outer data field; otherwise
     * serializing the outer object throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int rent_id;
        private int rent_type_id;
        private int user_id;
        private String rent_title;
        /**
         * The price is text, not a number, so it is shown or parsed by the caller. Nothing here
         * guarantees it is numeric.
         */
        private String rent_price;
        private String rent_address;
        /**
         * Longitude and latitude are strings as well. They must be parsed before any calculation,
         * with null handled when they were not set.
         */
        private String rent_lng;
        private String rent_lat;
        private int rent_show_contact;
        private String rent_phone;
        private String rent_wechat;
        private String rent_contnet;
        private int rent_browse;
        private String rent_note;
        private int rent_status;
        /**
         * Plain int with default 0, so an unset value and a real 0 look the same.
         */
        private int create_time;
        private String rent_type_name;
        private String user_name;
        private String user_icon;
        private String user_profession;
        private String user_id_card;
        /**
         * juli is a double here, while dementListModel and gergroupListModel keep their juli as
         * String. Code that reads juli from more than one of these beans must handle both types.
         */
        private double juli;
        private int user_collect;
        private int user_follow;
        /**
         * Null until set rather than an empty list. The getter returns the same list object, so
         * modifying it changes this record for every holder.
         */
        private List<String> rent_images;

        public int getRent_id() {
            return rent_id;
        }

        public void setRent_id(int rent_id) {
            this.rent_id = rent_id;
        }

        public int getRent_type_id() {
            return rent_type_id;
        }

        public void setRent_type_id(int rent_type_id) {
            this.rent_type_id = rent_type_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getRent_title() {
            return rent_title;
        }

        public void setRent_title(String rent_title) {
            this.rent_title = rent_title;
        }

        public String getRent_price() {
            return rent_price;
        }

        public void setRent_price(String rent_price) {
            this.rent_price = rent_price;
        }

        public String getRent_address() {
            return rent_address;
        }

        public void setRent_address(String rent_address) {
            this.rent_address = rent_address;
        }

        public String getRent_lng() {
            return rent_lng;
        }

        public void setRent_lng(String rent_lng) {
            this.rent_lng = rent_lng;
        }

        public String getRent_lat() {
            return rent_lat;
        }

        public void setRent_lat(String rent_lat) {
            this.rent_lat = rent_lat;
        }

        public int getRent_show_contact() {
            return rent_show_contact;
        }

        public void setRent_show_contact(int rent_show_contact) {
            this.rent_show_contact = rent_show_contact;
        }

        public String getRent_phone() {
            return rent_phone;
        }

        public void setRent_phone(String rent_phone) {
            this.rent_phone = rent_phone;
        }

        public String getRent_wechat() {
            return rent_wechat;
        }

        public void setRent_wechat(String rent_wechat) {
            this.rent_wechat = rent_wechat;
        }

        public String getRent_contnet() {
            return rent_contnet;
        }

        public void setRent_contnet(String rent_contnet) {
            this.rent_contnet = rent_contnet;
        }

        public int getRent_browse() {
            return rent_browse;
        }

        public void setRent_browse(int rent_browse) {
            this.rent_browse = rent_browse;
        }

        public String getRent_note() {
            return rent_note;
        }

        public void setRent_note(String rent_note) {
            this.rent_note = rent_note;
        }

        public int getRent_status() {
            return rent_status;
        }

        public void setRent_status(int rent_status) {
            this.rent_status = rent_status;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getRent_type_name() {
            return rent_type_name;
        }

        public void setRent_type_name(String rent_type_name) {
            this.rent_type_name = rent_type_name;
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

        public int getUser_collect() {
            return user_collect;
        }

        public void setUser_collect(int user_collect) {
            this.user_collect = user_collect;
        }

        public int getUser_follow() {
            return user_follow;
        }

        public void setUser_follow(int user_follow) {
            this.user_follow = user_follow;
        }

        public List<String> getRent_images() {
            return rent_images;
        }

        public void setRent_images(List<String> rent_images) {
            this.rent_images = rent_images;
        }
    }
}
