/*
 * Holds one response that pairs a numeric code and a message with a single nested record
 * describing a skill listing, its owner's public profile fields and a list of priced options.
 * Values enter only through the public setters and leave through the getters. No method validates,
 * converts or derives anything, so every rule about ranges or formats lives in the code that fills
 * or reads these objects. The outer class, the record and each price entry all implement
 * Serializable. A whole tree can therefore be written with Java object serialization, as long as
 * the list objects put into it are serializable too.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to read back with
 * InvalidClassException.
 */
public class SkillsInfoModel implements Serializable {

    /**
     * Null until setData is called, so callers chaining getData().getX() must handle the case
     * where no record was supplied.
     */
    private DataBean data;
    private String msg;
    /**
     * Plain int, so it reads as 0 when never set, which cannot be told apart from an explicit 0.
     */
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
     * Static nested, so it can be created without an outer instance. It must stay Serializable
     * because the outer data field is written along with the outer object, and a non-serializable
     * field value makes writeObject throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int skills_id;
        private String skills_cover;
        private int skills_type_id;
        private String skills_title;
        private int user_id;
        private String skills_describe;
        private String skills_address;
        /**
         * Coordinates are kept as text, so anything that measures or plots them must parse them
         * first and decide what to do with null or non-numeric values.
         */
        private String skills_lng;
        private String skills_lat;
        /**
         * The int fields such as skills_show_contact and skills_status have no range check here.
         * Any value, including the default 0 when unset, is accepted and returned unchanged.
         */
        private int skills_show_contact;
        private String skills_wechat;
        private String skills_phone;
        private String skills_service;
        private int skills_service_type;
        private String skills_service_time;
        private String skills_service_address;
        private String skills_service_notice;
        private String skills_service_scope;
        private int skills_browse;
        private int skills_status;
        /**
         * Held in a 32-bit int like the other numeric fields, so a value outside the int range
         * cannot be stored here.
         */
        private int create_time;
        private String skills_type_name;
        private String user_name;
        private String user_icon;
        private String user_profession;
        private String user_id_card;
        private int user_follow;
        private int user_collect;
        private int skills_praise;
        private String skills_rules;
        /**
         * All four list fields are null until set rather than empty, so iterate them only after a
         * null check. The record stores whatever List instance it is handed.
         */
        private List<String> skills_label;
        private List<String> skills_assist;
        private List<String> skills_images;
        /**
         * Each element is a SkillsPriceBean, and the list's own order is the only ordering of
         * price options this class provides.
         */
        private List<SkillsPriceBean> skills_price;

        public int getSkills_id() {
            return skills_id;
        }

        public void setSkills_id(int skills_id) {
            this.skills_id = skills_id;
        }

        public String getSkills_cover() {
            return skills_cover;
        }

        public void setSkills_cover(String skills_cover) {
            this.skills_cover = skills_cover;
        }

        public int getSkills_type_id() {
            return skills_type_id;
        }

        public void setSkills_type_id(int skills_type_id) {
            this.skills_type_id = skills_type_id;
        }

        public String getSkills_title() {
            return skills_title;
        }

        public void setSkills_title(String skills_title) {
            this.skills_title = skills_title;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getSkills_describe() {
            return skills_describe;
        }

        public void setSkills_describe(String skills_describe) {
            this.skills_describe = skills_describe;
        }

        public String getSkills_address() {
            return skills_address;
        }

        public void setSkills_address(String skills_address) {
            this.skills_address = skills_address;
        }

        public String getSkills_lng() {
            return skills_lng;
        }

        public void setSkills_lng(String skills_lng) {
            this.skills_lng = skills_lng;
        }

        public String getSkills_lat() {
            return skills_lat;
        }

        public void setSkills_lat(String skills_lat) {
            this.skills_lat = skills_lat;
        }

        public int getSkills_show_contact() {
            return skills_show_contact;
        }

        public void setSkills_show_contact(int skills_show_contact) {
            this.skills_show_contact = skills_show_contact;
        }

        public String getSkills_wechat() {
            return skills_wechat;
        }

        public void setSkills_wechat(String skills_wechat) {
            this.skills_wechat = skills_wechat;
        }

        public String getSkills_phone() {
            return skills_phone;
        }

        public void setSkills_phone(String skills_phone) {
            this.skills_phone = skills_phone;
        }

        public String getSkills_service() {
            return skills_service;
        }

        public void setSkills_service(String skills_service) {
            this.skills_service = skills_service;
        }

        public int getSkills_service_type() {
            return skills_service_type;
        }

        public void setSkills_service_type(int skills_service_type) {
            this.skills_service_type = skills_service_type;
        }

        public String getSkills_service_time() {
            return skills_service_time;
        }

        public void setSkills_service_time(String skills_service_time) {
            this.skills_service_time = skills_service_time;
        }

        public String getSkills_service_address() {
            return skills_service_address;
        }

        public void setSkills_service_address(String skills_service_address) {
            this.skills_service_address = skills_service_address;
        }

        public String getSkills_service_notice() {
            return skills_service_notice;
        }

        public void setSkills_service_notice(String skills_service_notice) {
            this.skills_service_notice = skills_service_notice;
        }

        public String getSkills_service_scope() {
            return skills_service_scope;
        }

        public void setSkills_service_scope(String skills_service_scope) {
            this.skills_service_scope = skills_service_scope;
        }

        public int getSkills_browse() {
            return skills_browse;
        }

        public void setSkills_browse(int skills_browse) {
            this.skills_browse = skills_browse;
        }

        public int getSkills_status() {
            return skills_status;
        }

        public void setSkills_status(int skills_status) {
            this.skills_status = skills_status;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getSkills_type_name() {
            return skills_type_name;
        }

        public void setSkills_type_name(String skills_type_name) {
            this.skills_type_name = skills_type_name;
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

        public int getSkills_praise() {
            return skills_praise;
        }

        public void setSkills_praise(int skills_praise) {
            this.skills_praise = skills_praise;
        }

        public String getSkills_rules() {
            return skills_rules;
        }

        public void setSkills_rules(String skills_rules) {
            this.skills_rules = skills_rules;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
         * to every other holder of this record.
         */
        public List<String> getSkills_label() {
            return skills_label;
        }

        /**
         * Stores the given reference as is. A later change to the caller's list also changes this
         * record, and passing null clears it.
         */
        public void setSkills_label(List<String> skills_label) {
            this.skills_label = skills_label;
        }

        public List<String> getSkills_assist() {
            return skills_assist;
        }

        public void setSkills_assist(List<String> skills_assist) {
            this.skills_assist = skills_assist;
        }

        public List<String> getSkills_images() {
            return skills_images;
        }

        public void setSkills_images(List<String> skills_images) {
            this.skills_images = skills_images;
        }

        public List<SkillsPriceBean> getSkills_price() {
            return skills_price;
        }

        public void setSkills_price(List<SkillsPriceBean> skills_price) {
            this.skills_price = skills_price;
        }

        /**
         * One priced option. It is nested inside DataBean and is Serializable for the same reason,
         * since its instances are written as elements of skills_price.
         */
        public static class SkillsPriceBean implements Serializable {

            private String title;
            /**
             * Price and unit are text, so any formatting or arithmetic is left to the caller, who
             * must parse price and handle null or non-numeric values.
             */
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
