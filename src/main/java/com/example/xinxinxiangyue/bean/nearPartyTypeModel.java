/*
 * Wraps a code, a msg and a list of party types, each an int id with a name and an icon string.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class nearPartyTypeModel {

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

        private int party_type_id;
        private String party_type_name;
        /**
         * party_type_icon is a plain string; nothing here checks or loads it, and it is null when
         * absent.
         */
        private String party_type_icon;

        public int getParty_type_id() {
            return party_type_id;
        }

        public String getParty_type_name() {
            return party_type_name;
        }

        public String getParty_type_icon() {
            return party_type_icon;
        }
    }
}
