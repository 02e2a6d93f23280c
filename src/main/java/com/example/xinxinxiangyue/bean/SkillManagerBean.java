/*
 * Holds a skill management response: a numeric code and a message beside a list of DataBean
 * entries, each pairing a skill's id, cover, title, price and type with audit and status values
 * and their display names. Every method is a plain getter or setter with no checks or copying.
 * Unlike the other response classes, these two classes do not implement Serializable.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

/*
 * 技能管理
 * */
public class SkillManagerBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the live list or null when never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Not Serializable, so writing it with ObjectOutputStream throws NotSerializableException.
     */
    public static class DataBean {

        private int skills_id;
        private String skills_cover;
        private String skills_title;
        /**
         * The audit status is an int while its name is a separate String; nothing here derives one
         * from the other, so setting skills_audit_status to a new value leaves
         * skills_audit_status_name unchanged.
         */
        private int skills_audit_id;
        private int skills_audit_status;
        private String skills_price;
        private int skills_type_id;
        /**
         * Unlike the audit status, this status is a String, and its name field is likewise stored
         * independently, so both must be set together to stay in step.
         */
        private String skills_status;
        private String skills_type_name;
        private String skills_audit_status_name;
        private String skills_status_name;

        public int getSkills_audit_id() {
            return skills_audit_id;
        }

        public void setSkills_audit_id(int skills_audit_id) {
            this.skills_audit_id = skills_audit_id;
        }

        public int getSkills_id() {
            return skills_id;
        }

        public void setSkills_id(int skills_id) {
            this.skills_id = skills_id;
        }

        public String getSkills_cover() {
            return skills_cover;
        }

        public void setSkills_cover(String skills_cover) {
            this.skills_cover = skills_cover;
        }

        public String getSkills_title() {
            return skills_title;
        }

        public void setSkills_title(String skills_title) {
            this.skills_title = skills_title;
        }

        public int getSkills_type_id() {
            return skills_type_id;
        }

        public void setSkills_type_id(int skills_type_id) {
            this.skills_type_id = skills_type_id;
        }

        public int getSkills_audit_status() {
            return skills_audit_status;
        }

        public void setSkills_audit_status(int skills_audit_status) {
            this.skills_audit_status = skills_audit_status;
        }

        public String getSkills_price() {
            return skills_price;
        }

        public void setSkills_price(String skills_price) {
            this.skills_price = skills_price;
        }

        public String getSkills_status() {
            return skills_status;
        }

        public void setSkills_status(String skills_status) {
            this.skills_status = skills_status;
        }

        public String getSkills_type_name() {
            return skills_type_name;
        }

        public void setSkills_type_name(String skills_type_name) {
            this.skills_type_name = skills_type_name;
        }

        public String getSkills_audit_status_name() {
            return skills_audit_status_name;
        }

        public void setSkills_audit_status_name(String skills_audit_status_name) {
            this.skills_audit_status_name = skills_audit_status_name;
        }

        public String getSkills_status_name() {
            return skills_status_name;
        }

        public void setSkills_status_name(String skills_status_name) {
            this.skills_status_name = skills_status_name;
        }
    }
}
