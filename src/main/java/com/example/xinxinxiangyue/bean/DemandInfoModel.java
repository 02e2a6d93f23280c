/*
 * Holds the detail response for one demand: an int code, a message and a single DataBean rather
 * than a list. The DataBean carries the demand's own fields and the poster's profile. It also
 * holds a ready-made time string, the value named juli, and int fields about the viewing user's
 * relation to the demand. Accessors only read and write fields; nothing is parsed or checked.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class DemandInfoModel {

    /**
     * Null unless set, so callers reading getData() must allow for a missing object.
     */
    private DataBean data;
    /**
     * Reads as 0 when never set.
     */
    private int code;
    private String msg;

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

    public static class DataBean {

        private int demand_id;
        private String demand_title;
        private int user_id;
        private String demand_describe;
        private String demand_address;
        /**
         * Price, longitude and latitude are Strings here, so map or distance code has to parse
         * them. A null or non-numeric value fails in that code rather than in this class.
         */
        private String demand_price;
        private String demand_lng;
        private String demand_lat;
        /**
         * Status and browse count are ints and read as 0 when unset, so a missing value looks the
         * same as a real 0.
         */
        private int demand_status;
        private int demand_browse;
        private int demand_choose_uid;
        /**
         * create_time is an int, while string_create_time below holds a separate text form. The
         * two are set independently, and nothing keeps them in step.
         */
        private int create_time;
        private String user_name;
        private String user_icon;
        private String user_profession;
        /**
         * Profile fields of the poster sit in this same object beside the demand's own fields,
         * each a plain String with no format check.
         */
        private String user_id_card;
        /**
         * Labels and images are lists in this model, whereas DemandListBean stores demand_images
         * as one String. The same data therefore needs different handling in list and detail
         * views.
         */
        private List<String> demand_label;
        private List<String> demand_images;
        private String string_create_time;
        /**
         * juli is a double and reads as 0.0 when absent.
         */
        private double juli;
        /**
         * These three are ints, not booleans, and any unset one reads as 0.
         */
        private int user_collect;
        private int user_apply;
        private int is_myself;
        /**
         * apply_phone is a plain String, null when never set.
         */
        private String apply_phone;

        public int getDemand_id() {
            return demand_id;
        }

        public void setDemand_id(int demand_id) {
            this.demand_id = demand_id;
        }

        public String getDemand_title() {
            return demand_title;
        }

        public void setDemand_title(String demand_title) {
            this.demand_title = demand_title;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getDemand_describe() {
            return demand_describe;
        }

        public void setDemand_describe(String demand_describe) {
            this.demand_describe = demand_describe;
        }

        public String getDemand_address() {
            return demand_address;
        }

        public void setDemand_address(String demand_address) {
            this.demand_address = demand_address;
        }

        public String getDemand_price() {
            return demand_price;
        }

        public void setDemand_price(String demand_price) {
            this.demand_price = demand_price;
        }

        public String getDemand_lng() {
            return demand_lng;
        }

        public void setDemand_lng(String demand_lng) {
            this.demand_lng = demand_lng;
        }

        public String getDemand_lat() {
            return demand_lat;
        }

        public void setDemand_lat(String demand_lat) {
            this.demand_lat = demand_lat;
        }

        public int getDemand_status() {
            return demand_status;
        }

        public void setDemand_status(int demand_status) {
            this.demand_status = demand_status;
        }

        public int getDemand_browse() {
            return demand_browse;
        }

        public void setDemand_browse(int demand_browse) {
            this.demand_browse = demand_browse;
        }

        public int getDemand_choose_uid() {
            return demand_choose_uid;
        }

        public void setDemand_choose_uid(int demand_choose_uid) {
            this.demand_choose_uid = demand_choose_uid;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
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

        public String getString_create_time() {
            return string_create_time;
        }

        public void setString_create_time(String string_create_time) {
            this.string_create_time = string_create_time;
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

        public int getUser_apply() {
            return user_apply;
        }

        public void setUser_apply(int user_apply) {
            this.user_apply = user_apply;
        }

        public int getIs_myself() {
            return is_myself;
        }

        public void setIs_myself(int is_myself) {
            this.is_myself = is_myself;
        }

        public String getApply_phone() {
            return apply_phone;
        }

        public void setApply_phone(String apply_phone) {
            this.apply_phone = apply_phone;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this object. It
         * returns null when the list was never set.
         */
        public List<String> getDemand_label() {
            return demand_label;
        }

        public void setDemand_label(List<String> demand_label) {
            this.demand_label = demand_label;
        }

        /**
         * Same as the labels: the stored list instance, or null when never set.
         */
        public List<String> getDemand_images() {
            return demand_images;
        }

        public void setDemand_images(List<String> demand_images) {
            this.demand_images = demand_images;
        }
    }


}
