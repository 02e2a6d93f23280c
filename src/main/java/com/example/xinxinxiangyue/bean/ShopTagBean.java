/*
 * Holds a list response of tags, each an int skills_tag_id with a tag_name.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class ShopTagBean {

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

        private int skills_tag_id;
        private String tag_name;

        public int getSkills_tag_id() {
            return skills_tag_id;
        }

        /**
         * Unlike most beans here, DataBean has setters, so callers can change entries after
         * parsing or build new ones by hand.
         */
        public void setSkills_tag_id(int skills_tag_id) {
            this.skills_tag_id = skills_tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
