/*
 * Holds a response envelope of an int status code, a message and one DataBean describing a single
 * skills record. Besides its own fields, the record carries owner and audit fields and five lists:
 * labels, assists and images as string lists, SkillsPriceBean price rows, and TagListBean tags.
 * Every method is a plain getter or setter of one field, with no checks, conversion or copying, so
 * calls can come in any order. A field that is never set keeps its Java default. The nested types
 * are static and are separate classes from the same-shaped ones in the goods beans.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

/**
 * Envelope whose data and msg stay null and code stays 0 until their setters run.
 */
public class EditSkillBean {

    /**
     * Readers must check this for null before reaching any skills field.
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
     * Holds all skills fields flat in one object; unset int fields read 0, and unset String and
     * List fields read null.
     */
    public static class DataBean {

        private int skills_id;
        private String skills_cover;
        /**
         * The type id and the type name are independent fields, so changing one does not change
         * the other; callers must keep them in step.
         */
        private int skills_type_id;
        private String skills_type_name;
        private String skills_title;
        private int user_id;
        private String skills_describe;
        private String skills_address;
        /**
         * Location is stored as text, so any numeric use needs parsing by the caller, including
         * handling null or malformed strings.
         */
        private String skills_lng;
        private String skills_lat;
        /**
         * An int flag with default 0. Nothing here ties its value to whether skills_wechat or
         * skills_phone is set.
         */
        private int skills_show_contact;
        private String skills_wechat;
        private String skills_phone;
        private String skills_service;
        /**
         * Stored as an int code that accepts any value; the class gives no meaning to particular
         * values.
         */
        private int skills_service_type;
        private String skills_service_time;
        private String skills_service_address;
        private String skills_service_notice;
        private String skills_service_scope;
        /**
         * skills_audit_status, skills_audit_msg and skills_audit_id are independent fields, so
         * setting one leaves the others unchanged.
         */
        private int skills_audit_status;
        private String skills_audit_msg;
        /**
         * A 32-bit int, so it cannot hold values above 2147483647.
         */
        private int create_time;
        private int del_status;
        /**
         * Like del_status, a plain int defaulting to 0, with no values defined or checked here.
         */
        private int type;
        private String advance;
        /**
         * Kept as a single String, while each TagListBean carries an int skills_tag_id, so
         * matching the two needs an explicit conversion by the caller.
         */
        private String tag_id;
        /**
         * Owner details are copied in as separate fields with no link to user_id, so updating
         * user_id does not refresh them.
         */
        private String user_name;
        private String user_icon;
        private String user_profession;
        private String user_id_card;
        private int user_follow;
        private int user_collect;
        private int skills_praise;
        private String skills_rules;
        /**
         * Prices are Strings here and in SkillsPriceBean, so the bean does no arithmetic, rounding
         * or format checks.
         */
        private String vip_price;
        private String one_price;
        /**
         * Plain int defaulting to 0; an unset shop and a shop id of 0 cannot be told apart.
         */
        private int shop_id;
        /**
         * All five lists stay null, not empty, until their setters are called, so code that
         * iterates them must check for null.
         */
        private List<String> skills_label;
        private List<String> skills_assist;
        private List<String> skills_images;
        private List<SkillsPriceBean> skills_price;
        private List<TagListBean> tag_list;
        /**
         * Declared after the lists, but its accessors come first; member order has no effect.
         */
        private int skills_audit_id;

        public int getSkills_audit_id() {
            return skills_audit_id;
        }

        public void setSkills_audit_id(int skills_audit_id) {
            this.skills_audit_id = skills_audit_id;
        }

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

        public int getSkills_audit_status() {
            return skills_audit_status;
        }

        public void setSkills_audit_status(int skills_audit_status) {
            this.skills_audit_status = skills_audit_status;
        }

        public String getSkills_audit_msg() {
            return skills_audit_msg;
        }

        public void setSkills_audit_msg(String skills_audit_msg) {
            this.skills_audit_msg = skills_audit_msg;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getDel_status() {
            return del_status;
        }

        public void setDel_status(int del_status) {
            this.del_status = del_status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getAdvance() {
            return advance;
        }

        public void setAdvance(String advance) {
            this.advance = advance;
        }

        public String getOne_price() {
            return one_price;
        }

        public void setOne_price(String one_price) {
            this.one_price = one_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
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
         * Returns the stored list, not a copy, so edits made through the returned list change this
         * bean.
         */
        public List<String> getSkills_label() {
            return skills_label;
        }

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

        /**
         * Stores the given list reference unchanged, with no null check and no copy.
         */
        public void setSkills_price(List<SkillsPriceBean> skills_price) {
            this.skills_price = skills_price;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        /**
         * Replaces the whole tag list at once; there is no method here to add or remove a single
         * tag.
         */
        public void setTag_list(List<TagListBean> tag_list) {
            this.tag_list = tag_list;
        }

        /**
         * One price row of title, price and unit, each a String that defaults to null and is never
         * parsed here.
         */
        public static class SkillsPriceBean {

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

        /**
         * One tag entry: an int id and an int status that both default to 0, and a name that
         * defaults to null.
         */
        public static class TagListBean {
            private int skills_tag_id;
            private String tag_name;
            /**
             * Accepts any int; this class attaches no meaning to particular status values.
             */
            private int status;

            public int getSkills_tag_id() {
                return skills_tag_id;
            }

            public void setSkills_tag_id(int skills_tag_id) {
                this.skills_tag_id = skills_tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
