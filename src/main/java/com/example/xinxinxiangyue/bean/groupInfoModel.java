/*
 * Carries a code, a msg and one group record; both the outer class and DataBean are Serializable,
 * so the whole object can be passed as one Serializable value.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;

public class groupInfoModel implements Serializable {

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

    /**
     * DataBean has to stay Serializable, because serializing the outer object while data is
     * non-null would otherwise throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String group_num;
        private String group_address;
        private String group_vip;
        private int group_join_type;
        private int group_invite_join;

        public String getGroup_num() {
            return group_num;
        }

        public String getGroup_address() {
            return group_address;
        }

        public String getGroup_vip() {
            return group_vip;
        }

        public int getGroup_join_type() {
            return group_join_type;
        }

        public int getGroup_invite_join() {
            return group_invite_join;
        }
    }
}
