/*
 * Wraps a single DataBean rather than a list, alongside the msg and code pair. The DataBean holds
 * one record's fields: ids, money strings, status codes with their text names, contact and address
 * text, and names, icons and id-card text for both a service side and a consumer side. It also has
 * three Object-typed fields. Every getter returns what its setter last stored with no conversion,
 * and anything never set reads 0 or null. user_order_type, update_time and old_confirm are ints
 * here, though myorderModel types them as String or Object.
 */
package com.example.xinxinxiangyue.bean;

public class orderDetailModel {

    /**
     * Until set, msg is null and code is 0, and a stored 0 cannot be told apart from an unset
     * code.
     */
    private String msg;
    private int code;
    /**
     * A single object, not a list; it stays null until setData runs, so chaining getData() into a
     * field getter throws NullPointerException if nothing was set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference itself, so changes made later to that DataBean through its
     * setters show through getData.
     */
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
     * Static nested detail type; every field is an int, String or Object, so an instance built
     * without setters reads 0 for each int and null for everything else.
     */
    public static class DataBean {

        /**
         * tracking_url is plain text and is returned exactly as stored, with no format check, so
         * callers opening it must handle empty, null or malformed values themselves.
         */
        private String tracking_url;
        /**
         * bind_phone, together with bind_user_name further down, is stored apart from
         * user_order_contact and user_order_phone; each value is set on its own, and none is
         * copied from another.
         */
        private String bind_phone;
        /**
         * The ids are ints, so an unset user_order_id or user_id reads as 0 rather than null.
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
         * user_order_money, single_money, payment_order_money and order_total_money are all
         * Strings, so any sum or comparison needs parsing, which throws on null or non-numeric
         * text.
         */
        private String user_order_money;
        private String single_money;
        /**
         * user_order_type is an int here, whereas myorderModel and myserviceModel hold it as a
         * String, so values moved between these models need explicit conversion.
         */
        private int user_order_type;
        /**
         * Each int code here has a text partner further down, user_order_status_name and
         * user_order_double_confirm_name, and the two are set independently, so both must be
         * updated for them to agree.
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
        private int update_time;
        /**
         * old_confirm is an int here and reads 0 when unset, while myorderModel types it as
         * Object, so code handling both must allow for null there but not here.
         */
        private int old_confirm;
        /**
         * address and address_detail are two separate strings, each set on its own, and nothing
         * here joins them.
         */
        private String address;
        private String service_user_name;
        private String service_user_icon;
        /**
         * service_id_card and consumer_id_card are Strings, so leading zeros and letters are kept
         * exactly as stored.
         */
        private String service_id_card;
        private String consumer_user_name;
        private String consumer_user_icon;
        private String consumer_id_card;
        private String payment_order_money;
        /**
         * order_comment, order_score and appeal_comment are typed Object and may hold any value or
         * null, so numeric use of order_score needs an instanceof check or a conversion before
         * arithmetic.
         */
        private Object order_comment;
        private Object order_score;
        private Object appeal_comment;
        private String bind_user_name;
        private String address_detail;
        private String order_total_money;
        private String user_order_double_confirm_name;
        private String user_order_status_name;
        /**
         * is_service is an int, not a boolean, so it reads 0 when unset and callers compare it
         * against int values.
         */
        private int is_service;

        public String getTracking_url() {
            return tracking_url;
        }

        public void setTracking_url(String tracking_url) {
            this.tracking_url = tracking_url;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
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

        public int getUser_order_type() {
            return user_order_type;
        }

        public void setUser_order_type(int user_order_type) {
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

        public int getOld_confirm() {
            return old_confirm;
        }

        public void setOld_confirm(int old_confirm) {
            this.old_confirm = old_confirm;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getService_id_card() {
            return service_id_card;
        }

        public void setService_id_card(String service_id_card) {
            this.service_id_card = service_id_card;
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

        public String getConsumer_id_card() {
            return consumer_id_card;
        }

        public void setConsumer_id_card(String consumer_id_card) {
            this.consumer_id_card = consumer_id_card;
        }

        public String getPayment_order_money() {
            return payment_order_money;
        }

        public void setPayment_order_money(String payment_order_money) {
            this.payment_order_money = payment_order_money;
        }

        /**
         * Returns the stored object unconverted, and a cast at the caller throws
         * ClassCastException if the runtime type differs from the one expected.
         */
        public Object getOrder_comment() {
            return order_comment;
        }

        public void setOrder_comment(Object order_comment) {
            this.order_comment = order_comment;
        }

        /**
         * Same rule as getOrder_comment: the value comes back as Object and must be type-checked
         * before it is treated as a number.
         */
        public Object getOrder_score() {
            return order_score;
        }

        public void setOrder_score(Object order_score) {
            this.order_score = order_score;
        }

        public Object getAppeal_comment() {
            return appeal_comment;
        }

        public void setAppeal_comment(Object appeal_comment) {
            this.appeal_comment = appeal_comment;
        }

        public String getBind_user_name() {
            return bind_user_name;
        }

        public void setBind_user_name(String bind_user_name) {
            this.bind_user_name = bind_user_name;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public String getOrder_total_money() {
            return order_total_money;
        }

        public void setOrder_total_money(String order_total_money) {
            this.order_total_money = order_total_money;
        }

        public String getUser_order_double_confirm_name() {
            return user_order_double_confirm_name;
        }

        public void setUser_order_double_confirm_name(String user_order_double_confirm_name) {
            this.user_order_double_confirm_name = user_order_double_confirm_name;
        }

        public String getUser_order_status_name() {
            return user_order_status_name;
        }

        public void setUser_order_status_name(String user_order_status_name) {
            this.user_order_status_name = user_order_status_name;
        }

        /**
         * Returns the int as stored, and 0 both when it was set to 0 and when it was never set.
         */
        public int getIs_service() {
            return is_service;
        }

        public void setIs_service(int is_service) {
            this.is_service = is_service;
        }
    }
}
