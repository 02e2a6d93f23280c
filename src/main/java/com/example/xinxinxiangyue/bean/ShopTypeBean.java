/*
 * Holds a two-level list: each DataBean is a group with a type_name and a sub list of SubBean
 * entries that carry shop_type_id, type_name and type_icon.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

public class ShopTypeBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type_name;
        private List<SubBean> sub;

        public String getType_name() {
            return type_name;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /**
         * Only SubBean is Serializable, so a single entry can go into a Bundle or Intent extra
         * while the outer types cannot.
         */
        public static class SubBean implements Serializable {

            private int shop_type_id;
            private String type_name;
            private String type_icon;

            public int getShop_type_id() {
                return shop_type_id;
            }

            /**
             * Setters exist for id and name but not icon, so an entry built by hand keeps a null
             * type_icon.
             */
            public void setShop_type_id(int shop_type_id) {
                this.shop_type_id = shop_type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getType_icon() {
                return type_icon;
            }
        }
    }
}
