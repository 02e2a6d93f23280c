/*
 * Holds a response that carries a list of rent records plus a status code and message. The outer
 * class wraps code, msg and a List of nested DataBean entries, and each entry stores its fields
 * behind plain get/set pairs with no checks or conversion. Values read back are exactly those last
 * set, or the Java defaults (0, 0.0 or null) if never set.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class rentDataModel {

    private int code;
    private String msg;
    /**
     * A list here, whereas the party and video models hold a single record. It is null until
     * setData runs, and it may also be set to an empty list, which callers should treat separately
     * from null.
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

    /**
     * Stores the given list reference directly, so later changes to that list are visible through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int rent_id;
        private int rent_type_id;
        private String rent_title;
        private int user_id;
        private String rent_price;
        private String rent_address;
        /**
         * Coordinates are Strings, so any numeric use requires conversion by the caller.
         */
        private String rent_lng;
        private String rent_lat;
        /**
         * A single String, not a List as party_images is in the party model; this class does no
         * splitting of it.
         */
        private String rent_images;
        /**
         * Stored as an int alongside string_time, which is a String. The two are set
         * independently, and nothing here keeps them consistent.
         */
        private int create_time;
        /**
         * The only double field. It defaults to 0.0 when never set, so a stored 0.0 cannot be told
         * apart from a missing value.
         */
        private double juli;
        private String rent_type_name;
        private String string_time;
        private String user_name;
        private String user_icon;
        private String user_profession;

        public String getRent_images() {
            return rent_images;
        }

        public void setRent_images(String rent_images) {
            this.rent_images = rent_images;
        }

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

        public String getRent_title() {
            return rent_title;
        }

        public void setRent_title(String rent_title) {
            this.rent_title = rent_title;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public double getJuli() {
            return juli;
        }

        public void setJuli(double juli) {
            this.juli = juli;
        }

        public String getRent_type_name() {
            return rent_type_name;
        }

        public void setRent_type_name(String rent_type_name) {
            this.rent_type_name = rent_type_name;
        }

        public String getString_time() {
            return string_time;
        }

        public void setString_time(String string_time) {
            this.string_time = string_time;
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
    }
}
