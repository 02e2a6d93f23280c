/*
 * Holds a code, a msg and a list pairing each user_id_card string with an int mutual value.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class mutualModelo {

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

        private String user_id_card;
        /**
         * mutual is an int, so an entry missing it reads 0.
         */
        private int mutual;

        public String getUser_id_card() {
            return user_id_card;
        }

        public int getMutual() {
            return mutual;
        }
    }
}
