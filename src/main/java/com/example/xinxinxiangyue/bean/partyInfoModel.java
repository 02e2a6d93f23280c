/*
 * Holds one party record together with the status code and message that wrap it. The outer class
 * carries code, msg and a single nested DataBean, and the nested class carries the party's fields.
 * Every field sits behind a plain get/set pair with no checks or conversion. Nothing is computed:
 * each getter returns exactly what its setter last stored, or the Java default if the setter was
 * never called (0 for int, null for String and List). Callers read code and msg, then reach the
 * record through getData.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class partyInfoModel {

    /**
     * Kept as an int, so an unset code reads as 0 rather than as absent. A caller cannot tell an
     * explicitly set 0 from a code that was never set.
     */
    private int code;
    /**
     * Holds a single record, not a list. It stays null until setData runs, so callers of getData
     * must handle null.
     */
    private DataBean data;
    private String msg;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
     * Declared static, so it can be created on its own without an outer partyInfoModel instance;
     * setData then links the two.
     */
    public static class DataBean {

        /**
         * Id fields are plain ints with no uniqueness or range enforced here, and any one never
         * set reads as 0.
         */
        private int party_id;
        private int party_type_id;
        private int user_id;
        private String party_title;
        /**
         * Start and end times are stored as String, not as a date or a number. Any parsing or
         * ordering of them happens in the caller, and the text is kept exactly as given.
         */
        private String party_start_time;
        private String party_address;
        /**
         * Longitude and latitude are Strings too, so code that needs numbers must convert them and
         * deal with null or non-numeric text itself.
         */
        private String party_lng;
        private String party_lat;
        /**
         * Held as String, unlike party_people and count_num, so these need conversion before any
         * arithmetic.
         */
        private String party_male;
        private String party_female;
        private int party_expect_id;
        private String party_expect_name;
        private String party_end_time;
        private String party_gather_address;
        private String party_note;
        private int party_status;
        private int party_people;
        private String party_group;
        /**
         * An int, unlike the String start and end times, so it defaults to 0 when never set.
         */
        private int party_time;
        private String party_type_icon;
        private String party_type_name;

        private String party_rules;
        /**
         * apply and author are ints, and this class places no limit on their values. Any meaning
         * given to particular values lies with the code that reads them.
         */
        private int apply;
        private int author;
        private int count_num;

        /**
         * Null until setParty_images is called. An empty list and a null one are different states,
         * and callers may need to handle them separately.
         */
        private List<String> party_images;

        public int getParty_id() {
            return party_id;
        }

        public void setParty_id(int party_id) {
            this.party_id = party_id;
        }

        public int getParty_type_id() {
            return party_type_id;
        }

        public void setParty_type_id(int party_type_id) {
            this.party_type_id = party_type_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getParty_title() {
            return party_title;
        }

        public void setParty_title(String party_title) {
            this.party_title = party_title;
        }

        public String getParty_start_time() {
            return party_start_time;
        }

        public void setParty_start_time(String party_start_time) {
            this.party_start_time = party_start_time;
        }

        public String getParty_address() {
            return party_address;
        }

        public void setParty_address(String party_address) {
            this.party_address = party_address;
        }

        public String getParty_lng() {
            return party_lng;
        }

        public void setParty_lng(String party_lng) {
            this.party_lng = party_lng;
        }

        public String getParty_lat() {
            return party_lat;
        }

        public void setParty_lat(String party_lat) {
            this.party_lat = party_lat;
        }

        public String getParty_male() {
            return party_male;
        }

        public void setParty_male(String party_male) {
            this.party_male = party_male;
        }

        public String getParty_female() {
            return party_female;
        }

        public void setParty_female(String party_female) {
            this.party_female = party_female;
        }

        public int getParty_expect_id() {
            return party_expect_id;
        }

        public void setParty_expect_id(int party_expect_id) {
            this.party_expect_id = party_expect_id;
        }

        public String getParty_end_time() {
            return party_end_time;
        }

        public void setParty_end_time(String party_end_time) {
            this.party_end_time = party_end_time;
        }

        public String getParty_gather_address() {
            return party_gather_address;
        }

        public void setParty_gather_address(String party_gather_address) {
            this.party_gather_address = party_gather_address;
        }

        public String getParty_note() {
            return party_note;
        }

        public void setParty_note(String party_note) {
            this.party_note = party_note;
        }

        public int getParty_status() {
            return party_status;
        }

        public void setParty_status(int party_status) {
            this.party_status = party_status;
        }

        public int getParty_people() {
            return party_people;
        }

        public void setParty_people(int party_people) {
            this.party_people = party_people;
        }

        public String getParty_group() {
            return party_group;
        }

        public void setParty_group(String party_group) {
            this.party_group = party_group;
        }

        public int getParty_time() {
            return party_time;
        }

        public void setParty_time(int party_time) {
            this.party_time = party_time;
        }

        public String getParty_type_icon() {
            return party_type_icon;
        }

        public void setParty_type_icon(String party_type_icon) {
            this.party_type_icon = party_type_icon;
        }

        public String getParty_type_name() {
            return party_type_name;
        }

        public void setParty_type_name(String party_type_name) {
            this.party_type_name = party_type_name;
        }

        public String getParty_expect_name() {
            return party_expect_name;
        }

        public void setParty_expect_name(String party_expect_name) {
            this.party_expect_name = party_expect_name;
        }

        public String getParty_rules() {
            return party_rules;
        }

        public void setParty_rules(String party_rules) {
            this.party_rules = party_rules;
        }

        public int getApply() {
            return apply;
        }

        public void setApply(int apply) {
            this.apply = apply;
        }

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getCount_num() {
            return count_num;
        }

        public void setCount_num(int count_num) {
            this.count_num = count_num;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it also
         * change this bean's contents.
         */
        public List<String> getParty_images() {
            return party_images;
        }

        /**
         * Keeps the caller's list reference instead of copying it, so later changes to that list
         * show through getParty_images.
         */
        public void setParty_images(List<String> party_images) {
            this.party_images = party_images;
        }
    }
}
