/*
 * Same two-level shape as ShopTypeBean, for skills: each DataBean has a skills_type_name and a sub
 * list of SubBean entries with id, name and icon.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

public class XySkillTypeBean {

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
         * Group label; each SubBean has its own field of the same name.
         */
        private String skills_type_name;
        private List<SubBean> sub;

        public String getSkills_type_name() {
            return skills_type_name;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /**
         * Only SubBean is Serializable, so single entries can go into a Bundle but the whole
         * response cannot.
         */
        public static class SubBean implements Serializable {

            private int skills_type_id;
            private String skills_type_name;
            private String skills_type_icon;

            public int getSkills_type_id() {
                return skills_type_id;
            }

            /**
             * Setters cover id and name only; skills_type_icon stays null on an entry built by
             * hand.
             */
            public void setSkills_type_id(int skills_type_id) {
                this.skills_type_id = skills_type_id;
            }

            public String getSkills_type_name() {
                return skills_type_name;
            }

            public void setSkills_type_name(String skills_type_name) {
                this.skills_type_name = skills_type_name;
            }

            public String getSkills_type_icon() {
                return skills_type_icon;
            }
        }
    }
}
