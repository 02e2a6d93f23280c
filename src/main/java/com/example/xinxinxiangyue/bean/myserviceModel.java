/*
 * Shares myorderModel's shape: a msg and code pair plus a list of DataBean rows, each row a set of
 * stored fields with matching getters and setters. The row fields differ. consumer_user_name and
 * consumer_user_icon replace the service_user pair, update_time is an int instead of Object,
 * old_confirm is absent, and tracking_number and is_shop are added. Nothing here computes or
 * checks values, and every getter returns exactly what the last setter stored.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class myserviceModel {

    /**
     * Until set, msg is null and code is 0, and an explicitly stored 0 reads the same as an unset
     * one.
     */
    private String msg;
    private int code;
    /**
     * Null until setData runs; the stored list is the caller's own reference, not a copy.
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
     * Static nested row type, and every field is an int or a String, so an unset user_order_id
     * reads as 0 and an unset title as null.
     */
    public static class DataBean {

        private int user_order_id;
        private String payment_order_sn;
        private int user_id;
        private String user_order_title;
        private String user_order_cover;
        private String user_order_category;
        private String user_order_contact;
        private String user_order_phone;
        private int user_order_num;
        /**
         * user_order_money, single_money and order_total_money are Strings, so comparing or adding
         * them needs parsing, and parsing null or non-numeric text throws at the caller.
         */
        private String user_order_money;
        private String single_money;
        /**
         * user_order_type is a String here but an int in orderDetailModel, so code passing the
         * value between them must convert it.
         */
        private String user_order_type;
        /**
         * user_order_status and user_order_status_name are stored independently, and the same
         * holds for the double_confirm code and its name, so updating one half leaves the other
         * unchanged.
         */
        private int user_order_status;
        private int user_order_double_confirm;
        /**
         * user_order_time and update_time are ints, so values above 2147483647 cannot be held.
         */
        private int user_order_time;
        private int user_each_id;
        private int user_order_server_user_id;
        private String user_order_remark;
        private int status;
        /**
         * update_time is an int here, so a missing value reads as 0 rather than null, unlike the
         * Object-typed field of the same name in myorderModel.
         */
        private int update_time;
        private String consumer_user_name;
        private String consumer_user_icon;
        private String order_total_money;
        private String user_order_status_name;
        private String user_order_double_confirm_name;
        /**
         * tracking_number is kept as a String, so leading zeros and letters survive as given, and
         * it is null when unset.
         */
        private String tracking_number;
        /**
         * is_shop is a String rather than a boolean, so any test on it is a text comparison
         * against the exact stored value, and it reads null when unset.
         */
        private String is_shop;

        /**
         * These two accessor pairs are listed first but work like every other pair here: a plain
         * store and a plain return.
         */
        public String getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(String is_shop) {
            this.is_shop = is_shop;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public int getUser_order_id() {
            return user_order_id;
        }

        public void setUser_order_id(int user_order_id) {
            this.user_order_id = user_order_id;
        }

        public String getPayment_order_sn() {
            return payment_order_sn;
        }

        public void setPayment_order_sn(String payment_order_sn) {
            this.payment_order_sn = payment_order_sn;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_order_title() {
            return user_order_title;
        }

        public void setUser_order_title(String user_order_title) {
            this.user_order_title = user_order_title;
        }

        public String getUser_order_cover() {
            return user_order_cover;
        }

        public void setUser_order_cover(String user_order_cover) {
            this.user_order_cover = user_order_cover;
        }

        public String getUser_order_category() {
            return user_order_category;
        }

        public void setUser_order_category(String user_order_category) {
            this.user_order_category = user_order_category;
        }

        public String getUser_order_contact() {
            return user_order_contact;
        }

        public void setUser_order_contact(String user_order_contact) {
            this.user_order_contact = user_order_contact;
        }

        public String getUser_order_phone() {
            return user_order_phone;
        }

        public void setUser_order_phone(String user_order_phone) {
            this.user_order_phone = user_order_phone;
        }

        public int getUser_order_num() {
            return user_order_num;
        }

        public void setUser_order_num(int user_order_num) {
            this.user_order_num = user_order_num;
        }

        public String getUser_order_money() {
            return user_order_money;
        }

        public void setUser_order_money(String user_order_money) {
            this.user_order_money = user_order_money;
        }

        public String getSingle_money() {
            return single_money;
        }

        public void setSingle_money(String single_money) {
            this.single_money = single_money;
        }

        public String getUser_order_type() {
            return user_order_type;
        }

        public void setUser_order_type(String user_order_type) {
            this.user_order_type = user_order_type;
        }

        public int getUser_order_status() {
            return user_order_status;
        }

        public void setUser_order_status(int user_order_status) {
            this.user_order_status = user_order_status;
        }

        public int getUser_order_double_confirm() {
            return user_order_double_confirm;
        }

        public void setUser_order_double_confirm(int user_order_double_confirm) {
            this.user_order_double_confirm = user_order_double_confirm;
        }

        public int getUser_order_time() {
            return user_order_time;
        }

        public void setUser_order_time(int user_order_time) {
            this.user_order_time = user_order_time;
        }

        public int getUser_each_id() {
            return user_each_id;
        }

        public void setUser_each_id(int user_each_id) {
            this.user_each_id = user_each_id;
        }

        public int getUser_order_server_user_id() {
            return user_order_server_user_id;
        }

        public void setUser_order_server_user_id(int user_order_server_user_id) {
            this.user_order_server_user_id = user_order_server_user_id;
        }

        public String getUser_order_remark() {
            return user_order_remark;
        }

        public void setUser_order_remark(String user_order_remark) {
            this.user_order_remark = user_order_remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public String getConsumer_user_name() {
            return consumer_user_name;
        }

        public void setConsumer_user_name(String consumer_user_name) {
            this.consumer_user_name = consumer_user_name;
        }

        public String getConsumer_user_icon() {
            return consumer_user_icon;
        }

        public void setConsumer_user_icon(String consumer_user_icon) {
            this.consumer_user_icon = consumer_user_icon;
        }

        public String getOrder_total_money() {
            return order_total_money;
        }

        public void setOrder_total_money(String order_total_money) {
            this.order_total_money = order_total_money;
        }

        public String getUser_order_status_name() {
            return user_order_status_name;
        }

        public void setUser_order_status_name(String user_order_status_name) {
            this.user_order_status_name = user_order_status_name;
        }

        public String getUser_order_double_confirm_name() {
            return user_order_double_confirm_name;
        }

        public void setUser_order_double_confirm_name(String user_order_double_confirm_name) {
            this.user_order_double_confirm_name = user_order_double_confirm_name;
        }
    }
}
