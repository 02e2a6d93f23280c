/*
 * Carries a list of DataBean rows behind a msg and code pair, and every getter returns exactly
 * what its setter last stored. Each row keeps int codes beside text names such as
 * user_order_status_name, and nothing here keeps the two in step. Money amounts are held as
 * strings, and update_time and old_confirm are typed Object, so readers must parse or type-check
 * those values before using them.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class myorderModel {

    /**
     * Until set, msg is null and code is 0; code is a plain int, so a 0 that was set cannot be
     * told apart from one that never was.
     */
    private String msg;
    private int code;
    /**
     * Null until setData runs; setData keeps the caller's list reference, so edits to that list
     * show through getData.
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
     * Static nested row type, and every field is an int, String or Object, so a fresh row reads 0
     * for each int and null for the rest.
     */
    public static class DataBean {

        /**
         * The ids are ints, so an unset id reads as 0 rather than null, and callers cannot use
         * null to detect a missing id.
         */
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
         * user_order_money, single_money and order_total_money are all Strings, so any arithmetic
         * needs parsing first. With Double.parseDouble, null throws NullPointerException and
         * non-numeric text throws NumberFormatException at the point of parsing, not here.
         */
        private String user_order_money;
        private String single_money;
        /**
         * user_order_type is a String in this class, while orderDetailModel stores the same-named
         * field as an int, so moving a value between them needs explicit conversion.
         */
        private String user_order_type;
        /**
         * The int code and user_order_status_name have separate setters and neither is derived
         * from the other, so a change to one must be matched by a change to the other to keep them
         * consistent.
         */
        private int user_order_status;
        /**
         * Paired the same way with user_order_double_confirm_name: an int code beside a text name,
         * each set on its own.
         */
        private int user_order_double_confirm;
        /**
         * user_order_time is an int, so values above 2147483647 do not fit.
         */
        private int user_order_time;
        private int user_each_id;
        private int user_order_server_user_id;
        private String user_order_remark;
        private int status;
        /**
         * update_time and old_confirm are typed Object and can hold a number, a string or null.
         * myserviceModel and orderDetailModel type update_time as int, so code shared across these
         * models must check the runtime type here before casting.
         */
        private Object update_time;
        private Object old_confirm;
        /**
         * This row carries the service_user name and icon pair, where myserviceModel carries
         * consumer_user_name and consumer_user_icon instead.
         */
        private String service_user_name;
        private String service_user_icon;
        private String order_total_money;
        private String user_order_status_name;
        private String user_order_double_confirm_name;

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

        /**
         * Returns the stored object unconverted; casting it to the wrong type throws
         * ClassCastException at the caller.
         */
        public Object getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(Object update_time) {
            this.update_time = update_time;
        }

        public Object getOld_confirm() {
            return old_confirm;
        }

        public void setOld_confirm(Object old_confirm) {
            this.old_confirm = old_confirm;
        }

        public String getService_user_name() {
            return service_user_name;
        }

        public void setService_user_name(String service_user_name) {
            this.service_user_name = service_user_name;
        }

        public String getService_user_icon() {
            return service_user_icon;
        }

        public void setService_user_icon(String service_user_icon) {
            this.service_user_icon = service_user_icon;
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
