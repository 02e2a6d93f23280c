/*
 * Holds one shop record: name, image, event, intro, address and detail_address, coordinates as
 * strings, an int type_id with type_name, and area, province and city.
 */
package com.example.xinxinxiangyue.bean;

public class ShopInfoBean {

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

        private String shop_name;
        private String shop_img;
        private String event;
        private String intro;
        /**
         * address and detail_address are separate fields; joining them for display is left to
         * callers.
         */
        private String address;
        private String detail_address;
        /**
         * Latitude and longitude stay as text and need parsing before use as numbers.
         */
        private String lat;
        private String lng;
        /**
         * Named type_id here but shop_type_id in ShopAuthInfoBean, so code that maps one to the
         * other must switch names.
         */
        private int type_id;
        private String type_name;
        private String area;
        private String province;
        private String city;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getEvent() {
            return event;
        }

        public String getIntro() {
            return intro;
        }

        public String getAddress() {
            return address;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getType_id() {
            return type_id;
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
