/*
 * Parsed reply holding a code, a message and a list of types, each pairing an int mission_type_id
 * with a type_name string.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import java.util.List;

class RenwuTypeBean {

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

        private int mission_type_id;
        private String type_name;

        public int getMission_type_id() {
            return mission_type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
