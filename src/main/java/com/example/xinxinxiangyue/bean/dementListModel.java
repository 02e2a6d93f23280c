/*
 * Carries a response whose data is a list of records, each describing one demand entry with its
 * title, place, price text, coordinates, labels, poster fields and apply_num. Unlike the
 * single-record beans beside it, data here is a List. Neither this class nor DataBean implements
 * Serializable, so instances cannot go through Java object serialization. The class only stores
 * and returns values; the order of the list and any filtering come from whoever fills it.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class dementListModel {

    private int code;
    private String msg;
    /**
     * Null until set, which is different from an empty list, so callers must check for null before
     * iterating or asking for its size.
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

    /**
     * Returns the held list itself, so adding or removing entries through it changes this response
     * for every holder.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int demand_id;
        private String demand_title;
        private int user_id;
        private String demand_describe;
        private String demand_address;
        private String demand_price;
        private String demand_lng;
        private String demand_lat;
        /**
         * demand_images is a single String, while demand_label is a List<String>. Splitting the
         * image text into separate items, if needed, is done outside this class.
         */
        private String demand_images;
        private int create_time;
        /**
         * juli is kept as a String here, unlike the double used in TimeInfoModel, so it is
         * displayed or parsed by the caller.
         */
        private String juli;
        /**
         * An int count with no bounds check; an unset value reads as 0.
         */
        private int apply_num;
        private String user_name;
        private String user_icon;
        private String user_profession;
        private String apply_phone;
        /**
         * Null until set. The setter stores the caller's list reference, so later edits to that
         * list show through getDemand_label().
         */
        private List<String> demand_label;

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

        public String getDemand_images() {
            return demand_images;
        }

        public void setDemand_images(String demand_images) {
            this.demand_images = demand_images;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }

        public int getApply_num() {
            return apply_num;
        }

        public void setApply_num(int apply_num) {
            this.apply_num = apply_num;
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

        public String getApply_phone() {
            return apply_phone;
        }

        public void setApply_phone(String apply_phone) {
            this.apply_phone = apply_phone;
        }

        public List<String> getDemand_label() {
            return demand_label;
        }

        public void setDemand_label(List<String> demand_label) {
            this.demand_label = demand_label;
        }
    }
}
