/*
 * Carries a code, a msg and a list of party people, each with an id card string, an icon string
 * and an int sex.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class partyPeopleListModel {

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
        private String user_icon;
        /**
         * user_sex is an int with no range check here; an entry missing it reads 0.
         */
        private int user_sex;

        public String getUser_id_card() {
            return user_id_card;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_sex() {
            return user_sex;
        }
    }
}
