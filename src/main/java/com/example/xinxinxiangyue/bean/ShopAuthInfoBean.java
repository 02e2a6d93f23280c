/*
 * Holds a response with one record: contact and identity fields, two ID-card image references,
 * shop name and location, license, a list of aptitude strings, a shop type id and name, and area,
 * province and city. Every value except shop_type_id is a string or a list of strings, and all are
 * read only through getters.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class ShopAuthInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String phone;
        private String user_name;
        private String idcard_number;
        private String idcard_img_front;
        private String idcard_img_back;
        private String shop_name;
        private String address;
        /**
         * lng comes before lat here; both are strings, so a caller building a coordinate must
         * parse them and take care with their order.
         */
        private String lng;
        private String lat;
        private String license;
        /**
         * Null, not an empty list, when the source omits it.
         */
        private List<String> aptitude_list;
        /**
         * Reads 0 when missing, the same as a sent 0.
         */
        private int shop_type_id;
        private String type_name;
        private String area;
        private String province;
        private String city;

        public String getPhone() {
            return phone;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getIdcard_number() {
            return idcard_number;
        }

        public String getIdcard_img_front() {
            return idcard_img_front;
        }

        public String getIdcard_img_back() {
            return idcard_img_back;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getAddress() {
            return address;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getLicense() {
            return license;
        }

        public List<String> getAptitude_list() {
            return aptitude_list;
        }

        public int getShop_type_id() {
            return shop_type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getArea() {
            return area;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
