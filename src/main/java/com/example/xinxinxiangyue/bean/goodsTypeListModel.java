/*
 * Wraps a code, a msg and a list of goods types, each an int id paired with its name.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class goodsTypeListModel {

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

        /**
         * An unset id reads 0, which a caller cannot tell apart from an id that really is 0.
         */
        private int goods_type_id;
        private String goods_type_name;

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }
    }
}
