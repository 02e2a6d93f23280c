/*
 * Carries a code, a msg and a list of rent types, each an int id paired with its name.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class renttimeTypeModel {

    private int code;
    private String msg;
    /**
     * Null until set; nothing here replaces a missing list with an empty one.
     */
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

        private int rent_type_id;
        private String rent_type_name;

        public int getRent_type_id() {
            return rent_type_id;
        }

        public String getRent_type_name() {
            return rent_type_name;
        }
    }
}
