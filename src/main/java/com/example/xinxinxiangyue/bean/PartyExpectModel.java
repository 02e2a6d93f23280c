/*
 * Holds a list response of id and name pairs: an int party_expect_id and a string
 * party_expect_name.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class PartyExpectModel {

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
         * Reads 0 when absent, which cannot be told apart from a real id of 0.
         */
        private int party_expect_id;
        private String party_expect_name;

        public int getParty_expect_id() {
            return party_expect_id;
        }

        public String getParty_expect_name() {
            return party_expect_name;
        }
    }
}
