/*
 * Holds a code, a msg and a list of education entries, each an int id paired with its name, all
 * read through getters only.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class educationListModel {

    private int code;
    private String msg;
    /**
     * getData returns this same list object, not a copy, or null if data was never set.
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

        private int education_id;
        private String education_name;

        public int getEducation_id() {
            return education_id;
        }

        public String getEducation_name() {
            return education_name;
        }
    }
}
