/*
 * Holds a code, a msg and a list of skill types, each an int id paired with a name.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class publicSkillsTypeModel {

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
         * An entry missing its id reads 0, and nothing here rejects duplicate ids.
         */
        private int skills_type_id;
        private String skills_type_name;

        public int getSkills_type_id() {
            return skills_type_id;
        }

        public String getSkills_type_name() {
            return skills_type_name;
        }
    }
}
